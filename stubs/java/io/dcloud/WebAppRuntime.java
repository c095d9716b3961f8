// Stand-in for the DCloud offline web-app runtime's engine (no such class in the real SDK; EntryProxy
// and SDK hand on to it). A web app is a WebView that loads assets <appBasePath>/www/index.html. Its
// native features are named in assets data/dcloud_properties.xml as
// <feature name="..." value="class"/> (classes extending StandardFeature). Each page gets a
// plus.bridge object: exec(feature, action, args) and execSync(...) run a feature action through the
// Java object "dcloudBridge" (execSync returns its answer), callbackId(ok, fail) makes a callback
// id, and plus.runtime.arguments holds the launch arguments. The "plusready" event fires once the
// page has loaded and plus is in place.
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.DHInterface.StandardFeature;

public class WebAppRuntime {
    private static final String TAG = "WebAppRuntime";
    public static final String FEATURES_ASSET = "data/dcloud_properties.xml";
    public static final String BRIDGE_NAME = "dcloudBridge";

    private static final String PLUS_SCRIPT = "(function(){if(window.plus&&window.plus.bridge)return;"
            + "var cbs={},n=0;window.plus={runtime:{arguments:" + BRIDGE_NAME + ".getArguments()},bridge:{"
            + "callbackId:function(ok,fail){var id='cb'+(n++);cbs[id]={ok:ok,fail:fail};return id;},"
            + "exec:function(f,a,args){" + BRIDGE_NAME + ".exec(f,a,JSON.stringify(args||[]));},"
            + "execSync:function(f,a,args){var r=" + BRIDGE_NAME + ".exec(f,a,JSON.stringify(args||[]));return r?JSON.parse(r):r;},"
            + "callbackFromNative:function(id,r){var c=cbs[id];if(!c)return;if(!r.keepCallback)delete cbs[id];"
            + "var fn=r.status==1?c.ok:c.fail;if(fn)fn(r.message);}}};"
            + "document.dispatchEvent(new Event('plusready'));})()";

    private static final Map<String, String> sFeatureClasses = new HashMap<>();
    private static final List<App> sApps = new ArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /** Reads the feature table from the assets; a missing table leaves no features. */
    public static void loadFeatures(Context context) {
        sFeatureClasses.clear();
        try (InputStream in = context.getAssets().open(FEATURES_ASSET)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    sFeatureClasses.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.w(TAG, "no feature table " + FEATURES_ASSET + ": " + e);
        }
    }

    public static IApp start(Activity activity, String appBasePath, String args, IWebviewStateListener stateListener,
                             IOnCreateSplashView splash) {
        App app = new App(activity, args);
        sApps.add(app);
        Page page = new Page(app, "file:///android_asset" + appBasePath + "/www/index.html", splash);
        if (stateListener != null) {
            stateListener.onCallBack(-1, page);
        }
        if (splash != null) {
            splash.onCreateSplash(activity);
        }
        page.mWebView.loadUrl(page.mUrl);
        return app;
    }

    public static ArrayList<IWebview> allWebviews() {
        ArrayList<IWebview> list = new ArrayList<>();
        for (App app : sApps) {
            list.addAll(app.mPages);
        }
        return list;
    }

    /** Back key: the page goes back in its history if it can. */
    public static boolean goBack() {
        for (IWebview v : allWebviews()) {
            WebView webView = ((Page) v).mWebView;
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public static void pauseAll(boolean pause) {
        for (IWebview v : allWebviews()) {
            if (pause) {
                ((Page) v).mWebView.onPause();
            } else {
                ((Page) v).mWebView.onResume();
            }
        }
    }

    public static void stopAll() {
        for (App app : new ArrayList<>(sApps)) {
            if (app.mStatusListener != null) {
                app.mStatusListener.onStop();
            }
            for (Page page : app.mPages) {
                page.mWebView.destroy();
            }
            sApps.remove(app);
            if (app.mStatusListener != null) {
                app.mStatusListener.onStoped(false, app.mArgs);
            }
        }
    }

    static class App implements IApp, IWebAppRootView {
        final Activity mActivity;
        final String mArgs;
        final FrameLayout mRoot;
        final List<Page> mPages = new ArrayList<>();
        final Map<String, StandardFeature> mFeatures = new HashMap<>();
        IAppStatusListener mStatusListener;

        App(Activity activity, String args) {
            mActivity = activity;
            mArgs = args;
            mRoot = new FrameLayout(activity);
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            mStatusListener = listener;
        }

        @Override
        public View obtainMainView() {
            return mRoot;
        }

        StandardFeature feature(String name) throws ReflectiveOperationException {
            StandardFeature feature = mFeatures.get(name);
            if (feature == null) {
                String className = sFeatureClasses.get(name);
                if (className == null) {
                    throw new ClassNotFoundException("no feature " + name + " in " + FEATURES_ASSET);
                }
                feature = (StandardFeature) Class.forName(className).newInstance();
                mFeatures.put(name, feature);
            }
            return feature;
        }
    }

    static class Page implements IWebview {
        final App mApp;
        final String mUrl;
        final WebView mWebView;
        private boolean mLoaded;

        Page(App app, String url, final IOnCreateSplashView splash) {
            mApp = app;
            mUrl = url;
            mWebView = new WebView(app.mActivity);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.addJavascriptInterface(this, BRIDGE_NAME);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.evaluateJavascript(PLUS_SCRIPT, null);
                    // The splash closes and the app starts once, after the first load.
                    if (!mLoaded) {
                        mLoaded = true;
                        if (splash != null) {
                            splash.onCloseSplash();
                        }
                        if (mApp.mStatusListener != null) {
                            mApp.mStatusListener.onStart();
                        }
                    }
                }
            });
            app.mRoot.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            app.mPages.add(this);
        }

        @Override
        public IApp obtainApp() {
            return mApp;
        }

        @Override
        public String obtainFullUrl() {
            return mUrl;
        }

        @Override
        public void evalJS(final String js) {
            final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }

        /** Called by the page: runs a feature action on the main thread and returns its answer. */
        @JavascriptInterface
        public String exec(final String feature, final String action, final String argsJson) {
            FutureTask<String> task = new FutureTask<>(() ->
                    mApp.feature(feature).execute(this, action, new JSONArray(argsJson == null ? "[]" : argsJson)));
            runOnMain(task);
            try {
                return task.get();
            } catch (Exception e) {
                Log.e(TAG, "exec " + feature + "." + action + " failed", e);
                return null;
            }
        }

        @JavascriptInterface
        public String getArguments() {
            return mApp.mArgs;
        }
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMain.post(r);
        }
    }
}
