package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * Answer of Getdevpwd: the device's temporary password and the day it holds for.
 */
public class TempPasswordResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String devpwd;
    private String date;

    public String getDevpwd() {
        return devpwd;
    }
}
