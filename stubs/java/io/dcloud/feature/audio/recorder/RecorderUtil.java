// Stand-in for the DCloud runtime's audio recorder helper (io.dcloud.feature.audio.recorder); only
// its application context is used.
package io.dcloud.feature.audio.recorder;

import android.content.Context;

import io.dcloud.common.util.ReflectUtils;

public class RecorderUtil {

    public static Context getContext() {
        return ReflectUtils.getApplicationContext();
    }
}
