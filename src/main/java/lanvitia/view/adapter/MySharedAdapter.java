/*
 * Binds share records to RecyclerView rows. Each row's icon depends on whether the share has
 * expired, and on the device type that DeviceListManager reports for the shared device. The
 * recipient text follows a stored versionType setting. The adapter keeps its own copy of the
 * record list, refilled by initData or notifySearchResult, plus an edit flag. In edit mode rows
 * show a checkbox for multi-select; otherwise a tap opens ShareDeviceActivity. Checked state lives
 * on the record beans themselves, and OnItemCheckedChangeListener is told of each change. The
 * delete icon asks for confirmation, calls SharedRecordManager.cancelAloneShare, removes the row
 * locally and then calls the delete listener.
 */
package lanvitia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.ShareDeviceActivity;

public class MySharedAdapter  extends RecyclerView.Adapter<MySharedAdapter.ViewHolder> {

    private Context mContext;
    /**
     * When true, rows show a checkbox and tapping a row toggles selection instead of opening the
     * share screen.
     */
    private boolean isEdit = false;
    /**
     * Owned list that only initData and notifySearchResult refill; the beans inside are the
     * caller's objects, so checked flags set here are visible to the caller.
     */
    private List<ShareRecordDetailBean> shareRecordDetailList;
    private OnItemCheckedChangeListener onItemCheckedChangeListener;
    private onItemDeleteListener mOnItemDeleteListener;

    /**
     * Copies into a fresh ArrayList, so later edits to the caller's list do not change the rows
     * until initData or notifySearchResult runs again; the list passed must be non-null because
     * addAll is called on it.
     */
    public MySharedAdapter(Context context,List<ShareRecordDetailBean> shareRecordDetailList,boolean isEdit){
        this.mContext=context;
        this.shareRecordDetailList=new ArrayList<ShareRecordDetailBean>();
        initData(shareRecordDetailList,isEdit);
    }
    /**
     * Replaces both the rows and the edit mode, then redraws every row; callers switch edit mode
     * by calling this again with the same list.
     */
    public void initData(List<ShareRecordDetailBean> shareRecordDetailList,boolean isEdit){
        this.shareRecordDetailList.clear();
        this.shareRecordDetailList.addAll(shareRecordDetailList);
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }

