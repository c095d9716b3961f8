/*
 * A modal date-and-time picker. On show it inflates the layout and seeds the custom DatePicker and
 * TimePicker from initDateTime. It keeps changeTime as a "yyyy-MM-dd HH:mm:ss" string, rebuilt
 * from both pickers whenever either changes. Both buttons pass the dialog, the clicked button's ID
 * and changeTime to the caller's listener, then dismiss. In section-playback mode the header keeps
 * a start/end label instead of echoing the chosen time.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.view.custom.DatePicker;
import lanvitia.view.custom.TimePicker;

public class TimeChooseDialog extends Dialog implements DatePicker.OnDateChangedListener , TimePicker.OnTimeChangedListener {
    public Context context;
    public TextView choosedTime;
    public DatePicker mDatePicker;
    public TimePicker mTimePicker;
    public Button button_cancel;
    public Button button_confirm;
    public String initDateTime;
    public String changeTime;
    //点击事件缓存
    public DateTimePickDialogUtil.OnClickAddDialogListener mOnClickAddDialogListener;

    /**
     * Once set by setSectionPlayback, picker changes still update changeTime but no longer
     * overwrite the header.
     */
    private boolean isSectionPlayback = false;
    /**
     * Swallows the first onTimeChanged call so changeTime is not rebuilt then; every later call
     * rebuilds it.
     */
    public boolean canChangeTime = false;
    public TimeChooseDialog timeChooseDialog = this;


    public TimeChooseDialog(@NonNull Context context, String initDateTime, DateTimePickDialogUtil.OnClickAddDialogListener mOnClickAddDialogListener) {
        super(context);
        this.context = context;
        this.initDateTime = initDateTime;
        this.mOnClickAddDialogListener = mOnClickAddDialogListener;
        changeTime = initDateTime;
    }

    /**
     * super.show() runs before initviews, so the view fields, including the choosedTime used by
     * setSectionPlayback, stay null until show() returns.
     */
    @Override
    public void show() {
        super.show();
        initviews();
    }

    public void initviews(){
        View view = LayoutInflater.from(context).inflate(R.layout.time_choose_dialog, null);
        setContentView(view);
        // Not cancelable, so back press does not close it; it is meant to close through the two
        // buttons.
        setCancelable(false);

        choosedTime = (TextView)view.findViewById(R.id.tcd_rl_time_text);
        mDatePicker = (DatePicker)view.findViewById(R.id.tcd_dp_date);
        mTimePicker = (TimePicker)view.findViewById(R.id.tcd_tp_time);
        button_cancel =(Button)view.findViewById(R.id.tcd_bt_cancel);
        button_confirm = (Button)view.findViewById(R.id.tcd_bt_confirm);
        initTime();
        mTimePicker.setOnTimeChangedListener(timeChooseDialog);
        mTimePicker.setIs24HourView(true);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and confirm report the same way, so the listener tells them apart by
                // v.getId().
                mOnClickAddDialogListener.onClick(timeChooseDialog, v.getId(),changeTime);
                timeChooseDialog.dismiss();
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickAddDialogListener.onClick(timeChooseDialog, v.getId(),changeTime);
                timeChooseDialog.dismiss();
            }
        });

        // Set last, so the header starts as initDateTime exactly as given.
        choosedTime.setText(initDateTime);
    }
    
    public void initTime(){
        Calendar calendarByInitTime = DateTimePickDialogUtil.getCalendarByInitTime(initDateTime);

        mTimePicker.setCurrentHour(calendarByInitTime.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendarByInitTime.get(Calendar.MINUTE));
        mTimePicker.setCurrentSecond(calendarByInitTime.get(Calendar.SECOND));
        int year = calendarByInitTime.get(Calendar.YEAR);
        // Calendar months run 0-11 while this DatePicker takes 1-12: January is MONTH 0 and is
        // passed as 1.
        int month = calendarByInitTime.get(Calendar.MONTH) + 1;
        int day = calendarByInitTime.get(Calendar.DAY_OF_MONTH);
        mDatePicker.init(year,month,day,timeChooseDialog);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar instance = Calendar.getInstance();
        // Undoes the +1 from initTime: picker month 3 becomes Calendar month 2, March. The time
        // comes from the time picker's current hour, minute and second.
        instance.set(year,monthOfYear-1,dayOfMonth,mTimePicker.getCurrentHour(),mTimePicker.getCurrentMinute(),mTimePicker.getCurrentSeconds());
        // Zero-padded 24-hour output: hour 9, minute 5, second 7 give "09:05:07" in the time part.
        changeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(instance.getTime());
        if (!isSectionPlayback) {
            choosedTime.setText(changeTime);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute,int seconds) {
        //界面初始化加载，TimePicker 会调用一次OnTimeChangedListener。
        if(!canChangeTime){
            canChangeTime = true;
            return;
        }
        Calendar instance = Calendar.getInstance();
        // Same build as onDateChanged, with the date read from the DatePicker and the new time
        // from the arguments.
        instance.set(mDatePicker.getYear(),mDatePicker.getMonth()-1,mDatePicker.getDayOfMonth(),hourOfDay,minute,seconds);
        changeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(instance.getTime());
        
        if (!isSectionPlayback) {
            choosedTime.setText(changeTime);
        }
    }


    public static int dip2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5, which the cast truncates
        // to 20.
        return (int)(dpValue * scale + 0.5f);
    }
    /**
     * 根据手机分辨率从PX(像素)的单位 转成为DP
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, which is truncated to 17.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Requires show() first, since choosedTime is null before that. It switches section mode on
     * with no way back in this class. True shows the start-time label, false the end-time label,
     * and later picker changes leave that label in place.
     */
    public void setSectionPlayback(boolean start) {
        isSectionPlayback = true;
        if (start) {
            choosedTime.setText(R.string.alarm_set_start_time);
        } else {
            choosedTime.setText(R.string.alarm_set_end_time);
        }
        choosedTime.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public String getChangeTime() {
        return changeTime;
    }
}
