/*
 * Lists devices found by Wi-Fi detection, each with a checkbox, and enforces single selection
 * across them. The check state lives on each DeviceInfoBean. A tap clears every device, sets the
 * tapped one, reports it to the registered listener (or reports null when it is unchecked), then
 * redraws so the other rows show cleared boxes.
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

public class WiFiAutoDeteAdapter extends BaseAdapter {
    private List<DeviceInfoBean> deviceLists;
    Context mContext;
    private OnCheckboxchangeLinstener checkboxchangeLinstener;

    /**
     * Swaps in a new list reference without redrawing; the caller has to trigger
     * notifyDataSetChanged.
     */
    public void initData(List<DeviceInfoBean> list) {
        deviceLists = list;
    }
    public WiFiAutoDeteAdapter(Context context, List<DeviceInfoBean> deviceList) {
        deviceLists = deviceList;
        mContext = context;
    }
    public void setCheckboxchangeLinstener(OnCheckboxchangeLinstener checkboxchangeLinstener) {
        this.checkboxchangeLinstener = checkboxchangeLinstener;
    }
    @Override
    public int getCount() {
        return deviceLists == null ? 0 : deviceLists.size();
    }
    @Override
    public Object getItem(int position) {
        return deviceLists.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_wifi_detect_dev, null);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.idd_mtv_name);
            viewHolder.deviceChoose = (CheckBox) convertView.findViewById(R.id.idd_cb_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DeviceInfoBean deviceInfoBean = deviceLists.get(position);
        viewHolder.deviceName.setText(deviceInfoBean.getN2());
        // Detaching the listener first keeps setChecked on a recycled row from firing the previous
        // binding's listener and clearing the selection.
        viewHolder.deviceChoose.setOnCheckedChangeListener(null);
        viewHolder.deviceChoose.setChecked(deviceInfoBean.isChecked());
        viewHolder.deviceChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Single selection: clear every device before applying the new state
                for (DeviceInfoBean info : deviceLists) {
                    if (info.isChecked() == true) {
                        info.setChecked(false);
                    }
                }

                // The listener is optional; with none registered, the selection still updates the
                // beans.
                if (null != checkboxchangeLinstener) {
                    if (isChecked) {
                        checkboxchangeLinstener.gethasCheck(deviceInfoBean);
                    }else {
                        checkboxchangeLinstener.gethasCheck(null);
                    }
                }
                // Set after the clearing loop, so when isChecked is true this device ends up as
                // the only checked one.
                deviceInfoBean.setChecked(isChecked);
                // The redraw rebinds every row, unticking the boxes of devices cleared above.
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    public class ViewHolder {

        TextView deviceName;
        CheckBox deviceChoose;
    }

    /**
     * Callback that receives the selected device, or null when the selection is removed.
     */
    public  interface OnCheckboxchangeLinstener{
        void gethasCheck(DeviceInfoBean deviceInfoBean);
    }
}
