/*
 * Lets the user enter a device SN and pick an expiry date, then asks the cloud for a temporary
 * device password. The confirm button is enabled only while the text passes the SN rule. The date
 * row holds a yyyy-MM-dd string that both the picker and the request read back. The confirm click
 * sends the request under a progress dialog, and the reply comes back as an APIMessageBean; on
 * success, TempPasswordActivity opens with the password under the key tempPasswordResultBean.
 */
package lanvitia.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.TempPasswordRequestBean;
import lanvitia.model.bean.cloud.TempPasswordResultBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.DatePicker;

/**
 * Temporary password enter SN code.
 * */
@EActivity(R.layout.activity_temp_pw_enter_sn)
public class TempPasswordEnterSnActivity extends BaseActivity implements AppConstant{

    /**
     * 设备sn码 文本输入框
     */
    @ViewById
    EditText atpes_etd_input_sn;

    /**
     * 显示 有效日期
     */
    @ViewById
    TextView atpea_tv_date;

    /**
     * 确认按钮
     */
    @ViewById
    Button atpes_btn_commit;

    /**
     * base title
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;


    /*
     * 初始化界面
     */
    @AfterViews
    void initViews() {
        // The date starts at today; Calendar months are zero-based, which is what setTextView_date
        // expects.
        Calendar c = Calendar.getInstance();
        setTextView_date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) );

        // 确认按钮初始为不可用
        atpes_btn_commit.setEnabled(false);
        // The button starts disabled and stays so until textChange sees a valid SN.
        atpes_btn_commit.setClickable(false);
        atpes_btn_commit.setBackgroundResource(R.drawable.button_reg_disbale);
    }


    /**
     * 设备sn输入框内容变化了
     * */
    @TextChange(R.id.atpes_etd_input_sn)
    void textChange(TextView textView, CharSequence s) {
        // 是否为有效的sn
        if ( !TextUtils.isEmpty(s) && InputRuleUtil.isSN(s.toString()) ) {
            // 确认按钮可用
            atpes_btn_commit.setEnabled(true);
            // This runs on every edit, so the button state follows the current text; clearing the
            // field disables it again.
            atpes_btn_commit.setClickable(true);
            atpes_btn_commit.setBackgroundResource(R.drawable.selector_button_icon);
        } else {
            // 确认按钮不可用
            atpes_btn_commit.setEnabled(false);
            atpes_btn_commit.setClickable(false);
            atpes_btn_commit.setBackgroundResource(R.drawable.button_reg_disbale);
        }
    }


    /**
     * Back button, finish activity.
     */
    @Click
    void aseBack() {
        finish();
    }

    /**
     * 确认 按钮
     * */
    @Click
    void atpes_btn_commit() {
        // Any exception while building or sending the request is only printed, so the click then
        // has no visible effect.
        try{
            // 设备sn
            String temp_sn = atpes_etd_input_sn.getText().toString();

            // 检测输入正确性
            if (temp_sn.isEmpty()) {// 是否为空
                // The empty and format checks repeat the textChange rule, each with its own toast,
                // in case the click arrives with invalid text.
                ToastUtil.shortShow(mContext, R.string.reg_error);
                return;
            } else if (!InputRuleUtil.isSN(temp_sn)) {// 是否符合 sn 规则
                ToastUtil.shortShow(mContext, R.string.temporary_password_enter_sn_format);
                return;
            } else {

                // 密码MD5
                String pw_md5 = StringUtil.getPassWordAfterMD5( getApplicationContext() );
                // The value stored under the key name, or null when it is absent, goes into the
                // request.
                String name = SharedXmlUtil.getInstance( getApplicationContext() ).read("name", null);

                // 请求临时密码
                TempPasswordRequestBean tempPasswordRequestBean = new TempPasswordRequestBean();
                tempPasswordRequestBean.setT("Getdevpwd");
                tempPasswordRequestBean.setP(pw_md5);
                tempPasswordRequestBean.setU(name);
                // 有效期
                String endTime = atpea_tv_date.getText().toString().replace("-", "");
                tempPasswordRequestBean.setDate(endTime);
                // The SN sent is the same text validated above, untrimmed.
                tempPasswordRequestBean.setPc(temp_sn);

                // 显示加载
                DialogUtil.showProgressDialogAutoDismiss(TempPasswordEnterSnActivity.this,
                        null,
                        getString(R.string.dialog_message_please_waiting),
                        R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT,
                        5000,
                        new Handler());

                // 发送 获取临时密码请求
                HttpDataModel httpDataModel = HttpDataModel.getInstance(TempPasswordEnterSnActivity.this);
                // When no HttpDataModel is returned, nothing is sent and no reply event follows.
                if (httpDataModel != null) {
                    httpDataModel.findDeviceTempPassword(tempPasswordRequestBean);
                }

            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期选择
     */
    @Click
    void relativeLayout_temp_password_date() {
            try{
            // The shown text must be three dash-separated numbers; otherwise parsing throws, the
            // catch below prints the exception and no dialog opens.
            String string_date = atpea_tv_date.getText().toString();

            // 获取日历对象
            String[] split = string_date.split("-");
            int year = Integer.parseInt(split[0]);
            int monthOfYear = Integer.parseInt(split[1])-1;// 月份是0-11
            int dayOfMonth = Integer.parseInt(split[2]);

            // Date changes inside the dialog are only logged; the shown date changes only on
            // confirm.
            DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    LogUtil.e(true, "date :"+year+"-"+  monthOfYear+"-"+dayOfMonth);
                }
            };

                DateTimePickDialogUtil.OnClickAddDialogListener onClickListener = new DateTimePickDialogUtil.OnClickAddDialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int viewId, String date) {
                        String str_date;
                        switch (viewId){
                            case R.id.tcd_bt_cancel:
                                dialog.dismiss();
                                break;
                            // The dialog's date string is parsed the same way and shown again
                            // through setTextView_date, which pads it again.
                            case R.id.tcd_bt_confirm:
                                // 设置当前时间显示
                                str_date = date;
                                String[] split = str_date.split("-");
                                int year = Integer.parseInt(split[0]);
                                int monthOfYear = Integer.parseInt(split[1])-1; // 月份是0-11
                                int dayOfMonth = Integer.parseInt(split[2]);
                                setTextView_date(year, monthOfYear, dayOfMonth);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        // True is returned for both buttons and for any other id.
                        return true;
                    }
                };

            DialogUtil.showDateDialog(TempPasswordEnterSnActivity.this, year, monthOfYear, dayOfMonth, onDateChangedListener, onClickListener);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setTextView_date(int year, int monthOfYear, int dayOfMonth) {
        // Builds yyyy-MM-dd from a zero-based month: monthOfYear 8 gives -09, monthOfYear 9 gives
        // -10 with no pad, and day 5 gives -05.
        String temp_month = "-"+(monthOfYear+1);
        if(monthOfYear<9) {
            temp_month = "-0"+(monthOfYear+1);
        }
        String temp_date = "-"+dayOfMonth;
        if(dayOfMonth<10) {
            temp_date = "-0"+dayOfMonth;
        }
        // This text is both what the user sees and what atpes_btn_commit and the date picker parse
        // back.
        atpea_tv_date.setText( year + temp_month + temp_date);
    }

    @Override
    public void setSubClassContext() {
        // mContext is the context the toasts in this class use.
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        if(mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The height is the status bar height plus the converted title height, e.g. 63 px +
            // 144 px = 207 px.
            layoutParams.height =  ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onEventMainThread(APIMessageBean event) {
        // The cloud's answer to the temporary password request: the password is shown on the
        // next page, a refusal as a toast.
        if (event.event == EventConstant.APIEVENT_FIND_DEVICE_TEMP_PASSWORD) {
            // The dialog is dismissed on both success and failure of this event; other API events
            // are ignored.
            DialogUtil.dismissProgressDialog();
            if (event.success) {
                Intent intent = new Intent();
                // A successful event must carry a TempPasswordResultBean in data, or the cast
                // throws.
                intent.putExtra("tempPasswordResultBean", ((TempPasswordResultBean) event.data).getDevpwd());
                openAct(intent, TempPasswordActivity.class, true);
            } else {
                ToastUtil.shortShow(mContext, event.description);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {

    }
}
