/*
 * Binds a list of alarm type labels to rows with a check box and keeps a caller-supplied list of
 * selected alarm type codes in step with the boxes. Each row's position maps to a code: 0→1, 1→2,
 * 2→4, 3→0, and any other position p→p+1. A row's box is checked when its code is in the shared
 * list. Toggling a box adds or removes that code and posts ALARM_TYPE_FILTER_MODIFIED with 0, 1 or
 * 2, depending on how full the selection is.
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

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;

public class AlarmTypeFilterAdapter extends BaseAdapter {
    Context mContext;
    List<String> alarmTypeList;
    /**
     * Shared with the caller by reference: the listeners below add and remove codes in this same
     * list object, so the caller sees selection changes without a callback.
     */
    List<Integer> chooseFilterType;
    
    public AlarmTypeFilterAdapter(List<String> alarmTypeList, List<Integer> chooseFilterType, Context context) {
        this.alarmTypeList = alarmTypeList;
        this.chooseFilterType = chooseFilterType;
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        // A null label list shows as an empty list instead of failing here.
        return alarmTypeList == null ? 0 : alarmTypeList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return alarmTypeList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_alarm_type_filter, null);
            holder.typeItem = (TextView) convertView.findViewById(R.id.iatf_alarm_time_tv);
            holder.cbBtn = (CheckBox) convertView.findViewById(R.id.iatf_cbGroup);
            holder.divide_line = convertView.findViewById(R.id.divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row at position 3 hides its divider and every other row shows it. The else branch is
        // needed because a recycled view may still carry the hidden state.
        if (3 == position) {
            holder.divide_line.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.divide_line.setVisibility(View.VISIBLE);
        }

        String type = alarmTypeList.get(position);
        if (type != null) {
            holder.typeItem.setText(type);
        }
        // Detach the old listener first. A recycled row still carries the listener bound to its
        // previous position, and setChecked below would otherwise fire it and change the selection
        // for the wrong code.
        holder.cbBtn.setOnCheckedChangeListener(null);
        boolean isChecked = false;
        for(int i = 0 ; i < chooseFilterType.size(); i++){
            // map the list position to its alarm type code
            int alarmType = 0;
            if (position == 3) {
                alarmType = 0;
            }
            else if(position==2){
                alarmType = 4;
            }
            else {
                alarmType = position+1;
            }
            // The match uses equals on boxed values, so code 4 from position 2 matches a stored
            // Integer 4.
            if(chooseFilterType.get(i).equals(alarmType)){
                isChecked = true;
                break;
            }
        }
        holder.cbBtn.setChecked(isChecked);
        holder.cbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // map the list position to its alarm type code
                int alarmType = 0;
                if (position == 3) {
                    alarmType = 0;
                }
                else if(position==2){
                    alarmType = 4;
                }
                else {
                    alarmType = position+1;
                }
                if(isChecked){
                    if(!chooseFilterType.contains(alarmType)){
                        chooseFilterType.add(alarmType);
                    }
                    // Payload 2 is sent when the selection size equals the number of labels, e.g.
                    // four codes selected with four labels; otherwise the payload is 1.
                    if(chooseFilterType.size() == alarmTypeList.size()){
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_TYPE_FILTER_MODIFIED, Integer.valueOf(2)));
                    }else{
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_TYPE_FILTER_MODIFIED, Integer.valueOf(1)));
                    }
                }else{
                    if(chooseFilterType.contains(alarmType)){
                        // Boxing to Integer selects List.remove(Object), which removes the code
                        // value; remove(int) would treat the code as an index.
                        chooseFilterType.remove(Integer.valueOf(alarmType));
                    }
                    // Payload 0 signals that no code remains selected; otherwise the payload is 1.
                    if(chooseFilterType.size() == 0){
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_TYPE_FILTER_MODIFIED, Integer.valueOf(0)));
                    }else{
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_TYPE_FILTER_MODIFIED, Integer.valueOf(1)));
                    }
                }
            }
        });
        
        return convertView;
    }
    static class ViewHolder {
        TextView typeItem;
        CheckBox cbBtn;
        View divide_line;
    }
    
}
