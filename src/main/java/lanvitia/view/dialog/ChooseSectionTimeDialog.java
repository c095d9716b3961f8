/*
 * Lets the user pick a start and an end date-time, each from a date picker and an hour-and-minute
 * picker, and reports the range to a listener. The constructor stores the initial start and end
 * millis. Each show() inflates a fresh layout, resets the pickers from those stored values through
 * initTime and wires the buttons. On confirm, checkTimeisIllegal reads all four pickers into
 * chooseStartTime and chooseEndTime, the listener receives them, and the dialog closes only if the
 * range passed the check.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.util.Calendar;

import lanvitia.model.bean.custom.DateTimeBean;
import lanvitia.view.custom.DatePicker;
import lanvitia.view.custom.TimePicker;
import lanvitia.view.custom.TimePickerNoSec;

public class ChooseSectionTimeDialog extends Dialog implements TimePicker.OnTimeChangedListener{
    private TextView button_confirm;
    private TextView button_cancel;
    public OnDoubleTimeDialogListener onDoubleTimeDialogListener;
    private Context context;
    private ChooseSectionTimeDialog doubleTimeChooseDialog=this;
    /**
     * Initial range in epoch milliseconds. It only presets the pickers and a confirm never changes
     * it, so reopening the dialog shows these values again.
     */
    private long startTime;
    private long endTime;
    /**
     * Minimum span, in minutes, that the chosen range must cover to be accepted.
     */
    private int previewMode;
    /**
     * Filled by checkTimeisIllegal from the pickers with seconds set to zero, and read by the
     * confirm handler straight after.
     */
    private long chooseStartTime;
    private long chooseEndTime;
    private TimePickerNoSec mTimeBeginPicker;
    private TimePickerNoSec mTimeEndPicker;
    private DatePicker mDateBeginPicker;
    private DatePicker mDateEndPicker;

    public ChooseSectionTimeDialog(@NonNull Context context, long startTime,long endTime, int previewMode, OnDoubleTimeDialogListener onDoubleTimeDialogListener) {
        super(context);
        this.context = context;
        this.onDoubleTimeDialogListener = onDoubleTimeDialogListener;
        this.startTime=startTime;
        this.endTime=endTime;
        this.previewMode=previewMode;
    }

    @Override
    public void show() {
        initviews();
        super.show();
    }
    public void initviews() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_choose_section_time, null);
        // requestWindowFeature is only allowed before content is set, so on a later show() the
        // feature is already present and the call is skipped.
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE))
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mTimeBeginPicker = (TimePickerNoSec) view.findViewById(R.id.start_time);
        mTimeEndPicker = (TimePickerNoSec) view.findViewById(R.id.end_time);
        mDateBeginPicker= (DatePicker) view.findViewById(R.id.start_date);
        mDateEndPicker= (DatePicker) view.findViewById(R.id.end_date);
        button_confirm = (TextView) view.findViewById(R.id.tv_ok);
        button_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        initTime();
        button_confirm.setOnClickListener(v->
        {
            if(onDoubleTimeDialogListener != null)
            {
                // This call must come before onClick because it is what writes chooseStartTime and
                // chooseEndTime. The listener hears about every confirm, valid or not. Only a
                // valid range closes the dialog, so after a rejected range the dialog stays open
                // for correction.
                boolean isIllegal=checkTimeisIllegal();
                onDoubleTimeDialogListener.onClick(chooseStartTime,chooseEndTime,OnDoubleTimeDialogListener.BUTTON_CONFIRM);
                if( isIllegal )
                    doubleTimeChooseDialog.dismiss();
            }
        });
        button_cancel.setOnClickListener(v-> doubleTimeChooseDialog.dismiss());
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second) {

    }


    /**
     * Returns true when the range is acceptable: the start is strictly before the end, the span is
     * at most 24 hours (86,400,000 ms) and the span is at least previewMode minutes. For example,
     * with previewMode 30 a 20-minute span is 1,200,000 ms, which is below 1,800,000, so it is
     * rejected.
     */
    private boolean checkTimeisIllegal()
    {


        int y = mDateBeginPicker.getYear();
        int m = mDateBeginPicker.getMonth();
        int d = mDateBeginPicker.getDayOfMonth();
        int hh = mTimeBeginPicker.getCurrentHour();
        int mm = mTimeBeginPicker.getCurrentMinute();
        DateTimeBean beginDate=new DateTimeBean(y,m,d,hh,mm,0);

        int endy= mDateEndPicker.getYear();
        int endm= mDateEndPicker.getMonth();
        int endd= mDateEndPicker.getDayOfMonth();
        int endhh=mTimeEndPicker.getCurrentHour();
        int endmm=mTimeEndPicker.getCurrentMinute();
        DateTimeBean endDate=new DateTimeBean(endy,endm,endd,endhh,endmm,0);
        chooseEndTime = endDate.toTimeMillis();
        chooseStartTime = beginDate.toTimeMillis();

        if(chooseStartTime >= chooseEndTime ){
            return false;
        }
        if((chooseEndTime-chooseStartTime)>1000*60*60*24){
            return false;
        }
        if((chooseEndTime-chooseStartTime)>=(1000*60)*previewMode){
            return true;
        }
        return false;
    }

    /**
     * 初始化年月日时分
     */
    private void initTime() {
        mTimeBeginPicker.setIs24HourView(true);
        mTimeEndPicker.setIs24HourView(true);

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Calendar months count from zero, so one is added before the month goes to the date
        // picker.
        mDateBeginPicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),null);
        mTimeBeginPicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimeBeginPicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        calendar.setTimeInMillis(endTime);
        mDateEndPicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),null);
        mTimeEndPicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimeEndPicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

    }


    public interface OnDoubleTimeDialogListener {
        int BUTTON_CONFIRM = 1;
        void onClick(long startTime,long endTime,int button);
    }



}
