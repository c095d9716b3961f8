/*
 * Shows the product manual in a WebView, under a top bar whose height is the status bar height
 * plus the shared title height. main runs once the views are bound: it enables JavaScript and
 * fit-to-width, loads the domestic manual URL when the language is Simplified Chinese and the
 * overseas one otherwise, and records that URL as the last one. A WebViewClient stops navigation
 * while offline, turns off progress display for repeated or PDF URLs and hands PDF links to
 * PDFDisplayActivity. A WebChromeClient drives the progress bar from the page's load progress.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 产品手册界面
 */
@EActivity(R.layout.act_device_manual)
public class DeviceManualActivity extends BaseActivity {

    @ViewById(R.id.myWebView)
    WebView mWebView;//用于显示产品手册网页内容
    @ViewById(R.id.adm_pb_loading)
    ProgressBar mProgressBar;//用于加载时的进度条显示
    @ViewById(R.id.adm_rl_top)
    RelativeLayout mBaseTitle;

    private WebSettings mWebSettings;//WebView的相关设置
    private boolean isNotNeedShowPB;//是否不需要显示进度条
    /**
     * Compared with each new link target and then replaced by it; it is first set in main, right
     * after the manual starts loading.
     */
    private String mLastUrl;//WebView加载的上一个URL

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void initBaseTitle() {
        if(mBaseTitle != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // For example, a 63 px status bar plus a title height that converts to 144 px gives a
            // bar 207 px tall.
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

    @AfterViews
    void main() {
        //初始化WebView
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        //获取WebSettings对象
        mWebSettings = mWebView.getSettings();

        //设置让WebView能够执行JavaScript脚本
        mWebSettings.setJavaScriptEnabled(true);

        //设置允许JS弹窗
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //进入页面时请求焦点
        mWebView.requestFocus();

        //设置UseWideViewport和LoadWithOverviewMode联合使webView的大小自适应于网页的大小(超出屏幕时可进行缩放)
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        //设置WebViewClient，处理页面内链接的跳转
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so when offline the current page stays as
                // it is and only a toast is shown.
                if(!NetworkUtil.isConnect(mContext)){
                    ToastUtil.shortShow(mContext, R.string.net_none);
                    return true;
                }

                //跳转的URL和上一网页的URL相同，加载时不需要显示进度条
                //如网页内链接末端加"#"或"#xxxxx"这种，B跳转A
                if(mLastUrl.equals(url) || (isPDFFile(url))){
                    // The flag stays set until the next link is followed, so every progress update
                    // for this load is ignored.
                    isNotNeedShowPB = true;
                }else{
                    isNotNeedShowPB = false;
                }

                //记录上一网页的URL
                mLastUrl = url;

                //如果当前WebView请求的是一个Pdf文件，则通过PDF显示界面打开
                if(isPDFFile(url)) {
                    // Opening the PDF screen does not return early; control still reaches the
                    // super call below, which returns false, so the WebView loads the link itself.
                    openPDFBrowserAct(url);
                }

                //返回父类实现，如果页面中有链接则在WebView中加载
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //监听WebView加载进度
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(!isNotNeedShowPB){
                    // At 100 the bar is hidden; below 100 it is shown and follows the value, so a
                    // progress of 40 sets it to 40.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }
        });

        //为WebView加载URL
        if(LanguageUtil.isSimplifiedChinese(this)){
            // The language decides the source: Simplified Chinese gets the domestic manual URL,
            // and every other language gets the overseas one.
            mWebView.loadUrl(BaseApplication.mCurrentSetting.domestic_device_manual_url);
            mLastUrl = BaseApplication.mCurrentSetting.domestic_device_manual_url;
        }else{
            mWebView.loadUrl(BaseApplication.mCurrentSetting.overseas_device_manual_url);
            mLastUrl = BaseApplication.mCurrentSetting.overseas_device_manual_url;
        }
    }

    /**
     * 当前WebView请求的URL是否是以http开头，并且是一个PDF文件
     */
    protected boolean isPDFFile(String url) {
        // The scheme and suffix check is case-sensitive: an https URL ending in .pdf passes, while
        // one ending in .PDF, or with a query after .pdf, does not.
        return (url.startsWith("http:") || url.startsWith("https:")) && url.endsWith(".pdf");
    }

    /**
     * 使用PDF预览网页，打开PDF显示Activity
     */
    private void openPDFBrowserAct(String url) {
        Intent intent = new Intent();
        // PDFDisplayActivity has to read the URL back under this same PDFURL key.
        intent.putExtra("PDFURL", url);
        openAct(intent, PDFDisplayActivity.class, true);
    }

    @Click(R.id.adm_ib_back)
    void clickBack() {
        // Hands the on-screen back button to onBackPressed, so any back handling in the class
        // chain applies to it as well.
        onBackPressed();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
