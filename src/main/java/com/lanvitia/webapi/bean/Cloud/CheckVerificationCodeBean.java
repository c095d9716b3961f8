package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI query of GET VerificationCode: the code received on MobileNum or Email. Callers set one
 * of the two; the other goes into the query empty.
 */
public class CheckVerificationCodeBean {
    private String MobileNum = "";
    private String Email = "";
    private String Code;

    public String getMobileNum() {
        return MobileNum;
    }

    public void setMobileNum(String MobileNum) {
        this.MobileNum = MobileNum;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
