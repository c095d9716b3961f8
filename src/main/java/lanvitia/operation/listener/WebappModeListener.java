/*
 * Starts an embedded web app inside a host activity and hands it over once its splash phase ends.
 * onCoreReady initialises the SDK and its features. onCoreInitEnd starts the app at "/apps/EZAPP"
 * and attaches its main view, hidden, at the bottom of rootView. onCloseSplash then shows that
 * view, publishes the app and its index page through JavaScriptEZAPP's static fields and opens the
 * entrance page. The app field set in onCoreInitEnd is read by onCloseSplash and by the stop
 * callback, so both rely on the start having happened first.
 */
package lanvitia.operation.listener;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;

import lanvitia.operation.util.LogUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;

public class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
    View splashView = null;
    /**
     * Assigned from SDK.startWebApp in onCoreInitEnd; null until then.
     */
    IApp app = null;
    String mLaunchParams;
    String mEntranceName;

    Activity activity;
    ViewGroup rootView;

    /**
     * launchParams is passed unchanged as the start arguments; entranceName is the page opened in
     * onCloseSplash.
     */
    public WebappModeListener(Activity activity, ViewGroup rootView, String launchParams, String entranceName) {
        this.activity = activity;
        this.rootView = rootView;
        mLaunchParams = launchParams;
        mEntranceName = entranceName;
    }

    @Override
    public void onCoreInitEnd(ICore core) {
        // Remote debugging of WebView contents is turned on only for debuggable builds from KitKat
        // up. The API does not exist on lower levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);
        String args = mLaunchParams;
        // Passes this listener as the IOnCreateSplashView argument; the state callback only acts
        // on type -1, and every other type returns null untouched.
        app = SDK.startWebApp(activity, "/apps/EZAPP", args, new IWebviewStateListener() {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    // 类型为 -1 时 pArgs 为 IWebview
                    case -1:
                        // 获取新窗口webappview。
                        View containerView = ((IWebview) pArgs).obtainApp().obtainWebAppRootView().obtainMainView();
                        // Kept invisible until onCloseSplash, so the page is not shown before the
                        // splash phase ends.
                        containerView.setVisibility(View.INVISIBLE);
                        // 先从原父布局中移除再添加。
                        if (containerView.getParent() != null) {
                            ((ViewGroup) containerView.getParent()).removeView(containerView);
                        }
                        // addView throws if the view still has a parent, hence the removal above;
                        // index 0 draws it behind any children rootView already holds.
                        rootView.addView(containerView, 0);
                        break;
                }
                return null;
            }
        }, this);
        app.setIAppStatusListener(new IApp.IAppStatusListener() {
            @Override
            public void onStart() {


            }

            @Override
            public String onStoped(boolean reset, String startData) {
                return null;
            }

            @Override
            public boolean onStop() {
                // Undoes the addView done in the start callback when the app stops.
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                return false;
            }

            @Override
            public void onPause(IApp coupleApp, IApp registerApp) {

            }
        });
    }

    @Override
    public void onCoreReady(ICore core) {
        //SDK init
        SDK.initSDK(core);
        SDK.requestAllFeature();

        ImageLoaderUtil.initImageLoaderL(activity);
    }

    @Override
    public void onCloseSplash() {
        // Reverses the INVISIBLE set when the view was attached.
        app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
        JavaScriptEZAPP.webApp = app;

        ArrayList<IWebview> list = SDK.obtainAllIWebview();
        if (list != null) LogUtil.i(true, "RemoteConfig" + " WEB:onCloseSplash: list = " + list.size());
        // Every webview whose full URL contains "index.html" is assigned, so with several matches
        // the last one in the list wins; with no match, firstPage keeps whatever value it had
        // before.
        if (list != null) for (IWebview v : list) {
            LogUtil.i(true, "RemoteConfig" + " WEB:onCloseSplash: v = " + v.obtainFullUrl());
            if (v.obtainFullUrl().contains("index.html")) {
                LogUtil.i(true, "RemoteConfig" + " WEB:onCloseSplash: match firstPage");
                JavaScriptEZAPP.firstPage = v;
            }
        }

        // Called only after webApp and firstPage have been assigned above.
        JavaScriptEZAPP.pageTo(mEntranceName);
        LogUtil.i(true, "RemoteConfig" + " WEB:onCloseSplash, pageTo");
        rootView.removeView(splashView);
    }

    @Override
    public Object onCreateSplash(Context pContext) {
        return null;
    }

    @Override
    public boolean onCoreStop() {

        return false;
    }
}
