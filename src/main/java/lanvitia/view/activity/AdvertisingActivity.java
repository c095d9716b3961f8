/*
 * Splash screen that shows a cached advertisement image or a default welcome image, then closes
 * itself after a countdown. main reads the ad settings stored as JSON in shared preferences and
 * sets the static festival flag on MainActivity when the current time falls inside the ad's
 * window. showImage then decides from the server switch, the abroad flag and the app setting
 * whether the cached file is shown. A background countdown posts one message per second to
 * CountdownHandler, which updates the skip text and finishes at zero. A tap may mark a market jump
 * or open a URL, and onDestroy routes failed cloud authentication to login.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.uniarch.mobile.phone.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AdvertiseBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_advertising)
public class AdvertisingActivity extends BaseActivity {
    @ViewById
    ImageView aa_iv_advertising;

    @ViewById
    TextView aa_tv_skip;

    /**
     * Created in onCreate on the main thread, so its messages are handled there even though
     * startCountdown posts from a background thread.
     */
    private CountdownHandler countdownHandler;
    /**
     * Cache folder ending in a separator, or empty when the files directory does not exist; in
     * that case the image paths become bare file names.
     */
    private String path = "";
    private String advertisement = null;
    private AdvertiseBean advertiseBean = null;
    /**
     * True when the system language is not simplified Chinese.
     */
    private boolean isAbroad = false;                 //true：国外
    /**
     * Server-side abroad flag; the ad is shown only when it matches isAbroad.
     */
    private boolean abroadTag = false;
    /**
     * Set when a tap chooses the market jump, so onDestroy does not also open the login screen.
     */
    private boolean isJumpToMarket = false;
    /**
     * True only when the cached ad image was actually loaded; clickJump and startCountdown read
     * advertiseBean only when this is set, which guarantees the bean is non-null.
     */
    private boolean showAdvertise = false;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(true, "app speed test, advertisement open");
        //设置窗口全屏
        ScreenUtil.setFullScreen(this);
        countdownHandler = new CountdownHandler(this);
        activity = this;
    }

    @AfterViews
    void main() {
        /*取得服务器下发的广告缓存路径*/
        File advertisementFile = getFilesDir();
        if (advertisementFile.exists()) {
            path = advertisementFile.getAbsolutePath() + File.separator + "advertise" + File.separator;
        }

        // A missing entry leaves advertiseBean null, which turns off festival mode, the ad and tap
        // actions.
        advertisement = SharedXmlUtil.getInstance(this).read("advertiseInfoLocal", null);
        if (advertisement != null) {
            advertiseBean = new Gson().fromJson(advertisement, AdvertiseBean.class);
        }

        //通过判断当前时间是否在广告时间范围内确定是否是节日模式
        long currentTime = System.currentTimeMillis() / 1000;               //获取当前时间戳
        long startTime = 0;
        long endTime = 0;

        // Stamps that are zero or negative stay 0. With both at 0 the strict comparison below can
        // never hold, so there is no festival.
        if (advertiseBean != null && advertiseBean.getStartStamp() > 0) {
            startTime = advertiseBean.getStartStamp();
        }

        if (advertiseBean != null && advertiseBean.getEndStamp() > 0) {
            endTime = advertiseBean.getEndStamp();
        }

        // The comparison uses seconds and excludes both ends; for example, with start 1000 and end
        // 2000, a current time of 1500 is festival mode but exactly 2000 is not.
        if (currentTime > startTime && currentTime < endTime) {
            LogUtil.i(true, "advertise in festival");
            MainActivity.inFestival = true;
        } else {
            LogUtil.i(true, "advertise not in festival");
            MainActivity.inFestival = false;
        }

        isAbroad = !LanguageUtil.isSimplifiedChinese(this);

        aa_tv_skip.setVisibility(View.GONE);                               //隐藏倒计时文字

        // Shows the welcome image at once; showImage may then replace it with the cached ad.
        Picasso.with(this).load(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).config(Bitmap.Config.RGB_565).placeholder(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).error(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).fit().into(aa_iv_advertising);
        // Must follow the festival decision above, since it picks festival.jpg or advertise.jpg
        // from that flag.
        showImage();

        aa_tv_skip.setVisibility(View.VISIBLE);                           //显示倒计时文字
        // Needs showAdvertise, which showImage has just set, to choose the countdown length.
        startCountdown();
    }

    private void showImage() {
        //通过服务器配置的国家选项和开启广告页选项决定是否显示广告
        int tempAdvertisementSwitch = 0;               //false：不开启广告
        // Only the exact string "true" turns the ad on; any other value, or null, leaves it off.
        if (advertiseBean != null && advertiseBean.getAdvertisementSwitch() != null && advertiseBean.getAdvertisementSwitch().equals("true")) {
            tempAdvertisementSwitch = 1;                                //广告为显示状态
        }

        if (advertiseBean != null && advertiseBean.getIsAbroad() != null && advertiseBean.getIsAbroad().equals("true")) {
            abroadTag = true;
        } else {
            abroadTag = false;
        }

        // For example, a device in English (isAbroad true) with the server flag "false" gets no
        // ad.
        if (isAbroad != abroadTag) {
            tempAdvertisementSwitch = 0;                                    //国内外选项与开启广告页选项不一致则不显示广告
        }

        // A device abroad also needs the app setting to allow ads abroad.
        if (isAbroad && !CustomApplication.mCurrentSetting.isNeedAdvertisingAbroad) {
            tempAdvertisementSwitch = 0;
        }

        /*取得广告图片缓存路径*/
        String advertisePath = path + "advertise.jpg";

        //节日模式
        if (MainActivity.inFestival) {
            advertisePath = path + "festival.jpg";
        }

        File advertiseFile = new File(advertisePath);
        // Both the switch and an existing cached file are required; otherwise the welcome image is
        // loaded again.
        if (tempAdvertisementSwitch != 0 && advertiseFile.exists()) {                //广告为显示状态则显示广告页
            showAdvertise = true;
            Picasso.with(this).load("file:///" + advertisePath).config(Bitmap.Config.RGB_565).placeholder(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).error(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).into(aa_iv_advertising);

        } else {
            Picasso.with(this).load(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).config(Bitmap.Config.RGB_565).placeholder(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).error(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.welcome).fit().into(aa_iv_advertising);
        }
    }

    /*跳过点击事件*/
    @Click(R.id.aa_tv_skip)
    void clickSkip() {
        SharedXmlUtil.getInstance(this).write("isOpenAdvertisingActivity", false);
        this.finish();
    }

    /*广告图片点击事件*/
    @Click(R.id.aa_iv_advertising)
    void clickJump() {
        int advertiseAction = 0;
        if (showAdvertise && MainActivity.inFestival) {                                    //在节日模式点击事件
            // The action code stays 0 unless a positive tap action is configured, and a 0 code
            // matches no case below, so the tap does nothing.
            if (advertiseBean.getFestivalTapAction() > 0) {
                advertiseAction = advertiseBean.getFestivalTapAction();
            }
        } else if (showAdvertise) {                                                        //常规模式点击事件
            if (advertiseBean.getTapAction() > 0) {
                advertiseAction = advertiseBean.getTapAction();
            }
        }

        // Code 1 does nothing, code 2 flags a market jump for MainActivity and closes, and code 3
        // opens the configured URL in a viewer.
        switch (advertiseAction) {
            case 1:
                break;

            case 2:
                if (MainActivity.inFestival) {
                    // The market jump is skipped when the URL for the current mode is missing,
                    // even though the URL itself is not used here.
                    if (advertiseBean.getAndroidFestivalToUrl() == null) {
                        return;
                    }
                } else {
                    if (advertiseBean.getAndroidToUrl() == null) {
                        return;
                    }
                }

                SharedXmlUtil.getInstance(this).write("isOpenAdvertisingActivity", false);
                MainActivity.clickToMarket = true;               //跳应用市场
                isJumpToMarket = true;
                this.finish();
                break;

            case 3:
                jumpToWeb();
                break;
        }
    }

    private void jumpToWeb() {
        String uri;
        if (MainActivity.inFestival) {
            if (advertiseBean.getAndroidFestivalToUrl() == null) {
                return;
            }
            uri = advertiseBean.getAndroidFestivalToUrl();               //取服务器配置的跳转地址
        } else {
            if (advertiseBean.getAndroidToUrl() == null) {
                return;
            }
            uri = advertiseBean.getAndroidToUrl();
        }

        SharedXmlUtil.getInstance(this).write("isOpenAdvertisingActivity", false);
        // The URL is parsed as it stands from the server data, and the intent is started without
        // checking that any app can handle it.
        Uri uri1 = Uri.parse(uri);
        Intent it = new Intent(Intent.ACTION_VIEW, uri1);
        startActivity(it);
        this.finish();
    }

    @Background
    void startCountdown() {
        int delayTime = 3;
        // Festival mode always keeps the default 3 seconds and ignores the configured stay time.
        if (showAdvertise && advertiseBean.getAdvertisementTime() > 0 && !MainActivity.inFestival) {        //节日模式不显示广播配置的停留时间
            delayTime = advertiseBean.getAdvertisementTime();
        }

        // Counts down from delayTime to 0 inclusive. With the default of 3 it sends 3, 2, 1, 0
        // with one-second sleeps between them, so the screen closes after about 3 seconds.
        for (int i = delayTime; i >= 0; i--) {
            Message msg = new Message();
            msg.obj = aa_tv_skip;
            msg.what = i;
            countdownHandler.sendMessage(msg);
            // No sleep follows the final 0 message, which triggers the finish.
            if (i != 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    static class CountdownHandler extends Handler {
        Activity context;

        CountdownHandler(Activity context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Zero means the countdown ended: the flag is cleared and the screen closes. Any other
            // value updates the skip label, for example to the skip text followed by " 2S".
            if (msg.what == 0) {
                if (context != null) {
                    SharedXmlUtil.getInstance(context).write("isOpenAdvertisingActivity", false);
                    context.finish();
                }
            } else {
                if (msg.obj instanceof TextView) {
                    String tempString = context.getResources().getString(R.string.advertising_skip) + " " + msg.what + "S";
                    ((TextView) msg.obj).setText(tempString);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(true, "app speed test, advertisement close");
        // MainActivity's auth-failure code is checked when the screen closes, so login opens after
        // the splash screen instead of over it.
        if (MainActivity.isCloudAccountAuthFail != 0) {
            cloudAccountAuthFail();
        }
    }

    /*物理按键监听*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时禁用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key means the screen can only be left by a skip, a tap action or
            // the countdown.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*鉴权失败*/
    private void cloudAccountAuthFail() {
        LogUtil.i(true, "cloudAccountAuthFail");
        // A market jump suppresses the login screen, but the toast for code 1 or 2 is still shown.
        if (MainActivity.isCloudAccountAuthFail != 0 && !isJumpToMarket) {              //如果鉴权失败进入登录界面且不是自动跳转到应用市场
            openAct(LoginActivity.class, true);
        }

        if (MainActivity.isCloudAccountAuthFail == 1) {
            ToastUtil.shortShow(this, getString(R.string.err_code_usepwd_notmatch));
        }
        if (MainActivity.isCloudAccountAuthFail == 2) {
            ToastUtil.shortShow(this, getString(R.string.login_identity_error_tip));
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initBaseTitle() {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }
}
