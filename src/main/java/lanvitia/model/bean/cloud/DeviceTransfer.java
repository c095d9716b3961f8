/*
 * Carries three strings set one by one through setters; the class offers no getters, so nothing
 * reads the values back through it.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * WebAPI body of POST DeviceTransferRecords: hands device DeviceIndex to account TransferTo.
 */
public class DeviceTransfer implements Serializable {
    /**
     * An explicit id, so Java serialization does not derive one from the class shape and adding a
     * method keeps stored forms readable.
     */
    private static final long serialVersionUID = 1L;
    private String DeviceIndex;
    private String TransferTo;
    private String VertifyResultGuid;

    public void setDeviceIndex(String DeviceIndex) {
        this.DeviceIndex = DeviceIndex;
    }

    public void setTransferTo(String TransferTo) {
        this.TransferTo = TransferTo;
    }

    public void setVertifyResultGuid(String VertifyResultGuid) {
        this.VertifyResultGuid = VertifyResultGuid;
    }
}
