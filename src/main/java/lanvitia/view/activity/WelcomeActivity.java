/*
 * Launch screen that decides where the app goes after start. onCreate reads the display density,
 * closes itself when it is not the task root, applies full-screen portrait setup and static grid
 * fields on RealPlayActivity, then main records first-launch flags once per version code and calls
 * goToNextStep. That step opens the main screen at once, or shows a privacy dialog when the
 * current setting requires one and it has not been accepted for the current language group.
 * openMainAct calls the application's initThirdPartyLibrary, lets push extras redirect to
 * DoorbellCallActivity_ or to MainActivity_ with push data, and otherwise opens MainActivity.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;

import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ImageLoadUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.SystemInfoUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 引导页
 * */
@SuppressFBWarnings("DM_EXIT")
public class WelcomeActivity extends BaseActivity {
    public static final int RC_STORAGE_PERM = 100;
    private Context mContext;
    /**
     * Request code that onActivityResult must match before it reads the result extra.
     */
    private int REQUEST_CODE = 1;

    /**
     * Kept so the privacy dialog can be sized; passed to DialogUtil.showPrivacyPolicyDialog.
     */
    private float mDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // getMetrics refills dm1 from the default display before its density is read.
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
        Display display1 = getWindowManager().getDefaultDisplay();
        display1.getMetrics(dm1);
        mDensity = dm1.density;


        // When another activity already sits below this one in its task, it closes before touching
        // screen setup or stored flags.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        initScreen();

