/*
 * Shows the help FAQ in a WebView, using a remote page when it can be reached and a bundled asset
 * page otherwise. After the views are bound, main configures the WebView and builds a query suffix
 * from the project name, and initView then picks the remote URL by language. With no active
 * network it loads the local page at once; otherwise checkUrl probes the URL off the main thread
 * and posts to handler, which loads the remote or the local page. The isSuccess flag is shared by
 * the probe, the handler and the WebViewClient callbacks, and decides which page is shown.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewById(R.id.ah_wv_help)
    WebView viewWebView;
    @ViewById(R.id.ah_rl_top_bar)
    RelativeLayout mBaseTitle;

    private String mSuffixUrl;
    private String url;
    /**
     * Starts true and turns false after a 404 probe result or a WebView load error; onPageFinished
     * sets it back to true before it falls back to the local page.
     */
    private boolean isSuccess = true;

    @Click(R.id.ah_ib_back)
    void clickBack() {
        finish();
    }

    @AfterViews
    void main() {
        viewWebView.setVerticalScrollbarOverlay(false);
        viewWebView.getSettings().setJavaScriptEnabled(true);
        viewWebView.getSettings().setUseWideViewPort(true);
        viewWebView.getSettings().setLoadWithOverviewMode(true);
        viewWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        viewWebView.loadData("", "text/html", null);
        viewWebView.loadUrl("javascript:alert(injectedObject.toString())");
        viewWebView.getSettings().setSupportZoom(false);
        viewWebView.getSettings().setBuiltInZoomControls(false);
        viewWebView.getSettings().setAllowFileAccess(true);
        viewWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        viewWebView.setWebChromeClient(new WebChromeClient());
        String projectName = BaseApplication.mCurrentSetting.projectName;
        // The %s slot gets one of three id literals: two project names each map to their own id,
        // and every other name maps to the third.
        mSuffixUrl = "?id=%s&type=Android";
        if (projectName.equals("EZLive")) {
            mSuffixUrl = String.format(mSuffixUrl, "EZLive");
        }else if (projectName.equals("Uniarch")) {
            mSuffixUrl = String.format(mSuffixUrl, "Uniarch");
        }else {
            mSuffixUrl = String.format(mSuffixUrl, "Guard");
        }

        initView();
    }

    private void initView() {
        viewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isSuccess = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reset before loading the asset page so that the asset page's own finish does not
                // start another fallback.
                if (!isSuccess) {
                    isSuccess = true;
                    loadLocl();
                }
            }
        });

        // Simplified Chinese selects helpUrl and any other locale selects defHelpUrl; the same
        // suffix is appended in both cases.
        if (LanguageUtil.isSimplifiedChinese(this)) {
            url = BaseApplication.mCurrentSetting.helpUrl + mSuffixUrl;
            LogUtil.e(true, "van----zh：" + isSuccess);
        } else {
            url = BaseApplication.mCurrentSetting.defHelpUrl + mSuffixUrl;
            LogUtil.e(true, "van----en：" + isSuccess);
        }

        NetworkInfo networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A missing or unavailable active network skips the probe and goes straight to the bundled
        // page.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            loadLocl();
        } else {
            checkUrl();
        }
    }

    /**
     * Uses the same language test as initView, so the local page matches the language of the
     * remote one, and appends the same query suffix.
     */
    private void loadLocl() {
        String urlZH = "file:///android_asset/html_zh/faq.html" + mSuffixUrl;
        String urlEN = "file:///android_asset/html_en/faq.html" + mSuffixUrl;
        if (LanguageUtil.isSimplifiedChinese(this)) {
            viewWebView.loadUrl(urlZH);
        } else {
            viewWebView.loadUrl(urlEN);
        }
    }

    @Background
    void checkUrl() {
        // Only plain http URLs are probed; any other scheme reaches the handler with isSuccess
        // unchanged. Here only a 404 forces the fallback, because getRespStatus reports an
        // IOException as -1.
        if (url.startsWith("http://"))
            if (getRespStatus(url) == 404) {
                isSuccess = false;
            }
        // The result is handed to a main-looper handler because this method runs on a background
        // thread when called through HelpActivity_, and the WebView must be driven from the UI
        // thread.
        handler.sendMessage(new Message());
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isSuccess) {
                viewWebView.loadUrl(url);
            } else {
                loadLocl();
            }
        }
    };


    /**
     * A HEAD request fetches only the status line. The method returns that status code, or -1 when
     * execute throws IOException, and the connection manager is shut down in finally on both
     * paths.
     */
    int getRespStatus(String url) {
        int resultCode = -1;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpHead httpHead = new HttpHead(url);
            HttpResponse resp = httpClient.execute(httpHead);
            resultCode = resp.getStatusLine().getStatusCode();
        } catch (IOException e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultCode;
    }


    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessage) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessage) {

    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            localLayoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(localLayoutParams);
        }
    }
}
