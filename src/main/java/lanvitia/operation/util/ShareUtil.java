/*
 * Builds ACTION_SEND or ACTION_SEND_MULTIPLE intents for files and opens them through a system
 * chooser. Every file goes through getUri for a shareable URI, and every intent goes through
 * startChooser, which grants read access and adds the new-task flag when needed. The two share
 * methods are static and take any Context; only the email method uses the Activity held by the
 * instance from getInstance.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands files to other apps through the system share sheet, and log files to a mail app.
 */
public class ShareUtil {
    private static ShareUtil sInstance;

    private Activity mActivity;

    private ShareUtil(Activity activity) {
        mActivity = activity;
    }

    public static ShareUtil getInstance(Activity activity) {
        // A call with a different Activity replaces the held instance, so sendLogByEmail goes
        // through the Activity of the latest getInstance call.
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new ShareUtil(activity);
        }
        return sInstance;
    }

    // 分享单个文件
    public static void shareSingle(Context context, String text, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startChooser(context, intent, null);
    }

    // 分享多个文件
    public static void shareMutiple(Context context, String text, String[] paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(getUri(context, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(paths.length > 0 ? getMimeType(paths[0]) : "*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startChooser(context, intent, null);
    }

    // 通过邮件发送日志
    public void sendLogByEmail(String title, String content, String[] to, String[] attachPaths, String chooserTitle) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : attachPaths) {
            uris.add(getUri(mActivity, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // message/rfc822 together with the address, subject and body extras targets mail apps in
        // the chooser.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startChooser(mActivity, intent, chooserTitle);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        // Lets the receiving app open the content URIs from the file provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * A content URI from the app's file provider when the manifest declares one
     * (package + ".fileprovider"), otherwise the file URI.
     */
    private static Uri getUri(Context context, File file) {
        try {
            // getUriForFile throws when no provider with this authority is declared or the file is
            // outside its configured paths; either case falls back to the file URI.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private static String getMimeType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/*";
        } else if (lower.endsWith(".mp4")) {
            return "video/*";
        }
        return "*/*";
    }
}
