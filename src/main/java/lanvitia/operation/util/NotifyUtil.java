/*
 * Builds, posts and removes the app-upgrade download notification, which uses a custom RemoteViews
 * layout; callers post it under an id with show and remove it with cancel.
 */
package lanvitia.operation.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.uniarch.mobile.phone.R;

/**
 * 类描述: 通知工具类
 *
 */
public class NotifyUtil {

    // 创建程序升级的通知对象，用于下载最新的版本
    public static Notification createDownloadNotification(Context context) {
        // The click intent is empty; FLAG_IMMUTABLE is set because recent Android releases reject
        // PendingIntents that have no mutability flag.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification();
        // The ongoing flag keeps the notification from being swiped away.
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.icon = R.mipmap.app_logo;
        n.tickerText = context.getString(R.string.app_name) + context.getString(R.string.soft_update_hint);
        n.defaults = Notification.DEFAULT_LIGHTS;
        n.contentView = new RemoteViews(context.getPackageName(), R.layout.upgrade_download_notify_layout);
        n.contentIntent = pi; //设置通知的内容点击事件
        return n;
    }

    /**
     * 描述：显示通知栏
     * @param context 上下文对象
     * @param n Notification
     * @param  id int key为id，做更新操作
     */
    public static void show(Context context, Notification n, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the existing notification in place instead of
        // adding a second one.
        manager.notify(id, n);
    }

    /**
     * 描述：取消通知
     * @param context 上下文对象
     * @param id int key为id，做取消操作
     */
    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

}
