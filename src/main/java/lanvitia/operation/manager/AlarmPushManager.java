/*
 * Builds push-registration and alarm-switch requests and hands them to HttpDataModel.
 * terminalInformationSet registers the phone's push token. The receiveDeviceAlarmSet overloads
 * send motion-detection alarm switches for account devices and doorbells, doorbellCallSwitchSet
 * sends doorbell call switches, and the quick-device methods send alarm switches with stored
 * no-account credentials. Local switches are read from SharedXmlUtil under a prefix plus the
 * device ID, while requests identify devices by serial number. Shared devices are filtered the
 * same way throughout: isShareFromEZView shares, shares without limit data, and shares on a
 * channel other than 0 are skipped.
 */
package lanvitia.operation.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.DevicePushBean;
import lanvitia.model.bean.cloud.DoorbellSwitchBean;
import lanvitia.model.bean.cloud.TerminalInformationSetBean;
import lanvitia.model.bean.cloud.UploadQuickDevInfoRequestBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.model.httpdata.QuickDeviceModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.handler.HttpHandler;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;

/*
    设置报警推送  管理类
*/
public class AlarmPushManager {

    /**
     * Context from the first successful getInstance call; contexts passed on later calls are
     * ignored.
     */
    private Context mContext;

    private static AlarmPushManager alarmPushManager;

    /**
     * Constant true, so every debug-gated log in this class is written.
     */
    private static final boolean debug = true;
    /**
     * Monitor guarding the lazy creation in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Created with ten threads by the constructor; only the quick-device upload runs on it.
     */
    private static ExecutorService alarmPushExecutor = null;

    private QuickDeviceModel quickDeviceModel;


    /**
     * Only reached from getInstance under the lock, so at most one instance and one thread pool
     * are created.
     */
    private AlarmPushManager(Context mContext) {
        this.mContext = mContext;
        alarmPushExecutor = Executors.newFixedThreadPool(10);
        quickDeviceModel = new QuickDeviceModel();
    }


    public static AlarmPushManager getInstance(Context mContext) {
        synchronized (lock) {
            if (alarmPushManager == null) {
                // With no instance yet, a null context yields null rather than an instance; after
                // creation, any context, null included, returns the existing one.
                if (mContext == null) return null;
                alarmPushManager = new AlarmPushManager(mContext);
            }
            return alarmPushManager;
        }
    }

