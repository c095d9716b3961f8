package lanvitia.model.bean.database;

/**
 * One account that logged in on this phone, kept as JSON in the "LoginAccountList" preference so
 * the login screen can offer it again. The name has the form of "email_text" or
 * "phone_number_text" (an overseas phone number starts with its country's phone code).
 */
public class LoginAccountBean {
    /** The e-mail, phone number or user name typed at login */
    private String name;
    /** HttpUrlConstant.LoginAccountMode of that login: 0 domestic, 1 overseas phone, 2 e-mail */
    private int mode;
    /** ISO code of the phone number's country, for mode 1 */
    private String countryCode;

    public LoginAccountBean() {
    }

    public LoginAccountBean(String name, int mode, String countryCode) {
        this.name = name;
        this.mode = mode;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
