/*
 * Binds a flat list of channels into rows showing a thumbnail, name, settings icon and update
 * badge. The constructor and initData each copy the given channels into the adapter's own list,
 * and initData also notifies so rows rebind. For each row, getView resolves the owning device by
 * ID, trying the device list first and the cloud device lookup second. When neither finds one, the
 * row shows only the name and a placeholder thumbnail.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;

public class ChannelListAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the channels; what is shown changes only through initData.
     */
    private List<ChannelInfoBean> channelList;
    private Context mContext;

    public ChannelListAdapter(List<ChannelInfoBean> channelList, Context context) {
        this.channelList = new ArrayList<ChannelInfoBean>();
        this.channelList.addAll(channelList);
        mContext = context;
    }


    @Override
    public int getCount() {
        if (channelList == null) {
            return 0;
        } else {
            return channelList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return channelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View deviceView = null;

        // Fresh rows cache their child views in the tag and recycled rows reuse them, so each view
        // state below is reset on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            deviceView = View.inflate(mContext, R.layout.item_channel_list, null);
            viewHolder.viewChannelThumbnail = (ImageView) deviceView.findViewById(R.id.icl_iv_channel_thumbnail);
            viewHolder.viewChannelName = (TextView) deviceView.findViewById(R.id.icl_tv_channel_name);
            viewHolder.viewSignal = (ImageView) deviceView.findViewById(R.id.icl_iv_signal_icon);
            viewHolder.viewIcon = (ImageView) deviceView.findViewById(R.id.icl_iv_setting_icon);
            deviceView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            deviceView = convertView;
        }

        final ChannelInfoBean channelInfoBean = channelList.get(position);
        // Looks the device up in the local list first; a null result falls back to the cloud
        // device lookup with the context.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
        if (deviceInfoBean == null) {
            deviceInfoBean = DeviceListManager.getInstance().getSingleCloudDeviceByDeviceID(channelInfoBean.getDeviceID(), mContext);
        }

        if (deviceInfoBean != null) {
            // INVISIBLE rather than GONE hides the badge but keeps its space in the row; only the
            // check below turns it back on.
            viewHolder.viewSignal.setVisibility(View.INVISIBLE);
            viewHolder.viewChannelName.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            // Quick devices get no settings icon.
            if (deviceInfoBean.isQuickDevice()) {
                viewHolder.viewIcon.setVisibility(View.GONE);
            } else {
                viewHolder.viewIcon.setVisibility(View.VISIBLE);
            }

            //已登录且有新固件时显示提示
            if (!deviceInfoBean.isShare() && !deviceInfoBean.isQuickDevice() && deviceInfoBean.getmLoginStatus() == 1) {
                // The badge needs every one of: device not shared, not quick, login status 1,
                // channel reported with a newer version, and the global cloud update setting on.
                if (CloudUpgradeManager.getInstance().isChannelHasNewVersion(channelInfoBean) && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
                    viewHolder.viewSignal.setVisibility(View.VISIBLE);
                }
            }


            // Uses the same thumbnail path rule as the grid (device thumbnail directory plus
            // channel index and ".jpg"); a missing file uses the placeholder.
            String iconPath = SDCardUtil.getInternalThumbnailPath(channelInfoBean.getDeviceID()) + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            File file = new File(iconPath);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnail(viewHolder.viewChannelThumbnail, iconPath);
            } else {
                PicassoUtil.getInstance().showLocalResource(viewHolder.viewChannelThumbnail, R.drawable.bg_channel_placeholder);
            }

        } else {
            // Unknown device: badge and settings icon are hidden, but the name is still taken from
            // the channel.
            viewHolder.viewSignal.setVisibility(View.INVISIBLE);
            viewHolder.viewIcon.setVisibility(View.GONE);
            viewHolder.viewChannelName.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            PicassoUtil.getInstance().showLocalResource(viewHolder.viewChannelThumbnail, R.drawable.bg_channel_placeholder);
        }

        return deviceView;
    }

    public void initData(List<ChannelInfoBean> channelList) {
        this.channelList.clear();
        this.channelList.addAll(channelList);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView viewChannelThumbnail;
        TextView viewChannelName;
        ImageView viewSignal;
        ImageView viewIcon;
    }
}
