/*
 * Wraps one android.hardware.Camera held in a static field. openDriver opens it and binds the
 * preview surface, orientation and a preview size matching the screen shape. startPreview and
 * stopPreview track whether frames flow. requestPreviewFrame sends single frames to a decoder
 * handler, and buildLuminanceSource crops them to the on-screen scan frame. takePicture saves a
 * JPEG to a cache directory and reports through CameraListener. setCamera must run before
 * openDriver for the orientation and size choices to use its activity and ratio.
 */
package lanvitia.operation.util.qr_codescan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import lanvitia.operation.util.LogUtil;

/**
 * Opens the camera, runs its preview on a SurfaceHolder, hands preview frames to the decoder
 * (QR scan) and takes pictures (face capture). One camera is open at a time, so it is kept in a
 * static field that the activities' autofocus loops read.
 */
public class CameraManager
{
    private static final String TAG = "CameraManager";

    // 当前打开的摄像头
    private static Camera mCamera;

    private final Context mContext;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True between startPreview and either stopPreview or a taken picture. It stops start and stop
     * from being sent twice and gates frame requests.
     */
    private boolean mPreviewing = false;
    private Rect mFramingRect;
    /**
     * mFramingRect is in screen pixels, while this is the same area in preview-frame pixels, built
     * lazily and cleared whenever the screen rectangle changes.
     */
    private Rect mFramingRectInPreview;
    private Point mScreenResolution;
    private Activity mActivity;
    /**
     * Screen height over width, from setCamera; 0 means no ratio was given, and openDriver then
     * keeps the camera's own preview size.
     */
    private float mScreenRate = 0;
    private CameraListener mCameraListener;

    // 拍照结果回调
    public interface CameraListener
    {
        void onTakePictureSuccess(File imageFile);

        void onTakePictureFail(byte[] data);
    }

    public CameraManager(Context context)
    {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static Camera getCamera()
    {
        return mCamera;
    }

    // 屏幕高宽比
    public static float getScreenRate(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) metrics.heightPixels / (float) metrics.widthPixels;
    }

    public int getmCameraId()
    {
        return mCameraId;
    }

    public void setCameraListener(CameraListener listener)
    {
        mCameraListener = listener;
    }

    // 记录拍照界面和屏幕比例, 打开时用来选择预览尺寸和方向
    public void setCamera(Activity activity, float screenRate)
    {
        mActivity = activity;
        mScreenRate = screenRate;
    }

