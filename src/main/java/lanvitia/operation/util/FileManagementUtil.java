/*
 * Exports a stored image or video to the device gallery under a timestamp name, and deletes a
 * managed file along with its database row.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import com.uniarch.mobile.phone.R;

import java.io.File;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.database.FileManagerBean;
import lanvitia.model.localdata.LocalDataModel;

public class FileManagementUtil {

    private Context mContext;

    private FileManagementUtil(Context context){
        mContext = context;
    }

    public static FileManagementUtil getInstance(Context context){
        // The argument is ignored; each call returns a new instance bound to the application
        // context.
        return new FileManagementUtil(CustomApplication.getInstance());
    }

    public void exportFile(FileBean file) {
        LogUtil.i(true, "exportFile, FileManagementPresenter");
        String storePath = file.getPath();
        // The extension is the text after the last dot, e.g. a.b.mp4 gives mp4; a path with no dot
        // yields the whole path.
        String[] fileNamePattern = storePath.split("\\.");
        String saveName = DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10 及以上通过 MediaStore 插入相册
            if (file.getType() == 1) {
                FileUtil.insertMediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContext, "image/jpeg", saveName + "." + fileNamePattern[fileNamePattern.length - 1], "pic save use insert", storePath);
            } else {
                FileUtil.insertMediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContext, "video/mp4", saveName + "." + fileNamePattern[fileNamePattern.length - 1], "video save use insert", storePath);
            }
        } else {
            FileUtil.exportFileToAlbum(mContext, storePath, saveName);
        }
        ToastUtil.shortShow(mContext, R.string.file_export_success);
    }

    public long deleteFile(FileManagerBean item) {
        File file = new File(item.getPath());
        // The database row is removed only after the file is deleted; a failed delete returns -1
        // and leaves the row.
        if (file.delete()) {
            return LocalDataModel.getInstance(mContext).mFmdao.imDelete(item.getId());
        }
        return -1;
    }
}
