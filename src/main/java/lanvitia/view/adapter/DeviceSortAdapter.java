/*
 * Shows devices as rows with a thumbnail and a name so the user can reorder them by dragging, then
 * hands the new order to DeviceListManager.setDeviceSort. The adapter keeps its own copy of the
 * list. DeviceSortItemTouchCallback, attached through an ItemTouchHelper that must also be passed
 * to setItemTouchHelper, swaps entries in that copy as a row is dragged and sets hasSort. Touching
 * a row's sort icon starts the drag. Calling sortDevice afterwards passes the list on only when a
 * move happened.
 */
package lanvitia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;

/**
 * 设备排序Adapter
 */

public class DeviceSortAdapter extends RecyclerView.Adapter<DeviceSortAdapter.ViewHolder> {
    /**
     * The adapter's own list, filled by initData; onMove reorders it in place, so the rows and the
     * list order stay in step.
     */
    private List<DeviceInfoBean> deviceList;//已排好的List
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set to true by onMove on every drag step and never reset by this class; sortDevice checks it
     * before passing on the order.
     */
    private boolean hasSort;
    private Context mContext;

    public DeviceSortAdapter(Context context, List<DeviceInfoBean> list) {
        this.mContext = context;
        // addAll copies element references into this new list, so swaps during dragging do not
        // reorder the caller's list.
        this.deviceList = new ArrayList<>();
        initData(list);
    }

    /**
     * Replaces the contents rather than the list object, so a reference taken from getDeviceList
     * stays current; every row is then redrawn.
     */
    public void initData(List<DeviceInfoBean> list) {
        this.deviceList.clear();
        this.deviceList.addAll(list);
        notifyDataSetChanged();
    }

    public List<DeviceInfoBean> getDeviceList() {
        return deviceList;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public boolean isHasSort() {
        return hasSort;
    }

    public void setHasSort(boolean hasSort) {
        this.hasSort = hasSort;
    }

    @NonNull
    @Override
    public DeviceSortAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_sort, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull DeviceSortAdapter.ViewHolder holder, int position) {
        DeviceInfoBean deviceInfoBean = deviceList.get(position);
        // Uses the manager's current bean for the same device ID when there is one, so the
        // thumbnail and name follow the latest data; otherwise it keeps the bean from the sorted
        // list.
        DeviceInfoBean deviceInfoBeanTemp = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBeanTemp != null) {
            deviceInfoBean = deviceInfoBeanTemp;
        }

