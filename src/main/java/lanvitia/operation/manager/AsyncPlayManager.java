/*
 * Starts and stops live video streams for channels, using two fixed pools of 16 threads with
 * unbounded queues: one pool for plays and one for stops. Each key and stream-index pair maps to
 * one PlayHandleBean kept in a shared list guarded by realPlayHandleListLock. That record's play
 * lock keeps a play and a stop on the same stream from running at once. A play builds preview
 * parameters from the channel and device, checks memory, and opens the stream through the caller's
 * PlayerWrapper or a demo URL. It then stores the returned handle and reports success or failure
 * to that wrapper's listener; after a success it fetches the device's PTZ week plan over HTTP to
 * set the channel's cruise flag. A stop releases memory, closes the stream through this manager's
 * own wrapper and resets the handle to -1, so the next play opens a fresh stream.
 */
package lanvitia.operation.manager;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.PreviewInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.PTZ.PatrolsDayPlanInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsTimeSectionInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsWeekPlanInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.MainActivity;

public class AsyncPlayManager {
    /**
     * Created lazily inside getInstance while holding getInstanceLock.
     */
    private static AsyncPlayManager INSTANCE;
    //最大并发线程数
    private static final int MAX_NUM_LOGIN_OF_THREADS = 16;
    //保证单例
    private static final byte[] getInstanceLock = new byte[0];
    /**
     * Zero-length array used only as a monitor for every read and write of realPlayHandleList.
     */
    private static final byte[] realPlayHandleListLock = new byte[0];
    /**
     * Used only by syncStopRealPlay; plays go through the wrapper the caller passes in.
     */
    private PlayerWrapper mPlayerWrapper = new PlayerWrapper();
    //起流句柄列表
    private ArrayList<PlayHandleBean> realPlayHandleList = new ArrayList<>();
    //起流线程池
    private ThreadPoolExecutor mPlayExecutor = new ThreadPoolExecutor(
            MAX_NUM_LOGIN_OF_THREADS,
            MAX_NUM_LOGIN_OF_THREADS,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());
    //停流线程池
    private ThreadPoolExecutor mStopExecutor = new ThreadPoolExecutor(
            MAX_NUM_LOGIN_OF_THREADS,
            MAX_NUM_LOGIN_OF_THREADS,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    private AsyncPlayManager(){

    }

    /**
     * Every call synchronizes, so two threads racing on the first call still get the same
     * instance.
     */
    public static AsyncPlayManager getInstance(){
        synchronized (getInstanceLock) {
            if(INSTANCE == null) {
                INSTANCE = new AsyncPlayManager();
            }

            return INSTANCE;
        }
    }

    /**
     * time1 and time2 bracket the RealPlay call for the elapsed-time log; being static, they are
     * shared by all play threads.
     */
    public static long time1;
    public static long time2;
    public static long time3;
    /**
     * Appends without a duplicate check; syncRealPlay calls getPlayHandle first and adds only when
     * that returns null.
     */
    private void addPlayHandle(@NonNull PlayHandleBean realPlayHandle){
        synchronized (realPlayHandleListLock) {
            realPlayHandleList.add(realPlayHandle);
        }
    }

    /**
     * Linear scan returning the first record whose key matches ignoring case and whose stream
     * index matches exactly, else null. Example: key "Cam1" with stream 1 matches a record
     * "CAM1"/1 but not "CAM1"/0.
     */
    public PlayHandleBean getPlayHandle(@NonNull String key, int streamIndex){
        synchronized (realPlayHandleListLock) {
            for(int i = 0 ; i < realPlayHandleList.size(); i++){
                if(key.equalsIgnoreCase(realPlayHandleList.get(i).getKey()) && streamIndex == realPlayHandleList.get(i).getStreamIndex()){
                    return realPlayHandleList.get(i);
                }
            }
            return null;
        }
    }

    /**
     * Queues a play with isLockStop false, so if a stop holds the record's lock the play fails at
     * once instead of waiting.
     */
    public void asyncRealPlay(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean){
        mPlayExecutor.execute(() -> syncRealPlay(playerWrapper, channelInfoBean, false));
    }
    /*
     * Description: 当不需要播放器回调时调用此接口，用key和streamIndex去停流
     * Input:       key 当前频道唯一标识，
     *              streamIndex播放的码流
     */
    public void asyncStopRealPlay(@NonNull String key, int streamIndex){
        // The lookup runs on the stop thread; if no record exists for the pair nothing happens
        // and, unlike the wrapper overload, no listener is told.
        mStopExecutor.execute(()-> {
            PlayHandleBean realPlayHandle;
            realPlayHandle = getPlayHandle(key, streamIndex);
            if (realPlayHandle != null) {
                syncStopRealPlay(realPlayHandle);
            }
        });
    }

    /**
     * Key and stream are read before queuing, so later changes to channelInfoBean do not change
     * which stream is stopped.
     */
    public void asyncStopRealPlay(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean){
        final String mKey = channelInfoBean.getKey();
        final int mStreamIndex = channelInfoBean.getRealPlayStream();
        mStopExecutor.execute(() -> {
            PlayHandleBean realPlayHandle;
            realPlayHandle = getPlayHandle(mKey, mStreamIndex);
            if (realPlayHandle != null) {
                syncStopRealPlay(realPlayHandle);
                // onStopSuccess fires on the stop thread whenever a record was found, since
                // stopEx's return value is only logged.
                PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener mListener = playerWrapper.getmOnNotifyDecodeVideoDataSuccessListener();
                if (mListener != null) {
                    mListener.onStopSuccess(realPlayHandle);
                }
            }
        });
    }

    public void asyncStopThenPlay(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean){
        // The channel's stream handle is reset on the caller's thread before the play is queued.
        channelInfoBean.setRealPlayUlStreamHandle(-1);
        // isLockStop true makes the play block until any stop on the same record finishes, rather
        // than failing with code 100.
        mPlayExecutor.execute(() ->syncRealPlay(playerWrapper, channelInfoBean, true));
    }

    /**
     * Records are looked up on the caller's thread and one stop is queued per record found;
     * entries unknown to the manager are skipped.
     */
    public void asyncStopRealPlay(final List<PlayHandleBean> realPlayHandleList){
        for(int i = 0; i < realPlayHandleList.size(); i++){
            PlayHandleBean realPlayHandle;
            realPlayHandle = getPlayHandle(realPlayHandleList.get(i).getKey(), realPlayHandleList.get(i).getStreamIndex());
            if (realPlayHandle != null) {
                mStopExecutor.execute(()-> syncStopRealPlay(realPlayHandle));
            }
        }

    }

    /**
     * The list lock is held only while queuing; the stops themselves run later on the stop pool,
     * outside the list lock.
     */
    public void asyncStopRealPlayAll(){
        synchronized (realPlayHandleListLock) {
            for(int i = 0; i < realPlayHandleList.size(); i++){
                PlayHandleBean realPlayHandle;
                realPlayHandle = realPlayHandleList.get(i);
                if (realPlayHandle != null) {
                    // Every record is queued, including idle ones whose handle is already -1;
                    // stopEx then gets -1 as the handle.
                    mStopExecutor.execute(()-> syncStopRealPlay(realPlayHandle));
                }
            }
        }
    }

    /**
     * The break means at most one stop is queued: the first record whose handle equals playHandle.
     */
    public void asyncStopRealPlayByHandle(final long playHandle){
        synchronized (realPlayHandleListLock) {
            for(int i = 0; i < realPlayHandleList.size(); i++){
                PlayHandleBean realPlayHandle;
                realPlayHandle = realPlayHandleList.get(i);
                if (realPlayHandle.getPlayHandle() == playHandle) {
                    mStopExecutor.execute(()-> syncStopRealPlay(realPlayHandle));
                    break;
                }
            }
        }
    }
    private void syncRealPlay(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean, final boolean isLockStop){
        String mKey = channelInfoBean.getKey();
        // Finds or creates the single record shared by all plays and stops of this key and stream
        // index.
        PlayHandleBean realPlayHandle = getPlayHandle(mKey, channelInfoBean.getRealPlayStream());
        if(realPlayHandle == null){
            realPlayHandle = new PlayHandleBean(mKey);
            realPlayHandle.setStreamIndex(channelInfoBean.getRealPlayStream());
            addPlayHandle(realPlayHandle);
        }
        if(isLockStop) {
            //取流和停流需队列加锁，保证同时只能操作队列中的一个
            realPlayHandle.getPlayLock().lock();
            try {
                syncRealPlayUnLock(playerWrapper, channelInfoBean, realPlayHandle);
            } finally {
                realPlayHandle.getPlayLock().unlock();
            }
        }else{
            // tryLock keeps a play thread from blocking; the fail counter is reset on success and
            // incremented on each failed attempt.
            if (realPlayHandle.getPlayLock().tryLock()) {
                try {
                    realPlayHandle.setTryLockFailTime(0);
                    syncRealPlayUnLock(playerWrapper, channelInfoBean, realPlayHandle);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        realPlayHandle.getPlayLock().unlock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                LogUtil.e(true, "获取锁失败，正在停流 " + channelInfoBean.getKey());
                realPlayHandle.setTryLockFailTime(realPlayHandle.getTryLockFailTime() + 1);
                PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener mOnNotifyDecodeVideoDataSuccessListener = playerWrapper.getmOnNotifyDecodeVideoDataSuccessListener();
                if (mOnNotifyDecodeVideoDataSuccessListener != null) {
                    // Listeners receive 100 as the failure code when the lock was busy.
                    mOnNotifyDecodeVideoDataSuccessListener.onPlayFail(realPlayHandle, 100);
                }
            }
        }
    }

    /**
     * The caller holds the record's play lock for the whole call.
     */
    private void syncRealPlayUnLock(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean, @NonNull PlayHandleBean realPlayHandle){
        LogUtil.i(true);
        PreviewInfoBean previewInfoBean;
        PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener mListener = playerWrapper.getmOnNotifyDecodeVideoDataSuccessListener();
        previewInfoBean = getRealPlayParameter(channelInfoBean);

        // Null only when the channel has no device info; the method then returns without calling
        // the listener.
        if(previewInfoBean == null){
            return;
        }
        realPlayHandle.setSdkType(previewInfoBean.getSdkType());
        MutableLongBean playHandleBean = new MutableLongBean(-1L);
        // A handle other than -1 means this pair already has an open stream, so success is
        // reported again and no second stream is opened.
        if (realPlayHandle.getPlayHandle() != -1) {
            LogUtil.i(true, "key already exist channelName=" + channelInfoBean.getVideoChlDetailInfoBean().getSzChlName() + "  dwChlIndex==" + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + " handle:" + realPlayHandle.getPlayHandle());
            if (mListener != null) {
                mListener.onPlaySuccess(realPlayHandle);
            } else {
                LogUtil.e(true, "listener is null");
            }
            return;
        }
        // When calculateMemory returns false, no stream is opened and the listener gets error 7.
        if (MemoryManager.getInstance().calculateMemory(channelInfoBean)) {
            int ret;
            // Demo channels use the URL path; sdkType is set to 1 so the later stop passes that
            // type to stopEx.
            if (channelInfoBean.isDemoDevice() && SDKUtil.isCDNDemoSupport()) {
                ret = syncPlayDemo(playerWrapper, channelInfoBean, playHandleBean);//背景视频
                realPlayHandle.setSdkType(1);
            } else {
                int sdkType = previewInfoBean.getSdkType();
                long dwStreamType = previewInfoBean.getDwStreamType();
                String channelName = "";
                int dwChlIndex = -1;

                // The defaults "" and -1 appear only in the log lines when detail or device info
                // is missing.
                VideoChlDetailInfoBean mVideoChlDetailInfoBean = channelInfoBean.getVideoChlDetailInfoBean();
                if (mVideoChlDetailInfoBean != null) {
                    channelName = channelInfoBean.getVideoChlDetailInfoBean().getSzChlName();
                    dwChlIndex = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
                }

                String deviceName = "";
                DeviceInfoBean mDeviceInfoBean = channelInfoBean.getDeviceInfoBean();
                if (mDeviceInfoBean != null) {
                    deviceName = channelInfoBean.getDeviceInfoBean().getN2();
                }
                time1 = System.currentTimeMillis();
                LogUtil.s("开始起流 " + deviceName + "   " + channelName + " sdkType[" + sdkType + "] supportLapi[" + previewInfoBean.isSupportFastLAPI() + "] channelIndex[" + dwChlIndex + "] streamIndex[" + dwStreamType);

                LogUtil.i(true, "app speed test, play start----deviceName[" + deviceName + "] channelName[" + channelName + "] sdkType["
                        + sdkType + "] supportLapi[" + previewInfoBean.isSupportFastLAPI() + "] channelIndex["
                        + dwChlIndex + "] streamIndex[" + dwStreamType);
                // RealPlay writes the new handle into playHandleBean, which otherwise keeps its
                // initial -1.
                ret = playerWrapper.RealPlay(previewInfoBean, playHandleBean);

                // 101200: NETDEV_E_USER_NOT_ONLINE，用户不在线时注销后重新登录
                if (ret == 101200) {
                    LogUtil.e(true, "101200 NETDEV_E_USER_NOT_ONLINE");
                    // For a shared device that fails the second share check, the logout and
                    // re-login target the share control device instead.
                    DeviceInfoBean LogOutDeviceInfo = channelInfoBean.getDeviceInfoBean();
                    if (channelInfoBean.getDeviceInfoBean().isShare() && !channelInfoBean.getDeviceInfoBean().isShareFromEZView()) {
                        LogOutDeviceInfo = DeviceListManager.getInstance().getShareControlDevice(channelInfoBean.getDeviceInfoBean());
                    }
                    // Logout, mark as logged out, then log in again, in that order; this play
                    // still reports failure with ret 101200 and is not retried.
                    playerWrapper.LogoutEx(LogOutDeviceInfo);
                    DeviceListManager.getInstance().setDeviceToLogout(LogOutDeviceInfo);
                    DeviceListManager.getInstance().loginDevice(LogOutDeviceInfo);
                }

                LogUtil.i(true, "app speed test, play close----deviceName[" + deviceName + "] channelName[" + channelName + "] sdkType["
                        + sdkType + "] supportLapi[" + previewInfoBean.isSupportFastLAPI() + "] channelIndex["
                        + dwChlIndex + "] streamIndex[" + dwStreamType + "] ret[" + ret);

                time2 = System.currentTimeMillis();
                LogUtil.s("起流结果 [" + ret + "]   起流耗时：" + (time2 - time1) + "   " + deviceName + "   " + channelName + " sdkType[" + sdkType + "] channelIndex[" + dwChlIndex + "] streamIndex[" + dwStreamType + ",handle:" + previewInfoBean.luserID);
                realPlayHandle.setSdkType(previewInfoBean.getSdkType());
            }

            LogUtil.i(true, "start realPlay channelName==" + channelInfoBean.getVideoChlDetailInfoBean().getSzChlName() + " dwChlIndex==" + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + " ret:" + ret + " handle:" + playHandleBean.getValue());
            // Stored even on failure; if no handle was written it stays -1, so a later play tries
            // again from scratch.
            realPlayHandle.setPlayHandle(playHandleBean.getValue());
            if (mListener != null) {
                if (ret == 0) {
                    mListener.onPlaySuccess(realPlayHandle);
                    //LAPI获取巡航计划
                    isCruise(channelInfoBean);
                } else {
                    mListener.onPlayFail(realPlayHandle, ret);
                }
            } else {
                LogUtil.e(true, "listener is null");
            }
        } else {
            // 7: 内存不足
            channelInfoBean.setLastError(7);
            if (mListener != null) {
                realPlayHandle.setStreamIndex(channelInfoBean.getRealPlayStream());
                mListener.onPlayFail(realPlayHandle, 7);
            }
        }
    }

    /**
     * Queried only for devices with byDVRType 0; the URL joins the device IP, port, LAPI base
     * path, "0" and the week-plan path.
     */
    private void isCruise(@NonNull ChannelInfoBean channelInfoBean) {
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean.getByDVRType() == 0) {
            LAPIAsyncTask.getInstance().doGet("http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort()
                    + HttpUrlConstant.LAPI_BASIC + "0" + HttpUrlConstant.PTZ_WEEKPLAN, deviceInfoBean, new isCruise(channelInfoBean));
        }
    }
    /**
     * @Description : 获取是否处于巡航计划
     */
    private class isCruise implements LAPIAsyncTaskCallBack {
        /**
         * The same channel object is updated from the HTTP callback, possibly after the play
         * thread has moved on.
         */
        private ChannelInfoBean channelInfoBean;
        public isCruise(ChannelInfoBean channelInfoBean) {
            this.channelInfoBean = channelInfoBean;
        }

        @Override
        public void onSuccess(String body) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_WeekPlan_LAPI_Success", body));
            Gson gson = new Gson();
            // The body is parsed twice: once as a generic LAPIResponse, then its data is
            // re-serialized and parsed into the typed week plan. A non-zero status or null data
            // leaves the cruise flag unchanged.
            LAPIResponse patrolsWeekPlanResponse = gson.fromJson(body, LAPIResponse.class);
            if(patrolsWeekPlanResponse.getResponse().getStatusCode() == 0 && patrolsWeekPlanResponse.getResponse().getData()!=null){
                PatrolsWeekPlanInfoBean patrolsWeekPlanInfoBean = gson.fromJson(gson.toJson(patrolsWeekPlanResponse.getResponse().getData()), new TypeToken<PatrolsWeekPlanInfoBean>() {}.getType());
                List<PatrolsTimeSectionInfoBean> patrolsTimeSectionInfos = getPatrolsTime(patrolsWeekPlanInfoBean);
                // Cruise is true only if the plan is enabled (1) and has at least one route-16
                // section. Example: enabled 1 with sections only on route 3 gives false.
                if(patrolsWeekPlanInfoBean.getEnabled() == 1 && patrolsTimeSectionInfos.size() > 0){
                    channelInfoBean.setCruise(true);
                }else{
                    channelInfoBean.setCruise(false);
                }
            }
        }

        @Override
        public void onFailure(int httpCode) {
            // A failure is only logged, so the channel keeps its previous cruise flag.
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_WeekPlan_LAPI_Failed", httpCode));
        }
    }
    /**
     * 获取巡航的信息
     * @param patrolsWeekPlanInfoBean 一周巡航信息
     * @return 巡航路线16的时间段：list
     */
    public List<PatrolsTimeSectionInfoBean> getPatrolsTime (PatrolsWeekPlanInfoBean patrolsWeekPlanInfoBean) {
        // Returns an empty list for a null plan or days; days with null sections are skipped, and
        // matches keep day order, then section order.
        List<PatrolsTimeSectionInfoBean> mPatrolsTimeSectionInfo = new ArrayList<>();
        if(patrolsWeekPlanInfoBean == null || patrolsWeekPlanInfoBean.getDays() == null){
            return mPatrolsTimeSectionInfo;
        }
        for (PatrolsDayPlanInfoBean d : patrolsWeekPlanInfoBean.getDays()) {
            if (d.getPatrolsTimeSections() != null) {
                for (PatrolsTimeSectionInfoBean i : d.getPatrolsTimeSections()) {
                    if (i.getRouteID() == 16) {
                        mPatrolsTimeSectionInfo.add(i);
                    }
                }
            }
        }
        return mPatrolsTimeSectionInfo;
    }
    /**
     * The URL comes from the app's demo config; if that config is missing, null is passed to
     * GetCloudLiveByUrl and its code is returned unchanged.
     */
    private int syncPlayDemo(@NonNull PlayerWrapper playerWrapper, @NonNull ChannelInfoBean channelInfoBean, MutableLongBean playHandleBean){
        String streamUrl = null;
        int ret = -1;
        LogUtil.i(true);
        if (MainActivity.mAppCfg != null && MainActivity.mAppCfg.getDemoCfg() != null) {
            streamUrl = MainActivity.mAppCfg.getDemoCfg().getUrl01();
        } else {
            LogUtil.e(true, "MainActivity.mAppCfg or MainActivity.mAppCfg.getDemoCfg() is null");
        }
        ret = playerWrapper.GetCloudLiveByUrl(streamUrl, playHandleBean);
        LogUtil.i(true, "playDemo channelName==" + channelInfoBean.getVideoChlDetailInfoBean().getSzChlName() + "      dwChlIndex==" + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + "     streamUrl:" + streamUrl);
        return ret;
    }

