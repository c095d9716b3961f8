package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of POST VerificationCode: sends a code to MobileNum or Email.
 */
public class VerificationCodeBean {
    private String MobileNum;
    private String Email;
    private boolean CheckRepeat;

    public void setMobileNum(String MobileNum) {
        this.MobileNum = MobileNum;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setCheckRepeat(boolean CheckRepeat) {
        this.CheckRepeat = CheckRepeat;
    }
}
