package lanvitia.operation.util;

import java.util.regex.Pattern;

/**
 * Rules for what the user types: phone numbers, e-mails, passwords, user names, device serial
 * numbers and registration codes, preset names. Each check returns false for null.
 */
public class InputRuleUtil {

    /** Mainland mobile number: 11 digits starting with 1, e.g. 13812345678 */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 6 to 32 visible ASCII characters, no spaces */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,32}$");
    /** 1 to 32 letters, digits, Chinese characters, '_', '-', '.' or '@' */
    private static final Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5.@-]{1,32}$");
    /** Device serial number: 6 to 32 letters and digits */
    private static final Pattern SN = Pattern.compile("^[A-Za-z0-9]{6,32}$");
    /** Cloud registration code: 6 to 32 letters, digits or '-' */
    private static final Pattern REGISTRATION_CODE = Pattern.compile("^[A-Za-z0-9-]{6,32}$");
    /** Preset name: 1 to 32 characters without the ones a device refuses */
    private static final Pattern PRESET_NAME = Pattern.compile("^[^<>&'\"%\\\\/:*?|]{1,32}$");

    public static boolean isMobileNumber(String text) {
        return matches(MOBILE_NUMBER, text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isCorectPassWord(String text) {
        return matches(PASSWORD, text);
    }

    public static boolean isUsername(String text) {
        return matches(USERNAME, text);
    }

    public static boolean isSN(String text) {
        return matches(SN, text);
    }

    public static boolean isRegistratioCode(String text) {
        return matches(REGISTRATION_CODE, text);
    }

    public static boolean isPresetname(String text) {
        return text != null && text.trim().length() > 0 && matches(PRESET_NAME, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
