package lanvitia.operation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of millisecond times with a pattern, in the phone's time zone.
 */
public class DateUtil {

    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    public static String getFormatDateString(long milliseconds, String format) {
        return getStringByFormat(milliseconds, format);
    }

    /**
     * The time in milliseconds that the text gives in the pattern, 0 when it does not parse.
     */
    public static long str2ts(String str, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * True when the text parses in the pattern up to its end or up to a file suffix, so that a
     * file name such as "20240105103000.123.jpg" matches "yyyyMMddHHmmss.SSS".
     */
    public static boolean isStringMatchFormat(String str, String format) {
        if (str == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        return sdf.parse(str, pos) != null
                && (pos.getIndex() == str.length() || str.charAt(pos.getIndex()) == '.');
    }
}
