/*
 * Lets the user share a whole device, or one of its channels, with another account. The user picks
 * a recipient, a validity time and a set of permissions, and the screen then sends a share
 * request. On start, main reads the device ID, channel index, share tag and sort number from the
 * intent, looks up the device, the channel and any existing share record, and builds the
 * permission list from the app settings and the device type. It then binds that list to six
 * permission views. Each toggle re-runs countPermission, which rebuilds the permission string and
 * the two flags that shareEquipment checks before it calls CloudDeviceUtil. Results come back as
 * event-bus messages on the main thread; these close the progress dialog and then either report
 * failures or finish the screen.
 */
package lanvitia.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.cloud.SharedDataBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.SharePermissionView;

@EActivity(R.layout.activity_share_device)
public class ShareDeviceActivity extends BaseActivity {
    @ViewById(R.id.asd_rl_title)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.asd_spv_index_one)
    SharePermissionView permissonIndexOne;
    @ViewById(R.id.asd_spv_index_two)
    SharePermissionView permissonIndexTwo;
    @ViewById(R.id.asd_spv_index_three)
    SharePermissionView permissonIndexThree;
    @ViewById(R.id.asd_spv_index_four)
    SharePermissionView permissonIndexFour;
    @ViewById(R.id.asd_spv_index_five)
    SharePermissionView permissonIndexFive;
    @ViewById(R.id.asd_spv_index_six)
    SharePermissionView permissonIndexSix;
    @ViewById(R.id.asd_tv_share_user)
    TextView viewBeSharedUser;
    @ViewById(R.id.asd_tv_periodOfValidity)
    TextView viewPeriodOfValidity;
    @ViewById(R.id.asd_iv_share_Icon)
    ImageView viewAddIcon;
    @ViewById(R.id.asd_rl_share)
    RelativeLayout viewSharedUserContainer;
    @ViewById(R.id.asd_tv_titleText)
    TextView viewTitle;
    @ViewById(R.id.asd_tv_complete_text)
    TextView bottomText;
    @ViewById(R.id.asd_tv_tip)
    TextView viewTip;
    /**
     * Set by countPermission: true when at least one shown permission is checked. shareEquipment
     * will not send while it is false.
     */
    private boolean hasOneSelect = false;
    /**
     * True when PTZ or voice is checked without live preview. It blocks sending with a tip that
     * live preview is required.
     */
    private boolean isLiveTip = false;
    /**
     * Six flags in a fixed order: live, ptz, voice, alarm, playback, manager. Each is 1 or 0 and
     * they are joined by semicolons, e.g. with live and playback checked the value is
     * "1;0;0;0;1;0".
     */
    private String permission;
    /**
     * Recipient name. The dialog fills it, and shareEquipment reads it again from viewBeSharedUser
     * right before sending.
     */
    private String objectName;
    /**
     * Default validity is 30 days after this object is created: 30*24*60*60*1000 = 2,592,000,000
     * ms. The 30L keeps the product in long arithmetic, because 2,592,000,000 is larger than the
     * int maximum of 2,147,483,647.
     */
    private long defaultTime = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;

    /**
     * Identifies an existing share record together with shareTag; it is -1 when the intent does
     * not carry it.
     */
    private int sortNum;
    /**
     * Non-null means an existing share is being edited. In that case the checks are preset from
     * the record and the recipient row is locked.
     */
    private String shareTag;
    /**
     * The six permission views in screen order; sharePermissionList supplies the IDs that fill
     * them from the first view on.
     */
    private List<SharePermissionView> sharePermissionViewList;
    private List<Integer> sharePermissionList;
    /**
     * 0 means the whole device; any other value selects a channel, which also drops the alarm and
     * manager permissions.
     */
    private int channelIndex;
    private String deviceID;

    private ShareRecordDetailBean shareRecordDetailBean;
    private DeviceInfoBean shareDevice;
    private ChannelInfoBean shareChannel;
    /**
     * Display density, set in main. setShareObject uses it to turn the dialog's 311 dp width into
     * pixels.
     */
    static float density;

    /**
     * Permission IDs stored in each view with setPermissionID. Their order matches the field order
     * of the permission string; a view whose ID is -1 is hidden.
     */
    public static final int PERMISSON_LIVE = 0;
    public static final int PERMISSON_PTZ = 1;
    public static final int PERMISSON_VOICE = 2;
    public static final int PERMISSON_ALARM = 3;
    public static final int PERMISSON_PLAYBACK = 4;
    public static final int PERMISSON_MANAGER = 5;

    @AfterViews
    void main() {
        // Read first so that density is ready before any dialog is opened from this screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        Intent intent = getIntent();
        this.deviceID = intent.getStringExtra("deviceID");
        this.channelIndex = intent.getIntExtra("chlIndex", 0);
        this.shareTag = intent.getStringExtra("shareTag");
        this.sortNum = intent.getIntExtra("shareSortNum", -1);
        if (this.deviceID != null) {
            this.shareDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(this.deviceID);
            // The channel is looked up only for a nonzero index. Later code reads shareChannel
            // only under the same condition.
            if (this.channelIndex != 0) {
                this.shareChannel = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(this.deviceID, channelIndex);
            }
        }
        // The existing record is loaded only in edit mode. initPermissionView and initPermission
        // read it only when shareTag is non-null.
        if (this.shareTag != null) {
            shareRecordDetailBean = SharedRecordManager.getInstance().getShareRecordDetailByShareTagAndSortNum(shareTag, sortNum);
        }
        // Doorbells get their own tip text; when the device is not found, the tip is left as the
        // layout sets it.
        if (shareDevice != null) {
            if (shareDevice.isDoorbell()) {
                viewTip.setText(R.string.doorbell_share_tip);
            } else {
                viewTip.setText(R.string.device_share_tip);
            }
        }
        // Permission data comes first: it fills the views, presets their checks and computes the
        // permission string. initPermissionView then fills the title, recipient and validity.
        initPermissionData();
        initPermissionView();
        // When PCMUtil's handle is not -1, the volume keys are routed to the voice-call stream
        // while this screen is shown.
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * 初始化权限集合
     */
    private void initPermissionData() {
        // Built in a fixed order, so the first permission that applies lands in view one, the next
        // in view two, and so on. For example, with PTZ off and voice on, live goes to view one
        // and voice to view two.
        sharePermissionList = new ArrayList<>();

        // 具有了能看预览的权限
        sharePermissionList.add(PERMISSON_LIVE);
        // PTZ is added only when the setting allows it and the device is not a doorbell; a device
        // that was not found still gets it.
        if (BaseApplication.mCurrentSetting.isNeedPTZ) {
            if (shareDevice == null || !shareDevice.isDoorbell()) {// 门铃没有云台控制
                sharePermissionList.add(PERMISSON_PTZ);
            }
        }
        if (BaseApplication.mCurrentSetting.isNeedVoiceTalk) {
            sharePermissionList.add(PERMISSON_VOICE);
        }
        // 不是通道才有报警信息权限
        if (BaseApplication.mCurrentSetting.isNeedAlarm && this.channelIndex == 0) {
            sharePermissionList.add(PERMISSON_ALARM);
        }
        if (BaseApplication.mCurrentSetting.isNeedPlayback) {
            sharePermissionList.add(PERMISSON_PLAYBACK);
        }
        // 门禁设备不显示设备配置项
        if (this.channelIndex == 0) {
            if (shareDevice != null && !shareDevice.isAccessControl()) {
                sharePermissionList.add(PERMISSON_MANAGER);
            }
        }

        sharePermissionViewList = new ArrayList<>();
        sharePermissionViewList.add(permissonIndexOne);
        sharePermissionViewList.add(permissonIndexTwo);
        sharePermissionViewList.add(permissonIndexThree);
        sharePermissionViewList.add(permissonIndexFour);
        sharePermissionViewList.add(permissonIndexFive);
        sharePermissionViewList.add(permissonIndexSix);

        // At most six IDs can be added above, so indexes 0 to 5 cover them all. Views past the end
        // of the list get no ID in this loop.
        for (int i = 0; i < sharePermissionList.size(); i++) {
            int per = sharePermissionList.get(i);
            switch (i) {
                case 0:
                    permissonIndexOne.setPermissionID(per);
                    break;
                case 1:
                    permissonIndexTwo.setPermissionID(per);
                    break;
                case 2:
                    permissonIndexThree.setPermissionID(per);
                    break;
                case 3:
                    permissonIndexFour.setPermissionID(per);
                    break;
                case 4:
                    permissonIndexFive.setPermissionID(per);
                    break;
                case 5:
                    permissonIndexSix.setPermissionID(per);
                    break;
                default:
                    break;
            }
        }

        // Every view is set up, including ones with no permission, so that unused slots are
        // hidden.
        for (SharePermissionView sharePermissionView : sharePermissionViewList) {
            initPermission(sharePermissionView);
        }

        // Computes the initial permission string and flags, so sending works even if the user
        // never toggles anything.
        countPermission();
    }

    /**
     * 初始化界面显示
     */
    private void initPermissionView() {
        // Edit mode shows the record's validity and recipient, hides the add icon and makes the
        // recipient row unclickable, so the recipient cannot be changed.
        if (shareTag != null) {
            bottomText.setText(this.getResources().getString(R.string.cloud_alarm_pic_save));
            viewAddIcon.setVisibility(View.GONE);
            viewPeriodOfValidity.setText(shareRecordDetailBean.getPeriodOfValidity());
            viewBeSharedUser.setText(shareRecordDetailBean.getStu());
            viewSharedUserContainer.setClickable(false);
        } else {
            bottomText.setText(this.getResources().getString(R.string.sharing_title));
            viewAddIcon.setVisibility(View.VISIBLE);
            // New share: validity starts at defaultTime, formatted the same way the date picker
            // reads it.
            String dateString = DateUtil.getStringByFormat(this.defaultTime,
                    "yyyy-MM-dd HH:mm:ss");
            viewPeriodOfValidity.setText(dateString);
            viewBeSharedUser.setText("");
            viewSharedUserContainer.setClickable(true);
        }
        // The title is the channel name for a channel share, otherwise the device name from getN2.
        if (this.channelIndex != 0) {
            viewTitle.setText(shareChannel.getVideoChlDetailInfoBean()
                    .getSzChlName());
        } else {
            viewTitle.setText(shareDevice.getN2());
        }
    }

    private void initPermission(final SharePermissionView sharePermissionView) {
        final ImageView iconView = (ImageView) sharePermissionView
                .findViewById(R.id.isp_iv_icon);
        final ImageView viewCheck = (ImageView) sharePermissionView
                .findViewById(R.id.isp_iv_check);
        TextView textView = (TextView) sharePermissionView
                .findViewById(R.id.isp_tv_text);

        // INVISIBLE rather than GONE, so a hidden slot still takes up its place in the layout.
        if (sharePermissionView.getPermissionID() != -1) {
            sharePermissionView.setVisibility(View.VISIBLE);
        } else {
            sharePermissionView.setVisibility(View.INVISIBLE);
        }

        // Each case enables the view, checks it only in edit mode when the record grants that
        // permission (otherwise it starts unchecked), and sets the matching icon and label.
        switch (sharePermissionView.getPermissionID()) {
            case PERMISSON_LIVE:
                sharePermissionView.setPermissonEnable(true);// 预览能否选中
                sharePermissionView.setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                        .hasLivePermission()) ? true : false) : false);// 预览是否选中
                iconView.setBackgroundResource(R.drawable.function_share_live);
                textView.setText(getString(R.string.share_device_videoview));
                break;
            case PERMISSON_PTZ:
                sharePermissionView.setPermissonEnable(true);
                sharePermissionView
                        .setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                                .hasPtzPermission()) ? true : false) : false);
                iconView.setBackgroundResource(R.drawable.function_share_ptz);
                textView.setText(getString(R.string.ptz_control_title));
                break;
            case PERMISSON_VOICE:
                sharePermissionView.setPermissonEnable(true);
                sharePermissionView
                        .setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                                .hasVoicePermission()) ? true : false) : false);
                iconView.setBackgroundResource(R.drawable.function_share_intercom);
                textView.setText(getString(R.string.share_device_intercom));
                break;
            case PERMISSON_ALARM:
                sharePermissionView.setPermissonEnable(true);
                sharePermissionView
                        .setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                                .hasAlarmPermission()) ? true : false) : false);
                iconView.setBackgroundResource(R.drawable.function_share_alarm);
                textView.setText(getString(R.string.share_device_alarminfo));
                break;
            case PERMISSON_PLAYBACK:
                sharePermissionView.setPermissonEnable(true);
                sharePermissionView
                        .setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                                .hasPlaybackPermission()) ? true : false) : false);
                iconView.setBackgroundResource(R.drawable.function_share_playback);
                textView.setText(getString(R.string.share_device_playback_view));
                break;
            case PERMISSON_MANAGER:
                sharePermissionView.setPermissonEnable(true);
                sharePermissionView
                        .setPermissonChecked((shareTag != null) ? ((shareRecordDetailBean
                                .hasManagerPermission()) ? true : false) : false);
                iconView.setBackgroundResource(R.drawable.function_share_config);
                textView.setText(getString(R.string.permission_device_config));
                break;
            default:
                break;
        }

        // The check icon's selected state mirrors the view's checked flag; the click handler below
        // keeps the two in step.
        viewCheck.setSelected(sharePermissionView.isPermissonChecked());

        // A click flips the check only on an enabled view, then refreshes the icon and recomputes
        // the permission string and flags.
        sharePermissionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharePermissionView.isPermissonEnable()) {
                    sharePermissionView
                            .setPermissonChecked(!sharePermissionView
                                    .isPermissonChecked());
                    viewCheck.setSelected(sharePermissionView
                            .isPermissonChecked());

                    countPermission();
                }
            }
        });
    }

    /**
     * Rebuilds every result from all six views on each call. Views whose ID matches no constant
     * fall to default and count as unchecked.
     */
    private void countPermission() {
        StringBuilder stringBuilder = new StringBuilder();
        // Reset first, so that unchecking the last permission clears the flag.
        hasOneSelect = false;
        int live = 0, ptz = 0, voice = 0, alarm = 0, playback = 0, manager = 0;
        for (SharePermissionView item : sharePermissionViewList) {
            switch (item.getPermissionID()) {
                case PERMISSON_LIVE:
                    if (item.isPermissonChecked()) {
                        live = 1;
                        hasOneSelect = true;
                    }
                    break;
                case PERMISSON_PTZ:
                    if (item.isPermissonChecked()) {
                        ptz = 1;
                        hasOneSelect = true;
                    }
                    break;
                case PERMISSON_VOICE:
                    if (item.isPermissonChecked()) {
                        voice = 1;
                        hasOneSelect = true;
                    }
                    break;
                case PERMISSON_ALARM:
                    if (item.isPermissonChecked()) {
                        alarm = 1;
                        hasOneSelect = true;
                    }
                    break;
                case PERMISSON_PLAYBACK:
                    if (item.isPermissonChecked()) {
                        playback = 1;
                        hasOneSelect = true;
                    }
                    break;
                case PERMISSON_MANAGER:
                    if (item.isPermissonChecked()) {
                        manager = 1;
                        hasOneSelect = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Example: only PTZ checked gives live 0 and ptz 1, so isLiveTip becomes true and sending
        // is blocked. Only alarm checked leaves it false.
        if ((live == 0) && ((ptz != 0) || (voice != 0))) {
            isLiveTip = true;
        } else {
            isLiveTip = false;
        }
        // Appends the flags in the same order as the permission constants.
        if (live != 0) {
            stringBuilder.append("1;");
        } else {
            stringBuilder.append("0;");
        }
        if (ptz != 0) {
            stringBuilder.append("1;");
        } else {
            stringBuilder.append("0;");
        }
        if (voice != 0) {
            stringBuilder.append("1;");
        } else {
            stringBuilder.append("0;");
        }
        if (alarm != 0) {
            stringBuilder.append("1;");
        } else {
            stringBuilder.append("0;");
        }
        if (playback != 0) {
            stringBuilder.append("1;");
        } else {
            stringBuilder.append("0;");
        }
        if (manager != 0) {
            // The last flag has no trailing semicolon, so the string always has six fields and
            // five separators.
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }

        permission = stringBuilder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseEvent) {
        switch (baseEvent.event) {
            // The data carries a failure reason string. Null means the refresh succeeded and the
            // screen closes; otherwise the reason is shown and the screen stays open.
            case EventConstant.VIEW_REFRESH_SHARE_RECORD: // 分享设备结果
                DialogUtil.dismissShareProgressDialog();
                String failureReason = (String) baseEvent.data;
                if (failureReason != null) {
                    ToastUtil.shortShow(mContext, failureReason);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean event) {
        switch (event.event) {
            // On success, HttpDataModel is asked to reload the share records. Non-null data is a
            // list of recipients that failed; null data means every recipient succeeded.
            case EventConstant.APIEVENT_SHARE_EQUIPMENT: // 分享接口返回
                if (event.success) {
                    HttpDataModel.getInstance(mContext).getSharedRecord();
                    if (event.data != null) {
                        List<SharedDataBean> sharedDatas = (List<SharedDataBean>) event.data;
                        LogUtil.i(false, LogUtil.wrapKeyValue("sharedDatas", sharedDatas));
                        int size = sharedDatas.size();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < size; i++) {
                            SharedDataBean sharedDataBean = sharedDatas.get(i);
                            String username = getString(R.string.sharing_list_item_shared_username);
                            String failure = getString(R.string.failure);
                            String reason = ErrorCodeUtil.matchingErrorCode(mContext,
                                    sharedDataBean.getFr());
                            // One line per failed recipient: the label, the recipient name, a
                            // failure word and the text matched to the error code. Lines are
                            // joined by newlines with none after the last, and the screen stays
                            // open.
                            sb.append(username + sharedDataBean.getSu() + " " + failure + ":" + reason);
                            if (i < (size - 1)) {
                                sb.append("\n");
                            }
                        }
                        ToastUtil.longShow(mContext, sb.toString());
                    } else {
                        ToastUtil.shortShow(mContext, getString(R.string.device_manager_share_success));
                        finish();
                    }
                } else {
                    ToastUtil.shortShow(mContext, event.description);
                }
                // Runs on every path of this event, so the progress dialog opened in
                // shareEquipment is always closed.
                DialogUtil.dismissShareProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initBaseTitle() {
        if (this.mBaseTitle != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mBaseTitle.getLayoutParams();// 设置标题栏的高度
            // Height is the status bar height plus MainActivity.baseTitleHeight converted from dp
            // to pixels, so the title bar sits below the status bar.
            lp.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);// 设置标题栏的高度
            this.mBaseTitle.setLayoutParams(lp);
        }
    }

    @Click(R.id.bta_iv_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.asd_rl_share)
    void clickSelectUser() {
        setShareObject();
    }

    public void setShareObject() {
        // Inflates the recipient dialog. A name entered earlier is put back into the field.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_to,
                (ViewGroup) findViewById(R.id.dst_ll_share_root));
        Button cancel = (Button) view.findViewById(R.id.dst_btn_cancel);
        Button confirm = (Button) view.findViewById(R.id.dst_btn_confirm);
        final EditText editTextShareTo = (EditText) view
                .findViewById(R.id.dst_et_share_to);
        if (!StringUtil.isEmpty((objectName))) {
            editTextShareTo.setText(objectName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The content view is set after show(), and the width is then fixed at 311 dp scaled by
        // density, with the height wrapping the content.
        dialog.setContentView(view);
        dialog.getWindow().setLayout((int) (311 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the dialog bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm stores the trimmed name and shows it; cancel only closes the dialog,
                // keeping the previous name.
                objectName = editTextShareTo.getText().toString().trim();
                viewBeSharedUser.setText(objectName);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    @Click(R.id.asd_rl_select_validity)
    void clickSelectPeriodOfValidity() {
        // 当前选择的有效期
        final String choseStringTime = viewPeriodOfValidity.getText().toString().trim();
        final DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(mContext, choseStringTime);

        DateTimePickDialogUtil.OnClickAddDialogListener clickListener = new DateTimePickDialogUtil.OnClickAddDialogListener() {

            @Override
            public boolean onClick(Dialog dialog, int which, String dateTime) {
                switch (which) {
                    case R.id.tcd_bt_confirm:
                        // A time that onCompareDate rejects is discarded: the old value comes back
                        // and a toast explains why.
                        if (dateTimePicKDialog.onCompareDate(dateTime)) {
                            viewPeriodOfValidity.setText(dateTime);
                        } else {
                            viewPeriodOfValidity.setText(choseStringTime);
                            ToastUtil.longShow(mContext, R.string.shared_e_settime_failure);
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                // Returning true for every button, including confirm after it dismisses the
                // dialog.
                return true;
            }
        };
        dateTimePicKDialog.dateTimePicKDialog(clickListener)
                .show();
    }

    @Click(R.id.bta_tv_complete)
    void clickComplete() {
        if (shareTag != null) {
            shareEquipment();
        } else {
            shareEquipment();
        }
    }

    private void shareEquipment() {
        // Read from the view, so in edit mode the recipient comes from the record's text.
        objectName = viewBeSharedUser.getText().toString();
        String dateTime = viewPeriodOfValidity.getText().toString().trim();
        // The validity text is parsed into a long time, which is sent as a decimal string below.
        long longTime = TimeFormatUtil.getStrinTimeToLongTime(dateTime);
        // Checks run in order: recipient, time, time accepted by onCompareDate, at least one
        // permission, and then the live-preview rule. The first failure shows a toast and nothing
        // is sent.
        if (StringUtil.isEmpty(objectName)) {
            ToastUtil.shortShow(mContext, R.string.shaer_name);
        } else if (StringUtil.isEmpty("" + longTime)) {
            ToastUtil.shortShow(mContext, R.string.shaer_time);
        } else if (!new DateTimePickDialogUtil(mContext, dateTime).onCompareDate(dateTime)) {
            ToastUtil.longShow(mContext, R.string.shared_e_settime_failure);
        } else if (!hasOneSelect) {
            ToastUtil.shortShow(mContext, R.string.no_permission_select_tip);
        } else if (isLiveTip) {
            ToastUtil.shortShow(mContext, R.string.no_permission_live_tip);
        } else {
            // The progress dialog shown here is closed by the event handlers when the result
            // arrives.
            DialogUtil.showShareProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
            ShareLimitBean shareLimitBean = new ShareLimitBean();
            // Only the start time, the permission string and the channel fields are given values;
            // sdte and sd are sent as null.
            shareLimitBean.setSdt(Long.toString(longTime));
            shareLimitBean.setSdte(null);
            shareLimitBean.setSp(permission);
            // For a channel, the index comes from the channel details, and any < or > in the name
            // becomes a space, e.g. "Gate<1>" becomes "Gate 1 ". For the whole device, the channel
            // is 0 and the name is the device name.
            if (channelIndex != 0) {
                shareLimitBean.setCh(shareChannel.getVideoChlDetailInfoBean().getDwChlIndex());
                String n3 = shareChannel.getVideoChlDetailInfoBean().getSzChlName();
                if (n3 != null) {
                    shareLimitBean.setChn(n3.replaceAll("[<>]", " "));
                } else {
                    shareLimitBean.setChn(shareChannel.getVideoChlDetailInfoBean().getSzChlName());
                }
            } else {
                shareLimitBean.setCh(0);
                shareLimitBean.setChn(shareDevice.getN2());
            }
            shareLimitBean.setSd(null);
            // The outcome arrives as APIEVENT_SHARE_EQUIPMENT and is handled in
            // onEventMainThread(APIMessageBean).
            CloudDeviceUtil.shareEquipment(mContext, shareDevice, objectName, shareLimitBean);
        }
    }

    @Override
    public void setSubClassContext() {

    }

}
