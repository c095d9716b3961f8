/*
 * Renames one device. main reads the "deviceID" extra, fetches its DeviceInfoBean from
 * DeviceListManager and fills the edit box with getN2. clickConfirm validates the trimmed text,
 * shows a progress dialog and starts one of three asynchronous renames: shared device,
 * quick-config device or own cloud device. Replies arrive as event-bus messages in the two
 * onEventMainThread handlers. On success they update DeviceListManager, push the new name to the
 * web page through JavaScriptEZAPP, dismiss the dialog and close. newName and deviceInfoBean are
 * the state shared between the confirm step and those handlers.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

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
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.custom.EditTextWithDelete;
import lanvitia.view.presenter.QuickDevicePresenter;

/**
 * 功能:修改设备名称
 */
@EActivity(R.layout.activity_device_modify)
public class DeviceModifyActivity extends BaseActivity {

    @ViewById(R.id.adm_etwd_name)
    EditTextWithDelete viewName;

    @ViewById(R.id.adm_rl_top_bar)
    RelativeLayout mBaseTitle;

    /**
     * Set on each confirm and read later by the result handlers to store and publish the name, so
     * it must be assigned before any request is sent.
     */
    private String newName;

    private String deviceID;

    /**
     * Stays null when the extra is absent or the ID is unknown. Confirm then only shows
     * err_code_false.
     */
    private DeviceInfoBean deviceInfoBean;

    @AfterViews
    void main() {
        // main is an @AfterViews method, so viewName is already bound when it runs.
        deviceID = getIntent().getStringExtra("deviceID");
        if (deviceID != null) {
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        }

        if (deviceInfoBean != null) {
            viewName.setText(deviceInfoBean.getN2());
        }
    }

    @Override
    public void setSubClassContext() {

    }

    @Click(R.id.adm_ib_cancel)
    public void clickCancel() {
        finish();
    }

