package lanvitia.view.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;


import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.UploadQuickDevInfoRequestBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.QuickDeviceModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import rx.Observer;

/**
 * Quick add without an account: checks the input, logs the device in by its registration code
 * through the SDK (STUN), saves it under "noaccount", renames it on its service region and unbinds
 * it. Screens follow it through events: 41111 / 41112 open and close the waiting dialog, 41114
 * carries the logged-in device to the rename screen, 41115 shows the login error, 41116 a toast
 * text, 41117 closes the add screens, 41119 the rename result code, 41120 a removed device's ID,
 * 41121 an unbind error text.
 */
public class QuickDevicePresenter {
    private static final boolean debug = true;

    private Context mContext;
    // 设备所在服务区 (域名)
    private String mService;
    // canStartLogin 校验通过的设备用户名和密码
    private String mUserName;
    private String mPassword;

    private QuickDeviceModel mQuickDeviceModel = new QuickDeviceModel();

    public QuickDevicePresenter(Context context) {
        mContext = context;
        mService = HttpUrlConstant.getService(false);
    }

    public void setService(String service) {
        mService = service;
    }

    // 注册码对应的快速设备是否已添加
    public boolean isDeviceRepeat(String regCode) {
        return DeviceListManager.getInstance().getDeviceInfoBeanByRegCode(regCode) != null;
    }

    public boolean hasQuickDevice() {
        return !DeviceListManager.getInstance().getQuickDeviceList().isEmpty();
    }

