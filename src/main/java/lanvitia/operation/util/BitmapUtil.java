/*
 * Produces and handles the bitmaps used by the capture and Wi-Fi screens. A QR code is drawn pixel
 * by pixel from a ZXing bit matrix. A captured frame is turned upright from the camera facing and
 * the phone's angle. Pictures are written out as JPEG, or scaled down toward a size limit.
 */
package lanvitia.operation.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers: the Wi-Fi QR code, rotating a captured photo upright, shrinking and saving.
 */
public class BitmapUtil {

    // 生成 Wifi 配置二维码 (黑白, 宽高相同)
    public static Bitmap createWifiQRCode(String content, int width) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 leaves a one-module quiet zone, which keeps more of the square for the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints);
        // The pixels are stored row by row, so the pixel at (x, y) is at index y * width + x.
        int[] pixels = new int[width * width];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                // BitMatrix.get takes column then row; a set module becomes black.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
        return bitmap;
    }

    /**
     * Turns a photo upright: the sensor's image is rotated by 90 degrees plus the phone's angle
     * in degrees, rounded to 0, 90, 180 or 270 (-1, lying flat, counts as 0); the front camera's
     * image is also mirrored.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int cameraId, int orientation) {
        if (bitmap == null) {
            return null;
        }
        // Rounds to the nearest quarter turn: 44 gives 0, 45 gives 90 and 100 gives 90. 350 gives
        // 360, which wraps to 0, and -1 gives 0.
        orientation = orientation < 0 ? 0 : ((orientation + 45) / 90 * 90) % 360;
        Matrix matrix = new Matrix();
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front sensor turns the other way: at 90 degrees this rotates by 180. The
            // horizontal flip then undoes the selfie mirror.
            matrix.postRotate((270 - orientation + 360) % 360);
            matrix.postScale(-1, 1);
        } else {
            // The back sensor is fixed 90 degrees off: a phone at 0 rotates by 90, and at 270 by
            // 0.
            matrix.postRotate((90 + orientation) % 360);
        }
        // The final true filters the bitmap while it is rotated or scaled, for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 保存为 JPEG
    public static boolean saveBitmapToLocal(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // compress returns false when encoding fails; quality runs from 0 to 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtil.e(true, "saveBitmapToLocal failed: " + e);
            return false;
        } finally {
            if (out != null) {
                // The stream is closed on every path, including after a failed compress.
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales the bitmap down until its JPEG size is at most maxSizeKb kilobytes.
     */
    public static Bitmap bitmapCompress(Bitmap bitmap, double maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The size is measured at quality 100, so it is the largest JPEG this bitmap would give.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        double sizeKb = out.size() / 1024.0;
        if (sizeKb <= maxSizeKb) {
            return bitmap;
        }
        // File size grows roughly with area, so each side is divided by the square root of the
        // ratio. 400 KB with a 100 KB limit gives a scale of 2, and 1000x800 becomes 500x400. The
        // result is scaled once and not measured again.
        double scale = Math.sqrt(sizeKb / maxSizeKb);
        // Math.max keeps both sides at least 1 pixel, since createScaledBitmap rejects zero.
        int width = Math.max(1, (int) (bitmap.getWidth() / scale));
        int height = Math.max(1, (int) (bitmap.getHeight() / scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
