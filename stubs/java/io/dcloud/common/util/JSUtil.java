// Stand-in for the DCloud runtime's script helpers (io.dcloud.common.util): answers to a page's
// callbacks and values returned to it. Callbacks go to plus.bridge.callbackFromNative, which the
// runtime stand-in (io.dcloud.WebAppRuntime) puts in each page.
package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 9;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        execCallback(webview, callbackId, message, status, false, keepCallback);
    }

    /** isJson: message is a JSON text handed on as a value, else it is handed on as a string. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson, boolean keepCallback) {
        if (webview == null) {
            return;
        }
        String value = isJson && message != null && !message.isEmpty() ? message : JSONObject.quote(message == null ? "" : message);
        webview.evalJS("plus.bridge.callbackFromNative(" + JSONObject.quote(callbackId) + ",{\"status\":" + status
                + ",\"message\":" + value + ",\"keepCallback\":" + keepCallback + "})");
    }

    /** The value as a script literal: a quoted string, or the text itself (a number, JSON). */
    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value == null ? "" : value) : value;
    }
}