    //上报终端推送信息
    public void terminalInformationSet(boolean alertLevel, boolean floodLight, boolean isClean, int requestCode, boolean checkIn, int pushMode) {

        // The token is chosen by pushMode; when it is empty, the method returns before building
        // any request.
        String pushToken = PushUtil.getPushTokenByPushMode(mContext, pushMode);
        if (debug)
            LogUtil.i(debug, "Push print terminalInformationSet pushMode = " + pushMode);
        if (debug)
            LogUtil.iKV2(debug, "Push print mi", pushToken, "isClean", isClean);

        if (StringUtil.isEmpty(pushToken)) {
            if (debug) LogUtil.e(debug, "Push print regId empty");
            return;
        }

        TerminalInformationSetBean bean = new TerminalInformationSetBean();
        bean.setT("MobileInfo");//类型是MobileInfo
        bean.setMi(pushToken);
        // Booleans are sent as the strings "true" or "false".
        bean.setDf(alertLevel + "");
        bean.setJf(floodLight + "");
        bean.setMo("android");
        //手机型号
        bean.setPm(android.os.Build.MODEL);
        //软件版本
        try {
            // If the package lookup fails, the version stays unset and the request is still sent.
            bean.setV(CustomApplication.getInstance()
                    .getPackageManager().getPackageInfo(
                            CustomApplication.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Credentials follow three cases. isClean puts the MD5 of the push token into both U and
        // P. Otherwise, a normal call sends the stored user name and MD5 password. A checkIn call
        // that is not clean leaves both unset.
        if (isClean) {
            bean.setU(AbMd5.MD5(pushToken));
            bean.setP(AbMd5.MD5(pushToken));
        } else if (!checkIn) {
            bean.setU(StringUtil.getUserName(mContext));
            bean.setP(StringUtil.getPassWordAfterMD5(mContext));
        }
        //系统版本
        bean.setMv("android" + android.os.Build.VERSION.RELEASE);
        //jPush设置名称
        bean.setJn(BaseApplication.mCurrentSetting.jPushName);
        //推送语言
        bean.setAl(LanguageUtil.getPushLanguage(mContext));
        //用户选择的推送方式
        bean.setPp(PushUtil.getPushMode(pushMode));

        bean.setDb("1");

        // isClean, requestCode, checkIn and pushMode are forwarded along with the bean.
        HttpDataModel.getInstance(mContext).terminalInformationSet(bean, isClean, requestCode, checkIn, pushMode);
    }

    //批量设置设备报警
    public void receiveDeviceAlarmSet(List<DeviceInfoBean> mDeviceInfoBeanList) {
        // Nothing is sent when the current setting disables alarms. The list must be non-null, and
        // an empty list sends nothing. Batch requests use the AfterGet and AfterLogin calls
        // without a result handler, unlike the single-device overload.
        boolean needAlert = BaseApplication.mCurrentSetting.isNeedAlarm;
        if (!needAlert) return;
        for (DeviceInfoBean bean : mDeviceInfoBeanList) {
            String sn = bean.getSn();
            //读取本地报警开关，默认关
            boolean motionDetectionJPushOnOrOff = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("motionDetectionjpushvip" + bean.getDeviceID(), false);
            if (bean.isShare()) {
                // These checks skip isShareFromEZView shares, shares lacking limit data, and
                // shares whose channel is not 0 (for example channel 1); such devices get no
                // request at all.
                if (bean.isShareFromEZView()) continue;
                //只处理通道号为0的分享设备
                if (bean.getShareLimitBean() == null || bean.getShareLimitBean().getCh() != 0)
                    continue;
                // Shares with alarm permission send the stored switch; doorbells get an MD config
                // bean, other devices an AlarmSet bean.
                if (bean.getShareLimitBean().hasAlarmPermission()) {
                    if (bean.isDoorbell()) {
                        DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, motionDetectionJPushOnOrOff);
                        HttpDataModel.getInstance(mContext).doorbellSwitchSetAfterGet(jpushBean);
                    } else {
                        DevicePushBean jpushBean = setDeviceBean(sn, motionDetectionJPushOnOrOff);
                        HttpDataModel.getInstance(mContext).alarmPushReceiverAfterLogin(jpushBean);
                    }
                } else {
                    //无报警权限时关闭报警
                    SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("motionDetectionjpushvip" + bean.getDeviceID(), false);
                    if (bean.isDoorbell()) {
                        DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, false);
                        HttpDataModel.getInstance(mContext).doorbellSwitchSetAfterGet(jpushBean);
                    } else {
                        DevicePushBean jpushBean = setDeviceBean(sn, false);
                        HttpDataModel.getInstance(mContext).alarmPushReceiverAfterLogin(jpushBean);
                    }
                }
            } else {
                // Own devices are not filtered: the stored switch is sent for each one.
                if (bean.isDoorbell()) {
                    DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, motionDetectionJPushOnOrOff);
                    HttpDataModel.getInstance(mContext).doorbellSwitchSetAfterGet(jpushBean);
                } else {
                    DevicePushBean jpushBean = setDeviceBean(sn, motionDetectionJPushOnOrOff);
                    HttpDataModel.getInstance(mContext).alarmPushReceiverAfterLogin(jpushBean);
                }
            }
        }
    }

