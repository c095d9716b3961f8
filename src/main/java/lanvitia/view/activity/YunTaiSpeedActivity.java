/*
 * Lists speed values 1 through 9 with the saved one marked; a tap stores the choice under the
 * preference key revolution, posts a VIEW_MESSAGE_REVOLUTIONS event carrying it and closes the
 * screen. nowSpeed links the two: initData and clickListView set it, and the adapter compares each
 * row against it to pick that row's image.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;

@EActivity(R.layout.activity_yuntai_speed)
public class YunTaiSpeedActivity extends BaseActivity {

    @ViewById(R.id.ays_rl_title)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.ays_lv_list)
    ListView listView;
    YunTaiAdapter mAdapter;
    private List<Integer> yunTaiSpeed;
    /**
     * Currently chosen speed; 6 when nothing has been stored yet.
     */
    private int nowSpeed;

    @AfterViews
    void main(){
        initData();
    }

    private void initData() {
        // If the stored value lies outside 1 to 9, no row gets the selected image.
        nowSpeed = SharedXmlUtil.getInstance(mContext).read("revolution", 6);
        yunTaiSpeed = new ArrayList<>();
        // The loop bounds give nine entries, 1 to 9, so position p holds speed p + 1.
        for (int i = 1; i < 10; i++) {
            yunTaiSpeed.add(i);
        }
        mAdapter = new YunTaiAdapter();
        listView.setAdapter(mAdapter);
    }

    @Click(R.id.ays_ib_back)
    void clickBack(){
        finish();
    }

    @ItemClick(R.id.ays_lv_list)
    void clickListView(int position){
        int i = yunTaiSpeed.get(position);
        // Saved before the event is posted and the screen closes, so the next opening shows this
        // value as chosen; for example, tapping position 2 stores 3.
        SharedXmlUtil.getInstance(mContext).write("revolution",i);
        nowSpeed = i;
        mAdapter.notifyDataSetChanged();
        // The new speed is carried in the event alongside the VIEW_MESSAGE_REVOLUTIONS code.
        post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_REVOLUTIONS,i));
        finish();
    }

    @Override
    public void setSubClassContext() {
        // initData reads preferences through mContext, and the adapter uses it to inflate rows and
        // load drawables.
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }

    /**
     * Reads yunTaiSpeed and nowSpeed from the enclosing activity, so it works only after initData
     * has filled them.
     */
    class YunTaiAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return yunTaiSpeed.size();
        }

        @Override
        public Object getItem(int position) {
            return yunTaiSpeed.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // Rows are reused: a new row gets a ViewHolder stored as its tag, and a recycled row
            // reads it back, sparing repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_yuntai_speed, null);
                holder.tvSpeed = convertView.findViewById(R.id.iysText);
                holder.YunTaiImage = convertView.findViewById(R.id.iysImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvSpeed.setText("" + yunTaiSpeed.get(position));
            // The Integer from the list is unboxed, so values are compared, not references.
            if (nowSpeed == yunTaiSpeed.get(position)) {
                // radio_button marks the saved speed, and choose marks every other row.
                holder.YunTaiImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.radio_button));
            } else {
                holder.YunTaiImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choose));
            }
            return convertView;
        }
        class ViewHolder {
            TextView tvSpeed;
            ImageView YunTaiImage;
        }
    }
}
