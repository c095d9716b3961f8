/*
 * Composite view that inflates a layout holding four NumberPickerView wheels for month, week
 * ordinal, weekday and hour, and reports them together as one begin-or-end rule. Each wheel's
 * change listener calls onValueChanged. That method reads all four current values along with the
 * isBegin flag and passes them to the registered OnDSTValueChangedListener. Callers set the flag
 * with setBeginOrEnd, preset the wheels with initValue or the single setters, and can disable all
 * four wheels at once through setEnabled.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.uniarch.mobile.phone.R;

public class DSTPicker extends FrameLayout {
	/**
	 * Receives every combined value; setListener replaces it rather than adding a second one.
	 */
	private OnDSTValueChangedListener onDSTValueChangedListener;
	private NumberPickerView monthSpinner;
	private NumberPickerView weekNumberSpinner;
	private NumberPickerView weekDaySpinner;
	private NumberPickerView hourSpinner;
	/**
	 * Passed unchanged to the listener, so one callback can serve both a begin picker and an end
	 * picker; false until setBeginOrEnd is called.
	 */
	private boolean isBegin;
	private String[] monthValue = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Five labels for week values 1 to 5, so value 5 is shown as the last week of the month rather
	 * than a fifth week.
	 */
	private String[] weekNumberValue = new String[]{"1st", "2nd", "3rd", "4th", "last"};
	/**
	 * Seven labels for weekday values 0 to 6, with Sunday as 0.
	 */
	private String[] weekDayValue = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
	/**
	 * Twenty-four labels for whole hours 0 to 23; the picker has no minute part.
	 */
	private String[] hourValue = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

	public interface OnDSTValueChangedListener {
		void onValueChanged(boolean isBegin, int month, int weekInMonth, int dayInWeek, int HourInDay);
	}

	public void setListener(OnDSTValueChangedListener onDSTValueChangedListener) {
		this.onDSTValueChangedListener = onDSTValueChangedListener;
	}

	public DSTPicker(Context context) {
		this(context, null);
	}

	public DSTPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DSTPicker(Context context, AttributeSet attrs,
					 int defStyle) {
		super(context, attrs, defStyle);
		((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.custom_dst_picker, this, true);
		monthSpinner = (NumberPickerView) findViewById(R.id.cdp_npv_month);
		monthSpinner.setDisplayedValues(monthValue);
		// Month values run 1 to 12 rather than 0 to 11, matching the twelve labels one to one.
		monthSpinner.setMinValue(1);
		monthSpinner.setMaxValue(12);
		monthSpinner.setValue(1);
		monthSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker,
									  int oldVal, int newVal) {
				onValueChanged();
			}
		});

		weekNumberSpinner = (NumberPickerView) findViewById(R.id.cdp_npv_week_number);
		weekNumberSpinner.setDisplayedValues(weekNumberValue);
		weekNumberSpinner.setMinValue(1);
		weekNumberSpinner.setMaxValue(5);
		weekNumberSpinner.setValue(1);
		weekNumberSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker,
									  int oldVal, int newVal) {
				onValueChanged();
			}
		});

		weekDaySpinner = (NumberPickerView) findViewById(R.id.cdp_npv_week_day);
		weekDaySpinner.setDisplayedValues(weekDayValue);
		weekDaySpinner.setMinValue(0);
		weekDaySpinner.setMaxValue(6);
		weekDaySpinner.setValue(0);
		weekDaySpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker,
									  int oldVal, int newVal) {
				onValueChanged();
			}
		});

		hourSpinner = (NumberPickerView) findViewById(R.id.cdp_npv_hour);
		hourSpinner.setDisplayedValues(hourValue);
		hourSpinner.setMinValue(0);
		hourSpinner.setMaxValue(23);
		hourSpinner.setValue(0);
		hourSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker,
									  int oldVal, int newVal) {
				onValueChanged();
			}
		});

		// If the view already reports disabled during construction, this routes that state through
		// the overridden setEnabled so the four wheels are disabled too.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	public void setBeginOrEnd(Boolean begin) {
		// Unboxing means a null argument throws NullPointerException here.
		isBegin = begin.booleanValue();
	}

	public void onValueChanged() {
		// Sends a full snapshot of all four wheels, not just the one that moved, so the receiver
		// never has to merge partial updates.
		onDSTValueChangedListener.onValueChanged(isBegin, getMonth(), getWeekInMonth(), getDayInWeek(), gethoutInDay());
	}

	public int getMonth() {
		return monthSpinner.getValue();
	}

	public int getWeekInMonth() {
		return weekNumberSpinner.getValue();
	}

	public int getDayInWeek() {
		return weekDaySpinner.getValue();
	}

	public int gethoutInDay() {
		return hourSpinner.getValue();
	}

	public void setMonth(int month) {
		monthSpinner.setValue(month);
	}

	public void setWeekInMonth(int weekInMonth) {
		weekNumberSpinner.setValue(weekInMonth);
	}

	public void setDayInWeek(int dayInWeek) {
		weekDaySpinner.setValue(dayInWeek);
	}

	public void setHourInDay(int hourInDay) {
		hourSpinner.setValue(hourInDay);
	}

	/**
	 * Sets month, week, weekday and hour in that order, each through its own setter. Values use
	 * the wheels' ranges; for example 3, 5, 0, 2 shows Mar, last, Sun, 02:00.
	 */
	public void initValue(int month, int weekInMonth, int dayInWeek,
						  int hourInDay) {
		setMonth(month);
		setWeekInMonth(weekInMonth);
		setDayInWeek(dayInWeek);
		setHourInDay(hourInDay);
	}

	/**
	 * Keeps the frame and all four wheels in the same enabled state.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		monthSpinner.setEnabled(enabled);
		weekNumberSpinner.setEnabled(enabled);
		weekDaySpinner.setEnabled(enabled);
		hourSpinner.setEnabled(enabled);
	}
}
