/*
 * Shows a form for adding one vehicle plate to a vehicle library on a device. initData runs in the
 * background: it reads the device id, library id and library name from the launching Intent,
 * resolves the device bean, and asks reshUI to show the library name as the title. The plate field
 * holds at most 63 UTF-8 bytes, and the submit button is enabled only while the trimmed text is
 * not empty. subData checks the network and whether the device is online, then posts the plate as
 * JSON through LAPIAsyncTask. lAPIAsyncTaskCallBack passes the result to importResultAct, which
 * opens ImportResultActivity with the outcome extras.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.FaceVehicle.PlateAttr;
import lanvitia.model.bean.lapi.FaceVehicle.VehicleInfo;
import lanvitia.model.bean.lapi.FaceVehicle.VehicleInfoBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.act_vehicle_info)
public class VehicleInfoActivity extends BaseActivity {

    /**
     * Shows the library name once reshUI runs.
     */
    @ViewById(R.id.top_bar_title)
    TextView titleName;

    @ViewById(R.id.rr_base_title)
    RelativeLayout relative1;

    /**
     * Plate text, limited to 63 UTF-8 bytes by NameLengthFilter.
     */
    @ViewById(R.id.vehiclename)
    EditText vehiclename;

    /**
     * Enabled or disabled by updateSubmitButtonState after each text change.
     */
    @ViewById(R.id.ampDetermine)
    Button btnSub;

    @Click(R.id.ib_top_bar_return)
    void clickBack() {
        // Non-blank input asks before leaving; blank input closes the screen at once.
        if (!vehiclename.getText().toString().trim().isEmpty()) {
            showDialog();
        } else {
            VehicleInfoActivity.this.finish();
        }
    }

    private void showDialog() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.not_save_data, R.string.sure, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int btnEvent) {
                        // Only event value 1 finishes the screen and hides the keyboard; any other
                        // value keeps it open.
                        if (btnEvent == 1) {
                            VehicleInfoActivity.this.finish();
                            hideInputMethod();
                        }
                    }
                }, false);
    }

    @AfterViews
    void main(){
        // initData runs in the background, so initListener does not wait for it. The title can
        // appear after the filter is set.
        initData();
        initListener();
    }

    private void initListener(){
        // The limit counts UTF-8 bytes, not characters: 63 ASCII letters fit, but only 21
        // three-byte CJK characters do.
        NameLengthFilter titleFilter = new NameLengthFilter(63);
        InputFilter[] filters = {titleFilter};
        vehiclename.setFilters(filters);
        vehiclename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The button state is checked again after every edit, including edits the filter
                // shortened.
                updateSubmitButtonState();
            }
        });
    }

    private void updateSubmitButtonState()
    {
        // Text made only of whitespace counts as empty.
        if ("".equals(vehiclename.getText().toString().trim())){
            btnSub.setEnabled(false);
        }else{
            btnSub.setEnabled(true);
        }
    }

    /**
     * Static, so every instance of this activity shares it, and it keeps the last value after the
     * screen closes.
     */
    private static String vdeviceID;
    private String libInfoID;
    /**
     * Written on the background thread in initData and read on the main thread in reshUI and
     * importResultAct.
     */
    private volatile String vdevicelibName;
    /**
     * Resolved in initData, or looked up again in subData if it was still null.
     */
    private DeviceInfoBean deviceInfoBean;

    @Background
    public void initData() {
        Intent intent = this.getIntent();
        vdeviceID = intent.getStringExtra("deviceID");
        libInfoID = intent.getStringExtra("libInfoID");
        vdevicelibName = intent.getStringExtra("vehicleLibName");
        // The device lookup happens only when the Intent carried a device id.
        if (vdeviceID != null) {
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(vdeviceID);
        }
        // reshUI is annotated @UiThread, so the title update runs on the main thread.
        reshUI();
    }

    @Click(R.id.ampDetermine)
    void subData() {
        // An offline phone stops here, before any device check.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        //监测设备是否在线
        if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 0) {
            ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
            return;
        }
        // Checks the raw text; the button itself is enabled only for text that is not blank.
        if (!vehiclename.getText().toString().isEmpty()) {
            if (deviceInfoBean != null) {
                postVehicleInfo(deviceInfoBean);
            } else if (vdeviceID != null) {
                // If the background lookup had not finished or found nothing, the device is looked
                // up again here. If it is still null, the tap does nothing.
                deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(vdeviceID);
                if (deviceInfoBean != null) {
                    postVehicleInfo(deviceInfoBean);
                }
            }
        }
    }

    /**
     * Switches the button between the selector background with its color list and the disabled
     * background with grey text.
     */
    private void setButtonState(boolean setEnable) {
        if (setEnable) {
            btnSub.setClickable(true);
            Drawable drawableImport = getResources().getDrawable(R.drawable.selector_button_icon);
            btnSub.setBackgroundDrawable(drawableImport);
            btnSub.setTextColor(getResources().getColor(R.color.button_reg_textcolor_selector));
        } else {
            btnSub.setClickable(false);
            Drawable drawableImport = getResources().getDrawable(R.drawable.button_reg_disbale);
            btnSub.setBackgroundDrawable(drawableImport);
            btnSub.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }

    /**
     * Builds a request with exactly one VehicleInfo whose PlateAttr holds the typed plate.
     */
    private VehicleInfoBean setVehicleInfo() {
        VehicleInfoBean vehicleInfoBean = new VehicleInfoBean();
        List<VehicleInfo> vehicleInfoList = new ArrayList<>();
        VehicleInfo vehicleInfo = new VehicleInfo();
        PlateAttr plateAttr = new PlateAttr();
        if (vehiclename.getText().toString() != "") {
            plateAttr.setPlate(vehiclename.getText().toString());
        }
        vehicleInfo.setPlateAttr(plateAttr);
        vehicleInfoList.add(vehicleInfo);
        // Num equals the list size, which is always 1 here.
        vehicleInfoBean.setNum(vehicleInfoList.size());
        vehicleInfoBean.setVehicleInfoList(vehicleInfoList);
        return vehicleInfoBean;
    }

    private void postVehicleInfo(final DeviceInfoBean deviceInfoBean) {
        final VehicleInfoBean vehicleInfoBean = setVehicleInfo();
        // The progress dialog stays up until importResultAct dismisses it.
        DialogUtil.showProgressDialog(this, null, null);
        if (vehicleInfoBean.getVehicleInfoList().get(0).getPlateAttr().getPlate() != "") {
            // The HTTP post is started from a new thread so the main thread does not wait for it.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //创建车辆
                    postVehicleInfo(deviceInfoBean, vehicleInfoBean, libInfoID);
                }
            }.start();
        } else
            ToastUtil.shortShow(mContext, "输入不能为空");
    }

    /**
     * Serializes the bean with Gson and posts it to the library's Vehicle resource on the device.
     */
    private void postVehicleInfo(final DeviceInfoBean deviceInfoBean, VehicleInfoBean vehicleInfoBean, String libraryInfoId) {
        String ip = null;
        int port = 0;
        Gson gson = new Gson();

        // 判断当前登录调用的是哪个API
        if (deviceInfoBean.getLoginType() != 1 && !deviceInfoBean.isQuickDevice()) {
            ip = deviceInfoBean.getsDevIP();
            port = deviceInfoBean.getwDevPort();
        } else {
            ip = deviceInfoBean.getsDevIP();
            port = deviceInfoBean.getwDevPort();
        }

        // 新增车辆的json字符串
        String postJsonUrl = gson.toJson(vehicleInfoBean);
        String url = "http://"
                + ip + ":"
                + port + HttpUrlConstant.VEHICLE_LIBRARIES_INFO
                + "/" + libraryInfoId + "/" + "Vehicle";

        // The result arrives at lAPIAsyncTaskCallBack.
        LAPIAsyncTask.getInstance().doPost(url,deviceInfoBean,postJsonUrl,lAPIAsyncTaskCallBack);
    }

    /**
     * onSuccess parses the body as LAPIResponse and passes its StatusCode on with isSuccess true.
     * onFailure passes the HTTP status on with isSuccess false.
     */
    private LAPIAsyncTaskCallBack lAPIAsyncTaskCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String response) {
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(response, LAPIResponse.class);
            if (lapiResponse.getResponse().getStatusCode() == 0) {
                String responseString = gson.toJson(lapiResponse.getResponse().getStatusCode());
            }

            // The device's status code becomes the errorCode extra, so a code of 0 adds no extra.
            int ErrorCode = lapiResponse.getResponse().getStatusCode();
            importResultAct(true, ErrorCode);
        }

        @Override
        public void onFailure(int httpStatus) {
            LogUtil.e(true, "lapi fail " + httpStatus);
            importResultAct(false, httpStatus);
        }
    };

    private void importResultAct(Boolean isSuccess, int errorCode) {
        Intent intent = new Intent();
        // Each extra is added only when it has a value. A missing "errorCode" therefore stands for
        // code 0. isSuccess is never null in the two calls shown.
        if (vdevicelibName != null)
            intent.putExtra("libName", vdevicelibName);
        if (isSuccess != null)
            intent.putExtra("isSuccess", isSuccess);
        if (errorCode != 0)
            intent.putExtra("errorCode", errorCode);

        // Closes the dialog opened in postVehicleInfo before the result screen opens.
        DialogUtil.dismissProgressDialog();
        openAct(intent, ImportResultActivity.class, true);
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        // VIEW_JUMP_TO_DEVICELIST closes this screen. VIEW_JUMP_TO_FACEINFO clears the input only
        // when its data is Boolean false.
        switch (baseMessageBean.event) {
            case EventConstant.VIEW_JUMP_TO_DEVICELIST: {
                finish();
            }
            break;
            case EventConstant.VIEW_JUMP_TO_FACEINFO: {
                // Null data, or any value other than false, leaves the input as it is.
                if (baseMessageBean.data != null && !(Boolean) baseMessageBean.data) {
                    clearInfo();
                }
            }
        }
    }

    private void clearInfo() {
        // Setting the text to "" fires afterTextChanged, which disables the submit button again.
        if (!vehiclename.getText().toString().trim().isEmpty())
            vehiclename.setText("");
    }

    @UiThread
    public void reshUI() {
        // When the name has not been read from the Intent yet, the title is left alone; initData
        // calls this method again once it has the name.
        if (vdevicelibName != null) {
            titleName.setText(vdevicelibName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title each time the screen comes back to the front.
        reshUI();
    }

    /**
     * Trims inserted text until the whole field fits in MAX_EN bytes of UTF-8.
     */
    private class NameLengthFilter implements InputFilter {

        int MAX_EN;
        private String encoding = "UTF-8";

        public NameLengthFilter(int max) {
            MAX_EN = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                boolean isCorrect = true;
                do
                {
                    // Builds the text as it would be after the edit and measures its UTF-8 bytes.
                    // Example: dest holds 62 ASCII bytes and "中" (3 bytes) is typed: 65 > 63, so
                    // end drops by one and source becomes empty. The text is then 62 bytes, and ""
                    // is returned, so nothing is inserted.
                    if (new SpannableStringBuilder(dest).replace(dstart, dend, source.subSequence(start, end)).
                            toString().getBytes(encoding).length > MAX_EN)   //如果字符超限
                    {
                        isCorrect = true;
                        end--;//改变end值
                        // If the character dropped was the low half of a surrogate pair, its high
                        // half is dropped too, so an emoji is removed whole and never split.
                        if (end > start && Character.isHighSurrogate(source.charAt(end - 1))) {
                            end--;
                        }
                        source = source.subSequence(start, end);//改变source
                    }
                    else//如果未超限
                    {
                        isCorrect = false;
                    }
                }while (isCorrect);//重复判断
                // The returned text, possibly shortened, takes the place of the inserted text.
                return source;
            } catch (UnsupportedEncodingException e) {
                return "Exception";
            }
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    @Override
    public void initBaseTitle() {
        // The height is the status bar height plus MainActivity.baseTitleHeight converted from dp
        // to pixels; the cast assumes the title bar sits inside a RelativeLayout.
        if (relative1 != null){
            //动态加载标题高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this,MainActivity.baseTitleHeight);
            relative1.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setSubClassContext() {

    }
}
