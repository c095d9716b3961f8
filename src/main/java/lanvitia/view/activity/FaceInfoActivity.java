/*
 * Collects one person's face record (a cropped photo, name, gender, nationality, province, city,
 * ID type and number, birth date) and posts it as JSON to a face library on a device. initData
 * reads the option arrays and intent extras and looks up the device. A VIEW_FACE_CAMERA event
 * stores the cropped photo file, and onResume decodes it and sets hasImage; onResume also shows
 * the nation name for the static countryCode. subData checks the network and device state.
 * setFaceInfo then builds the bean, postPeopleInfo sends it from a worker thread, and the callback
 * opens ImportResultActivity. A false VIEW_JUMP_TO_FACEINFO event resets the form to its defaults.
 */
package lanvitia.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.FaceVehicle.FaceList;
import lanvitia.model.bean.lapi.FaceVehicle.IdentificationInfo;
import lanvitia.model.bean.lapi.FaceVehicle.ImageList;
import lanvitia.model.bean.lapi.FaceVehicle.LAPIData;
import lanvitia.model.bean.lapi.FaceVehicle.PersonInfo;
import lanvitia.model.bean.lapi.FaceVehicle.PersonInfoListBean;
import lanvitia.model.bean.lapi.FaceVehicle.PersonList;
import lanvitia.model.bean.lapi.FaceVehicle.Region;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.DatePicker;

@EActivity(R.layout.act_face_info)
public class FaceInfoActivity extends BaseActivity {

	/**
	 * Indexes into the IDType string array, used only for the label shown; the numeric code sent
	 * to the device is kept separately in IDTypeInfo.
	 */
	private static final int ID_IDENTITY = 0;
	private static final int ID_PASSPORT = 1;
	private static final int ID_DRIVE = 2;
	private static final int ID_ELSE = 3;

	/**
	 * Indexes into the sexType string array for display; the gender code sent is sexInfo, mapped
	 * 1, 2, 0 in selectSexInfo.
	 */
	private static final int SEX_MALE = 0;
	private static final int SEX_LADY = 1;
	private static final int SEX_NONE = 2;

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	//成员参数：
	@ViewById(R.id.add_image)
	ImageView addimage;
	@ViewById(R.id.text_picture)
	TextView textpicture;
	@ViewById(R.id.face_name_edit)
	EditText faceName;
	@ViewById(R.id.sex_text)
	TextView sexView;
	@ViewById(R.id.nation_text)
	TextView nationInfo;
	@ViewById(R.id.face_province_edit)
	EditText provinceInfo;
	@ViewById(R.id.face_city_edit)
	EditText cityInfo;
	@ViewById(R.id.identity_text)
	TextView identityView;
	@ViewById(R.id.face_identity_num_edit)
	EditText identityInfo;
	@ViewById(R.id.bthd_text)
	TextView bthdtext;
	@ViewById(R.id.rr_base_title)
	RelativeLayout relative1;
	@ViewById(R.id.root_view)
	RelativeLayout root_view;
	@ViewById(R.id.liner_view)
	LinearLayout linerview;
	@ViewById(R.id.sure_btn)
	RelativeLayout surebtn;
	@ViewById(R.id.textView1)//导入图片的标题text
	TextView titleText;
	@ViewById(R.id.relative1)
	RelativeLayout title_ll;
	@ViewById(R.id.face_scroll_view)
	ScrollView face_scroll_view;

	/**
	 * The defaults match the first gender option (1) and the last ID option (99), so these codes
	 * are sent if the user never opens the dialogs; the failure event restores the same values.
	 */
	int sexInfo = 1;
	int IDTypeInfo = 99;

	/**
	 * Set to true only in onResume, after the photo file decodes to a bitmap; subData refuses to
	 * upload while it is false.
	 */
	private Boolean hasImage = false;

	private String[] sexType;
	private String[] IDType;
	/**
	 * Filled in initData in array order, so a dialog position equals the array index that the
	 * click handlers use.
	 */
	List<String> IDstring = new ArrayList<String>();
	List<String> stringList = new ArrayList<String>();

	/**
	 * Static, so the value read from the intent is shared by every instance of this activity.
	 */
	private static String fdeviceID; //需要导入图片的设备ID

	DeviceInfoBean deviceInfoBean;
	String libInfoID;

	/**
	 * Null means no photo yet; set by the VIEW_FACE_CAMERA event and cleared by a failed-import
	 * event.
	 */
	private File cropImagePath;

