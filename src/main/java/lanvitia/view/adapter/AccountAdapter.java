/*
 * Lists saved login accounts, showing each name with a delete control, and resizes its ListView to
 * fit at most four rows. A tap on delete is reported to DeleteListner by position. The owner is
 * expected to change the data and call notifyDataSetChanged, which redraws the list, recomputes
 * its height and stores that height in mNewHeight for getmNewHeight.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import lanvitia.model.bean.database.LoginAccountBean;
import lanvitia.operation.util.LogUtil;

public class AccountAdapter extends BaseAdapter {
	private DeleteListner mDeleteListner;
	private List<LoginAccountBean> list;
	private Context mContext;
	/**
	 * Height in pixels last applied to the ListView by notifyDataSetChanged; it is 0 before the
	 * first call and whenever the list is empty.
	 */
	private int mNewHeight;
	private ListView mListView;
	public static final int MAX_ITEM_NUMBER = 4;

	public int getmNewHeight() {
		return mNewHeight;
	}

	/**
	 * Only swaps the reference; neither the height nor the rows change until notifyDataSetChanged
	 * is called.
	 */
	public void setDataList(List<LoginAccountBean> list) {
		this.list = list;
	}

	public List<LoginAccountBean> getDataList() {
		return this.list;
	}

	public AccountAdapter(List<LoginAccountBean> list, Context mContext,
			AccountAdapter.DeleteListner deleteListner, ListView listView) {
		this.list = list;
		this.mContext = mContext;
		this.mDeleteListner = deleteListner;
		this.mListView = listView;
		mNewHeight = 0;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so notifyDataSetChanged collapses the ListView to
		// height 0.
		if (list == null)
			return 0;
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_account, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.account_name);
			holder.delete_iv_rl = (RelativeLayout) convertView.findViewById(R.id.delete_iv_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position).getName());
		// Rebound on every call because a recycled row may now show a different position.
		holder.delete_iv_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteListner.onClickDelete(position);
			}
		});

		// Inflating with a null parent leaves the row without layout params, so full-width,
		// wrap-content params are added here for measuring and layout.
		if (convertView.getLayoutParams() == null) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Clamps the count to 0..MAX_ITEM_NUMBER; for example, 2 accounts give 2 and 7 accounts
		// give 4, so beyond four rows the list scrolls instead of growing.
		int showItemCount = getCount() == 0 ? 0 : (getCount() <= MAX_ITEM_NUMBER ? getCount() : MAX_ITEM_NUMBER);
		LogUtil.i(true, LogUtil.wrapKeyValue("showItemCount", showItemCount));
		if (showItemCount == 0) {
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = 0;
			mListView.setLayoutParams(layoutParams);
			mNewHeight = 0;
		} else {
			// A freshly inflated first row is measured with unspecified specs (0, 0) to get its
			// natural height; every visible row is counted at that height.
			View item = getView(0, null, mListView);
			item.measure(0, 0);
			int height = item.getMeasuredHeight();
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			// Rows plus the dividers between them: 120 px rows, 2 px dividers and 4 items give
			// 120*4 + 2*3 = 486.
			layoutParams.height = height * showItemCount + mListView.getDividerHeight() * (showItemCount - 1);
			LogUtil.i(true, LogUtil.wrapKeyValue("params.height", layoutParams.height));
			mListView.setLayoutParams(layoutParams);
			mNewHeight = layoutParams.height;
		}
	}

	public interface DeleteListner {
		public void onClickDelete(int position);
	}

	static class ViewHolder {
		TextView tvName;
		RelativeLayout delete_iv_rl;
	}
}
