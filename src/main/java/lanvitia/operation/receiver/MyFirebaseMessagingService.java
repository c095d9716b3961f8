/*
 * Handles FCM messages. A doorbell payload in the "advancedalarminfo" data field starts the
 * doorbell call flow, and any other non-empty data refreshes the alarm list. In both cases a
 * message that carries a notification part is shown again through sendNotification. That builds a
 * tappable system notification opening FCMPushActivity_ with the payload attached.
 */
package lanvitia.operation.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.uniarch.mobile.phone.R;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.view.activity.FCMPushActivity_;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FBTEST";

    /**
     * 收到消息
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.i(true, "Push print----onMessageReceived data:" + remoteMessage.getData());

        // Null when the data map lacks the key; the null check below then sends the message down
        // the normal branch.
        String data = remoteMessage.getData().get("advancedalarminfo");
        if (data != null && data.contains("DoorBellExpireTime")) {//门口机呼叫
            // The call flow starts from the data alone, whether or not a notification part is
            // present.
            DoorbellCallUtil.doorbellCall(CustomApplication.getInstance(), data, true, false);
            if (remoteMessage.getNotification() != null) {
                LogUtil.i(true, "Push print----onMessageReceived doorbell notification:" + remoteMessage.getNotification().getBody());
                // The doorbell payload is attached so FCMPushActivity_ receives it when the
                // notification is tapped.
                sendNotification(remoteMessage.getNotification().getBody(), data);
            }
        } else {
            LogUtil.i(true, "Push print----onMessageReceived normal");
            // An empty data map posts no refresh event.
            if (remoteMessage.getData().size() > 0) {
                LogUtil.i(true, "Push print----onMessageReceived normal data:" + remoteMessage.getData());
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST, null));
            }
            if (remoteMessage.getNotification() != null) {
                LogUtil.i(true, "Push print----onMessageReceived normal notification:" + remoteMessage.getNotification().getBody());
                // An empty string, not null, marks a non-doorbell notification in the
                // FCMNotificationData extra.
                sendNotification(remoteMessage.getNotification().getBody(), "");
            }
        }
    }

    private void sendNotification(String messageBody, String data) {
        Intent intent = new Intent(this, FCMPushActivity_.class);
        intent.putExtra("FCMNotificationData", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cast keeps the low 32 bits of the clock, so the value may be negative. It only needs
        // to differ between notifications so each PendingIntent keeps its own extras instead of
        // matching an earlier one.
        int requestCode = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT lets the PendingIntent fire once; after the tap it cannot be sent again.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Bitmap bitmap = BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getResources(),
                R.mipmap.app_logo);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Android O and later do not show notifications without a channel, so the "AlarmPush"
        // channel is created first. Creating one that already exists leaves its settings
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配Android O
            NotificationChannel notificationChannel = new NotificationChannel("AlarmPush", "AlarmPush", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this)
                    .setSmallIcon(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.jpush_notification_icon)
                    .setContentTitle(CustomApplication.getInstance().getString(com.vivo.push.R.string.app_name))
                    .setContentText(messageBody)//描述文字(可以有多行数据)

                    .setAutoCancel(true)//点击后取消
                    .setLargeIcon(bitmap)
                    .setSound(defaultSoundUri)
                    .setChannelId("AlarmPush")   .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setSmallIcon(com.lanvitia.app.smb.phone.en.lingyun.R.drawable.jpush_notification_icon)
                    .setContentTitle(CustomApplication.getInstance().getString(com.vivo.push.R.string.app_name))
                    .setContentText(messageBody)//描述文字(可以有多行数据)
                    .setAutoCancel(true)//点击后取消
                    .setLargeIcon(bitmap)
                    .setSound(defaultSoundUri)//声音
                    .setContentIntent(pendingIntent)//点击后打开的Activity
                    .build();
        }
        // A clock-based id makes each notification a new entry instead of replacing the previous
        // one, unless two arrive in the same millisecond.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }
}
