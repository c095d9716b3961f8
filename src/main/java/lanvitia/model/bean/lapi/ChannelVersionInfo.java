/*
 * Holds one channel's version details as a plain bean. The two sz getters fall back to DeviceModel
 * and FirmwareVersion, which have no setter in this class, and keep that value in their own field.
 */
package lanvitia.model.bean.lapi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"UWF_UNWRITTEN_FIELD", "UWF_UNWRITTEN_FIELD"})
public class ChannelVersionInfo
{
    private int ID;

    // Source that getSzDevModel reads when szDevModel is null. Nothing in this class writes to it.
    private String DeviceModel;// 设备型号

    private String szDevModel;// 设备型号

    private String SerialNumber;

    private String FirmwareVersion;//固件版本

    private String szFirmwareVersion;//固件版本

    private String HardewareID;

    private String UbootVersion;

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getSzDevModel()
    {
        // On a read with szDevModel null, the value of DeviceModel is copied in and kept. If both
        // are null, the getter returns null and tries again on the next call.
        if ( szDevModel == null ) {
            szDevModel = DeviceModel;
        }
        return szDevModel;
    }

    public void setSzDevModel(String szDevModel)
    {
        this.szDevModel = szDevModel;
    }

    public String getSzFirmwareVersion()
    {
        // Same lazy fallback as getSzDevModel, taking FirmwareVersion while szFirmwareVersion is
        // null.
        if ( szFirmwareVersion == null ) {
            szFirmwareVersion = FirmwareVersion;
        }
        return szFirmwareVersion;
    }

    public void setSzFirmwareVersion(String szFirmwareVersion)
    {
        this.szFirmwareVersion = szFirmwareVersion;
    }

    public String getSerialNumber()
    {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        SerialNumber = serialNumber;
    }

    public String getHardewareID()
    {
        return HardewareID;
    }

    public void setHardewareID(String hardewareID)
    {
        HardewareID = hardewareID;
    }

    public String getUbootVersion()
    {
        return UbootVersion;
    }

    public void setUbootVersion(String ubootVersion)
    {
        UbootVersion = ubootVersion;
    }

    @Override
    public String toString()
    {
        // Reads the sz fields directly, so it shows null for them until a getter has copied the
        // fallback value in.
        return "ChannelVersionInfo{" +
                "ID='" + ID + '\'' +
                ", szDevModel='" + szDevModel + '\'' +
                ", szFirmwareVersion='" + szFirmwareVersion + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", HardewareID='" + HardewareID + '\'' +
                ", UbootVersion='" + UbootVersion + '\'' +
                '}';
    }
}
