/*
 * Supplies list rows of record event types used to filter playback, read from R.array.event_type:
 * index 0 is "all", then motion, VCA, alarm and normal recording. A five-slot boolean array holds
 * the selection. Tapping a row toggles its flag, keeps the "all" flag consistent with the other
 * four, redraws, and reports the array and a numeric type code from getChooseType to
 * IEventTypeClickListener. Row colors depend on screen orientation and on whether the list is
 * opened from the camera list.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import lanvitia.operation.util.ScreenUtil;

/**
 * 回放中过滤事件类型的适配器
 */
public class PlaybackEventTypeAdapter extends BaseAdapter {

    private boolean isComeFromCameraList = false;
    /**
     * getCount follows this array's length, while colors and recordTypeStatus have five slots, so
     * the string array must have no more than five items.
     */
    private String mEventTypes[];
    /**
     * Index order is all, motion, VCA, alarm, normal recording.
     */
    private boolean[] recordTypeStatus = new boolean[]{true, true, true, true, true};//5个事件类型，最底下是普通录像
    /**
     * Tip color per index; index 0's tip is hidden in getView, so its white entry is never seen.
     */
    private int[] colors = new int[]{R.color.white, R.color.playback_event_type_motion_mark, R.color.playback_event_type_vca_mark,
            R.color.playback_event_type_alarm_mark, R.color.playback_event_type_normal_mark};
    private Context mContext;
    private IEventTypeClickListener mListener;

    /**
     * Copies five values one by one rather than keeping the caller's array, so taps do not change
     * the caller's array; the array passed needs at least five elements.
     */
    public PlaybackEventTypeAdapter(Context context, boolean[] recordTypeStatus, boolean isComeFromCameraList) {
        this.mContext = context;
        mEventTypes = context.getResources()
                .getStringArray(R.array.event_type);
        this.isComeFromCameraList = isComeFromCameraList;

        this.recordTypeStatus[0] = recordTypeStatus[0];
        this.recordTypeStatus[1] = recordTypeStatus[1];
        this.recordTypeStatus[2] = recordTypeStatus[2];
        this.recordTypeStatus[3] = recordTypeStatus[3];
        this.recordTypeStatus[4] = recordTypeStatus[4];
    }

    public void setEventTypeListener(IEventTypeClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mEventTypes.length;
    }