    public synchronized boolean isOpen()
    {
        return mCamera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException
    {
        // An already open camera is reused, so a second openDriver only rebinds the surface,
        // orientation and size.
        Camera camera = mCamera;
        if (camera == null)
        {
            camera = Camera.open(mCameraId);
            if (camera == null)
            {
                throw new IOException("Camera " + mCameraId + " could not be opened");
            }
            mCamera = camera;
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(getDisplayOrientation());
        if (mScreenRate > 0)
        {
            setBestPreviewSize(camera);
        }
    }

    /**
     * Turns the display rotation and the sensor's mounting angle into the rotation the preview
     * needs, counting the other way for the mirrored front camera. A back sensor at 90 with no
     * display rotation gives (90 - 0 + 360) % 360 = 90, and a front sensor at 270 gives (360 -
     * 270) % 360 = 90.
     */
    private int getDisplayOrientation()
    {
        int degrees = 0;
        if (mActivity != null)
        {
            switch (mActivity.getWindowManager().getDefaultDisplay().getRotation())
            {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    // 选择与屏幕比例最接近的预览尺寸
    private void setBestPreviewSize(Camera camera)
    {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty())
        {
            return;
        }
        // Sizes are compared by long side over short side, so portrait and landscape sizes compare
        // alike, and the strict less-than keeps the earlier size on a tie. With a 1920x1080 screen
        // (about 1.778), 1280x720 (1.778) beats 640x480 (1.333).
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes)
        {
            float rate = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float bestRate = (float) Math.max(best.width, best.height) / Math.min(best.width, best.height);
            if (Math.abs(rate - mScreenRate) < Math.abs(bestRate - mScreenRate))
            {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    public synchronized void closeDriver()
    {
        if (mCamera != null)
        {
            // The preview is stopped before release so mPreviewing is reset and a later
            // startPreview on a newly opened camera is not skipped.
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    public synchronized void startPreview()
    {
        if (mCamera != null && !mPreviewing)
        {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview()
    {
        if (mCamera != null && mPreviewing)
        {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    // 打开闪光灯
    public void openF()
    {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    // 关闭闪光灯
    public void stopF()
    {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private synchronized void setTorch(String mode)
    {
        if (mCamera == null)
        {
            return;
        }
        try
        {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // Support is checked first because setParameters fails on an unsupported flash mode; a
            // camera with no flash reports null and is left alone.
            if (modes != null && modes.contains(mode))
            {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        }
        catch (RuntimeException e)
        {
            LogUtil.e(true, TAG + " setTorch failed: " + e);
        }
    }

    // 前后摄像头切换, 关闭当前摄像头, 下次 openDriver 时打开另一个
    public void switchCamera(SurfaceHolder holder)
    {
        // Only the id flips here; the other camera is opened by the next openDriver.
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        closeDriver();
    }

    public synchronized void takePicture()
    {
        if (mCamera == null)
        {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                // The camera stops its preview once a picture is taken, so the flag is cleared to
                // let startPreview restart it.
                mPreviewing = false;
                // The internal cache is the fallback when external storage is unavailable. The
                // millisecond timestamp gives each capture its own name unless two land in the
                // same millisecond.
                File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
                File imageFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
                try
                {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    try
                    {
                        out.write(data);
                    }
                    finally
                    {
                        out.close();
                    }
                    if (mCameraListener != null)
                    {
                        mCameraListener.onTakePictureSuccess(imageFile);
                    }
                }
                catch (IOException e)
                {
                    LogUtil.e(true, TAG + " save picture failed: " + e);
                    if (mCameraListener != null)
                    {
                        // On a write failure the raw JPEG bytes still reach the listener.
                        mCameraListener.onTakePictureFail(data);
                    }
                }
            }
        });
    }

    // 请求下一帧预览数据, 交给解码线程
    public synchronized void requestPreviewFrame(final Handler handler, final int message)
    {
        // Frames are requested only while previewing; otherwise nothing happens and no decode
        // message follows.
        if (mCamera != null && mPreviewing)
        {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback()
            {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera)
                {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    if (handler != null && size != null)
                    {
                        // arg1 is the width, arg2 the height and obj the raw preview bytes, the
                        // layout DecodeThread.decode reads.
                        handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    // 扫描框, 屏幕坐标
    public synchronized Rect getFramingRect()
    {
        if (mFramingRect == null)
        {
            // The default is a centered square three fifths of the shorter screen side; a
            // 1080x1920 screen gives 648 px at left 216, top 636.
            int width = Math.min(mScreenResolution.x, mScreenResolution.y) * 3 / 5;
            setManualFramingRect(width, width);
        }
        return mFramingRect;
    }

    public synchronized void setManualFramingRect(int width, int height)
    {
        width = Math.min(width, mScreenResolution.x);
        height = Math.min(height, mScreenResolution.y);
        int left = (mScreenResolution.x - width) / 2;
        int top = (mScreenResolution.y - height) / 2;
        mFramingRect = new Rect(left, top, left + width, top + height);
        mFramingRectInPreview = null;
    }

    // 扫描框, 预览图坐标 (预览图为横向)
    private synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight)
    {
        if (mFramingRectInPreview == null)
        {
            Rect rect = new Rect(getFramingRect());
            // The preview is landscape while the screen is portrait, so x and y swap.
            int screenX = Math.min(mScreenResolution.x, mScreenResolution.y);
            int screenY = Math.max(mScreenResolution.x, mScreenResolution.y);
            // Screen x maps to preview y and screen y to preview x, each scaled by preview size
            // over screen size. With a 1080x1920 screen and a 1920x1080 preview,
            // (216,636,864,1284) becomes (636,216,1284,864).
            mFramingRectInPreview = new Rect(rect.top * previewWidth / screenY, rect.left * previewHeight / screenX,
                    rect.bottom * previewWidth / screenY, rect.right * previewHeight / screenX);
        }
        return mFramingRectInPreview;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height)
    {
        Rect rect = getFramingRectInPreview(width, height);
        // A crop that would not fit inside the frame is replaced by the whole frame rather than
        // failing.
        if (rect.right > width || rect.bottom > height)
        {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
