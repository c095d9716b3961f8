/*
 * Builds the settings screen for one device, or for one channel of it when the launch intent
 * carries a nonzero "chlIndex", and routes each row tap to another screen or to a cloud request.
 * onResume and the refresh events call initViewAndData, which looks the device and channel records
 * up in the list managers and sets each row's visibility, the title, the version text and the
 * thumbnails. The toggle taps save their new state to shared preferences before sending a
 * push-setting request, and the EventBus handlers flip that saved state back when the result
 * reports failure. Unbind, unshare and transfer requests close the screen only on a success event,
 * and a static handler and runnable run the wait before another transfer code may be requested.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.LaunchParamsBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.fragment.SpeedTestAct;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.activity_device_config)
public class DeviceConfigActivity extends BaseActivity {


    /**
     * Top bar whose height initBaseTitle recomputes from the status bar height plus a fixed title
     * height.
     */
    @ViewById(R.id.adc_rl_top_bar)
    RelativeLayout mBaseTitle;

    @ViewById
    TextView adc_tv_title_name;
    @ViewById
    ImageView adc_iv_title_arrow;

    @ViewById
    TextView adc_tv_protocol_value;

    @ViewById
    TextView adc_tv_version_value;

    @ViewById
    ImageView adc_iv_signal_icon;

    /**
     * Single-thumbnail pair: initViewAndData always makes exactly one of this icon and the
     * thumbnail below visible, with the icon holding the placeholder image when no saved picture
     * exists.
     */
    @ViewById
    ImageView adc_iv_single_channel_icon;
    @ViewById
    ImageView adc_iv_single_channel_thumbnail;

    @ViewById
    RelativeLayout adc_rl_share;
    @ViewById
    RelativeLayout adc_rl_device_account;
    @ViewById
    RelativeLayout adc_rl_face_import;
    @ViewById
    RelativeLayout adc_rl_vehicle_import;
    @ViewById
    RelativeLayout adc_rl_remote_config;
    @ViewById
    RelativeLayout adc_rl_delete;
    @ViewById
    RelativeLayout adc_rl_photos;
    @ViewById
    RelativeLayout adc_rl_single_photo;
    @ViewById
    RelativeLayout adc_rl_protocol;
    @ViewById
    RelativeLayout adc_rl_detection;
    @ViewById
    RelativeLayout adc_rl_version;
    @ViewById
    RelativeLayout adc_rl_doorbell_call;
    @ViewById
    RelativeLayout adc_rl_doorbell_wifi;
    @ViewById
    RelativeLayout adc_rl_device_diagnosis_export;
    @ViewById
    RelativeLayout adc_rl_equipment_split;
    @ViewById
    RelativeLayout adc_rl_transfer;

    @ViewById
    TextView adc_tv_device_account_status;

    @ViewById(R.id.amd_cb_detection_switch)
    CheckBox amd_cb_detection_switch;
    @ViewById(R.id.adcs_cb_doorbell_call_switch)
    CheckBox adcs_cb_doorbell_call_switch;

    /**
     * Four-slot grid for multi-channel devices. Each icon is paired by position with the thumbnail
     * view below it, and loadImage(ChannelInfoBean, int) maps slot numbers 1 to 4 onto these
     * pairs.
     */
    @ViewById
    ImageView vct_iv_channel_icon_one;
    @ViewById
    ImageView vct_iv_channel_icon_two;
    @ViewById
    ImageView vct_iv_channel_icon_three;
    @ViewById
    ImageView vct_iv_channel_icon_four;

    @ViewById
    ImageView vct_iv_channel_thumbnail_one;
    @ViewById
    ImageView vct_iv_channel_thumbnail_two;
    @ViewById
    ImageView vct_iv_channel_thumbnail_three;
    @ViewById
    ImageView vct_iv_channel_thumbnail_four;

    @ViewById
    ImageView adc_iv_doorbell_wifi_status;

    @ViewById
    TextView adc_tv_doorbell_wifi_name;

    /**
     * Divider that the end of initViewAndData shows only when at least one of the remote config,
     * face import, vehicle import or split rows is visible.
     */
    @ViewById
    LinearLayout split_view_1;

    /**
     * Reloaded from DeviceListManager on every initViewAndData. The click handlers dereference it
     * without a null check, so they rely on the device having been found.
     */
    private DeviceInfoBean deviceInfoBean;
    /**
     * Set only in channel mode, by initViewAndData or again by initLaunchParams.
     */
    private ChannelInfoBean channelInfoBean;
    /**
     * Phone number or email address last read from preferences by getVerificationCode; it may be
     * null when nothing was saved.
     */
    private String phoneMail;

    /**
     * Read from the intent in main(). When it is null, initViewAndData changes only the signal
     * badge and the divider.
     */
    private String deviceID;
    /**
     * Zero selects the whole-device view and any other value selects that channel. It defaults to
     * 0 when the extra is absent and is forwarded to the version, share, export and remote config
     * screens.
     */
    private int channelIndex;
    /**
     * Static, so it is shared by every instance of this activity and keeps its value after the
     * screen closes. It is false while the resend countdown runs, and clickDeviveTransfer refuses
     * to request a new code until it is true again.
     */
    private static boolean isResend = true;
    /**
     * Seconds left in the countdown, copied from recLen on each tick and shown in the wait toast.
     */
    private static int count;
    /**
     * Countdown counter. It starts at 60, drops by one per runnable tick, and is reset to 60 when
     * it reaches zero or when the handler gets message 1.
     */
    private static int recLen = 60;

    /**
     * Set to "nvrgallery", "nvr" or "ipc" by the matching branch of initViewAndData, and stays
     * null when none of them runs. Only initLaunchParams reads it.
     */
    private String mLaunchType;

    /**
     * Required override of the base class; this screen has nothing to set up here.
     */
    @Override
    public void setSubClassContext() {
    }

    /**
     * Runs after view injection while the activity is being created, so deviceID and channelIndex
     * are already set when onResume calls initViewAndData.
     */
    @AfterViews
    void main() {
        deviceID = getIntent().getStringExtra("deviceID");
        channelIndex = getIntent().getIntExtra("chlIndex", 0);
        // When PCMUtil holds a handle other than -1, a condition deviceDelete also checks before
        // stopping voice talk, the hardware volume keys adjust the voice-call stream on this
        // screen.
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Rebuilding on every resume makes changes made on the screens opened from here, such as a new
     * name, version or account, show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViewAndData();
    }

    /**
     * Chooses row visibility and content in two modes. Channel mode (channelIndex not 0) hides
     * every device-only row and shows one channel thumbnail. Device mode branches first on
     * byDVRType (four-slot grid or single thumbnail), then on ownership (shared, or own and
     * possibly quick-added), then on protocol, face/vehicle and transfer support. Rows that no
     * branch touches keep their previous visibility, so the result can depend on the layout
     * defaults and the previous run.
     */
    private void initViewAndData(){
        // The update badge is cleared first and shown again only when a branch below confirms
        // every update condition, so a stale badge does not survive a refresh.
        adc_iv_signal_icon.setVisibility(View.INVISIBLE);

        if (deviceID != null){

            // The lookup can return null, for example after the device has been removed. The whole
            // block is then skipped and the views keep their current state.
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);

            if (deviceInfoBean != null){
                // A nonzero channelIndex means this screen configures one channel, so the split,
                // detection, doorbell, import, transfer, delete, protocol and account rows are all
                // hidden below.
                if (channelIndex != 0){

                    // NVR图库
                    mLaunchType = "nvrgallery";

                    // 设备拆分
                    adc_rl_equipment_split.setVisibility(View.GONE);

                    // If the channel is not found, none of the channel-mode rows are changed.
                    channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelIndex);

                    if (channelInfoBean != null){
                        if (channelInfoBean.getVideoChlDetailInfoBean() != null){
                            // set title
                            adc_tv_title_name.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
                        }
                        adc_rl_photos.setVisibility(View.GONE);
                        adc_rl_single_photo.setVisibility(View.VISIBLE);
                        // Thumbnails are stored as <thumbnail dir>/<channel index>.jpg; for
                        // example, channel 3 gives ".../3.jpg". Without channel details the path
                        // is "", which never exists, so the placeholder branch runs.
                        String picPath = channelInfoBean.getVideoChlDetailInfoBean() == null ? "" : SDCardUtil.getInternalThumbnailPath(channelInfoBean.getDeviceID())
                                + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()+ ".jpg";
                        if (new File(picPath).exists()) {
                            adc_iv_single_channel_icon.setVisibility(View.GONE);
                            adc_iv_single_channel_thumbnail.setVisibility(View.VISIBLE);
                            PicassoUtil.getInstance().showChannelThumbnail(adc_iv_single_channel_thumbnail, picPath);
                        } else {
                            adc_iv_single_channel_icon.setVisibility(View.VISIBLE);
                            adc_iv_single_channel_thumbnail.setVisibility(View.GONE);
                            adc_iv_single_channel_icon.setImageResource(R.drawable.thumbnail_placeholder);
                        }

                        // 移动检测提醒
                        adc_rl_detection.setVisibility(View.GONE);

                        adc_rl_doorbell_call.setVisibility(View.GONE);
                        adc_rl_doorbell_wifi.setVisibility(View.GONE);

                        // 人脸、车辆导入
                        adc_rl_face_import.setVisibility(View.GONE);
                        adc_rl_vehicle_import.setVisibility(View.GONE);

                        // 设备 转让
                        adc_rl_transfer.setVisibility(View.GONE);

                        // Shared channels lose the share, remote config and export rows and the
                        // title arrow, quick-added channels lose all of these except export, and
                        // own channels may show share and the update badge.
                        if (deviceInfoBean.isShare()) {
                            // 共享设备则"诊断信息导出"、"设备分享"和"远程配置"不显示
                            adc_rl_share.setVisibility(View.GONE);
                            adc_rl_remote_config.setVisibility(View.GONE);
                            adc_iv_title_arrow.setVisibility(View.GONE);
                            adc_rl_device_diagnosis_export.setVisibility(View.GONE);
                        } else if (deviceInfoBean.isQuickDevice()) {
                            adc_rl_share.setVisibility(View.GONE);
                            adc_rl_remote_config.setVisibility(View.GONE);
                            adc_iv_title_arrow.setVisibility(View.GONE);
                        } else {
                            if (BaseApplication.mCurrentSetting.isNeedShare){
                                adc_rl_share.setVisibility(View.VISIBLE);
                            } else {
                                adc_rl_share.setVisibility(View.GONE);
                            }
                            // The badge needs all three conditions: login status 1, a newer cloud
                            // version for this channel, and the app setting allowing cloud
                            // updates.
                            if (deviceInfoBean.getmLoginStatus() == 1
                                    && CloudUpgradeManager.getInstance().isChannelHasNewVersion(channelInfoBean)
                                    && BaseApplication.mCurrentSetting.isNeedCloudUpdate){
                                adc_iv_signal_icon.setVisibility(View.VISIBLE);
                            }
                        }

                        // 删除设备
                        adc_rl_delete.setVisibility(View.GONE);

                        // 当前版本
                        if (deviceInfoBean.getByDVRType() == 2){
                            // byDVRType 2 and quick-added devices have no version row. For any
                            // other device the channel's cloud upgrade info is read directly, so
                            // it must be present.
                            adc_rl_version.setVisibility(View.GONE);
                        } else if (deviceInfoBean.isQuickDevice()) {
                            adc_rl_version.setVisibility(View.GONE);
                        } else {
                            adc_rl_version.setVisibility(View.VISIBLE);
                            adc_tv_version_value.setText(channelInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                        }

                        adc_rl_protocol.setVisibility(View.GONE);
                        adc_rl_device_account.setVisibility(View.GONE);
                    }
                } else {
                    // Device mode: the title comes from getN2().
                    adc_tv_title_name.setText(deviceInfoBean.getN2());

                    // byDVRType 1, or byDVRType 2 when isShareFromEZView() is true, uses the
                    // four-slot grid. byDVRType 0 uses the single thumbnail, and any other type
                    // leaves both photo layouts unchanged.
                    if (deviceInfoBean.getByDVRType() == 1 || (deviceInfoBean.getByDVRType() == 2 && deviceInfoBean.isShareFromEZView())) {

                        // NVR图库
                        mLaunchType = "nvr";

                        adc_rl_photos.setVisibility(View.VISIBLE);
                        adc_rl_single_photo.setVisibility(View.GONE);

                        // The returned list is dereferenced without a null check, so the manager
                        // is expected to return an empty list rather than null.
                        List<ChannelInfoBean> listChannel = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);

                        // Every one of the four slots is filled. For example, with 2 channels
                        // slots 1 and 2 get those channels and slots 3 and 4 get null, which shows
                        // the empty-slot placeholder. Channels after the fourth are not shown.
                        if (listChannel.size() >= 4){
                            for (int i=1;i<=4;i++){
                                loadImage(listChannel.get(i-1), i);
                            }
                        } else {
                            for (int i=1;i<=4;i++){
                                if (i <= listChannel.size()){
                                    loadImage(listChannel.get(i-1), i);
                                } else {
                                    loadImage(null, i);
                                }
                            }
                        }
                        // 门铃来电
                        adc_rl_doorbell_call.setVisibility(View.GONE);
                        // 门铃WIFI
                        adc_rl_doorbell_wifi.setVisibility(View.GONE);
                    } else if (deviceInfoBean.getByDVRType() == 0){

                        // IPC图库
                        mLaunchType = "ipc";

                        adc_rl_photos.setVisibility(View.GONE);
                        adc_rl_single_photo.setVisibility(View.VISIBLE);

                        // Single-channel devices show the first channel's thumbnail. With no
                        // channels picPath stays "", and the existence check fails to the
                        // placeholder.
                        List<ChannelInfoBean> channelInfoList = ChannelListManager.getInstance()
                                .getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
                        String picPath = "";
                        if (channelInfoList.size() > 0) {
                            ChannelInfoBean channelInfo = channelInfoList.get(0);
                            picPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID())
                                    + File.separator + channelInfo.getVideoChlDetailInfoBean().getDwChlIndex()
                                    + ".jpg";
                        }
                        if (new File(picPath).exists()) {
                            adc_iv_single_channel_icon.setVisibility(View.GONE);
                            adc_iv_single_channel_thumbnail.setVisibility(View.VISIBLE);
                            PicassoUtil.getInstance().showChannelThumbnail(adc_iv_single_channel_thumbnail, picPath);
                        } else {
                            adc_iv_single_channel_icon.setVisibility(View.VISIBLE);
                            adc_iv_single_channel_thumbnail.setVisibility(View.GONE);
                            adc_iv_single_channel_icon.setImageResource(R.drawable.thumbnail_placeholder);
                        }

                        // 门铃来电
                        if (deviceInfoBean.isDoorbell()) {
                            adc_rl_doorbell_call.setVisibility(View.VISIBLE);
                            boolean isDoorBellCall = SharedXmlUtil.getInstance(this).read("doorbellCall" + deviceID, true);
                            adcs_cb_doorbell_call_switch.setChecked(isDoorBellCall);
                        } else {
                            adc_rl_doorbell_call.setVisibility(View.GONE);
                        }

                        // 门铃WIFI
                        if (!StringUtil.isEmpty(deviceInfoBean.getWn())){
                            adc_rl_doorbell_wifi.setVisibility(View.VISIBLE);
                            adc_tv_doorbell_wifi_name.setText(deviceInfoBean.getWn());
                            if (NetworkUtil.isConnect(this)){
                                if (deviceInfoBean.getOs() != null && deviceInfoBean.getOs().equals("true")){
                                    if (deviceInfoBean.getWi() == 0){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_0);
                                    } else if (deviceInfoBean.getWi() > 0 && deviceInfoBean.getWi() <= 25){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_1);
                                    } else if (deviceInfoBean.getWi() > 25 && deviceInfoBean.getWi() <= 50){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_2);
                                    } else if (deviceInfoBean.getWi() > 50 && deviceInfoBean.getWi() <= 75){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_3);
                                    } else if (deviceInfoBean.getWi() > 75 && deviceInfoBean.getWi() < 100){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_4);
                                    } else if (deviceInfoBean.getWi() == 100){
                                        adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_5);
                                    }
                                } else {
                                    adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_0);
                                }
                            } else {
                                adc_iv_doorbell_wifi_status.setImageResource(R.drawable.wifi_0);
                            }
                        } else {
                            adc_rl_doorbell_wifi.setVisibility(View.GONE);
                        }
                    }

                    // Devices shared by another account can never be split, remote-configured,
                    // exported, re-shared or have their account edited. The remaining rows depend
                    // on the kind of share.
                    if (deviceInfoBean.isShare()) {
                        // 共享设备则"设备拆分"、"远程配置"和"诊断信息导出"不显示
                        adc_rl_remote_config.setVisibility(View.GONE);
                        adc_rl_device_diagnosis_export.setVisibility(View.GONE);
                        adc_rl_equipment_split.setVisibility(View.GONE);
                        if (deviceInfoBean.isShareFromEZView()) {
                            // 共享蓝睛设备，无移动检测提醒和设备账号
                            adc_rl_detection.setVisibility(View.GONE);
                            // For this share type the version comes from the device's own cloud
                            // upgrade info, except for byDVRType 2, which has no version row.
                            if (deviceInfoBean.getByDVRType() == 2) {
                                adc_rl_version.setVisibility(View.GONE);
                            } else {
                                adc_rl_version.setVisibility(View.VISIBLE);
                                adc_tv_version_value.setText(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                            }
                        } else {
                            // The detection row needs a share limit whose getCh() is 0 and which
                            // grants alarm permission, and also the app setting for alarms.
                            // Without the limit bean the row is hidden.
                            if (deviceInfoBean.getShareLimitBean() != null
                                    && deviceInfoBean.getShareLimitBean().getCh() == 0
                                    && deviceInfoBean.getShareLimitBean().hasAlarmPermission()){
                                if (BaseApplication.mCurrentSetting.isNeedAlarm){
                                    adc_rl_detection.setVisibility(View.VISIBLE);
                                } else {
                                    adc_rl_detection.setVisibility(View.GONE);
                                }
                                boolean isMotionEnable = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + deviceID, false);
                                amd_cb_detection_switch.setChecked(isMotionEnable);
                            } else {
                                adc_rl_detection.setVisibility(View.GONE);
                            }
                            // Only the version text is set here, not the row's visibility. A share
                            // limit with getCh() of 0 uses the device's version, and any other
                            // value uses the first channel's version, leaving the text unchanged
                            // when there are no channels.
                            if (deviceInfoBean.getShareLimitBean() != null) {
                                if (deviceInfoBean.getShareLimitBean().getCh() == 0) {
                                    adc_tv_version_value.setText(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                                } else {
                                    List<ChannelInfoBean> channelInfoList = ChannelListManager.getInstance()
                                            .getChannelInfoByDeviceID(deviceID);
                                    if (channelInfoList.size() > 0) {
                                        ChannelInfoBean channelInfo = channelInfoList.get(0);
                                        adc_tv_version_value.setText(channelInfo.getCloudUpgradeInfoBean().getCurrentVersion());
                                    }
                                }
                            }
                        }
                        adc_rl_share.setVisibility(View.GONE);
                        adc_rl_device_account.setVisibility(View.GONE);
                    } else {
                        // On own devices the detection row needs a getSn() value exactly 30
                        // characters long and the alarm app setting. For example, a 29-character
                        // value hides the row.
                        if (deviceInfoBean.getSn() != null && deviceInfoBean.getSn().length() == 30){
                            if (BaseApplication.mCurrentSetting.isNeedAlarm){
                                adc_rl_detection.setVisibility(View.VISIBLE);
                            } else  {
                                adc_rl_detection.setVisibility(View.GONE);
                            }
                        }else {
                            adc_rl_detection.setVisibility(View.GONE);
                        }
                        if (BaseApplication.mCurrentSetting.isNeedShare && !deviceInfoBean.isQuickDevice()){
                            adc_rl_share.setVisibility(View.VISIBLE);
                        }else {
                            adc_rl_share.setVisibility(View.GONE);
                        }

                        // Same three update conditions as in channel mode, checked against the
                        // whole device and never for quick-added devices.
                        if (!deviceInfoBean.isQuickDevice() && deviceInfoBean.getmLoginStatus() == 1
                                && CloudUpgradeManager.getInstance().isDeviceHasNewVersion(deviceInfoBean)
                                && BaseApplication.mCurrentSetting.isNeedCloudUpdate){
                            adc_iv_signal_icon.setVisibility(View.VISIBLE);
                        }

                        // The detection switch reads its saved state from
                        // "motionDetectionjpushvip" plus the device ID, defaulting to off. The
                        // toggle handler and the failure event use the same key.
                        boolean isMotionEnable = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + deviceID, false);
                        amd_cb_detection_switch.setChecked(isMotionEnable);

                        // Quick-added devices swap the version and remote config rows for an
                        // account row that shows the stored user name.
                        if (deviceInfoBean.isQuickDevice()) {
                            adc_rl_version.setVisibility(View.GONE);
                            adc_rl_device_account.setVisibility(View.VISIBLE);
                            adc_rl_remote_config.setVisibility(View.GONE);
                            adc_tv_device_account_status.setText(deviceInfoBean.getsUserName());
                        } else {
                            adc_rl_version.setVisibility(View.VISIBLE);
                            adc_tv_version_value.setText(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                            adc_rl_device_account.setVisibility(View.GONE);
                        }

                        // Only own, non-quick devices of byDVRType 0 or 1 can be split.
                        if (deviceInfoBean.isQuickDevice() || (deviceInfoBean.getByDVRType() != 0 && deviceInfoBean.getByDVRType() != 1)) {
                            adc_rl_equipment_split.setVisibility(View.GONE);
                        } else {
                            adc_rl_equipment_split.setVisibility(View.VISIBLE);
                        }
                    }

                    // Delete is shown for every device in device mode, both shared and own;
                    // deviceDelete picks unshare or unbind.
                    adc_rl_delete.setVisibility(View.VISIBLE);

                    // The protocol row is shown only for non-quick, non-doorbell devices whose
                    // byDVRType is not 2. getMediaProtocol() 0 maps to the SDK2 label and 1 to the
                    // SDK3 label, prefixed with the default label when getAutoSDK() is 1; for
                    // example, auto 1 with protocol 1 gives "<default>(<sdk3>)". Other protocol
                    // values leave the text unchanged.
                    if (deviceInfoBean.getByDVRType() == 2 || deviceInfoBean.isQuickDevice()){
                        // DVR类型为2、快速添加设备不显示协议配置
                        adc_rl_protocol.setVisibility(View.GONE);
                    }else {
                        if (deviceInfoBean.isDoorbell()){
                            // 门铃不显示协议配置
                            adc_rl_protocol.setVisibility(View.GONE);
                        }else {
                            adc_rl_protocol.setVisibility(View.VISIBLE);
                            if (deviceInfoBean.getAutoSDK() == 1) {
                                if (deviceInfoBean.getMediaProtocol() == 0) {
                                    adc_tv_protocol_value.setText(getString(R.string.common_default) + "(" + getString(R.string.device_manager_protocol_sdk2) + ")");
                                } else if (deviceInfoBean.getMediaProtocol() == 1) {
                                    adc_tv_protocol_value.setText(getString(R.string.common_default) + "(" + getString(R.string.device_manager_protocol_sdk3) + ")");
                                }
                            } else {
                                if (deviceInfoBean.getMediaProtocol() == 0) {
                                    adc_tv_protocol_value.setText(getString(R.string.device_manager_protocol_sdk2));
                                } else if (deviceInfoBean.getMediaProtocol() == 1) {
                                    adc_tv_protocol_value.setText(getString(R.string.device_manager_protocol_sdk3));
                                }
                            }
                        }
                    }

                    // Face and vehicle import each need their own flag, getFr() or getVr(), to
                    // equal 1. Both rows stay hidden for shared devices and byDVRType 2.
                    if (deviceInfoBean != null && deviceInfoBean.getByDVRType() != 2 && !deviceInfoBean.isShare()) {
                        //DVR类型为2、共享设备不显示人脸、车辆导入
                        if (deviceInfoBean.getFr() == 1) {
                            adc_rl_face_import.setVisibility(View.VISIBLE);
                        } else {
                            adc_rl_face_import.setVisibility(View.GONE);
                        }
                        if (deviceInfoBean.getVr() == 1) {
                            adc_rl_vehicle_import.setVisibility(View.VISIBLE);
                        } else {
                            adc_rl_vehicle_import.setVisibility(View.GONE);
                        }
                    } else {
                        adc_rl_face_import.setVisibility(View.GONE);
                        adc_rl_vehicle_import.setVisibility(View.GONE);
                    }

                    // Only devices bound by this account, and not quick-added, can be transferred.
                    if (deviceInfoBean != null
                            && !deviceInfoBean.isQuickDevice()
                            && !deviceInfoBean.isShare()) {
                        adc_rl_transfer.setVisibility(View.VISIBLE);
                    } else {
                        adc_rl_transfer.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Runs on every call, including when the device or channel was not found, so the divider
        // always matches the rows' final visibility.
        if (adc_rl_remote_config.getVisibility() == View.VISIBLE
                || adc_rl_face_import.getVisibility() == View.VISIBLE
                || adc_rl_vehicle_import.getVisibility() == View.VISIBLE
                || adc_rl_equipment_split.getVisibility() == View.VISIBLE) {
            split_view_1.setVisibility(View.VISIBLE);
        } else {
            split_view_1.setVisibility(View.GONE);
        }
    }

    /**
     * Maps slot 1–4 to its icon and thumbnail pair. Any other index does nothing.
     */
    private void loadImage(ChannelInfoBean channelInfo, int index){
        switch (index) {
            case 1:
                loadImage(channelInfo, vct_iv_channel_icon_one, vct_iv_channel_thumbnail_one);
                break;
            case 2:
                loadImage(channelInfo, vct_iv_channel_icon_two, vct_iv_channel_thumbnail_two);
                break;
            case 3:
                loadImage(channelInfo, vct_iv_channel_icon_three, vct_iv_channel_thumbnail_three);
                break;
            case 4:
                loadImage(channelInfo, vct_iv_channel_icon_four, vct_iv_channel_thumbnail_four);
                break;
        }
    }


    /**
     * Uses two placeholders: a null channel gets the empty-slot image, while an existing channel
     * without a saved .jpg gets the ordinary thumbnail placeholder. The channel's detail bean is
     * dereferenced, so a non-null channel must carry one.
     */
    private void loadImage(ChannelInfoBean channelInfo, ImageView iconView, ImageView thumbView){

        if (channelInfo != null) {
            String picPath = SDCardUtil.getInternalThumbnailPath(channelInfo.getDeviceID())
                    + File.separator + channelInfo.getVideoChlDetailInfoBean().getDwChlIndex()
                    + ".jpg";
            if (new File(picPath).exists()) {
                iconView.setVisibility(View.GONE);
                thumbView.setVisibility(View.VISIBLE);
                PicassoUtil.getInstance().showChannelThumbnail(thumbView, picPath);
            } else {
                iconView.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.thumbnail_placeholder);
            }
        } else {
            iconView.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.nvr_channel_placeholder);
        }
    }

    @Click(R.id.adc_ib_back)
    public void clickBack() {
        finish();
    }

    /**
     * In channel mode the title opens remote config for that channel, and in device mode it opens
     * the rename screen.
     */
    @Click(R.id.adc_ll_tittle)
    void clickDeviceTittle() {
        if (channelIndex != 0){
            initRemoteConfig();
        } else {
            Intent intentModifyName = new Intent();
            intentModifyName.putExtra("deviceID", deviceID);
            openAct(intentModifyName, DeviceModifyActivity.class, true);
        }
    }

    /**
     * Passes chlIndex so the version screen shows either the channel or the whole device.
     */
    @Click(R.id.adc_rl_version)
    void clickDeviceVersion() {
        Intent intentDeviceVersion = new Intent();
        intentDeviceVersion.putExtra("deviceID", deviceID);
        intentDeviceVersion.putExtra("chlIndex", channelIndex);
        openAct(intentDeviceVersion, DeviceVersionActivity.class, true);
    }

    @Click(R.id.adc_rl_share)
    void clickShare() {
        Intent intentShare = new Intent();
        intentShare.putExtra("deviceID", deviceID);
        intentShare.putExtra("chlIndex", channelIndex);
        openAct(intentShare, ShareDeviceActivity.class, true);
    }

    /**
     * Needs network access and a login status other than 0. In channel mode the channel's
     * getEnStatus() must also not be 0, or the channel-offline toast shows and nothing opens. When
     * the first check fails, the offline toast names the channel or the device according to the
     * mode.
     */
    @Click(R.id.adc_rl_device_diagnosis_export)
    void clickExportDiagnosis() {
        // 防重复快速点击
        if (RealPlayActivity.isFastDoubleClick()) return;
        if (NetworkUtil.isConnect(mContext) && deviceInfoBean.getmLoginStatus() != 0){
            if (channelIndex != 0) {
                ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelIndex);
                if (channelInfoBean != null) {
                    if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 0) {
                        ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
                        return;
                    }
                }
            }
            Intent intentExportDiagnosis = new Intent();
            intentExportDiagnosis.putExtra("deviceID", deviceID);
            intentExportDiagnosis.putExtra("chlIndex", channelIndex);
            openAct(intentExportDiagnosis, ExportDiagnosisActivity.class, true);
        } else {
            if (channelIndex != 0){
                ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
            } else {
                ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
            }
        }
    }

    @Click(R.id.adc_rl_remote_config)
    void clickRemoteConfig() {
        initRemoteConfig();
    }

    /**
     * Same online check as export. The face library screen is opened for the whole device only.
     */
    @Click(R.id.adc_rl_face_import)
    void clickFaceImport() {
        if (NetworkUtil.isConnect(mContext) && deviceInfoBean.getmLoginStatus() != 0){
            Intent intentFaceImport = new Intent();
            intentFaceImport.putExtra("deviceID", deviceID);
            openAct(intentFaceImport, FaceLibActivity.class, true);
        } else {
            ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
        }
    }

    /**
     * Same online check as face import, opening the vehicle library screen.
     */
    @Click(R.id.adc_rl_vehicle_import)
    void clickVehicleImport() {
        if (NetworkUtil.isConnect(mContext) && deviceInfoBean.getmLoginStatus() != 0){
            Intent intentVehicleImport = new Intent();
            intentVehicleImport.putExtra("deviceID", deviceID);
            openAct(intentVehicleImport, VehicleLibActivity.class, true);
        } else {
            ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
        }
    }


    /**
     * Checks run in this order: network, double-tap guard, then the resend countdown. While the
     * countdown runs the toast shows the remaining seconds from count, for example "42".
     */
    @Click(R.id.adc_rl_transfer)
    void clickDeviveTransfer() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        if (!isResend) {
            ToastUtil.shortShow(this, String.format(getResources().getString(R.string.transfer_erro_wait_try), count));
            return;
        }
        clickTransferBefor();
    }

    /**
     * Opens the split screen by loading, by name, the subclass AndroidAnnotations generates (the
     * class name plus "_"). The whole device bean is passed as a Serializable under
     * "testDeviceInfoBean". Only login status 1 proceeds; a null bean does nothing.
     */
    @Click(R.id.adc_rl_equipment_split)
    void clickDeviceSplit() {
        try {
            if (deviceInfoBean != null){
                if (deviceInfoBean.getmLoginStatus() == 1){
                    Intent intent = new Intent(mContext, Class.forName(SpeedTestAct.class.getCanonicalName() + "_"));
                    Bundle bd = new Bundle();
                    bd.putSerializable("testDeviceInfoBean", deviceInfoBean);
                    intent.putExtras(bd);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.longShow(mContext, R.string.play_back_not_found_device);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A device already shared with others needs a confirmation first, and button index 1 requests
     * the code. Otherwise the code is requested at once.
     */
    private void clickTransferBefor(){
        if (CheckShare(deviceInfoBean)) {
            DialogUtil.showDeviceTransferDialog(mContext,
                    R.string.transfer_sharing, null,
                    R.string.gesture_password_modify_ok,
                    R.string.gesture_password_modify_cancel,
                    new DialogUtil.OnClickDialogBtnListenner() {
                        @Override
                        public void onClickDialogBtn(int which) {
                            if (which == 1) {
                                getVerificationCode();
                            }
                        }
                    }, false);
        } else {
            getVerificationCode();
        }
    }

    /**
     * check device share
     */
    private boolean CheckShare(DeviceInfoBean deviceInfo) {
        boolean isShare = SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInfo);
        if (!isShare) {
            if (deviceInfo.getByDVRType() == 1) {
                List<ChannelInfoBean> channelInfos = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfo.getDeviceID());
                for (ChannelInfoBean video : channelInfos) {
                    if (SharedRecordManager.getInstance().isChannelShareToOthers(video)) {
                        isShare = true;
                        break;
                    }
                }
            }
        }
        return isShare;
    }

    /**
     * Shows a progress dialog that the APIEVENT_TRANSFER_GETVERIFICATION handler closes. The code
     * goes to the saved phone number when VERSION_TYPE is not 0, or when it is 0 and
     * LoginAccountMode is 1; it goes to the saved email when VERSION_TYPE is 0 with any other
     * mode. The repeat check is turned off for this request.
     */
    private void getVerificationCode(){
        DialogUtil.showProgressDialog(this, null, null);
        VerificationCodeBean codeBean = new VerificationCodeBean();
        if (HttpUrlConstant.VERSION_TYPE == 0){
            if (HttpUrlConstant.LoginAccountMode == 1){//mode手机号
                phoneMail = SharedXmlUtil.getInstance(this).read("phone_number_text", null);
                codeBean.setMobileNum(phoneMail);
            }else{//メール
                phoneMail = SharedXmlUtil.getInstance(this).read("email_text", null);
                codeBean.setEmail(phoneMail);
            }
        }else{
            phoneMail = SharedXmlUtil.getInstance(this).read("phone_number_text", null);
            codeBean.setMobileNum(phoneMail);
        }
        codeBean.setCheckRepeat(false);
        HttpDataModelV2.getInstance().getVerificationCod(codeBean, EventConstant.APIEVENT_TRANSFER_GETVERIFICATION);
    }

    /**
     * Builds the remote config launch parameters through DeviceListManager for the current device
     * and channelIndex, and passes the device ID separately with entrance "1". The target class is
     * resolved through InnerUtil.parse.
     */
    private void initRemoteConfig() {
        Intent intentRemoteConfig = new Intent();
        intentRemoteConfig.putExtra("launchParams", DeviceListManager.getInstance()
                .initWebLaunchParams(deviceInfoBean.getDeviceID(), channelIndex,  false));
        intentRemoteConfig.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());
        intentRemoteConfig.putExtra("entranceName", "1");
        intentRemoteConfig.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
        openAct(intentRemoteConfig);
    }

    /**
     * 初始化launchParams需要的参数
     */
    private void initLaunchParams(LaunchParamsBean launchParams) {
        launchParams.setDeviceType(mLaunchType);          // set device type
        launchParams.setIp(deviceInfoBean.getsDevIP());                  // set device ip
        launchParams.setPort(String.valueOf(deviceInfoBean.getwDevPort()));   // set device port
        launchParams.setDeviceStatus(String.valueOf(deviceInfoBean.getmLoginStatus()));    // set device status
        // Fixed literal user name; the cloud user name and password below are read from
        // preferences and are null when unset.
        launchParams.setUsername("admin");                      // set username
        launchParams.setChannelId(String.valueOf(channelIndex));              // set channelId
        launchParams.setDevID(deviceID);                                   // set devId
        launchParams.setDvt(deviceInfoBean.getDvt());                          // set device type
        String cloudName = SharedXmlUtil.getInstance(mContext).read("name", null);
        String cloudPsw = SharedXmlUtil.getInstance(mContext).read("passwordAfterMD5", null);
        launchParams.setCloudUserName(cloudName);                 // set cloud username
        launchParams.setCloudPassword(cloudPsw);                  // set cloud password
        launchParams.setEZDeviceName(deviceInfoBean.getN());                    // set custom device name
        int versionType = SharedXmlUtil.getInstance(mContext).read("versionType", 0);
        // A stored versionType of 1 selects the SDK_SERVER_URL_STRING constant, and any other
        // value uses the device's getKi().
        if (versionType == 1) {
            launchParams.setServerAddress(HttpUrlConstant.SDK_SERVER_URL_STRING);
        } else {
            launchParams.setServerAddress(deviceInfoBean.getKi());
        }
        if (channelIndex != 0){
            channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelIndex);
            if (channelInfoBean != null && channelInfoBean.getVideoChlDetailInfoBean() != null){

                // set title
                adc_tv_title_name.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());

                launchParams.setDeviceName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());    // set device name
            }
        } else {
            launchParams.setDeviceName(deviceInfoBean.getN2());
            launchParams.setSdkVer(deviceInfoBean.getSv());
        }
        long refresh = HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance());
        // Integer division rounds the refresh value down to a multiple of 30; for example, 1000
        // gives 990 and 1019 also gives 990. The password string is then
        // "990:<getEk()>:<getSn()>".
        long tdTime = (refresh / 30) * 30;
        String strTimestamp = String.valueOf(tdTime);
        String verification = strTimestamp + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn();
        launchParams.setDevPWD(verification);
    }

    /**
     * 移动侦测提醒开关
     */
    @Click(R.id.amd_cb_detection_switch)
    void clickDetectionSwitch() {
        boolean isDetectionSwitch = amd_cb_detection_switch.isChecked();

        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            amd_cb_detection_switch.setChecked(!isDetectionSwitch);
            return;
        }
        DialogUtil.showDetectionAlarmProgressDialog(mContext);
        amd_cb_detection_switch.setChecked(isDetectionSwitch);
        if (deviceInfoBean.getLoginType() == 1) {
            DialogUtil.showDetectionAlarmProgressDialog(mContext);
            SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + deviceID, isDetectionSwitch);
            // Quick-added devices and cloud-bound devices use different alarm-setting calls on
            // AlarmPushManager.
            if (deviceInfoBean.isQuickDevice()) {
                AlarmPushManager.getInstance(mContext).receiveQuickDeviceAlarmSet(deviceInfoBean, isDetectionSwitch);
            } else {
                AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(deviceInfoBean, isDetectionSwitch);
            }
        } else {
            DialogUtil.dismissDetectionAlarmProgressDialog();
        }
    }

    /**
     * 门铃来电开关
     */
    @Click(R.id.adcs_cb_doorbell_call_switch)
    void clickDoorbellCallSwitch() {
        boolean isDoorbellCall = adcs_cb_doorbell_call_switch.isChecked();

        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            adcs_cb_doorbell_call_switch.setChecked(!isDoorbellCall);
            return;
        }
        adcs_cb_doorbell_call_switch.setChecked(isDoorbellCall);
        if (deviceInfoBean.getLoginType() == 1) {
            DialogUtil.showDetectionAlarmProgressDialog(mContext);
            SharedXmlUtil.getInstance(mContext).write("doorbellCall" + deviceID, isDoorbellCall);
            AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(deviceInfoBean, isDoorbellCall, true);
        }
    }

    @Click(R.id.adc_rl_protocol)
    void clickProtocol() {
        Intent intentProtocol = new Intent();
        intentProtocol.putExtra("deviceID", deviceID);
        openAct(intentProtocol, ModifyProtocolActivity.class, true);
    }

    @Click(R.id.adc_rl_device_account)
    public void clickDeviceAccount() {
        Intent intentDeviceVersion = new Intent();
        intentDeviceVersion.putExtra("deviceID", deviceID);
        openAct(intentDeviceVersion, QuickDeviceModifyActivity.class, true);
    }

    /**
     * Button index 1 confirms, and any other choice closes the dialog without deleting.
     */
    @Click(R.id.adc_rl_delete)
    public void clickDelete() {
        DialogUtil.showAskDialog(mContext,
                R.string.dialog_cancel_bind, R.string.dialog_is_cancel_bind,
                R.string.determine, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        if (which == 1) {
                            deviceDelete(deviceInfoBean);
                        }
                    }
                }, false);
    }

    /**
     * If voice talk is active on this very device, it is stopped first. Shared devices are
     * unshared, except that a non-matching share with no share limit only shows an error. Own
     * devices are unbound through the quick-device presenter or the cloud. The delete progress
     * dialog is closed by the bind and share result handlers.
     */
    private void deviceDelete(DeviceInfoBean deviceInfoBean) {
        if (PCMUtil.mVoiceComHandle != -1) {
            if (RealPlayActivity.voiceDevId != null
                    && RealPlayActivity.voiceDevId.equals(deviceInfoBean.getDeviceID())) {
                closeIntercomPopDialog();
                closeVoiceTalk();
            }
        }

        if (deviceInfoBean.isShare()) {
            if (deviceInfoBean.isShareFromEZView()) {   // 共享蓝睛设备
                DialogUtil.showDeleteDeviceProgressDialog(mContext);
                CloudDeviceUtil.cancelEquipmentShared(mContext, deviceInfoBean);
            } else {
                if (deviceInfoBean.getShareLimitBean() != null) {
                    DialogUtil.showDeleteDeviceProgressDialog(mContext);
                    CloudDeviceUtil.cancelEquipmentShared(mContext, deviceInfoBean);
                } else {
                    ToastUtil.shortShow(mContext, R.string.err_code_false);
                }
            }
        } else {    // 自己绑定的设备
            DialogUtil.showDeleteDeviceProgressDialog(mContext);
            if (deviceInfoBean.isQuickDevice()) {
                QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
                quickDevicePresenter.cancelBindingQuickDev(deviceInfoBean);
            } else {
                CloudDeviceUtil.cancelEquipmentBind(mContext, deviceInfoBean);
            }
        }
    }

    /**
     * Runs on a background thread via AndroidAnnotations, so stopping voice input does not block
     * the click that triggered the delete.
     */
    @Background
    void closeVoiceTalk() {
        PCMUtil.getInstance().stopInputVoice();
    }

    /*********************EventBus********************/

    @Override
    public void onEventMainThread(BaseMessageBean baseMsg) {
        switch (baseMsg.event) {
            case EventConstant.VIEW_REFRESH_DEVICE_LIST:
                initViewAndData();
                break;
            case EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED:
                initViewAndData();
                break;
            case EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND:
            case EventConstant.VIEW_JUMP_TO_DEVICELIST:
                finish();
                break;
            case EventConstant.QUICK_CANCEL_BIND_FAILED_TOAST_MESSAGE:
                ToastUtil.longShow(this, (String) baseMsg.data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMsg) {
        switch (apiMsg.event) {
            case EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND:   // 解绑设备
                if (apiMsg.success) {
                    finish();
                    ToastUtil.shortShow(mContext, apiMsg.description);
                } else {
                    ToastUtil.longShow(mContext, apiMsg.description + " " + this.getString(R.string.unbindfail));
                }
                DialogUtil.dismissDeleteDeviceProgressDialog();
                break;

            case EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED:
                if (apiMsg.success) {
                    finish();
                    ToastUtil.shortShow(mContext, apiMsg.description);
                } else {
                    ToastUtil.longShow(mContext, apiMsg.description);
                }
                DialogUtil.dismissDeleteDeviceProgressDialog();
                break;
            // On failure the saved value, already the new state, is read and negated, which
            // restores the previous state in both preferences and the switch. For example, the
            // user turns it on, true is saved, the request fails, then false is written and the
            // box is unchecked.
            case EventConstant.APIEVENT_DEVICE_ALARM_PUSH:
                if (!apiMsg.success) {
                    boolean isMotionEnable = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + deviceID, false);
                    SharedXmlUtil.getInstance(this).write("motionDetectionjpushvip" + deviceID, !isMotionEnable);
                    amd_cb_detection_switch.setChecked(!isMotionEnable);
                }
                DialogUtil.dismissDetectionAlarmProgressDialog();
                break;
            case EventConstant.DOORBELL_CALL_SWITCH_SET_MANUAL:
                if (!apiMsg.success) {
                    boolean isDoorbellCall = SharedXmlUtil.getInstance(this).read("doorbellCall" + deviceID, true);
                    SharedXmlUtil.getInstance(this).write("doorbellCall" + deviceID, !isDoorbellCall);
                    adcs_cb_doorbell_call_switch.setChecked(!isDoorbellCall);
                }
                DialogUtil.dismissDetectionAlarmProgressDialog();
                break;
            // A successful transfer closes the screen; failure leaves it open without a message.
            case EventConstant.APIEVENT_DEVICE_TRANSFER:
                if (apiMsg.success) {
                    finish();
                }
                break;
            // On success the countdown starts, with its first tick one second later, and the
            // code-entry screen opens for this device. Until that first tick isResend is still
            // true.
            case EventConstant.APIEVENT_TRANSFER_GETVERIFICATION:
                DialogUtil.dismissProgressDialog();
                if (apiMsg.success) {
                    handler.postDelayed(runnable, 1000);
                    Intent intent = new Intent();
                    intent.putExtra("deviceID", deviceID);
                    openAct(intent, VerificationActivity.class, true);
                } else {
                    ToastUtil.shortShow(mContext, apiMsg.description);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Static main-looper handler shared with the static runnable. Message 1 removes every pending
     * callback and message, including the countdown runnable, and resets the countdown to a fresh
     * 60 with resending allowed.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)

        {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handler.removeCallbacksAndMessages(null);
                recLen = 60;
                isResend = true;
            }
        }
    };

    // 重新发送验证码的倒计时
    public static Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recLen--;
            count = recLen;
            if (recLen > 0) {
                isResend = false;
                handler.postDelayed(this, 1000);
            } else {
                recLen = 60;
                isResend = true;
            }
        }

    };

    /**
     * No result handling is needed; the screens opened from here report back through EventBus
     * events or the onResume rebuild.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Bar height is the status bar height in pixels plus MainActivity.baseTitleHeight converted
     * from dp. For example, a 24 px status bar and a 48 dp title at density 2 give 24 + 96 = 120
     * px. Nothing happens if the bar view was not injected.
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null){
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            para.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(para);
        }
    }
}
