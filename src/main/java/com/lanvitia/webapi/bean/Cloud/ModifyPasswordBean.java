package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of PUT Users: changes the password from Password to NewPwd (both MD5).
 */
public class ModifyPasswordBean {
    private String Password;
    private String NewPwd;

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setNewPwd(String NewPwd) {
        this.NewPwd = NewPwd;
    }
}
