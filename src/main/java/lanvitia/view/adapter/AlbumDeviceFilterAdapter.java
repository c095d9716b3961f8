/*
 * Shows a collapsible tree of devices and their channels in a ListView, so the user can pick one
 * channel, or a "legacy files" entry, to filter the album by. The adapter keeps its own copy of
 * every node in deviceNodeAllList and derives the rows on screen, deviceNodeVisibleList, from it
 * through CameraDataManager, which also stores expand, checked and legacy-file flags on the nodes.
 * Tapping a device row expands or collapses it, and tapping a channel row toggles its check and
 * clears every legacy flag. Tapping the legacy row, which appears only on the last visible row,
 * sets the legacy flag on every node. Both tap paths end in countChooseChannelNum, which reports
 * the chosen node and legacy flag to OnTreeNodeClickListener.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;

public class AlbumDeviceFilterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Full node list, owned by the adapter; initData clears and refills it instead of keeping the
     * caller's list.
     */
    public List<CameraNodeBean> deviceNodeAllList;
    /**
     * Rows actually drawn; getCount, getItem, getView and the click handlers all index into it,
     * and it is replaced as a whole each time filterVisibleNode runs.
     */
    private List<CameraNodeBean> deviceNodeVisibleList;

    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Static, so these two values are shared by every instance and hold whatever the most recent
     * constructor or initData call stored; getView uses them for highlighting and
     * countChooseChannelNum falls back to the node.
     */
    private static CameraNodeBean choosingDeviceNode;
    private static boolean choosingDeviceNodeLegacyFiles;
    private ConnectivityManager connectivityManager;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * The lists must exist before initData runs, because initData clears deviceNodeAllList rather
     * than creating it.
     */
    public AlbumDeviceFilterAdapter(List<CameraNodeBean> allList,
                                    Context context,
                                    ListView listView,
                                    CameraNodeBean chosenNode,
                                    boolean hasLegacyFile) {
        mContext = context;
        deviceNodeAllList = new ArrayList<>();
        deviceNodeVisibleList = new ArrayList<>();
        choosingDeviceNode = chosenNode;
        choosingDeviceNodeLegacyFiles = hasLegacyFile;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(allList, chosenNode, hasLegacyFile);
    }

    /**
     * Stored expand and checked states are applied to the nodes before filterVisibleNode runs, so
     * the visible rows match them; this method does not call notifyDataSetChanged itself.
     */
    public void initData(List<CameraNodeBean> allList, CameraNodeBean chosenNode, boolean hasLegacyFile) {
        deviceNodeAllList.clear();
        deviceNodeAllList.addAll(allList);
        choosingDeviceNode = chosenNode;
        choosingDeviceNodeLegacyFiles = hasLegacyFile;
        CameraDataManager.getInstance().setIsSearchStatus(false);
        CameraDataManager.getInstance().setChannelNodeLoginStatus(deviceNodeAllList);
        CameraDataManager.getInstance().getObjectExpandStatus(deviceNodeAllList);
        CameraDataManager.getInstance().getObjectCheckedStatus(deviceNodeAllList);
        deviceNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(deviceNodeAllList);
    }

    /**
     * Leaf and null nodes are ignored; otherwise the flag is flipped, stored in CameraDataManager
     * and the visible rows are recomputed before the listener and the ListView are told.
     */
    public void expandOrCollapse(CameraNodeBean rootNode) {
        if (rootNode == null || rootNode.isLeaf()) {
            return;
        }

        rootNode.setExpand(!rootNode.isExpand());
        CameraDataManager.getInstance().setObjectExpand(rootNode);
        deviceNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(deviceNodeAllList);

        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onItemExpandOrCollapseChange();
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null visible list counts as zero rows.
        return deviceNodeVisibleList == null?0:deviceNodeVisibleList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceNodeVisibleList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AlbumViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AlbumViewHolder();
            convertView = View.inflate(mContext, R.layout.item_pic_video_filter_group, null);
            viewHolder.viewItemDevice = (LinearLayout) convertView.findViewById(R.id.item_device);
            viewHolder.viewArrow = (ImageView) convertView.findViewById(R.id.icnl_iv_arrow);
            viewHolder.viewChannelIconContainer = (RelativeLayout) convertView.findViewById(R.id.icnl_rl_channel_icon_container);
            viewHolder.viewChannelIcon = (ImageView) convertView.findViewById(R.id.icnl_iv_channel_icon);
            viewHolder.viewChannelThumbnail = (ImageView) convertView.findViewById(R.id.icnl_iv_channel_thumbnail);
            viewHolder.viewChannelInfo = (RelativeLayout) convertView.findViewById(R.id.icnl_rl_channel_info);
            viewHolder.viewChannelName = (TextView) convertView.findViewById(R.id.icnl_tv_channel_name);
            viewHolder.viewDevicelName = (TextView) convertView.findViewById(R.id.icnl_tv_device_name);
            viewHolder.viewLineTop = (LinearLayout) convertView.findViewById(R.id.icnl_ll_line_top);
            viewHolder.viewLineBottom = (LinearLayout) convertView.findViewById(R.id.icnl_ll_line_bottom);
            viewHolder.viewLegacyFiles = (RelativeLayout) convertView.findViewById(R.id.legacy_files);
            viewHolder.viewLegacyFilesText = (TextView) convertView.findViewById(R.id.legacy_files_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }
        // Each row is filled by exactly one of two setters, both of which also hide the legacy row
        // and reset the connector lines of a recycled view.
        final CameraNodeBean node = deviceNodeVisibleList.get(position);
        if (node.isDevice()) {
            setDeviceNode(node, viewHolder);
        } else {
            setChannelNode(node, viewHolder);
        }

        // When legacy files are chosen, every row's channel name takes the body colour and the
        // legacy text is highlighted. Otherwise a channel row is highlighted only if its
        // ChannelInfoBean key equals the chosen node's key, which needs both beans and the chosen
        // key to be non-null. Device rows keep their colour in that branch.
        if (choosingDeviceNodeLegacyFiles) {
            viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
            viewHolder.viewLegacyFilesText.setTextColor(mContext.getResources().getColor(R.color.color_text_highlight));
        } else {
            viewHolder.viewLegacyFilesText.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
            if (choosingDeviceNode != null && !node.isDevice()) {
                if (choosingDeviceNode.getChannelInfoBean().getKey().equals(node.getChannelInfoBean().getKey())) {
                    viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_text_highlight));
                } else {
                    viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
                }
            }
        }

        // Divider colour follows orientation: portrait and landscape use different colours.
        if (ScreenUtil.isPort(mContext)) {
            viewHolder.viewLineBottom.setBackgroundResource(R.color.color_background_dividing_line);
        } else {
            viewHolder.viewLineBottom.setBackgroundResource(R.color.camera_list_item_dividing_line);
        }

        // Only the last visible row shows the legacy entry, for example row 4 of 5 rows; the
        // setters above hid it on every row first, so a recycled view never keeps it.
        if (position == deviceNodeVisibleList.size() - 1) {
            viewHolder.viewLegacyFiles.setVisibility(View.VISIBLE);
        }

        viewHolder.viewItemDevice.setOnClickListener(null);
        viewHolder.viewItemDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is looked up again at click time; because
                // getView rebinds on every refresh it points at the current row.
                CameraNodeBean updateNode = deviceNodeVisibleList.get(position);

                if (updateNode.isDevice()) {
                    expandOrCollapse(updateNode);
                } else {
                    // Checking a channel clears the legacy flag on every node, so a channel and
                    // legacy files are never both chosen through this path.
                    CameraDataManager.getInstance().setNodeChecked(updateNode, !updateNode.isChecked(), false);
                    for (int i = 0; i < deviceNodeAllList.size(); i++) {
                        CameraDataManager.getInstance().setNodeLagacyFilesChecked(deviceNodeAllList.get(i), false, false);
                    }
                    countChooseChannelNum();
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.viewLegacyFiles.setOnClickListener(null);
        viewHolder.viewLegacyFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraNodeBean updateNode = deviceNodeVisibleList.get(position);
                // Every node gets the legacy flag, which is why countChooseChannelNum can read it
                // from any one node.
                for (int i = 0; i < deviceNodeAllList.size(); i++) {
                    CameraDataManager.getInstance().setNodeLagacyFilesChecked(deviceNodeAllList.get(i), true, false);
                }
                countChooseChannelNum();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Device rows show only the name; an expanded device indents the bottom connector line, and a
     * collapsed one leaves both lines flush.
     */
    public void setDeviceNode(CameraNodeBean node, AlbumViewHolder viewHolder) {
        setArrowIcon(node, viewHolder);

        viewHolder.viewChannelInfo.setVisibility(View.GONE);
        viewHolder.viewDevicelName.setVisibility(View.VISIBLE);

        viewHolder.viewDevicelName.setText(node.getName());
        viewHolder.viewLegacyFiles.setVisibility(View.GONE);
        viewHolder.viewChannelIconContainer.setVisibility(View.GONE);

        if (node.isExpand()) {
            setLevelEffect(viewHolder, true, true, false);
        } else {
            setLevelEffect(viewHolder, false, true, false);
        }
    }

    /**
     * Channel rows show a thumbnail file if one exists on disk, otherwise a placeholder icon.
     */
    public void setChannelNode(CameraNodeBean node, AlbumViewHolder viewHolder) {
        setArrowIcon(node, viewHolder);

        viewHolder.viewChannelInfo.setVisibility(View.VISIBLE);
        viewHolder.viewDevicelName.setVisibility(View.GONE);

        viewHolder.viewChannelName.setText(node.getName());
        viewHolder.viewLegacyFiles.setVisibility(View.GONE);
        viewHolder.viewChannelIconContainer.setVisibility(View.VISIBLE);

        DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
        ChannelInfoBean channelInfoBean = node.getChannelInfoBean();
        // Path is the device's internal thumbnail directory plus the channel index and ".jpg",
        // e.g. index 3 gives ".../3.jpg".
        String videoChannelThumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID())
                + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
        File videoChannelThumbnailFile = new File(videoChannelThumbnailPath);
        if (videoChannelThumbnailFile.exists()) {
            viewHolder.viewChannelIcon.setVisibility(View.GONE);
            viewHolder.viewChannelThumbnail.setVisibility(View.VISIBLE);

            PicassoUtil.getInstance().showChannelThumbnail(viewHolder.viewChannelThumbnail, videoChannelThumbnailPath);
        } else {
            viewHolder.viewChannelIcon.setVisibility(View.VISIBLE);
            viewHolder.viewChannelThumbnail.setVisibility(View.GONE);

            viewHolder.viewChannelIcon.setImageResource(R.drawable.thumbnail_placeholder);
        }

        // For by-DVR types 1 and 2 the row gets indented connector lines, and the device's last
        // channel closes the bottom line. Any other type passes expand=false, which leaves both
        // lines flush whatever isLastNode says.
        if ((node.getDeviceInfoBean().getByDVRType() == 1) || (node.getDeviceInfoBean().getByDVRType() == 2)) {
            if (CameraDataManager.getInstance().isLastChannel(node)) {
                setLevelEffect(viewHolder, true, false, true);
            } else {
                setLevelEffect(viewHolder, true, false, false);
            }
        } else {
            setLevelEffect(viewHolder, false, false, true);
        }
    }

    /**
     * An arrow icon of -1 means no arrow. A non-device root hides it with GONE and loses the
     * space, while other nodes use INVISIBLE so the text stays aligned with rows that have an
     * arrow.
     */
    public void setArrowIcon(CameraNodeBean node, AlbumViewHolder viewHolder) {
        if (node.getArrowIcon() == -1) {
            if (node.isRoot() && !node.isDevice()) {
                viewHolder.viewArrow.setVisibility(View.GONE);
            } else {
                viewHolder.viewArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.viewArrow.setVisibility(View.VISIBLE);
            viewHolder.viewArrow.setImageResource(node.getArrowIcon());
        }
    }

    /**
     * Margins use a 34dp indent. Expanded root: top 0, bottom indent. Expanded child, last: top
     * indent, bottom 0. Expanded child, not last: both indented. Not expanded: both 0. The params
     * are written back every time because views are recycled.
     */
    private void setLevelEffect(AlbumViewHolder viewHolder, boolean expand, boolean isRoot, boolean isLastNode) {
        int padding = ScreenUtil.dip2px(mContext, 34);
        LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams)viewHolder.viewLineTop.getLayoutParams();
        LinearLayout.LayoutParams paramsBottom = (LinearLayout.LayoutParams)viewHolder.viewLineBottom.getLayoutParams();
        if (expand) {
            if (isRoot) {
                paramsTop.setMargins(0, 0, 0, 0);
                paramsBottom.setMargins(padding, 0, 0, 0);
            } else {
                if (isLastNode) {
                    paramsTop.setMargins(padding, 0, 0, 0);
                    paramsBottom.setMargins(0, 0, 0, 0);
                } else {
                    paramsTop.setMargins(padding, 0, 0, 0);
                    paramsBottom.setMargins(padding, 0, 0, 0);
                }
            }
        } else {
            paramsTop.setMargins(0, 0, 0, 0);
            paramsBottom.setMargins(0, 0, 0, 0);
        }

        viewHolder.viewLineTop.setLayoutParams(paramsTop);
        viewHolder.viewLineBottom.setLayoutParams(paramsBottom);
    }


    static class AlbumViewHolder {
        LinearLayout viewItemDevice;
        ImageView viewArrow;
        RelativeLayout viewChannelIconContainer;
        ImageView viewChannelIcon;
        ImageView viewChannelThumbnail;
        RelativeLayout viewChannelInfo;
        TextView viewChannelName;
        TextView viewDevicelName;
        LinearLayout viewLineTop;
        LinearLayout viewLineBottom;
        RelativeLayout viewLegacyFiles;
        TextView viewLegacyFilesText;
    }

    /**
     * The last checked node in list order wins, or choosingDeviceNode if none is checked.
     * hasLegacyFiles ends as the flag of the final node, and is false for an empty list.
     */
    public void countChooseChannelNum() {
        CameraNodeBean node = null;
        boolean hasLegacyFiles = false;
        for (CameraNodeBean node2 : deviceNodeAllList) {
            if (node2.isChecked()) {
                node = node2;
            }
            hasLegacyFiles = node2.isLegacyFilesChecked();
        }
        if (node == null) {
            node = choosingDeviceNode;
        }
        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onCheckChanged(node, hasLegacyFiles);
        }
    }

    /**
     * onCheckChanged receives the node and legacy flag from countChooseChannelNum, and
     * onItemExpandOrCollapseChange fires before the list refreshes.
     */
    public interface OnTreeNodeClickListener {
        public void onCheckChanged(CameraNodeBean node, boolean legacyFiles);
        public void onItemExpandOrCollapseChange();
    }
}
