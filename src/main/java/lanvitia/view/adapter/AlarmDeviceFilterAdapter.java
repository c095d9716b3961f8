/*
 * Shows a collapsible tree of devices and their channels with tri-state checkboxes for choosing
 * channels. deviceNodeAllList holds every node; initData has CameraDataManager refresh each node's
 * login, expand and check state and then derives deviceNodeVisibleList, which is the list that
 * getCount and getView read. Expanding a device and toggling a check both go through
 * CameraDataManager, then countChooseChannelNum reports the checked nodes to the listener, and
 * notifyDataSetChanged redraws.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 设备列表适配器
 */
public class AlarmDeviceFilterAdapter extends BaseAdapter {
    private Context mContext;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Every node, hidden ones included; countChooseChannelNum scans it, and the visible list is
     * always rebuilt from it.
     */
    public List<CameraNodeBean> deviceNodeAllList;
    /**
     * The nodes currently shown; it is replaced rather than mutated by initData and
     * expandOrCollapse.
     */
    private List<CameraNodeBean> deviceNodeVisibleList;
    private ConnectivityManager connectivityManager;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public AlarmDeviceFilterAdapter(List<CameraNodeBean> dataList, Context context, ListView
            listView) {
        this.mContext = context;
        this.deviceNodeAllList = new ArrayList<>();
        this.deviceNodeVisibleList = new ArrayList<>();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // The listener is not yet set during construction, so the selection callback fired from
        // this first initData is not delivered.
        initData(dataList);
    }

    /**
     * Copies into the existing list object, so deviceNodeAllList keeps its identity. It also
     * clears the search flag and does not call notifyDataSetChanged itself.
     */
    public void initData(List<CameraNodeBean> dataList) {
        deviceNodeAllList.clear();
        deviceNodeAllList.addAll(dataList);
        //初始化其他数据
        //是否为搜索状态
        CameraDataManager.getInstance().setIsSearchStatus(false);
        //刷新设备登录状态
        CameraDataManager.getInstance().setChannelNodeLoginStatus(deviceNodeAllList);
        //刷新设备展开收缩状态
        CameraDataManager.getInstance().getObjectExpandStatus(deviceNodeAllList);
        //刷新选中状态
        CameraDataManager.getInstance().getObjectCheckedStatus(deviceNodeAllList);
        //统计已经选中的通道
        countChooseChannelNum();

        // Filtering runs last so that visibility reflects the expand states refreshed just above.
        deviceNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(deviceNodeAllList);
    }