    @Click(R.id.adm_ib_confirm)
    public void clickConfirm() {
        // Trimming makes whitespace-only input count as empty. For example, "  Cam 1 " becomes
        // "Cam 1", and that trimmed value is what gets compared and sent.
        newName = viewName.getText().toString().trim();
        if (newName.isEmpty()) {
            ToastUtil.shortShow(mContext, R.string.password_error);//输入为空
        } else {
            if (deviceInfoBean != null) {
                    // An unchanged name sends no request. The activity shows the success string
                    // and closes straight away.
                    if (newName.equals(deviceInfoBean.getN2())) {
	                    ToastUtil.shortShow(mContext, R.string.err_code_success);
	                    finish();
                    } else {
                	    // getSf holding the string "true" selects the shared-device path; any
                	    // other value, including null, takes the non-shared path.
                	    if ("true".equals(deviceInfoBean.getSf())) {
                            // Devices shared from EZView may always be renamed. Other shared
                            // devices need a non-null share-limit bean, otherwise an error toast
                            // is shown and no dialog appears.
                            if(deviceInfoBean.isShareFromEZView()) {
                            	DialogUtil.showDeviceModifyProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
                            	CloudDeviceUtil.modifySharedEquiomentName(mContext, deviceInfoBean, newName);
                            } else {
                                if(deviceInfoBean.getShareLimitBean() != null){
                                    DialogUtil.showDeviceModifyProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
                                    CloudDeviceUtil.modifySharedEquiomentName(mContext, deviceInfoBean, newName);
                                }else{
                                    ToastUtil.shortShow(mContext, R.string.err_code_false);
                                }
                            }
	                    } else {
	                        if (deviceInfoBean.isQuickDevice()) {
	                            DialogUtil.showDeviceModifyProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
	                            // On this path the bean's name is changed before the upload, so
	                            // the bean sent by uploadQuickDevInfo already carries the new
	                            // name.
	                            deviceInfoBean.setN2(newName);
	                            // The upload runs on a new thread instead of the main thread. This
	                            // flow finishes in onEventMainThread(BaseMessageBean) under
	                            // APIEVENT_MODIFTY_QUICK_DEVICE_NAME.
	                            new Thread() {
	                                @Override
	                                public void run() {
	                                    super.run();
	                                    // The presenter is built with the application instance
	                                    // rather than this activity.
	                                    QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
	                                    quickDevicePresenter.uploadQuickDevInfo(deviceInfoBean);
	                                }
	                            }.start();

	                        } else {
	                            DialogUtil.showDeviceModifyProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
	                            CloudDeviceUtil.modifyDeviceName(mContext, deviceInfoBean, newName);
	                        }
	                    }
                    }
            } else {
                ToastUtil.shortShow(mContext, R.string.err_code_false);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        // Only the quick-device rename reply is handled here. Its data is cast to an int error
        // code, and 0 means success.
        if (messageBean.event == EventConstant.APIEVENT_MODIFTY_QUICK_DEVICE_NAME) {
            int errorCode = (int) messageBean.data;
            String errorInfo = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance(), errorCode);
            if (errorCode == 0) {
                //修改成功,刷新数据
                DeviceListManager.getInstance().saveSingleQuickDeviceToLocal(deviceInfoBean);
                DeviceListManager.getInstance().saveSingleQuickDevice(deviceInfoBean);
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_POST_DEVICE_EDIT, deviceInfoBean));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.NODE_INFO_UPDATE, null));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                List<WebInfoUpdateBean> webInfoUpdateBeans = new ArrayList<>();
                webInfoUpdateBeans.add(new WebInfoUpdateBean("deviceName", newName));
                JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeans);
                DialogUtil.dismissDeviceModifyProgressDialog();
                finish();
            } else {
                DialogUtil.dismissDeviceModifyProgressDialog();
            }
            // The toast runs on both success and failure, using the message ErrorCodeUtil matches
            // to the code.
            ToastUtil.shortShow(mContext, errorInfo);
        }

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        switch (apiMessageBean.event) {
            // Reply to the shared-device rename. Unlike the quick path, the bean's name is only
            // set here, after the server has accepted it.
            case EventConstant.APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME://修改共享设备名称返回
                if (apiMessageBean.success) {
                    if (deviceInfoBean != null) {
                        deviceInfoBean.setN2(newName);
                        // The renamed bean is written to local storage and then to the manager's
                        // cloud device info.
                        DeviceListManager.getInstance().modifyCloudDeviceInLocal(deviceInfoBean);
                        DeviceListManager.getInstance().modifyCloudDeviceInfo(deviceInfoBean, mContext);

                        List<WebInfoUpdateBean> webInfoUpdateBeans = new ArrayList<>();
                        webInfoUpdateBeans.add(new WebInfoUpdateBean("deviceName", newName));
                        JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeans);
                        ToastUtil.shortShow(mContext, apiMessageBean.description);
                        DialogUtil.dismissDeviceModifyProgressDialog();
                        finish();
                    }
                } else {
                    DialogUtil.dismissDeviceModifyProgressDialog();
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
            case EventConstant.APIEVENT_MODIFTY_EQUIPMENT_NAME:
                if (apiMessageBean.success) {
                    // This path uses the bean carried in the reply, not deviceInfoBean. Its
                    // deviceID is rebuilt as MainActivity.userID followed by getN(); for example,
                    // userID "u1" and N "abc" give "u1abc".
                    DeviceInfoBean changeDeviceInfo = (DeviceInfoBean) apiMessageBean.data;
                    changeDeviceInfo.setDeviceID(MainActivity.userID + changeDeviceInfo.getN());
                    DeviceListManager.getInstance().modifyCloudDeviceInLocal(changeDeviceInfo);
                    DeviceListManager.getInstance().modifyCloudDeviceInfo(changeDeviceInfo, mContext);
                    List<WebInfoUpdateBean> webInfoUpdateBeans = new ArrayList<>();
                    // The web page receives newName, the text the user typed, rather than a field
                    // read from the reply bean.
                    webInfoUpdateBeans.add(new WebInfoUpdateBean("deviceName", newName));
                    JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeans);
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                    DialogUtil.dismissDeviceModifyProgressDialog();
                    finish();
                } else {
                    DialogUtil.dismissDeviceModifyProgressDialog();
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            //设置top标题栏的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The title bar height is set to the status bar height plus the pixel value dip2px
            // returns for MainActivity.baseTitleHeight, so the bar extends under the status bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

}
