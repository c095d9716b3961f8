package lanvitia.operation.util;

import android.util.Log;

/**
 * Logging helper. Each call takes a debug flag: false suppresses the line. The tag is the calling
 * class and the message is prefixed with the calling method, so LogUtil.i(true) alone marks that a
 * method ran. Every printed line is also handed to LogcatHelper, which keeps it in the local log
 * file once started.
 */
public class LogUtil {
    private static final String APP_TAG = "lanvitia";

    public static void i(boolean debug) {
        print(Log.INFO, debug, "");
    }

    public static void i(boolean debug, Object msg) {
        print(Log.INFO, debug, String.valueOf(msg));
    }

    public static void i(boolean debug, String tag, Object msg) {
        print(Log.INFO, debug, tag + ": " + msg);
    }

    public static void d(boolean debug) {
        print(Log.DEBUG, debug, "");
    }

    public static void d(boolean debug, Object msg) {
        print(Log.DEBUG, debug, String.valueOf(msg));
    }

    public static void d(boolean debug, String tag, Object msg) {
        print(Log.DEBUG, debug, tag + ": " + msg);
    }

    public static void e(boolean debug) {
        print(Log.ERROR, debug, "");
    }

    public static void e(boolean debug, Object msg) {
        print(Log.ERROR, debug, String.valueOf(msg));
    }

    public static void e(boolean debug, String tag, Object msg) {
        print(Log.ERROR, debug, tag + ": " + msg);
    }

    public static void w(boolean debug, Object msg) {
        print(Log.WARN, debug, String.valueOf(msg));
    }

    public static void w(boolean debug, String tag, Object msg) {
        print(Log.WARN, debug, tag + ": " + msg);
    }

    public static void iKV(boolean debug, String key, Object value) {
        print(Log.INFO, debug, wrapKeyValue(key, value));
    }

    public static void iKV2(boolean debug, String key1, Object value1, String key2, Object value2) {
        print(Log.INFO, debug, wrapKeyValue(key1, value1) + wrapKeyValue(key2, value2));
    }

    public static void dKV(boolean debug, String key, Object value) {
        print(Log.DEBUG, debug, wrapKeyValue(key, value));
    }

    public static void dKV2(boolean debug, String key1, Object value1, String key2, Object value2) {
        print(Log.DEBUG, debug, wrapKeyValue(key1, value1) + wrapKeyValue(key2, value2));
    }

    public static void eKV(boolean debug, String key, Object value) {
        print(Log.ERROR, debug, wrapKeyValue(key, value));
    }

    public static void eKV2(boolean debug, String key1, Object value1, String key2, Object value2) {
        print(Log.ERROR, debug, wrapKeyValue(key1, value1) + wrapKeyValue(key2, value2));
    }

    /**
     * A line that is always logged (start-up, login and stream milestones).
     */
    public static void s(String msg) {
        print(Log.INFO, true, msg);
    }

    /**
     * Formats "[key: value]" for the log lines.
     */
    public static String wrapKeyValue(String key, Object value) {
        return "[" + key + ": " + value + "]";
    }

    private static void print(int priority, boolean debug, String msg) {
        if (!debug) {
            return;
        }
        // The caller is the first frame after the LogUtil ones; on Android the stack starts with
        // getThreadStackTrace and getStackTrace, on a JVM with getStackTrace alone.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String tag = APP_TAG;
        String line = msg == null ? "null" : msg;
        int i = 0;
        while (i < trace.length && !LogUtil.class.getName().equals(trace[i].getClassName())) {
            i++;
        }
        while (i < trace.length && LogUtil.class.getName().equals(trace[i].getClassName())) {
            i++;
        }
        if (i < trace.length) {
            StackTraceElement caller = trace[i];
            String className = caller.getClassName();
            tag = className.substring(className.lastIndexOf('.') + 1);
            line = caller.getMethodName() + "(" + caller.getLineNumber() + ") " + line;
        }
        Log.println(priority, tag, line);
        LogcatHelper.getInstance().write(tag, line);
    }
}
