/*
 * Gathers alarm events for the user's devices from three sources: cloud alarm queries over HTTP,
 * PlayerWrapper SDK alarm lists, and a LAPI request sent to the device's own IP and port. It
 * stores the events through LocalDataModel and reports the outcome on the event bus.
 * searchAllAlarmInfo is the entry point: under a shared lock it waits for the full device list to
 * cover the local one, narrows it with filterSearchDevices, then hands the rest to
 * searchAlarmDevice, which picks a source per device. Cloud queries block on a helper thread for
 * up to 15 s each, while LAPI requests are asynchronous and tracked by a pending counter that
 * searchAlarmDevice polls before posting the summed count. queryDoorbellCloudAlarm is a separate
 * path that runs one doorbell query on a bounded thread pool and posts its own completion event.
 */
package lanvitia.operation.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.feature.audio.recorder.RecorderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.bean.custom.AlarmThreadSafeBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.IPCEventBean;
import lanvitia.model.bean.lapi.IPCEventListBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

public class AlarmInfoSearchManager {
    /**
     * Sum of every alarm list filled synchronously in searchAlarmDevice: cloud, NVR queue and SDK3
     * IPC results alike, despite the name. It is reset to 0 at the start of each pass.
     */
    private int NVRAlarmNum;                //硬盘录像机报警数量
    /**
     * Sum of events left after filtering in searchIPCAlarm success callbacks, reset with
     * NVRAlarmNum at the start of each pass.
     */
    private int IPCAlarmNum;                //IPC报警数量
    /**
     * This lock guards the whole of searchAllAlarmInfo. getInstance uses the class monitor
     * instead, so it does not wait for a running search.
     */
    private static final byte[] lock = new byte[0];
    private static AlarmInfoSearchManager mAlarmInfoSearchManager;

    private boolean isSearchIPCAlarm = false;
    /**
     * Raised by one before each LAPI request in searchIPCAlarm and lowered once in whichever
     * callback fires. searchAlarmDevice polls it to know when the asynchronous results are in.
     */
    private final AtomicInteger pendingIPCAlarmSearch = new AtomicInteger(0);
    /**
     * Static final and true, so every if(debug) log call in this class runs.
     */
    private static final boolean debug = true;

