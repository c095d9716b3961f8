package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of PUT Users/Password: sets NewPwd (MD5) after a checked code.
 */
public class ResetPasswordBean {
    private String Email;
    private String Mobile;
    private String NewPwd;
    private String VertifyResultGuid;

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setNewPwd(String NewPwd) {
        this.NewPwd = NewPwd;
    }

    public void setVertifyResultGuid(String VertifyResultGuid) {
        this.VertifyResultGuid = VertifyResultGuid;
    }
}
