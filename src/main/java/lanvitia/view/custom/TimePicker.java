package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Picks a time of day as hour, minute and second, one NumberPickerView per column.
 * <p>
 * Like the platform TimePicker, every change (a scroll, setCurrentXxx with a new value, or
 * switching to the 24-hour view) is told to the listener. The hour column always runs 0-23: the
 * app only ever asks for the 24-hour view.
 * </p>
 */
public class TimePicker extends LinearLayout {
    private NumberPickerView mHourSpinner;
    private NumberPickerView mMinuteSpinner;
    private NumberPickerView mSecondSpinner;
    private boolean mIs24HourView = false;
    private OnTimeChangedListener mOnTimeChangedListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /**
     * @param showSecond false leaves the second column out (TimePickerNoSec)
     */
    protected TimePicker(Context context, AttributeSet attrs, boolean showSecond) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mHourSpinner = addSpinner(23);
        mMinuteSpinner = addSpinner(59);
        mSecondSpinner = addSpinner(59);
        if (!showSecond) {
            mSecondSpinner.setVisibility(GONE);
        }
    }

    private NumberPickerView addSpinner(int maxValue) {
        NumberPickerView spinner = new NumberPickerView(getContext());
        spinner.setMinValue(0);
        spinner.setMaxValue(maxValue);
        spinner.setFormatter(value -> String.format("%02d", value));
        spinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                onTimeChanged();
            }
        });
        addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return spinner;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public int getCurrentHour() {
        return mHourSpinner.getValue();
    }

    public void setCurrentHour(int currentHour) {
        setSpinnerValue(mHourSpinner, currentHour);
    }

    public int getCurrentMinute() {
        return mMinuteSpinner.getValue();
    }

    public void setCurrentMinute(int currentMinute) {
        setSpinnerValue(mMinuteSpinner, currentMinute);
    }

    public int getCurrentSeconds() {
        return mSecondSpinner.getValue();
    }

    public void setCurrentSecond(int currentSecond) {
        setSpinnerValue(mSecondSpinner, currentSecond);
    }

    public void setIs24HourView(boolean is24HourView) {
        if (mIs24HourView == is24HourView) {
            return;
        }
        mIs24HourView = is24HourView;
        onTimeChanged();
    }

    public boolean is24HourView() {
        return mIs24HourView;
    }

    private void setSpinnerValue(NumberPickerView spinner, int value) {
        if (spinner.getValue() == value) {
            return;
        }
        spinner.setValue(value);
        onTimeChanged();
    }

    /**
     * Tells the listener the current time; subclasses with their own listener type override it.
     */
    protected void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute(),
                    getCurrentSeconds());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int sec);
    }
}
