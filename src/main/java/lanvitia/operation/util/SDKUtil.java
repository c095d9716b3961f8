/*
 * Decides feature support and SDK choice from device capability strings. type and ver are parallel
 * semicolon-separated lists, and an entry of the right kind whose dotted version reaches a
 * threshold makes a check pass. Fixed thresholds go through isVersionSupport, while
 * chooseSDKByVersion reads its threshold from the static MainActivity.mAppCfg. isCDNDemoSupport
 * and getTimeLimitTime also read that config, so their results depend on whether it has been
 * loaded.
 */
package lanvitia.operation.util;

import lanvitia.application.CustomApplication;
import lanvitia.view.activity.MainActivity;

/**
 * SDK 判断工具类
 */
public class SDKUtil {

    /**
     * 判断 SDK 版本是否支持快速回放（以 1.7.0 为基准）
     *
     * @param type sdk type
     * @param ver  sdk version
     * @return 1, 支持；0，不支持
     */
    public static int supportFastPlay(String type, String ver) {
        // Returns 1 for version 1.7.0 or later, and 0 otherwise, including for empty or malformed
        // input.
        return SDKUtil.isVersionSupport(type, ver, 1, 7, 0) ? 1 : 0;
    }

    /**
     * 判断 vms 设备是否需要客户端校时（版本低于 1.7.1 时需要）
     *
     * @param type sdk type
     * @param ver  sdk version
     * @return 是否需要vms设备需要客户端校时
     */
    public static boolean vmsNeedSetTime(String type, String ver) {
        // This negates isVersionSupport, so empty, mismatched or unparsable input yields true.
        return !SDKUtil.isVersionSupport(type, ver, 1, 7, 1);
    }

    /**
     * 判断 SDK 版本是否支持快速 LAPI
     *
     * @param type           sdk type
     * @param ver            sdk version
     * @param compactVersion 为 true 时以 1.8.0 为基准，否则以 1.9.0 为基准
     * @return true, 支持；false，不支持
     */
    public static boolean supportFastLAPI(String type, String ver, boolean compactVersion) {
        if (!compactVersion) {
            return SDKUtil.isVersionSupport(type, ver, 1, 9, 0);
        } else {
            return SDKUtil.isVersionSupport(type, ver, 1, 8, 0);
        }

    }

    /**
     * 版本是否支持
     * @param type 类型
     * @param ver 版本号
     * @param defaultType 基准主版本
     * @param defaultMiddleVersion 基准中版本
     * @param defaultLowVersion 基准小版本
     * @return 是否支持
     */
    public static boolean isVersionSupport(String type, String ver, int defaultType,
                                           int defaultMiddleVersion, int defaultLowVersion) {
        // Entries are paired by index, and only types containing SDK3 or VMSSDK are examined; the
        // first one that passes returns true. Example with type "SDK2;SDK3", ver "1.5.0;1.7.2" and
        // threshold 1.7.0: index 0 is skipped, and index 1 has equal major and middle parts and 2
        // >= 0, so the result is true.
        try {
            if (StringUtil.isEmpty(type) || StringUtil.isEmpty(ver)) {
                return false;
            }
            String[] subType = type.split(";");
            String[] subVer = ver.split(";");

            // Lists of different lengths cannot be paired, so any mismatch counts as unsupported.
            if (subType.length != subVer.length) {
                return false;
            }

            for (int i = 0; i < subType.length; i++) {

                if (subType[i].contains("SDK3") || subType[i].contains("VMSSDK")) {
                    // Having fewer than three parts only matters when the third comparison is
                    // reached. "1.8" passes against 1.7.0 on the middle number, but "1.7" throws,
                    // is caught, and the method returns false without checking later entries.
                    String[] tmp = subVer[i].split("\\.");
                    if (Integer.parseInt(tmp[0]) > defaultType ||
                            (Integer.parseInt(tmp[0]) == defaultType && Integer.parseInt(tmp[1]) > defaultMiddleVersion) ||
                            (Integer.parseInt(tmp[0]) == defaultType && Integer.parseInt(tmp[1]) == defaultMiddleVersion &&
                                    Integer.parseInt(tmp[2]) >= defaultLowVersion)) {
                        return true;
                    }
                }
            }

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 选择当前使用的SDK类型SDK2/SDK3，判断是否选择当前SDK2或者SDK3时需要根据版本号匹配配置文件中的版本
     *
     * @param isIPC 0 表示使用 IPC 的基准版本，其它表示使用 NVR 的基准版本
     * @param type  通道类型
     * @param ver   版本号
     * @return 0 使用SDK2, 1  使用SDK3
     */
    public static int chooseSDKByVersion(int isIPC, String type, String ver) {
        // Returns 1 when any SDK3 entry meets the IPC or NVR threshold from config, and 0
        // otherwise; VMSSDK entries are not considered here. Empty input or missing config also
        // gives 0.
        try {
            if (StringUtil.isEmpty(type) || StringUtil.isEmpty(ver)) {
                LogUtil.e(true, "st or sv is null");
                return 0;
            }
            if (null == MainActivity.mAppCfg || null == MainActivity.mAppCfg.getSDKCfg()){
                LogUtil.e(true, "mAppCfg or SDKCfg is null");
                return 0;
            }

            String sdk3VerStr;
            if (isIPC == 0) {
                sdk3VerStr = MainActivity.mAppCfg.getSDKCfg().getIpcSDK3Version();
            } else {
                sdk3VerStr = MainActivity.mAppCfg.getSDKCfg().getNvrSDK3Version();
            }
            // The configured threshold is split the same way and needs three numeric parts. Unlike
            // isVersionSupport, only NumberFormatException is caught here.
            String[] s3Ver = sdk3VerStr.split("\\.");
            String[] subType = type.split(";");
            String[] subVer = ver.split(";");

            if (subType.length != subVer.length) {
                return 0;
            }

            for (int i = 0; i < subType.length; i++) {
                if (subType[i].contains("SDK3")) {
                    String[] tmp = subVer[i].split("\\.");
                    if (Integer.parseInt(tmp[0]) > Integer.parseInt(s3Ver[0]) ||
                            (Integer.parseInt(tmp[0]) == Integer.parseInt(s3Ver[0]) && Integer.parseInt(tmp[1]) > Integer.parseInt(s3Ver[1])) ||
                            (Integer.parseInt(tmp[0]) == Integer.parseInt(s3Ver[0]) && Integer.parseInt(tmp[1]) == Integer.parseInt(s3Ver[1]) &&
                                    Integer.parseInt(tmp[2]) >= Integer.parseInt(s3Ver[2]))) {
                        return 1;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否为支持cdn的demo
     * @return
     */
    public static boolean isCDNDemoSupport() {
        // && short-circuits, so getDemoCfg() is only called once mAppCfg is known to be non-null,
        // and the language check runs last.
        return  MainActivity.mAppCfg != null && MainActivity.mAppCfg.getDemoCfg() != null
                && MainActivity.mAppCfg.getDemoCfg().isCDNSupport() && LanguageUtil.isSimplifiedChinese(CustomApplication.getInstance())
                ;
    }

    public static int getTimeLimitTime() {
        // 由直播配置计算时限，配置未加载时默认 570
        if (MainActivity.mAppCfg != null) {
            return MainActivity.mAppCfg.getLiveCfg().getT() - MainActivity.mAppCfg.getLiveCfg().getD();
        }
        return 570;
    }
}