    /**
     * Checks the registration code, the device user name and, for a new device, that it is not in
     * the list yet; shows a toast and returns false on the first failure. The accepted user name
     * and password are kept for queryQuickDeviceInfo.
     */
    public boolean canStartLogin(String regCode, String userName, String password, boolean isNewDevice) {
        if (!InputRuleUtil.isRegistratioCode(regCode)) {
            ToastUtil.shortShow(mContext, R.string.quick_device_input_correct_reg);
            return false;
        }
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.shortShow(mContext, R.string.quick_device_input_user_name);
            return false;
        }
        if (isNewDevice && isDeviceRepeat(regCode)) {
            ToastUtil.shortShow(mContext, R.string.add_e_existing);
            return false;
        }
        mUserName = userName;
        mPassword = password;
        return true;
    }

    /**
     * Logs the device in by its registration code off the main thread. On success the device
     * (ID "noaccount" + SN) goes to the rename screen with 41114; otherwise 41115 shows the error.
     */
    public void queryQuickDeviceInfo(final String regCode) {
        EventBusUtil.getInstance().post(new BaseMessageBean(41111, null));
        new Thread() {
            @Override
            public void run() {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                deviceInfoBean.setQuickDevice(true);
                deviceInfoBean.setActiveCode(regCode);
                deviceInfoBean.setQuickDeviceService(mService);
                deviceInfoBean.setsUserName(mUserName);
                deviceInfoBean.setsPassword(mPassword);
                int ret = DeviceListManager.getInstance().loginByRegCode(deviceInfoBean, true);
                LogUtil.i(debug, "quick device login by reg code, ret = " + ret);
                EventBusUtil.getInstance().post(new BaseMessageBean(41112, null));
                if (ret == 0) {
                    // the SN is the registration code unless the SDK gave one: the saved list, its
                    // reload ("noaccount" + SN) and the region's records all key on it
                    if (StringUtil.isEmpty(deviceInfoBean.getSn())) {
                        deviceInfoBean.setSn(regCode);
                    }
                    deviceInfoBean.setDeviceID("noaccount" + deviceInfoBean.getSn());
                    // 在线状态: 设备列表按 os 为 "true" 显示在线
                    deviceInfoBean.setOs("true");
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.START_DEVICE_RENAME, deviceInfoBean));
                } else {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.QUICK_ADD_SHOW_ERROR_DIALOG, ret));
                }
            }
        }.start();
    }

    /**
     * Saves the logged-in device under its new name, reports it to its service region (which also
     * re-applies its alarm switch) and closes the add screens (41117).
     */
    public void addQuickDevice(final String deviceName, final DeviceInfoBean deviceInfoBean) {
        new Thread() {
            @Override
            public void run() {
                deviceInfoBean.setN2(deviceName);
                deviceInfoBean.setQuickDevice(true);
                DeviceListManager manager = DeviceListManager.getInstance();
                manager.checkDeviceList(deviceInfoBean);
                manager.saveSingleQuickDeviceToLocal(deviceInfoBean);
                manager.saveSingleQuickDevice(deviceInfoBean);
                // The device is already logged in: record it as such and fetch its channels.
                manager.onLoginDeviceEnd(deviceInfoBean, 0, false, true);
                AlarmPushManager alarmPushManager = AlarmPushManager.getInstance(mContext);
                if (alarmPushManager != null) {
                    alarmPushManager.setQuickDeviceAlarmSwitchAfterInfoUpdate(deviceInfoBean);
                }
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.NODE_INFO_UPDATE, null));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FINISH_QUICK_ADD_ACTIVITY, null));
            }
        }.start();
    }

    /**
     * Sends the device's current name to its service region; the result code (0 = success) comes
     * back as 41119. Runs on the calling thread.
     */
    public void uploadQuickDevInfo(final DeviceInfoBean deviceInfoBean) {
        boolean isOverSeas = deviceInfoBean.getQuickDeviceService() != null
                && deviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true));
        SharedXmlUtil sp = SharedXmlUtil.getInstance(CustomApplication.getInstance());
        UploadQuickDevInfoRequestBean bean = new UploadQuickDevInfoRequestBean();
        bean.setMi(PushUtil.getPushToken(mContext));
        bean.setN(deviceInfoBean.getN2());
        bean.setP(sp.read(isOverSeas ? "noAccountPasswordOverSeas" : "noAccountPassword", "YOUR_NO_ACCOUNT_PASSWORD_MD5"));
        bean.setU(sp.read(isOverSeas ? "noAccountUserNameOverSeas" : "noAccountUserName", "noaccount_default"));
        bean.setSn(deviceInfoBean.getSn());
        bean.setKi(deviceInfoBean.getKi());
        bean.setUn(deviceInfoBean.getsUserName());
        mQuickDeviceModel.uploadQuickDevInfo(deviceInfoBean.getQuickDeviceService(), bean)
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(debug, "uploadQuickDevInfo failed: " + e);
                        int code = e instanceof QuickDeviceModel.ResultException
                                ? ((QuickDeviceModel.ResultException) e).resultCode : -1;
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_MODIFTY_QUICK_DEVICE_NAME, code));
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_MODIFTY_QUICK_DEVICE_NAME, 0));
                    }
                });
    }

    /**
     * Removes a quick device: its alarm push is switched off on its region, it is logged out and
     * deleted from memory and from "noaccount"; 41120 tells the open screens its ID.
     */
    public void cancelBindingQuickDev(final DeviceInfoBean deviceInfoBean) {
        new Thread() {
            @Override
            public void run() {
                try {
                    DeviceListManager manager = DeviceListManager.getInstance();
                    AlarmPushManager alarmPushManager = AlarmPushManager.getInstance(mContext);
                    if (alarmPushManager != null) {
                        alarmPushManager.receiveQuickDeviceAlarmSet(deviceInfoBean, false);
                    }
                    SharedXmlUtil.getInstance(mContext).delete("motionDetectionjpushvip" + deviceInfoBean.getDeviceID());
                    ChannelListManager.getInstance().logoutChannelByDeviceID(deviceInfoBean.getDeviceID());
                    manager.logoutOneDevice(deviceInfoBean);
                    manager.deleteQuickDeviceFromLocal(deviceInfoBean);
                    manager.deleteSingleQuickDeviceByDeviceID(deviceInfoBean.getDeviceID());
                    manager.deleteDevice(deviceInfoBean);
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND, deviceInfoBean.getDeviceID()));
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.NODE_INFO_UPDATE, null));
                } catch (Exception e) {
                    LogUtil.e(debug, "cancelBindingQuickDev failed: " + e);
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.QUICK_CANCEL_BIND_FAILED_TOAST_MESSAGE,
                            mContext.getString(R.string.quick_device_delete_failed)));
                }
            }
        }.start();
    }

    /**
     * The login used for a saved quick device (DeviceListManager.loginEquipment): by registration
     * code, then the common end-of-login handling.
     */
    public void loginQuickDeviceNormal(DeviceInfoBean deviceInfoBean) {
        int ret = DeviceListManager.getInstance().loginByRegCode(deviceInfoBean, true);
        // 登录成功即在线, 失败则清除在线状态
        deviceInfoBean.setOs(ret == 0 ? "true" : null);
        DeviceListManager.getInstance().onLoginDeviceEnd(deviceInfoBean, ret, false, true);
    }
}
