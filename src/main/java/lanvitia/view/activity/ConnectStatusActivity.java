package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.ScreenUtil;

/**
 * Wi-Fi add step of the standard flow (custom Wi-Fi flow off): shows the network the device is to
 * join and, once the user has put the device in its set-up state, goes on to finding the device on
 * the LAN and binding it (WiFiAutoDetectActivity), with the Wi-Fi extras handed on.
 */
@EActivity(R.layout.activity_connect_status)
public class ConnectStatusActivity extends BaseActivity {

    @ViewById(R.id.acs_rl_title_bar)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.acs_tv_status)
    TextView viewStatus;

    private String mWifiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
    }

    @AfterViews
    void main() {
        mWifiName = getIntent().getStringExtra("wifiName");
        viewStatus.setText(getString(R.string.connect_status_wifi_tip, mWifiName == null ? "" : mWifiName));
    }

    @Click(R.id.acs_ib_back)
    void clickBack() {
        finish();
    }

    // 开始查找设备
    @Click(R.id.acs_btn_status)
    void clickNext() {
        Intent intent = new Intent(getIntent());
        openAct(intent, WiFiAutoDetectActivity.class, true);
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
