package com.lanvitia.webapi.bean.Cloud;

/**
 * WebAPI body of PUT Users: sets Email (Flag 1) or Mobile (Flag 0) with the code sent there.
 */
public class ModifyPhoneOrEmailBean {
    private String Email;
    private String Mobile;
    private String VerificationCode;
    private int Flag;

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setVerificationCode(String VerificationCode) {
        this.VerificationCode = VerificationCode;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }
}
