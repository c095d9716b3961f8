/*
 * Hosts a camera-based QR and barcode scanner plus an album-image decoder, and routes the decoded
 * text according to the entry mode passed in the "come_from" extra. onResume wires the preview
 * surface, the light sensor and a repeating autofocus task. Once a surface exists and camera
 * permission is held, openCamera opens the driver through CameraManager and creates
 * CaptureActivityHandler, which delivers live results to handleDecode. Album picks return through
 * onActivityResult, are downsampled by getSmallBitmap using the shared static mCount, and are
 * decoded with ZXing's QRCodeReader. Depending on the mode, the text is posted on the event bus,
 * sent as a temporary-password request, or handed to the quick-add screen, after which the
 * activity usually finishes.
 */
package lanvitia.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uniarch.mobile.phone.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.TempPasswordRequestBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.SystemInfoUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.qr_codescan.BeepManager;
import lanvitia.operation.util.qr_codescan.CameraManager;
import lanvitia.operation.util.qr_codescan.CaptureActivityHandler;
import lanvitia.operation.util.qr_codescan.DecodeThread;
import lanvitia.operation.util.qr_codescan.InactivityTimer;
import lanvitia.operation.util.qr_codescan.ViewfinderView;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.activity_qr_code)
public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {
    private static final String TAG = QRCodeScanActivity.class.getSimpleName();

    /**
     * Request codes let onPermissionsGranted and onPermissionsDenied tell a camera request from a
     * storage request made for the album picker.
     */
    private static final int RC_CAMERA_PERM = 101;
    private static final int RC_PIC_STORE_PERM = 110;

    /**
     * Set from the "come_from" extra in onCreate and never changed afterwards. It selects the
     * title in onResume, the manual-entry target in aqc_iv_edit, and where decoded text is sent in
     * both handleDecode and onActivityResult.
     */
    private int iComeFrom = COME_FROM_DEVICELIST;

    public static final int COME_FROM_DEVICELIST = 1; // 从设备列表中进入
    public static final int COME_FROM_LOCAL_CONFIG = 2;// 从设备页面搜索密码过来的
    // 3 是快速配置
    public static final int COME_FROM_QUICK_ADD = 3;

    // 4 是 wifi模块配置进入入口
    public static final int COME_FROM_WIFI_ADD_DEVICE = 4;

    /**
     * Latest lux value from the light sensor; only sensorListener reads it.
     */
    private float mCurrentLight;
    /**
     * The user's torch choice. onPause and onDestroy save it under "isOpenLight", onResume reloads
     * it, and surfaceChanged turns the torch back on from it, so the choice survives leaving and
     * returning to the screen.
     */
    private boolean misOpenLight = false;

    /**
     * Non-null only from a successful openCamera until onPause quits it. Any code that posts to it
     * must check for null first.
     */
    private CaptureActivityHandler mHandler;

    /**
     * Set true in surfaceCreated and false in surfaceDestroyed. onResume uses it to choose between
     * opening the camera immediately and waiting for the surface callback.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;

    private SensorManager mSensorManager;
    private Sensor mLightSensor;


    /**
     * Assigned in onResume from the camera SurfaceView. openCamera throws if it is still null.
     */
    private SurfaceHolder surfaceHolder;


    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @ViewById
    SurfaceView aqc_sv_camera;

    @ViewById
    ViewfinderView aqc_vv_viewfinder;

    @ViewById
    TextView aqc_tv_title;
    @ViewById
    ImageView aqc_iv_flash;


    /**
     * Rebuilt by qrcodeSetting on every onResume before the camera opens, so the handler created
     * in openCamera receives the current list.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * Side of the square scan frame: three fifths of the shorter screen side. For a 1080 x 2340
     * display, min(648, 1404) = 648 px.
     */
    private int mWidth;


    /**
     * Milliseconds between autofocus requests, and also the delay before the first request after
     * onResume.
     */
    public static final int INTERVAL_TIME = 3000;
    /**
     * Static attempt counter shared with both getSmallBitmap overloads. It is 1 for the first
     * decode attempt, incremented after each failed attempt so the retry uses different sampling,
     * and reset to 1 after a success or after the second attempt.
     */
    private static int mCount = 1;
    private static final Collection<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = EnumSet.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
            ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
    /**
     * Set in onCreate and cleared after the first camera permission request, so initCamera asks
     * the system at most once per activity instance.
     */
    private boolean isNeedRequestPermission;

    /**
     * The current runnable is kept so onResume and onDestroy can cancel the pending post before
     * replacing it; otherwise each resume would start another autofocus chain.
     */
    private AutoFocusRunnable autoFocusRunnable;
    private Handler autoFocusHandler = new Handler(Looper.getMainLooper());
    /**
     * Ensures the camera-failure dialog is shown at most once per instance, even if openCamera
     * fails repeatedly.
     */
    private boolean hasShowPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the screen is kept on first, the mode is then read from the intent,
        // and components are created before initView computes the frame size. onResume depends on
        // all of them.
        super.onCreate(savedInstanceState);
        isNeedRequestPermission = true;
        initSetting();
        Intent intent = getIntent();
        if (null != intent){
            iComeFrom =	 intent.getIntExtra("come_from", COME_FROM_DEVICELIST);
            LogUtil.i(true, "iComeFrom:" + iComeFrom);
        }
        initComponent();
        initView();
        // The flag defaults to true and is written false on any first open, whatever the mode. As
        // a result, the add-device hint below appears only if the very first open came from the
        // device list, quick add or Wi-Fi entry.
        boolean isFirstFromAddDevice = SharedXmlUtil.getInstance(this).read("isFirstFromAddDevice", true);
        if(isFirstFromAddDevice){
            SharedXmlUtil.getInstance(this).write("isFirstFromAddDevice", false);
        }
        // The key includes the app version code, so the temporary-password hint is shown once per
        // installed version, and only in local-config mode.
        String key = "isClickTempPasswordTip" + SystemInfoUtil.getVersionCode(QRCodeScanActivity.this);
        LogUtil.i(true, LogUtil.wrapKeyValue("key", key));
        boolean isClickTempPasswordTip =SharedXmlUtil.getInstance(QRCodeScanActivity.this).read(key,  false);
        if(iComeFrom == COME_FROM_LOCAL_CONFIG && !isClickTempPasswordTip){
            DialogUtil.showQRImageDialog(this, R.string.temporary_password_qrcode);
            SharedXmlUtil.getInstance(this).write(key, true);
        }
        if((iComeFrom == COME_FROM_DEVICELIST || iComeFrom == COME_FROM_QUICK_ADD) && isFirstFromAddDevice){			//第一次从“+”进入提示
            DialogUtil.showQRImageDialog(this, R.string.device_manager_scan_qr_from_addDevice_text);
        }

        if(iComeFrom==COME_FROM_WIFI_ADD_DEVICE && isFirstFromAddDevice){
            DialogUtil.showQRImageDialog(this, R.string.device_manager_scan_qr_from_addDevice_text);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (!ScreenUtil.isLandscape(this)) {}

    }

    @Click(R.id.aqc_iv_back)
    void clickBack() {

        // Clearing the flag before finish makes the later onPause and onDestroy save false, so the
        // next scan starts with the torch off.
        misOpenLight = false;
        finish();
    }

    @Click(R.id.aqc_iv_flash)
    void clickFlash() {
        // The icon's selected state is the single toggle source. Flipping it chooses between
        // cameraManager.openF and stopF and keeps misOpenLight in step.
        boolean isSelected = aqc_iv_flash.isSelected();
        isSelected = !isSelected;
        aqc_iv_flash.setSelected(isSelected);
        if(isSelected){
            cameraManager.openF();
            misOpenLight = true;
        }else{
            cameraManager.stopF();
            misOpenLight = false;
        }
    }

    @Click(R.id.aqc_tv_img)
    void clickFromImage() {
        // Without storage permission the request uses RC_PIC_STORE_PERM, and onPermissionsGranted
        // then calls openPhotos, so the picker opens only after permission is granted.
        if (PermissionUtils.hasStoragePermission(mContext)) {
            openPhotos();
        } else {
            PermissionUtils.requestStoragePermission(this, RC_PIC_STORE_PERM);
        }
    }

    private void openPhotos() {
        // Request code 1 here must match the check in onActivityResult, or the picked image is
        // ignored.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        LogUtil.i(true, "clickFromImage");
        startActivityForResult(innerIntent, 1);
        // The flash icon is hidden because the scan leaves the camera view while the picker is
        // shown.
        aqc_iv_flash.setVisibility(View.GONE);
    }

    @Click
    void aqc_iv_edit() {
        // Manual entry depends on the mode. Quick add and Wi-Fi add finish this screen; device
        // list and local config open the next screen through openAct without an explicit finish
        // here.
        if (iComeFrom == COME_FROM_DEVICELIST) {

            openAct(AddDeviceActivity.class, true);
        } else if (iComeFrom == COME_FROM_LOCAL_CONFIG) {
            openAct(new Intent(), TempPasswordEnterSnActivity.class, true);
        } else if (iComeFrom == COME_FROM_QUICK_ADD) {
            openAct(new Intent(), QuickDeviceAddActivity.class, true);
            finish();
        } else if (iComeFrom == COME_FROM_WIFI_ADD_DEVICE) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_SCAN_BACK_TO_WIFI_ADD, null));
            finish();

        }
        aqc_iv_flash.setVisibility(View.GONE);
    }
    /**
     * This base-class hook stays empty because picked images are handled in the onActivityResult
     * override below.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the album picker is handled here; every other result falls
        // through to super.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The file path is resolved once, before the loop, and is used only below Android Q.
            // From Q onward the image is read through the content URI instead.
            String path = getRealFilePath(mContext, data.getData());
            Result result = null;
            // Decoding is tried at most twice. Attempt 1 runs with mCount 1; a null bitmap or a
            // failed decode raises mCount to 2 for the retry. Example: for a 720 px wide image,
            // attempt 1 decodes at full size and attempt 2 at half size. For a 3000 x 4000 image,
            // attempt 1 uses calculateInSampleSize (5) and attempt 2 uses 2.
            for (int i = 1; i <= 2; i++) {
                Bitmap scanBitmap = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LogUtil.i(true, "scan from album, Q, uri = " + String.valueOf(data.getData()));
                    scanBitmap = getSmallBitmap(QRCodeScanActivity.this, data.getData());
                } else {
                    LogUtil.i(true, "scan from album, path = " + path);
                    scanBitmap = getSmallBitmap(path);
                }

                if(scanBitmap == null){
                    mCount++;
                } else {
                    result = decode(scanBitmap);
                    if (result == null) {
                        mCount++;
                    } else {
                        mCount = 1;
                        break;
                    }
                }
                // The counter is reset after the last attempt as well as after a success, so the
                // next pick always starts at 1.
                if (2 == i){
                    mCount = 1;
                }
            }


            // When both attempts fail, a toast is shown and the activity stays open, so the user
            // can pick another image or keep scanning.
            if (result == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.qrcode_unknow), Toast.LENGTH_SHORT).show();
            } else {
                String resultString = result.getText();
                // Empty text shows a failure toast but still reaches finish below, as does every
                // non-null result.
                if (resultString.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.qrcode_scan_fail), Toast.LENGTH_SHORT).show();

                } else {
                    if (iComeFrom == COME_FROM_DEVICELIST) {
                        /** 从设备列表扫描二维码（直接添加设备） */
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_QRCODE_TEXT, resultString));
                    } else if (iComeFrom == COME_FROM_LOCAL_CONFIG) {
                        /** 从其他场景扫描二维码 （直接获取临时密码） */
                        getTempPassword(resultString);
                    } else if (iComeFrom == COME_FROM_QUICK_ADD) {
                        /** 扫描二维码添加设备 */
                        QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
                        // A duplicate check runs on the text after '?' (see getEquipmentId). A
                        // duplicate shows a toast instead of opening the quick-add screen.
                        if (quickDevicePresenter.isDeviceRepeat(getEquipmentId(resultString))) {
                            ToastUtil.isAppBackGround = false;
                            ToastUtil.shortShow(mContext, R.string.add_e_existing);
                        } else {
                            // The full scanned text, not only the ID, is passed as "regCode".
                            Intent _intent = new Intent();
                            _intent.putExtra("regCode", resultString);
                            openAct(_intent, QuickDeviceAddActivity.class, true);
                        }

                    } else if (iComeFrom == COME_FROM_WIFI_ADD_DEVICE) {
                        /** 从WiFi添加设备入口进入 */
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_SCAN_BACK_TO_WIFI_ADD, resultString));
                    }
                }

                finish();
            }

        }

        // super runs for every result, including the album result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a URI to a filesystem path. A null URI gives null. A missing scheme or the file
     * scheme gives the URI path. The content scheme gives the DATA column of the first row, or
     * null when there is no row or no such column. Any other scheme gives null. The cursor is
     * closed whenever the query returned one.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals(scheme) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals(scheme) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[]{ MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
    /**
     * 加载图片文件
     * @param imgPath
     * @return
     */
    public static Bitmap getSmallBitmap(String imgPath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels. This lets the
        // sampling choice depend on the original size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        LogUtil.i(true, LogUtil.wrapKeyValue("outWidth", options.outWidth));
        LogUtil.i(true, LogUtil.wrapKeyValue("outHeight", options.outHeight));
        Bitmap bitmap = null;
        if (options.outWidth <= 1080){
            options.inSampleSize = mCount;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } else {
            if (1 == mCount){
                options.inSampleSize = calculateInSampleSize(options, 480, 800);
            } else {
                options.inSampleSize = 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        }
        return bitmap;

    }
    /**
     * 加载图片文件
     * @param contex
     * @param imgUri
     * @return
     */
    public static Bitmap getSmallBitmap(Context contex, Uri imgUri){
        if (null == imgUri){
            return null;
        }

        ParcelFileDescriptor parcelFileDescriptor = null;
        FileDescriptor fileDescriptor = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            parcelFileDescriptor = contex.getContentResolver().openFileDescriptor(imgUri, "r");
            fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The descriptor is still null when openFileDescriptor threw FileNotFoundException, so
        // null is returned and onActivityResult counts it as a failed attempt.
        if (fileDescriptor == null){
            return null;
        }
        LogUtil.i(true, LogUtil.wrapKeyValue("outWidth", options.outWidth));
        LogUtil.i(true, LogUtil.wrapKeyValue("outHeight", options.outHeight));
        Bitmap bitmap = null;
        if (options.outWidth <= 1080){
            options.inSampleSize = mCount;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } else {
            if (1 == mCount){
                options.inSampleSize = calculateInSampleSize(options, 480, 800);
            } else {
                options.inSampleSize = 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        }
        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }
    /**
     * Returns 1 when the image fits within the requested size. Otherwise it returns the smaller of
     * the two rounded ratios. Example: a 1200 x 1600 image against 480 x 800 gives heightRatio
     * round(2.0) = 2 and widthRatio round(2.5) = 3, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 图片原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;//inSampleSize 表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    /**
     * 解析二维码图片
     * @param bitmap
     * @return
     */

    public Result decode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        QRCodeReader reader = new QRCodeReader();
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source)); // 二维码解析时需用的辅助类
        Result result = null;
        try {
            // Any Throwable is caught, including ZXing's not-found, checksum and format
            // exceptions, and turned into null so the caller can retry.
            result = reader.decode(binaryBitmap, hints);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        if (result == null) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * 保持屏幕常亮
     */
    private void initSetting() {
        // Undone in onDestroy.
        ScreenUtil.setScreenKeepOn(this, true);

    }

    private void initComponent() {
        hasSurface = false;
        // hasSurface starts false, so the first onResume registers the surface callback instead of
        // opening the camera. The light sensor is null on devices without one, and resetStatusView
        // handles that case.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this, R.raw.beep);
        cameraManager = new CameraManager(getApplication());
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    protected void initView() {
        aqc_sv_camera = (SurfaceView) findViewById(R.id.aqc_sv_camera);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;
        // Integer math truncates. For example, 1080 * 3 / 5 = 648.
        mWidth = Math.min(screenWidth * 3/5, screenHeight * 3/5);
    }

    private void setScanType() {
        // The viewfinder is made visible, then qrcodeSetting refreshes the formats and the frame
        // size before the camera opens.
        aqc_vv_viewfinder.setVisibility(View.VISIBLE);
        qrcodeSetting();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Device list, quick add and Wi-Fi add share the add-device title; local config shows the
        // find-password title.
        if(iComeFrom == COME_FROM_DEVICELIST || iComeFrom == COME_FROM_QUICK_ADD){
            aqc_tv_title.setText(getString(R.string.device_manager_add_device));
        }else if (iComeFrom == COME_FROM_LOCAL_CONFIG){
            aqc_tv_title.setText(getString(R.string.tools_find_password));
        }else if(iComeFrom == COME_FROM_WIFI_ADD_DEVICE){
            aqc_tv_title.setText(getString(R.string.device_manager_add_device));
        }
        inactivityTimer.onActivity();
        aqc_vv_viewfinder = (ViewfinderView) findViewById(R.id.aqc_vv_viewfinder);
        // The viewfinder needs the camera manager to draw the frame set by setManualFramingRect.
        aqc_vv_viewfinder.setCameraManager(cameraManager);
        // The old chain is removed before a new one is posted, so repeated resumes keep only one
        // autofocus loop running.
        autoFocusHandler.removeCallbacks(autoFocusRunnable);
        autoFocusRunnable = new AutoFocusRunnable();
        autoFocusHandler.postDelayed(autoFocusRunnable, INTERVAL_TIME);
        surfaceHolder = aqc_sv_camera.getHolder();
        // The frame size must be set before initCamera below, because the camera opens immediately
        // when a surface already exists.
        setScanType();
        resetStatusView();
        // If the surface survived a pause, the camera opens now. Otherwise surfaceCreated opens it
        // once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs(R.raw.beep);
        inactivityTimer.onResume();
        // The saved torch choice is reloaded here but applied in surfaceChanged, once a camera
        // exists.
        boolean isOpenLightTemp =  SharedXmlUtil.getInstance(QRCodeScanActivity.this).read("isOpenLight", false);
        misOpenLight = isOpenLightTemp;
    }

    private void resetStatusView() {
        aqc_vv_viewfinder.setVisibility(View.VISIBLE);
        // Without a light sensor the flash button is always shown. With one, sensorListener
        // controls its visibility. The listener is registered on each call and unregistered in
        // onPause.
        if (mLightSensor == null){
            LogUtil.e(true, "lpc GG` this mobile is not support light sensor");
            aqc_iv_flash.setVisibility(View.VISIBLE);
        }else{
            mSensorManager.registerListener(sensorListener, mLightSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void drawViewfinder() {
        aqc_vv_viewfinder.drawViewfinder();
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // Without permission, a single request is made, and onPermissionsGranted then calls
        // openCamera directly.
        if (PermissionUtils.hasCameraPermission(mContext)) {
            openCamera();
        } else {
            // Do not have permissions, request them now
            if (isNeedRequestPermission) {
                PermissionUtils.requestCameraPermission(this, RC_CAMERA_PERM);
                isNeedRequestPermission = false;
            }
        }
    }

    private void openCamera(){
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // openCamera can be reached from onResume, surfaceCreated and the permission callback, so
        // a second call while the camera is open just returns.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the mHandler starts the preview, which can also throw a
            // RuntimeException.
            if (mHandler == null) {
                mHandler = new CaptureActivityHandler(this, decodeFormats,
                        characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Shows a notice dialog asking the user to enable camera permission, at most once. Button 1
     * opens the app's system settings page and then exits the application; the other button only
     * dismisses the dialog.
     */
    private void displayFrameworkBugMessageAndExit() {
        if (!hasShowPermissionDialog) {
            hasShowPermissionDialog = true;
            DialogUtil.showAskDialog(mContext, R.string.dialog_title_notify,R.string.no_camera_permission_tip,R.string.enable_permission,R.string.notice_confirm, new DialogUtil.OnClickDialogBtnListenner() {

                @Override
                public void onClickDialogBtn(int which) {

                    if(which == 1){
                        getAppDetailSettingIntent();
                        CustomApplication.getInstance().exit();
                    }
                }


            },false);
        }
    }

    /** 跳转到本应用的系统详情设置页 */
    private void getAppDetailSettingIntent() {
        Intent settingIntent = new Intent();
        settingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // fromParts builds a "package:" URI so the settings screen opens for this app.
        settingIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        startActivity(settingIntent);
    }

    @Override
    protected void onPause() {
        // The handler is quit before the driver closes, reversing the order used in openCamera.
        // Setting it to null lets the next openCamera create a new one.
        if (null != mHandler){
            mHandler.quitSynchronously();
            mHandler = null;
        }

        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // When no surface was created, the callback added in onResume is removed. Otherwise it
        // stays, so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.aqc_sv_camera);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);

        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorListener);
        }
        // The torch choice is saved on every pause so that onResume can restore it.
        SharedXmlUtil.getInstance(QRCodeScanActivity.this).write("isOpenLight", misOpenLight);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        beepManager.close();
        super.onDestroy();
        ScreenUtil.setScreenKeepOn(this, false);
        // The torch is switched off and the choice saved again. Removing the autofocus runnable
        // stops its self-reposting chain.
        cameraManager.stopF();
        SharedXmlUtil.getInstance(QRCodeScanActivity.this).write("isOpenLight", misOpenLight);
        autoFocusHandler.removeCallbacks(autoFocusRunnable);
    }

    /**
     * Routes live camera results the same way as album results, but with no check for empty text.
     * The activity finishes in every mode, including after a duplicate quick-add toast. The
     * barcode and scaleFactor arguments are not read.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();

        String resultString = rawResult.getText();
        LogUtil.i(true, LogUtil.wrapKeyValue("text", resultString));
        if (iComeFrom == COME_FROM_DEVICELIST) {
            /** 从设备列表扫描二维码（直接添加设备） */
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_QRCODE_TEXT, resultString));
        } else if (iComeFrom == COME_FROM_LOCAL_CONFIG) {
            /** 从其他场景扫描二维码 （直接获取临时密码） */
            getTempPassword(resultString);
        } else if (iComeFrom == COME_FROM_QUICK_ADD) {
            /** 扫描二维码添加设备 */
            QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
            if (quickDevicePresenter.isDeviceRepeat(getEquipmentId(resultString))) {
                ToastUtil.shortShow(mContext, R.string.add_e_existing);
            } else {
                Intent _intent = new Intent();
                _intent.putExtra("regCode", resultString);
                openAct(_intent, QuickDeviceAddActivity.class, true);
            }

        } else if (iComeFrom == COME_FROM_WIFI_ADD_DEVICE) {
            /** 从WiFi添加设备入口进入 */
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_SCAN_BACK_TO_WIFI_ADD, resultString));
        }

        finish();

    }


    /**快速配置获取ID*/
    private String getEquipmentId(String resultString){
        // The text after the first '?' is returned. Without '?', indexOf gives -1, so substring
        // starts at 0 and the whole string is returned. Example: "x/y?ABC" gives "ABC".
        int index = resultString.indexOf("?");
        String equipmentId = resultString.substring(index+1, resultString.length());
        return equipmentId;
    }

    private void handleDecodeInternally(Result rawResult, Bitmap barcode) {

        aqc_vv_viewfinder.setVisibility(View.GONE);
    }


    /**
     * QR, Data Matrix and DecodeThread.ONE_D_FORMATS are accepted. A live handler gets the new
     * list immediately, and the scan frame is set to a square of mWidth.
     */
    private void qrcodeSetting(){
        decodeFormats = new Vector<BarcodeFormat>(7);
        decodeFormats.clear();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        decodeFormats.addAll(DecodeThread.ONE_D_FORMATS);
        if (null != mHandler){
            mHandler.setDecodeFormats(decodeFormats);
        }
        //扫描框的大小
        aqc_vv_viewfinder.refreshDrawableState();
        cameraManager.setManualFramingRect(mWidth, mWidth);
        aqc_vv_viewfinder.refreshDrawableState();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; it is still passed on to initCamera.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation opens the camera. Later calls while hasSurface is true do
        // nothing.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Applies the saved torch choice once the surface has its size. The torch is switched on
        // only when a static camera instance exists.
        if (misOpenLight) {
            aqc_iv_flash.setSelected(true);
            if (null != cameraManager && null != CameraManager.getCamera()){
                cameraManager.openF();
            }
        }else{
            aqc_iv_flash.setSelected(false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for surfaceCreated before opening the camera.
        hasSurface = false;

    }

    /**
     * Exposes the viewfinder, handler and camera manager to collaborators. getHandler returns null
     * while the activity is paused.
     */
    public ViewfinderView getViewfinderView() {
        return aqc_vv_viewfinder;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (null != mHandler){
            // Posts the restart_preview message only while a handler exists. resetStatusView also
            // registers the light sensor listener again.
            mHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }
    @Override
    public void setSubClassContext() {
        // mContext is set to this activity, and the permission checks, dialogs and toasts in this
        // class use it.
        mContext = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed only starts the teardown, so clearing the flag here still happens
        // before onPause saves it.
        misOpenLight = false;
    }

    /**
     * Builds a "Getdevpwd" request from the scanned text, stores the user's MD5 password and saved
     * name in it, posts an event to show the waiting dialog, and then sends the request through
     * HttpDataModel. Any exception ends in a stack trace and an error toast.
     */
    private void getTempPassword(String resultString) {

        try {

            TempPasswordRequestBean _tempPasswordRequestBean = new TempPasswordRequestBean();

            // A 20-character pc, one comma and an 8-character date add up to exactly 29
            // characters, which selects this format. Any other length is parsed as a URL by getPc.
            if (resultString.length() == 29) {

                // 格式为 pc + "," + date
                String[] splitParameters = resultString.split(",");

                // A 29-character string with no comma throws on index 1. Like any exception here,
                // it ends in the catch below with a stack trace and an error toast.
                if(splitParameters[0].length() != 20 || splitParameters[1].length() != 8){
                    Toast.makeText(getApplicationContext(), getString(R.string.temporary_password_qrcode_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                _tempPasswordRequestBean.setPc(splitParameters[0]);
                _tempPasswordRequestBean.setDate(splitParameters[1]);
            } else {

                // A null result means the text matched neither URL form for the current
                // VERSION_TYPE, so an error toast is shown and no request is sent.
                String pcInfoFromQR = getPc(resultString);
                if (null == pcInfoFromQR){
                    Toast.makeText(getApplicationContext(), getString(R.string.temporary_password_qrcode_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                _tempPasswordRequestBean.setPc(pcInfoFromQR);
                // The URL form carries no date, so today's date in yyyyMMdd is used.
                _tempPasswordRequestBean.setDate(DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd"));
            }

            String md5Pwd = StringUtil.getPassWordAfterMD5(getApplicationContext());

            // The name defaults to null when none has been saved, and null is what goes into the
            // request.
            String userName = SharedXmlUtil.getInstance(getApplicationContext()).read("name", null);
            _tempPasswordRequestBean.setT("Getdevpwd");
            _tempPasswordRequestBean.setP(md5Pwd);
            _tempPasswordRequestBean.setU(userName);

            // The dialog event is posted before the request, so the waiting dialog appears first.
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_SHOW_LOCAL_CONFIG_DELAY_DIALOG, null));
            HttpDataModel _HttpDataModel = HttpDataModel.getInstance(getApplicationContext());
            if (null != _HttpDataModel){
                _HttpDataModel.findDeviceTempPassword(_tempPasswordRequestBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.temporary_password_qrcode_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The expected base URLs are built from the current settings: the domestic one as https with a
     * trailing slash, the overseas one as http ending in "/QRcode.html". The text is split on '?',
     * and only the first two segments are used.
     */
    private String getPc(String resultString) {

        String domesticBaseUrl     =       "https://"+CustomApplication.getInstance().mCurrentSetting.domestic_base_url+"/";
        String overseasBaseUrl     =       "http://"+CustomApplication.getInstance().mCurrentSetting.overseas_base_url+ "/QRcode.html";

        String[] splitParameters = resultString.split("\\?");

        // Trailing empty segments are dropped by split, so text ending in '?' also lands in this
        // no-'?' branch.
        if (splitParameters.length == 1){
            //--------无?----------//
            // 信息格式: https://*******
            if (splitParameters[0].contains("https://") && HttpUrlConstant.VERSION_TYPE == 0){//0表示海外；1：表示国内
                return splitParameters[0].substring(8, splitParameters[0].length());
            } else {
                return null;
            }
        } else {
            //有？
            if (HttpUrlConstant.VERSION_TYPE == 1){
                //--------国内----------//
                if (splitParameters[0].equals(domesticBaseUrl)){
                    // The domestic form drops the first character of the query. Two '?' in a row
                    // leave an empty segment here, and the resulting exception is caught by
                    // getTempPassword.
                    return splitParameters[1].substring(1, splitParameters[1].length());
                } else {
                    return null;
                }
            } else {
                //--------海外----------//
                if (splitParameters[0].equals(overseasBaseUrl)){

                    // The overseas form returns the query unchanged, as long as the text before
                    // '?' exactly matches overseasBaseUrl.
                    return splitParameters[1];
                } else {
                    return null;
                }

            }


        }


    }


    /**
     * The flash button stays visible while the torch is on. Otherwise it is shown for readings
     * above 0 and up to 30 lux and hidden above 30. Example: 12 lux shows it and 45 lux hides it,
     * while a reading of exactly 0 leaves it unchanged.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            mCurrentLight = event.values[0];
            LogUtil.i(true, "lpc current light level is " + event.values[0] + "lux");
            if (aqc_iv_flash.isSelected()){
                aqc_iv_flash.setVisibility(View.VISIBLE);
            }else {
                if (0 < mCurrentLight && mCurrentLight <= 30){
                    aqc_iv_flash.setVisibility(View.VISIBLE);
                }else if (mCurrentLight > 30 && !aqc_iv_flash.isSelected()){
                    aqc_iv_flash.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(true, "lpc -- onConfigurationChanged");
    }
    /**
     * Called through EasyPermissions once a request is granted. The camera case calls openCamera
     * directly because the permission is now held; the storage case opens the album picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_PERM:
                openCamera();
                break;
            case RC_PIC_STORE_PERM:
                openPhotos();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial, a dialog naming the missing permission is shown; neither the camera nor the
        // picker is opened.
        switch (requestCode) {
            case RC_CAMERA_PERM:
                PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_camera));
                break;
            case RC_PIC_STORE_PERM:
                PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_storage));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the result and dispatches it to onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onEventMainThread(final APIMessageBean eventInfo) {

    }
    @Override
    public void initBaseTitle() {
        // The bar height is the status bar height plus MainActivity.baseTitleHeight converted from
        // dp to pixels. The null check covers the case where the view has not been injected.
        if (null != mBaseTitle){
            RelativeLayout.LayoutParams _LayoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            _LayoutParams.height = ScreenUtil.getStatusBarHeight(QRCodeScanActivity.this)
                    + ScreenUtil.dip2px(QRCodeScanActivity.this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(_LayoutParams);
        }

    }
    /**
     * Reposts itself before doing any work, so autofocus runs every INTERVAL_TIME ms until
     * onResume replaces it or onDestroy removes it. Focus is requested with no callback, and only
     * while the static camera instance exists.
     */
    public class AutoFocusRunnable implements Runnable{
        @Override
        public void run() {
            autoFocusHandler.postDelayed(this, INTERVAL_TIME);
            Camera _camera = CameraManager.getCamera();
            if(null != _camera){
                _camera.autoFocus(null);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageEvent) {

    }
}
