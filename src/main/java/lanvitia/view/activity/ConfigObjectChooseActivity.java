/*
 * Screen that shows one device's name, up to four channel thumbnails and a list of its channels,
 * and opens remote configuration for the device or a chosen channel. main creates the channel list
 * and reads the device id from the launch intent. onResume then rebuilds everything through
 * initViewAndData, which looks up the device and channels and calls refreshUI to fill the four
 * thumbnail slots and the list adapter. Refresh-type bus events rerun the same rebuild. Unbind,
 * cancel-share or jump-to-list events close the screen.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.adapter.ChannelListAdapter;

/*
 * 设置选择
 * */
@EActivity(R.layout.activity_config_object_choose)
public class ConfigObjectChooseActivity extends BaseActivity {


    @ViewById(R.id.acoc_rl_top_bar)
    RelativeLayout mBaseTitle;


    @ViewById
    ImageView vct_iv_channel_icon_one;
    @ViewById
    ImageView vct_iv_channel_thumbnail_one;
    @ViewById
    ImageView vct_iv_channel_icon_two;
    @ViewById
    ImageView vct_iv_channel_thumbnail_two;
    @ViewById
    ImageView vct_iv_channel_icon_three;
    @ViewById
    ImageView vct_iv_channel_thumbnail_three;
    @ViewById
    ImageView vct_iv_channel_icon_four;
    @ViewById
    ImageView vct_iv_channel_thumbnail_four;


    @ViewById
    ImageView acoc_iv_signal_icon;


    @ViewById(R.id.acoc_tv_device_name)
    TextView viewDeviceName;

    @ViewById(R.id.acoc_lv_channel_list)
    ListView viewListView;

    /**
     * Created on the first refreshUI and reused afterwards; later refreshes pass it the same list
     * through initData.
     */
    private ChannelListAdapter channelListAdapter;

    /**
     * Shared by refreshUI, the adapter and clickItem, so list positions match the adapter's rows.
     */
    private List<ChannelInfoBean> channelList;

    private String deviceID;

    private DeviceInfoBean deviceInfoBean;

    /**
     * The channel chosen by the last list click.
     */
    private ChannelInfoBean channelInfoBean;


    @AfterViews
    void main() {
        channelList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            deviceID = intent.getStringExtra("deviceID");
        }


