package lanvitia.operation.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.SdkLoginNatInfoBean;
import lanvitia.model.bean.jni.DevLoginCBInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.DoorbellCallActivity;

/**
 * 设备存储管理类
 */
public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {
    //登录回调信息,key：deviceID
    private static Map<String, DevLoginCBInfoBean> mDevLoginCBInfoMap;

    //线程池
    public static ExecutorService mDeviceInfoQueryThreadExecutor = null;
    /**
     * Zero-length array used only as a monitor for device list and handle changes.
     */
    public static final byte[] cloudLock = new byte[0];


    public PlayerWrapper mPlayerWrapper;  //SDKhandle wrapper

    /**
     * Key is the user ID, value is that user's logged-in devices; guarded by cloudLock in
     * autoSortDevice.
     */
    private Map<String, List<DeviceInfoBean>> mCloudDeviceInfoBean;// 已登录的设备列表  key-value: userId-deviceList

    //通过注册码进行快速设备登录
    public int loginByRegCode(DeviceInfoBean deviceInfoBean, boolean supportSdk2) {
        // The wrapper is created on first use.
        if (mPlayerWrapper == null) {
            mPlayerWrapper = new PlayerWrapper();
        }

        // An already logged-in device returns -1 without calling the SDK.
        if (deviceInfoBean.getmLoginStatus() == 1) {
            LogUtil.e(true, "已登录：" + deviceInfoBean.getN2());
            return -1;
        }

        String noAccountPassword = "";
        String noAccountUserName = "";
        // A service address containing the overseas service selects the overseas no-account
        // credential keys.
        if (deviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true))) {
            noAccountPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPasswordOverSeas", "YOUR_NO_ACCOUNT_PASSWORD");
            noAccountUserName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserNameOverSeas", "noaccount_default");
        } else {
            noAccountPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPassword", "YOUR_NO_ACCOUNT_PASSWORD");
            noAccountUserName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserName", "noaccount_default");
        }

        boolean isSupportFastLAPI = false;
        if (SDKUtil.supportFastLAPI(deviceInfoBean.getSt(), deviceInfoBean.getSv(), deviceInfoBean.isDoorbell())) {
            deviceInfoBean.setSupportFastLAPI(true);
            isSupportFastLAPI = true;
        }

        // parseInt throws NumberFormatException for non-numeric text; it only runs on a non-empty
        // value.
        if (deviceInfoBean.getDvt() != null && !deviceInfoBean.getDvt().isEmpty()) {
            deviceInfoBean.setByDVRType(Integer.parseInt(deviceInfoBean.getDvt()));
        }
        LogUtil.i(true, "dvt:" + deviceInfoBean.getDvt() + "  byDVRType:" + deviceInfoBean.getByDVRType());

        int ret = mPlayerWrapper.LoginByRegCode(
                deviceInfoBean.getQuickDeviceService(),
                deviceInfoBean.getActiveCode(),
                noAccountPassword,
                noAccountUserName,
                deviceInfoBean.getsUserName(),
                deviceInfoBean.getsPassword(),
                deviceInfoBean,
                isSupportFastLAPI);
        // The login status always mirrors the result: 1 on 0, otherwise 0.
        if (ret == 0) {
            deviceInfoBean.setmLoginStatus(1);
        } else {
            LogUtil.e(true, "quick device login failed, sn = " + deviceInfoBean.getSn());
            deviceInfoBean.setmLoginStatus(0);
        }
        return ret;
    }

    /**
     * module：    get Device TimeZone
     */
    public void getDeviceTimeZone(@NonNull DeviceInfoBean deviceInfoBean) {
        // Runs on mDeviceInfoQueryThreadExecutor, which must be assigned before this is called.
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // These devices and limited shares are skipped; nothing is queried for them.
                if (deviceInfoBean.getByDVRType() == 0 && deviceInfoBean.isSupportCloudPlayBack()) {
                    return;
                }
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                    return;
                }

                // Type 2 is queried through the SDK on the existing handle. Every other type is
                // queried over HTTP at IP:port.
                if (deviceInfoBean.getByDVRType() == 2) {
                    //vms设备
                    mPlayerWrapper.VMSGetSystemTimeCfg(deviceInfoBean.getlUserID(), deviceInfoBean);
                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + deviceInfoBean.getTimeZone());
                } else {
                    // A null IP or port -1 means the address is unusable, and only an error is
                    // logged.
                    if (deviceInfoBean.getsDevIP() != null && deviceInfoBean.getwDevPort() != -1) {
                        String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort();

                        LogUtil.i(true, url);

                        // Time zone and DST are two independent requests. Each callback updates
                        // only its own field, and they may complete in either order.
                        LAPIAsyncTask.getInstance().doGet(url + HttpUrlConstant.LAPI_TIME, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JsonObject rootObj = new JsonParser().parse(s).getAsJsonObject();
                                    JsonElement response = rootObj.get("Response");
                                    JsonElement data = response.getAsJsonObject().get("Data");
                                    String timeZone = data.getAsJsonObject().get("TimeZone").getAsString();
                                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + timeZone);
                                    deviceInfoBean.setTimeZone(timeZone);
                                    // For shares not from EZView without a share limit, the value
                                    // is also copied to every shown device with the same device
                                    // ID.
                                    if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                                        List<DeviceInfoBean> deviceInfoBeanList = getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                                        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
                                            deviceInfoBean1.setTimeZone(timeZone);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                LogUtil.e(true, deviceInfoBean.getN2() + " getDeviceTimeZone fail:  " + errorCode);
                            }
                        });

                        LAPIAsyncTask.getInstance().doGet(url + HttpUrlConstant.LAPI_DST, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JsonObject rootObj = new JsonParser().parse(s).getAsJsonObject();
                                    JsonElement response = rootObj.get("Response");
                                    JsonElement data = response.getAsJsonObject().get("Data");
                                    DSTBean dstBean = new DSTBean();
                                    dstBean.enableDST = data.getAsJsonObject().get("Enabled").getAsInt();
                                    dstBean.startMonth = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("Month").getAsInt();
                                    dstBean.startWeekInMonth = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("WeekNum").getAsInt();
                                    dstBean.startDayInWeek = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("WeekDay").getAsInt();
                                    dstBean.startHourInDay = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("Hour").getAsInt();
                                    dstBean.endMonth = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("Month").getAsInt();
                                    dstBean.endWeekInMonth = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("WeekNum").getAsInt();
                                    dstBean.endDayInWeek = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("WeekDay").getAsInt();
                                    dstBean.endHourInDay = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("Hour").getAsInt();
                                    dstBean.offsetTime = data.getAsJsonObject().get("DSTBias").getAsInt();
                                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + dstBean.toString());
                                    deviceInfoBean.setDst(dstBean);
                                    if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                                        List<DeviceInfoBean> deviceInfoBeanList = getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                                        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
                                            deviceInfoBean1.setDst(dstBean);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                LogUtil.e(true, Integer.valueOf(errorCode));
                            }
                        });

                    } else {
                        LogUtil.e(true, "ip port 无效");
                    }
                }
            }
        });
    }

    public void setDSTConfig(DeviceInfoBean deviceInfoBean, DSTBean dstBean) {
        // Only logged-in devices are configured; null is ignored.
        if (deviceInfoBean == null || deviceInfoBean.getmLoginStatus() != 1) {
            return;
        }
        // Protocol 1 reuses the existing handle. A successful set clears the "hasSetDst" flag; a
        // failure leaves it.
        if (deviceInfoBean.getMediaProtocol() == 1) {
            int ret = mPlayerWrapper.setDSTConfig(deviceInfoBean.getlUserID(), dstBean);
            if (ret == 0) {
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
            }
            return;
        }
        // Other protocols log in to the cloud with a temporary handle. The first try is immediate,
        // then one every 60 s until the login returns 0. After that the DST is set once, the
        // temporary handle is logged out and the timer is cancelled. The flag is cleared only if
        // the set returns 0.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final MutableLongBean retBean = new MutableLongBean(-1L);
                Gson extraParame = null;
                SdkLoginNatInfoBean sdkLoginNatInfoBean = mPlayerWrapper.getSdkLoginNatInfoBean(deviceInfoBean);
                int ret = mPlayerWrapper.SDK3LoginCloud(deviceInfoBean, sdkLoginNatInfoBean, retBean);
                if (ret == 0) {
                    extraParame = new Gson();
                    int ret1 = mPlayerWrapper.setDSTConfig(retBean.getValue(), dstBean);
                    if (ret1 == 0) {
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                    }
                    mPlayerWrapper.LogoutEx(1, retBean.getValue());
                    timer.cancel();
                }
            }
        }, 0L, 1000L * 60);
    }

    /**
     * 强制切换到stun地址，替换登录句柄
     */
    public void turn2stun(DevLoginCBInfoBean devLoginCBInfoBean) {
        // tryLock does not wait. If another thread is already switching this callback bean, this
        // call is skipped (see the else branch), not queued.
        if (devLoginCBInfoBean.getLock().tryLock()) {
            try {
                LogUtil.i(true, "turn2stun n:" + devLoginCBInfoBean.getSzName() + " newLoginHandle:" + devLoginCBInfoBean.getLpUserID());
                DeviceInfoBean deviceInfoBean;
                // Lookup order: device ID first, then registration code for no-account logins,
                // then by name. A null result only logs.
                if (devLoginCBInfoBean.getDeviceID()!=null){
                    LogUtil.d(true,"getDeviceInfoBeanByDeviceId DeviceId:"+devLoginCBInfoBean.getDeviceID());
                    deviceInfoBean = getDeviceInfoBeanByDeviceID(devLoginCBInfoBean.getDeviceID());
                }else if (devLoginCBInfoBean.getIsNoAccount() == 1) {
                    deviceInfoBean = getDeviceInfoBeanByRegCode(devLoginCBInfoBean.getSzName());
                } else {
                    deviceInfoBean = getDeviceInfoBeanByN(devLoginCBInfoBean.getSzName());
                }
                if (deviceInfoBean != null) {
                    boolean isInRealState = RealPlayChannelManager.getInstance().isDeviceInPlay(deviceInfoBean.getDeviceID());
                    boolean isInPlayBackState = PlayBackChannelManager.getInstance().isDeviceInPlay(deviceInfoBean.getDeviceID());
                    // The doorbell call is matched on device ID, ignoring case.
                    boolean isDoorbellCalling = DoorbellCallActivity.isCalling && deviceInfoBean.getDeviceID().equalsIgnoreCase(DoorbellCallActivity.deviceID);
                    //不在实况、回放、门铃呼叫和语音对讲时才切换
                    if (!isInPlayBackState && !isInRealState && !isDoorbellCalling && deviceInfoBean.getVoiceTalkingHandle() == -1) {

                        int sdkType = deviceInfoBean.getMediaProtocol();
                        // No-account logins are always logged out through sdkType 1, whatever the
                        // device's media protocol.
                        if (devLoginCBInfoBean.getIsNoAccount() == 1){
                            sdkType = 1;
                        }
                        // The old handle is saved before it is overwritten so it can be logged out
                        // once the new handle is in place.
                        long oldLoginHandle = deviceInfoBean.getlUserID();
                        // Handle, IP, port, logInfo and P2P type are replaced together under
                        // cloudLock, so code holding the same lock never sees a mix of old and new
                        // values.
                        synchronized (cloudLock) {
                            deviceInfoBean.setlUserID(devLoginCBInfoBean.getLpUserID());
                            deviceInfoBean.setsDevIP(devLoginCBInfoBean.getSzDevIP());
                            deviceInfoBean.setwDevPort(devLoginCBInfoBean.getDwDevPort());
                            deviceInfoBean.logInfo = devLoginCBInfoBean.getLogInfo();
                            deviceInfoBean.setP2PType(1);
                            LogUtil.i(true, "SMBLOGIN 替换完成 " + devLoginCBInfoBean.getSzName());
                        }
                        PlayerWrapper playerWrapper = new PlayerWrapper();
                        if (sdkType == 1) {
                            // The device type is set on the new handle before the old one is
                            // logged out.
                            playerWrapper.SetDeviceType(devLoginCBInfoBean.getLpUserID(), deviceInfoBean.getByDVRType());
                        }

                        int ret = playerWrapper.LogoutEx(sdkType, oldLoginHandle);
                        LogUtil.i(true, "登出结束 ret:" + ret + " n:" + devLoginCBInfoBean.getSzName() + " oldLoginHandle:" + oldLoginHandle + " sdkType:" + sdkType);
                        // A finished switch drops its pending entry. Beans without a device ID are
                        // never stored here, so there is nothing to remove for them.
                        if (devLoginCBInfoBean.getDeviceID()!=null){
                            mDevLoginCBInfoMap.remove(devLoginCBInfoBean.getDeviceID());
                        }
                    } else {
                        String deviceID = deviceInfoBean.getDeviceID();
                        devLoginCBInfoBean.setDeviceID(deviceID);
                        mDevLoginCBInfoMap.put(deviceID, devLoginCBInfoBean);
                        LogUtil.i(true, "SMBLOGIN 在实况回放或语音对讲，暂不切换");
                    }
                } else {
                    LogUtil.e(true, "deviceInfoBean is null!  " + devLoginCBInfoBean.getSzName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Any exception from unlock is caught so it cannot escape the method.
                    devLoginCBInfoBean.getLock().unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.w(true, "已经在切换中，本次触发略过：" + devLoginCBInfoBean.getSzName());
        }

    }

    public DevLoginCBInfoBean getDevLoginCBInfoBeanByDeviceID(String deviceID){
        return mDevLoginCBInfoMap.get(deviceID);
    }

    public void turn2stun(String deviceID) {
        LogUtil.i(true, "turn2stun deviceID:" + deviceID);
        DevLoginCBInfoBean devLoginCBInfoBean = mDevLoginCBInfoMap.get(deviceID);
        if (devLoginCBInfoBean != null) {
            turn2stun(devLoginCBInfoBean);
        }
    }

    public void turn2stunALL() {
        LogUtil.i(true, "turn2stunALL size:" + mDevLoginCBInfoMap.size());
        if (mDevLoginCBInfoMap.size()==0){
            return;
        }
        Collection<DevLoginCBInfoBean>  devLoginCBInfoBeans = mDevLoginCBInfoMap.values();
        for (DevLoginCBInfoBean devLoginCBInfoBean : devLoginCBInfoBeans) {
            if (devLoginCBInfoBean != null) {
                turn2stun(devLoginCBInfoBean);
            }
        }
    }

    /**
     * 设备登出时，要检查是否进行切换，若已切换，则需要登出切换后的句柄
     */
    public void logoutTurn(int sdkType,String deviceID) {
        LogUtil.i(true, "logoutTurn deviceID:" + deviceID);
        DevLoginCBInfoBean devLoginCBInfoBean = mDevLoginCBInfoMap.get(deviceID);
        if (devLoginCBInfoBean != null) {
            // Switching first means turn2stun logs out the device's old handle. The stun handle is
            // then logged out here, so neither handle is left open. The entry is removed even if
            // turn2stun deferred the switch.
            turn2stun(devLoginCBInfoBean);              //先切换
            PlayerWrapper playerWrapper = new PlayerWrapper();   //再登出
            playerWrapper.LogoutEx(sdkType, devLoginCBInfoBean.getLpUserID());
            mDevLoginCBInfoMap.remove(deviceID);
        }
    }

    /**
     * 登出stun登录句柄
     */
    public void logoutStun(long luserID) {
        LogUtil.i(true, "logoutStun luserID:" + luserID);
        if (mDevLoginCBInfoMap.size()==0){
            return;
        }
        // An explicit iterator lets matching entries be removed while walking. Every entry holding
        // this handle is removed and logged out with sdkType 1.
        Iterator<Map.Entry<String,DevLoginCBInfoBean>> iterator = mDevLoginCBInfoMap.entrySet().iterator();
        while(iterator.hasNext()) {
            DevLoginCBInfoBean loginCBInfoBean = iterator.next().getValue();
            if (loginCBInfoBean != null && luserID == loginCBInfoBean.getLpUserID()) {
                iterator.remove();
                PlayerWrapper playerWrapper = new PlayerWrapper();
                playerWrapper.LogoutEx(1, loginCBInfoBean.getLpUserID());
            }
        }
    }

    /**
     * 排序设备
     */
    public void autoSortDevice() {
        List<DeviceInfoBean> tempDevices = new ArrayList<>();
        List<DeviceInfoBean> tempCheckNewDevices = new ArrayList<>();
        tempDevices.addAll(getCloudDeviceList(CustomApplication.getInstance()));
        if (tempDevices.size() > 0) {
            for (DeviceInfoBean deviceInfoBean : tempDevices) {
                // Shared devices not from EZView and without a share limit keep their current
                // position.
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                    continue;
                }

                DeviceInfoBean tempDeviceInfo = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
                // Integer.MAX_VALUE marks a device without a saved cloud position, as set by
                // setDeviceSort when not logged in to the cloud. Such devices are moved in front
                // of the others.
                if (tempDeviceInfo != null && tempDeviceInfo.getMixSortValue() == Integer.MAX_VALUE) {
                    tempCheckNewDevices.add(tempDeviceInfo);
                }
            }
            checkNewCloudAddAndSort(tempCheckNewDevices);
        }

        synchronized (cloudLock) {
            String userID = StringUtil.getUserId(CustomApplication.getInstance());
            List<DeviceInfoBean> tempDevice = mCloudDeviceInfoBean.get(userID);
            if (tempDevice != null) {
                deviceSort(tempDevice, true);
            }
        }
    }

    /**
     * 设备重排序
     */
    public void deviceSort(List<DeviceInfoBean> beanList, boolean isSortCloud) {

        if (isSortCloud) {
            Collections.sort(beanList, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {

                    // Ascending by mixSortValue. Ties fall back to localSortValue only when both
                    // devices are quick devices or loginType 0. Collections.sort is stable, so
                    // other ties keep their list order.
                    int value = o1.getMixSortValue() - o2.getMixSortValue();        //按云端的大小排列
                    if (value == 0 && (o1.isQuickDevice() || o1.getLoginType() == 0) && (o2.isQuickDevice() || o2.getLoginType() == 0)) {
                        //云端排序相同且均为快速设备或loginType为0的设备时，按照本地排列大小排序
                        value = o1.getLocalSortValue() - o2.getLocalSortValue();
                    }
                    return value;
                }
            });
        } else {
            Collections.sort(beanList, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
                    // Sorted by local position only.
                    return o1.getLocalSortValue() - o2.getLocalSortValue();
                }
            });
        }
    }


    /**
     * 保存设备排序值到SharedXml，同时更新设备的排序值
     */
    public void setDeviceSort(Context context, List<DeviceInfoBean> infoBeans) {
        // When logged in to the cloud, each device's index in infoBeans becomes its mixSortValue.
        // Local positions are then numbered 0, 1, 2… over sortedList only. Example: [X loginType 1
        // non-quick, Y quick, Z loginType 0] gives mix values 0, 1, 2 and local values Y=0, Z=1.
        // When not logged in, only quick and loginType 0 devices are kept, and their mix value is
        // reset to Integer.MAX_VALUE.
        boolean isLoginCloud = SharedXmlUtil.getInstance(context).read("islogin", false);
        List<DeviceInfoBean> sortedList = new ArrayList<>();
        for (int i = 0; i < infoBeans.size(); i++) {
            DeviceInfoBean deviceInfoBean = infoBeans.get(i);
            // The manager's own bean is preferred so the new values land on the instance the
            // device list holds. The passed bean is used when none is found.
            DeviceInfoBean tempDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
            if (tempDeviceInfoBean != null) {
                deviceInfoBean = tempDeviceInfoBean;
            }

            if (isLoginCloud) {
                if (deviceInfoBean.getLoginType() == 1) {
                    if (deviceInfoBean.isQuickDevice()) {
                        SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                        deviceInfoBean.setMixSortValue(i);
                        sortedList.add(deviceInfoBean);
                    } else {
                        SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                        deviceInfoBean.setMixSortValue(i);
                    }
                } else {
                    SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                    deviceInfoBean.setMixSortValue(i);
                    sortedList.add(deviceInfoBean);
                }
            } else {
                if (deviceInfoBean.isQuickDevice() || deviceInfoBean.getLoginType() == 0) {
                    SharedXmlUtil.getInstance(context).delete(deviceInfoBean.getDeviceID() + "mixSortValue");
                    deviceInfoBean.setMixSortValue(Integer.MAX_VALUE);
                    sortedList.add(deviceInfoBean);
                }
            }
            LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceInfoBean.getMixSortValue() + "----name = " + deviceInfoBean.getN2());
        }

        for (int i = 0; i < sortedList.size(); i++) {
            DeviceInfoBean deviceInfoBean = sortedList.get(i);

            SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "localSortValue", i);
            deviceInfoBean.setLocalSortValue(i);
        }
    }


    public void checkNewCloudAddAndSort(List<DeviceInfoBean> tempDevices) {
        if (tempDevices.size() == 0) {
            return;
        }
        // Reversing makes the first listed device get the lowest value. With a current minimum of
        // 5 and new devices A, B, C: C gets 4, B 3, A 2. They then sort ahead of all existing
        // devices in their original order. The caller's list is reordered in place.
        Collections.reverse(tempDevices);
        int mixSortValueCloud = getMinMixSortValue() - 1;
        for (DeviceInfoBean tempDevice : tempDevices) {
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(tempDevice.getDeviceID());
            if (deviceInfoBean != null) {
                LogUtil.i(true, "deviceSort, checkNewAddAndSort, mixSortValue = " + mixSortValueCloud + "----name = " + deviceInfoBean.getN2());
                deviceInfoBean.setMixSortValue(mixSortValueCloud);
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(deviceInfoBean.getDeviceID() + "mixSortValue", mixSortValueCloud);

                mixSortValueCloud--;
            }
        }
    }

    public void checkNewQuickAddAndSort(List<DeviceInfoBean> tempDevices) {
        if (tempDevices.size() == 0) {
            return;
        }
        // No reversal here. With a minimum of 5 and A, B, C: A gets 4, B 3, C 2, so the last
        // listed device sorts first.
        int localSortValue = getMinLocalSortValue() - 1;
        for (DeviceInfoBean tempDevice : tempDevices) {
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(tempDevice.getDeviceID());
            if (deviceInfoBean != null) {
                LogUtil.i(true, "deviceSort, checkNewAddAndSort, localSortValue = " + localSortValue + "----name = " + deviceInfoBean.getN2());
                deviceInfoBean.setLocalSortValue(localSortValue);
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(deviceInfoBean.getDeviceID() + "localSortValue", localSortValue);
                localSortValue--;
            }
        }
        deleteMixSortValueLocal();
    }

}
