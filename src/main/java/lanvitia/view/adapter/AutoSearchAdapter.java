/*
 * Lists devices found by an automatic search. When login is true each row shows a selection
 * checkbox; otherwise it shows a divider and an enter arrow. Selection is kept twice, as each
 * bean's checked flag and as the selected HashSet, and both change together in the checkbox
 * callback and in setSelectAll. OnSelectChangeListener receives the set's size after every change.
 * Tapping a row's failure area folds its reason text between one and five lines.
 */
package lanvitia.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lanvitia.model.bean.equipment.DeviceInfoBean;

public class AutoSearchAdapter extends BaseAdapter{
    private Context context;
    private List<DeviceInfoBean> mDevices;
    /**
     * Membership uses DeviceInfoBean's equals and hashCode. setNewData does not clear this set.
     */
    private Set<DeviceInfoBean> selected = new HashSet<>() ;
    private SparseArray<ViewHolder> mHolders = new SparseArray<>();
    /**
     * Unboxed in getView, so it must be non-null.
     */
    private Boolean login;
    private OnSelectChangeListener mOnSelectChangeListener;
    private boolean selectAll ;
    public AutoSearchAdapter(Context context,Boolean login, List<DeviceInfoBean> mDevices) {
        this.context = context;
        this.login = login;
        this.mDevices = mDevices;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<DeviceInfoBean> getSelected(){
        return  selected;
    }
    @Override
    public int getCount() {
        return mDevices==null?0:mDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_auto_search_device, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPreview = (ImageView) view.findViewById(R.id.iasd_iv_preview);
            viewHolder.ivfold = (ImageView) view.findViewById(R.id.iasd_iv_fold);
            viewHolder.tvName = (TextView) view.findViewById(R.id.iasd_tv_name);
            viewHolder.tvAddress= (TextView) view.findViewById(R.id.iasd_tv_address);
            viewHolder.tvFailireReason = (TextView) view.findViewById(R.id.iasd_tv_FailireReason);
            viewHolder.cbSelect= (CheckBox) view.findViewById(R.id.iasd_cbx_select);
            viewHolder.llFailure= (LinearLayout) view.findViewById(R.id.iasd_ll_failure);
            viewHolder.divider =  view.findViewById(R.id.iasd_divider);
            viewHolder.btnEnter =  (ImageView)view.findViewById(R.id.iasd_btn_enter);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final DeviceInfoBean deviceInfoBean = mDevices.get(i);
        if (login) {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.btnEnter.setVisibility(View.GONE);
            viewHolder.cbSelect.setVisibility(View.VISIBLE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.btnEnter.setVisibility(View.VISIBLE);
            viewHolder.cbSelect.setVisibility(View.GONE);
        }

        // Attached before setChecked so that a bind-time change lands on this row's bean; the set
        // is updated in step with the flag and the listener gets the new size.
        viewHolder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceInfoBean.setChecked(isChecked);
                if (isChecked) {
                    selected.add(deviceInfoBean);
                } else {
                    selected.remove(deviceInfoBean);
                }
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onSelectChange(selected.size());
                }

            }
        });
        viewHolder.cbSelect.setChecked(deviceInfoBean.isChecked());
        // The fold state is read from the TextView's current max lines, so it stays with the
        // recycled view rather than with the device; getMaxLines needs API 16.
        viewHolder.llFailure.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            public void onClick(View view) {
                if (viewHolder.tvFailireReason.getMaxLines() == 1){
                    viewHolder.tvFailireReason.setMaxLines(5);
                    viewHolder.ivfold.setImageResource(R.drawable.loading_up_arrow);
                }else {
                    viewHolder.tvFailireReason.setMaxLines(1);
                    viewHolder.ivfold.setImageResource(R.drawable.loading_down_arrow);
                }

            }
        });
        viewHolder.tvName.setText(deviceInfoBean.getFwv());
        viewHolder.tvAddress.setText(deviceInfoBean.getN2());
        return view;
    }

    /**
     * Clears the set, then fills it with every device when flag is true, and sets every bean's
     * flag to match. For example four devices report 4, and clearing reports 0. mDevices must be
     * non-null when flag is true.
     */
    public void setSelectAll(boolean flag) {
        selected.clear();
        if (flag) {
            selected.addAll(mDevices);
        }
        selectAll = flag;
        for (int i = 0; i<getCount();i++
             ) {
            mDevices.get(i).setChecked(flag);
        }
        notifyDataSetChanged();
        if (mOnSelectChangeListener != null) {
            mOnSelectChangeListener.onSelectChange(selected.size());
        }
    }

    /**
     * Swaps the list and redraws; the selected set and the old beans' flags are left as they were.
     */
    public void setNewData(List<DeviceInfoBean> mDevices){
        this.mDevices = mDevices;
        notifyDataSetChanged();

    }

    static class ViewHolder{
        CheckBox cbSelect;
        ImageView ivPreview;
        ImageView ivfold;
        TextView tvName;
        TextView tvAddress;
        TextView tvFailireReason ;
        LinearLayout llFailure;
        View divider;
        ImageView btnEnter;
    }

    public interface OnSelectChangeListener{

        void onSelectChange(int num);
    }

    public void setmOnSelectChangeListener(OnSelectChangeListener listener){
        this.mOnSelectChangeListener = listener;
    }


}