        main();
    }

    private void redirectOtherAct(Intent intent) {
        // A doorbell push is recognized by "DoorBellExpireTime" inside the advancedalarminfo
        // extra; a null extra skips this branch.
        String pushExtra = intent.getStringExtra("advancedalarminfo");
        if (pushExtra!= null && pushExtra.contains("DoorBellExpireTime")) {

            // If the static isCalling flag is set, the call screen is reopened and the push text
            // is not forwarded.
            if (DoorbellCallActivity.isCalling) {
                intent = new Intent(this,DoorbellCallActivity_.class);
                startActivity(intent);
                LogUtil.i(true,"Doorbell Pro----welcome onCreate doorbell isCalling");
            } else {
                intent = new Intent(this, MainActivity_.class);
                // NEW_TASK with CLEAR_TOP reuses an existing MainActivity_ in the stack and clears
                // activities above it; the raw push string goes along as doorbellCallMessage.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("doorbellCallMessage", pushExtra);
                startActivity(intent);
                LogUtil.i(true,"Doorbell Pro----welcome onCreate doorbell");
            }
            // After redirecting, the screen setup is reapplied only when this is the task root;
            // the return keeps the click_action check below from also running.
            if (isTaskRoot()){
                initScreen();
            }
            finish();
            return;
        }
        // Other notifications are recognized by a click_action key; the alarm list is told to
        // refresh before MainActivity_ opens with isAlarmPush true.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("click_action")) {

                if (DoorbellCallActivity.isCalling) {
                    intent = new Intent(this,DoorbellCallActivity_.class);
                    startActivity(intent);
                    LogUtil.i(true,"Doorbell Pro----welcome onCreate normal isCalling");
                } else {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST, null));
                    intent = new Intent(this, MainActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isAlarmPush", true);
                    startActivity(intent);
                    LogUtil.i(true,"Doorbell Pro----welcome onCreate normal");
                }
                if (isTaskRoot()){
                    initScreen();
                }
                finish();
            }
        }
    }

    private void initScreen(){
        ScreenUtil.setFullScreen(this);
        ScreenUtil.setPortrait(this);

        // Ratio is height over width; 2340x1080 gives about 2.17, above 1.9, so
        // isSupportSixAndTwelve becomes true, while 1920x1080 gives about 1.78 and stores false.
        // The four grid fields are set to 2 in either branch; only the stored flag differs.
        float height = ScreenUtil.getScreenHeight(this);
        float width = ScreenUtil.getScreenWidth(this);
        float i = height / width;

        if (i <= 1.9f) {

            RealPlayActivity.mPreMode = 2;
            RealPlayActivity.mGridSize = 2;
            RealPlayActivity.mColumns = 2;
            RealPlayActivity.mRowNum = 2;
            SharedXmlUtil.getInstance(this).write("isSupportSixAndTwelve", false);

        } else {
            RealPlayActivity.mPreMode = 2;
            RealPlayActivity.mGridSize = 2;
            RealPlayActivity.mColumns = 2;
            RealPlayActivity.mRowNum = 2;
            SharedXmlUtil.getInstance(this).write("isSupportSixAndTwelve", true);
        }

    }

    void main() {
        // Key includes the version code, so the first-start block runs once per installed version;
        // an absent key reads as true.
        String key = "Welcome" + SystemInfoUtil.getVersionCode(mContext);
        boolean is = SharedXmlUtil.getInstance(this).read(key, true);

        if (is) {
            SharedXmlUtil.getInstance(this).write("isFirstStart", true);
            SharedXmlUtil.getInstance(this).write("isUpgrade", true);

            getScreenRate();

            // Written false after the flags are set, so later starts of the same version skip this
            // block.
            SharedXmlUtil.getInstance(this).write(key, false);
        }
        goToNextStep();

    }

    private void openMainAct() {
        // Runs before the push redirect, so initThirdPartyLibrary is called on every path into the
        // app.
        CustomApplication.getInstance().initThirdPartyLibrary();

        redirectOtherAct(getIntent());
        // A push redirect has already opened its screen, with the push's extras, and closed this one.
        if (isFinishing()) {
            return;
        }

        // isInner true resolves the target class through InnerUtil.parse.
        openAct(MainActivity.class, true);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Clears the image cache before the parent's onDestroy runs.
        ImageLoadUtil.clearAllImageCache();
        super.onDestroy();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "finish" result closes this screen and "pass" continues to the main screen; any other
        // value or request code leaves the screen as is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if ("finish".equals(result)) {
                finish();
            } else if ("pass".equals(result)) {
                openMainAct();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void openAct(Class<?> clazz, boolean isInner) {
        // The inner flag chooses between InnerUtil.parse(clazz) and clazz itself as the target.
        openAct(isInner ? new Intent(this, InnerUtil.parse(clazz)) : new Intent(this, clazz));
    }

    @Override
    protected void openAct(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void openActForResult(Class<?> clazz, int requestCode, boolean isInner) {
        openActForResult(isInner ? new Intent(this, InnerUtil.parse(clazz)) : new Intent(this, clazz), requestCode);
    }

    @Override
    protected void openActForResult(Intent intent, Class<?> clazz, int requestCode, boolean isInner) {
        // A null intent is replaced with an empty one; a passed intent keeps its extras while only
        // its target class is set.
        if (intent == null) {
            intent = new Intent();
        }
        if (isInner) {
            intent.setClass(this, InnerUtil.parse(clazz));
        } else {
            intent.setClass(this, clazz);
        }
        openActForResult(intent, requestCode);
    }

    @Override
    protected void openActForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEventMainThread(BaseMessageBean msgBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMsgBean) {


    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process instead of just closing this activity.
        System.exit(0);
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {

    }

    private void getScreenRate(){
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);

        // Ratio of the long side to the short side, so orientation does not matter; below 1.7
        // stores 1, below 1.9 stores 2, otherwise 3. For example 1920x1080 gives 1.78 and stores
        // 2.
        double rate = (float) screenHeight / screenWidth;
        if (screenWidth > screenHeight){
            rate =  (float) screenWidth / screenHeight;
        }

        if (rate < 1.7){
            SharedXmlUtil.getInstance(this).write("screenRate",1);
        }else if (rate < 1.9){
            SharedXmlUtil.getInstance(this).write("screenRate",2);
        }else {
            SharedXmlUtil.getInstance(this).write("screenRate",3);
        }
    }

    /**
     * 跳到下一流程
     */
    private void goToNextStep() {
        // When the current setting needs no privacy policy, the stored acceptance flags are not
        // read.
        if (!CustomApplication.mCurrentSetting.isNeedPrivacyPolicy) {
            openMainAct();
        } else {
            boolean agreeCheckEn = SharedXmlUtil.getInstance(this).read("privacyPolicyStatus_en", false);

            // Simplified Chinese checks privacyPolicyStatus and every other language checks
            // privacyPolicyStatus_en, so acceptance in one group does not count for the other.
            boolean isShowPrivacy = LanguageUtil.isSimplifiedChinese(this)
                    ? !SharedXmlUtil.getInstance(this).read("privacyPolicyStatus", false)
                    : agreeCheckEn ? false : true;

            if (isShowPrivacy) {
                showPrivacyPolicyDialog();
            } else {
                openMainAct();
            }
        }
    }

    private void showPrivacyPolicyDialog() {
        String sure = getString(R.string.privacy_policy_sure);
        String cancel = getString(R.string.privacy_policy_decline);

        DialogUtil.showPrivacyPolicyDialog(this, sure, cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int button) {
                // Code 1 records acceptance and continues, 2 quits, and 3 and 4 open the policy
                // page with isPrivacy true and false respectively.
                switch (button) {
                    case 1:
                        // Acceptance requires privacy_agree_check to be true; otherwise a toast
                        // shows and the dialog stays open.
                        if (!SharedXmlUtil.getInstance(WelcomeActivity.this).read("privacy_agree_check", false)) {
                            ToastUtil.longShow(WelcomeActivity.this, getResources().getText(R.string.privacy_policy_agree_tip));
                            return;
                        }
                        DialogUtil.mPrivacyPolicyDialog.dismiss();
                        // Reset after acceptance so the check starts cleared if the dialog is
                        // shown again.
                        SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacy_agree_check", false);
                        boolean isSimplifiedChinese = LanguageUtil.isSimplifiedChinese(WelcomeActivity.this);
                        if (isSimplifiedChinese) {
                            SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacyPolicyStatus", true);
                            SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacyPolicyStatusNotFirst", true);
                        } else {
                            SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacyPolicyStatus_en", true);
                            SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacyPolicyStatusNotFirst_en", true);
                        }
                        openMainAct();
                        break;
                    case 2:
                        // Declining clears the check flag, then exits the application and kills
                        // the process, so nothing after this runs.
                        SharedXmlUtil.getInstance(WelcomeActivity.this).write("privacy_agree_check", false);
                        CustomApplication.getInstance().exit();
                        Process.killProcess(Process.myPid());
                        break;
                    case 3:
                        goPrivacyPolicyActivity(true);
                        break;
                    case 4:
                        goPrivacyPolicyActivity(false);
                        break;
                }
            }
        }, mDensity);
    }

    private void goPrivacyPolicyActivity(boolean isPrivacy) {
        // Without a connection a toast shows and no page opens.
        if (!NetworkUtil.isConnect(WelcomeActivity.this)) {
            ToastUtil.longShow(WelcomeActivity.this, R.string.network_disconnect);
            return;
        }
        Intent privacyPolicyIntent = new Intent(this, InnerUtil.parse(PrivacyPolicyActivity.class));
        // These extras tell PrivacyPolicyActivity it was opened from this screen and which
        // document to show.
        privacyPolicyIntent.putExtra("privacyPolicy", "fromGuideActivity");
        privacyPolicyIntent.putExtra("isPrivacyPolicy", isPrivacy);
        startActivity(privacyPolicyIntent);
    }
}
