/*
 * TimePicker with all three columns whose changes go to a listener typed on TimePickerCalendar;
 * the override of onTimeChanged reports to that listener in place of the parent's.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TimePicker of the playback calendar dialog (CustomCalendarDialog), with its own listener
 * type.
 */
public class TimePickerCalendar extends TimePicker {
    private OnTimeChangedListener mOnTimeChangedListener;

    public TimePickerCalendar(Context context) {
        this(context, null);
    }

    public TimePickerCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the parent's setter, as the parameter type differs; a listener set through
     * the TimePicker setter is not called, since onTimeChanged is replaced.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    @Override
    protected void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute(),
                    getCurrentSeconds());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePickerCalendar view, int hourOfDay, int minute, int second);
    }
}
