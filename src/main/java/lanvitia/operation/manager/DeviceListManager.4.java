package lanvitia.operation.manager;

import android.content.Context;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.MainActivity;

/**
 * Keeps the device list, the per-account cloud lists and the LAN discovery results. lock guards
 * mListDeviceInfoBean and the discovery list, and cloudLock guards mCloudDeviceInfoBean. Some
 * paths take lock while already holding cloudLock, so code that needs both must take them in that
 * order.
 */
public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

    private final static byte[] lock = new byte[0];
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    private static List<DeviceInfoBean> mListDeviceInfoBean;
    private static ChannelListManager mChannelListManager;
    public PlayerWrapper mPlayerWrapper;
    private List<DeviceInfoBean> mSearchDeviceBeans;
    private Map<String, List<DeviceInfoBean>> mCloudDeviceInfoBean;
    public static final byte[] cloudLock = new byte[0];

    /**
     * 是否存在含有SDK2的设备了
     *
     * @param list list
     * @return 是否
     */
    public boolean hasDevicesContainSDK2(List<DeviceInfoBean> list) {
        for (DeviceInfoBean bean : list) {
            // Returns true at the first device with media protocol 0. An empty list gives false.
            if (bean.getMediaProtocol() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在含有SDK3的设备了
     *
     * @param list list
     * @return 是否
     */
    public boolean hasDevicesContainSDK3(List<DeviceInfoBean> list) {
        for (DeviceInfoBean bean : list) {
            // Returns true at the first device with media protocol 1. An empty list gives false.
            if (bean.getMediaProtocol() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据分享设备ID 获得控制设备
     *
     * @param deviceInfoBean 分享设备
     * @return 设备
     */
    public DeviceInfoBean getShareControlDevice(DeviceInfoBean deviceInfoBean) {
        // A device with no control ID gives null without searching.
        if (deviceInfoBean.getBelongShareDeviceID() != null) {
            List<DeviceInfoBean> list = getAllDevicesBeans();
            for (DeviceInfoBean beanSp : list) {
                if (beanSp.getDeviceID().equals(deviceInfoBean.getBelongShareDeviceID())) {
                    return beanSp;
                }
            }
        }
        return null;
    }

    /**
     * 判断分享控制通道是否有多个分享设备在使用
     *
     * @param deviceInfoBean 分享设备
     * @return 是否
     */
    public boolean isShareControlUsedByOther(DeviceInfoBean deviceInfoBean) {
        boolean hasUser = false;
        DeviceInfoBean shareControl = getShareControlDevice(deviceInfoBean);
        if (shareControl != null) {
            List<DeviceInfoBean> list = getAllDevicesBeans();
            for (DeviceInfoBean beanSp : list) {
                // Only non-EZView share devices other than this one, pointing at the same control
                // device, count as users.
                if (beanSp.isShare() && !beanSp.isShareFromEZView()
                        && !beanSp.getDeviceID().equals(deviceInfoBean.getDeviceID())
                        && beanSp.getBelongShareDeviceID() != null
                        && beanSp.getBelongShareDeviceID().equals(shareControl.getDeviceID())) {
                    hasUser = true;
                    break;
                }
            }
        }
        return hasUser;
    }

    /**
     * 根据分享控制设备ID 获得所有使用的分享设备
     *
     * @param shareControlDeviceID 控制设备
     * @return 分享设备
     */
    public List<DeviceInfoBean> getShareShowDevices(String shareControlDeviceID) {
        List<DeviceInfoBean> listShowDevice = new ArrayList<>();
        List<DeviceInfoBean> list = getAllDevicesBeans();
        for (DeviceInfoBean beanSp : list) {
            // The result is a new list. It is empty when nothing matches.
            if (beanSp.isShare() && !beanSp.isShareFromEZView() && beanSp.getBelongShareDeviceID() != null
                    && beanSp.getBelongShareDeviceID().equals(shareControlDeviceID)) {
                listShowDevice.add(beanSp);
            }
        }
        return listShowDevice;
    }

    public void deleteDevice(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            synchronized (DeviceListManager.lock) {

                for (int i = 0; i < mListDeviceInfoBean.size(); i++) {
                    DeviceInfoBean bean = mListDeviceInfoBean.get(i);
                    // IDs are matched without regard to case, and only the first match is removed.
                    if (bean.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID())) {
                        mListDeviceInfoBean.remove(bean);
                        break;
                    }
                }
            }
            // Runs outside lock, and so does the recursive call below. Each call takes lock again
            // for its own removal.
            ChannelListManager.getInstance().deleteDevice(deviceInfoBean);
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                // The device has already been removed above. isShareControlUsedByOther also skips
                // its own ID, so only other share devices keep the control device alive.
                if (!isShareControlUsedByOther(deviceInfoBean)) {
                    DeviceInfoBean bean = getShareControlDevice(deviceInfoBean);
                    if (bean != null) {
                        // The control device is not a share device in the same sense, so the
                        // recursion goes one level and stops. If it were still shared, it would be
                        // kept.
                        deleteDevice(bean);
                    }
                }

            }
        }
    }

    /**
     * 登录所有的可视门铃设备
     */
    public void loginAllDoorbell() {
        LogUtil.i(true, "Doorbell Pro----loginAllDoorbell");
        String keyuserid = StringUtil.getUserId(CustomApplication.getInstance());
        if (keyuserid == null) {
            return;
        }
        List<DeviceInfoBean> listDevice = getDoorbellList(CustomApplication.getInstance());
        int deviceName = listDevice.size();
        // MainActivity.userID is checked again on every pass. The loop stops as soon as it is null
        // or differs from the stored user, so no logins are made for a user who has switched.
        for (int i = 0; i < deviceName && MainActivity.userID != null; i++) {
            boolean isLogin = true;
            if (!keyuserid.equalsIgnoreCase(MainActivity.userID)) {
                break;
            }
            DeviceInfoBean deviceInfoBean = listDevice.get(i);

            // Credentials come from the cloud-list entry. The doorbell flag and the login status
            // come from the matching entry in the device list.
            DeviceInfoBean device = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
            if (device != null && device.isDoorbell()) {
                // When the device's server differs from the current one, its details are fetched
                // from that server and a login is still attempted. Otherwise the device is logged
                // in only when its os flag is "true".
                if (HttpUrlConstant.VERSION_TYPE == 0 && !StringUtil.isEmpty(deviceInfoBean.getKi())
                        && !StringUtil.isEmpty(CustomApplication.serverAddress)
                        && !CustomApplication.serverAddress.equalsIgnoreCase(deviceInfoBean.getKi())) {
                    HttpDataModel.getInstance(CustomApplication.getInstance()).getSingleDeviceInfoByServerAddress(deviceInfoBean.getKi(), deviceInfoBean.getN(), deviceInfoBean.getDeviceID());
                } else if (!"true".equalsIgnoreCase(deviceInfoBean.getOs())) {
                    isLogin = false;
                }
                if (isLogin && device.getmLoginStatus() != 1) {
                    LogUtil.i(true, "Doorbell Pro----loginDeviceNow1111，n2 = " + deviceInfoBean.getN2());
                    loginDeviceNow(deviceInfoBean);
                }
            }
        }
    }

    /**
     * 编辑设备
     *
     * @param devInfo 设备
     */
    public void editDevice(final DeviceInfoBean devInfo) {
        if (devInfo == null) {
            return;
        }
        List<DeviceInfoBean> list = getAllDevicesBeans();
        boolean isNotCloudDevice = true;
        for (int i = 0; i < list.size(); i++) {
            final DeviceInfoBean infoBean = list.get(i);
            if (infoBean.getDeviceID().equalsIgnoreCase(devInfo.getDeviceID())) {
                infoBean.setN2(devInfo.getN2());
                if (infoBean.isShare() && !infoBean.isShareFromEZView() && infoBean.getShareLimitBean() != null) {
                    infoBean.getShareLimitBean().setChn(devInfo.getN2());
                }
                // A protocol change on a non-quick device, or an account change, needs a logout
                // and a new login. This work runs on a new thread. Clearing isNotCloudDevice stops
                // the ChannelListManager edit below from also running.
                if ((devInfo.getLastProtocol() != devInfo.getMediaProtocol() && !devInfo.isQuickDevice()) || devInfo.isAccountModify()) {
                    isNotCloudDevice = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (infoBean.isShare() && !infoBean.isShareFromEZView()) {
                                if (infoBean.getShareLimitBean() != null) {
                                    if (!DeviceListManager.getInstance().isShareControlUsedByOther(infoBean)) {
                                        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getShareControlDevice(infoBean);
                                        if (deviceInfoBean != null) {
                                            logoutSingleDevice(deviceInfoBean);
                                            deleteCacheInfo(deviceInfoBean.getDeviceID());
                                            deleteSingleCloudDeviceByDeviceID(deviceInfoBean.getDeviceID(), CustomApplication.getInstance());
                                            deleteDevice(deviceInfoBean);
                                        }
                                    }
                                    // The control device ID is the user ID, then N, then a fixed
                                    // marker, then the protocol. For example, user "u1", N "cam"
                                    // and protocol 1 give "u1camshareControlDeviceIDInfo1". Each
                                    // protocol therefore gets its own control device.
                                    String deviceID = MainActivity.userID + infoBean.getN() + "shareControlDeviceIDInfo" + devInfo.getMediaProtocol();
                                    infoBean.setBelongShareDeviceID(deviceID);
                                    // An existing control device for this ID is reused, and its
                                    // login session is copied to the share device. Only if none
                                    // exists is a new one created and logged in.
                                    DeviceInfoBean bean = getDeviceInfoBeanByDeviceID(deviceID);
                                    if (bean != null) {
                                        infoBean.setmLoginStatus(bean.getmLoginStatus());
                                        infoBean.setlUserID(bean.getlUserID());
                                        if (bean.getmLoginStatus() == 1) {
                                            if (bean.getByDVRType() == 1) {
                                                queryDeviceChannels(bean);
                                            } else {
                                                ChannelListManager.getInstance().updateChannel(bean, false, true);
                                            }
                                        }
                                    } else {
                                        DeviceInfoBean device = new DeviceInfoBean();
                                        device.updateCloudInfo(infoBean, false);
                                        device.setDeviceID(deviceID);
                                        device.setN2(device.getN());
                                        setDeviceInfo(device, true, infoBean.getMediaProtocol());
                                        infoBean.setmLoginStatus(device.getmLoginStatus());
                                        infoBean.setlUserID(device.getlUserID());
                                        checkDeviceList(device);
                                    }
                                }

                            } else {
                                // An account change logs out with the current protocol. A protocol
                                // change logs out with the previous protocol.
                                if (devInfo.isAccountModify()) {
                                    mPlayerWrapper.LogoutEx(infoBean.getMediaProtocol(), infoBean.getlUserID());
                                } else {
                                    mPlayerWrapper.LogoutEx(infoBean.getLastProtocol(), infoBean.getlUserID());
                                }
                                infoBean.setmLoginStatus(0);
                                infoBean.setlUserID(-1L);
                            }
                            // These are synced before loginDevice so the same edit does not
                            // trigger another logout and login.
                            devInfo.setLastProtocol(devInfo.getMediaProtocol());
                            devInfo.setAccountModify(false);
                            loginDevice(devInfo);
                        }
                    }).start();
                }
                break;
            }
        }
        // This is true for quick devices, for edits with no protocol or account change, and when
        // no device matches the ID.
        if (isNotCloudDevice) {
            ChannelListManager.getInstance().editDevice(devInfo);
        }
    }

    public int isNetWork(int type, long iUserID, int pkgNum, int pkgInterval, int ttl, String ip) {
        return mPlayerWrapper.SetNetworkDiagnosis(type, iUserID, pkgNum, pkgInterval, ttl, ip);
    }

    private long lastTimeEnd = 0L;

    public int upGradeDevice(DeviceInfoBean deviceInfoBean) {
        long iUserID = 0L;
        // With a null bean, user ID 0 is passed on.
        if (deviceInfoBean != null) {
            iUserID = getlUserIDByDeviceID(deviceInfoBean.getDeviceID());
        }
        return mPlayerWrapper.UpgradeNVR(iUserID);
    }

    public void startDiscovery() {
        // Results from an earlier search are cleared before new probes are sent, so the two sets
        // do not mix.
        clearDiscoveryDeviceList();
        isInitDiscovery();                                // 局域网查找需要
        startSendProbe();                                // 局域网查找需要
    }

    /* @bref 局域网查找需要的接口*/
    public boolean isInitDiscovery() {
        return mPlayerWrapper.isInitDiscovery();
    }

    public int startSendProbe() {
        return mPlayerWrapper.startSendProbe();
    }

    public List<DeviceInfoBean> getDiscoveryDeviceList() {
        synchronized (DeviceListManager.lock) {
            // This returns the live list, not a copy. The lock covers only reading the field.
            return mSearchDeviceBeans;
        }
    }

    public void clearDiscoveryDeviceList() {
        mSearchDeviceBeans.clear();
    }

    public void updateUnVMSInfo(DeviceInfoBean deviceInfoBean) {
        List<DeviceInfoBean> listDevice = getAllDevicesBeans();
        for (DeviceInfoBean deviceList : listDevice) {
            if (deviceInfoBean.getDeviceID().equals(deviceList.getDeviceID())) {
                // Demo devices are always stored with byDVRType 0, whatever value is passed in.
                if (deviceList.isDemoDevice()) {
                    deviceList.setByDVRType(0);
                } else {
                    deviceList.setByDVRType(deviceInfoBean.getByDVRType());
                }
                break;
            }
        }
    }

    public boolean isExecuteRefresh() {
        long startTimeRefresh = System.currentTimeMillis();
        // At most one refresh per second. The timestamp moves only when a refresh is allowed. If
        // the last allowed refresh was at 5000 ms, a call at 5600 returns false and a call at 6000
        // returns true.
        if ((startTimeRefresh - lastTimeEnd) < 1000L) {
            return false;
        } else {
            lastTimeEnd = startTimeRefresh;
        }
        return true;
    }

    public void updateDeviceList(List<DeviceInfoBean> listDeviceInfoBean) {
        for (int i = 0; i < listDeviceInfoBean.size(); i++) {
            DeviceInfoBean bean = listDeviceInfoBean.get(i);
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(bean.getDeviceID());
            // This return, and the demo one below, stop the whole loop, so later devices in the
            // list are not refreshed.
            if (deviceInfoBean == null) {
                LogUtil.e(true, "deviceInfoBean is null :" + bean.getN2());
                return;
            } else if (deviceInfoBean.isDemoDevice()) {
                LogUtil.e(true, "deviceInfoBean is demo");
                return;
            }
            // Only login type 1 devices that are logged in are refreshed. byDVRType 1 refreshes
            // the video channel details and 0 updates the channels.
            if (deviceInfoBean.getLoginType() == 1) {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    continue;
                }
                LogUtil.i(false, LogUtil.wrapKeyValue("refreshDeviceList go to refresh", deviceInfoBean));
                if (deviceInfoBean.isShare()) {
                    // Shares from EZView also refresh channel details for byDVRType 2, and they
                    // pass true as the second argument of updateChannel.
                    if (deviceInfoBean.isShareFromEZView()) {
                        if ((1 == deviceInfoBean.getByDVRType() || 2 == deviceInfoBean.getByDVRType())
                        ) {
                            refreshVideoChlDetailList(deviceInfoBean);
                        } else if (0 == deviceInfoBean.getByDVRType()) {
                            mChannelListManager.updateChannel(deviceInfoBean, true, true);
                        }
                    } else {
                        if (deviceInfoBean.getByDVRType() == 1) {
                            // Other shares with a share limit are skipped here. Their channels
                            // follow the control device.
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                refreshVideoChlDetailList(deviceInfoBean);
                            }
                        } else if (0 == deviceInfoBean.getByDVRType()) {
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                mChannelListManager.updateChannel(deviceInfoBean, false, true);
                            }
                        }
                    }
                } else {
                    if (deviceInfoBean.getByDVRType() == 1) {
                        refreshVideoChlDetailList(deviceInfoBean);
                    } else if (0 == deviceInfoBean.getByDVRType()) {
                        mChannelListManager.updateChannel(deviceInfoBean, false, true);
                    }
                }
                getDeviceTimeZone(deviceInfoBean);
            }
        }
    }

    // 刷新时 设备有可能是未登录成功的 需要把未登录成功的去掉
    public void updateTimeZoneAndDSTConfig(List<DeviceInfoBean> listDeviceInfoBean) {
        for (int i = 0; i < listDeviceInfoBean.size(); i++) {
            DeviceInfoBean bean = listDeviceInfoBean.get(i);
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(bean.getDeviceID());
            // This ends the loop in the same way as updateDeviceList.
            if (deviceInfoBean == null) {
                LogUtil.e(true, "deviceInfoBean is null :" + bean.getN2());
                return;
            } else if (deviceInfoBean.isDemoDevice()) {
                LogUtil.e(true, "deviceInfoBean is demo");
                return;
            }
            if (deviceInfoBean.getLoginType() == 1) {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    continue;
                }
                LogUtil.i(false, LogUtil.wrapKeyValue("refreshDeviceList go to refresh", deviceInfoBean));
                getDeviceTimeZone(deviceInfoBean);
            }
        }
    }


    public void deleteAllCloudDevice(Context context, boolean isClearCache) {
        // deleteDevice takes lock inside this block, which is the cloudLock-then-lock order that
        // other code must follow. The list stays in the map and is only emptied.
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    Iterator<DeviceInfoBean> iterator = listDevice.iterator();
                    while (iterator.hasNext()) {
                        DeviceInfoBean deviceInfoBean = iterator.next();
                        if (isClearCache) {
                            ChannelListManager.getInstance().deleteSingleDeviceThumbnail(deviceInfoBean.getDeviceID());
                            SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                            SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("motionDetectionjpushvip" + deviceInfoBean.getDeviceID());
                            deleteCacheInfo(deviceInfoBean.getDeviceID());
                            deleteCloudMediaProtocol(deviceInfoBean.getDeviceID());
                        }
                        ChannelListManager.getInstance().clearLastChannelByDeviceID(deviceInfoBean.getDeviceID());
                        // Runs for every device, whatever isClearCache is. A share device may also
                        // remove its control device from the device list through the recursion in
                        // deleteDevice.
                        deleteDevice(deviceInfoBean);
                    }
                    listDevice.clear();
                }

            }
        }
    }

    public void deleteSingleCloudDeviceByDeviceID(String deviceID, Context context) {
        synchronized (DeviceListManager.cloudLock) {

            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    // Only the first entry with this ID is removed.
                    for (int i = 0; i < listDevice.size(); i++) {
                        DeviceInfoBean beanSp = listDevice.get(i);
                        if (deviceID.equals(beanSp.getDeviceID())) {
                            listDevice.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void deleteSingleQuickDeviceByDeviceID(String deviceID) {
        synchronized (DeviceListManager.cloudLock) {
            // Quick devices share the cloud map under this fixed key.
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                for (int i = 0; i < listDevice.size(); i++) {
                    DeviceInfoBean beanSp = listDevice.get(i);
                    if (deviceID.equals(beanSp.getDeviceID())) {
                        listDevice.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public List<DeviceInfoBean> getCloudDeviceList(Context context) {

        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            // A missing list or a missing user ID both give an empty list, never null.
            if (listDevice == null || userID == null) {
                return new ArrayList<>();
            } else {
                // Returns a copy of the list, so callers can change it without touching the map.
                // The beans inside are shared.
                List<DeviceInfoBean> list = new ArrayList<>();
                list.addAll(listDevice);
                return list;
            }
        }
    }

    public List<DeviceInfoBean> getQuickDeviceList() {

        synchronized (DeviceListManager.cloudLock) {
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice == null) {
                return new ArrayList<>();
            } else {
                List<DeviceInfoBean> list = new ArrayList<>();
                list.addAll(listDevice);
                return list;
            }
        }
    }

    public List<DeviceInfoBean> getDoorbellList(Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice == null || userID == null) {
                return new ArrayList<>();
            } else {
                List<DeviceInfoBean> list = new ArrayList<>();
                // Only doorbell devices are copied. The result is a new list that shares the
                // beans.
                for (DeviceInfoBean infoBean : listDevice) {
                    if (infoBean.isDoorbell()) {
                        list.add(infoBean);
                    }
                }
                return list;
            }
        }
    }

    public void saveAllCloudDevices(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            // Without a user ID, nothing is saved.
            if (userID == null) {
                return;
            }
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            List<DeviceInfoBean> list = new ArrayList<>();
            // Quick devices are stored under "noaccount" by saveAllQuickDevices, so they are
            // dropped from the account list here.
            for (int i = 0; i < listDeviceInfoBean.size(); i++) {
                DeviceInfoBean bean = listDeviceInfoBean.get(i);
                if (!bean.isQuickDevice()) {
                    list.add(listDeviceInfoBean.get(i));
                }
            }
            if (listDevice != null) {
                if (listDevice.size() > 0) {
                    //将新添加设备设备从原来的列表中删除
                    List<DeviceInfoBean> listDevice1 = new ArrayList<>();
                    listDevice1.addAll(listDevice);

                    for (int i = 0; i < listDevice1.size(); i++) {
                        DeviceInfoBean bean1 = listDevice1.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            DeviceInfoBean deviceInfoBean3 = list.get(j);
                            if (bean1.getDeviceID().equalsIgnoreCase(deviceInfoBean3.getDeviceID())) {
                                listDevice1.remove(bean1);
                                // This steps back one so the entry that shifted into the removed
                                // slot is not skipped.
                                i -= 1;
                                break;
                            }
                        }
                    }
                    // For each device that is gone, its thumbnail, last channel, stored flags,
                    // cache and protocol are wiped, and it is deleted before the list is replaced.
                    for (DeviceInfoBean deviceInfoBean2 : listDevice1) {
                        ChannelListManager.getInstance().deleteSingleDeviceThumbnail(deviceInfoBean2.getDeviceID());
                        ChannelListManager.getInstance().clearLastChannelByDeviceID(deviceInfoBean2.getDeviceID());
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean2.getDeviceID() + "hasSetDst");
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("motionDetectionjpushvip" + deviceInfoBean2.getDeviceID());
                        deleteCacheInfo(deviceInfoBean2.getDeviceID());
                        deleteCloudMediaProtocol(deviceInfoBean2.getDeviceID());
                        deleteDevice(deviceInfoBean2);
                    }
                    listDevice.clear();
                }
                // The new list replaces the old one's contents, not the list object. References
                // that callers already hold stay valid.
                listDevice.addAll(list);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean1 = new ArrayList<>();
                listDeviceInfoBean1.addAll(list);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean1);
            }
        }
    }

    public void saveAllQuickDevices(List<DeviceInfoBean> listDeviceInfoBean) {
        synchronized (DeviceListManager.cloudLock) {
            List<DeviceInfoBean> listInfoBean = new ArrayList<>();
            for (int i = 0; i < listDeviceInfoBean.size(); i++) {
                DeviceInfoBean bean = listDeviceInfoBean.get(i);
                if (bean.isQuickDevice()) {
                    listInfoBean.add(listDeviceInfoBean.get(i));
                }
            }
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                // New devices are appended. Entries already there are kept, and entries with the
                // same ID are not removed.
                listDevice.addAll(listInfoBean);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean1 = new ArrayList<>();
                listDeviceInfoBean1.addAll(listInfoBean);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean1);
            }
        }
    }

    public void saveSingleCloudDevice(DeviceInfoBean deviceInfoBeanSp, Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    String deviceID = deviceInfoBeanSp.getDeviceID();
                    for (int i = 0; i < listDevice.size(); i++) {
                        DeviceInfoBean beanSp = listDevice.get(i);
                        // A matching entry is replaced, and the new device goes to the end of the
                        // list.
                        if (deviceID.equals(beanSp.getDeviceID())) {
                            listDevice.remove(i);
                            break;
                        }
                    }
                    listDevice.add(deviceInfoBeanSp);
                } else {
                    List<DeviceInfoBean> listDeviceInfoBean = new ArrayList<>();
                    listDeviceInfoBean.add(deviceInfoBeanSp);
                    mCloudDeviceInfoBean.put(userID, listDeviceInfoBean);
                }
            }
        }
    }


    public void saveSingleQuickDevice(DeviceInfoBean deviceInfoBean) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                String deviceID = deviceInfoBean.getDeviceID();
                // A matching entry is replaced at its own position. A new ID is inserted at the
                // front. For example, replacing the entry at index 2 in [a,b,c] keeps it at 2, and
                // a new d gives [d,a,b,c].
                int idIndex = 0;
                for (int i = 0; i < listDevice.size(); i++) {
                    DeviceInfoBean beanSp = listDevice.get(i);
                    if (deviceID.equals(beanSp.getDeviceID())) {
                        listDevice.remove(i);
                        idIndex = i;
                        break;
                    }
                }
                listDevice.add(idIndex, deviceInfoBean);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean = new ArrayList<>();
                listDeviceInfoBean.add(deviceInfoBean);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean);
            }
        }
    }


}
