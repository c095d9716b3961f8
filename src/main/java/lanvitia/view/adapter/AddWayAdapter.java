/*
 * Adapter for a dialog list that pairs each label in stringlist with the background drawable in
 * imglist at the same index. getCount follows stringlist alone, so imglist must be at least as
 * long or getView throws. getItem returns the position itself, not a list entry.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.List;

public class AddWayAdapter extends BaseAdapter {

	private List<String> stringlist;
	private List<Integer> imglist;
	private Context mContext;

	/**
	 * The raw List parameters go into typed fields without a check; imglist entries must be
	 * Integer drawable resource ids.
	 */
	public AddWayAdapter(Context mContext, List stringlist, List imglist) {
		this.mContext = mContext;
		this.stringlist = stringlist;
		this.imglist = imglist;
	}

	public int getCount() {
		return stringlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.dialog_add_way_dapter, null);
			holder.textView=(TextView)convertView.findViewById(R.id.add_way_txt);
			holder.imageView=(ImageView)convertView.findViewById(R.id.dawt_iv_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.textView.setText(stringlist.get(position));
		// The entry is applied as the row image's background resource, not as its image source.
		holder.imageView.setBackgroundResource(imglist.get(position));
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
