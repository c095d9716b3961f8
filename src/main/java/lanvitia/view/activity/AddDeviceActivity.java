/*
 * Binds a cloud device to the user's account by registration code, then either just saves it or
 * also opens live view on its first channel. main fills the code from a scanned QR extra.
 * clickSave and clickStartLive set isSaving and isClick, then call saveCloudDevice, which sends
 * the bind request and shows a progress dialog. The bind reply stores deviceID and requests the
 * device's details. The details reply goes to saveAndLoginCloudDevice, which stores the device
 * locally and logs it in. The login and channel events, matched against deviceID, close the dialog
 * and finish the screen, opening live view in start-live mode. MainActivity.isAddOrDetect is set
 * true in main and is cleared on both back paths and before each finish().
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_add_device)
public class AddDeviceActivity extends BaseActivity {
    /**
     * True means save only and false means save and start live; each button sets it before
     * sending, and the event handlers reset it to true once they act.
     */
    private boolean isSaving = true;
    @ViewById(R.id.aad_rl_top_bar)
    RelativeLayout mBaseTitle;
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The bar height is the status bar height plus MainActivity.baseTitleHeight converted
            // from dip to pixels, so the title content sits below the status bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @ViewById(R.id.aad_et_registration_code)
    EditText viewRegistrationCode;
    @ViewById(R.id.aad_etwd_device_name)
    EditTextWithDelete viewDeviceName;

    /**
     * Set from the bind reply as MainActivity.userID plus the device's N value. Events whose
     * device ID differs are ignored. It stays null until the bind reply arrives and is cleared
     * again after a failed login.
     */
    private String deviceID;
    /**
     * True while a request started by a button is pending; the login and channel handlers act on
     * their mode only when it is set, then clear it.
     */
    private boolean isClick = false;

    @Override
    public void setSubClassContext() {

    }

    @Click(R.id.aab_bt_back)
    void clickBack() {
        MainActivity.isAddOrDetect = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.isAddOrDetect = false;
        super.onBackPressed();
    }

    @Click(R.id.aad_bt_save_and_start_live)
    void clickStartLive() {
        // The network check comes before the flags change, so an offline tap leaves the previous
        // mode untouched.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        isSaving = false;
        isClick = true;
        saveCloudDevice();
    }

    @Click(R.id.aab_bt_save)
    void clickSave() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        isSaving = true;
        isClick = true;
        saveCloudDevice();
    }

    @AfterViews
    void main() {
        MainActivity.isAddOrDetect = true;
        Intent intent = getIntent();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Puts the cursor at the end of any preset name and focuses the field, with the soft
        // keyboard shown.
        viewDeviceName.setSelection(viewDeviceName.getText().toString().length());
        viewDeviceName.requestFocus();
        if (intent != null) {
            String scanInfo = intent.getStringExtra("qrcodeInfo");
            // An absent or empty QR extra leaves the registration code field as typed.
            if (!StringUtil.isEmpty(scanInfo)) {
                String deviceId = getEquipmentId(scanInfo);
                viewRegistrationCode.setText(deviceId);
            }
        }
    }


    private void saveCloudDevice() {
        String deviceName = viewDeviceName.getText().toString().trim();
        String cloudRegCode = viewRegistrationCode.getText().toString().trim();

        // The account password, already hashed, and the username are read from stored login data
        // and sent with the bind request.
        String cloundPwd = StringUtil.getPassWordAfterMD5(mContext);
        String username = StringUtil.getUserName(mContext);

        // An empty name stops the request with a toast, before the progress dialog is shown.
        if (StringUtil.isEmpty(deviceName)) {
            ToastUtil.shortShow(mContext, R.string.password_error);
            return;
        }

        if (InputRuleUtil.isRegistratioCode(cloudRegCode)) {
            BindEquipmentBean bindEquipmentBean = new BindEquipmentBean();
            bindEquipmentBean.setCf("false");
            bindEquipmentBean.setN2(deviceName);
            bindEquipmentBean.setP(cloundPwd);
            bindEquipmentBean.setSn(cloudRegCode);
            bindEquipmentBean.setT("Register");
            bindEquipmentBean.setU(username);

            // The dialog is shown before the request; the reply handlers below dismiss it on
            // failure or when the flow ends.
            DialogUtil.showP2PAddProgressDialog(mContext);
            HttpDataModel.getInstance(mContext).bindEquipment(bindEquipmentBean);
        } else {
            ToastUtil.shortShow(mContext, R.string.quick_device_input_correct_reg);
            return;
        }
    }

    private String getEquipmentId(String scanInfo) {
        // Keeps the text after the first '?'. With no '?' indexOf gives -1, so substring(0)
        // returns the whole string: "a?b?c" gives "b?c" and "XYZ" gives "XYZ".
        int index = scanInfo.indexOf("?");
        return scanInfo.substring(index + 1);
    }

    /**
     * 保存云设备,登录云设备
     */
    public void saveAndLoginCloudDevice(APIMessageBean message, Context context) {
        // The data is cast unchecked and its first entry is used, so an empty list throws
        // IndexOutOfBoundsException.
        List<DeviceInfoBean> cloudDeviceInfos = (List<DeviceInfoBean>) message.data;

        DeviceInfoBean device = cloudDeviceInfos.get(0);
        // Builds the ID the same way as deviceID in the bind reply, so later login and channel
        // events for this device match.
        device.setDeviceID(MainActivity.userID + device.getN());
        DeviceListManager.getInstance().saveSingleCloudDeviceToLocal(device);

        // *** 保存设备信息 ***
        if (DeviceListManager.getInstance().isCloudDeviceExist(device, context)) {
            // An already-known device ends a save as a success and closes the screen. In
            // start-live mode it only reports that the device exists and keeps the screen open.
            if (!isSaving) {
                ToastUtil.shortShow(mContext, R.string.add_e_existing);
                DialogUtil.dismissP2PAddProgressDialog();
                return;
            } else {
                MainActivity.isAddOrDetect = false;
                ToastUtil.shortShow(mContext, R.string.add_e_successful);
                DialogUtil.dismissP2PAddProgressDialog();
                finish();
                return;
            }
        }
        DeviceListManager.getInstance().setDeviceInfo(device, false, 0);
        // finish() does not return, so in save mode the login and alarm setup below still run
        // after the screen starts closing.
        if (isSaving) {
            MainActivity.isAddOrDetect = false;
            ToastUtil.shortShow(mContext, R.string.add_e_successful);
            DialogUtil.dismissP2PAddProgressDialog();
            finish();
        } else {
            // In start-live mode a device of DVR type 2 gets the device_manager_type_vms message
            // and the screen closes. Other types wait for the channel events.
            if(device.getByDVRType() == 2) {
                MainActivity.isAddOrDetect = false;
                ToastUtil.shortShow(mContext, R.string.device_manager_type_vms);
                DialogUtil.dismissP2PAddProgressDialog();
                finish();
            }
        }

        // *** 登录 保存设备 ***
        DeviceListManager.getInstance().loginAndSaveSingleCloud(device);

        // *** 是否需要开启推送 ***
        AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(device, false);

        // *** 是否需要开启智能检测 ***
        SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + device.getDeviceID(), false);

        // *** 是否需要开启门铃呼叫 ***
        if (device.isDoorbell()) {
            SharedXmlUtil.getInstance(mContext).write("doorbellCall" + device.getDeviceID(), true);
            AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(device, true, false);
            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(mContext, 2, device);
        }
    }

    @Background
    public void loginDevice(List<DeviceInfoBean> devices) {
        DeviceListManager.getInstance().loginDeviceList(devices, false, true, false, true);
    }

    /**
     * 处理设备登录结果和设备信息更新消息
     */
    @Override
    public void onEventMainThread(BaseMessageBean bean) {
        // Each case first compares the event's device ID with deviceID, so events for other
        // devices, or events arriving before the bind reply, do nothing.
        switch (bean.event) {
            case EventConstant.APIEVENT_DEVICE_LOGINFAIL:
                DeviceInfoBean loginInfo = (DeviceInfoBean) bean.data;
                String loginDeviceID = loginInfo.getDeviceID();
                if (loginDeviceID != null && deviceID != null && loginDeviceID.equals(deviceID)) {
                    // Acts only on a pending start-live request. Resetting both flags first means
                    // a repeated failure event for the same device is ignored.
                    if (!isSaving && isClick) {
                        isClick = false;
                        isSaving = true;

                        int errCode = loginInfo.getLastError();
                        // A last error of 0 is treated as no failure: the list is refreshed and
                        // the screen closes.
                        if (errCode == 0) {
                            DialogUtil.dismissP2PAddProgressDialog();
                            this.post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                            MainActivity.isAddOrDetect = false;
                            finish();
                            break;
                        }

                        // Clearing deviceID makes later events for this device ignored, while the
                        // screen stays open so the user can try again.
                        deviceID = null;
                        String errString = ErrorCodeUtil.getStringByErrorCode(loginInfo.getMediaProtocol(), mContext, errCode, true);
                        if (StringUtil.isEmpty(errString)) {
                            ToastUtil.shortShow(mContext, R.string.err_code_false);
                        } else {
                            // Error 17 shows the IP/domain connection failure text with the code,
                            // e.g. "...(17)"; other codes show their mapped text.
                            if (errCode == 17) {
                                ToastUtil.shortShow(mContext, getString(R.string.NETDEV_E_IP_DOMAIN_CONNECT_FAILED) + "(" + errCode + ")");
                            } else {
                                ToastUtil.shortShow(mContext, errString);
                            }
                        }
                        DialogUtil.dismissP2PAddProgressDialog();
                        this.post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                    }
                }
                break;

            case EventConstant.APIEVENT_CHANNELINFO_COMPLETE:
                DeviceInfoBean deviceAttr = (DeviceInfoBean) bean.data;
                String deviceAttrID = deviceAttr.getDeviceID();
                if (deviceID != null && deviceAttrID != null && deviceAttrID.equals(deviceID)) {
                    // Start-live mode opens a live channel. Save mode only clears isClick. In both
                    // cases, and even with no pending click, a matching event dismisses the
                    // dialog, refreshes the list and finishes.
                    if (!isSaving && isClick) {
                        isSaving = true;
                        isClick = false;

                        if (deviceAttr.getByDVRType() == 2) {
                            ToastUtil.shortShow(mContext, R.string.device_manager_type_vms);
                        } else {

                            //开始播放
                            List<ChannelInfoBean> channelInfos = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceAttrID);
                            if (channelInfos != null && channelInfos.size() >= 1) {
                                // With the liveFilter setting on (its default is true), channels
                                // whose enStatus is 0 are dropped before the first one is opened.
                                // For example, 4 channels with 3 at status 0 leaves one to open,
                                // and 4 at status 0 shows the filter toast instead.
                                if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true)) {
                                    List<ChannelInfoBean> offlineChannelList = new ArrayList<>();
                                    for (ChannelInfoBean channel : channelInfos) {
                                        if (channel.getVideoChlDetailInfoBean().getEnStatus() == 0) {
                                            offlineChannelList.add(channel);
                                        }
                                    }
                                    channelInfos.removeAll(offlineChannelList);
                                    LogUtil.i(true, "device add to live, online num = :" + channelInfos.size());
                                    if (channelInfos.size() < 1) {
                                        ToastUtil.shortShow(mContext, R.string.live_channel_filter_add_toast);
                                    } else {
                                        ChannelInfoBean channel = channelInfos.get(0);
                                        RealPlayChannelManager.getInstance().openRealPlay(mContext, channel);
                                    }
                                } else {
                                    ChannelInfoBean channel = channelInfos.get(0);
                                    RealPlayChannelManager.getInstance().openRealPlay(mContext, channel);
                                }
                            } else {
                                ToastUtil.shortShow(mContext, R.string.device_list_to_live_no_channel);
                            }
                        }
                    } else if (isClick && isSaving) {
                        isClick = false;
                    }
                    DialogUtil.dismissP2PAddProgressDialog();
                    this.post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                    MainActivity.isAddOrDetect = false;
                    finish();
                }
                break;

            case EventConstant.APIEVENT_CHANNEL_IPC:
                DeviceInfoBean deviceInfo = (DeviceInfoBean) bean.data;
                String deviceInfoID = deviceInfo.getDeviceID();
                if (deviceInfoID != null && deviceID != null && deviceInfoID.equals(deviceID)) {
                    // Unlike the channel-info case, only the first channel is checked here,
                    // through isChannelDisplayOnline, with no search for another online channel.
                    if (!isSaving && isClick) {
                        isClick = false;
                        isSaving = true;
                        List<ChannelInfoBean> channelInfos = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfo.getDeviceID());
                        if (channelInfos != null && channelInfos.size() >= 1) {
                            ChannelInfoBean channel = channelInfos.get(0);
                            if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true)) {
                                if (ChannelListManager.getInstance().isChannelDisplayOnline(channel)) {
                                    RealPlayChannelManager.getInstance().openRealPlay(mContext, channel);
                                } else {
                                    ToastUtil.shortShow(mContext, R.string.live_channel_filter_add_toast);
                                }
                            } else {
                                RealPlayChannelManager.getInstance().openRealPlay(mContext, channel);
                            }
                        } else {
                            ToastUtil.shortShow(mContext, R.string.device_list_to_live_no_channel);
                        }
                    } else if (isSaving && isClick) {
                        isClick = false;
                        this.post(new BaseMessageBean(EventConstant.APIEVENT_DEVICE_LOGINSUCCESS, null));
                    }

                    DialogUtil.dismissP2PAddProgressDialog();
                    this.post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                    MainActivity.isAddOrDetect = false;
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {
        switch (event.event) {
            case EventConstant.APIEVENT_GET_SINGLE_DEVICE:
                // A successful details reply with data continues the flow. A failure shows the
                // server description and dismisses the dialog.
                if (event.success) {
                    if (event.data != null) {
                        saveAndLoginCloudDevice(event, mContext);
                    }
                } else {
                    ToastUtil.shortShow(mContext, event.description);
                    DialogUtil.dismissP2PAddProgressDialog();
                }
                break;

            case EventConstant.APIEVENT_BIND_EQUIPMENT:
                if (event.success) {
                    if (event.data != null) {
                        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) event.data;
                        // deviceID is set before the details request, so the login and channel
                        // events for this device can be matched. A per-device autoSDK flag is also
                        // stored as true.
                        deviceID = MainActivity.userID + deviceInfoBean.getN();
                        SharedXmlUtil.getInstance(mContext).write(deviceID + "autoSDK", true);
                        HttpDataModel.getInstance(mContext).getSingleDeviceInfo(deviceInfoBean.getN());
                    }
                } else {
                    // When the failure carries data it is appended in parentheses, e.g.
                    // description "Bind failed" with data 1001 shows "Bind failed(1001)".
                    if(event.data != null) {
                        ToastUtil.shortShow(mContext, event.description + "(" + event.data + ")");
                    } else {
                        ToastUtil.shortShow(mContext, event.description);
                    }
                    DialogUtil.dismissP2PAddProgressDialog();
                }
                break;
        }
    }
}
