/*
 * Lets the user name a quick device before it is added. main() takes the DeviceInfoBean from the
 * "deviceInfo" serializable extra and prefills the name with the add_my_device string. The login
 * button is enabled only while the trimmed name is non-empty. Pressing it shows a progress dialog
 * and hands the name and bean to QuickDevicePresenter.addQuickDevice, and the screen closes when a
 * FINISH_QUICK_ADD_ACTIVITY event arrives. Going back logs the device out.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.custom.EditTextDel;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.activity_rename_quick_device)
public class QuickDeviceRenameActivity extends BaseActivity {

    QuickDevicePresenter quickDevicePresenter;
    DeviceInfoBean deviceInfoBean;

    @ViewById
    Button btn_login;
    @ViewById
    EditTextDel et_device_name;

    @ViewById
    View arqd_v_title_bar;

    public QuickDeviceRenameActivity() {
        // Built in the constructor with this activity as context, so the presenter exists before
        // onCreate and before any click.
        quickDevicePresenter = new QuickDevicePresenter(this);
    }

    @AfterViews
    void main() {
        deviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("deviceInfo");
        // The text watcher is attached before main() runs, so setting this default name already
        // enables the login button.
        et_device_name.setText(mContext.getText(R.string.add_my_device));
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Click(R.id.aad_ib_back)
    void clickBack() {
        finish();
        // finish() only schedules the close, so the logout still runs; leaving this way undoes the
        // device login made for adding it.
        DeviceListManager.getInstance().logoutOneDevice(deviceInfoBean);
    }

    @Click(R.id.btn_login)
    void clickLogin() {
        Handler timeOutHandler = new Handler(Looper.getMainLooper());
        // 30 * 1000 gives a 30000 ms timeout, passed with the api_server_is_timeout string and a
        // main-looper handler.
        DialogUtil.showNoAccountProgressDialog(mContext, null, null, R.string.api_server_is_timeout, 30 * 1000, timeOutHandler);
        String deviceName = et_device_name.getText().toString().trim();
        // The dialog is not dismissed here; onEventMainThread dismisses it when
        // FINISH_QUICK_ADD_ACTIVITY arrives.
        quickDevicePresenter.addQuickDevice(deviceName, deviceInfoBean);
    }

    @TextChange(R.id.et_device_name)
    void nameETChange() {
        String deviceName = et_device_name.getText().toString().trim();
        // For example, "   " trims to "" and disables the button, while " cam " enables it.
        if (deviceName == null || "".equals(deviceName)) {
            btn_login.setEnabled(false);
        } else {
            btn_login.setEnabled(true);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        // Every other event is ignored; this one ends the add flow by dismissing the progress
        // dialog and closing the screen.
        if (EventConstant.FINISH_QUICK_ADD_ACTIVITY == baseMessageBean.event) {
            DialogUtil.dismissNoAccountProgressDialog();
            finish();
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    @Override
    public void initBaseTitle() {
        if (arqd_v_title_bar != null) {
            // The cast needs the title bar's parent to be a ConstraintLayout; any other parent's
            // LayoutParams would throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arqd_v_title_bar.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            arqd_v_title_bar.setLayoutParams(layoutParams);
        }
    }

}
