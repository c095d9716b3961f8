// Stand-in for the DCloud runtime's base of native features that pages call
// (io.dcloud.common.DHInterface). A feature's public methods (IWebview, JSONArray) are its actions;
// one that returns a String answers the page at once.
package io.dcloud.common.DHInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;

public class StandardFeature {

    /** Runs the action named by the page and returns its answer, or null. */
    public String execute(IWebview webview, String action, JSONArray args) {
        try {
            Method method = getClass().getMethod(action, IWebview.class, JSONArray.class);
            Object result = method.invoke(this, webview, args);
            return result instanceof String ? (String) result : null;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("no action " + action + " in " + getClass().getName(), e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