    public OnItemCheckedChangeListener getOnItemCheckedChangeListener() {
        return onItemCheckedChangeListener;
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    @Override
    public int getItemCount() {
        return shareRecordDetailList==null?0:shareRecordDetailList.size();
    }
    @NonNull
    @Override
    public MySharedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches the view itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_my_share,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull MySharedAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The position is captured as final because the delete dialog callback uses it later to
        // remove this row.
        final ShareRecordDetailBean shareRecordDetailBean = shareRecordDetailList.get(position);
        holder.viewTitleContainer.setVisibility(View.VISIBLE);
        holder.viewTitleName.setText(shareRecordDetailBean.getName());
        // Both name views get the same text; the expiry branch below decides which one is visible.
        holder.viewTitleNameExpiredFlag.setText(shareRecordDetailBean.getName());
        if(shareRecordDetailBean.isFromEZView()){
            holder.viewFromEZView.setVisibility(View.VISIBLE);
            // Produces full-width parentheses around the localized "come from" label, a colon and
            // EZView.
            holder.viewFromEZView.setText("（" + mContext.getResources().getString(R.string.event_list_come_from) + ": " + "EZView" + "）");
        } else{
            holder.viewFromEZView.setVisibility(View.GONE);
            // Text and visibility are reset because holders are reused for other records.
            holder.viewFromEZView.setText("");
        }
        holder.viewPeriodValue.setText(shareRecordDetailBean.getPeriodOfValidity());//时间使用规则
        //sdt以“-”开头表示已过期
        String sdt = shareRecordDetailBean.getSdt();
        // A null sdt also takes the expired branch, since only a non-null value not starting with
        // "-" counts as valid.
        if(sdt != null && !sdt.substring(0,1).equals("-")){//有效期的
            holder.viewExpiredFlag.setVisibility(View.GONE);
            holder.viewTitleNameExpiredFlag.setVisibility(View.GONE);
            holder.viewTitleName.setVisibility(View.VISIBLE);

            // A non-zero ch means a single channel was shared, so the IPC icon is used without a
            // device lookup; ch 0 means the whole device.
            if (shareRecordDetailBean.getCh() != 0) {
                holder.viewIcon.setImageResource(R.drawable.icon_ipc_share_mine);
            } else {
                // The device key is MainActivity.userID plus the record's getN(), the same
                // expression used for the deviceID extra when a row is opened.
                DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + shareRecordDetailBean.getN());
                if (deviceInfoBean != null) {
                    // byDVRType 0 is an IPC or doorbell, 1 an NVR, 2 a VMS; any other type, or no
                    // device found, gets the unknown-device icon.
                    if (deviceInfoBean.getByDVRType() == 0) {
                        if (deviceInfoBean.isDoorbell()) {
                            holder.viewIcon.setImageResource(R.drawable.icon_doorbell_share_mine);
                        } else {
                            holder.viewIcon.setImageResource(R.drawable.icon_ipc_share_mine);
                        }
                    } else if (1 == deviceInfoBean.getByDVRType()) {
                        holder.viewIcon.setImageResource(R.drawable.icon_nvr_share_mine);
                    } else if (2 == deviceInfoBean.getByDVRType()) {
                        holder.viewIcon.setImageResource(R.drawable.icon_vms_share_mine);
                    } else {
                        holder.viewIcon.setImageResource(R.drawable.icon_unkown_device);
                    }

                } else {
                    holder.viewIcon.setImageResource(R.drawable.icon_unkown_device);
                }
            }
        }else{//过期的
            //过期的则在上面有个(已过期的文字)
            holder.viewExpiredFlag.setVisibility(View.VISIBLE);
            // Expired rows show the expired flag and the alternate name view, and use the offline
            // icon set with the same type mapping as the valid branch.
            holder.viewTitleNameExpiredFlag.setVisibility(View.VISIBLE);
            holder.viewTitleName.setVisibility(View.GONE);
            //判断是否是通道
            if(shareRecordDetailBean.getCh() != 0){
                //当前分享的是通道
                holder.viewIcon.setImageResource(R.drawable.icon_ipc_offline);
            } else {
                //全部分享设备（ch = 0）
                DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + shareRecordDetailBean.getN());
                if (deviceInfoBean != null) {
                    if (deviceInfoBean.getByDVRType() == 0) {
                            if (deviceInfoBean.isDoorbell()) {
                                //表示为门铃
                                holder.viewIcon.setImageResource(R.drawable.icon_doorbell_offline);
                            } else {
                                //表示为IPC
                                holder.viewIcon.setImageResource(R.drawable.icon_ipc_offline);
                            }
                    } else if (1 == deviceInfoBean.getByDVRType()) {
                        //表示为NVR
                        holder.viewIcon.setImageResource(R.drawable.icon_nvr_offline);
                    } else if (2 == deviceInfoBean.getByDVRType()) {
                        //表示为vms
                        holder.viewIcon.setImageResource(R.drawable.icon_vms_offline);
                    } else {
                        holder.viewIcon.setImageResource(R.drawable.icon_unkown_device);
                    }
                } else {
                    holder.viewIcon.setImageResource(R.drawable.icon_unkown_device);
                }
            }
        }

        //用户信息显示的逻辑：
        //versionType为1时只显示stm，其他情况优先显示ste，再显示stm
        int vT = SharedXmlUtil.getInstance(mContext).read("versionType", -1);
        // Cleared first, so a recycled row without ste or stm shows nothing instead of the
        // previous record's text. versionType defaults to -1 when unset, which takes the else
        // branch.
        holder.viewUserInfo.setText("");
        if ( vT == 1){
            // With versionType 1, only stm is shown, as stu followed by stm in full-width
            // parentheses.
            if(shareRecordDetailBean.getStm() != null && !shareRecordDetailBean.getStm().equals("")){
                holder.viewUserInfo.setText(shareRecordDetailBean.getStu() + "（" + shareRecordDetailBean.getStm() + "）");
            }
        }else {
            // Any other versionType prefers ste, falls back to stm, and leaves the text empty when
            // both are null or empty.
            if(shareRecordDetailBean.getSte() != null && !shareRecordDetailBean.getSte().equals("")){
                holder.viewUserInfo.setText(shareRecordDetailBean.getStu() + "（" + shareRecordDetailBean.getSte() + "）");
            } else if(shareRecordDetailBean.getStm() != null && !shareRecordDetailBean.getStm().equals("")){
                holder.viewUserInfo.setText(shareRecordDetailBean.getStu() + "（" + shareRecordDetailBean.getStm() + "）");
            }
        }



        holder.viewDeleteIcon.setOnClickListener(null);
        // A new listener is made on every bind, so it always refers to this bind's position and
        // bean.
        holder.viewDeleteIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DialogUtil.showAskDialog(mContext, R.string.device_manager_cancel_share, R.string.device_manager_cancel_share_ask ,R.string.button_ok, R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int btn) {
                        // Only dialog button value 1 cancels the share; any other value leaves the
                        // list unchanged.
                        if (btn == 1) {
                            // The progress dialog is opened before the cancel request and is not
                            // closed in this adapter.
                            DialogUtil.showShareRecordProgressDialog(mContext, mContext.getString(R.string.dialog_message_please_waiting));
                            //删除这条数据
                            SharedRecordManager.getInstance().cancelAloneShare(shareRecordDetailList.get(position), true);
                            //刷新界面列表

                            shareRecordDetailList.remove(position);
                            // notifyItemRemoved animates the row out, and the range change rebinds
                            // every row after it so their captured positions shift down. For
                            // example, deleting position 1 from five rows leaves four, and the
                            // range (1, 3) rebinds rows 1 to 3.
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount()-position);
                            // Called without a null check, so setOnItemDeleteClickListener must be
                            // called before any delete is confirmed; it receives the index that
                            // was removed.
                            mOnItemDeleteListener.onDeleteClick(position);
                        }
                    }
                }, true);
            }
        });

        if(isEdit){
            holder.viewCheck.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring state on a recycled
            // holder does not fire a listener bound to another record.
            holder.viewCheck.setOnCheckedChangeListener(null);
            holder.viewCheck.setChecked(shareRecordDetailBean.isChecked());
            holder.viewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The checkbox writes straight into the bean, which is where callers read the
                    // selection from.
                    shareRecordDetailBean.setChecked(b);
                    if(onItemCheckedChangeListener != null){
                        onItemCheckedChangeListener.onCheckedChanged();
                    }
                }
            });
            // A row tap toggles only the bean; the CheckBox view shows the new state the next time
            // this row is bound.
            holder.viewContentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(shareRecordDetailBean.isChecked()){
                        shareRecordDetailBean.setChecked(false);
                    } else{
                        shareRecordDetailBean.setChecked(true);
                    }
                    if(onItemCheckedChangeListener != null){
                        onItemCheckedChangeListener.onCheckedChanged();
                    }
                }
            });
        } else{
            // Outside edit mode the checkbox is hidden, and a tap either shows a tip or opens the
            // share details.
            holder.viewCheck.setVisibility(View.GONE);

                if (shareRecordDetailBean.isFromEZView()){
                    // Records from EZView cannot be opened here, so a tap only shows a short
                    // toast.
                    holder.viewCheck.setOnCheckedChangeListener(null);
                    holder.viewContentContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.shortShow(mContext, R.string.device_manager_edit_share_tip);
                        }
                    });
                }else {
                    holder.viewContentContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both branches pass deviceID; chlIndex is added only for channel
                            // shares (ch not 0). shareTag and sortNum identify the record on the
                            // opened screen.
                            Intent intent = new Intent();
                            if (shareRecordDetailBean.getCh() == 0) {
                                //当前分享的是设备
                                intent.putExtra("deviceID", MainActivity.userID + shareRecordDetailBean.getN());
                            } else {
                                intent.putExtra("deviceID", MainActivity.userID + shareRecordDetailBean.getN());
                                intent.putExtra("chlIndex", shareRecordDetailBean.getCh());
                            }
                            intent.putExtra("shareTag", shareRecordDetailBean.getShareTag());
                            intent.putExtra("shareSortNum", shareRecordDetailBean.getSortNum());
                            intent.setClass(mContext, InnerUtil.parse(ShareDeviceActivity.class));
                            mContext.startActivity(intent);
                        }
                    });
                }
        }
    }
    /**
     * Caches the item_my_share views by id so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout viewTitleContainer,viewContentContainer;
        TextView viewTitleName;
        TextView viewPeriodValue;
        TextView viewUserInfo;
        CheckBox viewCheck;
        TextView viewFromEZView;
        ImageView viewIcon;
        TextView viewExpiredFlag;
        TextView viewTitleNameExpiredFlag;
        ImageView viewDeleteIcon;

        public ViewHolder(View view) {
            super(view);
            viewTitleContainer = (RelativeLayout) view.findViewById(R.id.ims_rl_share_title);
            viewContentContainer = (RelativeLayout) view.findViewById(R.id.ims_rl_share_content);
            viewTitleName = (TextView) view.findViewById(R.id.ims_tv_name);
            viewPeriodValue = (TextView) view.findViewById(R.id.ims_tv_period_value);
            viewUserInfo = (TextView) view.findViewById(R.id.ims_tv_user_info);
            viewCheck = (CheckBox) view.findViewById(R.id.ims_cb_select);
            viewFromEZView = (TextView) view.findViewById(R.id.ims_tv_from_ez);
            viewIcon = (ImageView) view.findViewById(R.id.ims_iv_icon);
            viewExpiredFlag = (TextView) view.findViewById(R.id.ims_tv_expired_flag);
            viewTitleNameExpiredFlag = (TextView) view.findViewById(R.id.ims_tv_name_expired_flag);
            viewDeleteIcon = (ImageView) view.findViewById(R.id.ims_view_delete_icon);
        }
    }
    /**
     * Fired after every checked change from either the checkbox or a row tap in edit mode; it
     * carries no data, so listeners read isChecked from the beans.
     */
    public interface OnItemCheckedChangeListener{
        void onCheckedChanged();
    }
    public void setOnItemDeleteClickListener(onItemDeleteListener listener){
        this.mOnItemDeleteListener = listener;
    }
    /**
     * Receives the index removed after a confirmed delete, called after the local list has already
     * shrunk.
     */
    public interface onItemDeleteListener{
        void onDeleteClick(int position);
    }
    /**
     * Like initData but keeps the current edit mode, for showing a filtered list.
     */
    public void notifySearchResult(@Nonnull List<ShareRecordDetailBean> shareRecordDetailList) {
        this.shareRecordDetailList.clear();
        this.shareRecordDetailList.addAll(shareRecordDetailList);
        notifyDataSetChanged();
    }
}