    //单个设备设置报警
    public void receiveDeviceAlarmSet(DeviceInfoBean deviceInfoBean, boolean motionDetectionJPushOnOrOff) {
        // Same filtering as the batch overload, but the switch value comes from the caller and is
        // not stored here. Each request carries a handler posting APIEVENT_DEVICE_ALARM_PUSH with
        // the device ID.
        boolean needAlert = BaseApplication.mCurrentSetting.isNeedAlarm;
        if (!needAlert) return;
        String sn = deviceInfoBean.getSn();
        if (deviceInfoBean.isShare()) {
            // Filtered shares return without any request or event.
            if (deviceInfoBean.isShareFromEZView()) return;
            //只处理通道号为0的分享设备
            if (deviceInfoBean.getShareLimitBean() == null || deviceInfoBean.getShareLimitBean().getCh() != 0)
                return;
            if (deviceInfoBean.getShareLimitBean().hasAlarmPermission()) {
                if (deviceInfoBean.isDoorbell()) {
                    DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, motionDetectionJPushOnOrOff);
                    HttpDataModel.getInstance(mContext).
                            doorbellSwitchSet(jpushBean,
                                    new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                            String.class, deviceInfoBean.getDeviceID()));
                } else {
                    DevicePushBean jpushBean = setDeviceBean(sn, motionDetectionJPushOnOrOff);
                    HttpDataModel.getInstance(mContext).
                            alarmPushReceiver(jpushBean,
                                    new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                            String.class, deviceInfoBean.getDeviceID()));
                }

            } else {
                // Missing permission overrides the caller's value: both the stored switch and the
                // sent switch are off.
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("motionDetectionjpushvip" + deviceInfoBean.getDeviceID(), false);
                if (deviceInfoBean.isDoorbell()) {
                    DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, false);
                    HttpDataModel.getInstance(mContext).
                            doorbellSwitchSet(jpushBean,
                                    new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                            String.class, deviceInfoBean.getDeviceID()));
                } else {
                    DevicePushBean jpushBean = setDeviceBean(sn, false);
                    HttpDataModel.getInstance(mContext).
                            alarmPushReceiver(jpushBean,
                                    new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                            String.class, deviceInfoBean.getDeviceID()));
                }
            }
        } else {
            // Own devices send the caller's value directly.
            if (deviceInfoBean.isDoorbell()) {
                DoorbellSwitchBean jpushBean = setDoorbellMotionDetectSwitchBean(sn, motionDetectionJPushOnOrOff);
                HttpDataModel.getInstance(mContext).
                        doorbellSwitchSet(jpushBean,
                                new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                        String.class, deviceInfoBean.getDeviceID()));
            } else {
                DevicePushBean jpushBean = setDeviceBean(sn, motionDetectionJPushOnOrOff);
                HttpDataModel.getInstance(mContext).
                        alarmPushReceiver(jpushBean,
                                new HttpHandler<String>(EventConstant.APIEVENT_DEVICE_ALARM_PUSH,
                                        String.class, deviceInfoBean.getDeviceID()));
            }
        }
    }

    // 快连设备信息上报后，按本地开关重新设置报警
    public void setQuickDeviceAlarmSwitchAfterInfoUpdate(final DeviceInfoBean deviceInfoBean) {

        // Uses getPushToken, not the pushMode-based lookup of terminalInformationSet.
        final String pushToken = PushUtil.getPushToken(mContext);

        String quickPwd;
        String quickName;
        // A service string containing HttpUrlConstant.getService(true) selects the OverSeas
        // credential keys; otherwise the domestic keys are read, with the same defaults when
        // nothing is stored.
        if (deviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true))) {
            quickPwd = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPasswordOverSeas", "YOUR_NO_ACCOUNT_PASSWORD_MD5");
            quickName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserNameOverSeas", "noaccount_default");
        } else {
            quickPwd = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPassword", "YOUR_NO_ACCOUNT_PASSWORD_MD5");
            quickName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserName", "noaccount_default");
        }
        UploadQuickDevInfoRequestBean bean = new UploadQuickDevInfoRequestBean();
        bean.setMi(pushToken);//推送码ID
        bean.setN(deviceInfoBean.getN2());//设备名称
        bean.setP(quickPwd);//密码
        bean.setU(quickName);// 用户名
        bean.setSn(deviceInfoBean.getSn());// 设备SN码
        bean.setKi(deviceInfoBean.getKi());
        bean.setUn(deviceInfoBean.getsUserName());// 设备用户名
        // Final alias so the anonymous Runnable can capture the finished bean.
        final UploadQuickDevInfoRequestBean updateNoAccountDevInfoRequestBean = bean;

        Runnable uploadQuickDevBean = new Runnable() {
            @Override
            public void run() {
                // subscribe is called on a pool thread; which thread delivers the callbacks
                // depends on the observable that QuickDeviceModel returns.
                quickDeviceModel.uploadQuickDevInfo(deviceInfoBean.getQuickDeviceService(),
                        updateNoAccountDevInfoRequestBean)
                        .subscribe(new Observer<JsonObject>() {

                            @Override
                            public void onCompleted() {
                                if (debug) {
                                    LogUtil.i(debug, "Push print" + " quick device switch reset onCompleted:" + deviceInfoBean.getN2());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed upload is only logged, so the stored alarm switch is
                                // not re-applied.
                                if (debug) {
                                    LogUtil.e(debug, "Push print" + " quick device switch reset onError:" + deviceInfoBean.getN2());
                                }

                            }


                            @Override
                            public void onNext(JsonObject jsonObject) {
                                if (debug) {
                                    LogUtil.i(debug, "Push print" + " quick device switch reset onNext:" + deviceInfoBean.getN2());
                                }
                                // Re-applies the stored switch for each value a successful upload
                                // emits.
                                openQuickDeviceAlarmSet(deviceInfoBean);
                            }
                        });
            }
        };

        // Returns at once; the upload and the follow-up alarm request run asynchronously.
        alarmPushExecutor.execute(uploadQuickDevBean);
    }

    public void openQuickDeviceAlarmSet(DeviceInfoBean deviceInfoBean) {
        String deviceId = deviceInfoBean.getDeviceID();
        // Only quick devices whose stored switch is on send a request; a stored off sends nothing.
        if (deviceInfoBean.isQuickDevice()) {
            boolean motionDetectionJPushOnOrOff = SharedXmlUtil.getInstance(mContext).read("motionDetectionjpushvip" + deviceId, false);
            if (motionDetectionJPushOnOrOff) {
                boolean isOverSeas = deviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true));
                // Passes true, because this branch only runs when the stored switch is on; the
                // overseas flag picks which no-account credentials are used.
                DevicePushBean noAccountBean = setNoAccountDeviceBean(deviceInfoBean.getSn(), motionDetectionJPushOnOrOff, isOverSeas);
                HttpDataModel.getInstance(mContext).
                        alarmPushReceiverNoAccount(noAccountBean, deviceInfoBean.getQuickDeviceService(), deviceInfoBean.getDeviceID());
            }
        }
    }


    //快连设备设置报警
    public void receiveQuickDeviceAlarmSet(DeviceInfoBean mDeviceInfoBean, boolean isChecked) {
        // Returns silently for a null argument or for a device ID not found in DeviceListManager.
        // The serial number comes from the listed bean, while the service and device ID come from
        // the argument; isChecked is sent as given.
        if (mDeviceInfoBean == null) {
            return;
        }
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mDeviceInfoBean.getDeviceID());
        if (deviceInfoBean == null) {
            return;
        }
        boolean isOverSeas = mDeviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true));
        DevicePushBean bean = setNoAccountDeviceBean(deviceInfoBean.getSn(), isChecked, isOverSeas);
        // requireNonNull throws NullPointerException if no HttpDataModel instance is returned.
        Objects.requireNonNull(HttpDataModel.getInstance(mContext)).
                alarmPushReceiverNoAccount(bean, mDeviceInfoBean.getQuickDeviceService(), mDeviceInfoBean.getDeviceID());
    }


    /**
     * Builds an AlarmSet bean for an account device from the current push token, the serial
     * number, the switch as "true" or "false", and the logged-in user name with its MD5 password.
     * The bean is logged before it is returned.
     */
    public DevicePushBean setDeviceBean(String serialNumber, boolean jPushOnOrOff) {
        DevicePushBean devicePushBean = new DevicePushBean();
        devicePushBean.setT("AlarmSet");
        devicePushBean.setMi(PushUtil.getPushToken(mContext));
        devicePushBean.setSn(serialNumber);//设备序列号
        devicePushBean.setAf(jPushOnOrOff + "");//报警开关
        devicePushBean.setU(StringUtil.getUserName(mContext));
        devicePushBean.setP(StringUtil.getPassWordAfterMD5(mContext));
        LogUtil.i(debug, LogUtil.wrapKeyValue("push", devicePushBean));
        return devicePushBean;
    }

    /**
     * Same AlarmSet layout as setDeviceBean, but the credentials come from the stored no-account
     * keys (the OverSeas variants when overseas is true), with placeholder defaults if nothing is
     * stored.
     */
    public DevicePushBean setNoAccountDeviceBean(String serialNumber, boolean jPushOnOrOff, boolean overseas) {
        DevicePushBean devicePushBean = new DevicePushBean();
        devicePushBean.setT("AlarmSet");

        String regId = PushUtil.getPushToken(mContext);
        String pwd;
        String userName;
        if (overseas) {
            pwd = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                    .read("noAccountPasswordOverSeas", "YOUR_NO_ACCOUNT_PASSWORD_MD5");
            userName = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                    .read("noAccountUserNameOverSeas", "noaccount_default");
        } else {
            pwd = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                    .read("noAccountPassword", "YOUR_NO_ACCOUNT_PASSWORD_MD5");
            userName = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                    .read("noAccountUserName", "noaccount_default");
        }
        devicePushBean.setMi(regId);
        devicePushBean.setSn(serialNumber);//设备序列号
        devicePushBean.setAf(jPushOnOrOff + "");//报警开关
        devicePushBean.setU(userName);
        devicePushBean.setP(pwd);
        LogUtil.i(debug, LogUtil.wrapKeyValue("push", devicePushBean));
        return devicePushBean;
    }

    /**
     * Sends the stored call switch for each doorbell, defaulting to on. Non-doorbells are skipped,
     * and shares pass the same channel filter but need no alarm permission. Unlike the alarm
     * methods, this is not gated by the alarm setting.
     */
    public void doorbellCallSwitchSet(List<DeviceInfoBean> mDeviceInfoBeanList) {
        for (DeviceInfoBean bean : mDeviceInfoBeanList) {
            String sn = bean.getSn();
            boolean call = SharedXmlUtil.getInstance(CustomApplication.getInstance()).
                    read("doorbellCall" + bean.getDeviceID(), true);
            if (bean.isDoorbell()) {
                if (bean.isShare()) {
                    if (bean.isShareFromEZView()) continue;
                    //只处理通道号为0的分享设备
                    if (bean.getShareLimitBean() == null || bean.getShareLimitBean().getCh() != 0)
                        continue;
                    DoorbellSwitchBean callBean = setDoorbellCallSwitchBean(sn, call);

                    HttpDataModel.getInstance(mContext).doorbellSwitchSetAfterGet(callBean);
                } else {
                    DoorbellSwitchBean callBean = setDoorbellCallSwitchBean(sn, call);

                    HttpDataModel.getInstance(mContext).doorbellSwitchSetAfterGet(callBean);
                }

            }
        }
    }

    /**
     * 单个设备门铃通话设置
     *
     * @param bookMark
     * @param value
     * @param flag
     */
    public void doorbellCallSwitchSet(DeviceInfoBean bookMark, boolean value, boolean flag) {
        // flag chooses the result event: true posts DOORBELL_CALL_SWITCH_SET_MANUAL, false posts
        // DOORBELL_CALL_SWITCH_SET, both with the device ID. The doorbell type is not checked
        // here, and value is sent without being stored.
        String sn = bookMark.getSn();
        if (bookMark.isShare()) {
            if (bookMark.isShareFromEZView()) return;
            //只处理通道号为0的分享设备
            if (bookMark.getShareLimitBean() == null || bookMark.getShareLimitBean().getCh() != 0)
                return;
            DoorbellSwitchBean bean = setDoorbellCallSwitchBean(sn, value);
            if (flag) {
                HttpDataModel.getInstance(mContext).doorbellSwitchSet(bean,
                        new HttpHandler<String>(EventConstant.DOORBELL_CALL_SWITCH_SET_MANUAL,
                                String.class, bookMark.getDeviceID()));
            } else {
                HttpDataModel.getInstance(mContext).doorbellSwitchSet(bean,
                        new HttpHandler<String>(EventConstant.DOORBELL_CALL_SWITCH_SET,
                                String.class, bookMark.getDeviceID()));
            }
        } else {
            DoorbellSwitchBean bean = setDoorbellCallSwitchBean(sn, value);
            if (flag) {
                HttpDataModel.getInstance(mContext).doorbellSwitchSet(bean,
                        new HttpHandler<String>(EventConstant.DOORBELL_CALL_SWITCH_SET_MANUAL,
                                String.class, bookMark.getDeviceID()));
            } else {
                HttpDataModel.getInstance(mContext).doorbellSwitchSet(bean,
                        new HttpHandler<String>(EventConstant.DOORBELL_CALL_SWITCH_SET,
                                String.class, bookMark.getDeviceID()));
            }
        }
    }

    /**
     * 设置门铃通话开关bean
     *
     * @param deviceSN
     * @param isCallEnable 是否允许门铃通话呼叫
     * @return
     */
    public DoorbellSwitchBean setDoorbellCallSwitchBean(String deviceSN, boolean isCallEnable) {
        // Encodes the switch as AlarmConfig "CA:1" when enabled and "CA:0" when disabled, tied to
        // the device serial number and this phone's push token.
        String pushToken = PushUtil.getPushToken(mContext);

        DoorbellSwitchBean bean = new DoorbellSwitchBean();
        bean.setDeviceSN(deviceSN);
        bean.setMobileID(pushToken);
        if (isCallEnable) {
            bean.setAlarmConfig("CA:1");
        } else {
            bean.setAlarmConfig("CA:0");
        }

        return bean;
    }

    /**
     * 设置门铃移动侦测开关bean
     *
     * @param deviceSN
     * @param isMotionDetectEnable 是否开启门铃移动侦测报警
     * @return
     */
    public DoorbellSwitchBean setDoorbellMotionDetectSwitchBean(String deviceSN, boolean isMotionDetectEnable) {
        // Same layout as the call bean, with "MD:1" or "MD:0" as AlarmConfig; the
        // receiveDeviceAlarmSet paths use it for doorbells.
        String pushToken = PushUtil.getPushToken(mContext);

        DoorbellSwitchBean bean = new DoorbellSwitchBean();
        bean.setDeviceSN(deviceSN);
        bean.setMobileID(pushToken);
        if (isMotionDetectEnable) {
            bean.setAlarmConfig("MD:1");
        } else {
            bean.setAlarmConfig("MD:0");
        }

        return bean;
    }

}
