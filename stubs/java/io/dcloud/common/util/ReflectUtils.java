// Stand-in for the DCloud runtime's reflection helpers (io.dcloud.common.util): the process's
// Application, as Android's ActivityThread holds it.
package io.dcloud.common.util;

import android.content.Context;

public class ReflectUtils {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
