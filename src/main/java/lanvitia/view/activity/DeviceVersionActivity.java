/*
 * Shows a device's or one channel's current and newest firmware versions, starts a cloud upgrade
 * on request, and follows its progress until it ends. main runs after view injection. It resolves
 * the device, the optional channel and the upgrade info bean from the intent extras, then initView
 * fills in the screen. onResume calls beginQuery, which posts a self-repeating runnable on a
 * main-looper Handler. That runnable starts background status queries, and their callbacks write
 * status and progress into cloudUpgradeInfoBean. notifyIPCDataSetChanged or notifyDataSetChanged
 * then turns that status code into layout visibility, and they stop the loop on end states.
 * onPause and onDestroy remove the runnables, and nvrOverTime ends a whole-NVR upgrade on screen
 * after a fixed delay.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.IPCUpdateStatus;
import lanvitia.model.bean.lapi.UpgradeStatus;
import lanvitia.model.bean.lapi.UpgradeStatusList;
import lanvitia.model.bean.lapi.UpgradeStatusesList;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.asynclapi.LAPIResponse;
import lanvitia.operation.constant.PublicConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 当前版本,最新版本页面
 */
@EActivity(R.layout.activity_device_version)
public class DeviceVersionActivity extends BaseActivity implements PublicConstant {
    /**
     * Title bar container; initBaseTitle stretches its height to include the status bar.
     */
    @ViewById(R.id.adv_rl_top_bar)
    RelativeLayout mBaseTitle;
    //当前版本值
    @ViewById(R.id.adv_rl_current_version_value)
    TextView tvCurrentVersion;
    //当前版本布局
    @ViewById(R.id.adv_rl_current_version)
    View currentVerLayout;
    // 最新版本值
    @ViewById(R.id.adv_rl_newest_version_value)
    TextView tvLatestVersion;
    // 升级信息描述内容
    @ViewById(R.id.adv_tv_version_info)
    TextView tvNewVersionInfo;
    // 升级信息描述内容所在的布局
    @ViewById(R.id.adv_rl_version_info)
    RelativeLayout rlNewVersionInfo;
    //最新版本布局
    @ViewById(R.id.adv_rl_newest_version_container)
    View latestVersion;
    // 升级进度布局
    @ViewById(R.id.adv_rl_progress_status)
    View progressLayout;
    // 升级进度值
    @ViewById(R.id.adv_tv_progress_value)
    TextView tvProgressValue;
    // 升级状态
    @ViewById(R.id.adv_tv_upgrade_status)
    TextView tvUpgradeStatus;
    // 无升级
    @ViewById(R.id.adv_tv_version_status)
    TextView tvVersionStatus;
    // 升级按钮布局
    @ViewById(R.id.adv_rl_upgrade)
    View upgradeLayout;
    // 设备名称
    @ViewById(R.id.adv_tv_title_name)
    TextView tvDeviceName;
    //progress icon
    @ViewById(R.id.adv_iv_progress_icon)
    ImageView adv_iv_progress_icon;

    /**
     * Upgrade state this screen renders and mutates. main picks it from the channel, from the
     * device, from the first channel of a limited share, or as a fresh bean; it may stay null for
     * a share with no limit bean. Background callbacks write it and UI-thread methods read it.
     */
    private CloudUpgradeInfoBean cloudUpgradeInfoBean;
    /**
     * Set only in single-channel mode (channelIndex not 0); otherwise left null.
     */
    private ChannelInfoBean mChannel;
    /**
     * Polling loop for a single-device (type 0) upgrade; the lambda reposts itself, so it runs
     * until removed from mHandler.
     */
    private Runnable mRunnableUpdateProgressIPC;
    /**
     * Polling loop for a single-channel upgrade; it also reposts itself and must be removed to
     * stop.
     */
    private Runnable mRunnableUpdateProgressChannel;
    private DeviceInfoBean deviceInfoBean;
    /**
     * From the "chlIndex" extra; 0 means the whole device, any other value selects one channel of
     * deviceID.
     */
    private int channelIndex;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String deviceID;

    /**
     * Required by the base class; this screen needs no extra context setup.
     */
    @Override
    public void setSubClassContext() {
    }

    /**
     * Runs on a background thread; asks for the channels' upgrade statuses and hands the reply to
     * channelUpgradeStatusCallBack.
     */
    @Background
    void queueUpdateStatusChannel() {
        // Stays 0 when no channel is selected, so the query then covers the device as a whole.
        int chlIndex = 0;
        if (mChannel != null) {
            chlIndex = mChannel.getVideoChlDetailInfoBean().getDwChlIndex();
        }
        CloudUpgradeManager.getInstance().queryChannelsUpgradeStatuses(deviceInfoBean, chlIndex,
                channelUpgradeStatusCallBack);
    }

