package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.ScreenUtil;

/**
 * Help for an offline doorbell: explains how to bring it back and starts the Wi-Fi set-up again
 * (restore factory settings, then the prepare and Wi-Fi screens). While this screen lives, the
 * Wi-Fi screens run in doorbell help mode for the doorbell in deviceID.
 */
@EActivity(R.layout.activity_doorbell_help)
public class DoorbellHelpActivity extends BaseActivity {

    // 门铃帮助流程进行中
    public static boolean isInDoorbellHelp = false;
    // 需要重新配置的门铃
    public static String deviceID;

    @ViewById(R.id.adh_rl_title_bar)
    RelativeLayout mBaseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInDoorbellHelp = true;
        deviceID = getIntent().getStringExtra("deviceID");
    }

    @AfterViews
    void main() {
    }

    @Click(R.id.adh_ib_back)
    void clickBack() {
        finish();
    }

    // 重新配置 Wi-Fi: 先恢复出厂设置
    @Click(R.id.adh_btn_reconfigure)
    void clickReconfigure() {
        openAct(new Intent(), RestoreSettingsActivity.class, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInDoorbellHelp = false;
        deviceID = null;
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
                mBaseTitle.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseBean) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiBean) {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }
}
