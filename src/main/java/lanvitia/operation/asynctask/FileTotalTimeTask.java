/*
 * Reads a video file's duration off the UI thread and caches it as text under the file's path,
 * then announces the file so its list entry can be redrawn. doInBackground does the slow metadata
 * read. onPostExecute runs on the main thread, does the cache write and the EventBus post, and
 * skips both when the read failed.
 */
package lanvitia.operation.asynctask;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;

/**
 * 读取录像文件总时长，以 HH:MM:SS 缓存到SharedXml（键为文件路径），
 * 完成后通知相册刷新视频列表
 */
public class FileTotalTimeTask extends AsyncTask<Integer, Void, String> {
    private static final String TAG = "FileTotalTimeTask";

    private final Context mContext;
    private final FileBean mFileBean;

    public FileTotalTimeTask(Context context, FileBean fileBean) {
        // Using the application context keeps the task from holding on to an Activity while it
        // runs.
        this.mContext = context.getApplicationContext();
        this.mFileBean = fileBean;
    }

    @Override
    protected String doInBackground(Integer... integers) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mFileBean.getPath());
            // extractMetadata returns the duration in milliseconds as text, or null. On null,
            // Long.parseLong throws NumberFormatException, and the catch turns that into a null
            // result.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds to HH:MM:SS, e.g. 3725000 gives "01:02:05"
            long seconds = Long.parseLong(duration) / 1000;
            // Hours are not capped at two digits: 360000000 ms gives "100:00:00".
            return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        } catch (RuntimeException e) {
            LogUtil.e(true, TAG + " read duration failed: " + mFileBean.getPath() + " " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                LogUtil.e(true, TAG + " release failed: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPostExecute(String time) {
        if (time == null) {
            return;
        }
        SharedXmlUtil.getInstance(mContext).write(mFileBean.getPath(), time);
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FILEMANAGER_ADAPTER_VIDEOVIEW, mFileBean));
    }
}
