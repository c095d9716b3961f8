package lanvitia.operation.util;

import android.graphics.Bitmap;

/**
 * Values shared by the face capture screens.
 */
public class CameraParaUtil {
    // 拍照保存的 JPEG 质量
    public static int defaultPicQuality = 90;

    // 从其他界面传给裁剪界面的图片
    public static Bitmap pictureBitmap;
}
