/*
 * Loads a picture for cropping and shows it in a CropView. The source is, in order of preference,
 * a file path extra, a content Uri extra, or the bitmap held in CameraParaUtil.pictureBitmap. Any
 * image wider or taller than 7000 pixels is decoded and then scaled to 70% of each side. Saving
 * clips the CropView, writes the result to a new image file, posts an event carrying that file and
 * closes. main calls initSetting, which creates the orientation listener, and this must happen
 * before onResume enables it.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.OrientationEventListener;
import android.widget.ImageView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.BitmapUtil;
import lanvitia.operation.util.CameraParaUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.custom.CropView;

@SuppressLint("SdCardPath")
@EActivity(R.layout.activity_camera_crop_image)
public class CropImageActivity extends BaseActivity {

	@ViewById(R.id.cropView)
	CropView cropView;

	/**
	 * Filled from the "picturePath" intent extra in main; when set, it takes precedence over
	 * pictureUri.
	 */
	String picturePath;
	/**
	 * Filled by parsing the "pictureUri" string extra; it stays null when that extra is absent.
	 */
	Uri pictureUri;
	@ViewById(R.id.cameracrop_back_btn)
	ImageView cameracropback;

	private final String TAG = "cropImage";

	String cropImagePath = "cropImage";

	/**
	 * Only clickSave assigns this here, so the failure events posted from main carry whatever
	 * value it has before any save.
	 */
	public File cropfile;// 剪切后的照片

	/**
	 * Receives the raw degrees from the orientation listener while it is enabled between onResume
	 * and onPause.
	 */
	private int cameraOrientation = 0;
	private OrientationEventListener mOrientationListener;

	@Override
	public void setSubClassContext() {

	}

	@AfterViews
	void main() {

		// Must run first so mOrientationListener exists before onResume calls enable on it.
		initSetting();

		Intent intent = getIntent();
		picturePath = intent.getStringExtra("picturePath");
		String uri = intent.getStringExtra("pictureUri");
		if (uri != null) {
			pictureUri = Uri.parse(uri);
		}

		Bitmap cropBitmap = null;
		// A path wins over a Uri; the Uri branch runs only when no path extra was given.
		if (picturePath != null) {
             LogUtil.i(true, "face import----picturePath:"+picturePath);
			cropBitmap = setImage(picturePath);

			// A null decode (unreadable file or out of memory) posts VIEW_JUMP_TO_CAEMACT with
			// cropfile and closes this screen instead of showing an empty crop view.
			if (cropBitmap == null) {//裁剪之后为空停留在上个页面
				//数据错误刷新页面
				this.post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_CAEMACT, cropfile));
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {//裁剪之后不为空停留在图片展示页面
				cropView.setImageBitmap(cropBitmap);
			}
		} else {
			if (pictureUri != null) {
				LogUtil.i(true, "face import----pictureUri:"+pictureUri.toString());
				cropBitmap = setImage(pictureUri);

				if (cropBitmap == null) {//裁剪之后为空停留在上个页面
					//数据错误刷新页面
					this.post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_CAEMACT, cropfile));
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {//裁剪之后不为空停留在图片展示页面
					cropView.setImageBitmap(cropBitmap);
				}
			} else {
				// Last fallback: the shared static bitmap. If that is null too, nothing is set and
				// the crop view stays empty.
				if(CameraParaUtil.pictureBitmap != null){
					cropBitmap = CameraParaUtil.pictureBitmap;
					cropView.setImageBitmap(cropBitmap);
				}
			}
		}
		cropView.invalidate();// 刷新
	}

	/**
	 * Reads the dimensions first, then decides whether to downscale. The int cast truncates, so an
	 * 8000x6000 file becomes 5600x4200, while a 7000x7000 one is decoded at full size because the
	 * test is strictly greater than 7000.
	 */
	private static Bitmap setImage(String bitmapPath) {
		Bitmap cropBitmap = null;
		int[] imageResolution = AbViewUtil.getImageWidthHeight(bitmapPath);

		if (imageResolution[0] > 7000 || imageResolution[1] > 7000) {
			try {
				Bitmap originBitmap = BitmapFactory.decodeFile(bitmapPath);
				//修改像素，不修改文件大小
				cropBitmap = Bitmap.createScaledBitmap(originBitmap, (int) (imageResolution[0] * 0.7),
						(int) (imageResolution[1] * 0.7), true);
			} catch (OutOfMemoryError ex) {
				// Running out of memory while decoding or scaling yields null, which main treats
				// as a failed load.
				cropBitmap = null;
				return cropBitmap;
			}

		} else {
			// BitmapFactory returns null when the file cannot be decoded, and that null reaches
			// main unchanged.
			cropBitmap = BitmapFactory.decodeFile(bitmapPath);
		}
		return cropBitmap;
	}
	/**
	 * 读取图片，分辨率超过7000时缩小到70%
	 * @param selectedImage 图片Uri
	 * @return 读取失败时为null
	 */
	private Bitmap setImage(Uri selectedImage) {
		ParcelFileDescriptor parcelFileDescriptor = null;
		Bitmap cropBitmap = null;
		// Same 7000-pixel rule as the path overload, but both the size lookup and the decode go
		// through the content resolver.
		int[] imageResolution = AbViewUtil.getImageWidthHeight(this, selectedImage);

		if (imageResolution[0] > 7000 || imageResolution[1] > 7000) {
			try {
				// Opened read-only; the finally block closes it whether decoding succeeds or
				// throws.
				parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				Bitmap originBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
				//修改像素，不修改文件大小
				cropBitmap = Bitmap.createScaledBitmap(originBitmap, (int) (imageResolution[0] * 0.7),
						(int) (imageResolution[1] * 0.7), true);
			} catch (OutOfMemoryError | FileNotFoundException ex) {
				cropBitmap = null;
			} finally {
				// closeDescriptor tolerates null, which is the case when openFileDescriptor threw
				// before assignment.
				closeDescriptor(parcelFileDescriptor);
			}

		} else {
			try {
				parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				cropBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeDescriptor(parcelFileDescriptor);
			}
		}
		return cropBitmap;
	}

	/**
	 * Null-safe close; an IOException on close is printed and otherwise ignored.
	 */
	private static void closeDescriptor(ParcelFileDescriptor descriptor) {
		if (descriptor != null) {
			try {
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//初始化设置
	private void initSetting(){
		// 初始化全屏模式
		ScreenUtil.setFullScreen(this);
		//亮屏
		ScreenUtil.setScreenKeepOn(this, true);
		// 初始化照片方向监听
		mOrientationListener = new OrientationEventListener(CropImageActivity.this) {

			@Override
			public void onOrientationChanged(int orientation) {
				// Called by the framework with degrees 0 to 359, or ORIENTATION_UNKNOWN when the
				// device is flat.
				cameraOrientation = orientation;
			}
		};
	}



	@Override
	public void onEventMainThread(APIMessageBean apiMessageBean) {

	}

	/**
	 * Closes without posting any event, so control returns to the previous screen to choose
	 * another photo.
	 */
	@Click(R.id.repicture_btn)
	void clickRepicture() {
		finish();//重新选择照片
	}

	/**
	 * Order matters: the clipped bitmap is written to disk before the event is posted, so
	 * receivers of VIEW_FACE_CAMERA get a file that already exists.
	 */
	@Click(R.id.save_btn)
	void clickSave() {
		LogUtil.i(true, "Face import clickSave");
		Bitmap cropBitmap = cropView.clip();
		cropfile = FileUtil.getImageFile();
		// Runs the bitmap through bitmapCompress with 50D first, then saves the result to
		// cropfile's path with 80 as the last argument.
		BitmapUtil.saveBitmapToLocal(BitmapUtil.bitmapCompress(cropBitmap, 50D), cropfile.getPath(), 80);
		this.post(new BaseMessageBean(EventConstant.VIEW_FACE_CAMERA, cropfile));
		finish();
	}

	@Click(R.id.cameracrop_back_btn)
	void clickBack() {
		// Unlike the retake button, this posts VIEW_JUMP_TO_FACEINFO with a null payload before
		// closing.
		this.post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_FACEINFO, null));
		finish();
	}

	@Override
	public void initBaseTitle() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// There is no null check here; it relies on main having run initSetting earlier.
		mOrientationListener.enable();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	@Override
	public void onEventMainThread(BaseMessageBean baseMessageBean) {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		
	}
}
