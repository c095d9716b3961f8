/*
 * Shows vehicle libraries as rows that each display one library's name, reusing row views through
 * a holder stored as the view tag.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import lanvitia.model.bean.lapi.FaceVehicle.VehicleLibInfo;

public class VehicleLibAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Held by reference, not copied, so the caller's changes appear after the next redraw; a null
     * list yields zero rows.
     */
    List<VehicleLibInfo> list;

    /**
     * Replaces the list reference without redrawing, so the caller has to call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setList(List<VehicleLibInfo> list) {
        this.list = list;
    }

    public VehicleLibAdapter(List<VehicleLibInfo> list, Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            // Inflated only when no recycled row is supplied; the name view is found once here and
            // kept in the holder.
            convertView = View.inflate(mContext, R.layout.vehicle_lib_list, null);
            viewHolder.vhName = (TextView) convertView.findViewById(R.id.vehicle_database_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VehicleLibInfo info = list.get(position);
        viewHolder.vhName.setText(info.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView vhName;
    }
}
