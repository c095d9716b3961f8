/*
 * Opens a TimeChooseDialog seeded with a fixed initial date-time string. Also offers static
 * helpers that turn "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" strings into Calendar objects by
 * splitting them on their separators. An instance keeps the last dialog it built, so a new request
 * first dismisses one that is still showing. onCompareDate checks a string in the same format
 * against the current clock, and OnClickAddDialogListener is the callback type handed to the
 * dialog.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lanvitia.view.dialog.TimeChooseDialog;

public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private TimeChooseDialog timeChooseDialog;

	/**
	 * @param activity
	 * @param initDateTime
	 *            初始日期时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public TimeChooseDialog dateTimePicKDialog(OnClickAddDialogListener mclick) {
		// Only the most recent dialog is tracked. A showing one is dismissed before it is
		// replaced, and the new one is returned without being shown.
		if(timeChooseDialog != null && timeChooseDialog.isShowing()) {
			timeChooseDialog.dismiss();
		}
		timeChooseDialog = new TimeChooseDialog(activity, initDateTime, mclick);
		// Android accepts requestWindowFeature only before a dialog's content is set.
		timeChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return timeChooseDialog;
	}
	
	public boolean onCompareDate(String settingTime) {
		long currentTimes = System.currentTimeMillis();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {      
			Date settingDate = dateFormat.parse(settingTime);    
			Date currentDate = new Date(currentTimes);
			// Formatting and reparsing the current time drops its milliseconds, so the two times
			// are compared to the second. An equal time returns false, and so does any parse
			// failure, which falls into the catch.
			Date currentTime = dateFormat.parse(dateFormat.format(currentDate));
			LogUtil.i(true, LogUtil.wrapKeyValue("defaultTimes", dateFormat.format(currentDate)));
			LogUtil.i(true, LogUtil.wrapKeyValue("SettingTime", settingTime));
			if (settingDate.getTime() > currentTime.getTime()) {
				LogUtil.i(true, "settingDate > currentDate, allow");
				return true;
			} else {
				LogUtil.i(true, "settingDate <= currentDate， forbid");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Calendar getCalendarByInitTime(String initTime) {
		Calendar calendar = Calendar.getInstance();

		// 将初始日期时间2007-07-15 16:37:00 拆分成年 月 日 时 分 秒,并赋值给calendar
		String date = spliteString(initTime, " ", "index", "front"); // 日期
		// Tracing the time part "16:37:00": the hour takes the text before the first ":", which
		// leaves "37:00" to be split into minute and second. The date part is split the same way
		// on "-".
		String time = spliteString(initTime, " ", "index", "back"); // 时间

		String yearStr = spliteString(date, "-", "index", "front"); // 年份
		String monthDayStr = spliteString(date, "-", "index", "back"); // 月日

		String monthStr = spliteString(monthDayStr, "-", "index", "front"); // 月
		String dayStr = spliteString(monthDayStr, "-", "index", "back"); // 日

		String hourStr = spliteString(time, ":", "index", "front"); // 时
		String minuteStr = spliteString(time, ":", "index", "back"); // 分秒

		String minutesStr = spliteString(minuteStr, ":", "index", "front"); // 分
		String secondStr = spliteString(minuteStr, ":", "index", "back"); // 秒

		// If a separator is missing, spliteString returns "" and Integer.parseInt throws a
		// NumberFormatException, which this method does not catch.
		int currentYear = Integer.parseInt(yearStr.trim());
		// Calendar months are zero-based, so a parsed month of 7 is stored as 6.
		int currentMonth = Integer.parseInt(monthStr.trim()) - 1;
		int currentDay = Integer.parseInt(dayStr.trim());
		int currentHour = Integer.parseInt(hourStr.trim());
		int currentMinute = Integer.parseInt(minutesStr.trim());
		int currentSecond = Integer.parseInt(secondStr.trim());
		calendar.set(currentYear, currentMonth, currentDay, currentHour,
				currentMinute, currentSecond);
		return calendar;
	}

	/**
	 * 通过日期串获取Calendar
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Calendar getCalendarByInitDate(String dateStr) {
		Calendar calendar = Calendar.getInstance();

		// 将初始日期2009-07-20拆分成年 月 日, 并赋值给calendar
		String[] strArray = dateStr.split("-");
		// The split must yield at least three parts, or an ArrayIndexOutOfBoundsException is
		// thrown. Any parts after the third are ignored.
		String yearStr = strArray[0];
		String monthStr = strArray[1];
		String dayStr = strArray[2];

		int currentYear = Integer.parseInt(yearStr.trim());
		int currentMonth = Integer.parseInt(monthStr.trim());
		int currentDay = Integer.parseInt(dayStr.trim());
		calendar.set(currentYear, currentMonth, currentDay);
		return calendar;
	}

	/**
	 * 截取子串
	 * 
	 * @param srcStr
	 *            源串
	 * @param pattern
	 *            匹配模式
	 * @param indexOrLast
	 *            "index"取第一次出现的位置，否则取最后一次
	 * @param frontOrBack
	 *            "front"取匹配位置之前的部分，否则取之后的部分
	 * @return 子串，未匹配时为空串
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		String result = "";
		int loc = -1;
		// With "a:b:c" and ":", the pair index/front gives "a" and index/back gives "b:c". The +1
		// below skips exactly one character, so the "back" result is only correct for
		// one-character patterns.
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1); // 截取子串
		}
		return result;
	}

	public interface OnClickAddDialogListener {
		boolean onClick(Dialog dialog, int which, String dateTime);
	}

}
