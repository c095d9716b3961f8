/*
 * Converts between formatted strings, millisecond epoch timestamps and DateTimeBean field sets,
 * using SimpleDateFormat and Calendar in the device's default time zone. Most conversions go
 * through two shared helpers: getStringTimeToLongTimeDay(String, String) parses a string with a
 * given pattern, and formateTimeDayToString formats a timestamp with one. The fixed-pattern
 * methods are thin wrappers around these helpers. Bean-based methods first build a timestamp with
 * Calendar and then reuse the same formatters. A new SimpleDateFormat is made on every call, so
 * calls share no state. Parse failures are printed and replaced by a fallback (the current time, 0
 * or null) instead of being thrown.
 */
package lanvitia.operation.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lanvitia.model.bean.custom.DateTimeBean;

public class TimeFormatUtil {


	/**
	 * 将 yyyy-MM-dd HH:mm:ss 式的时间格式串转为距当前时间的秒数
	 *
	 * @param time_str
	 *            时间字符串
	 * @return 与当前时间相差的秒数
	 */
	public static long getStrinTimeToLongTime(String time_str) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			// If parsing fails, date stays at the time it was created, so the method returns about
			// 0.
			date = format.parse(time_str);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long current = System.currentTimeMillis();
		// Positive for a future time and negative for a past one; integer division truncates
		// toward zero, so 1999 ms ahead gives 1.
		long time = (date.getTime() - current) / 1000;
		return time;
	}

	/**
	 * 毫秒时间戳转 yyyy/MM/dd HH:mm:ss 式的时间格式串
	 *
	 * @param date
	 *            毫秒时间戳
	 * @return 时间字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrinTimeToLongTimeMs(long date) {
		
		String time = formateTimeDayToString(date, "yyyy/MM/dd HH:mm:ss");
		return time;
	}

	/**
	 * 毫秒时间戳转 yyyy-MM-dd 式的时间格式串
	 * 
	 * @param date
	 *            毫秒时间戳
	 * @return 时间字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringTimeToLongTimeMs(long date) {
		String time = formateTimeDayToString(date, "yyyy-MM-dd");
		return time;
	}


	/**
	 * 将 yyyy-MM-dd HH:mm:ss 式的时间格式串转为unix日期时间戳(毫秒为单位)
	 *
	 * @param mTimeSrc
	 *            日期字符串
	 * @return unix日期时间戳
	 */
	public static long getStrinTimeToLongTimeM(String mTimeSrc) {
		long date=getStringTimeToLongTimeDay(mTimeSrc,"yyyy-MM-dd HH:mm:ss");
		return date;

	}

	/**
	 * 将 yyyy-MM-dd 式的时间格式串转为unix日期时间戳(毫秒为单位)
	 * 
	 * @param mTimeSrc
	 *            日期字符串
	 * @return unix日期时间戳
	 */
	public static long getStringTimeToLongTimeDay(String mTimeSrc) {
		
		return getStringTimeToLongTimeDay(mTimeSrc, "yyyy-MM-dd");

	}

	public static long getStringTimeToLongTimeMonth(String mTimeSrc) {
		// Parses only year and month, so the timestamp is midnight on the first day of that month
		// in the default zone.
		return getStringTimeToLongTimeDay(mTimeSrc, "yyyy-MM");
	}

	public static long getStringTimeToLongTimeDay(String mTimeSrc , String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date();
		try {
			// On ParseException the Date created just above survives, so the method returns
			// roughly the current time instead of failing.
			date = sdf.parse(mTimeSrc);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 毫秒时间戳按指定格式转时间字符串
	 */
	public static String formateTimeDayToString(long timestamp, String format) {
		SimpleDateFormat sim = new SimpleDateFormat(format);
		Date date = new Date(timestamp);
		// Uses the default time zone, so the same timestamp prints different wall-clock text on
		// devices set to different zones.
		String dateStr = sim.format(date);
		return dateStr;
	}

	/**
	 * 毫秒时间戳转 时间 yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeFromTimeStampMs(long mTimeMs) {
		return formateTimeDayToString(mTimeMs, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getStringTime(DateTimeBean mTime) {
		Calendar calendar = Calendar.getInstance();
		// DateTimeBean months are 1-based and Calendar months 0-based, hence the minus one; set
		// leaves the millisecond field at the current instant's value.
		calendar.set(mTime.dwYear, mTime.dwMonth - 1, mTime.dwDay,
				mTime.dwHour, mTime.dwMinute, mTime.dwSecond);
		long mTimeMs = calendar.getTimeInMillis();
		// Formats with the slash pattern yyyy/MM/dd HH:mm:ss.
		return getStrinTimeToLongTimeMs(mTimeMs);
	}

	public static String getStringDate(DateTimeBean mTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mTime.dwYear, mTime.dwMonth - 1, mTime.dwDay,
				mTime.dwHour, mTime.dwMinute, mTime.dwSecond);
		long mTimeMs = calendar.getTimeInMillis();
		// The time fields are set but dropped here, because the yyyy-MM-dd pattern prints only the
		// date.
		return getStringTimeToLongTimeMs(mTimeMs);
	}

	public static long getlongTimeFrom(DateTimeBean mTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mTime.dwYear, mTime.dwMonth - 1, mTime.dwDay,
				mTime.dwHour, mTime.dwMinute, mTime.dwSecond);
		// Because set does not clear milliseconds, the result usually has a nonzero sub-second
		// part taken from the moment of the call.
		long mTimeMs = calendar.getTimeInMillis();
		return mTimeMs;
	}

	public static String getStringTime(int year, int month, int day, int hour,
			int minute, int second) {
		// Fields are joined without zero padding, so month 3, day 5, hour 9, minute 7, second 0
		// gives "-3-5 9:7:0" after the year.
		String formString = year + "-" + month + "-" + day + " " + hour + ":"
				+ minute + ":" + second;
		return formString;
	}

	@SuppressLint("SimpleDateFormat")
	public static long getTimeStamp(int year, int month, int day, int hour,
			int minute, int second) {
		String formString = year + "-" + month + "-" + day + " " + hour + ":"
				+ minute + ":" + second;
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ts = 0;
		try {
			// The default lenient SimpleDateFormat accepts the unpadded fields built above; on a
			// parse failure ts stays 0.
			ts = formate.parse(formString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ts;
	}

	public static long[] changeTimeToStartAndEndTime(long time) {

		// Offsets by 7200 (2*60*60) in whatever unit time uses; for time 10000 the array is {2800,
		// 17200, 10000}, ordered start, end, play.
		long startTime = time - 2 * 60 * 60;
		long endtime = time + 2 * 60 * 60;
		long playTime = time;
		long[] mTimeArray = new long[] { startTime, endtime, playTime };
		return mTimeArray;
	}

	// 将UTC计时转为本地时区的某一时间
	public static DateTimeBean getTimeBean(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		Date data = new Date(timestamp);
		calendar.setTime(data);
		int year = calendar.get(Calendar.YEAR);
		// Converts Calendar's 0-based month back to the 1-based month DateTimeBean expects.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		return new DateTimeBean(year, month, day, hour, minute, second);
	}
	
	public static DateTimeBean getDayBean(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		Date data = new Date(timestamp);
		calendar.setTime(data);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Keeps only the date part of the local day; hour, minute and second are forced to 0.
		return new DateTimeBean(year, month, day, 0, 0, 0);
	}
	// 转换时间
		public static DateTimeBean changeStringTimeToDateTimeBean(
				String stringTime) {
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			Calendar cal = null;
			try {
				date = formate.parse(stringTime);
				cal = Calendar.getInstance();
				cal.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
				// Unlike the other parsers here, a bad string yields null, so callers must check
				// for it.
				return null;
			}

			int currentYear = cal.get(Calendar.YEAR);
			int currentMonth = cal.get(Calendar.MONTH) + 1;
			int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

			// 自己写时分秒
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);

			// 自己构造
			DateTimeBean dateTimeBean = new DateTimeBean(currentYear,
					currentMonth, currentDayOfMonth, hour, minute, second);

			return dateTimeBean;
		}
	// 将UTC计时转为本地时区的某一时间 加上时区信息
			public static DateTimeBean getTimeBeanWithTimeZone(long timestamp) {
				Calendar calendar = Calendar.getInstance();
				Date data = new Date(timestamp);
				calendar.setTime(data);
				// Shifts the instant back by the daylight-saving offset in effect at that moment
				// (0 outside DST), then recomputes every field from the shifted time.
				long a = timestamp - calendar.get(Calendar.DST_OFFSET);
				Date data2 = new Date(a);
				calendar.setTime(data2);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);
				// ZONE_OFFSET is the raw offset in milliseconds without DST; it is converted to
				// seconds and passed to TimeZoneUtil, whose result is stored as an int.
				int timezoneOffset = calendar.get(Calendar.ZONE_OFFSET);
				timezoneOffset = (int) (TimeZoneUtil.getTimeZoneValue(timezoneOffset/1000));
				return new DateTimeBean(year, month, day, hour, minute, second,
						timezoneOffset);
			}

	//月份格式化--masterConsole
	public static String getMonthStr(Date date){
		// Gives year and month only, as yyyy-MM in the default zone.
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM");
		String date2 = sim.format(date);
		return date2;
	}
}
