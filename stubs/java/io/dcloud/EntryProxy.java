// Stand-in for the DCloud runtime's host-activity entry (io.dcloud.EntryProxy): brings the core up
// for an activity and forwards the activity's life cycle and key events to the web apps
// (io.dcloud.WebAppRuntime).
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {
    private final Core mCore;
    private final ICore.ICoreStatusListener mListener;

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        mCore = new Core(activity);
        mListener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(activity, listener);
    }

    /** The core is ready at once; the listener then starts its web app. */
    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splash) {
        mListener.onCoreReady(mCore);
        mListener.onCoreInitEnd(mCore);
    }

    public void onPause(Activity activity) {
        WebAppRuntime.pauseAll(true);
    }

    public void onResume(Activity activity) {
        WebAppRuntime.pauseAll(false);
    }

    public void onStop(Activity activity) {
        WebAppRuntime.stopAll();
        mListener.onCoreStop();
    }

    /** True when the web app used the event: the back key goes back in the page's history. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object params) {
        if (type == ISysEventListener.SysEventType.onKeyDown) {
            Object[] args = (Object[]) params;
            if ((Integer) args[0] == KeyEvent.KEYCODE_BACK) {
                return WebAppRuntime.goBack();
            }
        }
        return false;
    }

    /** The WebView lays itself out again on its own; nothing else depends on the orientation. */
    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public static class Core implements ICore {
        private final Activity mActivity;

        Core(Activity activity) {
            mActivity = activity;
        }

        public Activity getActivity() {
            return mActivity;
        }
    }
}
