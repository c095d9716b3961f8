/*
 * Builds and runs the per-device "more" menu. Each show() re-inflates the layout and decides which
 * rows appear: detection, share, settings and share-source. That choice rests on the device's DVR
 * type, its share, demo and quick-device flags, and the global switches in
 * BaseApplication.mCurrentSetting; the row clicks are wired afterwards. The detection checkbox
 * stores its state in SharedXmlUtil under a device-ID key and, by device kind, forwards the change
 * to AlarmPushManager or only posts a list refresh. Delete asks for confirmation, stops a voice
 * talk on the same device, then unshares, unbinds or removes a demo device. Share, settings,
 * confirmed delete and cancel dismiss the dialog.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.ConfigObjectChooseActivity;
import lanvitia.view.activity.DeviceConfigActivity;
import lanvitia.view.activity.DoorbellDetailActivity;
import lanvitia.view.activity.RealPlayActivity;
import lanvitia.view.activity.RemoteConfigActivity;
import lanvitia.view.activity.ShareDeviceActivity;
import lanvitia.view.presenter.QuickDevicePresenter;

/**
 * 更多，设置 dialog
 */
public class SettingDialog extends Dialog {
    /**
     * Used for inflation, preferences, toasts, progress dialogs and every startActivity call made
     * from the rows.
     */
    public Context mContext;
    public DeviceInfoBean device;

    public RelativeLayout viewTitle;// 标题
    public RelativeLayout viewDetection;// 移动侦测
    public RelativeLayout viewShare;// 分享
    /**
     * Like the other view fields it is null until initviews runs inside show(), so
     * initDetectionChecked only works after that.
     */
    public CheckBox viewDetectionSwitch;// 移动侦测开关
    /**
     * 设备设置
     */
    public RelativeLayout viewSetting;
    public RelativeLayout viewDelete;// 删除设备
    public RelativeLayout viewCancel;// 取消
    public TextView viewShareFrom;// 分享来源
    public View viewShareFromLine;// 分享线
    public ImageView viewSignal;//设备更新标志
	public SettingDialog settingDialog;
	
	/**
	 * firstX/firstY hold where the current title touch went down; lastX/lastY hold the previous
	 * touch point, so each move can tell whether it went down since the last event.
	 */
	public float firstX = 0, firstY = 0,lastX = 0,lastY=0;

    public SettingDialog(@NonNull Context context, DeviceInfoBean device) {
        super(context);
        this.mContext = context;
        this.device = device;
		this.settingDialog = this;
    }

    /**
     * initviews runs before super.show(), so the content view, row visibilities and listeners are
     * in place before the window appears; each show() rebuilds them from the current device state.
     */
    @Override
    public void show() {
        initviews();
        super.show();
    }