    @Override
    public Object getItem(int i) {
        return mEventTypes[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Standard view recycling: a new row is inflated and its views cached in the tag only when
        // no reusable view is given.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_playback_eventype, null);
            viewHolder.imageViewColorTips = (ImageView) convertView.findViewById(R.id.eventTip);
            viewHolder.textEventName = (TextView) convertView.findViewById(R.id.eventTypeText);
            viewHolder.imageChoose = (ImageView) convertView.findViewById(R.id.eventTypeChoose);
            viewHolder.relativeEventItem = (RelativeLayout) convertView.findViewById(R.id.eventTypeItem);
            viewHolder.event_type_divide_line = (ImageView) convertView.findViewById(R.id.event_type_divide_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Portrait uses the floating-block background and hides the divider under the last row,
        // index 4.
        if (ScreenUtil.isPort(mContext)) {
            viewHolder.relativeEventItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_background_floating_block));
            viewHolder.textEventName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
            if (position == 4) {
                viewHolder.event_type_divide_line.setVisibility(View.GONE);
            } else {
                viewHolder.event_type_divide_line.setVisibility(View.VISIBLE);
            }
            viewHolder.event_type_divide_line.setBackgroundResource(R.color.color_background_dividing_line);
        } else {
            // Landscape from the camera list uses the system bar color with white text; other
            // landscape cases only hide the divider and leave colors as the layout sets them.
            if (isComeFromCameraList) {
                viewHolder.relativeEventItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_system_bar));
                viewHolder.textEventName.setTextColor(mContext.getResources().getColor(R.color.color_white));
                if (position == 4) {
                    viewHolder.event_type_divide_line.setVisibility(View.GONE);
                } else {
                    viewHolder.event_type_divide_line.setVisibility(View.VISIBLE);
                }
                viewHolder.event_type_divide_line.setBackgroundResource(R.color.camera_list_item_dividing_line);
            }else{
                viewHolder.event_type_divide_line.setVisibility(View.GONE);
            }
        }

        viewHolder.imageViewColorTips.setBackgroundResource(colors[position]);
        viewHolder.textEventName.setText(mEventTypes[position]);

        // The "all" row has no color tip because it stands for no single event type.
        if (0 == position) {
            viewHolder.imageViewColorTips.setVisibility(View.GONE);
        } else {
            viewHolder.imageViewColorTips.setVisibility(View.VISIBLE);
        }

        if (recordTypeStatus[position]) {
            viewHolder.imageChoose.setBackgroundResource(R.drawable.checked);
        } else {
            viewHolder.imageChoose.setBackgroundResource(R.drawable.choose);
        }


        viewHolder.relativeEventItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The tapped flag is flipped first, then the switch brings the others in line. For
                // example, with everything selected, tapping motion sets index 1 to false, so case
                // 1 sets index 0 to false too.
                recordTypeStatus[position] = !recordTypeStatus[position];
                switch (position) {
                    case 0://点击了全部，选中全部就是全部都选中，未选中全部就是全部不选中
                        if (recordTypeStatus[0]) {
                            recordTypeStatus[1] = true;//移动侦测
                            recordTypeStatus[2] = true;//智能辅助
                            recordTypeStatus[3] = true;//报警触发
                            recordTypeStatus[4] = true;//普通录像
                        } else {
                            recordTypeStatus[1] = false;//移动侦测
                            recordTypeStatus[2] = false;//智能辅助
                            recordTypeStatus[3] = false;//报警触发
                            recordTypeStatus[4] = false;//普通录像
                        }
                        break;
                    case 1://点击了移动侦测，需要判定是否需要全选中
                    case 2://点击了智能辅助，需要判定是否需要全选中
                    case 3://点击了报警触发，需要判定是否需要全选中
                    case 4://点击了普通录像，需要判定是否需要全选中
                        // "All" becomes selected again only once all four types are on, e.g.
                        // turning normal recording back on when motion, VCA and alarm are already
                        // on.
                        if (recordTypeStatus[1] && recordTypeStatus[2] && recordTypeStatus[3] && recordTypeStatus[4]) {
                            recordTypeStatus[0] = true;//全部也被选中
                        } else {
                            recordTypeStatus[0] = false;//全部未被选中
                        }
                        break;
                }
                // The whole list is redrawn because one tap can change the checkmarks of every
                // row.
                notifyDataSetChanged();

                if (mListener != null) {
                    // Passes the live array, so the listener sees later toggles unless it copies
                    // it.
                    mListener.choose(recordTypeStatus, getChooseType());
                }
            }
        });

        return convertView;
    }

    /**
     * Maps the selected types to one code: motion 1, VCA 2, alarm 3, normal 4, and pairs or
     * triples to 5 through 14, e.g. motion plus alarm gives 8 and VCA plus normal gives 7. "All",
     * all four types, or nothing selected all give 0, since type starts at 0 and no branch changes
     * it when every flag is false.
     */
    public int getChooseType() {
        int type = 0;
        if (recordTypeStatus[0]) {
            //全部
            type = 0;
        } else if (recordTypeStatus[1]) { //选中motion
            if (recordTypeStatus[2]) {
                if (recordTypeStatus[3]) {
                    if (recordTypeStatus[4]) {
                        type = 0;
                    } else {//motion vca alarm
                        type = 11;
                    }
                } else {
                    if (recordTypeStatus[4]) {//motion vca 普通录像
                        type = 12;
                    } else { //motion vca
                        type = 5;
                    }
                }
            } else {
                if (recordTypeStatus[3]) {
                    if (recordTypeStatus[4]) {//motion alarm 普通录像
                        type = 14;
                    } else {//motion alarm
                        type = 8;
                    }
                } else {
                    if (recordTypeStatus[4]) {//motion 普通录像
                        type = 9;
                    } else {//motion
                        type = 1;
                    }
                }
            }
        } else if (recordTypeStatus[2]) { //选中vca
            if (recordTypeStatus[3]) {
                if (recordTypeStatus[4]) { //vca alarm 普通录像
                    type = 13;
                } else { //vca alarm
                    type = 6;
                }
            } else {

                if (recordTypeStatus[4]) { //vca 普通录像
                    type = 7;
                } else                    //vca
                    type = 2;
            }
        } else if (recordTypeStatus[3]) { //选中alarm
            if (recordTypeStatus[4]) { //alarm 普通录像
                type = 10;
            } else { //alarm
                type = 3;
            }
        } else if (recordTypeStatus[4]) { //普通录像
            type = 4;
        }

        return type;
    }

    /**
     * Stores the caller's array itself, unlike the constructor, so taps then write into the
     * caller's array; it needs at least five elements.
     */
    public void setRecordTypeStatus(boolean recordTypeStatus[]) {
        this.recordTypeStatus = recordTypeStatus;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public boolean[] getRecordTypeStatus() {
        return recordTypeStatus;
    }

    /**
     * Kept in each row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageViewColorTips;
        TextView textEventName;
        ImageView imageChoose;
        RelativeLayout relativeEventItem;
        ImageView event_type_divide_line;
    }

    /**
     * Called after every tap with the full selection array and the code from getChooseType.
     */
    public interface IEventTypeClickListener {
        void choose(boolean[] status, int eventType);
    }

}