    /**
     * 展开或者折叠设备
     */
    public void expandOrCollapse(CameraNodeBean cameraNodeBean) {
        // A null node is ignored.
        if (null == cameraNodeBean) {
            return;
        }

        // Leaf nodes have nothing to expand, so this does nothing for them.
        if (!cameraNodeBean.isLeaf()) {
            boolean newExpand = !cameraNodeBean.isExpand();
            cameraNodeBean.setExpand(newExpand);
            CameraDataManager.getInstance().setObjectExpand(cameraNodeBean);
            // The visible list is rebuilt before the listener and the redraw so both see the new
            // rows.
            deviceNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(deviceNodeAllList);
            if (null != onTreeNodeClickListener) {
                onTreeNodeClickListener.onItemExpandOrCollapseChange();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null visible list is treated as empty.
        if (deviceNodeVisibleList == null)
            return 0;
        return deviceNodeVisibleList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceNodeVisibleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = View.inflate(mContext, R.layout.item_camera_list, null);
            //最外层item
            holder.viewItemDevice = (LinearLayout) convertView.findViewById(R.id.icnl_item);
            //最左端复选框
            holder.viewCheckBox = (CheckBox) convertView.findViewById(R.id.icnl_cb_check);
            //设备加号、减号、不可折叠标识
            holder.viewArrow = (ImageView) convertView.findViewById(R.id.icnl_iv_arrow);
            //频道图标容器
            holder.viewChannelIconContainer = (RelativeLayout) convertView.findViewById(R.id.icnl_rl_channel_icon_container);
            //频道图标
            holder.viewChannelIcon = (ImageView) convertView.findViewById(R.id.icnl_iv_channel_icon);
            //频道缩略图
            holder.viewChannelThumbnail = (ImageView) convertView.findViewById(R.id.icnl_iv_channel_thumbnail);
            //频道信息容器
            holder.viewChannelInfo = (RelativeLayout) convertView.findViewById(R.id.icnl_rl_channel_info);
            //频道名称
            holder.viewChannelName = (TextView) convertView.findViewById(R.id.icnl_tv_channel_name);
            //设备名称
            holder.viewDevicelName = (TextView) convertView.findViewById(R.id.icnl_tv_device_name);
            //层次分隔线1-最左端短分隔线
            holder.viewLineTop = (LinearLayout) convertView.findViewById(R.id.icnl_ll_line_top);
            //层次分隔线2-底部长分隔线
            holder.viewLineBottom = (LinearLayout) convertView.findViewById(R.id.icnl_ll_line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Captured for the checkbox listener, so a toggle always acts on the node this row was
        // bound to.
        final CameraNodeBean node = deviceNodeVisibleList.get(position);
        if (node.isDevice()) {
            setDeviceNode(node, holder);
        } else {
            setChannelNode(node, holder);
        }
        if (ScreenUtil.isPort(mContext)) {
            holder.viewLineBottom.setBackgroundResource(R.color.color_background_dividing_line);
        } else {
            holder.viewLineBottom.setBackgroundResource(R.color.camera_list_item_dividing_line);
        }

        // 设置checkbox监听之前，先把上一个监听清空
        holder.viewCheckBox.setOnCheckedChangeListener(null);
        //更新checkbox状态
        setCheckStatus(holder, node);
        // setCheckStatus ran while the listener was null, so its programmatic setChecked on a
        // recycled row could not push a stale node's state into CameraDataManager.
        holder.viewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraDataManager.getInstance().setNodeChecked(node, isChecked, true);
                countChooseChannelNum();
                notifyDataSetChanged();
            }
        });

        holder.viewItemDevice.setOnClickListener(null);
        holder.viewItemDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads from the current visible list at click time, using the position this row
                // was bound with.
                final CameraNodeBean nodeBean = deviceNodeVisibleList.get(position);
                // Device rows expand or collapse; channel rows flip their check state, as the
                // checkbox does.
                if (nodeBean.isDevice()) {
                    expandOrCollapse(nodeBean);//点击的是item
                } else {
                    boolean nodeChecked = !nodeBean.isChecked();
                    CameraDataManager.getInstance().setNodeChecked(nodeBean, nodeChecked, true);
                }
                // Runs after both branches, so an expand or collapse also re-reports the current
                // selection to the listener.
                countChooseChannelNum();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * 设置设备节点相关UI展示
     */
    public void setDeviceNode(CameraNodeBean cameraNode, AlbumViewHolder holder) {
        //箭头
        setArrowIcon(cameraNode, holder);
        //频道信息容器
        holder.viewChannelInfo.setVisibility(View.GONE);
        //显示设备名称
        holder.viewDevicelName.setVisibility(View.VISIBLE);
        //设备名称
        holder.viewDevicelName.setText(cameraNode.getName());
        //图标容器 设备类型没有此容器
        holder.viewChannelIconContainer.setVisibility(View.GONE);
        // 分隔线
        if (cameraNode.isExpand()) {//展开
            // An expanded device keeps the top line flush and indents the bottom line; a collapsed
            // device leaves both lines flush.
            setLevelEffect(holder, true, true, false);
        } else {//折叠
            setLevelEffect(holder, false, true, false);
        }
    }

    /**
     * 设置通道节点相关UI展示
     */
    public void setChannelNode(CameraNodeBean cameraNode, AlbumViewHolder holder) {
        //箭头
        setArrowIcon(cameraNode, holder);
        //频道信息容器
        holder.viewChannelInfo.setVisibility(View.VISIBLE);
        //隐藏设备名称
        holder.viewDevicelName.setVisibility(View.GONE);

        //频道名称
        holder.viewChannelName.setText(cameraNode.getName());
        //图标容器 通道
        holder.viewChannelIconContainer.setVisibility(View.VISIBLE);
        DeviceInfoBean deviceInfoBean = cameraNode.getDeviceInfoBean();
        ChannelInfoBean channelInfoBean = cameraNode.getChannelInfoBean();
        //截图
        String thumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID()) + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
        File f = new File(thumbnailPath);
        // Both views get an explicit visibility in each branch because a recycled row may have
        // shown the other one.
        if (f.exists()) {
            holder.viewChannelIcon.setVisibility(View.GONE);
            holder.viewChannelThumbnail.setVisibility(View.VISIBLE);
            //加载通道缩略图
            PicassoUtil.getInstance().showChannelThumbnail(holder.viewChannelThumbnail, thumbnailPath);
        } else {
            holder.viewChannelIcon.setVisibility(View.VISIBLE);
            holder.viewChannelThumbnail.setVisibility(View.GONE);
            //通道没有缩略图，默认显示图标
            holder.viewChannelIcon.setImageResource(R.drawable.thumbnail_placeholder);
        }

        // 分隔线 type
        if (cameraNode.getDeviceInfoBean().getByDVRType() != 1
                && cameraNode.getDeviceInfoBean().getByDVRType() != 2) {
            // For a DVR type other than 1 or 2, visable is false, so both lines stay flush.
            setLevelEffect(holder, false, false, true);
        } else {
            // For types 1 and 2, the last channel indents only the top line, and other channels
            // indent both lines.
            if (CameraDataManager.getInstance().isLastChannel(cameraNode)) {
                //最后一个通道
                setLevelEffect(holder, true, false, true);
            } else {
                //非最后一个通道
                setLevelEffect(holder, true, false, false);
            }
        }
    }

