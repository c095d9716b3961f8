/*
 * Screen offering two ways to add a device: quick add opens QRCodeScanActivity with a come_from
 * extra of 3, and the login area opens LoginActivity. Views are bound by field name through the
 * annotations. initBaseTitle enlarges the two header bars by the status-bar height. The activity
 * closes itself on a back click or on the FINISH_QUICK_ADD_ACTIVITY event.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_add_device_way)
public class AddDeviceWayActivity extends BaseActivity {
    @ViewById
    LinearLayout al_ll_back;

    @ViewById
    RelativeLayout al_rl_title;

    @ViewById
    Button aadw_btn_quick_add;

    @ViewById
    RelativeLayout aadw_btn_login;

    @ViewById
    RelativeLayout green_title;


    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initBaseTitle() {
        // The null checks cover a call before views are bound or a layout that lacks these ids.
        if (green_title != null) {
            ViewGroup.LayoutParams params = green_title.getLayoutParams();                    //根据statusBar的高度重新设置标题头部的高度
            // The height is the status-bar height plus a dp size converted to pixels; for example,
            // a 24 px status bar plus 158 dp converting to 316 px gives a 340 px header.
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 158.0F);
            green_title.setLayoutParams(params);
        }
        if (al_rl_title != null) {
            ViewGroup.LayoutParams params = al_rl_title.getLayoutParams();                    //根据statusBar的高度重新设置标题头部的高度
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            al_rl_title.setLayoutParams(params);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {
        switch (event.event) {
            // Lets another screen close this one through the event bus; all other events fall
            // through and are ignored.
            case EventConstant.FINISH_QUICK_ADD_ACTIVITY:
                finish();
                break;
        }

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }

    @Click(R.id.aadw_btn_quick_add)
    void clickQuickAdd() {
        Intent intent = new Intent();
        // The value 3 under come_from is what QRCodeScanActivity receives to tell this entry point
        // apart.
        intent.putExtra("come_from", 3);
        openAct(intent, QRCodeScanActivity.class, true);
    }

    @Click(R.id.al_ll_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.aadw_btn_login)
    void clickLogin() {
        openAct(LoginActivity.class, true);
    }
}
