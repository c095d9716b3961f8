/*
 * Takes a photo with the device camera or picks one from the gallery, then opens CropImageActivity
 * with the image. onCreate makes the window full screen and keeps the screen on, starts an
 * orientation listener and starts a two-second autofocus timer. onResume either opens the camera
 * right away, if the preview surface already exists, or waits for surfaceCreated; initCamera opens
 * it only when the camera permission is granted and asks for that permission at most once. A
 * captured image is rotated using the camera id and the last sensor angle, saved again over the
 * same file and passed on by path. Gallery picks are passed on as a URI string on Android 10 and
 * above and as a file path below that. The flash choice is saved under "isOpenLight" in onPause
 * and onDestroy and read back in onResume.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.BitmapUtil;
import lanvitia.operation.util.CameraParaUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.qr_codescan.CameraManager;

@EActivity(R.layout.activity_camera)
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, CameraManager.CameraListener, EasyPermissions.PermissionCallbacks {

    @ViewById(R.id.surface_view)
    SurfaceView surfaceview;
    @ViewById(R.id.flashlight_btn)
    ImageView flashlightbtn;
    @ViewById(R.id.photos_btn)
    ImageView photosbtn;
    @ViewById(R.id.reversal_btn)
    ImageView reversalbtn;
    @ViewById(R.id.camera_preview)
    FrameLayout preview;

    /**
     * Opens, previews and closes the camera, switches between cameras, and reports capture results
     * back through the CameraListener callbacks.
     */
    private CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    /**
     * True while the preview surface exists; this decides whether onResume opens the camera now or
     * waits for surfaceCreated.
     */
    private boolean hasSurface;

    /**
     * Last angle reported by the orientation listener, in degrees, used to rotate the captured
     * image.
     */
    private int cameraOrientation = 0;
    /**
     * Filled in by AutoFocusRunnable from CameraManager.getCamera(), and used by surfaceChanged to
     * restart the preview.
     */
    private Camera camera;
    private AutoFocusRunnable autoFocusRunnable;
    /**
     * Bound to the main looper, so autofocus runs on the UI thread.
     */
    private Handler autoFocusHandler = new Handler(Looper.getMainLooper());
    /**
     * Autofocus period in milliseconds.
     */
    public static final int INTERVAL_TIME = 2000;
    /**
     * Whether the user wants the flash on; it is persisted across pauses and applied again when
     * the surface changes.
     */
    private boolean misOpenLight=false;

    //所需权限判断请求码
    private static final int RC_CAMERA_PERM = 101;
    /**
     * The request code for the storage permission, used when the gallery button is pressed without
     * that permission.
     */
    private static final int RC_PIC_STORE_PERM = 109;

    /**
     * Set to true in onCreate and cleared after the first camera permission request, so a denied
     * permission is not asked for again on every resume.
     */
    private boolean isNeedRequestPermission;

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseBean) {
        // Both face-related events close this screen; the jump-back event keeps it open, reopens
        // the camera if needed and shows the image-too-large toast.
        switch (baseBean.event){
            case EventConstant.VIEW_FACE_CAMERA:
            case EventConstant.VIEW_JUMP_TO_FACEINFO:
                finish();
                break;
            case EventConstant.VIEW_JUMP_TO_CAEMACT:
                //判断是否打开了相机
                if (!cameraManager.isOpen()) {
                    // The camera may have been closed by onPause while another screen was in
                    // front, so it is opened again here.
                    initCamera();
                }
                ToastUtil.shortShow(mContext, R.string.image_size_big);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiBean) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //允许请求权限
        isNeedRequestPermission = true;
        //设置屏幕基础参数等 焦点监听等等
        initSetting();
        //二维码摄像头的扫描 组件
        initComponent();
    }

    private void initSetting() {
        //隐藏状态栏
        ScreenUtil.setFullScreen( this );
        //设置屏幕点亮
        ScreenUtil.setScreenKeepOn(this,true);
        //设置窗体为始终亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //方向感应器可以监听机身不同角度的旋转，做出不同比例的回转
        mOrientationListener = new OrientationEventListener(this) {//OrientationEventListener屏幕旋转角度监听器
            @Override
            public void onOrientationChanged(int orientation) {
                // Stores the raw angle only; it is read when a photo is taken.
                cameraOrientation = orientation;
            }
        };
    }

    private void initComponent() {
        hasSurface = false;
        // Created with the application context rather than the activity.
        cameraManager = new CameraManager(getApplication());
        // The first focus happens two seconds after creation; the runnable then reschedules
        // itself.
        autoFocusRunnable = new AutoFocusRunnable();
        //两秒钟定时定焦
        autoFocusHandler.postDelayed(autoFocusRunnable, INTERVAL_TIME);
    }

    @Click(R.id.photos_btn)
    void clickFromImage() {
        // Fast repeated taps are ignored, so only one gallery picker opens.
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        if (PermissionUtils.hasStoragePermission(mContext)) {
            openPhotos();
        } else {
            PermissionUtils.requestStoragePermission(this, RC_PIC_STORE_PERM);
        }
    }

    @Click(R.id.camera_button)
    void clickTakePicture() {
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        // The outcome arrives in onTakePictureSuccess or onTakePictureFail.
        cameraManager.takePicture();
    }

    @Click(R.id.reversal_btn)
    void clickReversal() {//摄像头翻转
        // Switches the camera on the current surface, then initCamera opens it if cameraManager
        // reports it closed.
        cameraManager.switchCamera(surfaceHolder);
        initCamera();
        if (cameraManager.getmCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera has no torch control here, so the automatic-flash icon is shown.
            flashlightbtn.setImageResource(R.drawable.flash_automatic);
        }
    }

    @Click(R.id.flashlight_btn)
    void clickFlashlight() {//摄像头是否点亮
        //点亮只针对于后置摄像头
        if (cameraManager.getmCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Toggles the torch and keeps the icon and the stored flag in step with its state.
            if (!misOpenLight){
                cameraManager.openF();
                misOpenLight=true;
                flashlightbtn.setImageResource(R.drawable.flash);
            } else {
                cameraManager.stopF();
                misOpenLight=false;
                flashlightbtn.setImageResource(R.drawable.flash_no);
            }
        } else {
            // On the front camera a tap only resets the icon; the flash flag is left unchanged.
            flashlightbtn.setImageResource(R.drawable.flash_automatic);
        }
    }

    @Click(R.id.back_btn2)
    void clickBack() {
        // Cleared before finishing, so onPause saves the flash as off.
        misOpenLight=false;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared after finish is requested but before onPause runs, so the flash is
        // saved as off.
        misOpenLight=false;
    }//关闭闪光灯

    private void initCamera() {
        // Opens the camera immediately if the permission is granted; otherwise the result comes
        // back through onPermissionsGranted or onPermissionsDenied.
        if (PermissionUtils.hasCameraPermission(mContext)) {
            openCamera();
        } else {
            if (isNeedRequestPermission) {
                //请求权限
                PermissionUtils.requestCameraPermission(this, RC_CAMERA_PERM);
                // Later calls without the permission do nothing, until the activity is created
                // again.
                isNeedRequestPermission = false;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; hasSurface is cleared in surfaceDestroyed so a
        // new surface opens it again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        // The torch is switched back on after a surface change only when a camera is currently
        // open.
        if (misOpenLight){
            if (cameraManager!=null && CameraManager.getCamera()!=null)
                cameraManager.openF();
        }
        try {
            // Stopping an inactive preview or a null camera throws; such errors are ignored, so
            // the restart below still runs.
            camera.stopPreview();
        } catch (Exception e) {
            //忽略异常
        }
        try {
            // The preview is attached to the new surface and restarted; a failure here is also
            // ignored.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            //忽略异常
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next surfaceCreated or initCamera call then knows the camera must be opened again.
        hasSurface = false;
    }

    private void openCamera() {
        // onResume sets surfaceHolder before any initCamera call, so reaching this check without
        // it means the call order has changed.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Calling this again while the camera is open does nothing, so repeated initCamera calls
        // are harmless.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            // The screen ratio is passed in, so CameraManager can choose camera settings that suit
            // the display's shape.
            cameraManager.setCamera(this, CameraManager.getScreenRate(mContext));
            // 打开Camera,并将他依附在SurfaceHolder上
            cameraManager.openDriver(surfaceHolder);
            // 开始预览
            cameraManager.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //相册打开
    private void openPhotos() {
        // Request code 1 is used, but onActivityResult below does not check the code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is treated as a picked image; other results go straight to the base
        // handler.
        if (resultCode == Activity.RESULT_OK) {
            //从相册获取到了图片
            String picturePath = null;
            //android 10 拿不到文件路径了
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 获取到外部存储卡下图片的Uri路径
                LogUtil.i(true,"face import----onActivityResult, pictureUri");
                // The URI string is stored under "pictureUri", because a file path cannot be
                // obtained on Android 10 and above.
                data.putExtra("pictureUri", data.getData().toString());
            } else {
                LogUtil.i(true,"face import----onActivityResult, picturePath");
                picturePath = getRealFilePath(mContext, data.getData());
                // When no path can be found, the method returns at once, so the crop screen does
                // not open and super is not called.
                if (picturePath == null) {
                    return;
                }
                data.putExtra("picturePath", picturePath);
            }
            //打开裁剪图片界面
            openAct(data, CropImageActivity.class,true);
        }
        // The base class then forwards the result to onActivityResultCallback, which is empty
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //根据Uri获取图片文件路径
    public static String getRealFilePath( final Context context, final Uri uri ) {
        // A null URI gives null. A URI with no scheme or with the file scheme gives its path. A
        // content URI is resolved through the DATA column, and any other scheme gives null.
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // Queries only the DATA column; a null cursor, an empty result or a missing column
            // leaves the result null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is enabled only while this screen is in the foreground and is disabled
        // again in onPause.
        mOrientationListener.enable();
        // Registered on each resume, so capture results come back to this activity.
        cameraManager.setCameraListener(this);//是否选择图片成功，否则关闭摄像头，回到上个界面
        surfaceHolder = surfaceview.getHolder();
        // If the surface survived the pause, the camera is opened at once; otherwise the callback
        // is added and surfaceCreated opens it.
        if (hasSurface) {
            initCamera();
        } else {
            surfaceHolder.addCallback(this);
        }
        // Reads back the flash choice saved in onPause, defaulting to off; only the on state
        // changes the icon.
        misOpenLight = SharedXmlUtil.getInstance(CameraActivity.this).read("isOpenLight", false);
        if (misOpenLight) {
            flashlightbtn.setImageResource(R.drawable.flash);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, so other apps can use it while this screen is
        // hidden.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // When no surface exists, the callback is removed, and onResume adds it again.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.surface_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        // The flash choice is saved so that the next onResume can restore it.
        SharedXmlUtil.getInstance(CameraActivity.this).write("isOpenLight", misOpenLight);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onPause();
    }

    private OrientationEventListener mOrientationListener;

    @Override
    protected void onDestroy() {
        // The screen is allowed to sleep again, the torch is turned off, and autofocus is stopped;
        // without removing the runnable it would keep rescheduling itself after the screen is
        // gone.
        super.onDestroy();
        ScreenUtil.setScreenKeepOn(this, false);//取消屏幕常亮
        cameraManager.stopF();//关闭闪光灯
        autoFocusHandler.removeCallbacks(autoFocusRunnable);//移除定时定焦
        SharedXmlUtil.getInstance(CameraActivity.this).write("isOpenLight", misOpenLight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //权限获取成功后的处理
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A granted camera permission calls initCamera again, which now opens the camera; a
        // granted storage permission opens the gallery.
        switch (requestCode) {
            case RC_CAMERA_PERM:
                initCamera();
                break;
            case RC_PIC_STORE_PERM:
                openPhotos();
                break;
            default:
                break;
        }
    }

    //权限缺失时进行的拓展方法
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial, a dialog points the user to system settings, naming the missing permission.
        switch (requestCode) {
            case RC_CAMERA_PERM:
                PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_camera));
                break;
            case RC_PIC_STORE_PERM:
                PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_storage));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onTakePictureSuccess(File imageFile) {
        LogUtil.i(true,"Face import onTakePictureSuccess");
        //拍照照片旋转过
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory the full-size decode
        // needs.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap currentBitmap = BitmapFactory.decodeFile(imageFile.getPath(), opts);
        // The rotation depends on which camera took the picture and on the angle last reported by
        // the orientation listener.
        Bitmap rotateBitmap = BitmapUtil.rotateBitmap(currentBitmap,  cameraManager.getmCameraId(), cameraOrientation);
        //重新保存
        BitmapUtil.saveBitmapToLocal(rotateBitmap, imageFile.getPath(), CameraParaUtil.defaultPicQuality);
        // The rotated image is written back to the same file, so the crop screen receives it
        // already upright through "picturePath".
        Intent openPicturePreviewIntent = new Intent();
        openPicturePreviewIntent.putExtra("picturePath", imageFile.getPath());
        //打开裁剪图片界面
        openAct(openPicturePreviewIntent, CropImageActivity.class,true);
    }

    @Override
    public void onTakePictureFail(byte[] data) {
        // A failed capture closes the screen.
        finish();
    }

    /**
     * Reschedules itself before focusing, so the two-second cycle keeps going even when no camera
     * is open; onDestroy removes it.
     */
    public class AutoFocusRunnable implements Runnable {
        @Override
        public void run() {
            // 定焦
            autoFocusHandler.postDelayed(this, INTERVAL_TIME);
            camera = CameraManager.getCamera();
            if (camera != null) {
                // A null callback starts a focus pass without waiting for its result.
                camera.autoFocus(null);
            }
        }
    }
}
