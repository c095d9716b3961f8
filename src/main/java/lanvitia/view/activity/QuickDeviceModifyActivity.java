/*
 * Edits the stored username and password of a quick device chosen by the "deviceID" intent extra.
 * main() looks the device up in DeviceListManager and fills both fields. clickConfirm() checks the
 * entered values through QuickDevicePresenter.canStartLogin and, if they differ from the stored
 * ones, does several things in turn: it writes them into the DeviceInfoBean, pushes them to the
 * web side, logs the device's channels out, saves the device and posts three EventBus events. The
 * back button closes the screen, and so does confirm for a missing or non-quick device.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.custom.EditTextDel;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.activity_modify_quick_device)
public class QuickDeviceModifyActivity  extends BaseActivity {
    @ViewById
    View amqd_v_title_bar;
    @ViewById
    EditTextDel amqd_device_username, amqd_device_pwd;

    /**
     * Null when the extra is absent; deviceInfoBean then stays null and the fields are not
     * prefilled.
     */
    private String deviceID;
    /**
     * clickConfirm() changes this object in place before saving it and posting it with
     * VIEW_POST_DEVICE_EDIT.
     */
    private DeviceInfoBean deviceInfoBean;

    @Override
    public void setSubClassContext() {
    }

    @AfterViews
    void main() {
        deviceID = getIntent().getStringExtra("deviceID");
        if (deviceID != null) {
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        }
        initView();
    }

    private void initView() {
        // Fields are prefilled only for quick devices; for any other device they keep what the
        // layout gives them.
        if (deviceInfoBean != null && deviceInfoBean.isQuickDevice()) {
            amqd_device_username.setText(deviceInfoBean.getsUserName());
            amqd_device_pwd.setText(deviceInfoBean.getsPassword());
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Click(R.id.amqd_ib_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.amqd_ib_confirm)
    void clickConfirm() {
        // There is nothing to edit for a missing or non-quick device, so the screen closes without
        // saving.
        if (deviceInfoBean == null || !deviceInfoBean.isQuickDevice()) {
            finish();
            return;
        }
        //登录正确之后 才能修改
        String active_code = deviceInfoBean.getActiveCode();

        String userName = amqd_device_username.getText().toString().trim();
        String userPwd = amqd_device_pwd.getText().toString().trim();

        QuickDevicePresenter presenter = new QuickDevicePresenter(CustomApplication.getInstance());
        // When this returns false nothing is saved and the screen stays open, so the user can
        // correct the input.
        boolean canLogin = presenter.canStartLogin(active_code, userName, userPwd, false);
        if (canLogin) {
            // Both sides are compared after trimming, like userName and userPwd. For example,
            // stored "admin" and entered " admin " count as unchanged, so the screen closes
            // without saving or posting anything.
            if (deviceInfoBean.getsUserName().equals(amqd_device_username.getText().toString().trim())
                    && deviceInfoBean.getsPassword().equals(amqd_device_pwd.getText().toString().trim())) {
                finish();
            } else {
                // The bean is updated before the saves and posts below, so the saved device and
                // the VIEW_POST_DEVICE_EDIT payload both carry the new credentials and the
                // account-modified flag.
                deviceInfoBean.setAccountModify(true);
                deviceInfoBean.setsUserName(amqd_device_username.getText().toString().trim());
                deviceInfoBean.setsPassword(amqd_device_pwd.getText().toString().trim());
                //修改web端信息
                List<WebInfoUpdateBean> webInfoBeans = new ArrayList<>();
                // The web side receives the trimmed values under the keys LocalDeviceUname and
                // LocalDevicePwd.
                webInfoBeans.add(new WebInfoUpdateBean("LocalDeviceUname", userName));
                webInfoBeans.add(new WebInfoUpdateBean("LocalDevicePwd", userPwd));
                JavaScriptEZAPP.updateWebInfo(webInfoBeans);
                //注销修改后的通道
                ChannelListManager.getInstance().logoutChannelByDeviceID(deviceInfoBean.getDeviceID());
                DeviceListManager.getInstance().saveSingleQuickDeviceToLocal(deviceInfoBean);
                DeviceListManager.getInstance().saveSingleQuickDevice(deviceInfoBean);

                //通知登录设备
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_POST_DEVICE_EDIT, deviceInfoBean));
                // These two events carry no payload; only their event constants tell the receivers
                // what changed.
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.NODE_INFO_UPDATE, null));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));

                finish();
            }
        }

    }

    @Override
    public void initBaseTitle() {
        if (amqd_v_title_bar != null) {
            ViewGroup.LayoutParams layoutParams = amqd_v_title_bar.getLayoutParams();
            // The status bar height in pixels plus the base title height converted from dip. For
            // example, a 72px status bar plus a 132px title gives a 204px bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            amqd_v_title_bar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }
}
