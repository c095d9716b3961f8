/*
 * Opens the system package installer for a local APK file. The file is shared as a content uri
 * through the app's FileProvider when that works, and as a plain file uri otherwise.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用安装
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * 打开系统安装界面安装下载的APK；文件通过应用的 file provider 共享，没有声明时直接使用文件路径
     */
    public static void installApk(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            LogUtil.e(true, TAG, "no apk to install");
            return;
        }
        Uri uri;
        try {
            // getUriForFile throws when no provider with this authority is declared or the file
            // lies outside its paths. The plain file uri is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // A context that is not an activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
