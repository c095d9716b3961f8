package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "resetPassWord" of the legacy account calls.
 */
public class ResetPasswordBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
