/*
 * Collects usage statistics in static state and stores them as JSON in shared preferences.
 * creatP2PType must run first, to create the three per-connection-type counters. updateP2Ptype
 * then increments those counters by device type after each cloud login. userMessageColection reads
 * the counters together with the foreground time and a fresh device count, and saveUserMessage
 * serialises that bean with Gson. isSendUserInfo compares the foreground time and the last device
 * count against limits saved in a separate preferences file. All fields are static, so every
 * caller shares one set of counters.
 */
package lanvitia.view.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lanvitia.model.bean.cloud.StunTypeInfo;
import lanvitia.model.bean.cloud.TrunTypeInfo;
import lanvitia.model.bean.cloud.UpnpTypeInfo;
import lanvitia.model.bean.custom.UserMessageCollectionBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.PushUtil;

@SuppressFBWarnings(value = "MS_CANNOT_BE_FINAL")
public class UserInfoCollectionPresenter {

    /**
     * Null until creatP2PType runs; updateP2Ptype and userMessageColection dereference these
     * without a check.
     */
    private static StunTypeInfo stunTypeInfo = null;
    private static TrunTypeInfo trunTypeInfo = null;
    private static UpnpTypeInfo upnpTypeInfo = null;
    private static String deviceInformationStr = null;
    private static UserInfoCollectionPresenter serInfoCollectionPresenter = null;
    /**
     * Empty array used only as a monitor for getInstance and creatP2PType.
     */
    private static byte[] lock = new byte[0];
    /**
     * Total devices from the last deviceInformationCollection call; isSendUserInfo reads it.
     */
    private static int deviceSumNum = 0;
    public static long foreRunAPPTime = 0;// app前台运行的总时间 秒
    /**
     * Wall-clock mark in milliseconds from which userMessageColection measures foreground time.
     */
    public static long startRunTimeFromBackToFore;
    /**
     * Compile-time true, so every Log.d call here runs.
     */
    private static final boolean debug = true;

    private UserInfoCollectionPresenter(Context context) {

    }

    /**
     * Returns null only when no instance exists yet and context is null; once the instance exists,
     * the context argument is ignored.
     */
    public static UserInfoCollectionPresenter getInstance(Context context) {
        synchronized (lock) {
            if (serInfoCollectionPresenter == null) {
                if (context == null) {
                    return null;
                }
                serInfoCollectionPresenter = new UserInfoCollectionPresenter(context);
            }
            return serInfoCollectionPresenter;
        }
    }

    public static void creatP2PType() {
        synchronized (lock) {
            if (stunTypeInfo == null) {
                stunTypeInfo = new StunTypeInfo();
            }
            if (trunTypeInfo == null) {
                trunTypeInfo = new TrunTypeInfo();
            }
            if (upnpTypeInfo == null) {
                upnpTypeInfo = new UpnpTypeInfo();
            }
        }
    }

    public static void saveUserMessage(Context context) {
        UserMessageCollectionBean userMessageCollectionBean = new UserMessageCollectionBean();
        userMessageColection(userMessageCollectionBean, context);
        String json = new Gson().toJson(userMessageCollectionBean);
        // commit writes synchronously, so the caller blocks until the preferences are stored.
        SharedPreferences preferences = context.getSharedPreferences("usermessages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usermessage", json);
        editor.commit();
    }

