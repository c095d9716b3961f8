/*
 * Handles app updates in two ways: downloading a new package file with progress shown in a
 * notification and then installing it, or opening a market or update web page. updateApp treats
 * the static notification field as a busy flag that is set when a download starts and cleared in
 * the success and failure callbacks, so a second call during a download only shows a toast. The
 * download callbacks post their work to the caller's Handler, so notification, toast and install
 * calls run on that handler's thread. toMarket builds the address from the current client settings
 * and records in CustomApplication whether a forced update sent the user there.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.operation.constant.HttpUrlConstant;

/**
 * <p>Title: UpdateAppUtil.java.
 * <p>Description: Realize the detection update app tools class.
 */
@SuppressFBWarnings("LI_LAZY_INIT_UPDATE_STATIC")
public class UpdateAppUtil {
    /**
     * DOWNLOAD_APK_NOTIFICATION_ID.
     */
    public static final int DOWNLOAD_APK_NOTIFICATION_ID = 86;
    /**
     * Non-null while a download is in progress; holds the notification whose remote view shows the
     * progress.
     */
    private static Notification _sDownloadNotification;

    /**
     * Download the latest new app, and install it.
     *
     * @param context    the context
     * @param handler    the handler
     * @param versionUrl the new app to get the download address
     * @param version    the new app version
     */
    public static void updateApp(final Context context, final Handler handler, String versionUrl, final String version) {
        // Checks run in order: an ongoing download, a network connection, then mounted, readable
        // and writable external storage; each failure shows its own message and starts nothing.
        if (null != _sDownloadNotification) {
            ToastUtil.show(context, R.string.is_download, Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtil.isConnect(context)) {
            ToastUtil.show(context, R.string.network_disconnect, Toast.LENGTH_SHORT);
            return;
        }
        if (SDCardUtil.isMount() && SDCardUtil.isCanRW()) {
            ToastUtil.show(context, R.string.validate_version_startdown, Toast.LENGTH_SHORT);
            File file = Environment.getExternalStorageDirectory();
            File downdir = new File(file.getAbsolutePath() + File.separator + "Download");
            if (!downdir.exists()) {
                // If the Download folder cannot be created, the method returns without a message
                // and before the busy flag is set.
                if (!downdir.mkdirs()) {
                    return;
                }
            }
            _sDownloadNotification = NotifyUtil.createDownloadNotification(context);
            NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
            HttpUtils httpUtils = new HttpUtils();
            // The file name has no extension and is fixed apart from the version, so a second
            // download of the same version targets the same path.
            String filename = "zgklt_update_version" + version;
            httpUtils.download(
                    versionUrl, new File(downdir + File.separator + filename).getAbsolutePath(),
                    false, false, new RequestCallBack<File>() {
                        @Override
                        public void onLoading(final long total, final long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Whole-number percent, guarded against a zero total; for
                                    // example current 500000 of total 2000000 gives 500000 * 100 /
                                    // 2000000 = 25.
                                    long percent = total > 0 ? current * 100 / total : 0;
                                    // When the field is null at this point, a new notification is
                                    // created and shown instead of the existing one being updated.
                                    if (null != _sDownloadNotification) {
                                        _sDownloadNotification.contentView
                                                .setTextViewText(R.id.down_load_textview, percent + "%");
                                        _sDownloadNotification.contentView.setProgressBar(
                                                R.id.down_load_progressbar, 100, (int) percent, false);
                                        NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                                    } else {
                                        _sDownloadNotification = NotifyUtil.createDownloadNotification(context);
                                        NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<File> responseInfo) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling the notification and clearing the field, before
                                    // the file is handed to AppUtil.installApk, lets a later
                                    // updateApp call start a new download.
                                    NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                                    _sDownloadNotification = null;
                                    ToastUtil.show(context, R.string.download_success, Toast.LENGTH_SHORT);
                                    AppUtil.installApk(context, responseInfo.result);
                                }
                            });
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the busy flag the same way as on success, so a later
                                    // call can retry the download.
                                    NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                                    _sDownloadNotification = null;
                                    ToastUtil.show(context, R.string.download_fail, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        } else {
            ToastUtil.show(context, R.string.validate_version_sdcarderror, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns true when no activity resolves the intent, that is, when nothing on the device can
     * handle it.
     */
    private static boolean judge(Context context, Intent mIntent) {
        PackageManager mPackageManager = context.getPackageManager();
        List<ResolveInfo> mResolveInfos = mPackageManager.queryIntentActivities(mIntent, 64);
        if (mResolveInfos == null || mResolveInfos.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens the app market or the update page.
     *
     * @param context       context
     * @param urlStr        urlStr
     * @param packageName   packageName
     * @param isMustUpdate isMustUpdate
     */
    public static void toMarket(Activity context, String urlStr, String packageName, boolean isMustUpdate) {
        // Language code is zh for Simplified Chinese and en otherwise; it is used only in the
        // update page address.
        String language = LanguageUtil.isSimplifiedChinese(context) ? "zh" : "en";

        ClientsettingBean mCurrentSetting = CustomApplication.mCurrentSetting;
        // Without client settings nothing opens and no message is shown.
        if (mCurrentSetting == null) {
            return;
        }
        String projectName = BaseApplication.mCurrentSetting.projectName;
        String fullUpdateUrl = "https://" + mCurrentSetting.domestic_base_url;
        // The domestic base address is the default; VERSION_TYPE 0 switches to the overseas one.
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            fullUpdateUrl = "https://" + mCurrentSetting.overseas_base_url;
        }
        // An address containing market: is replaced by the market details link for packageName,
        // one containing update.html by the built update page address, and any other address is
        // opened as given.
        if (urlStr.contains("market:")) {
            urlStr = "market://details?id=" + packageName;
        } else if (urlStr.contains("update.html")) {
            fullUpdateUrl = fullUpdateUrl + "/android/update.html?id=" + projectName + "&Lan=" + language;
            urlStr = fullUpdateUrl;
        }
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The flag is reset on every call and set only for a forced update before startActivity
        // runs, so it also stays set when no activity is found and the error toast is shown.
        CustomApplication.isMustUpdateClickToStore = false;
        try {
            if (isMustUpdate) {
                CustomApplication.isMustUpdateClickToStore = true;
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortShow(context, R.string.ERROR_NO_MARKET);
        }
    }
}