    /**
     * Runs on a background thread; the reply reaches ipcUpgradeStatusCallBack, which updates
     * cloudUpgradeInfoBean for the next UI refresh.
     */
    @Background
    void queueUpdateStatusIPC() {
        //query ipc status
        CloudUpgradeManager.getInstance().queryIPCUpgradeStatus(deviceInfoBean, ipcUpgradeStatusCallBack);
    }

    /**
     * Runs once the injected views exist, so initView can safely touch them; onResume's beginQuery
     * depends on deviceInfoBean resolved here.
     */
    @AfterViews
    void main() {
        // The spinner animation starts on the progress icon at once; whether it is seen depends on
        // progressLayout's visibility.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.upgrade_loading);
        if (animation != null) {
            adv_iv_progress_icon.startAnimation(animation);
        }
        Intent intent = getIntent();
        deviceID = intent.getStringExtra("deviceID");
        // A missing extra yields 0, which selects whole-device mode.
        channelIndex = getIntent().getIntExtra("chlIndex", 0);
        deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        // Devices missing from the local list are looked up again among cloud devices using the
        // same ID.
        if (deviceInfoBean == null) {
            deviceInfoBean = DeviceListManager.getInstance().getSingleCloudDeviceByDeviceID(deviceID, mContext);
        }
        // Single-channel mode reads the upgrade bean from the channel found by device ID and
        // channel index.
        if (channelIndex != 0) {
            //单通道升级
            mChannel = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelIndex);
            cloudUpgradeInfoBean =
                    mChannel.getCloudUpgradeInfoBean();
        } else {
            // Shared devices pick their upgrade bean by kind of share; non-shared devices use
            // their own bean.
            if (deviceInfoBean.isShare()) {
                // For shares with this flag set, the device's own bean is used directly.
                if (deviceInfoBean.isShareFromEZView()) {
                    cloudUpgradeInfoBean = deviceInfoBean.getCloudUpgradeInfoBean();
                } else {
                    // When the share has no limit bean, cloudUpgradeInfoBean stays null and
                    // initView stops after the name and thumbnails.
                    if (deviceInfoBean.getShareLimitBean() != null) {
                        // A limit channel value of 0 uses the device bean. Any other value uses
                        // the first channel's bean, or a new empty bean if the device has no
                        // channels.
                        if (deviceInfoBean.getShareLimitBean().getCh() == 0) {
                            cloudUpgradeInfoBean = deviceInfoBean.getCloudUpgradeInfoBean();
                        } else {
                            List<ChannelInfoBean> channelInfos =
                                    ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
                            if (channelInfos.size() > 0) {
                                cloudUpgradeInfoBean = channelInfos.get(0).getCloudUpgradeInfoBean();
                            } else {
                                cloudUpgradeInfoBean = new CloudUpgradeInfoBean();
                            }
                        }
                    }
                }
            } else {
                cloudUpgradeInfoBean = deviceInfoBean.getCloudUpgradeInfoBean();
            }
        }
        // Fills the views from the state chosen above.
        initView();
    }

    /**
     * 初始化所有控件值
     */
    private void initView() {
        // Whole-device mode: the title and thumbnails come from the device and its channels, and
        // the layout depends on the device type.
        if (channelIndex == 0) {
            tvDeviceName.setText(deviceInfoBean.getN2());
            //nvr
            if (deviceInfoBean.getByDVRType() == 1) {
                adv_rl_single_photo.setVisibility(View.GONE);
                adv_rl_photos.setVisibility(View.VISIBLE);
                List<ChannelInfoBean> channelInfos = ChannelListManager.getInstance()
                        .getChannelInfoByDeviceID(deviceID);
                // Only the first four channels are drawn. With fewer, the empty slots get
                // placeholders; for example, 2 channels fill slots 1 and 2, and slots 3 and 4 get
                // null, which shows the placeholder icon.
                if (channelInfos.size() >= 4) {
                    for (int i = 1; i <= 4; i++) {
                        loadImage(channelInfos.get(i - 1), i);
                    }
                } else {
                    for (int i = 1; i <= 4; i++) {
                        if (i <= channelInfos.size()) {
                            loadImage(channelInfos.get(i - 1), i);
                        } else {
                            loadImage(null, i);
                        }
                    }
                }
            } else if (deviceInfoBean.getByDVRType() == 0) {
                adv_rl_single_photo.setVisibility(View.VISIBLE);
                adv_rl_photos.setVisibility(View.GONE);
                //ipc


                List<ChannelInfoBean> ipcChannels = ChannelListManager.getInstance()
                        .getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
                // Stays empty when the device has no channels; the file check below then chooses
                // between cached thumbnail and placeholder.
                String url = "";
                if (ipcChannels.size() > 0) {
                    ChannelInfoBean channelInfoBean = ipcChannels.get(0);
                    // Thumbnails are cached as <internal thumbnail dir>/<channel index>.jpg; for
                    // example, channel 3 reads ".../3.jpg".
                    url = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID()) + File.separator +
                            channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
                }

                File file = new File(url);

                // Only an existing cached file is loaded; otherwise the placeholder drawable is
                // shown.
                if (file.exists()) {
                    PicassoUtil.getInstance().showChannelThumbnail(adv_iv_single_channel_thumbnail, url);
                } else {
                    PicassoUtil.getInstance().showLocalResource(adv_iv_single_channel_thumbnail, R.drawable
                            .bg_channel_placeholder);

                }
            }
        } else {
            //通道
            tvDeviceName.setText(mChannel.getVideoChlDetailInfoBean().getSzChlName());
            adv_rl_single_photo.setVisibility(View.VISIBLE);
            adv_rl_photos.setVisibility(View.GONE);
            String url = SDCardUtil.getInternalThumbnailPath(mChannel.getDeviceID()) + File.separator +
                    mChannel.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            File file = new File(url);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnail(adv_iv_single_channel_thumbnail, url);
            } else {
                PicassoUtil.getInstance().showLocalResource(adv_iv_single_channel_thumbnail, R.drawable
                        .bg_channel_placeholder);
            }
        }
        // Without upgrade info, the version and upgrade views keep their layout defaults.
        if (cloudUpgradeInfoBean == null) {
            return;
        }
        // 当前版本信息
        if (TextUtils.isEmpty(cloudUpgradeInfoBean.getCurrentVersion())) {
            currentVerLayout.setVisibility(View.GONE);
        } else {
            currentVerLayout.setVisibility(View.VISIBLE);
            tvCurrentVersion.setText(cloudUpgradeInfoBean.getCurrentVersion());
        }
        // 最新版本信息
        if (!cloudUpgradeInfoBean.isHasNewVersion()) {
            latestVersion.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            tvVersionStatus.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            rlNewVersionInfo.setVisibility(View.GONE);
        } else {
            latestVersion.setVisibility(View.VISIBLE);
            tvLatestVersion.setText(cloudUpgradeInfoBean.getNewVersion());
            // Shared devices never get the upgrade button, even when a newer version exists.
            if (deviceInfoBean.isShare()) {
                upgradeLayout.setVisibility(View.GONE);
            } else {
                upgradeLayout.setVisibility(View.VISIBLE);
            }
            tvVersionStatus.setVisibility(View.GONE);
            if (TextUtils.isEmpty(cloudUpgradeInfoBean.getDescription())) {
                rlNewVersionInfo.setVisibility(View.GONE);
            } else {
                rlNewVersionInfo.setVisibility(View.VISIBLE);
                tvNewVersionInfo.setText(cloudUpgradeInfoBean.getDescription());
            }
            // Progress text resets to 0 each time the view is rebuilt with a pending version.
            tvProgressValue.setText("0");
        }

        if (TextUtils.isEmpty(cloudUpgradeInfoBean.getCurrentVersion())) {
            currentVerLayout.setVisibility(View.GONE);
        } else {
            currentVerLayout.setVisibility(View.VISIBLE);
            tvCurrentVersion.setText(cloudUpgradeInfoBean.getCurrentVersion());
        }
    }

    /**
     * Injected by field name, so each name must match a view id in the layout.
     */
    @ViewById
    ImageView adv_iv_single_channel_thumbnail, vct_iv_channel_icon_one, vct_iv_channel_icon_two,
            vct_iv_channel_icon_three, vct_iv_channel_icon_four, vct_iv_channel_thumbnail_one,
            vct_iv_channel_thumbnail_two, vct_iv_channel_thumbnail_three, vct_iv_channel_thumbnail_four;

    @ViewById
    RelativeLayout adv_rl_photos, adv_rl_single_photo;

    /**
     * Maps grid slot 1 to 4 onto its icon and thumbnail views; any other position draws nothing.
     */
    private void loadImage(ChannelInfoBean channelInfoBean, int position) {
        switch (position) {
            case 1:
                loadImage(channelInfoBean, vct_iv_channel_icon_one, vct_iv_channel_thumbnail_one);
                break;
            case 2:
                loadImage(channelInfoBean, vct_iv_channel_icon_two, vct_iv_channel_thumbnail_two);
                break;
            case 3:
                loadImage(channelInfoBean, vct_iv_channel_icon_three, vct_iv_channel_thumbnail_three);
                break;
            case 4:
                loadImage(channelInfoBean, vct_iv_channel_icon_four, vct_iv_channel_thumbnail_four);
                break;
        }
    }

    /**
     * A real channel hides the overlay icon and shows its cached thumbnail or the placeholder. A
     * null channel shows the NVR placeholder icon over the placeholder background.
     */
    private void loadImage(ChannelInfoBean channelInfoBean, ImageView iLBtn, ImageView thumbnail) {
        if (channelInfoBean != null) {
            iLBtn.setVisibility(View.GONE);
            String url = SDCardUtil.getInternalThumbnailPath(channelInfoBean.getDeviceID()) + File.separator +
                    channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            File file = new File(url);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnail(thumbnail, url);
            } else {
                PicassoUtil.getInstance().showLocalResource(thumbnail, R.drawable.bg_channel_placeholder);
            }
        } else {
            iLBtn.setVisibility(View.VISIBLE);
            iLBtn.setImageResource(R.drawable.nvr_channel_placeholder);
            PicassoUtil.getInstance().showLocalResource(thumbnail, R.drawable.bg_channel_placeholder);
        }
    }

    /**
     * Checks connectivity and login before asking for confirmation; each failed check shows a
     * toast and starts nothing.
     */
    @Click(R.id.adv_rl_upgrade)
    void clickUpgrade() {
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
            return;
        }
        // Re-reads the device from the local list; a device found only in the cloud list skips the
        // login check.
        DeviceInfoBean deviceInfoBeanByDeviceID =
                DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBeanByDeviceID != null) {
            // Any login status other than 1 blocks the upgrade.
            if (deviceInfoBeanByDeviceID.getmLoginStatus() != 1) {//未登录
                ToastUtil.longShow(this, R.string.play_back_not_found_device);
                return;
            }
        }

        DialogUtil.showAskDialogUpgrade(this, getString(R.string.cloud_upgrade_prepare), getString(R.string
                        .cloud_upgrade_prepare_tip),
                getString(R.string.sure), getString(R.string.confirm_delete_no),
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int whichBtn) {
                        // Only button index 1 starts the upgrade; any other choice just closes the
                        // dialog.
                        if (1 == whichBtn) {
                            // Progress shows at once, before the background request answers.
                            progressLayout.setVisibility(View.VISIBLE);//显示升级进度条
                            // Chooses the upgrade path: a selected channel, a type 0 device on its
                            // own, or any other type as a whole NVR.
                            if (channelIndex != 0) {//单通道升级
                                updateChannelVersion();
                            } else {
                                if (deviceInfoBean.getByDVRType() == 0) {
                                    updateIPCVersion();
                                } else {
                                    LogUtil.i(true, "NVR UPGRADE");
                                    updateNVRVersion();
                                }
                            }
                        }
                    }
                }, false);
    }

    /**
     * Polling restarts on each resume and pairs with its removal in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        beginQuery();
    }

    /**
     * Removes both loops so no runnable touches views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRunnableUpdateProgressIPC != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
        }
        if (mRunnableUpdateProgressChannel != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
        }
    }

    /**
     * Stops polling while the screen is hidden. A query already running in the background can
     * still deliver its callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRunnableUpdateProgressIPC != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
        }
        if (mRunnableUpdateProgressChannel != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
        }
    }

    /**
     * start query status
     */
    public void beginQuery() {
        LogUtil.i(true);
        // Type 0 devices always take the IPC loop, whatever channelIndex is. A whole-NVR screen
        // (other type, channelIndex 0) starts no loop here.
        if (deviceInfoBean.getByDVRType() == 0) {
            // Renders the last known status at once, without waiting for the first query.
            notifyIPCDataSetChanged();
            if (mRunnableUpdateProgressIPC != null) {
                // Removing the old runnable before replacing it keeps repeated calls from stacking
                // parallel loops.
                mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
            }
            // The IPC loop refreshes the UI right after queuing a query, so each pass shows the
            // state stored by the previous reply.
            mRunnableUpdateProgressIPC = () -> {
                queueUpdateStatusIPC();
                notifyIPCDataSetChanged();
                mHandler.postDelayed(mRunnableUpdateProgressIPC, 3000L);
            };
            // The first pass runs after 100 ms and then every 3000 ms; for example, passes run at
            // about 0.1 s, 3.1 s and 6.1 s.
            mHandler.postDelayed(mRunnableUpdateProgressIPC, 100);
        } else if (channelIndex != 0) {
            notifyDataSetChanged();
            if (mRunnableUpdateProgressChannel != null) {
                mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
            }
            // The channel loop only queries; the screen updates when channelUpgradeStatusCallBack
            // calls notifyDataSetChanged.
            mRunnableUpdateProgressChannel = () -> {
                queueUpdateStatusChannel();
                mHandler.postDelayed(mRunnableUpdateProgressChannel, 3000L);
            };
            mHandler.postDelayed(mRunnableUpdateProgressChannel, 100);
        }
    }

    @Click(R.id.cn_btn_back)
    public void clickBackToConfg() {
        this.finish();
    }

    /**
     * update channel version
     */
    @Background
    void updateChannelVersion() {
        CloudUpgradeManager.getInstance().updateChannelVersion(deviceInfoBean,
                mChannel.getVideoChlDetailInfoBean().getDwChlIndex(), channelUpgradeCallBack);
    }

    /**
     * Runs on a background thread; the result arrives in ipcUpgradeCallBack, which starts the
     * status loop.
     */
    @Background
    void updateIPCVersion() {
        CloudUpgradeManager.getInstance().updateIPCVersion(deviceInfoBean, ipcUpgradeCallBack);
    }

    /**
     * while update all channels,we use device update method.
     */
    @Background
    void updateNVRVersion() {
        if (deviceInfoBean.getMediaProtocol() == 0) {
            // Status 4 is written before the request so that notifyDataSetChanged shows 90 right
            // away.
            deviceInfoBean.getCloudUpgradeInfoBean().setUpdateStatus(4);
            deviceInfoBean.getCloudUpgradeInfoBean().setChecked(false);
            notifyDataSetChanged();
            // A result of 0 means the request was accepted. 702 shows the "upgrade in progress,
            // please wait" tip, and every other code shows the device-not-found toast.
            int iResult = DeviceListManager.getInstance().upGradeDevice(deviceInfoBean);
            if (iResult != 0) {
                LogUtil.i(true, "NVR update fail " + iResult);
                if (iResult == 702) {
                    toastInUIThread(this, //设备正在升级中，请耐心等待
                            getString(R.string.device_manager_upgrade_wait_tip));
                } else {
                    toastInUIThread(this, getString(R.string.play_back_not_found_device)); 	//找不到设备
                }
                // On failure the button comes back and the status goes back to 0.
                setVisibility(progressLayout, View.INVISIBLE);
                setVisibility(upgradeLayout, View.VISIBLE);
                deviceInfoBean.getCloudUpgradeInfoBean().setUpdateStatus(0);
                notifyDataSetChanged();
            } else {
                LogUtil.i(true, "NVR updating");
                // No status loop runs for a whole NVR, so the screen relies on this delayed
                // timeout to finish the upgrade.
                nvrOverTime();
            }
        } else if (deviceInfoBean.getMediaProtocol() == 1) {
            CloudUpgradeManager.getInstance().updateChannelVersion(deviceInfoBean, 0, channelUpgradeCallBack);
            // The timeout starts without waiting for channelUpgradeCallBack.
            nvrOverTime();
        }
    }

    /**
     * On success, marks status 1 (shown as 10%) and calls beginQuery, which loops only in
     * single-channel mode. On failure it only logs, and the progress shown by clickUpgrade stays
     * as it was.
     */
    public LAPIAsyncTaskCallBack channelUpgradeCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            setVisibility(progressLayout, View.VISIBLE);
            setVisibility(upgradeLayout, View.GONE);
            cloudUpgradeInfoBean.setUpdateStatus(1);
            beginQuery();
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.e(true, "lapi fail " + errorCode);
        }
    };

    /**
     * Parses a channel status reply and copies the matching channel's percent and status into
     * cloudUpgradeInfoBean, then refreshes. Any exception, including a reply without a response
     * body, is only logged.
     */
    private LAPIAsyncTaskCallBack channelUpgradeStatusCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                // A data field equal to the string "null" means there is nothing to apply, so the
                // screen is left as is.
                if (response.getResponse().getData().equals("null")) {
                    return;
                }
                // Data is serialized back to JSON so it can be parsed into one of two list shapes.
                String json = gson.toJson(response.getResponse().getData());
                List<UpgradeStatus> channelStatus;
                // The plural key is tested first because "UpgradeStatuses" also contains
                // "UpgradeStatus"; testing the singular key first would send both shapes to the
                // singular parser.
                if (json.contains("UpgradeStatuses")) {
                    UpgradeStatusesList upgradeStatusesList = gson.fromJson(json, new TypeToken<UpgradeStatusesList>
                            () {
                    }.getType());
                    channelStatus = upgradeStatusesList.getUpgradeStatuses();
                } else {
                    UpgradeStatusList upgradeStatusList = gson.fromJson(json, new TypeToken<UpgradeStatusList>() {
                    }.getType());
                    channelStatus = upgradeStatusList.getUpgradeStatus();
                }

                if (channelStatus != null) {
                    for (int i = 0; i < channelStatus.size(); i++) {
                        UpgradeStatus upgradeStatus = channelStatus.get(i);
                        // Without a selected channel there is nothing to match, and the method
                        // returns without refreshing.
                        if (mChannel == null) {
                            return;
                        }
                        // Entries are matched by ID against the channel index; if several match,
                        // the last one wins.
                        if (upgradeStatus.getID() == mChannel.getVideoChlDetailInfoBean().getDwChlIndex()) {
                            cloudUpgradeInfoBean.setProgress(upgradeStatus.getPercent());
                            cloudUpgradeInfoBean.setUpdateStatus(upgradeStatus.getStatus());
                            LogUtil.e(true, "channelUpgradeStatusCallBack status:" + upgradeStatus.getStatus()
                                    + " percent:" + upgradeStatus.getPercent());
                        }
                    }
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.e(true, "lapi fail " + errorCode);
        }
    };

    /**
     * After the device accepts the upgrade, sets status 4 on the device's bean, redraws through
     * initView on the UI thread, and starts polling with beginQuery.
     */
    private LAPIAsyncTaskCallBack ipcUpgradeCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                LogUtil.i(true);
                deviceInfoBean.getCloudUpgradeInfoBean().setUpdateStatus(4);
                notifyIPCDataSetChanged();
                runOnUiThread(DeviceVersionActivity.this::initView);
                beginQuery();
            } catch (Exception e) {
                LogUtil.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.e(true, "lapi fail " + errorCode);

        }
    };

    /**
     * Handles each IPC status reply. The status comes from the reply, but the percent comes from
     * CloudUpgradeManager's per-device progress map.
     */
    private LAPIAsyncTaskCallBack ipcUpgradeStatusCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                LogUtil.i(true, result + ":: CloudUpgrade");
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                // Only response status code 0 is parsed; any other code re-renders the state
                // already stored.
                if (response.getResponse().getStatusCode() == 0) {
                    if (response.getResponse().getData().equals("null")) {
                        return;
                    }
                    String json = gson.toJson(response.getResponse().getData());
                    int status = -1;
                    IPCUpdateStatus ipcUpdateStatus;
                    // No map entry for this device means 99 is shown as the percent.
                    Integer nMsgProgress = CloudUpgradeManager.getInstance().getUpgradeInfoMap().get(
                            deviceInfoBean.getDeviceID());
                    if (nMsgProgress == null) {
                        nMsgProgress = 99;
                    }
                    if (json != null) {
                        // A reply without a "Status" key is treated as status 4, which keeps the
                        // updating display.
                        if (json.contains("Status")) {
                            ipcUpdateStatus = gson.fromJson(json, new TypeToken<IPCUpdateStatus>() {
                            }.getType());
                            status = ipcUpdateStatus.getStatus();
                            ipcUpdateStatus.setPercent(nMsgProgress);
                        } else {
                            status = 4;
                        }
                    }

                    Log.e("ipcUpgradeStatus", "status:" + status);
                    // Status 8 is handled specially only on its first arrival. If the stored
                    // status is already 8, the else branch stores it again. If the stored status
                    // is -1, nothing is stored.
                    if (status == 8 && cloudUpgradeInfoBean.getUpdateStatus() != 8) {
                        LogUtil.w(true, "upgrade old state:" + cloudUpgradeInfoBean.getUpdateStatus()
                                + " new state:" + status);
                        if (cloudUpgradeInfoBean.getUpdateStatus() != -1) {
                            Log.i("ipcUpgradeStatus", "upgrade old state:" + cloudUpgradeInfoBean.getUpdateStatus() +
                                    " new state:" + status);
                            // On completion, the new version becomes the current one, the
                            // pending-version flag clears, status 8 is stored, a success toast is
                            // shown and the screen is rebuilt.
                            setVisibility(progressLayout, View.INVISIBLE);
                            setVisibility(upgradeLayout, View.GONE);
                            if (cloudUpgradeInfoBean != null) {
                                cloudUpgradeInfoBean.setHasNewVersion(false);
                                if (!TextUtils.isEmpty(cloudUpgradeInfoBean.getNewVersion())) {
                                    cloudUpgradeInfoBean.setCurrentVersion(cloudUpgradeInfoBean.getNewVersion());
                                }
                                cloudUpgradeInfoBean.setUpdateStatus(8);
                            }
                            String upgradeResult = deviceInfoBean.getN2() + getString(R.string
                                    .upgrade_result_successfully);
                            //show upgrade message
                            toastInUIThread(DeviceVersionActivity.this, upgradeResult);
                            runOnUiThread(DeviceVersionActivity.this::initView);
                        }
                    } else {
                        // Any other status is stored with the mapped percent, and the screen is
                        // refreshed through the IPC renderer.
                        cloudUpgradeInfoBean.setProgress(nMsgProgress);
                        cloudUpgradeInfoBean.setUpdateStatus(status);
                        notifyIPCDataSetChanged();
                    }
                    LogUtil.i(true, "status:" + status);
                } else {
                    LogUtil.e(true, "get status error " + response.getResponse().getStatusCode());
                    notifyIPCDataSetChanged();
                }
            } catch (Exception e) {
                LogUtil.e(true, "parse json error");
            }
        }

        // A failed query still redraws from the stored state, so the screen keeps its last known
        // progress.
        @Override
        public void onFailure(int errorCode) {
            LogUtil.e(true, "lapi fail:" + errorCode);
            notifyIPCDataSetChanged();
        }
    };

    /**
     * Renders IPC upgrade status on the UI thread; a null bean leaves the screen unchanged.
     */
    @UiThread
    void notifyIPCDataSetChanged() {
        if (cloudUpgradeInfoBean == null) {
            return;
        }
        Log.e("notifyIPCDataSetChanged", "notifyIPCDataSetChanged:" + cloudUpgradeInfoBean.getUpdateStatus());
        // Statuses 5, 6, 7, 10 and 11 are end states: each stops the IPC loop, shows the button,
        // clears the device's progress-map entry and shows its toast. Status 8 hides both views
        // and clears the entry.
        switch (cloudUpgradeInfoBean.getUpdateStatus()) {
            case 6:
                //already last version
                if (mRunnableUpdateProgressIPC != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());

                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_ALREADY_LAST_VERSION));
                break;
            case 5:
                //update error
                if (mRunnableUpdateProgressIPC != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_UPDATE_ERROR));
                break;
            case 7:
                //have new version
                if (mRunnableUpdateProgressIPC != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_HAVE_NEW_VERSION));
                break;
            case 8:
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());
                tvProgressValue.setText("0");
                break;
            // Statuses 0 to 4, 9 and 12 count as in progress; the percent comes from the progress
            // map, or 99 when there is none.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 12:
                //updating
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                Integer nMsgProgress = CloudUpgradeManager.getInstance().getUpgradeInfoMap().get(
                        deviceInfoBean.getDeviceID());
                if (nMsgProgress != null) {
                    tvProgressValue.setText(nMsgProgress + "");
                    LogUtil.e(true, "cjf", "progress:" + nMsgProgress);
                } else {
                    tvProgressValue.setText("99");
                }
                break;
            case 10:
                if (mRunnableUpdateProgressIPC != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_VERSION_NOT_MATCH));
                break;
            case 11:
                if (mRunnableUpdateProgressIPC != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                CloudUpgradeManager.getInstance().getUpgradeInfoMap().remove(deviceInfoBean.getDeviceID());
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR));
                break;
            // Any unlisted code, such as -1, rebuilds the whole screen from cloudUpgradeInfoBean.
            default:
                initView();
                break;
        }
    }

    /**
     * Renders channel and NVR upgrade status. Statuses 1 to 4 show fixed percentages (10, 30, 60,
     * 90), not the percent stored by the status callback.
     */
    @UiThread
    void notifyDataSetChanged() {
        Log.e("notifyNVRDataSetChanged", "notifyDataSetChanged:" + cloudUpgradeInfoBean.getUpdateStatus());
        // 0 rebuilds the screen. This is how nvrOverTime and a completed upgrade fall back to the
        // plain version view.
        switch (cloudUpgradeInfoBean.getUpdateStatus()) {
            case 0:
                initView();
                break;
            case 1:
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                tvProgressValue.setText("10");
                break;
            case 2:
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                tvProgressValue.setText("30");
                break;
            case 3:
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                tvProgressValue.setText("60");
                break;
            case 4:
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                tvProgressValue.setText("90");
                break;
            // Completion stops the channel loop, makes the new version current and resets status
            // to 0. The toast joins the device name and the channel name with "@".
            case 8:
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATE_COMPLETE));
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                if (!TextUtils.isEmpty(cloudUpgradeInfoBean.getNewVersion())) {
                    cloudUpgradeInfoBean.setCurrentVersion(cloudUpgradeInfoBean.getNewVersion());
                }
                cloudUpgradeInfoBean.setHasNewVersion(false);
                cloudUpgradeInfoBean.setUpdateStatus(0);
                toastInUIThread(DeviceVersionActivity.this, deviceInfoBean.getN2() + "@" + mChannel
                        .getVideoChlDetailInfoBean().getSzChlName() + getString(R.string
                        .upgrade_result_successfully));
                initView();
                break;
            // 9 shows both the progress area and the button, with the "updating" text and progress
            // 0.
            case 9:
                progressLayout.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATING));
                tvProgressValue.setText("0");
                break;
            // 5, 7, 10 and 11 stop the channel loop, bring the button back and show their toasts;
            // unlike the IPC renderer, they leave the progress map untouched.
            case 5:
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_UPDATE_ERROR));
                break;
            // 6 clears the pending version, copies the new version into current and rebuilds the
            // screen.
            case 6:
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                cloudUpgradeInfoBean.setHasNewVersion(false);
                if (!TextUtils.isEmpty(cloudUpgradeInfoBean.getNewVersion())) {
                    cloudUpgradeInfoBean.setCurrentVersion(cloudUpgradeInfoBean.getNewVersion());
                }
                initView();
                break;
            case 7:
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_HAVE_NEW_VERSION));
                break;
            case 10:
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_VERSION_NOT_MATCH));
                break;
            case 11:
                if (mRunnableUpdateProgressChannel != null) {
                    mHandler.removeCallbacks(mRunnableUpdateProgressChannel);
                }
                progressLayout.setVisibility(View.INVISIBLE);
                upgradeLayout.setVisibility(View.VISIBLE);
                ToastUtil.longShow(this, getString(R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR));
                break;
            default:
                initView();
                break;
        }
    }

    /**
     * Runs on a background thread 120000 ms (2 minutes) after each call. It assumes the NVR
     * upgrade is done: the device's new version becomes current, status 0 is set, and
     * notifyDataSetChanged rebuilds the screen without the upgrade button.
     */
    @Background(delay = 120000)
    void nvrOverTime() {
        LogUtil.i(true);
        if (cloudUpgradeInfoBean != null) {
            cloudUpgradeInfoBean.setHasNewVersion(false);
            cloudUpgradeInfoBean.setCurrentVersion(deviceInfoBean.getCloudUpgradeInfoBean().getNewVersion());
            cloudUpgradeInfoBean.setChecked(false);
            cloudUpgradeInfoBean.setUpdateStatus(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Lets background methods and callbacks show toasts by moving the call onto the UI thread.
     */
    @UiThread
    void toastInUIThread(Context context, String msg) {
        ToastUtil.longShow(context, msg);
    }

    /**
     * Sets the upgrade status label on the UI thread, so background callers can use it.
     */
    @UiThread
    public void updateText(String str) {
        tvUpgradeStatus.setText(str);
    }

    /**
     * Changes a view's visibility on the UI thread; background upgrade code uses it for the
     * progress and button layouts.
     */
    @UiThread
    void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * No activity results are expected on this screen.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * API messages from the event bus are not used here.
     */
    @Override
    public void onEventMainThread(APIMessageBean eventMessage) {

    }

    /**
     * General event bus messages are not used here.
     */
    @Override
    public void onEventMainThread(BaseMessageBean bean) {

    }

    /**
     * Title height is the status bar height plus MainActivity.baseTitleHeight in dp converted to
     * pixels. For example, a 72 px status bar plus 48 dp at density 3 gives 72 + 144 = 216 px.
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity
                    .baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }
}