    /**
     * Lazily creates the single instance under the class monitor.
     */
    public static AlarmInfoSearchManager getInstance() {
        synchronized (AlarmInfoSearchManager.class) {
            if (mAlarmInfoSearchManager == null) {
                mAlarmInfoSearchManager = new AlarmInfoSearchManager();
            }
            return mAlarmInfoSearchManager;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AlarmInfoSearchManager() {
        this.isSearchIPCAlarm = false;
        mPlayerWrapper = new PlayerWrapper();
    }

    /**
     * Created once in the constructor and shared by every SDK alarm-list call in searchAlarmDevice
     * and queueAlarm.
     */
    private PlayerWrapper mPlayerWrapper;

    //线程池的队列存放10个
    private ThreadPoolExecutor queryAlarmThreadPoolExecutor = new ThreadPoolExecutor(10, 15,
            2,
            TimeUnit.MINUTES, new java.util.concurrent.LinkedBlockingDeque<Runnable>(10));

    /**
     * 检查线程堆积情况，当堆积数量超过设定的10，需要shutdown线程池，
     * 重新生成线程池
     */
    public void checkThreadPoolQueue() {
        // With core 10, max 15 and a queue bounded at 10, the pool queues tasks once 10 threads
        // are busy and grows toward 15 only when the queue is full. Beyond that, the default abort
        // policy rejects further tasks. A size of 10 here means the queue is full. shutdownNow
        // then interrupts running tasks and drops the queued ones, so those never run or post
        // their completion event. A fresh pool with the same limits takes over.
        if (queryAlarmThreadPoolExecutor.getQueue().size() >= 10) {
            queryAlarmThreadPoolExecutor.shutdownNow();
            queryAlarmThreadPoolExecutor = new ThreadPoolExecutor(10, 15,
                    2,
                    TimeUnit.MINUTES, new java.util.concurrent.LinkedBlockingDeque<Runnable>(10));
        }
    }

    /**
     * 查询所有设备的报警信息
     */
    public void searchAllAlarmInfo(Context context) {
        /**
         * 同步查询所有设备的报警信息
         */
        synchronized (lock) {
            // The lock is held for the whole run, including up to 10 s waiting for the device
            // list, up to 15 s per cloud query and up to 10 s waiting for LAPI callbacks. A second
            // caller blocks until the first finishes.
            if(debug) LogUtil.i(true, "Start");
            // totalDevices is re-read while waiting below; allDevices is read once and is the list
            // that must be fully covered.
            List<DeviceInfoBean> totalDevices = DeviceListManager.getInstance().getAllDevicesBeans();  //完整的设备列表
            List<DeviceInfoBean> allDevices = DeviceListManager.getInstance().getAllDeviceList(context);    //本地设备列表
            // With no local devices, the run ends by posting a null payload, which differs from
            // the numeric total (possibly 0) that searchAlarmDevice posts.
            if (ListUtil.isListEmpty(allDevices)) {
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_INFO_SEARCH_MANAGE, null));
                return;
            }
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms until totalDevices is non-empty and holds every local device ID.
            // Example: local A, B, C and total A, C keeps waiting; after about 10 000 ms it gives
            // up and continues with whatever totalDevices holds.
            while (ListUtil.isListEmpty(totalDevices) || !checkDevicesContainTotal(totalDevices, allDevices)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                totalDevices = DeviceListManager.getInstance().getAllDevicesBeans();
                if (System.currentTimeMillis() - startTime > 10000) {
                    if(debug) LogUtil.i(true, "check total finished for timeout");
                    break;
                }
            }
            List<DeviceInfoBean> searchDevices = new ArrayList<>();
            // Even after a timeout, a non-empty total list is still filtered and searched, so
            // devices missing from it are simply not queried.
            if (!ListUtil.isListEmpty(totalDevices)) {
                // searchDevices starts as a copy of totalDevices; allDevices serves only to
                // confirm that cloud devices still exist locally.
                filterSearchDevices(context, allDevices, totalDevices, searchDevices);
                if (searchDevices.size() > 0) {
                    searchAlarmDevice(searchDevices, context);
                } else {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_INFO_SEARCH_MANAGE, null));
                }
            }
            else {
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_INFO_SEARCH_MANAGE, null));
            }
        }
    }

    /**
     * 查询设备报警信息
     */
    public void searchAlarmDevice(List<DeviceInfoBean> searchDevices, final Context context) {
        // This method takes no lock itself; searchAllAlarmInfo calls it while holding lock, which
        // keeps these shared counters from being reset mid-run by that path.
        NVRAlarmNum = 0;
        IPCAlarmNum = 0;
        evenListBeanList.clear();

        for (DeviceInfoBean deviceInfoBean : searchDevices) {
            System.currentTimeMillis();
            long lastTime = 0;  //上次报警时间
            // Doorbells read their last time with type 5, the same type queryDoorbellCloudAlarm
            // uses for its alarm and user queries, so both paths continue from one stored point.
            if (deviceInfoBean.isDoorbell()) {  //视频门铃取doorbell表中数据
                lastTime =
                LocalDataModel.getInstance().getDoorbellAlarmLastTime(context,
                        deviceInfoBean.getDeviceID(),
                        deviceInfoBean.getLoginType(),
                        5);
            }
            else {  //其他取eventlist表中数据
                lastTime =
                LocalDataModel.getInstance().getEvenListLastTime(context,
                        deviceInfoBean.getDeviceID(),
                        deviceInfoBean.getLoginType(),
                        deviceInfoBean.isQuickDevice());
            }
            // The stored last time, in milliseconds, becomes the start of every query window for
            // this device.
            long queryTimeBegin = lastTime;
            //增加8小时
            long currentTime = System.currentTimeMillis();  //查询结束时间用系统当前时间
            // SDK paths end their window at now plus 28 800 000 ms; the cloud path below ends at
            // plain now instead.
            long queryTimeEnd_update = currentTime + 8 * 60 * 60 * 1000;// 加8小时
            ArrayList<AlarmEventBean> alarmBeen = new ArrayList<>();
            //云报警查询
            if (deviceInfoBean.isSupportCloudAlarm()) {
                long last_IPC_AlarmTime = System.currentTimeMillis();
                // Cloud windows are clamped to the last 24 h: a start of 1, or one more than 86
                // 400 000 ms back, becomes now minus 86 400 000. Example: a last time 30 h ago
                // gives now−24 h; one 2 h ago is kept as is.
                queryCloudAlarm(alarmBeen, deviceInfoBean, (last_IPC_AlarmTime - queryTimeBegin > 24 * 60 * 60 * 1000) ||
                        queryTimeBegin == 1 ? (last_IPC_AlarmTime - 24 * 60 * 60 * 1000)
                        : queryTimeBegin, last_IPC_AlarmTime);
            }
            else {
                // Logged-out SDK devices are skipped entirely; continue also skips the count and
                // save steps below.
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    continue;
                }
                if (deviceInfoBean.getByDVRType() == 1) { //硬盘录像机
                    queueAlarm(deviceInfoBean, queryTimeBegin, queryTimeEnd_update,alarmBeen);
                    //队列报警移动侦测事件
                } else if (deviceInfoBean.getByDVRType() == 0) {//IPC
                    // Protocol 1 IPCs are read synchronously through the SDK in seconds, then
                    // trimmed to the sub types kept by deleteSDK3NotIPCMotionDetectionAlarm.
                    if (deviceInfoBean.getMediaProtocol() == 1) {
                         /*
                        * SDK协议为3.0新版sdk，获取报警列表
                        * */
                        mPlayerWrapper.GetIPCAlarmList(deviceInfoBean.getlUserID(), 2, 257,
                                queryTimeBegin / 1000, queryTimeEnd_update / 1000, alarmBeen);
                        //删除sdk3 IPC 报警类型不是移动侦测的报警
                        deleteSDK3NotIPCMotionDetectionAlarm(alarmBeen);
                    } else {
                        // Other IPCs go through the asynchronous LAPI request; their events are
                        // saved and counted in its callback, so alarmBeen stays empty for this
                        // device and the empty-list log below fires.
                        searchIPCAlarm(deviceInfoBean, context);
                    }
                }
            }
            // The count is added before the user ID check, so events that go unsaved for lack of a
            // user ID are still counted.
            if (!ListUtil.isListEmpty(alarmBeen)) {
                LocalDataModel localDataModel = LocalDataModel.getInstance(CustomApplication.getInstance());
                String serverUserID = LocalDataModel.getInstance(CustomApplication.getInstance()).getUserId();
                NVRAlarmNum += alarmBeen.size();
                for (AlarmEventBean ie : alarmBeen) {
                    if (serverUserID != null) {
                        localDataModel.saveEventBean(CustomApplication.getInstance(), serverUserID, ie, deviceInfoBean);
                    }
                }
            }
            else {
                if(debug) LogUtil.e(true, "alarmBeen is empty");
            }

        }

        //等待
        long startTime = System.currentTimeMillis();
        // Counts the requests handed to searchIPCAlarm that have not called back yet. The wait ends
        // when every callback has arrived, or after 10000 ms, whichever comes first.
        while (pendingIPCAlarmSearch.get() > 0) {
            // The wait runs after the whole device loop, so all LAPI requests are in flight
            // together instead of one at a time.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 10000) {
                if(debug) LogUtil.i(true, "check call back finished for timeout");
                break;
            }
        }
        // Example: three synchronous events and two from callbacks post 5. A callback arriving
        // after the 10 s timeout adds to IPCAlarmNum too late for this total.
        int total = NVRAlarmNum+IPCAlarmNum;
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_INFO_SEARCH_MANAGE, total));
    }

    /**
     * 判断本地设备的是否关闭接收推送
     * @param deviceInfoBean
     * @return true 表示已经关闭接收推送，不接收本地报警，false表示仍然在接收推送，可以接收本地报警
     */
    public static boolean isLocalAndCloseAlarm(DeviceInfoBean deviceInfoBean) {
        boolean isClosed = false;
        // Only login type 0 is checked. The preference defaults to false, so a device whose switch
        // was never written counts as closed; every other login type returns false.
        if(deviceInfoBean.getLoginType() == 0) {
            isClosed = !SharedXmlUtil.getInstance(CustomApplication.getInstance()).
                    read("motionDetectionjpushvip" + deviceInfoBean.getDeviceID(), false);
        }
        return isClosed;
    }

    /**
     * 判断云设备的是否关闭接收推送
     * @param deviceInfoBean
     * @return true 表示已经关闭接收推送，不接收本地报警，false表示仍然在接收推送，可以接收本地报警
     */
    public static boolean isCloudAndCloseAlarm(DeviceInfoBean deviceInfoBean) {
        boolean isClosed = false;
        // Same check as isLocalAndCloseAlarm but for login type 1; any other login type, including
        // 0, returns false.
        if(deviceInfoBean.getLoginType() == 1) {
            isClosed = !SharedXmlUtil.getInstance(CustomApplication.getInstance()).
                    read("motionDetectionjpushvip" + deviceInfoBean.getDeviceID(), false);
        }
        return isClosed;
    }

    /**
     * Asks the device itself over LAPI for its local events. Results are filtered, counted and
     * saved inside the callback, and pendingIPCAlarmSearch lets searchAlarmDevice wait for them.
     */
    void searchIPCAlarm(final DeviceInfoBean deviceInfoBean, final Context mContext) {
        boolean isClosed = isCloudAndCloseAlarm(deviceInfoBean);
        if(debug) LogUtil.e(true, "isClosed:" + isClosed);
        // Because isCloudAndCloseAlarm returns false for any login type other than 1, those
        // devices always send the request here.
        if (!isClosed) {
            // The address comes from the device's own IP and port, so only devices reachable on
            // the current network answer.
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/Event/LocalInfo";
            // Counted before the request, so the wait loop in searchAlarmDevice covers this call.
            isSearchIPCAlarm = true;
            pendingIPCAlarmSearch.incrementAndGet();
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                @Override
                public void onSuccess(String value) {
                    if(debug) LogUtil.i(true, "CloudUpgrade" + value);
                    try {
                        Gson gson = new Gson();
                        LAPIResponse data = gson.fromJson(value, LAPIResponse.class);
                        // Compares the payload to the text "null"; only a different payload is
                        // parsed into events.
                        if (!data.getResponse().getData().equals("null")) {
                            // Round-trips the payload through JSON so whatever type getData
                            // returns becomes an IPCEventListBean.
                            IPCEventListBean eventListBean = gson.fromJson(gson.toJson(data.getResponse().getData()), new TypeToken<IPCEventListBean>() {
                            }.getType());
                            //删除非移动侦测的报警
                            deleteSDK2NotIPCMotionDetectionAlarm(eventListBean.getEventInfo());
                            if (eventListBean != null && eventListBean.getEventInfo() != null) {
                                // IPCAlarmNum grows by the events left after filtering, before
                                // saving, so it counts them even when no user ID is found.
                                IPCAlarmNum += eventListBean.getEventInfo().size();
                            }
                            LocalDataModel localDataModel = LocalDataModel.getInstance(mContext);
                            if (localDataModel != null) {
                                String serverUserID = localDataModel.getUserId();
                                if (serverUserID != null) {
                                    // Login type 1 saves under the server user ID; other types
                                    // save under "0". Both branches run only when getUserId
                                    // returned non-null.
                                    if (deviceInfoBean.getLoginType() == 1) {
                                        localDataModel.saveEventbean(mContext, serverUserID, deviceInfoBean, eventListBean);
                                    }
                                    else {
                                        localDataModel.saveEventbean(mContext, "0", deviceInfoBean, eventListBean);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or save exception ends here with a log only; the finally block
                        // still releases the wait.
                        if(debug) LogUtil.e(true, "parse json error");
                    } finally {
                        // Counted down in finally so a parse failure still releases the wait in
                        // searchAlarmDevice instead of holding it to the 10 s timeout.
                        isSearchIPCAlarm = false;
                        pendingIPCAlarmSearch.decrementAndGet();
                    }

                }

                @Override
                public void onFailure(int errorCode) {
                    if(debug) LogUtil.e(true, "onFailure:" + errorCode);
                    // A failed request adds nothing and only releases its share of the wait.
                    isSearchIPCAlarm = false;
                    pendingIPCAlarmSearch.decrementAndGet();
                }
            });
        }
    }

    private List<AlarmInfoListBean> evenListBeanList = new ArrayList<>();

    /**
     * 删除sdk3 ipc非移动侦测的报警
     *
     * @param eventListBeanList
     */
    public void deleteSDK3NotIPCMotionDetectionAlarm(List<AlarmEventBean> eventListBeanList) {
        // A null or empty list is left unchanged.
        if (eventListBeanList != null && eventListBeanList.size() > 0) {
            // Walks from the end so a removal never shifts an entry not yet visited. Example: sub
            // types [5, 9, 38] drop index 1 and leave [5, 38].
            for (int i = eventListBeanList.size() - 1; i >= 0; i--) {
                // Keeps only the seven listed sub types and removes the rest from the caller's
                // list in place.
                if (eventListBeanList.get(i).getDwAlarmSubType() != 5
                        && eventListBeanList.get(i).getDwAlarmSubType() != 6
                        && eventListBeanList.get(i).getDwAlarmSubType() != 7
                        && eventListBeanList.get(i).getDwAlarmSubType() != 8
                        && eventListBeanList.get(i).getDwAlarmSubType() != 25
                        && eventListBeanList.get(i).getDwAlarmSubType() != 38
                        && eventListBeanList.get(i).getDwAlarmSubType() != 37) {
                    eventListBeanList.remove(i);
                }
            }
        }
    }


    /**
     * 删除sdk2 ipc非移动侦测报警
     *
     * @param eventInfo
     */
    public void deleteSDK2NotIPCMotionDetectionAlarm(List<IPCEventBean> eventInfo) {
        // Same backward in-place removal as the SDK3 filter, matched on getSubType against its own
        // seven values; null or empty input is untouched.
        if (eventInfo != null && eventInfo.size() > 0) {
            for (int i = eventInfo.size() - 1; i >= 0; i--) {
                if (eventInfo.get(i).getSubType() != 262149
                        && eventInfo.get(i).getSubType() != 262150
                        && eventInfo.get(i).getSubType() != 262151
                        && eventInfo.get(i).getSubType() != 262152
                        && eventInfo.get(i).getSubType() != 302
                        && eventInfo.get(i).getSubType() != 262175
                        && eventInfo.get(i).getSubType() != 262176) {
                    eventInfo.remove(i);
                }
            }
        }
    }

    /**
     * Counts the entries of deviceBeen whose ID appears in totalDevices and returns true when that
     * count equals deviceBeen's size. Example: A, B, C against A, C gives 2 of 3, so false. An
     * empty deviceBeen gives true, and a duplicate ID in deviceBeen is counted once per
     * occurrence.
     */
    public  boolean checkDevicesContainTotal(List<DeviceInfoBean> totalDevices, List<DeviceInfoBean> deviceBeen) {
        int k = 0;
        for (DeviceInfoBean deviceBean : deviceBeen) {
            for (DeviceInfoBean info : totalDevices) {
                if (deviceBean.getDeviceID().equals(info.getDeviceID())) {
                    k++;
                    break;
                }
            }
        }
        if (deviceBeen.size() == k) {
            return true;
        }
        return false;
    }



    /**
     * 查询云报警，阻塞调用线程直到请求结束，最多等待15秒
     *
     * @param deviceInfoBean 设备
     * @param beginTime      开始时间,单位秒
     * @param endTime        结束时间，单位秒
     * @param AT             告警任务类型，多个用；分隔
     * @param AST            告警类型，多个用"；"分隔
     */
    public ArrayList<AlarmEventBean> queryAlarmFromCloud(final DeviceInfoBean deviceInfoBean,
                                                         final long beginTime, final long endTime,
                                                         final String AT, final String AST,
                                                         final int MN, final String CID,
                                                         final int SC) {
        // Stays the result, an empty list, on timeout, a non-zero result code or any exception.
        ArrayList<AlarmEventBean> alarmBeens = new ArrayList<>();
        final AlarmThreadSafeBean alarmThreadSafeBean = new AlarmThreadSafeBean();
        SharedXmlUtil mSPXml =SharedXmlUtil.getInstance(RecorderUtil.getContext());
        // A stored versionType of 1 sends every device to the fixed SDK server; otherwise,
        // including when the key is missing (-1), the device's own getKi value is the host.
        String serverAddress = mSPXml.read("versionType", -1) ==
                1 ? HttpUrlConstant.SDK_SERVER_URL_STRING : deviceInfoBean.getKi();
        long threadStartTime = System.currentTimeMillis();
        // The request runs on its own thread while the caller spins on isFinish for at most 15 000
        // ms, so this call blocks its caller that long at most.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Example with begin 1000 s, end 2000 s:
                // ?BT=1000&ET=2000&AT=-1&AST=-2;-3&MN=200&CID=-1&SC=0.
                String condition = "?BT=" + beginTime + "&ET=" + endTime + "&AT=" + AT
                        + "&AST=" + AST + "&MN=" + MN + "&CID=" +
                        CID + "&SC=" + SC;
                String url = "http://" + serverAddress
                        + "/LAPI/V1.0/Device/" + deviceInfoBean.getSn() + "/AlarmInfo" + condition;
                alarmThreadSafeBean.httpResult = LAPIAsyncTask.getInstance().cloudDoGet(url);
                if(debug) LogUtil.i(true, "COSAlarm:HttpResult:" + alarmThreadSafeBean.httpResult);
                // isFinish is set only after httpResult is stored, so the caller reading isFinish
                // as true then reads the finished result.
                alarmThreadSafeBean.isFinish = true;
            }
        };
        thread.start();
        while (!alarmThreadSafeBean.isFinish && (System.currentTimeMillis() - threadStartTime < 15000));
        // When the 15 s ran out, httpResult is normally still null, and a result that arrives
        // later is written to a bean nobody reads.
        try {
            Gson gson = new Gson();
            String httpResult = alarmThreadSafeBean.httpResult;
            if (httpResult != null) {
                HttpResponseBean httpResponseBean = gson.fromJson(httpResult, HttpResponseBean.class);
                // The description is filled from the result code before the code is checked, on
                // success as well as failure.
                httpResponseBean.description = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance(), httpResponseBean.result);
                if (httpResponseBean.result != 0) {
                    if(debug) LogUtil.i(true, "Alarm cloud get data failed");
                } else {
                    // Round-trips data through JSON into a typed list. When data is JSON null,
                    // Gson returns null, which is why callers check the result for null.
                    alarmBeens = gson.fromJson(gson.toJson(httpResponseBean.data), new TypeToken<List<AlarmEventBean>>() {
                    }.getType());
                }
            } else {
                if(debug) LogUtil.i(true, "Alarm cloud http timeout");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmBeens;
    }

    /** 设备过滤
     *
     * @param devices           所有设备
     */
    public void filterSearchDevices(Context context, List<DeviceInfoBean> devices,
                                    List<DeviceInfoBean> deviceInfoBeenList,
                                    List<DeviceInfoBean> searchList) {
        // searchList starts as a copy of the full device list; each check below removes an entry
        // in place.
        searchList.addAll(deviceInfoBeenList);
        // Runs backward so that removing index i leaves every lower index unchanged for later
        // steps.
        for (int i = searchList.size() - 1; i >= 0; i--) {
            DeviceInfoBean deviceInfoBean = searchList.get(i);
            //从totalDeviceList中找不到的云设备
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice()) {
                // A cloud device that is not a quick device is kept only if a login type 1 entry
                // with the same ID exists in the local list.
                boolean findFlag = false;
                for (DeviceInfoBean deviceInfo : devices) {
                    if (deviceInfo.getLoginType() == 1) {
                        if (deviceInfoBean.getDeviceID().equals(deviceInfo.getDeviceID())) {
                            findFlag = true;
                            break;
                        }
                    }
                }
                // continue matters after each removal, since index i now points at a different
                // device or past the end.
                if (!findFlag) {
                    searchList.remove(i);
                    LogUtil.i(true, LogUtil.wrapKeyValue("not exist in totalDevices remove index",i));
                    continue;
                }
            }
            // Demo devices are always removed, whatever their other flags.
            if (deviceInfoBean.isDemoDevice()) {
                searchList.remove(i);
                LogUtil.i(true, LogUtil.wrapKeyValue("demo or sf remove index", i));
                continue;
            }

            // Devices with getByDVRType 2 are never searched.
            if (deviceInfoBean.getByDVRType() == 2) {  //VMS
                searchList.remove(i);
                LogUtil.i(true, LogUtil.wrapKeyValue("VMS_TYPE remove index", i));
                continue;
            }
            if (deviceInfoBean.isShare()) {      //分享设备
                //其他人分享设备不获取报警
                if (deviceInfoBean.isShareFromEZView()) {  // 判断是否为其他人共享
                    searchList.remove(i);
                } else {    //UBUS分享
                    // A shared device without a ShareLimitBean is removed, since every rule below
                    // reads from it.
                    if (deviceInfoBean.getShareLimitBean() == null) {
                        searchList.remove(i);
                    }
                    else if (deviceInfoBean.getShareLimitBean().getCh() != 0
                            || !deviceInfoBean.getShareLimitBean().hasAlarmPermission()) {   //判断是否有报警权限，
                        // A doorbell stays even without channel 0 or alarm permission, because
                        // queryCloudAlarm then asks it only for the user query.
                        if (!deviceInfoBean.isDoorbell()) {
                            searchList.remove(i);
                        }
                    }
                    else {
                        // Reached only for channel 0 with alarm permission.
                        ShareLimitBean shareLimitBean = deviceInfoBean.getShareLimitBean();
                        //是否开启接收推送
                        boolean isAlarmOn = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                                .read("motionDetectionjpushvip" + deviceInfoBean.getDeviceID(), false);
                        // Sdtl is compared with now in seconds; 0 means no time limit. Example:
                        // sdtl 5000 with now at 6000 s is past the limit.
                        if (!isAlarmOn
                                || ((shareLimitBean.getSdtl() != 0) && (System.currentTimeMillis() / 1000) > shareLimitBean.getSdtl())) { //判断分享设备时间限制
                            // An expired share with alarms on is removed for every device kind.
                            // With alarms off, only non-doorbells go, whether or not the share
                            // expired.
                            if (isAlarmOn) {
                                searchList.remove(i);
                            }
                            else {
                                if (!deviceInfoBean.isDoorbell()) {
                                    searchList.remove(i);
                                }
                            }
                        }
                    }
                }
            } else {    //非分享
                //检查是否已经关闭接收推送，如果已关闭，为true
                boolean isCloudNotAlarm = isCloudAndCloseAlarm(deviceInfoBean);
                // A closed non-shared doorbell stays, so its user query can still run; the log
                // line is written for doorbells as well.
                if (isCloudNotAlarm) {
                    if (!deviceInfoBean.isDoorbell()) {
                        searchList.remove(i);
                    }
                    LogUtil.e(true, LogUtil.wrapKeyValue("cloud alarm close remove index", i)
                            + LogUtil.wrapKeyValue("bean.getSn()", deviceInfoBean.getSn()));
                }
            }
        }
    }

    /**
     * 查询云报警，不要在主线程做线程同步操作
     * @param deviceInfoBean 设备
     * @param queryTimeBegin 查询开始时间
     * @param queryTimeEnd   查询结束时间
     */
    public void queryCloudAlarm(ArrayList<AlarmEventBean> allEventList,
                                DeviceInfoBean deviceInfoBean,
                                long queryTimeBegin,
                                long queryTimeEnd) {
        // AT and AST values are passed as query text as they stand; several AST values are joined
        // with ';'.
        final String QUERY_ALL_ALARM_AT_INFO = "-1";
        final String QUERY_ALL_ALARM_AT_USER = "-2";
        final String QUERY_ALL_ALARM_ALL_AST_INFO_DOORBELL = "262149;262150;-2;-3;315;262178;" +
                "262175;262176;262151;262152;302";
        final String QUERY_ALL_ALARM_ALL_AST_INFO_CAMERA = "262149;262150;315;378;380;262175;262176;262178;302;262152;262151";
        final String QUERY_ALL_ALARM_AST_USER = "-2;-3";
        // Doorbells choose between the full doorbell list and the user-only pair depending on
        // share rights and the push switch.
        if (deviceInfoBean.isDoorbell()) {   //视频门铃，查报警信息和用户信息

            // A doorbell shared through isShareFromEZView falls through both branches, so nothing
            // is queried or added.
            if (deviceInfoBean.isShare()) {
                //其他人分享设备不获取报警
                if (!deviceInfoBean.isShareFromEZView()) {
                    // These are the same share conditions filterSearchDevices checks, so a
                    // doorbell kept there without alarm rights reaches the user-only query at the
                    // else branch below.
                    if(deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0
                            && deviceInfoBean.getShareLimitBean().hasAlarmPermission()) {
                        //是否开启接收推送
                        boolean isAlarmOn = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                                .read("motionDetectionjpushvip" + deviceInfoBean.getDeviceID(), false);
                        // With the push switch off, only QUERY_ALL_ALARM_AT_USER and
                        // QUERY_ALL_ALARM_AST_USER are requested.
                        if(!isAlarmOn) {   //不接收报警，只查询用户信息
                            ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000,
                                    QUERY_ALL_ALARM_AT_USER, QUERY_ALL_ALARM_AST_USER, 200,
                                    "-1", 0);
                            if (alarmEventBeen != null) {
                                allEventList.addAll(alarmEventBeen);
                            }
                        }
                        else {  //接收报警
                            ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000, QUERY_ALL_ALARM_AT_INFO, QUERY_ALL_ALARM_ALL_AST_INFO_DOORBELL,
                                    200, "-1", 0);
                            if (alarmEventBeen != null) {
                                allEventList.addAll(alarmEventBeen);
                            }
                        }
                    }
                    else {
                        // A missing ShareLimitBean, a non-zero channel or missing alarm permission
                        // all lead to the user-only query.
                        ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000,
                                QUERY_ALL_ALARM_AT_USER, QUERY_ALL_ALARM_AST_USER, 200,
                                "-1", 0);
                        if (alarmEventBeen != null) {
                            allEventList.addAll(alarmEventBeen);
                        }
                    }
                }
            }
            else {
                //检查是否已经关闭接收推送，如果已关闭，为true
                boolean isNotAlarm = AlarmInfoSearchManager.isCloudAndCloseAlarm(deviceInfoBean);
                // Same on/off choice as for shared doorbells, taken from isCloudAndCloseAlarm
                // because non-shared devices have no share limits.
                if(isNotAlarm) {    //不接收报警，只查询用户信息
                    ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000,
                            QUERY_ALL_ALARM_AT_USER, QUERY_ALL_ALARM_AST_USER, 200,
                            "-1", 0);
                    if (alarmEventBeen != null) {
                        allEventList.addAll(alarmEventBeen);
                    }
                }
                else {
                    // Times reach queryAlarmFromCloud in seconds, since both values are divided by
                    // 1000 here.
                    ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000, QUERY_ALL_ALARM_AT_INFO, QUERY_ALL_ALARM_ALL_AST_INFO_DOORBELL,
                            200, "-1", 0);
                    if (alarmEventBeen != null) {
                        allEventList.addAll(alarmEventBeen);
                    }
                }
            }
        }
        else { //非视频门铃，点播相机
            int deviceVideoType;
            // A null or empty dvt falls back to -1, which takes the last branch below.
            if (deviceInfoBean.getDvt() != null && !deviceInfoBean.getDvt().isEmpty()) {
                deviceVideoType = Integer.parseInt(deviceInfoBean.getDvt());
            } else {
                deviceVideoType = -1;
            }
            String AT;
            String AST;
            // Type 0 uses the camera list, type 1 the NVR list, and any other value AT 1 with AST
            // -1.
            if (deviceVideoType == 0) {   //IPC
                AT = QUERY_ALL_ALARM_AT_INFO;
                AST = QUERY_ALL_ALARM_ALL_AST_INFO_CAMERA;
            } else if (deviceVideoType == 1) {  //NVR
                AT = "-1";
                AST = "350;351;354;355;364;367;363;378;380;392;393;397;398;399;2041";
            } else {   //其他
                AT = "1";
                AST = "-1";
            }
            // Every camera branch uses the same 200, "-1" and 0 for MN, CID and SC as the doorbell
            // queries.
            ArrayList<AlarmEventBean> alarmEventBeen = AlarmInfoSearchManager.getInstance().queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000,
                    queryTimeEnd / 1000, AT, AST, 200, "-1", 0);
            if (alarmEventBeen != null) {
                allEventList.addAll(alarmEventBeen);
            }
        }
    }



    /**对门铃查询报警
     *
     * @param queryType 1：查询报警，2：查询留言，4:查询用户，5:查询报警和用户
     * @param deviceInfoBean 设备
     */
    public void queryDoorbellCloudAlarm(final Context mContext, final int queryType, final DeviceInfoBean deviceInfoBean) {
        // Checked before submitting, so a full queue is replaced before this task is added to it.
        checkThreadPoolQueue();
        // The query runs on the pool, so the caller returns at once and learns of completion only
        // through CLOUD_ALARM_QUERY_COMPLETE.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<AlarmEventBean>alarmEventBeens = new ArrayList<>();
                // Devices without cloud alarm support skip every query but still reach the
                // completion post below.
                if(deviceInfoBean.isSupportCloudAlarm()) {
                    long queryTimeBegin = 0; //开始时间
                    long queryTimeEnd = 0;   //结束时间
                    final String QUERY_ALL_ALARM_AT_INFO = "-1";
                    final String QUERY_ALL_ALARM_AT_USER = "-2";
                    final String QUERY_ALL_ALARM_ALL_AST_INFO_DOORBELL = "262149;262150;315;262178;" +
                            "262175;262176;262151;262152;302";
                    final String QUERY_ALL_ALARM_ALL_AST_INFO_USER_DOORBELL = "262149;262150;-2;-3;315;262178;" +
                            "262175;262176;262151;262152;302";
                    final String QUERY_ALL_ALARM_AST_AT_CALLRECORD = "2";
                    final String QUERY_ALL_ALARM_AST_CALLRECORD = "262177";
                    final String QUERY_ALL_ALARM_AST_USER = "-2;-3";
                    // Each type reads its own stored last time and applies the same 24 h clamp as
                    // searchAlarmDevice. A queryType other than 1, 2, 4 or 5 queries nothing and
                    // only logs the empty result.
                    if (queryType == 1) {   //查询报警
                        final long lastTime =
                        LocalDataModel.getInstance().getDoorbellAlarmLastTime(mContext, deviceInfoBean.getDeviceID(), deviceInfoBean.getLoginType(), 5);
                         /*超过24小时的只查最近24小时*/
                        long last_createTime = System.currentTimeMillis();
                        // Example: a last time 30 h ago starts the window at now−86 400 000 ms;
                        // one 3 h ago starts at that time.
                        queryTimeBegin = last_createTime - lastTime > 24 * 60 * 60 * 1000 || lastTime == 1
                                ? last_createTime - 24 * 60 * 60 * 1000 : lastTime;
                        queryTimeEnd = last_createTime;
                        ArrayList<AlarmEventBean> alarmEventBeen = queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000, queryTimeEnd / 1000,QUERY_ALL_ALARM_AT_INFO,
                                QUERY_ALL_ALARM_ALL_AST_INFO_DOORBELL,200, "-1", 0);
                        if (alarmEventBeen != null) {
                            alarmEventBeens.addAll(alarmEventBeen);
                        }
                    }
                    else if(queryType == 2) {  //留言录制

                        // Type 2 reads its last time with 2, not 5, so it advances independently
                        // of the alarm and user queries.
                        final long lastTime =
                        LocalDataModel.getInstance().getDoorbellAlarmLastTime(mContext, deviceInfoBean.getDeviceID(), deviceInfoBean.getLoginType(), 2);
                        long createTime = System.currentTimeMillis();
                        queryTimeBegin = createTime - lastTime > 24 * 60 * 60 * 1000 || lastTime == 1
                                ? createTime - 24 * 60 * 60 * 1000 : lastTime;
                        queryTimeEnd = createTime;
                        //查询呼叫录制，不是用户
                        ArrayList<AlarmEventBean> alarmEventBeen = queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000,
                                queryTimeEnd / 1000, QUERY_ALL_ALARM_AST_AT_CALLRECORD, QUERY_ALL_ALARM_AST_CALLRECORD, 200,
                                "-1", 0);
                        if (alarmEventBeen != null) {
                            alarmEventBeens.addAll(alarmEventBeen);
                        }
                    } else if (queryType == 4) {    //用户事件
                        // Type 4 shares the type 5 last time, so a user-only query and a combined
                        // query continue from the same stored point.
                        final long lastTime =
                        LocalDataModel.getInstance().getDoorbellAlarmLastTime(mContext, deviceInfoBean.getDeviceID(), deviceInfoBean.getLoginType(), 5);
                        /*超过24小时的只查最近24小时*/
                        long createTime = System.currentTimeMillis();
                        queryTimeBegin = createTime - lastTime > 24 * 60 * 60 * 1000 || lastTime == 1
                                ? createTime - 24 * 60 * 60 * 1000 : lastTime;
                        queryTimeEnd = createTime;
                        //只获取用户事件
                        ArrayList<AlarmEventBean> alarmEventBeen = queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000,
                                queryTimeEnd / 1000, QUERY_ALL_ALARM_AT_USER, QUERY_ALL_ALARM_AST_USER, 200,
                                "-1", 0);
                        if (alarmEventBeen != null) {
                            alarmEventBeens.addAll(alarmEventBeen);
                        }
                    } else if (queryType == 5) {    //报警和用户
                        // Type 5 uses the list that adds -2 and -3 to the alarm sub types,
                        // fetching both kinds in one request.
                        final long lastTime =
                        LocalDataModel.getInstance().getDoorbellAlarmLastTime(mContext, deviceInfoBean.getDeviceID(), deviceInfoBean.getLoginType(), 5);
                          /*超过24小时的只查最近24小时*/
                        long createTime = System.currentTimeMillis();
                        queryTimeBegin = createTime - lastTime > 24 * 60 * 60 * 1000 || lastTime == 1
                                ? createTime - 24 * 60 * 60 * 1000 : lastTime;
                        queryTimeEnd = createTime;
                        //只获取用户事件和报警事件
                        ArrayList<AlarmEventBean> alarmEventBeen = queryAlarmFromCloud(deviceInfoBean, queryTimeBegin / 1000,
                                queryTimeEnd / 1000, QUERY_ALL_ALARM_AT_INFO,
                                QUERY_ALL_ALARM_ALL_AST_INFO_USER_DOORBELL, 200, "-1", 0);
                        if (alarmEventBeen != null) {
                            alarmEventBeens.addAll(alarmEventBeen);
                        }
                    }
                    // Each event is saved only when getUserId returned non-null; otherwise the
                    // results are discarded.
                    if (!ListUtil.isListEmpty(alarmEventBeens)) {
                        LocalDataModel localDataModel = LocalDataModel.getInstance(mContext);
                        String userId = localDataModel.getUserId();
                        for (AlarmEventBean alarmEventBean : alarmEventBeens) {
                            if(userId != null) {
                                localDataModel.saveEventBean(mContext, userId, alarmEventBean, deviceInfoBean);
                            }
                        }
                    }
                    else {
                        if(debug) LogUtil.i(true, "queryCallRecordAndAlarmInfo, empty");
                    }
                }
                // The completion event carries the device and is posted for any doorbell, even
                // when nothing was queried or found.
                if (deviceInfoBean.isDoorbell()) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.CLOUD_ALARM_QUERY_COMPLETE, deviceInfoBean));
                }
            }
        };
        // execute can throw RejectedExecutionException when 15 threads are busy and the queue is
        // full.
        queryAlarmThreadPoolExecutor.execute(runnable);
    }

    /**
     * 队列查询报警
     */
    public void queueAlarm(final DeviceInfoBean deviceInfoBean,
                           final long queryTimeBegin,
                           final long queryTimeEnd,
                           final ArrayList<AlarmEventBean> alarmEventBeens) {
        // Stays -1 when the fast path is not taken, so only a return of 1 from GetAlarmListV30
        // skips the plain SDK calls.
        int afterData = -1;
        // The fast listing needs media protocol 1 and getSupportFastLAPI; it asks for scene
        // "Alarm" with the listed scene types in one call.
        if (deviceInfoBean.getMediaProtocol() == 1 && deviceInfoBean.getSupportFastLAPI()) {
            //支持快速拉取事件列表
            String serverSceneName = "Alarm";
            String sceneTypeName = "373,374,350,351,354,355,364";
            afterData = mPlayerWrapper.GetAlarmListV30(deviceInfoBean.getMediaProtocol(),
                    deviceInfoBean.getlUserID(), serverSceneName, sceneTypeName, queryTimeBegin/1000, queryTimeEnd/1000, alarmEventBeens);
        }
        LogUtil.iKV(true, "ret", afterData);
        // Any other return, including a failure of the fast call, falls through to the two plain
        // SDK calls.
        if(afterData == 1) {
            return;
        }
        //sdk拉报警列表
        long beginTime = queryTimeBegin/1000;
        long endTime = queryTimeEnd/1000;
        // Both calls append to the same caller list, first with type 350 and then 351, each in
        // seconds.
        int res = mPlayerWrapper.GetAlarmList(deviceInfoBean.getMediaProtocol(), deviceInfoBean.getlUserID(), 1, 350, beginTime,
                endTime, alarmEventBeens);
        LogUtil.iKV(true, "ret", res);
        // The second call's return value is not read; only the first is logged.
        mPlayerWrapper.GetAlarmList(deviceInfoBean.getMediaProtocol(), deviceInfoBean.getlUserID(), 1, 351, beginTime,
                endTime, alarmEventBeens);
    }
}
