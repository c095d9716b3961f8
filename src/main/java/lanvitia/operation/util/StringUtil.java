package lanvitia.operation.util;

import android.content.Context;

/**
 * String helpers and the logged-in account's values kept in the preferences.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The cloud account's user id (pref "uid"), null when nobody is logged in.
     */
    public static String getUserId(Context context) {
        return SharedXmlUtil.getInstance(context).read("uid", null);
    }

    /**
     * The cloud account's user name (pref "name").
     */
    public static String getUserName(Context context) {
        return SharedXmlUtil.getInstance(context).read("name", null);
    }

    /**
     * The cloud account's MD5 password (pref "passwordAfterMD5").
     */
    public static String getPassWordAfterMD5(Context context) {
        return SharedXmlUtil.getInstance(context).read("passwordAfterMD5", null);
    }

    /**
     * The value in binary as the characters '0' and '1', most significant bit first.
     */
    public static byte[] getBytes(int value) {
        return Integer.toBinaryString(value).getBytes();
    }

    /**
     * True when the text holds a character outside ASCII.
     */
    public static boolean containUnASCII(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 127) {
                return true;
            }
        }
        return false;
    }
}
