/*
 * Shows a QR code holding the Wi-Fi name and password, along with scan tips. onCreate reads the
 * name, password and device id from the launching intent. main then renders the code and hooks a
 * pre-draw listener that keeps the image square and sized to its container: full size or 80%,
 * depending on isEnlarge, which a tap toggles. From here the user can go on to check the
 * connection, open diagnosis, or stop the whole add flow.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.BitmapUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 用来全局展示二维码的界面
 */

@EActivity(R.layout.activity_wifi_qr_code_show)
public class WiFiQRCodeShowActivity extends BaseActivity {

    @ViewById(R.id.awqcs_tv_click)
    TextView tvClick;
    @ViewById(R.id.awqcs_wv_scan_tips)
    RelativeLayout tipWebView;

    @ViewById(R.id.awqcs_rl_top_bar)
    RelativeLayout mBaseTitle;

    /**
     * 放二维码图片的区域
     */

    @ViewById(R.id.awqcs_rl_qr_code)
    RelativeLayout qrCodeParent;
    private String strName;
    private String strPassword;
    private String deviceID;
    @ViewById(R.id.awqcs_iv_qr_code)
    ImageView ivQrCode;


    /**
     * 控制二维码大小变化的开关
     * true,变大，占据全部区域
     * false,变小，剩余区域显示提示
     */
    private boolean isEnlarge = false;

    @Click(R.id.awqcs_ib_back)
    void clickBack() {
        // Posts the finish event before closing so that listeners learn the access-point step
        // ended. The system back key takes the same path through onBackPressed.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_WIFI_CONNECT_AP_FINSH, null));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the shared list; the contains check keeps a duplicate entry out.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }

        // Each extra must be a String or absent, or the cast throws. These values must be set
        // before main builds the QR content.
        strName = (String) getIntent().getSerializableExtra("wifiName");
        strPassword = (String) getIntent().getSerializableExtra("wifiPassword");
        deviceID = (String) getIntent().getSerializableExtra("deviceID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击切换二维码图片的大小
     */
    @Click({R.id.awqcs_rl_qr_code, R.id.awqcs_iv_qr_code})
    void clickSizeChange() {
        // Small mode shows the scan tips beside the code, and large mode hides them to give the
        // code the whole area. The label always names the opposite action.
        if (isEnlarge) {
            isEnlarge = false;
            tipWebView.setVisibility(View.VISIBLE);
            tvClick.setText(R.string.click_to_big);
        } else {
            isEnlarge = true;
            tipWebView.setVisibility(View.GONE);
            tvClick.setText(R.string.click_to_small);
        }
        // Resizes at once instead of waiting for the next pre-draw.
        setCodeSize();

    }

    @Click(R.id.awqcs_tv_connect_state)
    void clickConnectState() {
        // With no network, nothing opens and a toast explains why.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("deviceID", deviceID);
        // The global setting decides the next screen: the auto-detect screen when
        // WIFIConnectCustom is true, otherwise the success screen. Both receive the device id.
        if (BaseApplication.mCurrentSetting.WIFIConnectCustom) {
            openAct(intent, WiFiAutoDetectActivity.class, true);
        } else {
            openAct(intent, WiFiAddSuccessActivity.class, true);
        }
    }

    @Click(R.id.awqcs_tv_scan_failed)
    void clickErrorInfo() {
        openAct("isScanfailed", Boolean.TRUE, DiagnosisActivity.class, true);
    }


    @Click(R.id.awqcs_ib_close)
    void clickClose() {
        DialogUtil.showAskDialogNotitle(mContext,
                R.string.are_you_sure_stop,
                R.string.button_ok,
                R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        // Only button index 1 ends the flow through WiFiAddActivityManager; any
                        // other choice just closes the dialog.
                        if (which == 1) {
                            WiFiAddActivityManager.finishActivity();
                        }
                    }
                }, false);
    }

    /**
     * 设置二维码图片的大小
     */
    private void setCodeSize() {
        int width = qrCodeParent.getWidth();
        int height = qrCodeParent.getHeight();
        // The code is square, so its side is the container's smaller dimension. For example, 900
        // by 1200 gives 900, or 720 in small mode, since 900 × 0.8 = 720.
        int codeSize = width > height ? height : width;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivQrCode.getLayoutParams();
        int size = isEnlarge ? codeSize : (int) (codeSize * 0.8);
        if (layoutParams.width == size && layoutParams.height == size) {
            return; // unchanged: setting it again would lay out anew and bring one more pre-draw, without end
        }
        if (isEnlarge == true) {
            layoutParams.height = codeSize;
            layoutParams.width = codeSize;
        } else {
            layoutParams.height = layoutParams.width = (int) (codeSize * 0.8);
        }

        ivQrCode.setLayoutParams(layoutParams);
    }

    @AfterViews
    void main() {

        ScreenUtil.saveScreenBrightness(this, 1);
        Bitmap bitmap = createQRCode();
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }

        //每次绘制前，根据二维码父布局大小，重新设置图片大小
        qrCodeParent.getViewTreeObserver().
                addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // Runs before every frame and is never removed, so the image follows any
                    // change in the container's size. Returning true lets the frame draw.
                    @Override
                    public boolean onPreDraw() {
                        setCodeSize();
                        return true;
                    }
                });
    }

    private Bitmap createQRCode() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int QR_WIDTH = metrics.widthPixels;//屏幕的宽度

        // Lines are joined by newline in this fixed order: the leading 0, the network name, then
        // the password. The bitmap is as wide as the screen in pixels.
        String strInfo = "0" + "\n" + strName + "\n" + strPassword;

        Bitmap bitmap = null;
        // On WriterException the method returns null, and main leaves the image view empty.
        try {
            bitmap = BitmapUtil.createWifiQRCode(strInfo, QR_WIDTH);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void initBaseTitle() {
        // The title bar height is the status bar height plus the base title height converted to
        // pixels. The cast assumes a RelativeLayout parent.
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // 标题栏高度 （原本高度+状态栏高度）
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean action) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiAction) {

    }

}