    /**
     * 设置箭头图标
     */
    public void setArrowIcon(CameraNodeBean cameraNodeBean, AlbumViewHolder holder) {
        // An arrow icon of -1 means no icon. A root that is not a device uses GONE, which frees
        // the space; other nodes use INVISIBLE, which keeps the space so rows stay aligned.
        if (cameraNodeBean.getArrowIcon() == -1) {
            if (cameraNodeBean.isRoot() && !cameraNodeBean.isDevice()) {//只有根节点不是设备(最外层文件夹)才不需要展示箭头
                holder.viewArrow.setVisibility(View.GONE);
            } else {
                holder.viewArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.viewArrow.setVisibility(View.VISIBLE);
            holder.viewArrow.setImageResource(cameraNodeBean.getArrowIcon());
        }
    }

    /**
     * 设置分隔线的缩进
     *
     * @param holder
     * @param visable false：两条分隔线都不缩进
     */
    private void setLevelEffect(AlbumViewHolder holder, boolean visable, boolean isDevice1, boolean isDevice2) {
        // levelWidth is the left margin used for each indented line.
        int levelWidth = ScreenUtil.dip2px(mContext, 34);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.viewLineTop.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.viewLineBottom.getLayoutParams();
        // Cases: visable with isDevice1 indents only the bottom line; visable with isDevice2
        // indents only the top line; visable with neither indents both; otherwise both lines are
        // flush and the two flags are ignored.
        if (visable) {
            if (isDevice1) {
                layoutParams1.setMargins(0, 0, 0, 0);
                layoutParams2.setMargins(levelWidth, 0, 0, 0);
            } else {
                if (isDevice2) {
                    layoutParams1.setMargins(levelWidth, 0, 0, 0);
                    layoutParams2.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams1.setMargins(levelWidth, 0, 0, 0);
                    layoutParams2.setMargins(levelWidth, 0, 0, 0);
                }
            }

        } else {
            layoutParams1.setMargins(0, 0, 0, 0);
            layoutParams2.setMargins(0, 0, 0, 0);
        }
        // The params are set back on each line so the changed margins take effect on the next
        // layout.
        holder.viewLineTop.setLayoutParams(layoutParams1);
        holder.viewLineBottom.setLayoutParams(layoutParams2);
    }

    /**
     * 设置checkbox状态
     */
    private void setCheckStatus(AlbumViewHolder holder, CameraNodeBean cameraNodeBean) {
        // Three looks: checked shows the full icon; unchecked with some child checked shows the
        // half icon; anything else shows the empty icon.
        boolean checked = cameraNodeBean.isChecked();
        boolean hasChecked = cameraNodeBean.isHasChildrenChecked();
        holder.viewCheckBox.setChecked(checked);
        holder.viewCheckBox.setVisibility(View.VISIBLE);

        if (checked) {//选中
            holder.viewCheckBox.setBackgroundResource(R.drawable.checked);
        } else {//没选中
            if (hasChecked) {//有部分子节点选中，非全选
                holder.viewCheckBox.setBackgroundResource(R.drawable.half_check);
            } else {//无子节点选中
                holder.viewCheckBox.setBackgroundResource(R.drawable.unchecked);
            }
        }
    }

    /**
     * 计算已经选中的通道数
     */
    public void countChooseChannelNum() {
        // Collects every checked node, devices and channels alike and hidden ones too.
        // isCheckLegacyFiles becomes true if any node reports legacy files checked, and the |=
        // keeps it true once set.
        List<CameraNodeBean> selectedList = new ArrayList<>();
        boolean isCheckLegacyFiles = false;
        for (CameraNodeBean node : deviceNodeAllList) {
            if (node.isChecked()) {
                selectedList.add(node);
            }
            isCheckLegacyFiles |= node.isLegacyFilesChecked();
        }
        if (null != onTreeNodeClickListener) {
            onTreeNodeClickListener.onCheckChanged(selectedList, isCheckLegacyFiles);
        }
    }

    /**
     * Callbacks to the owner: one after each expand or collapse, and one with the full checked
     * list after each recount.
     */
    public interface OnTreeNodeClickListener {
        void onItemExpandOrCollapseChange();

        void onCheckChanged(List<CameraNodeBean> selectedList, boolean isCheckLegacyFiles);
    }

    /**
     * Holds the row's views so recycled rows skip the lookups by id.
     */
    static class AlbumViewHolder {
        LinearLayout viewItemDevice;
        CheckBox viewCheckBox;
        ImageView viewArrow;
        RelativeLayout viewChannelIconContainer;
        ImageView viewChannelIcon;
        ImageView viewChannelThumbnail;
        RelativeLayout viewChannelInfo;
        TextView viewChannelName;
        TextView viewDevicelName;
        LinearLayout viewLineTop;
        LinearLayout viewLineBottom;
    }

}
