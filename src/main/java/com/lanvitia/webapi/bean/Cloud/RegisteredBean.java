package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of POST Users: registers Email or Mobile with the MD5 password after a checked code.
 */
public class RegisteredBean {
    private String Email;
    private String Mobile;
    private String Password;
    private String VertifyResultGuid;
    private String CountryCode;

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setVertifyResultGuid(String VertifyResultGuid) {
        this.VertifyResultGuid = VertifyResultGuid;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }
}
