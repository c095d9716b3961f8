/*
 * Holds no request data, only the serialization version id.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "DeleteQRCode".
 */
public class DeleteQRCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