	/**
	 * Read in onResume to fill the nation field; cleared in onDestroy and on a failed-import
	 * event.
	 */
	static String countryCode; //创建静态变量，去接国籍码

	String libName; //library 库的名称，传到导入结果界面

	/**
	 * initData is a background call, so limitLength runs on the UI thread without waiting for the
	 * lists and device lookup.
	 */
	@AfterViews
	void main() {
		initData();

		limitLength();
	}

	private void limitLength() {
		// Limits are in UTF-8 bytes, not characters: 63 bytes fit 63 Latin letters but only 21
		// three-byte CJK characters; the ID number gets 20 bytes.
		InputFilter[] filters = { new NameLengthFilter(63) };
		faceName.setFilters(filters);
		provinceInfo.setFilters(filters);
		cityInfo.setFilters(filters);
		InputFilter[] filters2 = { new NameLengthFilter(20) };
		identityInfo.setFilters(filters2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Reads exactly three gender and four ID entries, so the resource arrays need at least that
	 * many. deviceInfoBean stays null if the ID is missing or unknown; subData retries the lookup.
	 */
	@Background
	public void initData() {
		//初始化。数据源：
		sexType = getResources().getStringArray(R.array.sexType);
		stringList.add(sexType[0]);
		stringList.add(sexType[1]);
		stringList.add(sexType[2]);

		IDType = getResources().getStringArray(R.array.IDType);
		IDstring.add(IDType[0]);
		IDstring.add(IDType[1]);
		IDstring.add(IDType[2]);
		IDstring.add(IDType[3]);

		//全局变量传参：
		Intent intent = getIntent();

		fdeviceID = intent.getStringExtra("deviceID"); //获取传来来的设备ID


		libInfoID = intent.getStringExtra("libInfoID");

		// The incoming key is "LibName", while importResultAct forwards it under "libName".
		libName = intent.getStringExtra("LibName"); //库名

		//查询设备信息
		if (fdeviceID != null) {
			deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(fdeviceID);
		}
	}

	/**
	 * Hides the "add picture" hint once a photo is shown, and puts the library name in the title
	 * when one was passed in.
	 */
	@UiThread
	public void reshUI() {
		//界面上显示导入的人脸库库名信息
		if (hasImage) {
			textpicture.setVisibility(View.GONE);
		} else {
			textpicture.setVisibility(View.VISIBLE);
		}

		if (libName != null) {
			titleText.setText(libName);
		}
	}

	//返回
	@Click(R.id.iv_base_back_btn)
	void clickBack() {
		// Closes at once only when there is no photo and every field is blank after trimming;
		// otherwise it asks for confirmation first.
		if (cropImagePath == null && faceName.getText().toString().trim().isEmpty() && sexView.getText().toString().trim().isEmpty()
				&& nationInfo.getText().toString().trim().isEmpty() && provinceInfo.getText().toString().trim().isEmpty()
				&& cityInfo.getText().toString().trim().isEmpty() && identityView.getText().toString().trim().isEmpty()
				&& identityInfo.getText().toString().trim().isEmpty() && bthdtext.getText().toString().trim().isEmpty()) {

			finish();
		} else {
			showDialog();
		}
	}

	//sure按钮监听
	@Click(R.id.sure_btn)
	void subData() {
		//上传信息：

		if (hasImage) {
			// The checks run in order: network first, then a login status of 0, which is reported
			// as the device being offline. A null device skips the offline check.
			if (!NetworkUtil.isConnect(mContext)) {
				ToastUtil.shortShow(mContext, R.string.network_disconnect);
				return;
			} else if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 0) {
				ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
				return;
			}
			if (deviceInfoBean != null) {
				postPeopleInfo(deviceInfoBean);
			} else if (fdeviceID != null) {
				deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(fdeviceID);
				if (deviceInfoBean != null) {
					postPeopleInfo(deviceInfoBean);
				}
			}
		} else {
			ToastUtil.shortShow(mContext, R.string.please_add_photo);
		}

	}

	//上传已经裁剪的照片：
	@Click(R.id.add_image)
	void importImage() {
		// Ignores rapid repeat taps so the camera screen is not opened twice.
		if (PublicUtil.isFastDoubleClick()) {
			return;
		}

		Intent intent = new Intent();
		openAct(intent, CameraActivity.class, true);
	}

	//国籍选择界面，需要先跳转获取国家码
	@Click(R.id.nation_click)
	void clickCountrySelect() {
		if (PublicUtil.isFastDoubleClick()) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("countrySelectfrom", 0);
		openAct(intent, CountryPickerActivity.class, true);
	}

	@Click(R.id.identity_click)
	void clickIdentity() {

		selectIdentity(identityView, IDstring);
	}

	public void selectIdentity(final TextView identityView, List<String> list) {
		DialogUtil.showTitleAndListDialog(this, getString(R.string.face_info_select_id), list, new DialogUtil.ItemListClickListener() {

			@Override
			public void itemClick(int pos) {
				// Maps the dialog position to the device ID code: 0→0, 1→2, 2→3, 3→99. Code 1 is
				// never produced.
				switch (pos) {
				case 0:
					identityView.setText(IDType[ID_IDENTITY]);
					IDTypeInfo = 0;
					break;
				case 1:
					identityView.setText(IDType[ID_PASSPORT]);
					IDTypeInfo = 2;
					break;
				case 2:
					identityView.setText(IDType[ID_DRIVE]);
					IDTypeInfo = 3;
					break;
				case 3:
					identityView.setText(IDType[ID_ELSE]);
					IDTypeInfo = 99;
					break;
				default:
					break;
				}

			}
		});
	}

	//出生日期的点击事件
	@Click(R.id.bthd_click)
	void bthdInfo() {
		// Any parse failure of the stored date, or of the dialog text, is caught and printed, and
		// no picker is shown in that case.
		try {

			int year;
			int month;
			int day;

			String timedata = bthdtext.getText().toString();

			if (!timedata.isEmpty()) {

				// Existing text comes from setTextView_date as yyyy-MM-dd, so "1999-01-05" opens
				// the picker at year 1999, month 0, day 5 (Calendar months are 0-based).
				String[] data_now = timedata.split("-");
				year = Integer.parseInt(data_now[0]);
				month = Integer.parseInt(data_now[1]) - 1;
				day = Integer.parseInt(data_now[2]);

			} else {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH); // java中月份从0月开始，这里取到的月是比当前少1个月的
				day = calendar.get(Calendar.DAY_OF_MONTH);

			}

			DialogUtil.showDatePickDialog(FaceInfoActivity.this, year, month, day, new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					LogUtil.e(true, "date :" + year + "-" + monthOfYear + "-" + dayOfMonth);
				}
			}, new DateTimePickDialogUtil.OnClickAddDialogListener() {

				@Override
				public boolean onClick(Dialog dialog, int btnId, String text) {
					switch (btnId) {
					case R.id.tcd_bt_cancel:
						dialog.dismiss();
						break;
					case R.id.tcd_bt_confirm:
						// The confirm text is split as year-month-day; the month is made 0-based
						// here, and setTextView_date adds the one back.
						String[] data_now = text.split("-");
						int year_set = Integer.parseInt(data_now[0]);
						int month_set = Integer.parseInt(data_now[1]) - 1;
						int day_set = Integer.parseInt(data_now[2]);
						setTextView_date(year_set, month_set, day_set);
						dialog.dismiss();
						break;

					default:
						break;
					}
					return true;
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero-pads month and day: (1999, 0, 5) gives "1999-01-05"; (2020, 11, 25) gives "2020-12-25".
	 */
	private void setTextView_date(int year, int month, int day) {
		String getTimeInfo;
		String month_info = String.valueOf("-" + (month + 1));
		String day_info = String.valueOf("-" + day);

		if ((month + 1) < 10) {
			month_info = "-0" + (month + 1);
		}

		if (day < 10) {
			day_info = "-0" + day;
		}

		getTimeInfo = year + month_info + day_info;

		bthdtext.setText(getTimeInfo);
	}

	//性别点击事件
	@Click(R.id.sex_click)
	void sexInfo() {
		selectSexInfo(sexView, stringList);
	}

	public void selectSexInfo(final TextView sexView, List<String> list) {
		DialogUtil.showTitleAndListDialog(this, getString(R.string.face_info_select_name), list, new DialogUtil.ItemListClickListener() {

			@Override
			public void itemClick(int pos) {
				// Dialog position to gender code: 0→1, 1→2, 2→0, and any other position also gives
				// 0.
				switch (pos) {
				case 0:
					sexView.setText(sexType[SEX_MALE]);
					sexInfo = 1;
					break;
				case 1:
					sexView.setText(sexType[SEX_LADY]);
					sexInfo = 2;
					break;
				case 2:
					sexView.setText(sexType[SEX_NONE]);
					sexInfo = 0;
					break;

				default:
					sexInfo = 0;
					break;
				}

			}
		});
	}

	//上传的人脸数据
	private PersonInfoListBean setFaceInfo() {

		// Always one person with one identification entry and at most one image; the count fields
		// are fixed at 1 whether or not an image was added.
		PersonInfoListBean personInfoListBean = new PersonInfoListBean();
		List<PersonInfo> personInfos = new ArrayList<PersonInfo>();
		PersonInfo personInfo = new PersonInfo();

		Region region = new Region();
		region.setNation(nationInfo.getText().toString());
		region.setProvince(provinceInfo.getText().toString());
		region.setCity(cityInfo.getText().toString());

		List<IdentificationInfo> identificationInfos = new ArrayList<IdentificationInfo>();
		IdentificationInfo identificationInfo = new IdentificationInfo();

		List<ImageList> imageInfos = new ArrayList<ImageList>();
		ImageList imageInfo = new ImageList();

		String ImageStr = null;//照片Base64

		identificationInfo.setType((long) IDTypeInfo);
		identificationInfo.setNumber(identityInfo.getText().toString());
		identificationInfos.add(identificationInfo);

		try {
			// The timestamp is whole seconds since the epoch, from getUTCTimeStr.
			imageInfo.setLastChange(FaceInfoActivity.getUTCTimeStr());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Image fields are set and the entry added only when a photo file exists. Size is the
		// length of the Base64 text, not the raw file: a 3000-byte file gives 4000 characters.
		if (cropImagePath != null && cropImagePath.getName() != null) {
			ImageStr = getImageStr(cropImagePath);
			imageInfo.setName(cropImagePath.getName());
			imageInfo.setSize((long) ImageStr.length());
			imageInfo.setType(1L);
			imageInfo.setFaceID(0L);
			imageInfos.add(imageInfo);
			imageInfo.setData(ImageStr);
		}

		personInfo.setPersonID(0L);
		personInfo.setPersonName(faceName.getText().toString());
		personInfo.setIdentificationNum(1L);
		personInfo.setGender(sexInfo);

		// Strips every dash from the birth date, so "1999-01-05" becomes "19990105" and an empty
		// field stays "".
		String rgex = "-"; //正则表达式替换"-"
		Pattern pattern = Pattern.compile(rgex);
		String input = bthdtext.getText().toString().trim();
		Matcher matcher = pattern.matcher(input);
		String result = matcher.replaceAll("").trim();

		personInfo.setBirthday(result);
		try {
			personInfo.setLastChange(FaceInfoActivity.getUTCTimeStr());//最后一次更新的时间
		} catch (Exception e) {
			e.printStackTrace();
		}
		personInfo.setImageNum(1L);

		personInfo.setRegion(region);
		personInfo.setIdentificationList(identificationInfos);
		personInfo.setImageList(imageInfos);

		personInfos.add(personInfo);

		personInfoListBean.setNum(1L);
		personInfoListBean.setPersonInfoList(personInfos);

		return personInfoListBean;
	}

	/**
	 * The bean is built here, on the calling thread, because it reads the views; the new thread
	 * only sends the request.
	 */
	private void postPeopleInfo(DeviceInfoBean deviceInfoBean) {
		final DeviceInfoBean deviceInfoBean_fina = deviceInfoBean;
		final PersonInfoListBean personInfoListBean = setFaceInfo();
		DialogUtil.showProgressDialog(this, null, null);

		new Thread() {
			@Override
			public void run() {
				super.run();

				postPeopleInfo(deviceInfoBean_fina, personInfoListBean, libInfoID);
			}
		}.start();

	}

	/**
	 * ResponseCode 0 counts as success and forwards StatusCode. Otherwise the error shown is the
	 * ResultCode of the first face of the first person in the reply, or the StatusCode when the
	 * reply holds no such face.
	 */
	private LAPIAsyncTaskCallBack lAPIAsyncTaskCallBack = new LAPIAsyncTaskCallBack() {

		@Override
		public void onSuccess(String response) {
			Gson gson = new Gson();
			LAPIResponse ResponseData = gson.fromJson(response, LAPIResponse.class);
			if (ResponseData.getResponse().getResponseCode() == 0) {

				importResultAct(true, ResponseData.getResponse().getStatusCode());
			} else {
				//图片检测存在错误
				LAPIData dataInfo = gson.fromJson(gson.toJson(ResponseData.getResponse().getData()), new TypeToken<LAPIData>() {
				}.getType());
				int error_code = ResponseData.getResponse().getStatusCode();
				List<PersonList> infoList = dataInfo != null ? dataInfo.getPersonList() : null;
				List<FaceList> faceList = (infoList != null && !infoList.isEmpty() && infoList.get(0) != null) ? infoList.get(0).getFaceList() : null;
				if (faceList != null && !faceList.isEmpty() && faceList.get(0) != null) {
					error_code = faceList.get(0).getResultCode();
				}

				importResultAct(false, error_code);

			}
		}

		@Override
		public void onFailure(int statusCode) {
			// The failure status code goes to the result screen as its error code.
			LogUtil.e(true, "lapi fail " + statusCode);
			importResultAct(false, statusCode);
		}
	};

	private void postPeopleInfo(DeviceInfoBean deviceInfoBean, PersonInfoListBean personInfoList, String libID) {

		Gson gson = new Gson();
		String sDevIP;
		int wDevPort;
		if (deviceInfoBean.getLoginType() == 1 || deviceInfoBean.isQuickDevice()) {
			sDevIP = deviceInfoBean.getsDevIP();
			wDevPort = deviceInfoBean.getwDevPort();

		} else {
			sDevIP = deviceInfoBean.getsDevIP();
			wDevPort = deviceInfoBean.getwDevPort();
		}
		String txtExtra = gson.toJson(personInfoList);
		String protoAddr = "http://" + sDevIP + ":" + wDevPort + HttpUrlConstant.PEOPLE_LIBRARIES_IMPORT + "/" + libID + "/People";

		LAPIAsyncTask.getInstance().doPost(protoAddr, deviceInfoBean, txtExtra, lAPIAsyncTaskCallBack);
	}

	//导入结果页面调用
	private void importResultAct(Boolean dataSource, int resultCode) {

		// errorCode is added only when nonzero, so a success with StatusCode 0 passes just
		// isSuccess and the library name. The progress dialog is dismissed before the result
		// screen opens.
		Intent intent = new Intent();
		if (libName != null) {
			intent.putExtra("libName", libName);
		}
		if (dataSource != null) {
			intent.putExtra("isSuccess", (boolean) dataSource);
		}
		if (resultCode != 0) {
			intent.putExtra("errorCode", resultCode);
		}
		DialogUtil.dismissProgressDialog();
		openAct(intent, ImportResultActivity.class, true);
	}

	/**
	 * Reads the whole file into a buffer sized to the file length, then Base64-encodes it with
	 * line breaks removed so the string can sit inside JSON. If opening or reading throws, it
	 * returns "".
	 */
	public static String getImageStr(File origin_image) {
		String imgFile = "" + origin_image.getPath() + "";
		FileInputStream in = null;
		byte[] data = null;
		String encodingImage = "";
		try {
			in = new FileInputStream(imgFile);
			data = new byte[(int) origin_image.length()];
			in.read(data);
			in.close();
			encodingImage = Base64.encodeToString(data, Base64.DEFAULT); //Base64格式编码转码
			encodingImage = encodingImage.replaceAll("\r|\n", ""); //否则会有乱码跟\,\n的现象产?

		} catch (IOException e) {
			e.printStackTrace();
		}
		return encodingImage;

	}

	//获取Utc时间，最后更新时间
	public static Long getUTCTimeStr() throws Exception {
		// Seconds, not milliseconds: the Calendar time in millis is divided by 1000.
		Calendar cal = Calendar.getInstance();
		Long mTimeInMillis = cal.getTimeInMillis() / 1000;
		return mTimeInMillis;
	}

	/**
	 * Shortens inserted text from its end until the field's full content fits in MAX_EN UTF-8
	 * bytes. Example: MAX_EN 20, the field holds 18 bytes, and "ab中" (1+1+3 bytes) is pasted: 23 >
	 * 20, so "中" is dropped, 20 fits, and "ab" is inserted.
	 */
	private class NameLengthFilter implements InputFilter {
		int MAX_EN;
		private String encoding = "UTF-8";

		public NameLengthFilter(int mAX_EN) {
			MAX_EN = mAX_EN;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			CharSequence destemp = source;
			try {
				while (true) {
					// Builds what the field would hold after this edit, replacing dstart..dend
					// with the current candidate, so both replacements and insertions are
					// measured.
					SpannableStringBuilder buffer = new SpannableStringBuilder(dest);
					buffer.replace(dstart, dend, destemp.subSequence(start, end));
					String str = buffer.toString();
					if (str.getBytes(encoding).length > MAX_EN) {
						end--; //仅删除这一个字符
						// Drops a second char when the cut would leave a lone high surrogate, so a
						// pair such as an emoji is removed whole.
						if (end > start && Character.isHighSurrogate(source.charAt(end - 1))) {
							end--;
						}
						destemp = (destemp.subSequence(start, end));

					} else { //不大于最大值
						return destemp;
					}
				}
			} catch (UnsupportedEncodingException e) {
				return "Exception";
			}
		}
	}

	private void showDialog() {
		// Button id 1 closes the screen and hides the keyboard; any other button only dismisses
		// the dialog and keeps the entered data.
		DialogUtil.showAskDialogNotitle(mContext, R.string.not_save_data, R.string.sure, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {

			@Override
			public void onClickDialogBtn(int btnId) {
				switch (btnId) {
				case 1:

					finish();
					hideInputMethod();
					break;
				default:
					break;
				}
			}
		}, false);
	}

	//处理照片：
	@Override
	protected void onResume() {
		super.onResume();

		// Each resume re-decodes the photo file. RGB_565 uses 2 bytes per pixel instead of 4. If
		// decoding returns null, hasImage and the shown image stay as they were.
		if (cropImagePath != null && cropImagePath.getPath() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap cropImage = BitmapFactory.decodeFile(cropImagePath.getPath(), options);

			if (cropImage != null) {
				addimage.setImageBitmap(cropImage);
				hasImage = true;

				reshUI();
			}

		} else {
			hasImage = false;
			addimage.setImageBitmap(null);

			reshUI();
		}

		//界面上获取国际码
		if (countryCode != null) {

			CountryBean countryBean = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
			if (countryBean != null) {
				nationInfo.setText(countryBean.getName());
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onEventMainThread(APIMessageBean apiMessage) {
		LogUtil.i(true, LogUtil.wrapKeyValue("apiMessage", apiMessage));

	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Static, so it would outlive this activity; clearing it keeps a stale nationality out of
		// the next instance.
		countryCode = null;
	}

	@Override
	public void onEventMainThread(BaseMessageBean baseMessageBean) {
		// Events from other screens: a saved crop, a jump back to the device list, and the import
		// result.
		switch (baseMessageBean.event) {
		case EventConstant.VIEW_FACE_CAMERA: // cropped face picture saved

			if (baseMessageBean.data != null) {
				cropImagePath = (File) baseMessageBean.data;

			}
			break;
		case EventConstant.VIEW_JUMP_TO_DEVICELIST:
			finish();
			break;
		case EventConstant.VIEW_JUMP_TO_FACEINFO:
			if (baseMessageBean.data != null) {
				// Only a false result resets the form: photo, nation code, gender and ID codes go
				// back to defaults, and the fields are emptied. On success nothing changes here.
				boolean isSuccess = (Boolean) baseMessageBean.data;
				if (!isSuccess) {
					cropImagePath = null;
					countryCode = null;
					sexInfo = 1;
					IDTypeInfo = 99;
					clearInfo();

				}
			}
			break;
		}

	}

	/**
	 * Only fields whose trimmed text is non-empty are cleared, so a field holding just whitespace
	 * keeps it.
	 */
	private void clearInfo() {
		if (!faceName.getText().toString().trim().isEmpty()) {
			faceName.setText("");
		}

		if (!sexView.getText().toString().trim().isEmpty()) {
			sexView.setText("");
		}

		if (!nationInfo.getText().toString().trim().isEmpty()) {
			nationInfo.setText("");
		}

		if (!provinceInfo.getText().toString().trim().isEmpty()) {
			provinceInfo.setText("");
		}

		if (!cityInfo.getText().toString().trim().isEmpty()) {
			cityInfo.setText("");
		}

		if (!identityView.getText().toString().trim().isEmpty()) {
			identityView.setText("");
		}

		if (!identityInfo.getText().toString().trim().isEmpty()) {
			identityInfo.setText("");
		}

		if (!bthdtext.getText().toString().trim().isEmpty()) {
			bthdtext.setText("");
		}
	}

	@Override
	public void initBaseTitle() {

		if (relative1 != null) {
			RelativeLayout.LayoutParams allTitleParams = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
			// Title height is the status bar height plus the base title height converted from dp
			// to pixels.
			allTitleParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			relative1.setLayoutParams(allTitleParams);
		}
	}
}
