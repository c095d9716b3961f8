/*
 * Renders a 7x7 grid: row 0 holds the locale's short weekday names and rows 1 to 6 hold the days
 * of the month in mMonth. mMonth always stays on day 1, so its DAY_OF_WEEK gives the first day's
 * column. setRenwu picks the month, the selected day and the marked list, monthChange shifts the
 * month, and each of them invalidates so that onDraw repaints. onTouchEvent maps a tap back to a
 * cell, sending header taps to onWeekClick. A tap on a day of the month selects it and goes to
 * onDayClick.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lanvitia.model.bean.custom.PlayBackFileBean;

/**
 * A month calendar: a row of weekday names, then the days of the shown month in weeks starting
 * on Sunday. Days found in the marked list (PlayBackFileBean with hasPlayBackFile 1; day is the
 * day of month) get a dot, and the selected day a filled circle. A tap on a day selects it and
 * tells the listener the day as "yyyy-MM-dd".
 */
public class CustomCalendarView extends View {
    private static final int COLUMNS = 7;
    /**
     * One header row plus six week rows, enough for any month: a 31-day month whose 1st is a
     * Saturday fills cells 6..36, week rows 1..6.
     */
    private static final int ROWS = 7;

    /**
     * Kept on the 1st of the shown month; adding months to day 1 keeps it on day 1, which
     * getFirstColumn relies on.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Day of month, -1 for none; a day beyond the shown month's length is simply not drawn.
     */
    private int mSelectedDay = -1;
    private List<PlayBackFileBean> mRenwuList = new ArrayList<>();
    private final String[] mWeekNames = new String[COLUMNS];
    private onClickListener mOnClickListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String[] shortWeekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            // getShortWeekdays is indexed by Calendar constants, with SUNDAY = 1 and index 0
            // unused, so SUNDAY + i for i = 0..6 gives Sunday through Saturday.
            mWeekNames[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
        // Starts on the 1st of the current month.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        mMarkPaint.setColor(Color.parseColor("#ff6a00"));
        mSelectPaint.setColor(Color.parseColor("#3f8ef0"));
    }

    /**
     * Shows the month of day ("yyyy-MM-dd"), selects that day and marks the days of list.
     */
    public void setRenwu(String day, List<PlayBackFileBean> list) {
        // Reads fixed character positions: 0-3 year, 5-6 month (minus 1 because Calendar months
        // start at 0, so "03" becomes 2), 8-9 day; a shorter or non-numeric string throws.
        mMonth.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, 1);
        mSelectedDay = Integer.parseInt(day.substring(8, 10));
        setRenwu(list);
    }

    /**
     * Replaces the marked days; the list is held, not copied.
     */
    public void setRenwu(List<PlayBackFileBean> list) {
        // A null list becomes an empty one so that getRenwu can always iterate.
        mRenwuList = list == null ? new ArrayList<PlayBackFileBean>() : list;
        invalidate();
    }

    /**
     * Moves the shown month by the given number of months. The selected day stays selected, if the
     * new month has it.
     */
    public void monthChange(int change) {
        mMonth.add(Calendar.MONTH, change);
        invalidate();
    }

    public void setOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height the view is width * 7 / 7 tall, i.e. square cells: 700px wide
        // gives 700px tall and 100px cells.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // Half of descent + ascent (ascent is negative); subtracting it from a centre y centres
        // the text vertically on that point.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < COLUMNS; i++) {
            canvas.drawText(mWeekNames[i], (i + 0.5f) * cellWidth, cellHeight / 2 - textOffset, mTextPaint);
        }
        int firstColumn = getFirstColumn();
        int dayCount = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selection circle's radius is 40% of the smaller cell side; the mark dot is 0.15
        // radius wide and sits 0.75 radius below the centre.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int day = 1; day <= dayCount; day++) {
            // Cells count from the first week row: if the 1st falls in column 3, day 10 is cell
            // 12, drawn in column 5 of row 12 / 7 + 1 = 2 (the 1.5 skips the header and centres in
            // the cell).
            int cell = firstColumn + day - 1;
            float cx = (cell % COLUMNS + 0.5f) * cellWidth;
            float cy = (cell / COLUMNS + 1.5f) * cellHeight;
            if (day == mSelectedDay) {
                canvas.drawCircle(cx, cy, radius, mSelectPaint);
            }
            if (getRenwu(day) != null) {
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.15f, mMarkPaint);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // The column is clamped to 0..6; the row is capped only from above, so a touch far
            // above the view gives a negative row whose day falls below 1 and is ignored.
            int column = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
            int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
            if (row == 0) {
                if (mOnClickListener != null) {
                    mOnClickListener.onWeekClick(column, mWeekNames[column]);
                }
            } else {
                // Inverse of the drawing formula: row 2, column 5 with first column 3 gives
                // position 12 and day 10.
                int position = (row - 1) * COLUMNS + column;
                int day = position - getFirstColumn() + 1;
                // Taps on the blank cells before the 1st or after the last day fall outside
                // 1..dayCount and are ignored.
                if (day >= 1 && day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    mSelectedDay = day;
                    invalidate();
                    if (mOnClickListener != null) {
                        // Locale.US keeps ASCII digits whatever the default locale, so the string
                        // has the layout setRenwu parses.
                        String riqi = String.format(Locale.US, "%04d-%02d-%02d", mMonth.get(Calendar.YEAR),
                                mMonth.get(Calendar.MONTH) + 1, day);
                        // position is the cell's grid index below the header, not the day; the
                        // bean is null when the day is unmarked.
                        mOnClickListener.onDayClick(position, riqi, getRenwu(day));
                    }
                }
            }
        }
        // Consumes every event while enabled, so the ACTION_UP that triggers selection is
        // delivered.
        return true;
    }

    /**
     * The column of the month's first day, 0 for Sunday.
     */
    private int getFirstColumn() {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the result is 0..6.
        return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private PlayBackFileBean getRenwu(int day) {
        for (PlayBackFileBean bean : mRenwuList) {
            // Only the first bean with that day and hasPlayBackFile 1 is returned; beans for the
            // same day with another flag value are skipped.
            if (bean.getDay() == day && bean.getHasPlayBackFile() == 1) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Callbacks for taps: onWeekClick gets the header column 0..6 and its weekday name, and
     * onDayClick gets the selected day.
     */
    public interface onClickListener {
        void onDayClick(int position, String riqi, PlayBackFileBean playBackFileBean);

        void onWeekClick(int column, String week);
    }
}
