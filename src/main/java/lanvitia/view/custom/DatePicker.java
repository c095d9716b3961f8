/*
 * Year, month and day picker built from three NumberPickerView wheels; it keeps the day wheel's
 * maximum equal to the length of the chosen month. The year range is fixed at construction from
 * CustomApplication.isTimeChoosePlayback. When that flag is set the range is the current year
 * minus 9 to plus 1, otherwise 1900 to 2100, and the flag is cleared so it applies to one
 * construction only. Year and month listeners recompute the leap flag or month length, clamp the
 * day, then report the whole date. init and setValue do the same clamping through
 * initYearAndMonth.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.uniarch.mobile.phone.R;

import java.util.Calendar;
import java.util.Locale;

import lanvitia.application.CustomApplication;

public class DatePicker extends FrameLayout {
	/**
	 * Static, so every construction overwrites the range used by all instances.
	 */
	private static int DEFAULT_END_YEAR;
	private static int DEFAULT_START_YEAR;
	/**
	 * 201 labels cover 1900 to 2100 exactly; the short range uses only the first eleven.
	 */
	private String[] yearValue = new String[201];
	private String[] monthValue = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	private String[] dayValue = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
	/**
	 * Leap state of the year last handled by the year listener or initYearAndMonth; the month
	 * listener reads it for February.
	 */
	private boolean isLeapYear = false;
	private OnDateChangedListener mOnDateChangedListener;
	private NumberPickerView mYearSpinner;
	private NumberPickerView mMonthSpinner;
	private NumberPickerView mDaySpinner;

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker datePicker, int year, int month, int day);
	}

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (CustomApplication.isTimeChoosePlayback) {
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			// Going back 9 years and then forward 10 ends one year past the current one, so for
			// current year Y the range is Y-9 to Y+1, eleven years.
			calendar.add(Calendar.YEAR, -9);
			DEFAULT_START_YEAR = calendar.get(Calendar.YEAR);
			calendar.add(Calendar.YEAR, 10);
			DEFAULT_END_YEAR = calendar.get(Calendar.YEAR);
		} else {
			DEFAULT_START_YEAR = 1900;
			DEFAULT_END_YEAR = 2100;
		}
		// Cleared on every construction, so a later picker falls back to 1900 to 2100 unless the
		// flag is set again before it is built.
		CustomApplication.isTimeChoosePlayback = false;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.date_picker, this, true);
		this.mYearSpinner = (NumberPickerView) findViewById(R.id.dp_npv_year);
		for (int i = 0; i < this.yearValue.length; i++) {
			// Label i is the start year plus i, so the label list begins at the range minimum.
			this.yearValue[i] = String.valueOf(DEFAULT_START_YEAR + i);
		}
		this.mYearSpinner.setDisplayedValues(this.yearValue);
		this.mYearSpinner.setMinValue(DEFAULT_START_YEAR);
		this.mYearSpinner.setMaxValue(DEFAULT_END_YEAR);
		// The fixed starting year is clamped into the range: if it falls below, the start is used;
		// if above, the end.
		this.mYearSpinner.setValue(Math.max(DEFAULT_START_YEAR, Math.min(2017, DEFAULT_END_YEAR)));
		this.mYearSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				// Gregorian rule: a century year is leap only when divisible by 400, and any other
				// year when divisible by 4. So 2000 is leap and 1900 is not.
				if (newVal % 100 == 0) {
					if (newVal % 400 == 0) {
						DatePicker.this.isLeapYear = true;
					} else {
						DatePicker.this.isLeapYear = false;
					}
				} else if (newVal % 4 == 0) {
					DatePicker.this.isLeapYear = true;
				} else {
					DatePicker.this.isLeapYear = false;
				}
				// Only February's length depends on the year, so other months keep their current
				// day maximum.
				if (DatePicker.this.mMonthSpinner.getValue() == 2) {
					int day = DatePicker.this.mDaySpinner.getValue();
					if (DatePicker.this.isLeapYear) {
						// The maximum changes before the day is rewritten. A day of 29 in a
						// non-leap year becomes 28, and a valid day is set back to itself.
						DatePicker.this.mDaySpinner.setMaxValue(29);
						if (day > 29) {
							DatePicker.this.mDaySpinner.setValue(29);
						} else {
							DatePicker.this.mDaySpinner.setValue(day);
						}
					} else {
						DatePicker.this.mDaySpinner.setMaxValue(28);
						if (day > 28) {
							DatePicker.this.mDaySpinner.setValue(28);
						} else {
							DatePicker.this.mDaySpinner.setValue(day);
						}
					}
				}
				// Reported after the clamp, so the listener sees the adjusted day.
				DatePicker.this.onDateChanged();
			}
		});
		this.mMonthSpinner = (NumberPickerView) findViewById(R.id.dp_npv_month);
		this.mMonthSpinner.setDisplayedValues(this.monthValue);
		this.mMonthSpinner.setMinValue(1);
		this.mMonthSpinner.setMaxValue(12);
		this.mMonthSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				// Thirty-one-day months need no clamp, since the day wheel never goes above 31.
				if (newVal == 1 || newVal == 3 || newVal == 5 || newVal == 7 || newVal == 8 || newVal == 10 || newVal == 12) {
					int day = DatePicker.this.mDaySpinner.getValue();
					DatePicker.this.mDaySpinner.setMaxValue(31);
					DatePicker.this.mDaySpinner.setValue(day);
				} else if (newVal == 4 || newVal == 6 || newVal == 9 || newVal == 11) {
					int day = DatePicker.this.mDaySpinner.getValue();
					DatePicker.this.mDaySpinner.setMaxValue(30);
					// Moving from a 31-day month to a 30-day one turns day 31 into 30.
					if (day > 30) {
						DatePicker.this.mDaySpinner.setValue(30);
					} else {
						DatePicker.this.mDaySpinner.setValue(day);
					}
				} else {
					int day = DatePicker.this.mDaySpinner.getValue();
					if (DatePicker.this.isLeapYear) {
						DatePicker.this.mDaySpinner.setMaxValue(29);
						if (day > 29) {
							DatePicker.this.mDaySpinner.setValue(29);
						} else {
							DatePicker.this.mDaySpinner.setValue(day);
						}
					} else {
						DatePicker.this.mDaySpinner.setMaxValue(28);
						if (day > 28) {
							DatePicker.this.mDaySpinner.setValue(28);
						} else {
							DatePicker.this.mDaySpinner.setValue(day);
						}
					}
				}
				DatePicker.this.onDateChanged();
			}
		});
		this.mDaySpinner = (NumberPickerView) findViewById(R.id.dp_npv_day);
		this.mDaySpinner.setDisplayedValues(this.dayValue);
		this.mDaySpinner.setMinValue(1);
		this.mDaySpinner.setMaxValue(31);
		// Day changes need no range work, because the year or month has already fixed the maximum.
		this.mDaySpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				DatePicker.this.onDateChanged();
			}
		});
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	private void onDateChanged() {
		// Changes made before init supplies a listener are not reported.
		if (this.mOnDateChangedListener != null) {
			this.mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}

	public int getYear() {
		return this.mYearSpinner.getValue();
	}

	public int getMonth() {
		return this.mMonthSpinner.getValue();
	}

	public int getDayOfMonth() {
		return this.mDaySpinner.getValue();
	}

	/**
	 * Sets the wheels and stores the listener, then lets initYearAndMonth fix the day maximum for
	 * this year and month and clamp the day. For example, day 31 with month 4 ends as 30.
	 */
	public void init(int year, int month, int day,
					 OnDateChangedListener onDateChangedListener) {
		this.mYearSpinner.setValue(year);
		this.mMonthSpinner.setValue(month);
		this.mDaySpinner.setValue(day);
		this.mOnDateChangedListener = onDateChangedListener;
		initYearAndMonth(year, month, day);
	}

	/**
	 * Unlike init, the day is set only inside initYearAndMonth, after the maximum is fixed, and
	 * the stored listener is kept.
	 */
	public void setValue(int year, int month, int day) {
		this.mYearSpinner.setValue(year);
		this.mMonthSpinner.setValue(month);
		initYearAndMonth(year, month, day);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.mYearSpinner.setEnabled(enabled);
		this.mMonthSpinner.setEnabled(enabled);
		this.mDaySpinner.setEnabled(enabled);
	}

	private void initYearAndMonth(int year, int month, int day) {
		// Leap state comes from the year argument, not the wheel. For year 2100, month 2, day 30:
		// 2100 % 100 is 0 and 2100 % 400 is 100, so the year is not leap, the maximum is 28 and
		// the day becomes 28.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				this.isLeapYear = true;
			} else {
				this.isLeapYear = false;
			}
		} else if (year % 4 == 0) {
			this.isLeapYear = true;
		} else {
			this.isLeapYear = false;
		}
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			this.mDaySpinner.setMaxValue(31);
			this.mDaySpinner.setValue(day);
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			this.mDaySpinner.setMaxValue(30);
			if (day > 30) {
				this.mDaySpinner.setValue(30);
			} else {
				this.mDaySpinner.setValue(day);
			}
		} else if (this.isLeapYear) {
			this.mDaySpinner.setMaxValue(29);
			if (day > 29) {
				this.mDaySpinner.setValue(29);
			} else {
				this.mDaySpinner.setValue(day);
			}
		} else {
			this.mDaySpinner.setMaxValue(28);
			if (day > 28) {
				this.mDaySpinner.setValue(28);
			} else {
				this.mDaySpinner.setValue(day);
			}
		}
	}

	private void updateSpinners() {
	}

	public String toString() {
		return "DatePicker{}";
	}
}
