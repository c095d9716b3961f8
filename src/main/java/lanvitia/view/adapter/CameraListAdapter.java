/*
 * Backs a pull-to-refresh list that shows a tree of devices and their channels as flat rows,
 * letting the user expand devices and tick channels. initData copies the given nodes into
 * cameraNodeAllList, has CameraDataManager restore login, search, expand, playing and checked
 * state on them, then derives cameraNodeVisibleList, which getCount, getView and the item click
 * handler all index into. Row clicks and checkbox changes update checked state through
 * CameraDataManager, report the checked channels through OnCameraNodeCheckedChangeListener and
 * redraw the list. When whichComeFrom is "usedforPlayback", checked plus already-playing channels
 * are capped at 4, and a tip event is posted on the event bus instead of exceeding it.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.custom.IconCenterEditText;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public class CameraListAdapter extends BaseAdapter {

    /**
     * Every node passed to initData, devices and channels alike; the checked counts and the
     * playback limit are computed over this list, not only over what is shown.
     */
    private List<CameraNodeBean> cameraNodeAllList;
    /**
     * Rows actually shown, rebuilt from cameraNodeAllList whenever expand state changes; adapter
     * positions map directly to indexes here.
     */
    private List<CameraNodeBean> cameraNodeVisibleList;
    private Context mContext;
    private ConnectivityManager connectivityManager;
    private String whichComeFrom;
    /**
     * Number of channels that are checked or already playing, recomputed immediately before each
     * playback limit check, so it is only valid during that check.
     */
    private int countForPlayback;
    /**
     * True when the search box had text at the last initData call; it makes the visible list and
     * the checkable channels keep only search results.
     */
    private boolean isSearch;
    IconCenterEditText viewSearch;


    private OnCameraNodeCheckedChangeListener onCameraNodeCheckedChangeListener;

    public OnCameraNodeCheckedChangeListener getOnCameraNodeCheckedChangeListener() {
        return onCameraNodeCheckedChangeListener;
    }

    public void setOnCameraNodeCheckedChangeListener(OnCameraNodeCheckedChangeListener onCameraNodeCheckedChangeListener) {
        this.onCameraNodeCheckedChangeListener = onCameraNodeCheckedChangeListener;
    }

    /**
     * Receives the checked channel nodes (devices excluded) each time countChooseChannelNum runs.
     */
    public interface OnCameraNodeCheckedChangeListener {
        void onCheckedChanged(List<CameraNodeBean> nodeList);
    }

    /**
     * The listener field is still null here, so the countChooseChannelNum call inside initData
     * does not notify anyone during construction.
     */
    public CameraListAdapter(List<CameraNodeBean> nodeList, Context context, PullToRefreshListView listView, String whichComeFrom, IconCenterEditText viewSearch) {
        mContext = context;
        cameraNodeAllList = new ArrayList<>();
        cameraNodeVisibleList = new ArrayList<>();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(nodeList, whichComeFrom, viewSearch);
        setItemClickListener(listView);
    }

    /**
     * Can be called again to reload the adapter; callers must still call notifyDataSetChanged,
     * which this method does not do.
     */
    public void initData(List<CameraNodeBean> nodeList, String whichComeFrom, IconCenterEditText viewSearch) {
        this.whichComeFrom = whichComeFrom;
        this.viewSearch = viewSearch;
        cameraNodeAllList.clear();
        cameraNodeAllList.addAll(nodeList);
        // A null search view is treated the same as an empty search, so search mode is off.
        if (viewSearch != null) {
            if (!TextUtils.isEmpty(viewSearch.getText())) {
                isSearch = true;
                CameraDataManager.getInstance().setIsSearchStatus(true);
            } else {
                isSearch = false;
                CameraDataManager.getInstance().setIsSearchStatus(false);
            }
        } else {
            isSearch = false;
            CameraDataManager.getInstance().setIsSearchStatus(false);
        }
        // The order matters: saved expand state (or search results) must be applied before
        // filterVisibleNode, otherwise the visible list would be built from stale expand flags.
        CameraDataManager.getInstance().setChannelNodeLoginStatus(cameraNodeAllList);
        if (isSearch) {
            CameraDataManager.getInstance().setSearchResult(cameraNodeAllList);
        } else {
            CameraDataManager.getInstance().getObjectExpandStatus(cameraNodeAllList);
        }
        CameraDataManager.getInstance().checkAllreadyPlay(cameraNodeAllList, whichComeFrom);
        // Checked state is restored before countChooseChannelNum so the listener sees the restored
        // selection.
        CameraDataManager.getInstance().getObjectCheckedStatus(cameraNodeAllList);
        countChooseChannelNum();
        cameraNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(cameraNodeAllList);
        if (isSearch) {
            cameraNodeVisibleList = CameraDataManager.getInstance().filterSearchResult(cameraNodeVisibleList);
        }
    }

    public List<CameraNodeBean> getVisibleNodes() {
        return cameraNodeVisibleList;
    }

    /**
     * Builds a fresh list on each call, so listeners may keep it; with nothing checked the
     * listener receives an empty list rather than being skipped.
     */
    public void countChooseChannelNum() {
        List<CameraNodeBean> nodeList = new ArrayList<>();
        for (CameraNodeBean node : cameraNodeAllList) {
            if (node.isChecked() && !node.isDevice()) {
                nodeList.add(node);
            }
        }
        if (onCameraNodeCheckedChangeListener != null){
            onCameraNodeCheckedChangeListener.onCheckedChanged(nodeList);
        }
    }

    /**
     * Taps toggle a device row's expansion or a channel row's checked state; the row checkbox has
     * its own listener in getView.
     */
    public void setItemClickListener(final PullToRefreshListView listView) {
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listView.getRefreshableView().getHeaderViewsCount();
                // ListView positions count header views, such as the pull-to-refresh header, so
                // they are removed to get an index into cameraNodeVisibleList.
                position = position - headerCount;
                CameraNodeBean node = cameraNodeVisibleList.get(position);
                if (node.isDevice()) {
                    expandOrCollapse(node);
                } else {
                    // Channels that are already playing cannot be toggled, but the count and
                    // redraw below still run.
                    if (!node.isAlreadyPlay()) {
                        if (node.isChecked()) {
                            CameraDataManager.getInstance().setNodeChecked(node, false, true);
                        } else {
                            //从实时视频界面进回放判断是否超过当前正在预览窗口的数量
                            if (whichComeFrom.equals("usedforPlayback")) {
                                // Counts every non-device node that is checked or already playing,
                                // across the full list including collapsed rows.
                                int num = 0;
                                for (CameraNodeBean cameraNodeBean : cameraNodeAllList) {
                                    if (!cameraNodeBean.isDevice()) {
                                        if (cameraNodeBean.isChecked() || cameraNodeBean.isAlreadyPlay()) {
                                            num++;
                                        }
                                    }
                                }
                                countForPlayback = num;

                                // Example: with 3 channels counted, 3 + 1 = 4 is allowed; with 4
                                // counted, 5 exceeds the limit and only the tip is posted, without
                                // any redraw.
                                if (countForPlayback + 1 > 4) {
                                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_GET_CAMERA_NODE_TIP, null));
                                    return;
                                }
                            }
                            CameraDataManager.getInstance().setNodeChecked(node, true, true);
                        }
                    }
                    countChooseChannelNum();
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Leaves and null are ignored; otherwise the flag is flipped, stored in CameraDataManager so
     * it survives the next initData, and the visible rows are rebuilt.
     */
    public void expandOrCollapse(CameraNodeBean node) {
        if (node == null || node.isLeaf()) {
            return;
        }
        node.setExpand(!node.isExpand());
        CameraDataManager.getInstance().setObjectExpand(node);
        cameraNodeVisibleList = CameraDataManager.getInstance().filterVisibleNode(cameraNodeAllList);
        if (isSearch) {
            // The search filter is reapplied so that expanding a device during a search shows only
            // matching channels.
            cameraNodeVisibleList = CameraDataManager.getInstance().filterSearchResult(cameraNodeVisibleList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameraNodeVisibleList == null ? 0 : cameraNodeVisibleList.size();
    }

    @Override
    public Object getItem(int position) {
        return cameraNodeVisibleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs are not stable when rows are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; its child views are looked up
        // once and kept in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_camera_node_list, null);
            holder.viewCheckBox = (CheckBox) view.findViewById(R.id.icnl_cb_check);
            holder.viewArrow = (ImageView) view.findViewById(R.id.icnl_iv_arrow);
            holder.viewChannelIconContainer = (RelativeLayout) view.findViewById(R.id.icnl_rl_channel_icon_container);
            holder.viewChannelIcon = (ImageView) view.findViewById(R.id.icnl_iv_channel_icon);
            holder.viewChannelThumbnail = (ImageView) view.findViewById(R.id.icnl_iv_channel_thumbnail);
            holder.viewChannelInfo = (RelativeLayout) view.findViewById(R.id.icnl_rl_channel_info);
            holder.viewChannelName = (TextView) view.findViewById(R.id.icnl_tv_channel_name);
            holder.viewPlayStatus = (TextView) view.findViewById(R.id.icnl_tv_play_status);
            holder.viewDevicelName = (TextView) view.findViewById(R.id.icnl_tv_device_name);
            holder.viewLineTop = (LinearLayout) view.findViewById(R.id.icnl_ll_line_top);
            holder.viewLineBottom = (LinearLayout) view.findViewById(R.id.icnl_ll_line_bottom);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final CameraNodeBean node = cameraNodeVisibleList.get(position);
        if (node.isDevice()) {
            setDeviceNode(node, holder);
        } else {
            setChannelNode(node, holder);
        }
        //横竖屏切换
        if (ScreenUtil.isPort(mContext)) {
            holder.viewLineBottom.setBackgroundResource(R.color.color_background_dividing_line);
        } else {
            holder.viewLineBottom.setBackgroundResource(R.color.camera_list_item_dividing_line);
        }
        // A recycled row still carries the previous node's listener; removing it first stops
        // setChecked in setCheckStatus from changing the wrong node.
        holder.viewCheckBox.setOnCheckedChangeListener(null);
        setCheckStatus(holder, node);
        holder.viewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    CameraDataManager.getInstance().setNodeChecked(node, false, true);
                } else {
                    // Unchecking is always allowed; only checking goes through the playback limit
                    // check.
                    boolean isOutMax = false;
                    //从实时视频界面进回放判断是否超过当前正在预览窗口的数量
                    if (whichComeFrom.equals("usedforPlayback")) {
                        int num = 0;
                        for (CameraNodeBean cameraNodeBean : cameraNodeAllList) {
                            if (!cameraNodeBean.isDevice()) {
                                if (cameraNodeBean.isChecked() || cameraNodeBean.isAlreadyPlay()) {
                                    num++;
                                }
                            }
                        }
                        countForPlayback = num;

                        // This first call passes isPlayback true, so it only tests the limit and
                        // changes no state; the second call below, with false, applies the check.
                        isOutMax = setCheckedOnlineFirst(node, isChecked, true);
                    }
                    if (isOutMax) {
                        // The box is put back to unchecked; because this listener is still
                        // attached, that re-enters onCheckedChanged with false and runs the
                        // uncheck path.
                        buttonView.setChecked(!isChecked);
                        return;
                    }
                    setCheckedOnlineFirst(node, isChecked, false);
                }
                countChooseChannelNum();
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Works on the channels returned by getAllChannelNodes for node, keeping those not already
     * playing and, in search mode, only search results. If some offline channel is already
     * checked, or every online one is, the whole node is set; otherwise only online channels are
     * checked. With isPlayback true it only returns whether the 4 channel limit would be exceeded,
     * posting a tip if so.
     */
    public boolean setCheckedOnlineFirst(CameraNodeBean node, boolean isChecked, boolean isPlayback) {
        boolean isOutMax = false;
        List<CameraNodeBean> tempList = CameraDataManager.getInstance().getAllChannelNodes(node);
        //取出能勾选的通道
        List<CameraNodeBean> canCheckList = new ArrayList<>();
        List<CameraNodeBean> onlineList = new ArrayList<>();
        for (CameraNodeBean tempNode : tempList) {
            if (!tempNode.isAlreadyPlay()) {
                if (isSearch) {
                    if (tempNode.isSearchResult()) {
                        canCheckList.add(tempNode);
                    }
                } else {
                    canCheckList.add(tempNode);
                }
            }
        }
        // Offline checked channels are counted here; online channels are collected first and their
        // checked ones counted in the next loop.
        int checkedNumOffline = 0;
        int checkedNumOnline = 0;
        for (CameraNodeBean node2 : canCheckList) {
            if (node2.getChannelInfoBean().isChannelNodeLoginStatus()) {
                onlineList.add(node2);
            } else {
                if (node2.isChecked()) {
                    checkedNumOffline++;
                }
            }
        }
        for (CameraNodeBean onlineNode : onlineList) {
            if (onlineNode.isChecked()) {
                checkedNumOnline++;
            }
        }
        // in playback mode at most 4 channels may be selected in total
        if (checkedNumOffline > 0) {
            if (isPlayback) {
                // Example: 6 checkable channels, 2 of them checked, and countForPlayback 2 gives 6
                // - 2 + 2 = 6, which is over 4, so the tip is posted and true is returned.
                if (canCheckList.size() - checkedNumOnline - checkedNumOffline + countForPlayback > 4) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_GET_CAMERA_NODE_TIP, null));
                    isOutMax = true;
                }
            } else {
                CameraDataManager.getInstance().setNodeChecked(node, isChecked, true);
            }
        } else if (checkedNumOnline == onlineList.size()) {
            if (isPlayback) {
                if (canCheckList.size() - checkedNumOnline - checkedNumOffline + countForPlayback > 4) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_GET_CAMERA_NODE_TIP, null));
                    isOutMax = true;
                }
            } else {
                CameraDataManager.getInstance().setNodeChecked(node, isChecked, true);
            }
        } else {
            if (isPlayback) {
                // Only unchecked online channels are added in this case. Example: 3 online with 1
                // checked and countForPlayback 2 gives 3 - 1 + 2 = 4, which is allowed.
                if (onlineList.size() - checkedNumOnline + countForPlayback > 4) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_GET_CAMERA_NODE_TIP, null));
                    isOutMax = true;
                }
            } else {
                // Non-playback path of the partial case: CameraDataManager is asked to tick the
                // online channels under node.
                CameraDataManager.getInstance().setOnlineChannelNodeChecked(node);
            }
        }
        return isOutMax;
    }

    /**
     * Already-playing nodes hide the checkbox. Otherwise the background shows checked,
     * half-checked when only some children are checked, or unchecked.
     */
    private void setCheckStatus(ViewHolder viewHolder, CameraNodeBean node) {
        boolean isChecked = node.isChecked();
        boolean hasChildrenChecked = node.isHasChildrenChecked();
        viewHolder.viewCheckBox.setChecked(isChecked);
        if (node.isAlreadyPlay()) {
            viewHolder.viewCheckBox.setVisibility(View.GONE);
        } else {
            viewHolder.viewCheckBox.setVisibility(View.VISIBLE);
            if (isChecked) {
                viewHolder.viewCheckBox.setBackgroundResource(R.drawable.checked);
            } else {
                if (hasChildrenChecked) {
                    viewHolder.viewCheckBox.setBackgroundResource(R.drawable.half_check);
                } else {
                    viewHolder.viewCheckBox.setBackgroundResource(R.drawable.unchecked);
                }
            }
        }
    }

    /**
     * Device rows show only the device name, hide the channel icon area and get the divider indent
     * only when expanded.
     */
    public void setDeviceNode(CameraNodeBean node, ViewHolder viewHolder) {
        setArrowIcon(node, viewHolder);

        viewHolder.viewChannelInfo.setVisibility(View.GONE);
        viewHolder.viewDevicelName.setVisibility(View.VISIBLE);
        viewHolder.viewDevicelName.setText(node.getName());
        viewHolder.viewChannelIconContainer.setVisibility(View.GONE);

        // An expanded device indents its bottom divider to line up with its channels; a collapsed
        // one draws both dividers full width.
        if (node.isExpand()) {
            setLevelEffect(viewHolder, true, true, false);
        } else {
            setLevelEffect(viewHolder, false, true, false);
        }

        setOnLineStatus(node, viewHolder);
    }

    public void setChannelNode(CameraNodeBean node, ViewHolder viewHolder) {
        setArrowIcon(node, viewHolder);

        viewHolder.viewChannelInfo.setVisibility(View.VISIBLE);
        viewHolder.viewDevicelName.setVisibility(View.GONE);
        viewHolder.viewChannelName.setText(node.getName());
        if (node.isAlreadyPlay()) {
            viewHolder.viewPlayStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewPlayStatus.setVisibility(View.GONE);
        }

        viewHolder.viewChannelIconContainer.setVisibility(View.VISIBLE);
        // Both beans must be present on channel nodes, since the thumbnail path and status colour
        // read them without null checks.
        DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
        ChannelInfoBean channelInfoBean = node.getChannelInfoBean();

        //获取缩略图的路径
        String thumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID())
                + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
        File file = new File(thumbnailPath);
        if (file.exists()) {
            viewHolder.viewChannelIcon.setVisibility(View.GONE);
            viewHolder.viewChannelThumbnail.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance().showChannelThumbnail(viewHolder.viewChannelThumbnail, thumbnailPath);
        } else {
            viewHolder.viewChannelIcon.setVisibility(View.VISIBLE);
            viewHolder.viewChannelThumbnail.setVisibility(View.GONE);
            viewHolder.viewChannelIcon.setImageResource(R.drawable.thumbnail_placeholder);
        }

        // Only device types 1 and 2 get the indented tree dividers; for other types both dividers
        // span the full width.
        if (node.getDeviceInfoBean().getByDVRType() == 1 || node.getDeviceInfoBean().getByDVRType() == 2) {
            // The last channel under a device gets a full-width bottom divider so the group
            // visibly ends there.
            if (CameraDataManager.getInstance().isLastChannel(node)) {
                setLevelEffect(viewHolder, true, false, true);
            } else {
                setLevelEffect(viewHolder, true, false, false);
            }
        } else {
            setLevelEffect(viewHolder, false, false, true);
        }

        setOnLineStatus(node, viewHolder);
    }

    /**
     * Chooses the name colour: gray unless the network is up and the device's getOs() value is
     * "true", ignoring case; channels also need enStatus 1, and demo devices skip every check.
     */
    private void setOnLineStatus(CameraNodeBean node, ViewHolder viewHolder) {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
        if (node.isDevice()) {
            if (netInfo != null && netInfo.isAvailable()) {
                if (deviceInfoBean.getOs() != null && deviceInfoBean.getOs().equalsIgnoreCase("true")) {
                    // Available devices use the main text colour in portrait and white in
                    // landscape, matching the divider colours chosen in getView.
                    if (ScreenUtil.isPort(mContext)) {
                        viewHolder.viewDevicelName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
                    } else {
                        viewHolder.viewDevicelName.setTextColor(mContext.getResources().getColor(R.color.color_white));
                    }
                } else {
                    viewHolder.viewDevicelName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_gray));
                }
            } else {
                viewHolder.viewDevicelName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_gray));
            }
        } else {
            ChannelInfoBean channelInfoBean = node.getChannelInfoBean();
            if (deviceInfoBean.isDemoDevice()) {
                if (ScreenUtil.isPort(mContext)) {
                    viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
                } else {
                    viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_white));
                }
            } else {
                if (netInfo != null && netInfo.isAvailable()) {
                    if (deviceInfoBean.getOs() != null && deviceInfoBean.getOs().equalsIgnoreCase("true")) {
                        if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                            if (ScreenUtil.isPort(mContext)) {
                                viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
                            } else {
                                viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.color_white));
                            }
                        } else {
                            viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_gray));
                        }
                    } else {
                        viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_gray));
                    }
                } else {
                    viewHolder.viewChannelName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_gray));
                }
            }
        }
    }

    /**
     * The 34dp indent is converted to pixels per call. With isShow false both lines run full
     * width; a device indents only the bottom; a channel indents the top, and the bottom too
     * unless it is the last.
     */
    private void setLevelEffect(ViewHolder viewHolder, boolean isShow, boolean isDevice, boolean isLast) {
        int margin = ScreenUtil.dip2px(mContext, 34.0F);
        LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) viewHolder.viewLineTop.getLayoutParams();
        LinearLayout.LayoutParams paramsBottom = (LinearLayout.LayoutParams) viewHolder.viewLineBottom.getLayoutParams();
        if (isShow) {
            if (isDevice) {
                paramsTop.setMargins(0, 0, 0, 0);
                paramsBottom.setMargins(margin, 0, 0, 0);
            } else {
                if (isLast) {
                    paramsTop.setMargins(margin, 0, 0, 0);
                    paramsBottom.setMargins(0, 0, 0, 0);
                } else {
                    paramsTop.setMargins(margin, 0, 0, 0);
                    paramsBottom.setMargins(margin, 0, 0, 0);
                }
            }
        } else {
            paramsTop.setMargins(0, 0, 0, 0);
            paramsBottom.setMargins(0, 0, 0, 0);
        }
        // The modified params are set back so the views lay themselves out again with the new
        // margins.
        viewHolder.viewLineTop.setLayoutParams(paramsTop);
        viewHolder.viewLineBottom.setLayoutParams(paramsBottom);
    }

    public void setArrowIcon(CameraNodeBean node, ViewHolder viewHolder) {
        // A value of -1 means no arrow image. Root channel nodes drop the arrow's space, while
        // other nodes keep it invisible so their text stays aligned.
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
     * Holds the child views of one inflated row so recycled rows skip findViewById; getView stores
     * it as the row view's tag.
     */
    static class ViewHolder {
        CheckBox viewCheckBox;
        ImageView viewArrow;
        RelativeLayout viewChannelIconContainer;
        ImageView viewChannelIcon;
        ImageView viewChannelThumbnail;
        RelativeLayout viewChannelInfo;
        TextView viewChannelName;
        TextView viewPlayStatus;
        TextView viewDevicelName;
        LinearLayout viewLineTop;
        LinearLayout viewLineBottom;
    }
}
