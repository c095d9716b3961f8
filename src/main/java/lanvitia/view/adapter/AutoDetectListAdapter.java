/*
 * Lists devices found by detection, each with a checkbox whose state lives on the DeviceInfoBean
 * itself. Devices already added show an "added" label and no checkbox. Others show a failure label
 * when their error reason is non-empty. Every checkbox change recounts the checked beans across
 * the whole list and passes the total to OnItemCheckedChangeListener.countSize.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import lanvitia.model.bean.equipment.DeviceInfoBean;

public class AutoDetectListAdapter extends BaseAdapter {
    /**
     * Held by reference; initData swaps it in without calling notifyDataSetChanged.
     */
    private List<DeviceInfoBean> deviceLists;
    Context mContext;
    private OnItemCheckedChangeListener mOnItemCheckedChangeListener;

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.mOnItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    public AutoDetectListAdapter(Context context, List<DeviceInfoBean> deviceLists) {
        this.deviceLists = deviceLists;
        this.mContext = context;
    }

    public void initData(List<DeviceInfoBean> deviceLists){
        this.deviceLists = deviceLists;
    }
    @Override
    public int getCount() {
        return (this.deviceLists == null) ? 0 : this.deviceLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_detect_device, null);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.idd_mtv_name);
            viewHolder.errorReason = (TextView) convertView.findViewById(R.id.idd_mtv_error_reason);
            viewHolder.deviceChoose = (CheckBox) convertView.findViewById(R.id.idd_cb_select);
            viewHolder.addStatus = (TextView) convertView.findViewById(R.id.idd_tv_add_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DeviceInfoBean deviceInfoBean = deviceLists.get(position);
        viewHolder.deviceName.setText(deviceInfoBean.getN2());
        // Cleared first so a recycled row does not keep another device's status text.
        viewHolder.addStatus.setText("");
        if (deviceInfoBean.isAdd()) {
            viewHolder.addStatus.setText(mContext.getString(R.string.search_device_is_added));
            viewHolder.addStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_highlight));
            viewHolder.deviceChoose.setVisibility(View.GONE);
        } else {
            viewHolder.deviceChoose.setVisibility(View.VISIBLE);
            // An empty error reason means no failure; the reason must not be null, since equals is
            // called on it.
            if (!deviceInfoBean.getErrorReason().equals("")) {
                viewHolder.addStatus.setText(mContext.getString(R.string.search_device_is_added_failed));
                viewHolder.addStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_delete));
            }
        }
        viewHolder.errorReason.setText(deviceInfoBean.getErrorReason());
        // The new listener replaces the recycled view's old one before setChecked. If the state
        // changes on bind, the callback then writes this row's own value back and re-reports the
        // count, instead of altering the previous row's bean.
        viewHolder.deviceChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceInfoBean.setChecked(isChecked);
                getSelectSize();
            }
        });
        viewHolder.deviceChoose.setChecked(deviceInfoBean.isChecked());
        return convertView;
    }

    private void getSelectSize(){
        if(mOnItemCheckedChangeListener != null){
            mOnItemCheckedChangeListener.countSize(getSelectedSize());
        }
    }

    /**
     * Counts checked beans on every call, e.g. three beans with two checked gives 2; a null list
     * gives 0.
     */
    private int getSelectedSize(){
        int count = 0;
        if(deviceLists != null){
            for (DeviceInfoBean deviceInfoBean : deviceLists) {
                if(deviceInfoBean.isChecked()){
                    count++;
                }
            }
        }
        return count;
    }


    public class ViewHolder {
        TextView deviceName;
        TextView errorReason;
        TextView addStatus;
        CheckBox deviceChoose;
    }

    public interface OnItemCheckedChangeListener{
        public void countSize(int size);
    }
}
