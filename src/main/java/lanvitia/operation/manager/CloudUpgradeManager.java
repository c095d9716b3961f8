/*
 * Checks for and starts firmware upgrades for devices and their channels, and tracks how far each
 * started upgrade has progressed. Each public operation branches on getMediaProtocol(). Value 0
 * sends LAPI HTTP requests through LAPIAsyncTask. Value 1 calls PlayerWrapper directly and, for
 * several calls, wraps the result in LAPIResponse JSON so callers parse one format either way.
 * Version results are written into each bean's CloudUpgradeInfoBean, copied to the other device
 * entries that show the same shared device, and announced with a VIEW_QUEUE_DEVICE_INFO_COMPLETED
 * event. A single static timer raises a percentage in upgradeInfoMap for every device whose
 * upgrade was started.
 */
package lanvitia.operation.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.ChannelVersionInfo;
import lanvitia.model.bean.lapi.ChannelVersionInfoList;
import lanvitia.model.bean.lapi.DeviceVersionInfo;
import lanvitia.model.bean.lapi.IPCUpdateStatus;
import lanvitia.model.bean.lapi.IPCUpgradeInfo;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.Response;
import lanvitia.model.bean.lapi.UpgradeStatus;
import lanvitia.model.bean.lapi.UpgradeStatusesList;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

/**
 * Singleton reached through getInstance(); the progress map, the started-device list and the timer
 * are static, so every caller sees the same upgrade progress.
 */
public class CloudUpgradeManager {

    /**
     * Passed as the first argument to every LogUtil call in this class, so it switches all of this
     * class's log output at once.
     */
    private static final boolean debug = true;
    private static CloudUpgradeManager INSTANCE = null;

    /**
     * Used only on the protocol-1 branches; its methods fill the objects passed to them or return
     * an error id.
     */
    private PlayerWrapper mPlayerWrapper = new PlayerWrapper();

    /**
     * Stays null until updateCloudUpgradeStatus() first runs; after that it is non-null, which is
     * how that method knows the progress task is already scheduled.
     */
    private static Timer timer = null;
    private static TimerTask timerTask = null;

    /**
     * Maps a device ID to its upgrade progress. setclickUpgradeBtn sets it to 0 and the timer task
     * raises it in steps of 3, never past 99.
     */
    private static ConcurrentHashMap<String, Integer> upgradeInfoMap = new ConcurrentHashMap<>();
    /**
     * Device IDs whose upgrade has been started. setclickUpgradeBtn adds an ID only if it is not
     * already present, so the timer advances each device once per tick.
     */
    private static List<String> clickUpgradeBtnList = new ArrayList<>();