        // A voice handle other than -1 makes the hardware volume keys adjust the voice-call stream
        // on this screen.
        if (PCMUtil.mVoiceComHandle != -1L) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds on every resume, so changes made in the configuration screens show when the
        // user returns.
        initViewAndData();
    }


    private void initViewAndData() {
        // Hidden first, so the icon appears only when the checks below pass on this refresh.
        acoc_iv_signal_icon.setVisibility(View.INVISIBLE);
        // Cleared before the lookup, so an unknown device ends with an empty list and four
        // placeholder slots.
        channelList.clear();
        if (deviceID != null) {
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);

            if (deviceInfoBean != null) {
                viewDeviceName.setText(deviceInfoBean.getN2());// 设备名称

                // Shows the icon only for an owned, non-quick device whose login status is 1,
                // which has a newer cloud version while cloud updating is enabled in the current
                // settings.
                if (!deviceInfoBean.isShare() &&
                        !deviceInfoBean.isQuickDevice() &&
                        (deviceInfoBean.getmLoginStatus() == 1) &&
                        (CloudUpgradeManager.getInstance().isDeviceHasNewVersion(deviceInfoBean)) &&
                        (BaseApplication.mCurrentSetting.isNeedCloudUpdate)) {
                    acoc_iv_signal_icon.setVisibility(View.VISIBLE);
                }


                // Channels are added only after the device lookup succeeds, so a non-empty list
                // implies deviceInfoBean is set.
                channelList.addAll(ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID));
            }
        }

        refreshUI();
    }

    /**
     * Slot i shows channel i-1 if it exists and a placeholder otherwise: with 2 channels slots 1
     * and 2 get thumbnails and slots 3 and 4 placeholders; with 6 channels only the first four are
     * drawn. The list below still shows all channels.
     */
    private void refreshUI() {
        if (channelList.size() >= 4) {//设备通道数过多的时候，也只能加载前四个通道
            for (int i = 1; i <= 4; i++) {
                loadImage(channelList.get((i - 1)), i);
            }
        } else {
            for (int i = 1; i <= 4; i++) {
                if (i <= channelList.size()) {
                    loadImage(channelList.get((i - 1)), i);
                } else {
                    loadImage(null, i);
                }
            }
        }


        if (channelListAdapter == null) {
            channelListAdapter = new ChannelListAdapter(channelList, mContext);
            viewListView.setAdapter(channelListAdapter);
        } else {
            channelListAdapter.initData(channelList);
        }

    }


    /**
     * Maps slot numbers 1 to 4 to their icon and thumbnail views; any other index draws nothing.
     */
    private void loadImage(ChannelInfoBean channelInfoBean, int index) {
        switch (index) {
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
     * 加载通道图标、缩略图
     *
     * @param channelInfoBean 通道信息bean
     * @param icon            通道图标
     * @param thumbnail       通道缩略图
     */
    private void loadImage(ChannelInfoBean channelInfoBean, ImageView icon, ImageView thumbnail) {
        if (channelInfoBean != null) {
            icon.setVisibility(View.GONE);
            // Path is the device's thumbnail directory, a separator, the channel's dwChlIndex and
            // .jpg, so index 3 gives <dir>/3.jpg.
            String path = SDCardUtil.getInternalThumbnailPath(channelInfoBean.getDeviceID())
                    + File.separator
                    + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()
                    + ".jpg";

            File channelThumbnail = new File(path);
            if (channelThumbnail.exists()) {
                PicassoUtil.getInstance().showChannelThumbnail(thumbnail, path);
            } else {
                // No saved snapshot for this channel, so the placeholder background is shown
                // instead.
                PicassoUtil.getInstance().showLocalResource(thumbnail, R.drawable.bg_channel_placeholder);
            }
        } else {
            //该设备没有对应的通道,内容为空
            //无效通道进行统一显示
            // 设置channel图标
            icon.setVisibility(View.VISIBLE);

            // 设置channel图标的image
            icon.setImageResource(R.drawable.nvr_channel_placeholder);
            // 设置缩略图占位图
            PicassoUtil.getInstance().showLocalResource(thumbnail, R.drawable.bg_channel_placeholder);
        }
    }


    //点击返回
    @Click({R.id.acoc_tv_settings})
    public void clickBack() {
        finish();
    }


    //点击设备设置界面
    @Click(R.id.acoc_rl_device_settings)
    public void clickDeviceSetting() {
        // Ignores rapid repeat taps and does nothing before a device has been found.
        if (RealPlayActivity.isFastDoubleClick() || deviceInfoBean == null) {
            return;
        }

        Intent intent = new Intent();
        // Channel 0 in the launch parameters targets the device itself rather than a single
        // channel.
        intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(),  0, false));
        intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());
        intent.putExtra("entranceName", "1");
        intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
        openAct(intent);
    }


    //点击通道设置界面
    @ItemClick(R.id.acoc_lv_channel_list)
    public void clickItem(int position) {
        if (RealPlayActivity.isFastDoubleClick()) {
            return;
        }


        // The position indexes channelList, the same list the adapter shows.
        channelInfoBean = channelList.get(position);


        Intent intent = new Intent();
        // No null check on deviceInfoBean here; rows exist only when the lookup in initViewAndData
        // succeeded.
        intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(), channelInfoBean.getChannel(), false));
        intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());
        intent.putExtra("remoteConfigChannelIndex", channelInfoBean.getChannel());
        intent.putExtra("entranceName", "1");
        intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
        openAct(intent);
    }

    @Override
    public void onEventMainThread(BaseMessageBean messagBean) {
        // List refresh and finished device-info queries rebuild the screen; cancelling a quick
        // bind or jumping to the device list closes it.
        switch (messagBean.event) {
            case EventConstant.VIEW_REFRESH_DEVICE_LIST:
                initViewAndData();
                break;
            case EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED:
                initViewAndData();
                break;
            case EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND:
                finish();
                break;
            case EventConstant.VIEW_JUMP_TO_DEVICELIST:
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {
        switch (messageBean.event) {
            case EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND:
                if (messageBean.success) {
                    finish();
                }
                break;
            case EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED:
                // Closes only when the share cancelled successfully and the extra data names this
                // screen's device, so cancelling another device's share leaves it open.
                if (messageBean.success && messageBean.extraData != null && messageBean.extraData.equals(deviceID)) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {//增加TitleBar高度与状态栏对齐
            RelativeLayout.LayoutParams baseTitleLayout = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Adds the status bar height to the title height converted from dp, so the bar extends
            // under the status bar.
            baseTitleLayout.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleLayout);
        }
    }

    /**
     * Results from the configuration screens are not used; onResume refreshes the data instead.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
