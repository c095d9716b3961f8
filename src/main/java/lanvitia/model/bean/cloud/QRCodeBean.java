/*
 * Declares no fields, so an instance carries no values of its own.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * Answer of createQRCode.
 */
public class QRCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
