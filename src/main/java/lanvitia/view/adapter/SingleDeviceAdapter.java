/*
 * Binds a list of channel records to grid tiles that show a channel thumbnail, its name, and
 * overlays for network, device and channel status, plus share and motion-detection badges. The
 * list is copied in through initData. Each getView call looks up the channel's device, sizes the
 * tile to a 16:9 box from the main screen width, then sets every overlay's visibility again,
 * because tiles are recycled. Tapping a tile opens live view through RealPlayChannelManager,
 * subject to an online filter controlled by a preference.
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
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.ChannelShowView_;

public class SingleDeviceAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Adapter-owned copy of the channels; initData refills it rather than reassigning it, so the
     * field keeps the same list object for the adapter's lifetime.
     */
    List<ChannelInfoBean> channelList = new ArrayList<>();
    /**
     * Fetched once in the constructor and asked for the current network state on every bind.
     */
    private ConnectivityManager connectivityManager;

    public SingleDeviceAdapter(List<ChannelInfoBean> deviceList, Context context) {
        mContext = context;
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(deviceList);
    }

    /**
     * Clears and refills the owned list, then redraws. Later changes to the caller's list are not
     * seen until this is called again, and an empty list leaves the grid empty.
     */
    public void initData(List<ChannelInfoBean> list) {
        channelList.clear();
        channelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelInfoBean getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_single_device, null);
            viewHolder.viewChannel = (ChannelShowView_) convertView.findViewById(R.id.isd_csv_channel);
            viewHolder.viewChannelName = (TextView) convertView.findViewById(R.id.isd_tv_channel_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChannelInfoBean info = channelList.get(position);
        // Looks among local devices first and falls back to the cloud device list for the same
        // device ID.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(info.getDeviceID());
        if (deviceInfoBean == null) {
            deviceInfoBean = DeviceListManager.getInstance().getSingleCloudDeviceByDeviceID(info.getDeviceID(), mContext);
        }
        int space = ScreenUtil.dip2px(mContext, 10);
        int margin = ScreenUtil.dip2px(mContext, 10);
        ViewGroup.LayoutParams params = viewHolder.viewChannel.getLayoutParams();
        // The width is split between two columns after taking off one margin and two gaps, then
        // scaled to 16:9. For example, on a 1080 px screen where dip2px gives 30: 1080 - 30 - 60 =
        // 990, integer-halved to 495, and 495 / 16 * 9 = 278.4375, truncated to a height of 278
        // px.
        params.height = (int) ((float) ((MainActivity.mScreenWidth - margin - space * 2) / 2) / 16f * 9f);
        viewHolder.viewChannel.setLayoutParams(params);
        ImageView ccs_iv_share = (ImageView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_share);
        ImageView ccs_iv_detection = (ImageView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_detection);
        ImageView imageView = (ImageView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_photo);
        View maskView = (View) viewHolder.viewChannel.findViewById(R.id.ccs_view_mask);
        RelativeLayout rl_tip = (RelativeLayout) viewHolder.viewChannel.findViewById(R.id.ccs_rl_tip_container);
        ImageView iv_tip_icon = (ImageView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_icon);
        TextView iv_tip_text = (TextView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_text);
        TextView iv_tip_title = (TextView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_offline_text);
        TextView iv_tip_time = (TextView) viewHolder.viewChannel.findViewById(R.id.ccs_iv_tip_offline_time_text);
        RelativeLayout rl_offline = (RelativeLayout) viewHolder.viewChannel.findViewById(R.id.ccs_rl_offline_help);
        viewHolder.viewChannelName.setText(info.getVideoChlDetailInfoBean().getSzChlName());
        // The cached snapshot path is the device's internal thumbnail directory plus the channel
        // index as a jpg file name, so channel index 3 maps to .../3.jpg.
        String url = SDCardUtil.getInternalThumbnailPath(info.getDeviceID()) + File.separator + info.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";

        File imageFile = new File(url);
        // Either branch loads an image into the tile: the cached snapshot when it exists on disk,
        // otherwise the placeholder drawable.
        if (imageFile.exists()) {
            PicassoUtil.getInstance().showChannelThumbnailRadius(imageView, url);
        } else {
            PicassoUtil.getInstance().showLocalResourceRadius(imageView, R.drawable.bg_channel_placeholder);
        }


        // With no active network, or one that is not available, the tile is masked and shows only
        // the tip title, whatever the device state.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            maskView.setVisibility(View.VISIBLE);
            rl_tip.setVisibility(View.VISIBLE);
            iv_tip_icon.setVisibility(View.GONE);
            iv_tip_text.setVisibility(View.GONE);
            iv_tip_title.setVisibility(View.VISIBLE);
            iv_tip_time.setVisibility(View.GONE);
            rl_offline.setVisibility(View.GONE);
        } else {
            // The device's online flag is held as the string "true". Only an online device whose
            // channel status is 1 is shown unmasked; every other case gets the same mask layout as
            // the no-network case.
            if (deviceInfoBean.getOs() != null && deviceInfoBean.getOs().equals("true")) {
                if (info.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                    maskView.setVisibility(View.GONE);
                    rl_tip.setVisibility(View.GONE);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                    rl_tip.setVisibility(View.VISIBLE);
                    iv_tip_icon.setVisibility(View.GONE);
                    iv_tip_text.setVisibility(View.GONE);
                    iv_tip_title.setVisibility(View.VISIBLE);
                    iv_tip_time.setVisibility(View.GONE);
                    rl_offline.setVisibility(View.GONE);
                }
            } else {
                maskView.setVisibility(View.VISIBLE);
                rl_tip.setVisibility(View.VISIBLE);
                iv_tip_icon.setVisibility(View.GONE);
                iv_tip_text.setVisibility(View.GONE);
                iv_tip_title.setVisibility(View.VISIBLE);
                iv_tip_time.setVisibility(View.GONE);
                rl_offline.setVisibility(View.GONE);
            }
        }
        // Share badge: hidden for devices shared to this user. Otherwise it is shown only when
        // sharing is enabled in the current settings and either the whole device or this channel
        // is shared to others.
        if (deviceInfoBean.isShare()) {
            ccs_iv_share.setVisibility(View.GONE);
        } else {
            if (BaseApplication.mCurrentSetting.isNeedShare) {
                if (SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInfoBean)) {
                    ccs_iv_share.setVisibility(View.VISIBLE);
                } else if (SharedRecordManager.getInstance().isChannelShareToOthers(info)) {
                    ccs_iv_share.setVisibility(View.VISIBLE);
                } else {
                    ccs_iv_share.setVisibility(View.GONE);
                }
            } else {

                ccs_iv_share.setVisibility(View.GONE);
            }
        }
        // The motion-detection badge follows a per-device boolean preference whose key is the
        // fixed prefix plus the device ID; it stays hidden when the preference has not been
        // written.
        boolean isSet = SharedXmlUtil.getInstance(mContext).read(
                "motionDetectionjpushvip" + deviceInfoBean.getDeviceID(),
                false);

        if (isSet) {
            ccs_iv_detection.setVisibility(View.VISIBLE);
        } else {
            ccs_iv_detection.setVisibility(View.GONE);
        }
        // A new listener replaces the recycled tile's listener on each bind, so it captures this
        // position's channel.
        viewHolder.viewChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps do nothing until the previous live-view activity has finished. With the
                // liveFilter preference on, which is its default, channels not shown as online get
                // a dialog instead of playback.
                if (CustomApplication.realPlayActivityFinished) {
                    boolean filter = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
                    if (filter) {
                        if (ChannelListManager.getInstance().isChannelDisplayOnline(info)) {
                            RealPlayChannelManager.getInstance().openRealPlay(mContext, info);
                        } else {
                            DialogUtil.showFilterChannelOfflineDialog(mContext);
                        }
                    } else {
                        RealPlayChannelManager.getInstance().openRealPlay(mContext, info);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the two views found once at inflation, stored as the row tag so recycled rows skip the
     * lookups.
     */
    static class ViewHolder {
        ChannelShowView_ viewChannel;
        TextView viewChannelName;
    }

    /**
     * Sizes an image view to a square whose side is the given dip size converted to pixels.
     */
    private void adjustImageView(ImageView iv, int size) {
        int audioSize = ScreenUtil.dip2px(mContext, size);
        ViewGroup.LayoutParams plugParams = iv.getLayoutParams();
        plugParams.width = audioSize;
        plugParams.height = audioSize;
        iv.setLayoutParams(plugParams);
    }
}