    /**
     * The listener is detached before setChecked so that restoring the saved state does not run
     * the handler and send an alarm setting; a new listener is attached afterwards for user
     * toggles.
     */
    public void initDetectionChecked(boolean isChecked) {
        viewDetectionSwitch.setOnCheckedChangeListener(null);
        viewDetectionSwitch.setChecked(isChecked);
        viewDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Non-quick devices with login type 1 and quick devices both need the network and
                // go through AlarmPushManager, differing only in which call is made; every other
                // device only updates the local flag.
                if (device.getLoginType() == 1 && !device.isQuickDevice()) {
                    if (!NetworkUtil.isConnect(mContext)) {
                        // Without a network the box is turned back and nothing is stored or sent.
                        viewDetectionSwitch.setChecked(!isChecked);
                        ToastUtil.shortShow(mContext, R.string.net_none);
                        return;
                    }
                    DialogUtil.showDetectionAlarmProgressDialog(mContext);
                    // The flag is written under the same device-ID key that initviews reads,
                    // before the request goes to AlarmPushManager.
                    SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + device.getDeviceID(), isChecked);
                    AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(device, isChecked);
                } else if (device.isQuickDevice()) {
                    if (!NetworkUtil.isConnect(mContext)) {
                        viewDetectionSwitch.setChecked(!isChecked);
                        ToastUtil.shortShow(mContext, R.string.net_none);
                        return;
                    }
                    DialogUtil.showDetectionAlarmProgressDialog(mContext);
                    SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + device.getDeviceID(), isChecked);
                    AlarmPushManager.getInstance(mContext).receiveQuickDeviceAlarmSet(device, isChecked);
                } else {
                    viewDetectionSwitch.setChecked(isChecked);
                    SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + device.getDeviceID(), isChecked);
                    // Nothing is sent out for these devices; subscribers to
                    // VIEW_REFRESH_DEVICE_LIST are told to redraw the device list.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_DEVICE_LIST, null));
                }
            }
        });

    }

    /**
     * Shows the update icon only when all five conditions hold: not shared, not a quick device,
     * login status 1, CloudUpgradeManager reports a newer version for the device or its channels,
     * and cloud update is enabled globally. INVISIBLE keeps the icon's space in the row, unlike
     * GONE.
     */
    public void initVersionSignal() {
        // 分享设备、快视频设备、离线设备不显示更新标志
        if (!device.isShare() && !device.isQuickDevice() && device.getmLoginStatus() == 1
                && CloudUpgradeManager.getInstance().isDeviceAndChannelsHasNewVersion(device) && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
            viewSignal.setVisibility(View.VISIBLE);
        } else {
            viewSignal.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Inflates the menu, finds the rows, then sets visibility in one pass. It checks DVR type -1
     * first, then shared versus own device. At each step the feature flags in
     * BaseApplication.mCurrentSetting can hide a row that the device type would allow. The signal
     * icon, the detection state and the click listeners are set only after visibility.
     */
    public void initviews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_setting, null);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Dialog顶部的标题
        setContentView(view);
        setCancelable(true);
        viewTitle = (RelativeLayout) view.findViewById(R.id.dms_rl_title);
        viewDetection = (RelativeLayout) view.findViewById(R.id.dms_rl_detection);

        viewDetectionSwitch = (CheckBox) view.findViewById(R.id.dms_cb_detection_switch);
        viewShare = (RelativeLayout) view.findViewById(R.id.dms_rl_share);
        viewSetting = (RelativeLayout) view.findViewById(R.id.dms_rl_setting);
        viewSignal = (ImageView) view.findViewById(R.id.dms_iv_signal_icon);
        viewCancel = (RelativeLayout) view.findViewById(R.id.dms_rl_cancel);
        viewDelete = (RelativeLayout) view.findViewById(R.id.dms_rl_delete);
        viewShareFrom = (TextView) view.findViewById(R.id.dms_tv_share_from);
        viewShareFromLine = view.findViewById(R.id.dms_tv_share_line);
        // For DVR type -1 only the share-source label can appear; the else branch below hides
        // detection, share and settings.
        if (device.getByDVRType() != -1) {
            if (device.isShare()) {// 分享显示分享来源
                viewShare.setVisibility(View.GONE);// 分享不显示 分享设备
                if (BaseApplication.mCurrentSetting.isNeedShare) {
                    viewShareFrom.setVisibility(View.VISIBLE);
                    viewShareFromLine.setVisibility(View.VISIBLE);
                    // The label reads the localized "come from" text, a colon, then
                    // device.getSo().
                    viewShareFrom.setText(mContext.getResources().getString(R.string.event_list_come_from) + ":" + device.getSo());
                } else {
                    viewShareFrom.setVisibility(View.GONE);
                    viewShareFromLine.setVisibility(View.GONE);
                }
                if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
                    viewSetting.setVisibility(View.VISIBLE);
                } else {
                    viewSetting.setVisibility(View.GONE);
                }

                if (device.isShareFromEZView()) {// EZView分享移动侦测隐藏
                    viewDetection.setVisibility(View.GONE);
                } else {
                    // 针对普通设备的移动侦测权限，做的一些处理
                    if (device.getShareLimitBean() != null && device.getShareLimitBean().getCh() == 0
                            && device.getShareLimitBean().hasAlarmPermission()) {
                        // Reached only when the share limit exists, its ch is 0 and it has alarm
                        // permission; the global alarm flag still decides last.
                        if (BaseApplication.mCurrentSetting.isNeedAlarm) {
                            viewDetection.setVisibility(View.VISIBLE);
                        } else {
                            viewDetection.setVisibility(View.GONE);
                        }
                    } else {
                        viewDetection.setVisibility(View.GONE);// 没有移动侦测权限,gone
                    }
                }
            } else { // 自己设备
                viewShareFrom.setVisibility(View.GONE);
                viewShareFromLine.setVisibility(View.GONE);
                // DVR type 2 and demo devices keep only delete and cancel; all three action rows
                // are hidden.
                if (device.getByDVRType() == 2 || device.isDemoDevice()) {
                    viewDetection.setVisibility(View.GONE);
                    viewShare.setVisibility(View.GONE);
                    viewSetting.setVisibility(View.GONE);
                } else {
                    // The serial must be exactly 30 characters: a null serial, or for example a
                    // 29-character one, hides detection whatever the alarm flag says.
                    if (device.getSn() == null || device.getSn().length() != 30) {
                        viewDetection.setVisibility(View.GONE);// sn不存在，或者不是30位 时。
                    } else {
                        if (BaseApplication.mCurrentSetting.isNeedAlarm) {
                            viewDetection.setVisibility(View.VISIBLE);
                        } else {
                            viewDetection.setVisibility(View.GONE);
                        }
                    }
                    if (BaseApplication.mCurrentSetting.isNeedShare) {
                        // 快视频，不显示分享
                        if (device.isQuickDevice()) {
                            viewShare.setVisibility(View.GONE);
                        } else {
                            viewShare.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewShare.setVisibility(View.GONE);
                    }
                    if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
                        viewSetting.setVisibility(View.VISIBLE);
                    } else {
                        viewSetting.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (device.isShare()) {// 分享显示分享来源
                if (BaseApplication.mCurrentSetting.isNeedShare) {
                    viewShareFrom.setVisibility(View.VISIBLE);
                    viewShareFromLine.setVisibility(View.VISIBLE);
                    viewShareFrom.setText(mContext.getResources().getString(R.string.event_list_come_from) + ":" + device.getSo());
                } else {
                    viewShareFrom.setVisibility(View.GONE);
                    viewShareFromLine.setVisibility(View.GONE);
                }
            } else {
                viewShareFrom.setVisibility(View.GONE);
                viewShareFromLine.setVisibility(View.GONE);
            }
            viewDetection.setVisibility(View.GONE);
            viewShare.setVisibility(View.GONE);
            viewSetting.setVisibility(View.GONE);
        }
        // Runs after the visibility pass and touches only the signal icon.
        initVersionSignal();
        // 移动侦测
        boolean isChecked = SharedXmlUtil.getInstance(mContext).read("motionDetectionjpushvip" + device.getDeviceID(), false);
        // The stored flag defaults to false for a device that has never been toggled, and uses the
        // same key the switch listener writes.
        initDetectionChecked(isChecked);
        // 分享
        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ShareDeviceActivity gets only the device ID, and the menu closes right after
                // starting it.
                intent.putExtra("deviceID", device.getDeviceID());
                intent.setClass(mContext, InnerUtil.parse(ShareDeviceActivity.class));
                mContext.startActivity(intent);
                dismiss();
            }
        });
        // 设备设置
        viewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When RealPlayActivity.isFastDoubleClick() reports true, the tap is dropped
                // before dismiss, so the menu stays open and no page starts.
                if (RealPlayActivity.isFastDoubleClick()) {
                    return;
                }
                if (device != null) {
                    Intent intent = new Intent();
                    intent.putExtra("deviceID", device.getDeviceID());
                    // Type 0 goes to the doorbell page or to remote config. Type 1, or type 2
                    // shared from EZView, goes to channel selection when the device has channels.
                    // Any other type goes to the native settings page.
                    if (device.getByDVRType() == 0) {
                        if (device.isDoorbell()) {
                            intent.setClass(mContext, InnerUtil.parse(DoorbellDetailActivity.class));
                        } else {
                            // Remote config receives web launch params built by DeviceListManager
                            // for this device with 0 and false, the device ID again under a second
                            // key, and entry name "1"; the type 1 branch below sends the same
                            // extras.
                            intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(device.getDeviceID(), 0, false));
                            intent.putExtra("remoteConfigDeviceID", device.getDeviceID());
                            intent.putExtra("entranceName", "1");
                            intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
                        }
                        mContext.startActivity(intent);
                    } else if (1 == device.getByDVRType()
                            || (2 == device.getByDVRType() && device.isShareFromEZView())) {
                        // 有视频通道时进入通道选择界面，否则进入远程配置界面
                        if (ChannelListManager.getInstance().getChannelInfoByDeviceID(device.getDeviceID()).size() > 0) {
                            // For example, a device with 4 known channels opens the channel
                            // chooser, while one with 0 falls through to remote config.
                            intent.setClass(mContext, InnerUtil.parse(ConfigObjectChooseActivity.class));
                        } else {
                            intent.putExtra("launchParams",
                                    DeviceListManager.getInstance().initWebLaunchParams(device.getDeviceID(), 0, false));
                            intent.putExtra("remoteConfigDeviceID", device.getDeviceID());
                            intent.putExtra("entranceName", "1");
                            intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
                        }
                        mContext.startActivity(intent);
                    } else {
                        // No web configuration for this type (not yet known, or another kind):
                        // the native settings page.
                        intent.setClass(mContext, InnerUtil.parse(DeviceConfigActivity.class));
                        mContext.startActivity(intent);
                    }
                }
                // Dismisses even when device is null and nothing was started.
                dismiss();
            }
        });
        // Only the delete row's click handler is set here. Demo devices get the demo prompt with
        // yes/no buttons; all others get the local-delete prompt with confirm/cancel.
        if (device != null && device.isDemoDevice()) {
            // 体验设备，弹出删除体验设备的提示。
            deleteDeviceDialogShow(R.string.delete_demo_tip, R.string.text_yes, R.string.text_no);
        } else {
            deleteDeviceDialogShow(R.string.dialog_delete_local_device, R.string.determine, R.string.cancel);
        }

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**解决快速上下滑动dialog无法取消问题*/
		viewTitle.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view,MotionEvent event){
				// Swipe-down to close on the title. ACTION_DOWN records the start point. Each
				// ACTION_MOVE dismisses when the finger moved down since the previous event and is
				// more than 5 px below the start. dx is only logged. Returning false leaves the
				// event to the view's normal handling.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					firstX = event.getX();
					firstY = event.getY();
					lastX = event.getX();
					lastY = event.getY();	
					LogUtil.i(true,"viewTitle, ACTION_DOWN");
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					float dx = event.getX()-firstX;
					dx = Math.abs(dx);
					float dy = event.getY()-firstY;
					LogUtil.i(true,"viewTitle, ACTION_MOVE----dx = "+dx+"----dy = "+dy);
					// For example, a touch goes down at y=100 and moves to 104, then to 107. The
					// first move gives dy=4 and keeps the dialog. The second is moving down with
					// dy=7 and dismisses. An upward move never dismisses, even far below the
					// start.
					if(event.getY()-lastY>0){
						if(dy>5){
							dismiss();
						}
					}
					// Updated after the check, so the next move compares against this point.
					lastX = event.getX();
					lastY = event.getY();
				}
				return false;
			}
		});
    }

    /**
     * 设置删除按钮，点击后弹出删除确认框。
     *
     * @param msg              弹窗提示语
     * @param confirmBtnResId  确定按钮文本
     * @param cancelBtnResId   取消按钮文本
     */
    void deleteDeviceDialogShow(int msg, int confirmBtnResId, int cancelBtnResId) {
        // The listener captures the three resource IDs, and the confirmation appears only when the
        // row is tapped.
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil
                        .showAskDialogNotitle(mContext, msg, confirmBtnResId, cancelBtnResId, new DialogUtil.OnClickDialogBtnListenner() {
                            @Override
                            public void onClickDialogBtn(int btnResId) {
                                // Any other button value does nothing here, so this menu stays
                                // open.
                                if (btnResId == 1) {// 确定按钮
                                    // Deletion is started before this menu is dismissed.
                                    deviceDelete(device);
                                    dismiss();
                                }
                            }
                        },false);
            }
        });
    }

    /**
     * 删除设备
     */
    public void deviceDelete(DeviceInfoBean tmpBean) {
        // The progress dialog opens first. The demo path and the missing-share-limit path close it
        // here; the other paths leave it open.
        DialogUtil.showDeleteDeviceProgressDialog(mContext);
        /**视频对讲操作*/
        if (PCMUtil.mVoiceComHandle != -1L) {
            if (RealPlayActivity.voiceDevId != null && RealPlayActivity.voiceDevId.equals(tmpBean.getDeviceID())) {
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.EVENT_STOP_VOICE_TALK, null));
            }
        }
        if (tmpBean.isShare()) {// 分享设备
            if (tmpBean.isShareFromEZView()) {
                DialogUtil.showDeleteDeviceProgressDialog(mContext);
                CloudDeviceUtil.cancelEquipmentShared(mContext, tmpBean);
            } else if (tmpBean.getShareLimitBean() != null) {
                DialogUtil.showDeleteDeviceProgressDialog(mContext);
                CloudDeviceUtil.cancelEquipmentShared(mContext, tmpBean);
            } else {
                ToastUtil.shortShow(mContext, R.string.err_code_false);
                DialogUtil.dismissDeleteDeviceProgressDialog();
            }
        } else {// 自己设备
            if (tmpBean.isDemoDevice()) {
                // 删除体验设备
                DeviceListManager.getInstance().deleteDemoDevice(tmpBean, mContext);
                // The progress dialog is closed right after deleteDemoDevice returns.
                DialogUtil.dismissDeleteDeviceProgressDialog();
			} else if(tmpBean.isQuickDevice()) {
                // 解绑快视频设备
                QuickDevicePresenter presenter = new QuickDevicePresenter(CustomApplication.getInstance());
                // Quick devices are unbound through QuickDevicePresenter, which is built on the
                // application instance rather than mContext.
                presenter.cancelBindingQuickDev(tmpBean);
            } else {// 解绑设备
                DialogUtil.showDeleteDeviceProgressDialog(mContext);
                CloudDeviceUtil.cancelEquipmentBind(mContext, tmpBean);
            }
        }
    }

}
