package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "register" of the legacy account calls.
 */
public class RegisteredBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