    private void syncStopRealPlay(@NonNull PlayHandleBean realPlayHandle){
        LogUtil.i(true);
        // A stop waits on its own pool until any play holding the lock has finished, so it is
        // never dropped.
        realPlayHandle.getPlayLock().lock();
        try {
            // Releases the memory counted for this key and stream before the stream is closed.
            MemoryManager.getInstance().reduceMemory(realPlayHandle.getKey(), realPlayHandle.getStreamIndex());
            int ret = mPlayerWrapper.stopEx(realPlayHandle.getSdkType(),realPlayHandle.getPlayHandle(), realPlayHandle.getKey());
            LogUtil.i(true, "stop Real play key== " + realPlayHandle.getKey() + "     ret:" + ret);
            // Reset regardless of ret so the next play opens a new stream; if an exception occurs
            // earlier, the old handle is kept.
            realPlayHandle.setPlayHandle(-1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                realPlayHandle.getPlayLock().unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null only when the channel has no device info; otherwise it builds a fresh
     * PreviewInfoBean on every play.
     */
    private PreviewInfoBean getRealPlayParameter(@NonNull ChannelInfoBean channelInfoBean) {
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return null;
        }
        PreviewInfoBean previewInfoBean = new PreviewInfoBean();
        previewInfoBean.setlChannel(channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
        previewInfoBean.setDwStreamType(channelInfoBean.getRealPlayStream());
        previewInfoBean.setLuserID(deviceInfoBean.getlUserID());
        previewInfoBean.setDf(deviceInfoBean.getDf());
        previewInfoBean.setLoginType(deviceInfoBean.getLoginType());

        // Fast-LAPI support is recomputed on each play and also written back onto the device bean.
        if (SDKUtil.supportFastLAPI(deviceInfoBean.getSt(), deviceInfoBean.getSv(), deviceInfoBean.isDoorbell())) {
            deviceInfoBean.setSupportFastLAPI(true);
        } else {
            deviceInfoBean.setSupportFastLAPI(false);
        }
        previewInfoBean.setSupportFastLAPI(deviceInfoBean.getSupportFastLAPI());
        previewInfoBean.setByDVRType(channelInfoBean.getByDVRType());
        // Login type 1 gets 1500 for the render delay and every other type gets 300; both get a
        // buffer size of 500.
        if (deviceInfoBean.getLoginType() == 1) {
            previewInfoBean.setDwDelayRenderTime(1500);
            previewInfoBean.setDwBufferSize(500);
        } else {
            previewInfoBean.setDwDelayRenderTime(300);
            previewInfoBean.setDwBufferSize(500);
        }
        //判断是门铃设备
        if(deviceInfoBean.isDoorbell()){
            previewInfoBean.setDoorbell(true);
        }
        // regID falls back from the push registration ID, to the user ID with hyphens removed, to
        // a fixed string.
        String regID = JPushInterface.getRegistrationID(CustomApplication.getInstance());
        if(regID == null || regID.isEmpty()){
            if(MainActivity.userID != null){
                regID = MainActivity.userID.replace("-","");
            }else{
                regID = "123456789abc";
            }
        }
        // Any ID of 32 or more characters is cut to its first 31. Example: a 32-character ID
        // becomes 31 characters.
        if (regID.length() >= 32) {
            regID = regID.substring(0, 31);
        }
        LogUtil.i(true, "regID:" + regID);
        previewInfoBean.setRegID(regID);

        // Fast real play is enabled only when supportFastPlay returns 1.
        previewInfoBean.setbFastRealPlay(SDKUtil.supportFastPlay(deviceInfoBean.getSt(), deviceInfoBean.getSv()) == 1);

        // byDVRType 2 forces sdkType 2; otherwise the device's media protocol decides.
        if(deviceInfoBean.getByDVRType() == 2){
            previewInfoBean.setSdkType(2);
        }else{
            previewInfoBean.setSdkType(deviceInfoBean.getMediaProtocol());
        }

        if (deviceInfoBean.getByDVRType() == 0) {
            // For byDVRType 0, a shared device (passing the second share check) with a non-zero ch
            // limit uses the channel's distribution mode; otherwise a non-zero Df gives 1 and zero
            // gives 0.
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() != 0) {
                //当前为共享设备且权限开放，则使用通道的分发方式
                previewInfoBean.setAllowDistribution(channelInfoBean.getVideoChlDetailInfoBean().getAllowDistribution());
                LogUtil.i(true, "live prepare, share channel live way = " + previewInfoBean.getAllowDistribution());
            } else {
                if (deviceInfoBean.getDf() != 0) {
                    previewInfoBean.setAllowDistribution(1);
                } else {
                    previewInfoBean.setAllowDistribution(0);
                }
                LogUtil.i(true, "live prepare, ipc live way = " + previewInfoBean.getAllowDistribution());
            }
        } else {
            // Every byDVRType other than 0 uses the channel's own distribution mode.
            previewInfoBean.setAllowDistribution(channelInfoBean.getVideoChlDetailInfoBean().getAllowDistribution());
            LogUtil.i(true, "live prepare, others live way = " + previewInfoBean.getAllowDistribution());
        }

        // Fluency comes from the stored isNDCache preference, defaulting to 6 when unset.
        int isNDCache = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("isNDCache", 6);
        previewInfoBean.setDwFluency(isNDCache);
        return previewInfoBean;
    }
}
