/*
 * TimePicker built with its second column hidden, reporting only hour and minute to a listener
 * typed on TimePickerNoSec.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TimePicker without the second column, for times of day to the minute.
 */
public class TimePickerNoSec extends TimePicker {
    private OnTimeChangedListener mOnTimeChangedListener;

    public TimePickerNoSec(Context context) {
        this(context, null);
    }

    public TimePickerNoSec(Context context, AttributeSet attrs) {
        // False makes the parent hide the second column; the spinner still exists and
        // getCurrentSeconds still returns its value.
        super(context, attrs, false);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    @Override
    protected void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            // Seconds are left out of the call.
            mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePickerNoSec view, int hourOfDay, int minute);
    }
}
