/*
 * Shows either the privacy policy or the service agreement in a WebView, chosen by the
 * isPrivacyPolicy intent extra. main runs once the views are bound. It sets the title, configures
 * the WebView, picks the URL from BaseApplication.mCurrentSetting and loads it. onPause and
 * onResume pass the lifecycle on to the WebView; the event and result overrides are left empty.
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
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.ScreenUtil;

@SuppressLint("JavascriptInterface")
@EActivity(R.layout.activity_service_agreement)
public class PrivacyPolicyActivity extends BaseActivity {

    @ViewById(R.id.as_webview_content)
    WebView mWebView;

    @ViewById(R.id.as_tv_top_title)
    TextView textView1;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    private String comeFromWhichActivity;
    private String url;


    private boolean isPrivacyPolicy;//区分是服务协议还是隐私协议


    @AfterViews
    void main() {
        Intent getIntent = getIntent();
        comeFromWhichActivity = getIntent.getStringExtra("privacyPolicy");
        // A missing extra defaults to false, which selects the service agreement branch.
        isPrivacyPolicy = getIntent.getBooleanExtra("isPrivacyPolicy", false);
        textView1.setText(R.string.private_policy_title);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 不自动缩放
        mWebView.getSettings().setSupportZoom(false);
        // Narrow columns reflow text to the screen width, and LOAD_NO_CACHE makes each visit fetch
        // the page again instead of reusing a cached copy.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isPrivacyPolicy) {
            textView1.setText(R.string.private_policy_title);
            // When VERSION_TYPE is 1 a domestic URL is used: the Chinese one if the device
            // language is Simplified Chinese, otherwise the English one. Any other value uses the
            // overseas URL.
            if (HttpUrlConstant.VERSION_TYPE == 1) {
                if (LanguageUtil.isSimplifiedChinese(this)) {
                    url = BaseApplication.mCurrentSetting.domestic_privacy_policy_url;
                } else {
                    url = BaseApplication.mCurrentSetting.domestic_privacy_policy_en_url;
                }
            } else {
                url = BaseApplication.mCurrentSetting.overseas_privacy_policy_url;
            }

        } else {
            textView1.setText(R.string.reg_service_agreement);
            // The service agreement URL is resolved by the current setting for the current
            // service, using mContext.
            url = BaseApplication.mCurrentSetting.getServiceUrlByCurrentService(mContext);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps followed links inside
                // this WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Click(R.id.as_ib_back)
    void clickBack() {
        finish();
    }


    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // Asks the WebView to pause work such as animations while the screen is hidden. The
            // null guard covers a lifecycle call made before the views are bound.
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
            LinearLayout.LayoutParams baseTitleParam = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Height is the status bar height plus baseTitleHeight dp converted to pixels, so the
            // bar extends under the status bar; the cast expects a LinearLayout parent.
            baseTitleParam.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleParam);
        }
    }
}
