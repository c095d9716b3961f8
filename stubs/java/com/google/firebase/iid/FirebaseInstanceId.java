// Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId). No push service
// is reachable here: the token is made on the device (from its ANDROID_ID and the package name, so
// it is the same on every run) and handed back at once as a finished task.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private final Application mApp;

    private FirebaseInstanceId(Application app) {
        mApp = app;
    }

    /** The app's instance; like the default app, it is there once the application is. */
    public static FirebaseInstanceId getInstance() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return new FirebaseInstanceId(app);
    }

    public Task<InstanceIdResult> getInstanceId() {
        String androidId = Settings.Secure.getString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID seed = UUID.nameUUIDFromBytes(("fcm:" + androidId + ":" + mApp.getPackageName()).getBytes());
        String id = Long.toHexString(seed.getMostSignificantBits());
        final String token = id + ":" + Long.toHexString(seed.getLeastSignificantBits()) + seed.toString().replace("-", "");
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
