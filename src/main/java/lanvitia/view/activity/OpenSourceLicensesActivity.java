/*
 * Shows the open-source licenses page in a full-screen WebView, with a back button that closes the
 * activity. Once the views are bound, main() configures the WebView, takes the page address from
 * the shared current settings in BaseApplication, keeps link clicks inside the same view and
 * starts loading. initBaseTitle() sizes the top bar so it sits below the status bar.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_open_source_licenses)
public class OpenSourceLicensesActivity extends BaseActivity {
    /**
     * Filled from the layout before main() runs; main() dereferences it without a null check.
     */
    @ViewById(R.id.aosl_wv_web)
    WebView mWebView;
    @Click(R.id.aosl_ib_back)
    void clickBack() {
        finish();
    }
    @ViewById(R.id.aosl_rl_top)
    RelativeLayout mBaseTitle;
    /**
     * Page address set in main(); inside the WebViewClient the url parameter shadows this field.
     */
    private String url;

    @AfterViews
    void main() {
        mWebView.setVerticalScrollbarOverlay(true);
        // JavaScript is on and zoom is off, so the page cannot be pinch-zoomed; LOAD_NO_CACHE
        // makes each load bypass the WebView cache.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (LanguageUtil.isSimplifiedChinese(this)) {
            url = BaseApplication.mCurrentSetting.overseasOpenSourceLicensesUrl;
        } else {
            url = BaseApplication.mCurrentSetting.overseasOpenSourceLicensesUrl;
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout, or it throws
            // ClassCastException; the height is the status bar height plus the title height
            // converted from dp to pixels.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }
}
