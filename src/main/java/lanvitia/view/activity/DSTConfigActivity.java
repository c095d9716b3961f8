/*
 * Lets the user view and edit daylight saving time settings held in a DSTBean, which is stored as
 * JSON under the shared key DSTConfig. onCreate reads the intent extras, resolves the device and
 * fills the label arrays. Once the views are bound, main calls initView, which picks the button
 * set for the launch mode, loads or creates the bean and renders it through timeToString, and then
 * main installs the enable toggle. The period and offset dialogs edit the same bean through
 * copyValue. Saving writes the bean back; in the mode entered from ConnectStatusActivity, confirm
 * also sends it to the device when one was found.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.dialog.DSTBiasDialog;
import lanvitia.view.dialog.DSTChooseDialog;

/**
 * 夏令时页面
 */
@EActivity(R.layout.activity_dst_config)
public class DSTConfigActivity extends BaseActivity {
    @ViewById(R.id.adc_rl_top)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.adc_ib_back)
    ImageButton dstBack;
    @ViewById(R.id.adc_cb_enable)
    CheckBox dstEnable;
    @ViewById(R.id.adc_ib_save)
    ImageButton dstSave;
    @ViewById(R.id.adc_ib_close)
    ImageButton dstClose;
    @ViewById(R.id.adc_btn_confirm)
    Button dstConfirm;
    @ViewById(R.id.adc_rl_period)
    RelativeLayout dstPeriod;
    @ViewById(R.id.adc_rl_offset)
    RelativeLayout dstOffSet;
    @ViewById(R.id.adc_tv_begin_time)
    TextView beginTime;
    @ViewById(R.id.adc_tv_end_time)
    TextView endTime;
    @ViewById(R.id.adc_tv_offset_time)
    TextView offsetTime;
    /**
     * Created in initView and afterwards only mutated in place, so the toggle listener, the
     * dialogs and saveConfig all work on one object.
     */
    public DSTBean dstBean;				//dstBean实类

    /**
     * Display labels indexed by bean values in timeToString; they are filled in onCreate, and that
     * must happen before any rendering.
     */
    private String[] monthValue;				//月份数据
    private String[] weekNumberValue;			//周数据
    private String[] weekDayValue;				//天数据
    /**
     * Indexed directly by hour 0 to 23, so hour 2 shows 02:00; a value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] hourValue        =        //小时数据
        {
            "00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00",
            "12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00"
        };

    private String[] biasValue;					//偏移数据

    private PlayerWrapper playerWrapper;
    /**
     * Null when the extra is absent; every comparison checks for null first.
     */
    private String fromConnectStatusActivity = "";     //来源页面名称
    private String deviceID;
    private DeviceInfoBean deviceInfoBean;

    @Click(R.id.adc_ib_back)
    void clickBack(){
        finish();
    }

    @Click(R.id.adc_ib_close)
    void clickClose(){

        // Button index 1 calls WiFiAddActivityManager.finishActivity(), and index 2 just lets the
        // dialog close; neither path saves the settings.
        DialogUtil.showAskDialogNotitle(mContext, R.string.time_setting_close_tip, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int btnIdx) {
                switch (btnIdx) {
                    case 1: //OK
                        WiFiAddActivityManager.finishActivity();
                        break;
                    case 2: //Cancel
                        break;
                }
            }
        },false);
    }

    @Click(R.id.adc_btn_confirm)
    void clickConfirm(){
        // The bean is written locally first, even when deviceInfoBean is null, so the choice
        // persists either way.
        saveConfig();
        if (deviceInfoBean != null) {
            // Both device calls are skipped when deviceInfoBean is null.
            DeviceListManager.getInstance().saveCloudDeviceDSTConfig(deviceInfoBean, null);
            setDSTConfig();
        }
        // Runs without waiting for setDSTConfig, which continues on its background thread.
        WiFiAddActivityManager.finishActivity();
    }

    @Background
    void setDSTConfig() {
        DeviceListManager.getInstance().setDSTConfig(deviceInfoBean, dstBean);
    }

    /**
     * 初始化函数属性
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        playerWrapper = new PlayerWrapper();
        fromConnectStatusActivity = intent.getStringExtra("fromWhichActivity");
        // Only a launch from ConnectStatusActivity registers this screen with
        // WiFiAddActivityManager, and the contains check keeps it from being added twice.
        if (fromConnectStatusActivity!= null && fromConnectStatusActivity.equals("ConnectStatusActivity")){
            if (!WiFiAddActivityManager.activityList.contains(this)) {
                WiFiAddActivityManager.addActivity(this);
            }
        }

        deviceID = intent.getStringExtra("deviceID");
        // May resolve to null; clickConfirm checks for that before any device call.
        deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        initStringArray();
    }

    /**
     * 初始化字符串数据
     */
    public void initStringArray(){
        // monthValue and weekNumberValue are indexed as value minus one, so month 1 to 12 maps to
        // Jan to Dec and week 1 to 5 maps to 1st through last. weekDayValue is indexed directly,
        // with 0 being Sun.
        monthValue      = new String[]{
            "Jan",  "Feb",  "Mar",  "Apr",
            "May",  "Jun",  "Jul",  "Aug",
            "Sep",  "Oct",  "Nov",  "Dec"};
        weekNumberValue = new String[]{"1st", "2nd", "3rd", "4th", "last"};
        weekDayValue    = new String[]{"Sun","Mon","Tues", "Wed", "Thur","Fri", "Sat"};
        // Positions match getOffsetChangeNum minus one, from 30 mins at index 0 up to 120 mins at
        // index 3.
        biasValue = new String[]{"30 mins","60 mins","90 mins","120 mins"};
    }

    /**
     * 初始化页面数据
     */
    @AfterViews
    void main(){
        initView();
        // The listener is attached after initView, so the setChecked call there does not fire this
        // callback; only later user taps change enableDST and the clickable state.
        dstEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // 1 and 0 are the enable values that initView tests when it restores the
                    // checkbox.
                    dstBean.setEnableDST(1);
                    dstPeriod.setClickable(true);
                    beginTime.setTextColor(getResources().getColor(R.color.normal_input_text_corlor));
                    endTime.setTextColor(getResources().getColor(R.color.normal_input_text_corlor));
                    dstOffSet.setClickable(true);
                    offsetTime.setTextColor(getResources().getColor(R.color.normal_input_text_corlor));
                }
                else{
                    dstBean.setEnableDST(0);
                    dstPeriod.setClickable(false);
                    beginTime.setTextColor(getResources().getColor(R.color.button_text_color_enable_false));
                    endTime.setTextColor(getResources().getColor(R.color.button_text_color_enable_false));
                    dstOffSet.setClickable(false);
                    offsetTime.setTextColor(getResources().getColor(R.color.button_text_color_enable_false));
                }
            }
        });
    }

    /**
     * 保存按钮的回调函数
     */
    @Click(R.id.adc_ib_save)
    void clickSave(){
        // Posts AUTO_DETECT_START_ADD, then persists the bean and closes; unlike clickConfirm,
        // nothing is sent to a device here.
        post(new BaseMessageBean(EventConstant.AUTO_DETECT_START_ADD, null));
        saveConfig();
        finish();
    }

    /**
     * period选择的回调函数
     */
    @Click(R.id.adc_rl_period)
    void clickPeriod(){
        // The dialog gets the live bean; only its confirm button copies the returned values back
        // and refreshes the labels, and any other request code leaves dstBean as it was.
        DialogUtil.showDSTChooseDialog(this,dstBean,new DSTChooseDialog.OnDSTClickDialogListener() {
            @Override
            public void onClick(int requestCode, DSTBean bean) {
                switch (requestCode){
                    case R.id.dd_bt_confirm:
                        copyValue(bean);
                        timeToString(dstBean);
                        break;
                }
            }
        });
    }

    /**
     * offset选择的回调函数
     */
    @Click(R.id.adc_rl_offset)
    void clickOffset(){
        // Same pattern as clickPeriod, keyed on the offset dialog's confirm id.
        DialogUtil.showDSTBiasChooseDialog(this, dstBean,new DSTBiasDialog.OnBiasClickDialogListener() {
            @Override
            public void onClick(int requestCode, DSTBean bean) {
                switch (requestCode){
                    case R.id.ddb_bt_confirm:
                        copyValue(bean);

                        timeToString(dstBean);
                        break;
                }
            }
        });
    }

    /**
     * 传递过来的数值拷贝
     * @param bean
     */
    private void copyValue(DSTBean bean){
        // Copies field by field instead of replacing dstBean, which keeps the one instance the
        // rest of the screen uses. The enable flag is copied too, so whatever enable value the
        // dialog returns replaces the bean's.
        dstBean.setEnableDST(bean.getEnableDST());
        dstBean.setStartMonth(bean.getStartMonth());
        dstBean.setStartWeekInMonth(bean.getStartWeekInMonth());
        dstBean.setStartDayInWeek(bean.getStartDayInWeek());
        dstBean.setStartHourInDay(bean.getStartHourInDay());
        dstBean.setEndMonth(bean.getEndMonth());
        dstBean.setEndWeekInMonth(bean.getEndWeekInMonth());
        dstBean.setEndDayInWeek(bean.getEndDayInWeek());
        dstBean.setEndHourInDay(bean.getEndHourInDay());
        dstBean.setOffsetTime(bean.getOffsetTime());
    }

    /**
     * 初始化页面数据
     */
    public void initView(){
        /**
         * 根据前一页面的Act名来判断是直接保存，还是连接后再调用API
         */
        if (fromConnectStatusActivity!= null && fromConnectStatusActivity.equals("ConnectStatusActivity")){
            // When launched from ConnectStatusActivity, the screen offers close and confirm
            // instead of back and save.
            dstBack.setVisibility(View.GONE);
            dstSave.setVisibility(View.GONE);
            dstClose.setVisibility(View.VISIBLE);
            dstConfirm.setVisibility(View.VISIBLE);
        }
        else{
            dstBack.setVisibility(View.VISIBLE);
            dstSave.setVisibility(View.VISIBLE);
            dstClose.setVisibility(View.GONE);
            dstConfirm.setVisibility(View.GONE);
        }
        Gson gson = new Gson();
        // An empty string means nothing was stored yet, so a fresh DSTBean is used; a stored
        // string that is not valid JSON makes Gson throw.
        String   strDST = SharedXmlUtil.getInstance(this).read("DSTConfig", "");
        if (!strDST.equals("")) {
            dstBean = gson.fromJson(strDST, DSTBean.class);
        } else {
            dstBean = new DSTBean();
        }
        // Restores the checkbox and, with it, whether the period and offset rows accept clicks and
        // how their text is coloured.
        if (dstBean.getEnableDST() == 1) {
            dstEnable.setChecked(true);
            dstPeriod.setClickable(true);
            beginTime.setTextColor(getResources().getColor(R.color.color_text_main_body));
            endTime.setTextColor(getResources().getColor(R.color.color_text_main_body));
            dstOffSet.setClickable(true);
            offsetTime.setTextColor(getResources().getColor(R.color.color_text_main_body));
        }
        else {
            dstEnable.setChecked(false);
            dstPeriod.setClickable(false);
            beginTime.setTextColor(getResources().getColor(R.color.color_text_gray));
            endTime.setTextColor(getResources().getColor(R.color.color_text_gray));
            dstOffSet.setClickable(false);
            offsetTime.setTextColor(getResources().getColor(R.color.color_text_gray));
        }
        timeToString(dstBean);
    }

    /**
     * 将数据在页面上显示
     * @param dstBean
     */
    public void timeToString(DSTBean dstBean){
        // Worked example: start month 3, week 2, day 0 and hour 2 render as Mar 2nd Sun 02:00;
        // week 5 shows as last.
        String beginString = monthValue[dstBean.getStartMonth()-1]     + " "
            + weekNumberValue[dstBean.getStartWeekInMonth()-1];
        String endString   = monthValue[dstBean.getEndMonth()-1]       + " "
            + weekNumberValue[dstBean.getEndWeekInMonth()-1];
        beginString = beginString + " " + weekDayValue[dstBean.getStartDayInWeek()] + " "
            + hourValue[dstBean.getStartHourInDay()];
        endString   = endString   + " " + weekDayValue[dstBean.getEndDayInWeek()]   + " "
            + hourValue[dstBean.getEndHourInDay()];
        beginTime.setText(beginString);
        endTime.setText(endString);
        // An offset of 90 maps to 3 and shows 90 mins; any unlisted value, such as 45, falls back
        // to 60 mins.
        offsetTime.setText(biasValue[getOffsetChangeNum(dstBean.getOffsetTime()) - 1]);
    }

    /**
     * 对选择的数据进行本地xml的保存
     */
    public void saveConfig(){
        Gson gson = new Gson();
        String str = gson.toJson(dstBean);
        // Uses the same key that initView reads, with no device id in it, so one setting is kept
        // regardless of deviceID.
        SharedXmlUtil.getInstance(this).write("DSTConfig",str);
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle!=null){
            // The cast requires the title bar's layout params to be RelativeLayout.LayoutParams.
            // The new height is the status bar height plus MainActivity.baseTitleHeight converted
            // from dp to pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle
                .getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)
                + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key does nothing unless the back button is visible, so in the
        // ConnectStatusActivity mode the user must leave through close or confirm; super is never
        // called.
        if (dstBack.getVisibility() == View.VISIBLE) {
            clickBack();
        }
    }

    /**
     * 初始化交互监听器，子类继承
     */
    @Override
    public void setSubClassContext() {

    }

    /**
     * 设备列表数据刷新消息通知回调
     *
     * @param apiMessageBean
     */
    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    /**
     * UI控件或其他消息通知回调
     *
     * @param baseMessageBean
     */
    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {

    }

    /**
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns the 1-based position of the offset in biasValue, defaulting to 2 for any value other
     * than 30, 60, 90 or 120.
     */
    public int getOffsetChangeNum(int timeNum) {
        int timeNumDex;
        switch (timeNum) {
            case 30:
                timeNumDex = 1;
                break;
            case 60:
                timeNumDex = 2;
                break;
            case 90:
                timeNumDex = 3;
                break;
            case 120:
                timeNumDex = 4;
                break;
            default:
                timeNumDex = 2;
                break;
        }
        return timeNumDex;
    }
}
