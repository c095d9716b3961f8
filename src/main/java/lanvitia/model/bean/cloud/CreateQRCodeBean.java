/*
 * Carries no request fields, only its serialization version id.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "createQRCode".
 */
public class CreateQRCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
