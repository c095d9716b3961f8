/*
 * Screen that lets the user pick one of two connection paths and opens PrepareCfgActivity with the
 * chosen mode, passing along the isDoorbell flag it was started with.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_wifi_select_cus)
public class WifiSelectCustomActivity extends BaseActivity {
    /**
     * Copied from the launching intent in onCreate; stays false when the extra is absent.
     */
    private boolean isDoorbell = false;
    @ViewById
    View aaw_title_bar;

    @Click(R.id.apc_ib_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.switch_ap_toconnect)
    void clickAPConnect() {
        openAct(1);
    }

    @Click(R.id.switch_qrcode_toconnect)
    void clickQRConnect() {
        openAct(2);
    }

    /**
     * Builds the extras PrepareCfgActivity receives: isDoorbell unchanged, and connectMode 1 from
     * the AP switch or 2 from the QR code switch.
     */
    private void openAct(int i){
        Intent intent = new Intent();
        intent.putExtra("isDoorbell",isDoorbell);
        intent.putExtra("connectMode",i);
        openAct(intent, PrepareCfgActivity.class, true);
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }
    @Override
    public void initBaseTitle() {
        if (aaw_title_bar != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) aaw_title_bar.getLayoutParams();
            // Height is the status bar height plus MainActivity.baseTitleHeight converted from dp
            // to pixels.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            aaw_title_bar.setLayoutParams(layoutParams);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check keeps this instance from being added to
        // WiFiAddActivityManager.activityList twice.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            isDoorbell = intent.getBooleanExtra("isDoorbell", false);
            LogUtil.e(true,"isDoorbell" + isDoorbell);

        }
    }
}
