/*
 * Screen that hands a device over to another account: the user types a target name, confirms in a
 * dialog, and a transfer request is sent whose outcome arrives as an event. main runs once the
 * views are bound, starting initData off the UI thread to read deviceID and VerificationCode from
 * the launching intent and look up the device, and adding a watcher that enables the submit button
 * only for non-blank input. clickTransfer checks connectivity, asks for confirmation and calls
 * transferDevice, which shows a progress dialog and sends the request through HttpDataModelV2.
 * onEventMainThread closes the dialog and either posts an unbind event and finishes or shows an
 * error toast.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.DeviceTransfer;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_device_transfer)
public class DeviceTransferActivity extends BaseActivity
{
    /**
     * Title bar whose height initBaseTitle recomputes.
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout relative1;
    private static final int PHONE_INDEX_9 = 9;
    /**
     * Static, so the value is shared by every instance of this screen and outlives the activity;
     * each initData call overwrites it.
     */
    private static String deviceID;
    private static final int PHONE_INDEX_4 = 4;
    /**
     * Sent with the transfer request as the verify-result GUID; null if the intent carried no such
     * extra.
     */
    private String VerificationCode;
    private static final int PHONE_INDEX_3 = 3;
    @ViewById(R.id.transfer_device)
    Button btnSub;
    /**
     * Set only when the intent carried a deviceID; transferDevice reads its index and the success
     * handler reads its device ID.
     */
    private DeviceInfoBean deviceInfoBean;
    private String inputPhoneNumberText;
    private static final int PHONE_INDEX_8 = 8;

    @ViewById(R.id.transfer_name)
    EditText transfer_name;

    @Background
    public void initData()
    {
        Intent intent = getIntent();
        deviceID = intent.getStringExtra("deviceID");
        VerificationCode = intent.getStringExtra("VerificationCode");
        // Without a deviceID the lookup is skipped and deviceInfoBean keeps its previous value.
        if(deviceID != null)
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
    }

    private void initListener()
    {
        transfer_name.addTextChangedListener(new TextWatcher()
        {

            public void afterTextChanged(Editable editable)
            {
                // Blank or whitespace-only text disables the button: "  " trims to empty and
                // disables it, while "ab" enables it.
                if("".equals(transfer_name.getText().toString().trim()))
                    setButtonState(btnSub, false);
                else
                    setButtonState(btnSub, true);
            }

            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence charsequence, int start, int before, int count)
            {
            }
        });
    }

    @AfterViews
    void main()
    {
        initData();
        initListener();
        // Starts disabled because the field is empty here and the watcher fires only on later
        // edits.
        setButtonState(btnSub, false);
        // Caps the target name at 64 characters; setFilters replaces any filters already on the
        // field.
        transfer_name.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(64)
        });
        // The hint resource depends on HttpUrlConstant.VERSION_TYPE: 0 selects the hint that also
        // names email.
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            transfer_name.setHint(R.string.transfer_username_or_phone_email);
        } else {
            transfer_name.setHint(R.string.transfer_username_or_phone);

        }
    }

    @Click({
        R.id.transfer_device
    })
    void clickTransfer()
    {
        // When offline, only a toast is shown and no dialog opens.
        if(!NetworkUtil.isConnect(mContext))
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
        else
            DialogUtil.showDeviceTransferDialog(mContext, R.string.transfer_sure_other, transfer_name.getText().toString() + "?", R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
            // Only flag 1 starts the transfer; any other value leaves the device untouched.
            @Override
            public void onClickDialogBtn(int flag) {
                if (flag == 1)
                    transferDevice();
            }
        }, false);
    }

    /**
     * Only APIEVENT_DEVICE_TRANSFER results are handled; other APIMessageBean events pass through
     * ignored.
     */
    public void onEventMainThread(APIMessageBean apimessagebean)
    {
        if(apimessagebean.event == EventConstant.APIEVENT_DEVICE_TRANSFER)
        {
            // Dismissed first so the progress dialog from transferDevice closes on success and
            // failure alike.
            DialogUtil.dismissProgressDialog();
            // On failure, data is read as an Integer result code: 15 shows the not-registered
            // message, 22 the not-belonging message, and any other code shows the description from
            // the event.
            if(apimessagebean.success)
            {
                // Posts an APIEVENT_CANAEL_EQUIPMENT_BIND event carrying this device's ID so other
                // subscribers can react before this screen finishes.
                EventBus.getDefault().post(new APIMessageBean(EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND, true, null, null, deviceInfoBean.getDeviceID()));
                ToastUtil.shortShow(this, R.string.transfer_erro_successfully);
                finish();
            } else
            if(((Integer)apimessagebean.data).intValue() == 15)
                ToastUtil.shortShow(this, R.string.transfer_erro_not_registered);
            else
            if(((Integer)apimessagebean.data).intValue() == 22)
                ToastUtil.shortShow(this, R.string.transfer_erro_not_belong_you);
            else
                ToastUtil.shortShow(this, apimessagebean.description);
        }
    }

    @Override
    public void setSubClassContext() {

    }

    protected void onActivityResultCallback(final int requestCode, final int resultCode, final Intent data){}

    public void onEventMainThread(BaseMessageBean basemessagebean)
    {
    }

    @Click({
        R.id.aa_ib_back
    })
    void clicBack()
    {
        finish();
    }

    @Override
    public void initBaseTitle()
    {
        // Null when the layout lacks rr_base_title, in which case nothing is resized.
        if(relative1 != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relative1.getLayoutParams();
            // Height is the status bar height plus baseTitleHeight converted from dp to px; for
            // example a 24px status bar and baseTitleHeight 48 at density 2 give 24 + 96 = 120px.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, lanvitia.view.activity.MainActivity.baseTitleHeight);
            relative1.setLayoutParams(layoutParams);
        }
    }

    /**
     * The disabled state also drops clickability, so taps do nothing while the grey disabled look
     * is shown.
     */
    void setButtonState(Button btn, boolean flag)
    {
        if(flag)
        {
            btn.setClickable(true);
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_icon));
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            btn.setTextColor(-1);
        } else
        {
            btn.setClickable(false);
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_reg_disbale));
            btn.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }

    private void transferDevice()
    {
        DeviceTransfer deviceTrans = new DeviceTransfer();
        // getN supplies the device index for the request; the target name is sent as typed,
        // without trimming.
        deviceTrans.setDeviceIndex(deviceInfoBean.getN());
        deviceTrans.setTransferTo(transfer_name.getText().toString());
        deviceTrans.setVertifyResultGuid(VerificationCode);
        // The dialog stays up until onEventMainThread receives the matching
        // APIEVENT_DEVICE_TRANSFER result.
        DialogUtil.showProgressDialog(this, null, null);
        // The outcome is handled in onEventMainThread, which checks for this same event constant.
        HttpDataModelV2.getInstance().DeviceTransfer(deviceTrans, EventConstant.APIEVENT_DEVICE_TRANSFER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Strips outer whitespace and every space and stores the result in the inputPhoneNumberText
     * field. When bool is true the text must be exactly 11 characters, and a wrong length returns
     * false with no toast; "138 0000 0000" becomes 11 digits. When flag is also true it must pass
     * isMobileNumber, with a toast on failure. When bool is false it must pass isEmail, and a
     * toast is shown on failure only if flag is true.
     */
    private boolean checkPhoneOrEmailLegal(boolean flag, String inputPhoneNumberText, boolean bool)
    {
        boolean flag1 = false;
        this.inputPhoneNumberText = inputPhoneNumberText.trim();
        this.inputPhoneNumberText = this.inputPhoneNumberText.replaceAll(" ", "");
        if(bool)
        {
            if(this.inputPhoneNumberText.length() != 11)
            {
                return flag1;

            }
            if(flag && !InputRuleUtil.isMobileNumber(this.inputPhoneNumberText))
            {
                ToastUtil.shortShow(mContext, R.string.mobile_error);
            }
            else
                flag1 = true;
        } else
        if(!InputRuleUtil.isEmail(this.inputPhoneNumberText))
        {
            if(flag)
                ToastUtil.shortShow(mContext, R.string.email_error);
        } else
        {
            flag1 = true;
        }
        return flag1;
    }
}
