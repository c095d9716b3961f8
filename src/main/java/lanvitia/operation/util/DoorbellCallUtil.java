/*
 * Handles an incoming doorbell call push. doorbellCall checks notification permission, phone state
 * and whether a call is already shown or being handled. It then parses the message into the shared
 * CustomApplication.doorbellCallBean, skips alarm IDs that hasDealWith has already recorded, waits
 * for the doorbell to appear in DeviceListManager, queues a thumbnail download and asks
 * HttpDataModel for the server time. onCurrentTime takes that answer and either opens the call
 * screen with the remaining ring time or goes through handleTouchuanDoorbellCall to
 * showNotification. CustomApplication.isHandleCalling is set before the time request and cleared
 * by onCurrentTime or on an exception, so a push arriving in between is dropped.
 */
package lanvitia.operation.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.DoorbellCallBean;
import lanvitia.model.bean.custom.DoorbellCallDealWithBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.DoorbellCallActivity_;
import lanvitia.view.activity.DoorbellCallHandleActivity_;

public class DoorbellCallUtil {

    /**
     * Number of device lookups for the current push; reset to 0 for each push, set to 1 after the
     * first miss, then copied from the retry timer's tries counter, up to 5.
     */
    public static int matchCount = 0;
    /**
     * IDs of call notifications posted by showNotification, appended while holding lock.
     */
    public static List<Integer> notificationIdList = new ArrayList<>();
    /**
     * Zero-length array used only as the monitor object for notificationIdList.
     */
    public final static byte[] lock = new byte[0];

