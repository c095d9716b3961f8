/*
 * Mutable holder of one account with a getter and setter per field. It has no logic or validation,
 * and every field starts as null or 0 until set.
 */
package com.lanvitia.webapi.bean.UserBean;

/**
 * WebAPI account data, the Data of Login, Users and Users/Password.
 */
public class UserInfo {
    private String Id;
    private String UserName;
    private String Mobile;
    private String Email;
    private String CountryCode;
    /**
     * Together with a time stamp and SecretTokenKey, this is the input that AuthUtil.sign hashes.
     * The same value also travels in clear in the Authorization header.
     */
    private String UserGuid;
    /**
     * Primitive, so it reads 0 until it is set, unlike the String fields, which start as null.
     */
    private int UserType;
    private String ServerAddress;
    private String RegisterCode;
    private String UcsToken;
    /**
     * Matches the secretTokenKey parameter of AuthUtil.getAuthHeader. It only enters the MD5 there
     * and never appears in the header text.
     */
    private String SecretTokenKey;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getServerAddress() {
        return ServerAddress;
    }

    public void setServerAddress(String ServerAddress) {
        this.ServerAddress = ServerAddress;
    }

    public String getRegisterCode() {
        return RegisterCode;
    }

    public void setRegisterCode(String RegisterCode) {
        this.RegisterCode = RegisterCode;
    }

    public String getUcsToken() {
        return UcsToken;
    }

    public void setUcsToken(String UcsToken) {
        this.UcsToken = UcsToken;
    }

    public String getSecretTokenKey() {
        return SecretTokenKey;
    }

    public void setSecretTokenKey(String SecretTokenKey) {
        this.SecretTokenKey = SecretTokenKey;
    }
}
