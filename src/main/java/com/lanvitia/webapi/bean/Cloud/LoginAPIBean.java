/*
 * Setter-filled holder for one login attempt. Fields that are never set stay null, and the one
 * getter returns only the password.
 */
package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of POST Login: the account (user name, phone or e-mail) and its password.
 */
public class LoginAPIBean {
    private String UserName;
    private String Mobile;
    private String Email;
    private String CountryCode;
    private String Password;
    /**
     * Primitive, so it is 0 unless setPasswordVersion is called, while the String fields start as
     * null.
     */
    private int PasswordVersion;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setPasswordVersion(int PasswordVersion) {
        this.PasswordVersion = PasswordVersion;
    }
}