    /**
     * The whole check-and-create step is under the class lock, so two threads calling this at the
     * same time still get one shared instance.
     */
    public static CloudUpgradeManager getInstance() {
        synchronized (CloudUpgradeManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new CloudUpgradeManager();
            }
            return INSTANCE;
        }
    }

    /**
     * Returns the live static map, not a copy, so readers see the timer's latest values and any
     * entry a caller changes or removes affects the progress task.
     */
    public ConcurrentHashMap<String, Integer> getUpgradeInfoMap() {
        return upgradeInfoMap;
    }


    /**
     * Linear scan for deviceId. A device that is already listed is left alone, so pressing upgrade
     * again does not reset its progress to 0. A new ID is added, its progress is set to 0, and the
     * timer is started if it is not yet running.
     */
    public void setclickUpgradeBtn(String deviceId) {
        boolean isContain = false;
        for (int i = 0; i < clickUpgradeBtnList.size(); i++) {
            if (clickUpgradeBtnList.get(i) != null && clickUpgradeBtnList.get(i).equals(deviceId)) {
                isContain = true;
            }
        }
        if (!isContain) {
            clickUpgradeBtnList.add(deviceId);
            upgradeInfoMap.put(deviceId, 0);
            updateCloudUpgradeStatus();
        }
    }

    /**
     * Starts the progress task only once. Every 3 seconds each listed device with a map entry
     * gains 3 while below 96, and is otherwise set to 99. Trace: 0, 3, … 93, then 96, then 99 (96
     * is not below 96). So 99 is reached after 33 ticks, about 99 seconds, and the value stays
     * there.
     */
    public void updateCloudUpgradeStatus() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    if (clickUpgradeBtnList.size() > 0) {
                        for (int i = 0; i < clickUpgradeBtnList.size(); i++) {
                            String deviceId = clickUpgradeBtnList.get(i);
                            if (deviceId != null) {
                                Integer oldValue = upgradeInfoMap.get(deviceId);
                                // A listed device whose map entry is missing, for example one
                                // removed through getUpgradeInfoMap(), is skipped and not brought
                                // back.
                                if (oldValue != null) {
                                    Integer newValue = oldValue.intValue() < 96 ? oldValue + 3 : 99;
                                    upgradeInfoMap.put(deviceId, newValue);
                                }
                            }
                        }

                    }
                }
            };
            // Timer.schedule with a period runs at a fixed delay: the first run is after 3 s, and
            // each later run follows the previous one by 3 s.
            timer.schedule(timerTask, 3000L, 3000L);
        }
    }

    /**
     * 查询更新url
     */
    public void queryUpdateServerURL(String deviceSn) {
        // XML query carrying the device serial number. The reply names the update server that
        // queryNewVersion later posts to.
        String sn = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><t>Query</t><sn>"
                + deviceSn + "</sn></root> ";
        String url = HttpUrlConstant.baseUrl_u;
        LAPIAsyncTask.getInstance().cloudDoPost(url, sn,
                new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        String updateServer = json.substring(json.indexOf("<ua>") + 4, json.indexOf("</ua>"));
                        // An empty <ua> value leaves baseUrl_update as it was, so later version
                        // queries keep using the previous server address.
                        if (updateServer.length() > 0) {
                            HttpUrlConstant.baseUrl_update = "http://" + updateServer + "/u";
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        LogUtil.e(debug, "lapi fail " + errorCode);
                    }
                });

    }


    /**
     * 查询设备新版本
     */
    private void queryNewVersion(DeviceInfoBean deviceInfoBean, DeviceVersionInfo info) {
        // The try block covers building and sending the request. A bean whose CloudUpgradeInfoBean
        // is missing ends up here and is only logged.
        try {
            // Only login type 1 is handled; for any other login type the method does nothing.
            if (deviceInfoBean.getLoginType() == 1) {//如果是云设备
                // The request uses the version and model already stored in the bean, that is, the
                // values from before this call. The values from info are stored only once the
                // reply arrives.
                String sn = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><t>Update</t><sn>"
                        + deviceInfoBean.getSn() + "</sn><ev>" + deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion() + "</ev><dt>" + deviceInfoBean.getCloudUpgradeInfoBean().getDeviceModel() + "</dt><uv>xx</uv><hv>xx</hv></root>";
                LAPIAsyncTask.getInstance().cloudDoPost(HttpUrlConstant.baseUrl_update, sn,
                        new LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String json) {

                                // Current version and model are stored before the reply is parsed,
                                // so they are updated even when the reply reports no new version.
                                deviceInfoBean.getCloudUpgradeInfoBean().setCurrentVersion(info.getFirmwareVersion());
                                deviceInfoBean.getCloudUpgradeInfoBean().setDeviceModel(info.getDeviceModel());

                                // The <uf> flag is compared without regard to case. Any value
                                // other than "true" clears hasNewVersion.
                                String hasNewVersion = json.substring(json.indexOf("<uf>") + 4, json.indexOf("</uf>"));
                                if (hasNewVersion.equalsIgnoreCase("true")) {
                                    // In the reply, <ev> holds the offered new version, whereas in
                                    // the request it held the current version.
                                    String newVersion = json.substring(json.indexOf("<ev>") + 4, json.indexOf("</ev>"));
                                    String newVersionDate = json.substring(json.indexOf("<date>") + 6, json.indexOf("</date>"));
                                    String newVerionURL = json.substring(json.indexOf("<url>") + 5, json.indexOf("</url>"));
                                    // The size is parsed with Integer.parseInt, so the <size> text
                                    // must be a plain decimal integer.
                                    int newVersionSize = Integer.parseInt(json.substring(json.indexOf("<size>") + 6, json.indexOf("</size>")));
                                    deviceInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(true);
                                    deviceInfoBean.getCloudUpgradeInfoBean().setNewVersion(newVersion);
                                    deviceInfoBean.getCloudUpgradeInfoBean().setNewVersionDate(newVersionDate);
                                    deviceInfoBean.getCloudUpgradeInfoBean().setNewVersionURL(newVerionURL);
                                    deviceInfoBean.getCloudUpgradeInfoBean().setNewVersionSize(newVersionSize);
                                } else {
                                    deviceInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(false);
                                }
                                // The shared copies are updated before the event is posted, so
                                // listeners that read those entries already see the new state.
                                updateDeviceVersionForShare(deviceInfoBean);
                                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED, deviceInfoBean));
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                LogUtil.e(debug, "lapi fail " + errorCode);
                            }
                        });
            }
        } catch (Exception e) {
            LogUtil.e(debug, "queryNewVersion error");
        }
    }

    /**
     * 查询通道新版本
     */
    private void queryChannelNewVersion(final DeviceInfoBean deviceInfoBean, ChannelVersionInfoList list) {
        // The channel list is fetched before the try block and before the loop.
        List<ChannelInfoBean> channelInfoBeans = ChannelListManager.getInstance()
                .getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
        try {
            for (int i = 0; i < channelInfoBeans.size(); i++) {
                final ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
                // Channels with EnStatus 0 get no query. Their CloudUpgradeInfoBean keeps whatever
                // it held before.
                if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 0) {
                    continue;
                }
                boolean find = false;
                ChannelVersionInfo info = null;
                // Looks for the version entry whose ID equals the channel's DwChlIndex; the first
                // match wins. When nothing matches, info holds the last entry checked, so the find
                // flag, not a null check, decides whether to query.
                for (int j = 0; j < list.getDeviceInfos().size(); j++) {
                    info = list.getDeviceInfos().get(j);
                    if (info.getID() == channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    // Unlike the device path, this request takes serial number, version and model
                    // straight from the freshly reported channel entry.
                    String sn = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><t>Update</t><sn>"
                            + info.getSerialNumber() + "</sn><ev>" + info.getSzFirmwareVersion() + "</ev><dt>" + info.getSzDevModel() + "</dt><uv>xx</uv><hv>xx</hv></root>";

                    LogUtil.d(debug, "CloudUpgrade " + sn);
                    // info is reassigned on every loop pass, so a final copy is captured for this
                    // channel's callback.
                    final ChannelVersionInfo channelVersionInfo = info;
                    // Each matched, enabled channel gets its own request and, on success, its own
                    // event.
                    LAPIAsyncTask.getInstance().cloudDoPost(HttpUrlConstant.baseUrl_update, sn,
                            new LAPIAsyncTaskCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtil.d(debug, "CloudUpgrade " + json);
                                    channelInfoBean.getCloudUpgradeInfoBean().setCurrentVersion(channelVersionInfo.getSzFirmwareVersion());
                                    channelInfoBean.getCloudUpgradeInfoBean().setDeviceModel(channelVersionInfo.getSzDevModel());
                                    channelInfoBean.getCloudUpgradeInfoBean().setChannelSN(channelVersionInfo.getSerialNumber());
                                    // The reply is parsed the same way as in queryNewVersion; the
                                    // result is stored in the channel's CloudUpgradeInfoBean,
                                    // together with the channel serial number.
                                    String hasNewVersion = json.substring(json.indexOf("<uf>") + 4, json.indexOf("</uf>"));
                                    if (hasNewVersion.equalsIgnoreCase("true")) {
                                        String newVersion = json.substring(json.indexOf("<ev>") + 4, json.indexOf("</ev>"));
                                        String newVersionDate = json.substring(json.indexOf("<date>") + 6, json.indexOf("</date>"));
                                        String newVerionURL = json.substring(json.indexOf("<url>") + 5, json.indexOf("</url>"));
                                        int newVersionSize = Integer.parseInt(json.substring(json.indexOf("<size>") + 6, json.indexOf("</size>")));
                                        channelInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(true);
                                        channelInfoBean.getCloudUpgradeInfoBean().setNewVersion(newVersion);
                                        channelInfoBean.getCloudUpgradeInfoBean().setNewVersionDate(newVersionDate);
                                        channelInfoBean.getCloudUpgradeInfoBean().setNewVersionURL(newVerionURL);
                                        channelInfoBean.getCloudUpgradeInfoBean().setNewVersionSize(newVersionSize);
                                    } else {
                                        channelInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(false);
                                    }
                                    updateChannelVersionForShare(channelInfoBean);
                                    // The event carries the parent device bean, not the channel,
                                    // so listeners refresh at device level.
                                    EventBusUtil.getInstance()
                                            .post(new BaseMessageBean(EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED, deviceInfoBean));
                                }

                                @Override
                                public void onFailure(int errorCode) {
                                    LogUtil.e(debug, "CloudUpgrade lapi channel get new version fail " + errorCode);
                                }
                            });

                }
            }

        } catch (Exception e) {
            LogUtil.e(debug, "queryNewVersion error");
        }
    }


    /**
     * Copies one channel's upgrade info onto the matching channel of every device entry that shows
     * the same shared device. The copy is made only when the owning device is found, is marked as
     * shared, the other share flag is false and it has no share limit bean.
     */
    public void updateChannelVersionForShare(ChannelInfoBean channelInfoBean) {
        Gson gson = new Gson();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance()
                .getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
        if (deviceInfoBean != null && deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            List<DeviceInfoBean> showDeviceList = DeviceListManager.getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
            for (DeviceInfoBean deviceInfo : showDeviceList) {
                List<ChannelInfoBean> channelList = ChannelListManager.getInstance()
                        .getChannelInfoByDeviceID(deviceInfo.getDeviceID());
                for (ChannelInfoBean channel : channelList) {
                    // Channels are matched across device entries by DwChlIndex alone.
                    if (channel.getVideoChlDetailInfoBean().getDwChlIndex() == channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()) {
                        // The Gson round trip builds a new CloudUpgradeInfoBean for each target,
                        // so later changes to one entry's bean do not show up in the others.
                        channel.setCloudUpgradeInfoBean(gson.fromJson(gson.toJson(channelInfoBean.getCloudUpgradeInfoBean()), CloudUpgradeInfoBean.class));
                    }
                }
            }
        }
    }


    /**
     * Device-level version of updateChannelVersionForShare. The share checks use the entry
     * DeviceListManager holds for this ID, but the data copied comes from the bean passed in.
     */
    public void updateDeviceVersionForShare(DeviceInfoBean deviceInfoBean) {
        Gson gson = new Gson();
        DeviceInfoBean shareInfoBean = DeviceListManager.getInstance()
                .getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (shareInfoBean != null && shareInfoBean.isShare() && !shareInfoBean.isShareFromEZView() && shareInfoBean.getShareLimitBean() == null) {
            List<DeviceInfoBean> showDeviceList = DeviceListManager.getInstance().getShareShowDevices(shareInfoBean.getDeviceID());
            for (DeviceInfoBean deviceInfo : showDeviceList) {
                // Each shown entry gets its own Gson-built copy, as in the channel case.
                deviceInfo.setCloudUpgradeInfoBean(gson.fromJson(gson.toJson(deviceInfoBean.getCloudUpgradeInfoBean()), CloudUpgradeInfoBean.class));
            }
        }
    }

    /**
     * 获取设备版本信息（设备版本号与名称，在线检测结果 ）
     */
    public void queryDeviceVersion(final DeviceInfoBean deviceInfoBean) {
        LogUtil.i(debug);
        // A null bean returns quietly, so callers need not check it first.
        if (deviceInfoBean == null) return;

        if (deviceInfoBean.getMediaProtocol() == 0) {
            // A protocol-0 device with ByDVRType 0 is queried through the UpgradeInfo endpoint in
            // queryIPCVersion, and nothing further here runs.
            if (deviceInfoBean.getByDVRType() == 0) {
                queryIPCVersion(deviceInfoBean);
                return;
            }

            // Without an IP address, or with port -1, there is no URL to build and nothing is
            // checked.
            if (StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || deviceInfoBean.getwDevPort() == -1) {
                return;
            }
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + "/LAPI/V1.0/System/DeviceInfo";
            LogUtil.e(debug, "after before httpdevice " + deviceInfoBean.getDeviceID() + "     hasNewVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion() + "   newVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        Gson gson = new Gson();
                        LAPIResponse response = gson.fromJson(json, LAPIResponse.class);
                        if (response.getResponse().getData().equals("null")) return;
                        DeviceVersionInfo deviceFirmwareVersion = gson
                                .fromJson(gson.toJson(response.getResponse().getData()),
                                        new TypeToken<DeviceVersionInfo>() {
                                        }.getType());
                    } catch (Exception e) {
                        LogUtil.e(debug, "parse json error");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    LogUtil.e(debug, "lapi fail " + errorCode);
                }
            });
            LogUtil.e(debug, "after http before jnidevice " + deviceInfoBean.getDeviceID() + "     hasNewVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion() + "   newVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());

            // The device's own CloudUpgradeInfoBean is passed to the native check. The log lines
            // before and after print hasNewVersion and newVersion, so any change the call makes
            // shows up in the log.
            mPlayerWrapper.CheckDeviceVersion(deviceInfoBean.getlUserID(), deviceInfoBean.getCloudUpgradeInfoBean());
            // Shared entries receive whatever the bean holds after the native check. No event is
            // posted on this path.
            updateDeviceVersionForShare(deviceInfoBean);
            LogUtil.e(debug, "after jnidevice " + deviceInfoBean.getDeviceID() + "     hasNewVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion() + "   newVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());

        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            if (mPlayerWrapper != null) {
                LogUtil.e(debug, "after http before jnidevice " + deviceInfoBean.getDeviceID() + "     hasNewVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion() + "   newVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());

                // Protocol-1 devices get their upgrade info from the player wrapper into the same
                // bean, which is then copied to shared entries. No event is posted here either.
                mPlayerWrapper.GetUpgradeInfo(deviceInfoBean.getlUserID(), 0, deviceInfoBean.getCloudUpgradeInfoBean());
                LogUtil.e(debug, "after http before jnidevice " + deviceInfoBean.getDeviceID() + "     hasNewVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion() + "   newVersion  " + deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());
                updateDeviceVersionForShare(deviceInfoBean);
            }
        }
    }

    /**
     * 获取所有固件的版本信息列表
     */
    public void queryChannelVersion(final DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean == null) return;

        if (deviceInfoBean.getMediaProtocol() == 0) {
            // The same IP and port requirement as queryDeviceVersion; if they are missing, channel
            // versions are not fetched.
            if (StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || deviceInfoBean.getwDevPort() == -1) {
                return;
            }
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + "/LAPI/V1.0/Channels/System/DeviceInfos";

            LogUtil.d(debug, "CloudUpgrade " + url);
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.d(debug, "CloudUpgrade");
                    try {
                        Gson gson = new Gson();
                        LAPIResponse response = gson.fromJson(json, LAPIResponse.class);
                        // A Data value equal to the string "null" ends handling, and no channel
                        // bean is changed.
                        if (response.getResponse().getData().equals("null")) return;
                        // Data comes back as a generic object, so it is turned back into JSON and
                        // then parsed into the typed ChannelVersionInfoList.
                        ChannelVersionInfoList deviceFirmwareVersion = gson.fromJson(gson.toJson(response.getResponse().getData()),
                                new TypeToken<ChannelVersionInfoList>() {
                                }.getType());
                        // Channel queries to the update server start only after the device has
                        // reported its channel versions.
                        queryChannelNewVersion(deviceInfoBean, deviceFirmwareVersion);


                    } catch (Exception e) {
                        LogUtil.e(debug, "parse json error");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    LogUtil.e(debug, "CloudUpgrade lapi fail " + errorCode);
                }
            });
        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            if (mPlayerWrapper != null) {
                // The wrapper fills this list. Wrapping it with Nums set to the list size gives
                // queryChannelNewVersion the same input shape as the HTTP path.
                ArrayList<ChannelVersionInfo> channelVersionInfos = new ArrayList<>();
                mPlayerWrapper.FindDeviceChlInfo(deviceInfoBean.getlUserID(), channelVersionInfos);
                ChannelVersionInfoList deviceFirmwareVersion = new ChannelVersionInfoList();
                deviceFirmwareVersion.setDeviceInfos(channelVersionInfos);
                deviceFirmwareVersion.setNums(channelVersionInfos.size());

                queryChannelNewVersion(deviceInfoBean, deviceFirmwareVersion);
            }
        }

    }

    /**
     * 升级通道
     */
    public void updateChannelVersion(final DeviceInfoBean deviceInfoBean, int channelIndex, LAPIAsyncTaskCallBack callBack) {
        if (deviceInfoBean.getMediaProtocol() == 0) {
            // The protocol-0 path ignores the channel-0 special case below. For channelIndex 2 the
            // body is {"Channels":[2],"UpgradeType":1}.
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/Channels/System/upgrade";
            String param = "{\"Channels\":[" + channelIndex + "],\"UpgradeType\":1}";
            LAPIAsyncTask.getInstance().doPut(url, deviceInfoBean, param, callBack);
        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            int[] chns = new int[1];
            chns[0] = channelIndex;

            int upgradeType = 1;
            // Channel index 0 is sent with upgradeType 0, the same value updateIPCVersion uses;
            // any other index uses 1.
            if (channelIndex == 0) upgradeType = 0;

            int result = UpgradeDevice(deviceInfoBean.getlUserID(), upgradeType, chns);

            // Any result other than -1 counts as success, and the callback gets an empty
            // success-shaped response. On -1 the callback is never called, so the caller gets no
            // failure notice. A protocol other than 0 or 1 does nothing.
            if (result != -1) {
                Response response = new Response(null, "", 0, "");
                LAPIResponse ob = new LAPIResponse(response);
                String json = new Gson().toJson(ob);
                callBack.onSuccess(json);
                return;
            }
        }
    }

    /**
     * 固件更新状态
     */
    public void queryIPCUpgradeStatus(final DeviceInfoBean deviceInfoBean, LAPIAsyncTaskCallBack callBack) {
        if (deviceInfoBean.getMediaProtocol() == 0) {
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + "/LAPI/V1.0/System/UpgradeStatus";

            LogUtil.d(debug, "CloudUpgrade " + url);
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, callBack);

        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            UpgradeStatus status = new UpgradeStatus();
            // Only error id 0 leads to a callback. It carries just the status field, wrapped like
            // a LAPI reply. Any other error id is only logged.
            int errid = mPlayerWrapper.GetUpgradeStatus(deviceInfoBean.getlUserID(), 0, status);
            if (errid == 0) {
                IPCUpdateStatus updateStatus = new IPCUpdateStatus();
                updateStatus.setStatus(status.getStatus());

                Response response = new Response(updateStatus, "/LAPI/V1.0/System/UpdateStatus", 0, "Succeed");
                LAPIResponse ob = new LAPIResponse(response);
                String json = new Gson().toJson(ob);
                callBack.onSuccess(json);
            } else {
                LogUtil.e(debug, "CloudUpgrade GetUpgradeStatus Fail wiht:" + errid);
            }
        }
    }

    /**
     * 获取设备以及通道是否有升级内容
     */
    public boolean isDeviceAndChannelsHasNewVersion(final DeviceInfoBean deviceInfoBean) {
        // The device flag is checked first and returns at once, so channels are looked up only
        // when the device itself has nothing new.
        boolean isDeviceHasNewVersion = deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion();
        if (isDeviceHasNewVersion) {
            return true;
        }

        List<ChannelInfoBean> channelInfoBeans = ChannelListManager.getInstance()
                .getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());

        for (int i = 0; i < channelInfoBeans.size(); i++) {
            final ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
            // Only channels with EnStatus 1 count, the same rule isChannelHasNewVersion applies.
            if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1
                    && channelInfoBean.getCloudUpgradeInfoBean().isHasNewVersion()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取某个通道是否有升级内容
     */
    public boolean isChannelHasNewVersion(final ChannelInfoBean channelInfoBean) {
        if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1
                && channelInfoBean.getCloudUpgradeInfoBean().isHasNewVersion()) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备是否有升级内容
     */
    public boolean isDeviceHasNewVersion(final DeviceInfoBean deviceInfoBean) {
        // Looks at the device's own flag only; channels are not considered.
        return deviceInfoBean.getCloudUpgradeInfoBean().isHasNewVersion();
    }


    /**
     * 获取ipc升级信息
     */
    private void queryIPCVersion(final DeviceInfoBean deviceInfoBean) {
        LogUtil.i(debug, "CloudUpgrade");
        // When the IP is empty or the port is -1, nothing is requested and the bean is left
        // unchanged.
        if (!StringUtil.isEmpty(deviceInfoBean.getsDevIP()) && deviceInfoBean.getwDevPort() != -1) {
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + "/LAPI/V1.0/System/UpgradeInfo";

            LogUtil.i(debug, "CloudUpgrade " + url + ":\"" + deviceInfoBean);
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {

                @Override
                public void onSuccess(String json) {
                    LogUtil.i(debug, "CloudUpgrade " + json);
                    try {
                        Gson gson = new Gson();
                        LAPIResponse response = gson.fromJson(json, LAPIResponse.class);
                        // Only status code 0 updates the bean; any other code is logged and the
                        // bean stays as it was.
                        if (response.getResponse().getStatusCode() == 0) {
                            if (response.getResponse().getData().equals("null")) return;

                            IPCUpgradeInfo ipcUpgradeInfo = gson
                                    .fromJson(gson.toJson(response.getResponse().getData()),
                                            new TypeToken<IPCUpgradeInfo>() {
                                            }.getType());

                            // This reply carries no current version or model, so both are set to
                            // empty strings before the new-version fields are filled.
                            deviceInfoBean.getCloudUpgradeInfoBean().setCurrentVersion("");
                            deviceInfoBean.getCloudUpgradeInfoBean().setDeviceModel("");
                            // Only the value 1 means a new version; any other value clears
                            // hasNewVersion. The description is stored only when there is a new
                            // version.
                            if (ipcUpgradeInfo.getHasNewVersion() == 1) {
                                deviceInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(true);
                                deviceInfoBean.getCloudUpgradeInfoBean().setNewVersion(ipcUpgradeInfo.getNewFirmwareVersion());
                                deviceInfoBean.getCloudUpgradeInfoBean().setDescription(ipcUpgradeInfo.getDescription());
                            } else {
                                deviceInfoBean.getCloudUpgradeInfoBean().setHasNewVersion(false);
                            }

                            updateDeviceVersionForShare(deviceInfoBean);
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED, deviceInfoBean));
                        } else {
                            LogUtil.e(debug, "lapi return error " + response.getResponse().getStatusCode());
                        }
                    } catch (Exception e) {
                        LogUtil.e(debug, "parse json error");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    LogUtil.e(debug, "CloudUpgrade lapi fail " + errorCode);
                }
            });
        }
    }

    /**
     * 升级ipc
     */
    public void updateIPCVersion(final DeviceInfoBean deviceInfoBean, LAPIAsyncTaskCallBack callBack) {
        if (deviceInfoBean.getMediaProtocol() == 0) {
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/System/Upgrade";

            // The body asks for UpgradeType 1 and sends an empty FilePath.
            String param = "{\"UpgradeType\":1,\"FilePath\":\"\"}";
            LAPIAsyncTask.getInstance().doPut(url, deviceInfoBean, param, callBack);
        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            int[] chns = new int[1];
            chns[0] = 0;
            // The device itself is upgraded as channel 0 with upgradeType 0. As in
            // updateChannelVersion, the callback is skipped when the result is -1.
            int result = UpgradeDevice(deviceInfoBean.getlUserID(), 0, chns);

            if (result != -1) {
                Response response = new Response(null, "", 0, "");
                LAPIResponse ob = new LAPIResponse(response);
                String json = new Gson().toJson(ob);
                callBack.onSuccess(json);
            }
        }
        // Progress tracking starts for every protocol and every result, without waiting for the
        // upgrade request's outcome. The percentage is therefore time-based and does not reflect
        // what the device reports.
        setclickUpgradeBtn(deviceInfoBean.getDeviceID());
    }

    /**
     * 获取通道升级状态
     */
    public void queryChannelsUpgradeStatuses(final DeviceInfoBean deviceInfoBean, int deviceIndex, LAPIAsyncTaskCallBack callBack) {
        if (deviceInfoBean.getMediaProtocol() == 0) {
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + "/LAPI/V1.0/Channels/System/UpgradeStatuses";

            LogUtil.d(debug, "CloudUpgrade new: " + url);
            // On protocol 0 the raw HTTP reply is handed to the caller's callback without being
            // parsed here.
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, callBack);

        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            UpgradeStatus status = new UpgradeStatus();
            // The wrapper's return value is not checked here, so the callback always receives a
            // one-element list marked Succeed, even if the status object was never filled.
            mPlayerWrapper.GetUpgradeStatus(deviceInfoBean.getlUserID(), deviceIndex, status);

            ArrayList<UpgradeStatus> statusList = new ArrayList<UpgradeStatus>();
            statusList.add(status);
            UpgradeStatusesList statusesList = new UpgradeStatusesList();
            statusesList.setUpgradeStatuses(statusList);
            statusesList.setNums(statusList.size());

            Response response = new Response(statusesList, "/LAPI/V1.0/Channels/System/UpgradeStatuses", 0, "Succeed");
            LAPIResponse ob = new LAPIResponse(response);
            String json = new Gson().toJson(ob);
            callBack.onSuccess(json);
        }
    }

    /**
     * Returns -1 when there is no wrapper, otherwise the wrapper's result. Callers treat every
     * value except -1 as success.
     */
    public int UpgradeDevice(long lUserID, int upgradeType, int[] channelIndex) {
        int errid = -1;
        if (mPlayerWrapper != null) {
            errid = mPlayerWrapper.UpgradeDevice(lUserID, upgradeType, channelIndex);
        }
        return errid;
    }


    /**
     * The wrapper fills the list for this index. Unlike the status queries above, the callback
     * always gets a reply, with Nums equal to the number of statuses found, which may be 0.
     */
    public void FindUpgradeStatuses(int index, LAPIAsyncTaskCallBack callBack) {
        ArrayList<UpgradeStatus> statusList = new ArrayList<UpgradeStatus>();
        mPlayerWrapper.FindUpgradeStatuses(index, statusList);
        UpgradeStatusesList statusesList = new UpgradeStatusesList();
        statusesList.setUpgradeStatuses(statusList);
        statusesList.setNums(statusList.size());

        Response response = new Response(statusesList, "/LAPI/V1.0/Channels/System/UpgradeStatuses", 0, "Succeed");
        LAPIResponse ob = new LAPIResponse(response);
        String json = new Gson().toJson(ob);

        callBack.onSuccess(json);
    }

    /**
     * A new ChannelVersionInfo is always returned; without a wrapper it is the default-constructed
     * object with nothing filled in.
     */
    public ChannelVersionInfo GetDeviceChlInfo(int userId, int ID) {
        ChannelVersionInfo info = new ChannelVersionInfo();
        if (mPlayerWrapper != null) {
            mPlayerWrapper.GetDeviceChlInfo(userId, ID, info);
        }
        return info;
    }

}