    //stun\turn 打洞 转发 直连次数的统计
    public static void updateP2Ptype(DeviceInfoBean deviceInfoBean) {
        if (debug) {
            Log.d("Collect:updateP2Ptype", "LoginCloud:  SDK：" + deviceInfoBean.getMediaProtocol()
                    + " Type（IPC-0;NVR-1;VMS-2） ：" + deviceInfoBean.getByDVRType() + " deviceName：" + deviceInfoBean.getN2()
                    + " deviceID：" + deviceInfoBean.getN() + " IP：" + deviceInfoBean.getsDevIP() + " P2PType(直连：0;打洞：1；转发：2):" + deviceInfoBean.getP2PType());
        }
        // Per the log labels, 0 is a direct connection, 1 hole punching and 2 relay, counted in
        // the upnp, stun and trun counters respectively; any other value is not counted.
        int p2pType = deviceInfoBean.getP2PType();
        switch (p2pType) {
            case 0:
                updateUpnpNum(deviceInfoBean, upnpTypeInfo);
                break;
            case 1:
                updateStunNum(deviceInfoBean, stunTypeInfo);
                break;
            case 2:
                updateTrunNum(deviceInfoBean, trunTypeInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Device type -1 is unknown, 0 IPC, 1 NVR and 2 VMS, per the log in updateP2Ptype; any other
     * type changes no counter.
     */
    public static void updateStunNum(DeviceInfoBean deviceInfoBean, StunTypeInfo stunTypeInfo) {
        switch (deviceInfoBean.getByDVRType()) {
            case -1:
                stunTypeInfo.setUnknownNum();
                break;
            case 0:
                stunTypeInfo.setIPCNum();
                break;
            case 1:
                stunTypeInfo.setNVRNum();
                break;
            case 2:
                stunTypeInfo.setVMSNum();
                break;
            default:
                break;
        }
        if (debug) {
            Log.d("Collect:Count", "stunTypeInfo: " + stunTypeInfo.toString());
        }
    }

    /**
     * Same device-type mapping as updateStunNum, applied to the relay counter.
     */
    public static void updateTrunNum(DeviceInfoBean deviceInfoBean, TrunTypeInfo trunTypeInfo) {
        switch (deviceInfoBean.getByDVRType()) {
            case -1:
                trunTypeInfo.setUnknownNum();
                break;
            case 0:
                trunTypeInfo.setIPCNum();
                break;
            case 1:
                trunTypeInfo.setNVRNum();
                break;
            case 2:
                trunTypeInfo.setVMSNum();
                break;
            default:
                break;
        }
        if (debug) {
            Log.d("Collect:Count", "trunTypeInfo: " + trunTypeInfo.toString());
        }
    }

    /**
     * Same device-type mapping as updateStunNum, applied to the direct-connection counter.
     */
    public static void updateUpnpNum(DeviceInfoBean deviceInfoBean, UpnpTypeInfo upnpTypeInfo) {
        switch (deviceInfoBean.getByDVRType()) {
            case -1:
                upnpTypeInfo.setUnknownNum();
                break;
            case 0:
                upnpTypeInfo.setIPCNum();
                break;
            case 1:
                upnpTypeInfo.setNVRNum();
                break;
            case 2:
                upnpTypeInfo.setVMSNum();
                break;
            default:
                break;
        }
        if (debug) {
            Log.d("Collect:Count", "upnpTypeInfo: " + upnpTypeInfo.toString());
        }
    }

    public static void userMessageColection(UserMessageCollectionBean userMessageCollectionBean, Context context) {
        String pushToken = PushUtil.getPushToken(context);
        userMessageCollectionBean.setT("CollectInfo");
        userMessageCollectionBean.setMi(pushToken);
        long endRunTime = System.currentTimeMillis();
        // Adds the seconds since startRunTimeFromBackToFore to the running total on every call;
        // e.g. a mark of 10000 ms and a current time of 70500 ms add 60 seconds, with the
        // remainder dropped by integer division.
        foreRunAPPTime = foreRunAPPTime + (endRunTime - startRunTimeFromBackToFore) / 1000;
        userMessageCollectionBean.setRt("");
        // Recomputes deviceInformationStr and deviceSumNum before they are read below.
        deviceInformationCollection(context);
        userMessageCollectionBean.setTu(deviceInformationStr);
        userMessageCollectionBean.setSu(stunTypeInfo.toString());
        userMessageCollectionBean.setTru(trunTypeInfo.toString());
        userMessageCollectionBean.setDu(upnpTypeInfo.toString());
        userMessageCollectionBean.setTu(deviceInformationStr);
        userMessageCollectionBean.setPn(0);
    }

    /**
     * Each device falls into exactly one of demo (counted as NVR), offline, IPC, NVR, VMS or
     * unknown, checked in that order; sdk3 is tallied separately, before those checks. E.g. an
     * offline demo device is counted as NVR, not as offline.
     */
    public static void deviceInformationCollection(Context context) {
        int nvrNum = 0, ipcNum = 0, vmsNum = 0, unknownNum = 0, offLineNum = 0, sdk3 = 0;
        deviceSumNum = 0;
        // The second lookup by ID decides the counts; a device it cannot find is counted as
        // unknown.
        for (DeviceInfoBean device : DeviceListManager.getInstance().getAllDeviceList(context)) {
            String deviceID = device.getDeviceID();
            DeviceInfoBean deviceInfoBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
            // deviceSumNum is static and is recounted on each call.
            deviceSumNum++;
            if (deviceInfoBeanByDeviceID != null) {
                if (deviceInfoBeanByDeviceID.getMediaProtocol() == 1) {
                    sdk3++;
                }
                if (deviceInfoBeanByDeviceID.isDemoDevice()) {
                    nvrNum++;
                    continue;
                }
                // login status 0: offline
                if (deviceInfoBeanByDeviceID.getmLoginStatus() == 0) {
                    offLineNum++;
                    continue;
                }
                if (deviceInfoBeanByDeviceID.getByDVRType() == 0) {
                    ipcNum++;
                    continue;
                }
                if (deviceInfoBeanByDeviceID.getByDVRType() == 1) {
                    nvrNum++;
                    continue;
                }
                if (deviceInfoBeanByDeviceID.getByDVRType() == 2) {
                    vmsNum++;
                    continue;
                }
                unknownNum++;
                continue;
            }
            unknownNum++;
        }
        // DVR is always written as 0; the result reads like
        // NVR:2;IPC:1;VMS:0;DVR:0;unknown:0;off:1;sdk3:0.
        deviceInformationStr = new StringBuffer().append("NVR:").append(nvrNum).append(";")
                .append("IPC:").append(ipcNum).append(";")
                .append("VMS:").append(vmsNum).append(";")
                .append("DVR:").append(0).append(";")
                .append("unknown:").append(unknownNum).append(";")
                .append("off:").append(offLineNum).append(";")
                .append("sdk3:").append(sdk3).toString();
    }

    /**
     * True only when a positive rt limit is saved, foreground seconds exceed it, and the device
     * count from the last collection exceeds tu; e.g. rt 600 and tu 2, with 700 seconds and 3
     * devices, give true. mi is checked only for null.
     */
    public static boolean isSendUserInfo(Context context, String mi) {
        SharedPreferences preferences = context.getSharedPreferences("usermessagesLim", Context.MODE_PRIVATE);
        preferences.getInt("userInfoSetResponsePn", 0);
        int rt = preferences.getInt("userInfoSetResponseRt", 0);
        int tu = preferences.getInt("userInfoSetResponseTu", 0);
        if ((mi != null) && (rt > 0) && foreRunAPPTime > rt && deviceSumNum > tu) {
            return true;
        }
        return false;
    }
}
