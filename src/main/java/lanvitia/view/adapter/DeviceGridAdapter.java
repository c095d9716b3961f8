/*
 * Builds one grid tile per device. initData copies the caller's list, and getView looks up the
 * newest record for each device ID. getView then sizes a 16:9 preview box and branches on
 * getByDVRType to fill in the thumbnail, channel count, share and motion icons, and the offline
 * mask. checkOnlineStatus, setViewForDeviceOffline and doorbellOffline all write into the same
 * recycled ViewHolder, so any view a branch leaves alone keeps the state set for the last device
 * shown in that cell. Click listeners open the settings dialog, live play, or the device and
 * doorbell screens.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.DoorbellDetailActivity;
import lanvitia.view.activity.DoorbellHelpActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.SingleDeviceActivity;
import lanvitia.view.custom.ChannelShowView_;

public class DeviceGridAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the devices. initData clears and refills it, so adding to or
     * removing from the caller's list has no effect here until initData is called again.
     */
    List<DeviceInfoBean> showDeviceList = new ArrayList<>();
    Context mContext;

    /**
     * connectivityManager is fetched before initData runs, so it is already set when a later
     * getView reaches checkOnlineStatus.
     */
    public DeviceGridAdapter(List<DeviceInfoBean> deviceList, Context context) {
        this.mContext = context;
        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(deviceList);

    }

    @Override
    public int getCount() {
        if (showDeviceList == null) {
            return 0;
        }
        return showDeviceList.size();
    }

    /**
     * Indexes the copied list directly, so a position outside 0 to getCount() - 1 throws.
     */
    @Override
    public DeviceInfoBean getItem(int position) {
        return showDeviceList.get(position);
    }

    /**
     * Uses the position as the ID, so IDs are not stable when initData reorders or replaces
     * devices.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v;

        // A new cell is inflated and every lookup is cached in a ViewHolder stored as the view's
        // tag. A recycled cell reuses those lookups and keeps whatever visibilities the previous
        // device left on it.
        if (convertView == null) {
            holder = new ViewHolder();

            v = View.inflate(mContext, R.layout.item_device_grid, null);
            holder.viewTittle = (RelativeLayout) v
                    .findViewById(R.id.idg_rl_top_bar);

            holder.viewDeviceName = (TextView) v
                    .findViewById(R.id.idg_tv_device_name);

            holder.viewMoreSetting = (ImageButton) v
                    .findViewById(R.id.idg_ib_more_setting);
            holder.viewSignal = (ImageView) v
                    .findViewById(R.id.idg_iv_signal_icon);
            holder.viewChannelContainer = (RelativeLayout) v
                    .findViewById(R.id.idg_rl_channel_container);
            holder.viewChannel = (ChannelShowView_) v
                    .findViewById(R.id.idg_csv_large);
            holder.viewChannelNum = (TextView) v
                    .findViewById(R.id.idg_tv_channel_num);

            // The ccs_ views sit inside the ChannelShowView_, so they are looked up from
            // viewChannel rather than from the row root.
            holder.iconShare = (ImageView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_share);
            holder.iconDetection = (ImageView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_detection);

            holder.iconChannel = (ImageView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_photo);
            holder.viewMask = holder.viewChannel
                    .findViewById(R.id.ccs_view_mask);
            holder.viewTip = (RelativeLayout) holder.viewChannel
                    .findViewById(R.id.ccs_rl_tip_container);
            holder.viewIconTip = (ImageView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_tip_icon);
            holder.viewTipText = (TextView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_tip_text);
            holder.viewTipOfflineText = (TextView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_offline_text);
            holder.viewTipOfflineTimeText = (TextView) holder.viewChannel
                    .findViewById(R.id.ccs_iv_tip_offline_time_text);
            holder.doorbellOfflineHelp = (RelativeLayout) holder.viewChannel
                    .findViewById(R.id.ccs_rl_offline_help);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        //设置　视频控件的　高度
        int devideWidthSpace = ScreenUtil.dip2px(mContext, 10);
        int midWidthSpace = ScreenUtil.dip2px(mContext, 10);
        // The preview height is worked out from the screen width: two columns, a gap between them
        // and a margin on each side, then a 16:9 ratio. Example, assuming 10 dp converts to 30 px:
        // (1080 - 30 - 60) / 2 = 495, then 495 / 16 * 9 = 278.4, which the cast truncates to 278
        // px.
        LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) holder.viewChannelContainer
                .getLayoutParams();
        rParams.height = (int) ((((MainActivity.mScreenWidth - midWidthSpace - (devideWidthSpace * 2)) / 2) / 16f) * 9);
        holder.viewChannelContainer.setLayoutParams(rParams);

        //读取设备
        DeviceInfoBean deviceInMemory = showDeviceList.get(position);

        // Prefers the record DeviceListManager holds for the same device ID, so name, status and
        // type reflect the latest state. If the manager has no match, the adapter's copy is used.
        DeviceInfoBean memoryDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(
                deviceInMemory.getDeviceID());
        if (memoryDevice != null) {
            deviceInMemory = memoryDevice;
        }

        holder.viewDeviceName.setText(deviceInMemory.getN2());
        // Reset on every bind so the new-version marker is hidden. Only the new-version branch in
        // checkOnlineStatus turns it back on.
        holder.viewSignal.setVisibility(View.INVISIBLE);
        // Type 0 shows the first channel's cached thumbnail with no channel count. Types 1 and 2
        // (when shared) use the multi-channel layout. Type 2 (not shared) and type -1 get a fixed
        // placeholder tip. For any other type no branch runs, and the tile keeps the previous
        // device's visibilities.
        if (deviceInMemory.getByDVRType() == 0) {
            holder.viewChannelNum.setVisibility(View.GONE);
            List<ChannelInfoBean> channelListInMemoryThisDevice = ChannelListManager
                    .getInstance().getChannelInfoByDeviceID(
                            deviceInMemory.getDeviceID());
            ChannelInfoBean channel = null;
            String path = "";
            // The thumbnail file is named after the channel's dwChlIndex inside the device's
            // thumbnail folder. For example, index 1 gives <folder>/1.jpg. If the file is not on
            // disk, the placeholder drawable is shown instead.
            if (channelListInMemoryThisDevice.size() > 0) {
                channel = channelListInMemoryThisDevice.get(0);

                String myPath = SDCardUtil.getInternalThumbnailPath(deviceInMemory.getDeviceID());
                path = myPath + File.separator
                        + channel.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";

            }
            File file = new File(path);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnailRadius(holder.iconChannel, path);
            } else {
                PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);
            }

            if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
                holder.viewMoreSetting.setVisibility(View.VISIBLE);
            } else {
                holder.viewMoreSetting.setVisibility(View.GONE);
            }

            // Shared-in devices never show the share icon but still get online and motion checks.
            // Demo devices skip both checks and clear the mask, tip, share and detection icons, so
            // viewSignal stays invisible. Owned devices show the share icon only when sharing is
            // enabled in settings and SharedRecordManager reports the device as shared to others.
            if (deviceInMemory.isShare()) {
                holder.iconShare.setVisibility(View.GONE);
                checkOnlineStatus(deviceInMemory, holder);
                checkMotionDetection(deviceInMemory, holder);
            } else if (deviceInMemory.isDemoDevice()) {
                holder.viewMask.setVisibility(View.GONE);
                holder.viewTip.setVisibility(View.GONE);
                holder.iconShare.setVisibility(View.GONE);
                holder.iconDetection.setVisibility(View.GONE);
            } else {
                // 分享到其它设备的图标
                if (BaseApplication.mCurrentSetting.isNeedShare) {
                    if (SharedRecordManager.getInstance()
                            .isDeviceShareToOthers(deviceInMemory)) {
                        holder.iconShare.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconShare.setVisibility(View.GONE);
                    }
                } else {
                    holder.iconShare.setVisibility(View.GONE);
                }

                // 判断设备是否在线
                checkOnlineStatus(deviceInMemory, holder);
                checkMotionDetection(deviceInMemory, holder);
            }

        } else if (1 == deviceInMemory
                .getByDVRType()) {

            showAsNVROrShareVMS(deviceInMemory, holder);

        } else if (2 == deviceInMemory
                .getByDVRType()) {
            if (deviceInMemory.isShare()) {

                showAsNVROrShareVMS(deviceInMemory, holder);

            } else {
                showAsUnknowOrVMS(deviceInMemory, holder);
            }
        } else if (-1 == deviceInMemory
                .getByDVRType()) {
            showAsUnknowOrVMS(deviceInMemory, holder);
        }

        // The refreshed record is captured in a final local so the click listeners below act on
        // the same device the tile displays.
        final DeviceInfoBean deviceInfoBean = deviceInMemory;
        holder.viewMoreSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.showSettingDialog(mContext, deviceInfoBean);
            }
        });

        // Clicks on the preview are ignored while CustomApplication.realPlayActivityFinished is
        // false.
        holder.viewChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CustomApplication.realPlayActivityFinished) {
                    if (deviceInfoBean.getByDVRType() == 0) {
                        // This stays null when the device has no channels in ChannelListManager.
                        // The null is passed on as is to isChannelDisplayOnline or openRealPlay.
                        ChannelInfoBean channelInMemory = null;
                        List<ChannelInfoBean> channelListInMemoryThisDevice = ChannelListManager
                                .getInstance().getChannelInfoByDeviceID(
                                        deviceInfoBean.getDeviceID());
                        if (channelListInMemoryThisDevice.size() > 0) {
                            channelInMemory = channelListInMemoryThisDevice
                                    .get(0);
                        }

                        // The "liveFilter" preference defaults to true. While it is on, only a
                        // channel ChannelListManager reports as online is opened; otherwise the
                        // offline dialog is shown. When it is off, live play opens without
                        // checking.
                        boolean isFilter = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);

                        if (!isFilter) {
                            RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInMemory);
                        } else {
                            if (ChannelListManager.getInstance().isChannelDisplayOnline(channelInMemory)) {
                                RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInMemory);
                            } else {
                                DialogUtil.showFilterChannelOfflineDialog(mContext);
                            }
                        }

                    } else if (deviceInfoBean.getByDVRType() == 1) {
                        // Type 1 always opens SingleDeviceActivity with the device ID. Type 2
                        // opens it only when isShareFromEZView is true. Every other type makes the
                        // click do nothing.
                        Intent itent = new Intent();
                        itent.setClass(mContext, InnerUtil.parse(SingleDeviceActivity.class));
                        itent.putExtra("deviceID", deviceInfoBean.getDeviceID());
                        mContext.startActivity(itent);

                    } else if (deviceInfoBean.getByDVRType() == 2) {
                        if (deviceInfoBean.isShareFromEZView()) {
                            Intent itent = new Intent();
                            itent.setClass(mContext, InnerUtil.parse(SingleDeviceActivity.class));
                            itent.putExtra("deviceID",
                                    deviceInfoBean.getDeviceID());
                            mContext.startActivity(itent);
                        }
                    }
                }

            }
        });

        // Only doorbell tiles get a clickable title bar. Non-doorbells explicitly clear the
        // listener, so a recycled cell does not keep opening the previous doorbell's detail
        // screen.
        if (deviceInMemory.isDoorbell()) {
            holder.viewTittle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("deviceID", deviceInfoBean.getDeviceID());
                    intent.setClass(mContext, InnerUtil.parse(DoorbellDetailActivity.class));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.viewTittle.setOnClickListener(null);
        }
        return v;
    }

    /**
     * Offline is decided in three steps. No active or available network means offline. Otherwise,
     * an os value that is not exactly "true" (or is null) means offline. A device with os "true"
     * is shared from a non-EZView source and has a share limit with ch != 0 uses the first
     * channel's enStatus, where 1 means online. All other online devices clear the mask and may
     * show the new-version marker.
     */
    private void checkOnlineStatus(DeviceInfoBean deviceInMemory,
                                   ViewHolder holder) {
        NetworkInfo nWorkinfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetWork = false;
        if (nWorkinfo != null && nWorkinfo.isAvailable()) {
            isNetWork = true;
        }

        if (isNetWork) {
            // Only the exact string "true" counts as online. A null, empty or any other value
            // takes the offline path and, for doorbells, shows the help link.
            if ((deviceInMemory.getOs() == null)
                    || !(deviceInMemory.getOs().equals("true"))) {
                // 离线
                setViewForDeviceOffline(holder);
                doorbellOffline(deviceInMemory, holder);
            } else {
                // 分享设备判断是否通道也为离线状态
                if (deviceInMemory.isShare()
                        && !deviceInMemory.isShareFromEZView()
                        && deviceInMemory.getShareLimitBean() != null
                        && (deviceInMemory.getShareLimitBean().getCh() != 0)) {
                    List<ChannelInfoBean> channelListInMemoryThisDevice = ChannelListManager.getInstance().getChannelInfoByDeviceID(
                            deviceInMemory.getDeviceID());
                    // If the shared device has no channels in memory, it is treated as offline,
                    // the same as a channel whose enStatus is not 1.
                    if (channelListInMemoryThisDevice.size() > 0) {
                        if (channelListInMemoryThisDevice.get(0)
                                .getVideoChlDetailInfoBean().getEnStatus() == 1) {
                            holder.viewMask.setVisibility(View.GONE);
                            holder.viewTip.setVisibility(View.GONE);
                        } else {
                            setViewForDeviceOffline(holder);
                        }

                    } else {
                        setViewForDeviceOffline(holder);
                    }

                } else {
                    holder.viewMask.setVisibility(View.GONE);
                    holder.viewTip.setVisibility(View.GONE);

                    // 具备新版本的标记
                    if ((!deviceInMemory.isShare())
                            && (!deviceInMemory
                            .isQuickDevice())
                            && (deviceInMemory.getmLoginStatus() == 1)
                            && CloudUpgradeManager.getInstance().isDeviceAndChannelsHasNewVersion(deviceInMemory)
                            && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {

                        if (holder.viewMoreSetting.getVisibility() == View.VISIBLE) {
                            holder.viewSignal.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewSignal.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.viewSignal.setVisibility(View.INVISIBLE);
                    }

                }
            }
        } else {
            // 离线
            setViewForDeviceOffline(holder);
            doorbellOffline(deviceInMemory, holder);
        }
    }

    /**
     * The mask and tip container are shown with only the offline text. Doorbell help is hidden
     * here, so doorbellOffline must run after this call for doorbell tiles to get the help link
     * back.
     */
    private void setViewForDeviceOffline(ViewHolder holder) {
        // 离线
        holder.viewMask.setVisibility(View.VISIBLE);
        holder.viewTip.setVisibility(View.VISIBLE);
        holder.viewIconTip.setVisibility(View.GONE);
        holder.viewTipText.setVisibility(View.GONE);
        holder.viewTipOfflineText.setVisibility(View.VISIBLE);
        holder.viewTipOfflineTimeText.setVisibility(View.GONE);
        holder.doorbellOfflineHelp.setVisibility(View.GONE);
    }

    /**
     * For doorbells, this reveals the help link and binds it to open DoorbellHelpActivity with the
     * device ID. For other devices it changes nothing and relies on setViewForDeviceOffline having
     * already hidden the link.
     */
    private void doorbellOffline(final DeviceInfoBean deviceInMemory, ViewHolder holder) {
        if (deviceInMemory.isDoorbell()) {
            holder.doorbellOfflineHelp.setVisibility(View.VISIBLE);
            holder.doorbellOfflineHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("deviceID", deviceInMemory.getDeviceID());
                    intent.setClass(mContext, InnerUtil.parse(DoorbellHelpActivity.class));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Reads a per-device boolean preference stored under "motionDetectionjpushvip" plus the device
     * ID. When nothing has been stored it defaults to false, which hides the detection icon.
     */
    private void checkMotionDetection(DeviceInfoBean deviceInMemory,
                                      ViewHolder holder) {
        String key = "motionDetectionjpushvip"
                + deviceInMemory.getDeviceID();
        boolean isMotionDetection = SharedXmlUtil.getInstance(mContext).read(key, false);
        if (isMotionDetection) {
            holder.iconDetection.setVisibility(View.VISIBLE);
        } else {
            holder.iconDetection.setVisibility(View.GONE);
        }
    }

    /**
     * Multi-channel layout. The thumbnail is the first channel, in ChannelListManager order, whose
     * <dwChlIndex>.jpg exists. Example: channels 1, 2, 3 where only 2.jpg is on disk show 2.jpg.
     * If none exist, or the list is empty, the placeholder is used.
     */
    private void showAsNVROrShareVMS(DeviceInfoBean deviceInMemory,
                                     ViewHolder holder) {
        holder.viewChannelNum.setVisibility(View.VISIBLE);
        List<ChannelInfoBean> channelListInMemoryThisDevice = ChannelListManager
                .getInstance()
                .getChannelInfoByDeviceID(deviceInMemory.getDeviceID());

        String path;
        boolean isHaveThumbnail = false;
        for (ChannelInfoBean channel : channelListInMemoryThisDevice) {

            String myPath = SDCardUtil.getInternalThumbnailPath(deviceInMemory.getDeviceID());
            path = myPath + File.separator
                    + channel.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";

            File file = new File(path);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnailRadius(holder.iconChannel, path);
                isHaveThumbnail = true;
                break;
            }
        }
        if (!isHaveThumbnail) {
            PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);
        }
        // The channel_num_tip string is filled with the number of channels in memory, so a device
        // with no loaded channels shows 0.
        holder.viewChannelNum
                .setText(String.format(mContext.getResources().getString(R.string.channel_num_tip), channelListInMemoryThisDevice.size()));
        if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
            holder.viewMoreSetting.setVisibility(View.VISIBLE);
        } else {
            holder.viewMoreSetting.setVisibility(View.GONE);
        }
        // 分享到其它设备的图标
        if (deviceInMemory.isShare()) {
            holder.iconShare.setVisibility(View.GONE);
        } else if (deviceInMemory.getByDVRType() == 1) {
            if (BaseApplication.mCurrentSetting.isNeedShare) {
                boolean isSharedToOtherDevices = false;
                if (!SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory)) {
                    List<ChannelInfoBean> channels = ChannelListManager
                            .getInstance().getChannelInfoByDeviceID(
                                    deviceInMemory.getDeviceID());
                    for (ChannelInfoBean channel : channels) {
                        if (SharedRecordManager.getInstance()
                                .isChannelShareToOthers(channel)) {
                            isSharedToOtherDevices = true;
                            break;
                        }
                    }
                } else {
                    isSharedToOtherDevices = true;
                }

                if (isSharedToOtherDevices) {
                    holder.iconShare.setVisibility(View.VISIBLE);
                } else {
                    holder.iconShare.setVisibility(View.GONE);
                }
            } else {
                holder.iconShare.setVisibility(View.GONE);
            }
        } else {
            holder.iconShare.setVisibility(View.GONE);
        }

        // 判断设备是否在线
        checkOnlineStatus(deviceInMemory, holder);
        checkMotionDetection(deviceInMemory, holder);
    }

    /**
     * Used for type -1, and for type 2 when the device is not shared. It shows the placeholder
     * with the icon-and-text tip and hides the offline, doorbell, share and detection views.
     * checkOnlineStatus is not called, so viewSignal stays invisible from the reset in getView.
     */
    private void showAsUnknowOrVMS(DeviceInfoBean deviceInMemory,
                                   ViewHolder holder) {
        holder.viewChannelNum.setVisibility(View.GONE);

        if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
            holder.viewMoreSetting.setVisibility(View.VISIBLE);
        } else {
            holder.viewMoreSetting.setVisibility(View.GONE);
        }

        holder.iconShare.setVisibility(View.GONE);
        holder.iconDetection.setVisibility(View.GONE);
        PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);
        holder.viewMask.setVisibility(View.VISIBLE);
        holder.viewTip.setVisibility(View.VISIBLE);
        holder.viewIconTip.setVisibility(View.VISIBLE);
        holder.viewTipText.setVisibility(View.VISIBLE);
        holder.viewTipOfflineText.setVisibility(View.GONE);
        holder.viewTipOfflineTimeText.setVisibility(View.GONE);
        holder.doorbellOfflineHelp.setVisibility(View.GONE);

        // Only types 2 and -1 set the tip text. Those are the only types routed here, so the text
        // is always replaced and never left from a recycled cell.
        if (2 == deviceInMemory
                .getByDVRType()) {
            holder.viewTipText.setText(mContext.getString(R.string.device_manager_type_vms));
        } else if (-1 == deviceInMemory
                .getByDVRType()) {
            holder.viewTipText.setText(mContext.getString(R.string.device_manager_type_unknow));
        }
    }

    /**
     * Holds the cell's views after the first inflate so rebinding avoids repeated findViewById
     * calls. It is stored as the row view's tag.
     */
    static class ViewHolder {
        RelativeLayout viewTittle;
        TextView viewDeviceName;
        TextView viewTipOfflineText;
        TextView viewTipOfflineTimeText;
        TextView viewTipText;
        View viewMask;
        ImageButton viewMoreSetting;
        ImageView viewSignal;
        ChannelShowView_ viewChannel;
        ImageView iconChannel;
        ImageView iconShare;
        ImageView iconDetection;
        ImageView viewIconTip;
        TextView viewChannelNum;
        RelativeLayout viewTip;
        RelativeLayout viewChannelContainer;
        RelativeLayout doorbellOfflineHelp;
    }

    /**
     * Set once in the constructor and used only by checkOnlineStatus to read the active network.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Replaces the displayed devices and asks the grid to rebind. A null list makes addAll throw
     * after the old contents have already been cleared.
     */
    public void initData(List<DeviceInfoBean> deviceList) {
        showDeviceList.clear();
        showDeviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    /**
     * Makes the view square, with both sides set to ScreenUtil.dip2px of dpValue. It requires the
     * view to already have layout params, since they are modified in place.
     */
    private void adjustImageView(ImageView view, int dpValue) {
        int size = ScreenUtil.dip2px(mContext, dpValue);
        ViewGroup.LayoutParams rParams = view.getLayoutParams();
        rParams.width = size;
        rParams.height = size;
        view.setLayoutParams(rParams);
    }
}
