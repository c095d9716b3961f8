package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "modifypass" of the legacy account calls.
 */
public class ModifyPasswordBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
