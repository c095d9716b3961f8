/*
 * Lists face libraries by name, one text row per LibInfo. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import lanvitia.model.bean.lapi.FaceVehicle.LibInfo;

public class FaceLibAdapter extends BaseAdapter {
    List<LibInfo> list;
    Context mContext;


    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<LibInfo> list){
        this.list = list;
    }


    public FaceLibAdapter( List<LibInfo> list, Context context){
        this.list = list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        // A null list shows no rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does no null check, so a null list throws here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.face_lib_list,null);
            holder.fdName = (TextView)convertView.findViewById(R.id.face_database_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        LibInfo libInfo = list.get(position);
        // Each row shows only the library name.
        holder.fdName.setText(libInfo.getName());
        return convertView;
    }

    static class ViewHolder{
        TextView fdName;
    }
}