    /**
     * Entry point for a call push: ignores it when notifications are off, the main activity check
     * fails or a phone call is active, otherwise starts the device match and server time request.
     */
    public static void doorbellCall(Context context, String message, boolean isHuawei, boolean isClickNotification) {
        LogUtil.i(true, "Doorbell Pro----doorbell speed test call push get");

        //判断通知是否开启
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isEnabled = manager.areNotificationsEnabled();
        LogUtil.i(true, "Doorbell Pro----doorbellCall, isEnabled:" + isEnabled);
        //判断电话状态
        boolean isPhoneCall = isPhoneCall(context);

        //打开手机消息推送才接收可视门铃来电消息，挂断来电  实现当前观看视频时  按门铃挂断来电，不会出现来电，挂断门铃
        if (isEnabled && CustomApplication.getInstance().isMainActExit() && !isPhoneCall) {
            // A call screen already open, or a call still waiting for its server time, makes this
            // push a no-op; both checks come before parsing so the shared bean is not overwritten.
            if(DoorbellCallActivity.isCalling){
                LogUtil.e(true, "Doorbell Pro----doorbellCall:is calling");
                return;
            }
            if (CustomApplication.isHandleCalling){
                LogUtil.e(true, "Doorbell Pro----doorbellCall: handling");
                return;
            }
            try {
                // The bean and raw message are stored globally because onCurrentTime and the
                // notification path read them later instead of receiving them as arguments.
                CustomApplication.doorbellCallBean = new Gson().fromJson(message, DoorbellCallBean.class);
                CustomApplication.callMessage = message;
                // Check only (isRecord false): an alarm ID already in the stored list ends
                // handling here.
                if(hasDealWith(context, false, isHuawei)){
                    return;
                }
                matchCount = 0;
                // The doorbell may not be in the device list yet when the push arrives, so a miss
                // starts a retry timer instead of failing at once.
                DeviceInfoBean deviceBean = DeviceListManager.getInstance().getDoorbellBySN(CustomApplication.doorbellCallBean.getDevice_SN());
                if(deviceBean == null){
                    matchCount++;
                    Timer matchTimer = new Timer();
                    // Polls every 200 ms, first after 200 ms. tries starts at 1 and is incremented
                    // before the test, so misses give 2, 3, 4, 5 and the timer stops on the fourth
                    // poll, about 800 ms in, posting error tip 1 unless isHuawei.
                    matchTimer.schedule(new TimerTask() {
                        private int tries = 1;

                        @Override
                        public void run() {
                            try {
                                DeviceInfoBean deviceBean1 = DeviceListManager.getInstance().getDoorbellBySN(CustomApplication.doorbellCallBean.getDevice_SN());
                                if(deviceBean1 == null){
                                    matchCount = ++tries;
                                    LogUtil.e(true, "Doorbell Pro----device match:2222----" + tries);
                                    if(tries == 5){
                                        LogUtil.e(true, "Doorbell Pro----device match:3333----" + matchCount);
                                        if (!isHuawei){
                                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CALL_ERROR_TIP, 1));
                                        }
                                        matchTimer.cancel();
                                    }
                                }else{
                                    matchTimer.cancel();
                                    LogUtil.i(true, "Doorbell Pro----device match:ok");
                                    // The thumbnail goes to the device's internal thumbnail folder
                                    // as 1.jpg; the download runs on the single-thread queue so
                                    // this timer thread is not blocked.
                                    String copyPath = SDCardUtil.getInternalThumbnailPath(deviceBean1.getDeviceID()) + File.separator + "1.jpg";
                                    runOnQueue(new DownLoadImageRunnable(context, CustomApplication.doorbellCallBean.getCOSGetUrl(), copyPath));

                                    //标注已经开始处理
                                    CustomApplication.isHandleCalling = true;
                                    LogUtil.i(true, "Doorbell Pro----doorbell speed test call time jisuan1");
                                    //获取当前时间  进行后续处理
                                    HttpDataModel.getInstance(context).getCurrentTime(isHuawei, isClickNotification);
                                }
                            } catch (Exception e){
                                // Any failure inside the timer clears the flag so later pushes are
                                // not blocked.
                                CustomApplication.isHandleCalling = false;
                                e.printStackTrace();
                            }

                        }
                    }, 200, 200);
                }else{
                    // Device found immediately: same steps as the timer's success branch, without
                    // waiting.
                    String copyPath = SDCardUtil.getInternalThumbnailPath(deviceBean.getDeviceID()) + File.separator + "1.jpg";
                    runOnQueue(new DownLoadImageRunnable(context, CustomApplication.doorbellCallBean.getCOSGetUrl(), copyPath));
                    LogUtil.i(true, "Doorbell Pro----doorbell speed test call time jisuan2");
                    //标注已经开始处理
                    CustomApplication.isHandleCalling = true;
                    //获取当前时间  进行后续处理
                    HttpDataModel.getInstance(context).getCurrentTime(isHuawei, isClickNotification);
                }

            } catch (Exception e){
                // Catches a malformed message or missing bean fields; clearing the flag lets the
                // next push through.
                CustomApplication.isHandleCalling = false;
                LogUtil.e(true, "Doorbell Pro----doorbellCall,exception:");
                e.printStackTrace();
            }
        }else if(isPhoneCall){
            // Only an active phone call produces error tip 3; disabled notifications or a failed
            // main activity check end silently.
            LogUtil.e(true, "Doorbell Pro----PHONE_CALL_STATE:isPhoneCall = " + isPhoneCall);
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CALL_ERROR_TIP, 3));
        }
    }

    /**
     * The server time that doorbellCall asked for (41134, extraData "touchuan" for a push the
     * app handles itself; 41135 after a tap on a notification) gives how long the call still rings.
     * A pass-through push while the app is in the background shows the call notification;
     * otherwise the call screen opens.
     */
    public static void onCurrentTime(Context context, APIMessageBean apiBean) {
        // Cleared before any check, so a failed answer also releases the block on new pushes.
        CustomApplication.isHandleCalling = false;
        DoorbellCallBean callBean = CustomApplication.doorbellCallBean;
        if (!apiBean.success || callBean == null) {
            LogUtil.e(true, "Doorbell Pro----get current time failed");
            return;
        }
        // The data may arrive as a quoted JSON string; quotes and spaces are removed before
        // parsing, e.g. "990" with quotes becomes 990.
        long serverTime = Long.parseLong(String.valueOf(apiBean.data).replace("\"", "").trim());
        // Expiry and server time are in seconds; e.g. expiry 1000 and server time 990 give 10000
        // ms. The result is negative if the call has already expired.
        long ringTime = (callBean.getDoorBellExpireTime() - serverTime) * 1000;
        // Uses the raw message saved by doorbellCall, which handleTouchuanDoorbellCall parses
        // again itself.
        if ("touchuan".equals(apiBean.extraData) && CustomApplication.isAppBackGround) {
            handleTouchuanDoorbellCall(context, CustomApplication.callMessage, ringTime);
            return;
        }
        // Looked up again because the device list may have changed since the push; without a match
        // no call screen opens.
        DeviceInfoBean deviceBean = DeviceListManager.getInstance().getDoorbellBySN(callBean.getDevice_SN());
        if (deviceBean == null) {
            return;
        }
        Intent intent = new Intent(context, DoorbellCallActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceID", deviceBean.getDeviceID());
        intent.putExtra("countdown", ringTime);
        intent.putExtra("doorbellCallAlarmID", callBean.getAlarmID());
        // Absolute end of ringing on the device clock, e.g. now plus 10000 ms.
        intent.putExtra("doorbellCallEnableTime", System.currentTimeMillis() + ringTime);
        context.startActivity(intent);
    }

    /**
     * Appends the current call's alarm ID with the current time to the given list and writes the
     * whole list back as JSON under doorbellCallDealWith; duplicate and size checks are left to
     * the caller.
     */
    private static void recordThisCall(Context context, List<DoorbellCallDealWithBean> list){
        Gson gson = new Gson();
        DoorbellCallDealWithBean item = new DoorbellCallDealWithBean();
        item.setAlarmID(CustomApplication.doorbellCallBean.getAlarmID());
        item.setDealWithTime(System.currentTimeMillis());
        list.add(item);
        //保存
        String dealWith = gson.toJson(list);
        SharedXmlUtil.getInstance(context).write("doorbellCallDealWith", dealWith);
    }

    /**
     * Uses one lazily created single-thread executor, so queued downloads run one after another in
     * submission order, off the caller's thread.
     */
    public static void runOnQueue(Runnable runnable){
        if(singleExecutor == null){
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(runnable);
    }
    private static ExecutorService singleExecutor = null;

    /**
     * True while the phone is ringing or off-hook (dialing, active or held call); idle or any
     * other state gives false.
     */
    private static boolean isPhoneCall(Context context) {
        boolean isPhoneCall = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = tm.getCallState();
        if ((tm.getCallState() == TelephonyManager.CALL_STATE_IDLE)) {
            // 无电话通话
            LogUtil.d(true, "call state idle...");
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 1.接通电话 2.电话挂起 3.拨打电话
            LogUtil.d(true, "call state offhook...");
            isPhoneCall = true;
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            // 来电话
            LogUtil.d(true, "call state ringing...");
            isPhoneCall = true;
        }
        return isPhoneCall;
    }

    /**
     * Reads the stored list of handled alarm IDs and compares it with
     * CustomApplication.doorbellCallBean, which must already be set. With isRecord false it
     * returns true only if the ID is listed. With isRecord true it appends the ID when absent,
     * dropping the entry with the smallest deal time once the list holds 100. Every other case
     * returns false, including a listed ID with isRecord true, which is not added again.
     */
    public static boolean hasDealWith(Context context, boolean isRecord, boolean isHuawei){
        String dealWith = SharedXmlUtil.getInstance(context).read("doorbellCallDealWith", "");
        if(dealWith != null && !dealWith.equals("")){
            List<DoorbellCallDealWithBean> list = new Gson().fromJson(dealWith, new TypeToken<List<DoorbellCallDealWithBean>>() {}.getType());
            //找到一个最早的条目
            boolean find = false;
            // The oldest entry is tracked in the same pass as the ID search, so eviction needs no
            // second loop.
            long minTime = Long.MAX_VALUE;
            DoorbellCallDealWithBean doorbellCallDealWithBean = null;
            for(DoorbellCallDealWithBean dealWithItem : list) {
                if(minTime > dealWithItem.getDealWithTime()){
                    minTime = dealWithItem.getDealWithTime();
                    doorbellCallDealWithBean = dealWithItem;
                }
                if(dealWithItem.getAlarmID().equals(CustomApplication.doorbellCallBean.getAlarmID())){
                    find = true;
                }
            }
            if(find){
                //该来电已处理过
                if(!isRecord){
                    LogUtil.e(true, "Doorbell Pro----dealWith hasDealWith");
                    if (!isHuawei) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CALL_ERROR_TIP, 2));
                    }
                    return true;
                }
            }else{
                //没找到则记录
                if(isRecord){
                    //如果个数达到100个  就删除最早的
                    if(list.size() == 100 && doorbellCallDealWithBean != null){
                        // Removing one entry before the add keeps a full list at 100 entries.
                        list.remove(doorbellCallDealWithBean);
                    }
                    //加入
                    recordThisCall(context, list);
                }
            }
        }else{
            //新增
            if(isRecord){
                // No stored list yet: starts a fresh one holding only this call.
                List<DoorbellCallDealWithBean> list = new ArrayList<>();
                recordThisCall(context, list);
            }
        }
        return false;
    }


    /**
     * 应用在后台时处理透传的门铃来电消息，显示通知
     */
    public static void handleTouchuanDoorbellCall(Context context, String message, long installTime){
        //判断通知是否开启
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isEnabled = manager.areNotificationsEnabled();
        LogUtil.i(true, "Doorbell Pro----handleTouchuanDoorbellCall, isEnabled:" + isEnabled);
        //判断电话状态
        boolean isPhoneCall = isPhoneCall(context);

        //打开手机消息推送才接收可视门铃来电消息，挂断来电  实现当前观看视频时  按门铃挂断来电，不会出现来电，挂断门铃
        if (isEnabled && CustomApplication.getInstance().isMainActExit() && !isPhoneCall) {
            // Same gates as doorbellCall, plus the app must be in the background; unlike
            // doorbellCall, isHandleCalling is not checked here.
            if(CustomApplication.isAppBackGround) {
                //正在通话，退出
                if(DoorbellCallActivity.isCalling){
                    LogUtil.e(true, "Doorbell Pro----handleTouchuanDoorbellCall:is calling");
                    return;
                }
                try {
                    // Parses its own bean from message rather than using the shared one;
                    // installTime is the remaining ring time in ms and is passed through to
                    // showNotification unchanged.
                    DoorbellCallBean doorbellCallBean = new Gson().fromJson(message, DoorbellCallBean.class);
                    DeviceInfoBean deviceBean = DeviceListManager.getInstance().getDoorbellBySN(doorbellCallBean.getDevice_SN());
                    if(deviceBean == null){
                        return;
                    }
                    showNotification(context, message, deviceBean, installTime);
                } catch (Exception e){
                    LogUtil.e(true, "Doorbell Pro----handleTouchuanDoorbellCall,exception:");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a full-screen, insistent notification that opens DoorbellCallHandleActivity_ with the
     * raw message and notification ID, then cancels it after installTime ms.
     */
    public static void showNotification(Context context, String doorbellTouchuanMessageContent, DeviceInfoBean item, long installTime){
        String contentText = null;
        int idType = HttpUrlConstant.VERSION_TYPE;
        // VERSION_TYPE 0 always gives the English text; any other value gives Chinese text only
        // when the locale is simplified Chinese.
        if(idType == 0){
            //默认语言
            contentText = "Doorbell is ringing. From " + item.getN2();
        }else{
            //多语言
            if(LanguageUtil.isSimplifiedChinese(context)){
                contentText = "有人按门铃，来自“" + item.getN2() +"”设备";
            }else{
                contentText = "Doorbell is ringing. From " + item.getN2();
            }
        }
        if(contentText != null){
            // The millisecond clock is truncated to int; the same value is the notification ID and
            // is passed as a string extra.
            final int notificationID = (int)System.currentTimeMillis();
            LogUtil.i(true, "Doorbell Pro----handleTouchuanDoorbellCall id = " + notificationID);
            Intent intentNotification = new Intent(context, DoorbellCallHandleActivity_.class);
            intentNotification.putExtra("doorbellTouchuanMessageContent", doorbellTouchuanMessageContent);
            intentNotification.putExtra("doorbellTouchuanNotificationId", "" + notificationID);
            intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将Activity切换到前台
            // A time-based request code gives each notification its own PendingIntent;
            // FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent fullScreenIntent = PendingIntent.getActivity(
                    context,
                    (int) System.currentTimeMillis(), intentNotification,
                    PendingIntent.FLAG_ONE_SHOT);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
            Notification notification = null;
            final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On Android 8 and above the sound comes from the doorbellCallBanner channel, so
            // setSound is used only in the older branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.jpush_notification_icon)
                        .setContentTitle(CustomApplication.getInstance().getString(R.string.app_name))
                        .setContentText(contentText)
                        .setAutoCancel(true)
                        .setLargeIcon(bitmap)
                        .setChannelId("doorbellCallBanner")
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setFullScreenIntent(fullScreenIntent,  true)
                        .build();
                // FLAG_INSISTENT makes the sound repeat until the notification is cancelled.
                notification.flags |= Notification.FLAG_INSISTENT;
            } else {
                notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.jpush_notification_icon)
                        .setContentTitle(CustomApplication.getInstance().getString(R.string.app_name))
                        .setContentText(contentText)
                        .setAutoCancel(true)
                        .setLargeIcon(bitmap)
                        .setChannelId("doorbellCallBanner")
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(ringUri)
                        .setFullScreenIntent(fullScreenIntent,  true)
                        .build();
                notification.flags |= Notification.FLAG_INSISTENT;
            }
            synchronized (lock){
                if(notificationIdList != null){
                    notificationIdList.add(notificationID);
                }
            }
            notificationManager.notify(notificationID, notification);
            // Removes the notification when ringing time runs out; a negative installTime (call
            // already expired) is clamped to 0, so the notification is cancelled at once.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    notificationManager.cancel(notificationID);
                }
            }, Math.max(0, installTime));
        }
    }

    /**
     * Fetches the call snapshot through Glide's download cache and copies it to copyPath; get()
     * blocks, so this runs on the queue thread.
     */
    public static class DownLoadImageRunnable implements Runnable{

        private String url;
        private String copyPath;
        private Context context;

        public DownLoadImageRunnable(Context context, String url, String copyPath){
            this.url = url;
            this.context = context;
            this.copyPath = copyPath;
        }

        @Override
        public void run() {
            File file;
            try {
                try {
                    LogUtil.i(true, "Doorbell Pro----download picture run:" + url);
                    // Plain http URLs are rewritten to https before loading.
                    if(url.startsWith("http://")){
                        url = url.replace("http://", "https://");
                    }
                    file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    LogUtil.e(true, "Doorbell Pro----download picture exception" + url);
                    e.printStackTrace();
                    file = null;
                }
            } catch (Throwable e) {
                LogUtil.e(true, "Doorbell Pro----download picture fail:");
                throw e;
            }
            if(file != null){
                FileUtil.copyFile(file.getAbsolutePath(), copyPath);
                //刷新UI
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CALL_DOWNLOAD_IMAGE_SUCCESS, null));
                // Clears the cache entry keyed by the file URI so the newly copied 1.jpg is read
                // instead of an earlier one.
                CustomApplication.mPicLruCache.clearKeyUri("file:///" + copyPath);
                LogUtil.i(true, "Doorbell Pro----download picture success");
                return;
            }
            LogUtil.e(true, "Doorbell Pro----download picture fail:" );
        }
    }
}
