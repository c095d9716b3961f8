package lanvitia.operation.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.CloudDeviceBean;
import lanvitia.model.bean.cloud.QuickDeviceBean;
import lanvitia.model.bean.custom.ChannelCacheBean;
import lanvitia.model.bean.custom.DeviceCacheBean;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.presenter.QuickDevicePresenter;

/**
 * Looks up, logs in and out, and caches the devices returned by getAllDevicesBeans, and posts
 * event-bus messages when login state changes.
 */
public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

    /**
     * Stays null until set elsewhere; deviceDoQuery calls execute on it directly.
     */
    public static ExecutorService mDeviceInfoQueryThreadExecutor = null;
    public PlayerWrapper mPlayerWrapper;
    private static ChannelListManager mChannelListManager;
    /**
     * A zero-length array used only as a monitor. It is static, so every instance serializes on
     * it.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Only the first case-insensitive match is logged out, on a new thread so the caller is not
     * blocked. A null deviceID matches nothing.
     */
    public void setDeviceOfflineBydeviceID(final String deviceID) {
        List<DeviceInfoBean> list = getAllDevicesBeans();
        if (list == null || list.size() <= 0) return;

        for (int i = 0; i < list.size(); i++) {
            final DeviceInfoBean deviceInfoBean = list.get(i);
            String deviceID2 = deviceInfoBean.getDeviceID();
            if (deviceID2.equalsIgnoreCase(deviceID)) {

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        logoutDevice(deviceInfoBean);
                    }
                };
                thread.start();
                break;
            }
        }
    }

    /**
     * Logs out cloud devices (login type 1) that are not quick devices, in one batch.
     */
    public void loginOutCloudDevice() {
        List<DeviceInfoBean> list = getAllDevicesBeans();
        if (list == null || list.size() <= 0) return;
        List<DeviceInfoBean> logoutList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfoBean deviceInfoBean = list.get(i);
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice()) {
                logoutList.add(deviceInfoBean);
            }
        }
        logoutDevice(logoutList);
    }

    public void logoutSingleDevice(DeviceInfoBean deviceInfoBean) {
        List<DeviceInfoBean> logoutList = new ArrayList<>();
        logoutList.add(deviceInfoBean);
        logoutDevice(logoutList);
    }

    /**
     * Returns -1 for every early exit, when another caller holds the device lock, and on the
     * quick-device path. Otherwise it returns the LoginEx code. The early checks run in order and
     * never touch the lock.
     */
    public int loginEquipment(DeviceInfoBean deviceInfoBean, boolean listen, boolean isshowLoading,boolean isAutoLogin) {
        int result = -1;

        //云视通共享财产权设备无需登陆
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
            copyInfoFromControlDevice(deviceInfoBean);
            return result;
        }
        //demo设备
        if (deviceInfoBean.isDemoDevice() && !listen) {
            return result;
        }
        //非独立共享设备，若是云视通物联设备直接返回
        if (deviceInfoBean.isVMSFromCloud() && !deviceInfoBean.isShare()) {
            return result;
        }
        //不是初始状态，直接返回
        if (deviceInfoBean.getmLoginStatus() != 0) {
            return result;
        }
        if (deviceInfoBean.getKi() != null && deviceInfoBean.getKi().equals(CustomApplication.serverAddress)) {
            if ("false".equalsIgnoreCase(deviceInfoBean.getOs())) {
                return result;
            }
        }

        // Both beans share the lock of the bean already in the device list, so two callers holding
        // different instances for the same device ID contend on one lock. tryLock does not wait: a
        // caller that loses simply returns -1 without logging in.
        DeviceInfoBean deviceInfoBean1 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBean1 != null) {
            deviceInfoBean.setLock(deviceInfoBean1.getLock());
        }

        //资源锁
        if (deviceInfoBean.getLock().tryLock()) {
            try {
                checkDeviceList(deviceInfoBean);
                //判断是否是快速设备，是则走快速设备的登陆逻辑
                if (deviceInfoBean.isQuickDevice()) {
                    QuickDevicePresenter presenter = new QuickDevicePresenter(CustomApplication.getInstance());
                    presenter.loginQuickDeviceNormal(deviceInfoBean);
                } else {
                    if (deviceInfoBean.getLoginType() == 1 &&
                            deviceInfoBean.isFirstLogin()) {
                        DeviceInfoBean deviceInfoBean2 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
                        // The first-login flag is cleared on the list bean before the retries run,
                        // so a later call takes the single-attempt path even if all three attempts
                        // here fail.
                        deviceInfoBean2.setFirstLogin(false);

                        //云设备首次登录，失败时最多重试3次
                        for (int i = 1; i <= 3; i++) {
                            result = mPlayerWrapper.LoginEx(deviceInfoBean, listen, new MutableLongBean(-1L), isshowLoading, isAutoLogin);
                            if (result == 0) {
                                break;
                            }
                        }
                    } else {
                        result = mPlayerWrapper.LoginEx(deviceInfoBean, listen, new MutableLongBean(-1L), isshowLoading, isAutoLogin);
                    }
                    // Runs for both success and failure codes, but not for quick devices, which
                    // return before this point.
                    onLoginDeviceEnd(deviceInfoBean, result, isshowLoading, isAutoLogin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    // unlock is wrapped separately so an exception from it is only printed and the
                    // method still returns result.
                    deviceInfoBean.getLock().unlock();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     *
     * @param deviceInfoBean 当前的分享设备
     * 从回控设备copy一些信息，包括IP，端口，在线状态，donvfType，通道列表
     */
    public void copyInfoFromControlDevice(DeviceInfoBean deviceInfoBean) {
        // Works on the list bean, not the argument. It copies only when the share has a share
        // limit, the control device has DVR type 1 and login status 1, and the share is still at
        // status 0. A Ch of 0 gives the control device's full channel count; any other Ch gives
        // one channel of type 0.
        DeviceInfoBean deviceInfoBean2 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBean2 != null && deviceInfoBean2.isShare() && !deviceInfoBean2.isShareFromEZView() && deviceInfoBean2.getShareLimitBean() != null) {
            //获取该分享设备的回控设备
            DeviceInfoBean controlDeviceinfoBean = getShareControlDevice(deviceInfoBean2);
            if (controlDeviceinfoBean != null && controlDeviceinfoBean.getByDVRType() == 1 && controlDeviceinfoBean.getmLoginStatus() == 1 &&
                    deviceInfoBean2.getmLoginStatus() == 0) {
                //获取回控设备的信息
                deviceInfoBean2.setsDevIP(controlDeviceinfoBean.getsDevIP());
                deviceInfoBean2.setwDevPort(controlDeviceinfoBean.getwDevPort());
                deviceInfoBean2.logInfo = controlDeviceinfoBean.logInfo;
                deviceInfoBean2.setmLoginStatus(controlDeviceinfoBean.getmLoginStatus());
                deviceInfoBean2.setlUserID(controlDeviceinfoBean.getlUserID());
                if (deviceInfoBean2.getShareLimitBean().getCh() == 0) {
                    deviceInfoBean2.setByIPChanNum(controlDeviceinfoBean.getByIPChanNum());
                    deviceInfoBean2.setByDVRType(controlDeviceinfoBean.getByDVRType());
                } else {
                    deviceInfoBean2.setByIPChanNum(1);
                    deviceInfoBean2.setByDVRType(0);
                }
                //回控登陆成功后，同时获取通道信息
                queryDeviceChannels(controlDeviceinfoBean);
                //回控登陆成功后，同时获取设备信息
                queryDeviceInfo(controlDeviceinfoBean);
            }
        }
    }

    //DVR登陆完成后回调,做后续处理
    public void onLoginDeviceEnd(DeviceInfoBean deviceInfoBean, int result, boolean isshowLoading, boolean isAutoLogin) {
        // All post-login bookkeeping is serialized on the shared static lock. mChannelListManager
        // is fetched lazily here, and checkShareChannelExist uses the field without fetching it,
        // so this method must have run at least once before that one.
        synchronized (lock) {
            if (mChannelListManager == null) {
                mChannelListManager = ChannelListManager.getInstance();
            }

            deviceInfoBean.setLastError(result);

            List<DeviceInfoBean> devices = getAllDevicesBeans();
            for (int i = 0, size = devices.size(); i < size; i++) {
                DeviceInfoBean deviceInfoBean2 = devices.get(i);
                String deviceId = deviceInfoBean2.getDeviceID();//设备id
                // The device ID match here is case-sensitive, unlike getDeviceInfoBeanByDeviceID,
                // which ignores case.
                if (deviceInfoBean.getDeviceID().equals(deviceId)) {//查询内存中的该设备

                    deviceInfoBean2.setLastError(deviceInfoBean.getLastError());
                    deviceInfoBean2.setHasReceivedLoginCallBack(true);
                    if (deviceInfoBean.isQuickDevice()) {
                        deviceInfoBean2.setsDevIP(deviceInfoBean.getsDevIP());
                        deviceInfoBean2.setwDevPort(deviceInfoBean.getwDevPort());
                        deviceInfoBean2.logInfo = deviceInfoBean.logInfo;
                    }

                    if (result == 0) { //登陆成功
                        // A share device with a share limit gets nothing here beyond lastError and
                        // the callback flag; it takes its state from its control device in
                        // copyInfoFromControlDevice.
                        if (deviceInfoBean2.isShare() && !deviceInfoBean2.isShareFromEZView()) {//独立的共享设备
                            //有共享限制的设备从回控设备拷贝获取一些信息，不做登陆处理
                            if (deviceInfoBean2.getShareLimitBean() == null) {
                                long userID = deviceInfoBean.getlUserID();
                                deviceInfoBean2.setmLoginStatus(1);
                                deviceInfoBean2.setlUserID(userID);
                                deviceInfoBean2.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                deviceInfoBean2.setByDVRType(deviceInfoBean.getByDVRType());
                                //查找出所有共享于这个回控设备的共享设备
                                List<DeviceInfoBean> list3 = getShareShowDevices(deviceInfoBean2.getDeviceID());
                                for (DeviceInfoBean info : list3) {
                                    info.setmLoginStatus(1);
                                    info.setlUserID(userID);
                                    if (info.getShareLimitBean() != null) {
                                        if (info.getShareLimitBean().getCh() == 0) {
                                            info.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                            info.setByDVRType(deviceInfoBean.getByDVRType());
                                        } else {
                                            info.setByIPChanNum(1);
                                            info.setByDVRType(0);
                                        }
                                    } else {
                                        info.setByIPChanNum(1);
                                        info.setByDVRType(0);
                                    }
                                }
                                if (deviceInfoBean2.getByDVRType() == 0) {
                                    mChannelListManager.updateChannel(deviceInfoBean, false, true);
                                } else if (deviceInfoBean2.getByDVRType() == 1) {
                                    queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                                }

                                // 40991 is posted once, then 40996 once for each share device now
                                // marked logged in.
                                EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));
                                for (DeviceInfoBean info : list3) {
                                    if (info.getmLoginStatus() == 1) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(40996, info));
                                    }
                                }
                                //获取设备信息
                                queryDeviceInfo(deviceInfoBean2);
                            }
                        } else {
                            long userID = deviceInfoBean.getlUserID();
                            deviceInfoBean2.setmLoginStatus(1);
                            deviceInfoBean2.setlUserID(userID);
                            // A demo device is forced to one channel of type 0 but still goes
                            // through the channel query.
                            if (deviceInfoBean2.isDemoDevice()) {
                                deviceInfoBean2.setByIPChanNum(1);
                                deviceInfoBean2.setByDVRType(0);
                                queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                            } else {
                                deviceInfoBean2.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                deviceInfoBean2.setByDVRType(deviceInfoBean.getByDVRType());

                                if (deviceInfoBean2.getByDVRType() == 0) {
                                    mChannelListManager.updateChannel(deviceInfoBean, true, true);
                                } else if (deviceInfoBean2.getByDVRType() == 1 || deviceInfoBean2.getByDVRType() == 2) {
                                    queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                                }

                                EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));

                                // 40997 and 40998 are posted only for a login that shows a loading
                                // indicator and is not automatic.
                                if (isshowLoading && !isAutoLogin) {
                                    if (deviceInfoBean.getByDVRType() == 1 || deviceInfoBean2.getByDVRType() == 2) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(40997, deviceInfoBean));
                                    }
                                    if (deviceInfoBean.getByDVRType() == 0) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(40998, deviceInfoBean));
                                    }
                                }
                                queryDeviceInfo(deviceInfoBean2);
                            }

                            // 40996 is posted after every successful login on this branch, demo
                            // devices included.
                            EventBusUtil.getInstance().post(new BaseMessageBean(40996, deviceInfoBean2));
                        }
                    } else {//登录失败
                        // On failure the device is taken offline first, then 40994 is posted with
                        // the list bean.
                        getInstance().offlineDeviceByDeviceID(deviceId);
                        EventBusUtil.getInstance().post(new BaseMessageBean(40994, deviceInfoBean2));
                    }
                    // The list bean is cached on both success and failure; only the first matching
                    // device is handled.
                    cacheDeviceInfo(deviceInfoBean2);
                    break;
                }
            }
        }
    }

    /**
     * Applies only to a control-type share (share, not from EZView, no share limit). When
     * channelCache is 0, every logged-in type-0 share with no channels is reset and its share is
     * cancelled. Otherwise a reset happens only when there is also no saved channel cache, and the
     * share is not cancelled. A reset sets status 0, user ID -1 and DVR type -1.
     */
    public void checkShareChannelExist(DeviceInfoBean deviceInfoBean, int channelCache) {
        // 判断共享，是否存在与该回控设备关联的通道数量为0的共享设备，有的话，将其登陆状态恢复初始
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            if (channelCache == 0) {
                List<DeviceInfoBean> list1 = getShareShowDevices(deviceInfoBean.getDeviceID());
                for (DeviceInfoBean info : list1) {
                    if (info.getByDVRType() == 0) {
                        if (info.getmLoginStatus() == 1) {//已登陆成功
                            //查看该设备是否有通道
                            List<ChannelInfoBean> list2 = mChannelListManager.getChannelInfoByDeviceID(info.getDeviceID());
                            if (list2.size() == 0) {
                                info.setmLoginStatus(0);
                                info.setlUserID(-1L);
                                info.setByDVRType(-1);
                                cacheDeviceInfo(info);
                                CloudDeviceUtil.cancelEquipmentShared(CustomApplication.getInstance(), info);
                            }
                        }
                    }
                }
            } else {
                List<DeviceInfoBean> list1 = getShareShowDevices(deviceInfoBean.getDeviceID());
                for (DeviceInfoBean info : list1) {
                    if (info.getByDVRType() == 0) {
                        if (info.getmLoginStatus() == 1) {//已登陆成功
                            // This is the same deviceID + "channelCache" key that
                            // getCacheChannelInfo reads and deleteCacheInfo removes.
                            String cacheJson = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read(info.getDeviceID() + "channelCache", null);
                            if (cacheJson == null) {//没有缓存
                                //查看该设备是否有通道
                                List<ChannelInfoBean> list2 = mChannelListManager.getChannelInfoByDeviceID(info.getDeviceID());
                                if (list2.size() == 0) {
                                    info.setmLoginStatus(0);
                                    info.setlUserID(-1L);
                                    info.setByDVRType(-1);
                                    cacheDeviceInfo(info);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //清除缓存信息
    public void deleteCloudMediaProtocol(String mMac) {
        //delete cache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "autoSDK");
        //多媒体协议
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "mediaProtocol");
    }
    //清除缓存
    public void deleteCacheInfo(String mMac) {
        //delete cache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "deviceCache");
        //channelCache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "channelCache");
        //localSort
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "localSortValue");
        //mixSort
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "mixSortValue");
    }

    //缓存device
    public void cacheDeviceInfo(DeviceInfoBean deviceInfoBean) {

        // 缓存云视通设备
        if (deviceInfoBean.getLoginType() == 1) {
            // Only the DVR type is cached, and only for cloud devices (login type 1). The share
            // refresh below still runs for other login types.
            DeviceCacheBean cacheBean = new DeviceCacheBean();
            cacheBean.setCacheDeviceType(deviceInfoBean.getByDVRType());

            Gson gson = new Gson();
            String json = gson.toJson(cacheBean);
            SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext()).write(deviceInfoBean.getDeviceID() + "deviceCache", json);
        }

        //判断共享，刷新一遍该共享设备所在设备下所有共享设备type字段
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            // Each listed share is cached by the same rule; recursion only goes deeper for entries
            // that also pass the share check above.
            List<DeviceInfoBean> list1 = getShareShowDevices(deviceInfoBean.getDeviceID());
            for (DeviceInfoBean info : list1) {
                cacheDeviceInfo(info);
            }
        }
    }

    /**
     * Returns early if the matching device is not a cloud device. If no device matches, the
     * channels are still cached and the share refresh is skipped.
     */
    public void cacheChannelInfo(String deviceID) {
        DeviceInfoBean deviceInfoBean = null;
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID1 = info.getDeviceID();
            if (deviceID1.equalsIgnoreCase(deviceID)) {
                if (info.getLoginType() != 1) {
                    return;
                }
                deviceInfoBean = info;
                break;
            }
        }
        ChannelListManager channelListManager = ChannelListManager.getInstance();
        channelListManager.cacheChannelInfo(deviceID);
        //判断共享，刷新一遍该共享设备所在设备下所有共享设备的通道缓存
        if (deviceInfoBean != null && deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            List<DeviceInfoBean> list1 = getShareShowDevices(deviceInfoBean.getDeviceID());
            for (DeviceInfoBean info : list1) {
                cacheChannelInfo(info.getDeviceID());
            }
        }
    }

    //获取channel缓存
    private void getCacheChannelInfo(DeviceInfoBean deviceInfoBean) {
        // Rebuilds channels from the saved JSON and posts 40992 once after all of them are added,
        // even when the list is empty. Without a cache, only doorbells get their channels created
        // here.
        String cacheJson = SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext()).read(deviceInfoBean.getDeviceID() + "channelCache", null);
        if (cacheJson != null) {
            LogUtil.i(true, "Device getCacheChannelInfo, cache");
            Type type = new TypeToken<List<ChannelCacheBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<ChannelCacheBean> cacheChannelInfoBeanList = gson.fromJson(cacheJson, type);
            for (ChannelCacheBean cacheBean : cacheChannelInfoBeanList) {
                ChannelInfoBean channelInfoBean = new ChannelInfoBean();
                channelInfoBean.setDeviceID(cacheBean.getCacheDeviceID());
                channelInfoBean.setVideoChlDetailInfoBean(cacheBean.getCacheVideoChlDetailInfoBean());
                channelInfoBean.setRealPlayStream(cacheBean.getCacheRealPlayStream());
                channelInfoBean.setPlayBackStream(cacheBean.getCachePlayBackStrean());
                channelInfoBean.setByDVRType(cacheBean.getCacheByDVRType());

                ChannelListManager channelListManager = ChannelListManager.getInstance();
                channelListManager.addChannel(channelInfoBean);
            }
            EventBusUtil.getInstance().post(new BaseMessageBean(40992, null));
        } else {
            LogUtil.i(true, "Device getCacheChannelInfo, create");
            if (deviceInfoBean != null && deviceInfoBean.isDoorbell()) {
                ChannelListManager channelListManager = ChannelListManager.getInstance();
                channelListManager.updateChannel(deviceInfoBean, false, false);
            }
        }
    }

    //获取设备信息
    public void queryDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // While a doorbell call is in progress, all device queries are skipped and only logged.
        if (deviceInfoBean.isDoorbell() && (DoorbellCallActivity.isCalling || CustomApplication.isHandleCalling)) {
            LogUtil.i(true, "Doorbell Pro: queryDeviceInfo, calling n2 = " + deviceInfoBean.getN2());
        } else {
            deviceDoQuery(deviceInfoBean);
        }
    }

    public void deviceDoQuery(DeviceInfoBean deviceInfoBean) {
        // Runs on the shared executor, which must be assigned before the first query. The version
        // query applies only to cloud devices of DVR type 0 or 1, and to shares only when they
        // come from EZView or have no share limit. Encode format and time zone are always queried.
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoBean.getLoginType() == 1 && (deviceInfoBean.getByDVRType() == 1 || deviceInfoBean.getByDVRType() == 0)) {
                    if (deviceInfoBean.isShare()) {
                        if (deviceInfoBean.isShareFromEZView()) {
                            CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                        } else {
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                            }
                        }
                    } else {
                        CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                    }
                }

                //获取编码格式
                MemoryManager.getInstance().queryEncodeFmt(deviceInfoBean);

                //获取设备时区
                getDeviceTimeZone(deviceInfoBean);
            }
        });
    }

    /**
     * Case-insensitive; returns the first match, or null.
     */
    public DeviceInfoBean getDeviceInfoBeanByDeviceID(String strDeviceID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID = info.getDeviceID();
            if (deviceID.equalsIgnoreCase(strDeviceID)) {
                return info;
            }
        }
        return null;
    }

    //获取门铃设备信息
    public DeviceInfoBean getDoorbellBySN(String sn) {
        // sn must not be null. Returns a doorbell the user owns, or a share-limited shared
        // doorbell; control-type shares and EZView shares are skipped.
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean deviceInfoBean = devices.get(i);
            String deviceSN = deviceInfoBean.getSn();
            if (sn.equalsIgnoreCase(deviceSN)) {
                LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 1111");
                if (deviceInfoBean.isDoorbell()) {
                    if (!deviceInfoBean.isShare()) {
                        LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 3333");
                        return deviceInfoBean;
                    }
                    if (!deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                        LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 2222");
                        return deviceInfoBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Case-sensitive match. Returns 0L when no device matches, which differs from the -1L that a
     * reset stores.
     */
    public long getlUserIDByDeviceID(String strDeviceID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID = info.getDeviceID();
            if (strDeviceID.equals(deviceID)) {
                return info.getlUserID();
            }
        }
        return 0L;
    }

    /**
     * When videoMatrixChannel is 0, the device's first channel is returned whatever its index.
     * Returns null when the device has no channels.
     */
    public ChannelInfoBean getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(String deviceID, int channelIndex, int videoMatrixChannel) {
        synchronized (lock) {
            List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfoBean info = channels.get(i);
                int channelIndex2 = info.getVideoChlDetailInfoBean().getDwChlIndex();
                if (videoMatrixChannel != 0) {
                    if (channelIndex2 == channelIndex) {
                        return info;
                    }
                } else {
                    return info;
                }

            }
        }

        return null;
    }

    public ChannelInfoBean getChannelInfoBeanByDeviceIDAndChannelIndex(String deviceID, int channelIndex) {
        synchronized (lock) {
            List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfoBean info = channels.get(i);
                int channelIndex2 = info.getVideoChlDetailInfoBean().getDwChlIndex();
                if (channelIndex == channelIndex2) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Cloud devices only; a null n2 returns null. Share-limited copies are skipped in favor of the
     * device that holds the login.
     */
    public DeviceInfoBean getDeviceInfoBeanByN(String n2) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (DeviceInfoBean info : devices) {
            if (info.getLoginType() == 1) {
                if (n2 != null && info.getN() != null && n2.equals(info.getN())) {
                    if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                        continue;//有共享限制的设备跳过
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Quick devices only, matched on activation code; share-limited copies are skipped.
     */
    public DeviceInfoBean getDeviceInfoBeanByRegCode(String regCode) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (DeviceInfoBean info : devices) {
            if (info.isQuickDevice()) {
                if (regCode != null && info.getActiveCode() != null && regCode.equals(info.getActiveCode())) {
                    if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                        continue;//有共享限制的设备跳过
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Share-limited devices are skipped because they copy their control device's user ID, so the
     * control device is the one returned.
     */
    public DeviceInfoBean getDeviceInfoBeanByUserID(long lUserID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            if (info.getlUserID() == lUserID) {
                if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                    continue;//有共享限制的设备跳过
                }
                return info;
            }
        }
        return null;
    }

    /**
     * A Gson round trip, so only fields whose JSON names match CloudDeviceBean carry over, and the
     * result is a new object.
     */
    public CloudDeviceBean changeToCloudDeviceBean(DeviceInfoBean device) {
        Gson gson = new Gson();
        String json = gson.toJson(device);
        CloudDeviceBean cloudDeviceBean = gson.fromJson(json, CloudDeviceBean.class);
        return cloudDeviceBean;
    }

    /**
     * Same round trip into QuickDeviceBean; fields with no matching name are dropped.
     */
    public QuickDeviceBean changeToQuickDeviceBean(DeviceInfoBean device) {
        Gson gson = new Gson();
        String json = gson.toJson(device);
        QuickDeviceBean quickDeviceBean = gson.fromJson(json, QuickDeviceBean.class);
        return quickDeviceBean;
    }
}