        //添加缩略图
        boolean isSetImg = false;
        //校验所有通道的缩略图是否存在，不存在就显示占位图
        if (deviceInfoBean.getByDVRType() == 1 || (deviceInfoBean.isShare() && deviceInfoBean.getByDVRType() == 2)) {
            // For byDVRType 1, or shared devices of type 2, channels are checked in order for a
            // file named by channel index under the device's thumbnail directory. The first one
            // found is shown; if channel 0's file is missing but channel 1's exists, channel 1's
            // image is used.
            java.util.List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
            for (ChannelInfoBean channel : channels) {
                String deviceIdPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID()) + java.io.File.separator + channel.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
                if (new java.io.File(deviceIdPath).exists()) {
                    isSetImg = true;
                    PicassoUtil.getInstance().showChannelThumbnail(holder.viewVideoFrame, deviceIdPath);
                    break;
                }
            }
            // Covers both an empty channel list and channels whose thumbnail files are all
            // missing.
            if (!isSetImg) {
                PicassoUtil.getInstance().showLocalResource(holder.viewVideoFrame, R.drawable.bg_channel_placeholder);
            }
        } else {
            //只校验第一个通道的缩略图
            String deviceIdPath;
            // Other devices only look at the first channel's thumbnail file.
            List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
            if (channelList.size() > 0) {
                ChannelInfoBean channel = channelList.get(0);
                deviceIdPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID()) + java.io.File.separator + channel.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            } else {
                // With no channels no thumbnail path is built, and the existence check below shows
                // the placeholder.
                deviceIdPath = "";
            }
            java.io.File file = new java.io.File(deviceIdPath);
            if (file.exists()) {
                PicassoUtil.getInstance().showChannelThumbnail(holder.viewVideoFrame, deviceIdPath);
            } else {
                PicassoUtil.getInstance().showLocalResource(holder.viewVideoFrame, R.drawable.bg_channel_placeholder);
            }
        }
        holder.viewDeviceName.setText(deviceInfoBean.getN2());

        //点击sort时进入拖拽状态
        holder.viewSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging begins as soon as a finger touches the sort icon, without waiting for a
                // long press. Nothing happens if no ItemTouchHelper has been set. Returning false
                // leaves the event to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (itemTouchHelper != null) {
                        itemTouchHelper.startDrag(holder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (deviceList == null) {
            return 0;
        }
        return deviceList.size();
    }

    /**
     * Passes the current order on only if at least one move has happened since hasSort was last
     * cleared through setHasSort(false).
     */
    public void sortDevice() {
        if (hasSort) {
            DeviceListManager.getInstance().setDeviceSort(mContext, deviceList);
        }
    }

    /**
     * Holds each row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout viewParent;
        ImageView viewVideoFrame;
        ImageView viewSort;
        TextView viewDeviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            viewParent = itemView.findViewById(R.id.ids_rl_parent);
            viewVideoFrame = itemView.findViewById(R.id.ids_iv_frame);
            viewSort = itemView.findViewById(R.id.ids_iv_right);
            viewDeviceName = itemView.findViewById(R.id.ids_tv_name);
        }
    }

    /**
     * ItemTouchHelper callback that allows only vertical dragging and no swiping. It highlights
     * the dragged row and mirrors each move into the adapter's list.
     */
    public static class DeviceSortItemTouchCallback extends ItemTouchHelper.Callback {

        Context context;
        DeviceSortAdapter deviceSortAdapter;

        public DeviceSortItemTouchCallback(DeviceSortAdapter deviceSortAdapter, Context context) {
            this.deviceSortAdapter = deviceSortAdapter;
            this.context = context;
        }

        /**
         * 当前活动的Holder发生改变时的回调
         */
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // This is also called with a null holder when a drag ends; instanceof is false for
            // null, so that call is skipped.
            if (!(viewHolder instanceof ViewHolder)) {
                return;
            }
            ViewHolder holder = (ViewHolder) viewHolder;
            //拖拽开始时改变背景色
            holder.viewParent.setBackgroundResource(R.color.color_white_80);
        }

        /**
         * 是否开启长按拖拽的操作，默认为true，表示在长按item时开启拖拽操作
         *
         * @return 如果设置为false，那么调用ItemTouchHelper的startDrag方法时才会开启拖拽操作 */
        @Override
        public boolean isLongPressDragEnabled() {
            // Keeps the default, so a long press can also start a drag alongside the sort-icon
            // touch.
            return super.isLongPressDragEnabled();
        }

        /**
         * 拖拽操作结束时恢复原样
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            //拖拽结束后恢复原样
            if (!(viewHolder instanceof ViewHolder)) {
                return;
            }
            ViewHolder holder = (ViewHolder) viewHolder;
            // Restores the background changed in onSelectedChanged.
            holder.viewParent.setBackgroundResource(R.color.color_background_floating_block);
        }

        /**
         * 设置拖拽的方向
         *
         * @return 第一个为拖拽方向的标识，第二个为滑动方向的标识 */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are zero, so rows move only up or down and onSwiped is not reached.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Adjacent swaps move one element and shift the ones between it and the target.
            // Dragging from 1 to 3 swaps (1,2) and then (2,3), so the item at 1 lands at 3 and
            // items 2 and 3 each move up one, which matches notifyItemMoved(1, 3).
            int dragFromPosition = source.getAdapterPosition();
            int dragToPosition = target.getAdapterPosition();
            if (dragFromPosition < dragToPosition) {
                for (int i = dragFromPosition; i < dragToPosition; i++) {
                    Collections.swap(deviceSortAdapter.getDeviceList(), i, i + 1);
                }
            } else {
                for (int i = dragFromPosition; i > dragToPosition; i--) {
                    Collections.swap(deviceSortAdapter.getDeviceList(), i, i - 1);
                }
            }
            // 回调Adapter中的notifyItemMoved()
            recyclerView.getAdapter().notifyItemMoved(dragFromPosition, dragToPosition);
            deviceSortAdapter.setHasSort(true);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {//暂时没用到
        }
    }
}
