// Stand-in for the DCloud runtime's integration entry (io.dcloud.feature.internal.sdk.SDK): starts
// web apps and lists their pages; hands on to io.dcloud.WebAppRuntime.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;

import java.util.ArrayList;

import io.dcloud.WebAppRuntime;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    public enum IntegratedMode {
        WEBAPP
    }

    private static ICore sCore;

    public static void initSDK(ICore core) {
        sCore = core;
    }

    /** Loads the feature table, so pages can call every feature it names. */
    public static void requestAllFeature() {
        if (sCore == null) {
            throw new IllegalStateException("initSDK first");
        }
        WebAppRuntime.loadFeatures(((io.dcloud.EntryProxy.Core) sCore).getActivity());
    }

    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   IWebviewStateListener stateListener, IOnCreateSplashView splash) {
        return WebAppRuntime.start(activity, appBasePath, args, stateListener, splash);
    }

    public static ArrayList<IWebview> obtainAllIWebview() {
        return WebAppRuntime.allWebviews();
    }
}
