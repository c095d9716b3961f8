/*
 * Shows the agreement page of the current service in a WebView. main sets the title, configures
 * the WebView (JavaScript on, zoom off, no cache, links loaded in place) and then loads the URL
 * from the current setting. The WebView's pause and resume follow the activity's, and
 * initBaseTitle adds the status-bar height to the title bar.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;

/**
 * 服务协议：在网页中显示当前服务的服务条例
 */
@SuppressLint("JavascriptInterface")
@EActivity(R.layout.activity_service_agreement)
public class ServiceAgreementActivity extends BaseActivity {
    private static final String TAG = "ServiceAgreementActivity";

    @ViewById(R.id.as_webview_content)
    WebView mWebView;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @AfterViews
    void main() {
        // Looked up by id rather than bound, so a layout without this view simply keeps its
        // default title.
        TextView title = findViewById(R.id.as_tv_top_title);
        if (title != null) {
            title.setText(R.string.reg_service_agreement);
        }
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 不显示缩放工具，不自动缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        // NARROW_COLUMNS lets the WebView narrow text columns to fit the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE fetches each page from the network instead of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this WebView instead of going to another app. Returning true
                // tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // The URL depends on the current setting and the service chosen for mContext.
        String url = BaseApplication.mCurrentSetting.getServiceUrlByCurrentService(mContext);
        LogUtil.i(true, TAG, "service agreement url: " + url);
        mWebView.loadUrl(url);
    }

    @Click(R.id.as_ib_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // The WebView is paused before the activity pauses, and on resume it is resumed before
            // super.onResume.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * 子类初始化自定义标题高度
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams baseTitleParam = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // If the status bar is 72 px and dip2px turns 48 dp into 144 px, the bar becomes 216
            // px high.
            baseTitleParam.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleParam);
        }
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Both bus handlers are empty, so this screen ignores these events.
     */
    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }
}
