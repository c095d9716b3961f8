/*
 * Shows a month calendar marked with playback records, together with an hour-minute-second picker,
 * and returns the chosen date and time to a listener as "yyyy-MM-dd HH:mm:ss". The constructor
 * splits the incoming string at fixed positions into the month field, which holds the full
 * "yyyy-MM-dd" date, and the time field. Arrow clicks and horizontal flings both step the calendar
 * one month back or forward through initData, which clears its records, and then tell the listener
 * so it can load records and hand them back through updatePlaybackRecord. Day taps overwrite the
 * date, picker changes overwrite the time, and confirm joins the two.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.custom.TimePickerCalendar;

public class CustomCalendarDialog extends Dialog implements TimePickerCalendar.OnTimeChangedListener {
	private CustomCalendarView cal;
	private TextView calendar_title;
	private ImageView calendar_left;
	private ImageView calendar_right;
	private ImageView calendar_close;
	private TextView calendar_btn;
	private GestureDetector gestureDetector = null;
	public Context mContext;
	/**
	 * Despite its name, this holds a whole "yyyy-MM-dd" date. Characters 5-7 are the month and
	 * characters 7-10 are the "-dd" day suffix.
	 */
	private String month;
	private String time;
	public CustomCalendarDialog dialog;
	public TimePickerCalendar mTimePicker;
	private List<PlayBackFileBean> mList;
	/**
	 * Last list accepted by updatePlaybackRecord, reapplied in initviews so the records survive a
	 * later show().
	 */
	private List<PlayBackFileBean> playBackFileBeans;
	OnCalendaronDayClickListenner onCalendaronDayClickListenner;
	//避免弹框初始化TimePickerCalendar控件时，收到时间变化通知,导致滚动时间
	public boolean canChangeTime = false;
	/**
	 * The date argument must carry a date in its first ten characters and "HH:mm:ss" from index 11
	 * on. Shorter input throws, either from substring here or from parseInt in initviews.
	 */
	public CustomCalendarDialog(@NonNull Context context,List<PlayBackFileBean> list,String date,
			OnCalendaronDayClickListenner onCalendaronDayClickListenner) {
		super(context);
		this.mContext = context;
		this.mList = list;
		this.month = date.substring(0,10);
		this.time = date.substring(11);
		this.onCalendaronDayClickListenner = onCalendaronDayClickListenner;
		dialog = this;
	}

	/**
	 * Moves the calendar view one month forward when isNextYear is true and one month back
	 * otherwise, then shows the given records. Callers pass an empty list, so the old month's
	 * markers are gone until new records arrive. The new date replaces the month field, so
	 * listener calls made afterwards see it.
	 */
	public void initData(List<PlayBackFileBean> list,boolean isNextYear,String month){
		cal.setRenwu(list);
		if(isNextYear) {
			cal.monthChange(1);
		}else{
			cal.monthChange(-1);
		}
		this.month = month;
		calendar_title.setText(this.month.substring(0, 7));
	}


	/**
	 * A list whose month number differs from the month currently shown is dropped, so late results
	 * for an earlier month are not drawn. Each bean's day is raised by one in place, which also
	 * changes the caller's objects.
	 */
	public void updatePlaybackRecord(List<PlayBackFileBean> list,int month){
		if(Integer.parseInt(this.month.substring(5,7)) != month){
			return;
		}
		playBackFileBeans = list;
		for (PlayBackFileBean fileBean:playBackFileBeans) {
			fileBean.setDay(fileBean.day + 1);
		}
		cal.setRenwu(list);
		cal.postInvalidate();
	}

	@Override
	public void show() {
		initviews();
		super.show();
	}
	public void initviews() {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_calendar, null);
		// cal is null only before the first show(). The title feature must be requested before
		// setContentView, so later shows skip the request.
		if (cal == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(view);
		setCancelable(true);
		mTimePicker = view.findViewById(R.id.tcd_tp_time);
		// The time string is parsed by position: hours at 0-2, minutes at 3-5, and seconds from 6
		// to the end.
		mTimePicker.setCurrentHour(Integer.parseInt(time.substring(0, 2)));
		mTimePicker.setCurrentMinute(Integer.parseInt(time.substring(3, 5)));
		mTimePicker.setCurrentSecond(Integer.parseInt(time.substring(6, time.length())));
		mTimePicker.setOnTimeChangedListener(this);
		mTimePicker.setIs24HourView(true);

		gestureDetector=new GestureDetector(mContext, new MyGestureListener());
        cal = (CustomCalendarView) this.findViewById(R.id.cal);
		calendar_title = (TextView) this.findViewById(R.id.dcc_tv_title);
		calendar_left = (ImageView) this.findViewById(R.id.dcc_iv_calendar_left);
		calendar_right = (ImageView) this.findViewById(R.id.dcc_iv_calendar_right);

		calendar_close = (ImageView) this.findViewById(R.id.dcc_iv_close);
		calendar_btn = (TextView) this.findViewById(R.id.dcc_tv_btn);
		calendar_title.setText(month.substring(0, 7));
		// The calendar receives the current date and the records passed to the constructor.
		cal.setRenwu(month,mList);
		cal.setOnTouchListener(new View.OnTouchListener() {  
		                @Override  
		                public boolean onTouch(View v, MotionEvent event) {  
		                    return CustomCalendarDialog.this.gestureDetector.onTouchEvent(event);  
		                }  
		            });

		// 上个月
		calendar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int year = Integer.parseInt(month.substring(0, 4));  

                int mon = Integer.parseInt(month.substring(5, 7));  
                // substring(7, 10) keeps the leading dash ("-dd"), so riqi comes out as
                // "yyyy-MM-dd". The day is capped at the length of the new month.
                String day = month.substring(7, 10);  
                int rmonth;  
                int ryear;  
                String rmon;  
                String rday;  
                // From January the previous month is December of the year before; otherwise the
                // month drops by one. For example, mon 1 gives ryear = year - 1 and rmonth = 12.
                if (mon == 1) {  
                    ryear = year - 1;  
                    rmonth = 12;  
                } else {  
                    ryear = year;  
                    rmonth = mon - 1;  
  
                }  
                // Months below ten get a leading zero so that characters 5-7 still parse as the
                // month.
                if (rmonth < 10) {  
                    rmon = "0" + rmonth;  
                } else {  
                    rmon = rmonth + "";  
                }  
                rday = capDay(ryear, rmonth, day);
                String riqi = ryear + "-" + rmon + rday;
                dialog.initData(new ArrayList<>(),false,riqi);
                if(onCalendaronDayClickListenner!=null){
					// month already holds the new date here, because initData has just replaced
					// it.
					onCalendaronDayClickListenner.onLeftRowClickButton(month,dialog);
				}
			}
		});
		// 下个月 
        calendar_right.setOnClickListener(new View.OnClickListener() {  
  
            @Override  
            public void onClick(View v) {  
                int year = Integer.parseInt(month.substring(0, 4));  
                int mon = Integer.parseInt(month.substring(5, 7));  
                String day = month.substring(7, 10);  
                int rmonth;  
                int ryear;  
                String rmon;  
                String rday;  
                // From December the next month is January of the following year; otherwise the
                // month rises by one.
                if (mon == 12) {  
                    ryear = year + 1;  
                    rmonth = 1;  
                } else {  
                    ryear = year;  
                    rmonth = mon + 1;  
  
                }  
                if (rmonth < 10) {  
                    rmon = "0" + rmonth;  
                } else {  
                    rmon = rmonth + "";  
                }  
                rday = capDay(ryear, rmonth, day);
                String riqi = ryear + "-" + rmon + rday;  
                dialog.initData(new ArrayList<>(),true,riqi);
				if(onCalendaronDayClickListenner!=null){
					onCalendaronDayClickListenner.onRightRowClickButton(month,dialog);
				}
            }  
        });  

		calendar_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// A tapped day becomes the date sent on confirm, while the time part is left unchanged.
		cal.setOnClickListener(new CustomCalendarView.onClickListener() {
			@Override
			public void onDayClick(int position, String riqi,PlayBackFileBean playBackFileBean) {
				month = riqi;
			}
			@Override
			public void onWeekClick(int column, String week) {

			}
		});

		calendar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onCalendaronDayClickListenner!=null){
					onCalendaronDayClickListenner.onCalendaronClickConfirmButton(month + " " + time);
				}
				dismiss();
			}
		});

		if(!ListUtil.isListEmpty(playBackFileBeans)){
			cal.setRenwu(playBackFileBeans);
			cal.postInvalidate();
		}
	}

	@Override
	public void onTimeChanged(TimePickerCalendar view, int hourOfDay, int minute, int second) {
		// The first notification after the dialog is created is ignored, because setting up the
		// picker can fire one. In this class the flag is never set back to false.
		if(!canChangeTime) {
			canChangeTime = true;
			return;
		}
		// Each part is padded to two digits, so 7, 5 and 0 become "07:05:00".
		String mhour = hourOfDay + "";
		String mminute = minute + "";
		String msecond = second + "";
		if (hourOfDay < 10) {
			mhour = "0" + mhour;
		}
		if (minute < 10) {
			mminute = "0" + mminute;
		}
		if (second < 10) {
			msecond = "0" + msecond;
		}
		time = mhour + ":" + mminute + ":" + msecond;

		LogUtil.e(true,"mtttt " + time);
	}

	/**
	 * Caps a "-dd" day at the number of days in the given month (1-12).
	 */
	private String capDay(int year, int month, String day) {
		// For example, a "-31" day in month 2 becomes "-28" or "-29", depending on that year's
		// length. A day already within range is returned unchanged.
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at zero, so the 1-12 month is lowered by one. Clearing first keeps
		// leftover fields from affecting the maximum.
		c.set(year, month - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return Integer.parseInt(day.substring(1)) > max ? "-" + max : day;
	}

	/**
	 * Returns null when the text does not parse as "yyyy-MM-dd".
	 */
	private Date str2DateDay(String riqi) {
		Date dt = null;
		/* 日界日期指定为day,最长为YYYY-MM-DD */
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dt = format.parse(riqi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dt;
	}
   
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener  
    {  
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 切换到下个月
			if (e1.getX() - e2.getX() > 120) {
				int year = Integer.parseInt(month.substring(0, 4));
				int mon = Integer.parseInt(month.substring(5, 7));
				String day = month.substring(7, 10);
				int rmonth;
				int ryear;
				String rmon;
				String rday;
				if (mon == 12) {
					ryear = year + 1;
					rmonth = 1;
				} else {
					ryear = year;
					rmonth = mon + 1;
				}
				if (rmonth < 10) {
					rmon = "0" + rmonth;
				} else {
					rmon = rmonth + "";
				}
				rday = capDay(ryear, rmonth, day);
				String riqi = ryear + "-" + rmon + rday;
				dialog.initData(new ArrayList<>(),true,riqi);
				if(onCalendaronDayClickListenner!=null){
					onCalendaronDayClickListenner.onRightRowClickButton(month,dialog);
				}
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				int year = Integer.parseInt(month.substring(0, 4));
				int mon = Integer.parseInt(month.substring(5, 7));
				String day = month.substring(7, 10);
				int rmonth;
				int ryear;
				String rmon;
				String rday;
				if (mon == 1) {
					ryear = year - 1;
					rmonth = 12;
				} else {
					ryear = year;
					rmonth = mon - 1;
				}
				if (rmonth < 10) {
					rmon = "0" + rmonth;
				} else {
					rmon = rmonth + "";
				}
				rday = capDay(ryear, rmonth, day);
				String riqi = ryear + "-" + rmon + rday;
				dialog.initData(new ArrayList<>(),false,riqi);
				if(onCalendaronDayClickListenner!=null){
					onCalendaronDayClickListenner.onLeftRowClickButton(month,dialog);
				}
				return true;
			}
            return false;  
        }  
    }  

	public interface OnCalendaronDayClickListenner {

		void onLeftRowClickButton(String dateMonth, CustomCalendarDialog calendarDialog);
		void onRightRowClickButton(String dateMonth,CustomCalendarDialog calendarDialog);
		void onCalendaronClickConfirmButton(String dateTime);

	}
}
