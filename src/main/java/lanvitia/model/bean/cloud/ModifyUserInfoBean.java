package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "name" / "phoneNumber" of the legacy account calls.
 */
public class ModifyUserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
