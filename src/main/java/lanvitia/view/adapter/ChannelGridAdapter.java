/*
 * Binds one device's channels into a grid of preview tiles, padding with numbered placeholder
 * tiles so at least four cells show. The constructor fetches the connectivity service and hands
 * the device and list to initData, which copies the channels into the adapter's own list and
 * triggers a redraw; initData can be called again later to swap in new data. getView picks the
 * channel for each position and sizes the tile to 16:9. It then loads a cached thumbnail and sets
 * the offline mask, share badge and motion-detection badge from network state, device fields and
 * stored settings. Tapping a real tile opens live play, optionally only for online channels.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.ChannelShowView_;

public class ChannelGridAdapter extends BaseAdapter {

    /**
     * Device whose os flag, isShare flag and ID drive the mask and badges on every tile; initData
     * replaces it.
     */
    DeviceInfoBean deviceInMemory;
    private Context mContext;
    /**
     * Adapter-owned list that initData clears and refills, so later edits to the caller's list do
     * not reach the grid until initData runs again.
     */
    private List<ChannelInfoBean> visibleChannelList;
    private ConnectivityManager connectivityManager;

    public ChannelGridAdapter(DeviceInfoBean deviceInfoBean, List<ChannelInfoBean> channelList, Context context) {
        deviceInMemory = deviceInfoBean;
        visibleChannelList = new ArrayList<>();
        mContext = context;
        // Fetched once here because getView asks it for the active network on every bind.
        this.connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(deviceInMemory, channelList);
    }


    @Override
    public int getCount() {
        // Never null after construction. Otherwise the count is the larger of the list size and
        // four: 2 channels give 4 cells, 6 channels give 6, and an empty list gives 4 placeholder
        // cells.
        if (visibleChannelList == null) {
            return 0;
        } else if (visibleChannelList.size() > 4) {//不足4个时补满4格
            return visibleChannelList.size();
        } else {
            return 4;
        }
    }

    @Override
    public Object getItem(int i) {
        return visibleChannelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View deviceView = null;
        // Only a fresh row is inflated and has its child views cached. A recycled convertView
        // carries its ViewHolder in the tag, so every visibility below is set explicitly on each
        // bind to clear state left by the previous position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            deviceView = View.inflate(mContext, R.layout.item_channel_grid, null);
            viewHolder.viewChannel = deviceView.findViewById(R.id.icg_csv_channel);
            viewHolder.viewChannelName = deviceView.findViewById(R.id.icg_tv_channel_name);
            deviceView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            deviceView = convertView;
        }

        final ChannelInfoBean channelInfoBean;
        // Positions past the end of a short list map to null, which selects the placeholder branch
        // below.
        if (visibleChannelList.size() > 4) {
            channelInfoBean = visibleChannelList.get(position);
        } else if (position < visibleChannelList.size()) {
            channelInfoBean = visibleChannelList.get(position);
        } else {
            channelInfoBean = null;
        }


        int hGap = ScreenUtil.dip2px(mContext, 10f);
        int xGap = ScreenUtil.dip2px(mContext, 10f);
        // Tile height is 9/16 of half the width left after removing xGap and two hGap. For
        // example, a 1080 px screen width with 10 dp = 30 px gives (1080 - 30 - 60) / 2 = 495, and
        // 495 / 16 * 9 ≈ 278 px.
        final ViewGroup.LayoutParams lpCS = viewHolder.viewChannel.getLayoutParams();
        //高度按16:9计算
        lpCS.height = (int) ((MainActivity.mScreenWidth - xGap - hGap * 2) / 2 / 16f * 9f);
        viewHolder.viewChannel.setLayoutParams(lpCS);

        ImageView ivShare = viewHolder.viewChannel.findViewById(R.id.ccs_iv_share);
        ImageView ivDetection = viewHolder.viewChannel.findViewById(R.id.ccs_iv_detection);
        ImageView photo = viewHolder.viewChannel.findViewById(R.id.ccs_iv_photo);


        ImageView source_placeholder = viewHolder.viewChannel.findViewById(R.id.ccs_iv_channel_src_placeholder);
        // These params are changed in place to 64 x 41 dp; the icon itself is shown only on
        // placeholder tiles.
        ViewGroup.LayoutParams lpIconPlaceholder = source_placeholder.getLayoutParams();
        lpIconPlaceholder.width = ScreenUtil.dip2px(mContext, 64f);
        lpIconPlaceholder.height = ScreenUtil.dip2px(mContext, 41f);

        View viewMask = viewHolder.viewChannel.findViewById(R.id.ccs_view_mask);
        RelativeLayout rlTipContainer = viewHolder.viewChannel.findViewById(R.id.ccs_rl_tip_container);
        ImageView ivTipIcon = viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_icon);
        TextView ivTipText = viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_text);
        TextView ivOffline = viewHolder.viewChannel.findViewById(R.id.ccs_iv_offline_text);
        TextView ivTipTimeText = viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_offline_time_text);
        RelativeLayout rlOfflineHelp = viewHolder.viewChannel.findViewById(R.id.ccs_rl_offline_help);
        if (channelInfoBean != null) {
            source_placeholder.setVisibility(View.GONE);

            // The thumbnail is looked up at the device's internal thumbnail directory plus the
            // channel index and ".jpg", so channel index 3 reads 3.jpg. A missing file falls back
            // to the rounded placeholder drawable.
            String iconPath = SDCardUtil.getInternalThumbnailPath(channelInfoBean.getDeviceID()) + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            File file = new File(iconPath);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnailRadius(photo, iconPath);
            } else {
                PicassoUtil.getInstance().showLocalResourceRadius(photo, R.drawable.bg_channel_placeholder);
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The tile is left unmasked only when a network is available, the device os field
            // equals the string "true" and the channel's enStatus is 1. Every other combination
            // shows the same offline state: mask and tip container visible, with only the offline
            // text inside.
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (deviceInMemory.getOs() != null && deviceInMemory.getOs().equals("true")) {
                    if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                        viewMask.setVisibility(View.GONE);
                        rlTipContainer.setVisibility(View.GONE);
                    } else {
                        //处理通道
                        viewMask.setVisibility(View.VISIBLE);
                        rlTipContainer.setVisibility(View.VISIBLE);
                        ivTipIcon.setVisibility(View.GONE);
                        ivTipText.setVisibility(View.GONE);
                        ivOffline.setVisibility(View.VISIBLE);
                        ivTipTimeText.setVisibility(View.GONE);
                        rlOfflineHelp.setVisibility(View.GONE);
                    }
                } else {
                    //处理通道
                    viewMask.setVisibility(View.VISIBLE);
                    rlTipContainer.setVisibility(View.VISIBLE);
                    ivTipIcon.setVisibility(View.GONE);
                    ivTipText.setVisibility(View.GONE);
                    ivOffline.setVisibility(View.VISIBLE);
                    ivTipTimeText.setVisibility(View.GONE);
                    rlOfflineHelp.setVisibility(View.GONE);
                }
            } else {
                //处理通道
                viewMask.setVisibility(View.VISIBLE);
                rlTipContainer.setVisibility(View.VISIBLE);
                ivTipIcon.setVisibility(View.GONE);
                ivTipText.setVisibility(View.GONE);
                ivOffline.setVisibility(View.VISIBLE);
                ivTipTimeText.setVisibility(View.GONE);
                rlOfflineHelp.setVisibility(View.GONE);
            }

            // The share badge is never shown when the device's isShare flag is set. Otherwise it
            // shows only when the global isNeedShare setting is on and either the whole device or
            // this channel is recorded as shared to others.
            if (deviceInMemory.isShare()) {
                ivShare.setVisibility(View.GONE);
            } else {
                if (BaseApplication.mCurrentSetting.isNeedShare) {
                    if (SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory)) {
                        ivShare.setVisibility(View.VISIBLE);
                    } else {
                        if (SharedRecordManager.getInstance().isChannelShareToOthers(channelInfoBean)) {
                            ivShare.setVisibility(View.VISIBLE);
                        } else {
                            ivShare.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ivShare.setVisibility(View.GONE);
                }
            }

            // The detection badge follows a per-device stored boolean, keyed by the fixed prefix
            // plus the device ID and defaulting to hidden.
            if (SharedXmlUtil.getInstance(mContext).read("motionDetectionjpushvip" + deviceInMemory.getDeviceID(), false)) {
                ivDetection.setVisibility(View.VISIBLE);
            } else {
                ivDetection.setVisibility(View.GONE);
            }


            viewHolder.viewChannelName.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
        } else {
            //处理通道
            viewMask.setVisibility(View.GONE);
            // Placeholder tiles hide the mask and both badges and show the placeholder icon
            // instead of a thumbnail.
            rlTipContainer.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivDetection.setVisibility(View.GONE);

            // The name appends "0" and the 1-based position, so position 2 reads as the play label
            // followed by 03.
            viewHolder.viewChannelName.setText(mContext.getString(R.string.file_management_play) + "0" + (position + 1));
            source_placeholder.setVisibility(View.VISIBLE);
            source_placeholder.setImageResource(R.drawable.nvr_channel_placeholder);
            PicassoUtil.getInstance().showLocalResourceRadius(photo, R.drawable.bg_channel_placeholder);
        }

        // A new listener is attached on every bind so the click uses this bind's channelInfoBean
        // rather than one from a recycled row.
        viewHolder.viewChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing while realPlayActivityFinished is false, and placeholder tiles
                // do nothing. With the liveFilter setting on (default true), an offline channel
                // shows a dialog instead of opening live play; with it off, any channel opens.
                if (CustomApplication.realPlayActivityFinished) {
                    //开始播放
                    if (channelInfoBean != null) {
                        if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true)) {
                            if (ChannelListManager.getInstance().isChannelDisplayOnline(channelInfoBean)) {
                                RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                            } else {
                                DialogUtil.showFilterChannelOfflineDialog(mContext);
                            }
                        } else {
                            RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                        }
                    }
                }
            }
        });

        return deviceView;
    }

    /**
     * Replaces the device and channel contents, then notifies so the grid rebinds; the constructor
     * also runs it before any view exists.
     */
    public void initData(final DeviceInfoBean deviceInfoBean, List<ChannelInfoBean> channelList) {
        deviceInMemory = deviceInfoBean;
        visibleChannelList.clear();
        visibleChannelList.addAll(channelList);
        notifyDataSetChanged();
    }

    /**
     * Sets an image view to a square of dpValue dp converted to pixels and reapplies the params.
     */
    private void adjustImageView(ImageView img, int dpValue) {
        int px = ScreenUtil.dip2px(mContext, dpValue);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = px;
        layoutParams.height = px;
        img.setLayoutParams(layoutParams);
    }

    /**
     * Holds the tile view and name label found once at inflation; the tile's inner views are still
     * looked up on every bind.
     */
    static class ViewHolder {
        ChannelShowView_ viewChannel;
        TextView viewChannelName;

    }
}
