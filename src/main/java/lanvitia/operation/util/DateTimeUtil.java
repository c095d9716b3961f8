package lanvitia.operation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;

/**
 * Device times. A device's wall-clock time is kept as if it were the phone's local time (what
 * the rulers and lists show); device2mobile/mobile2device move a time in seconds between that
 * form and the real instant, using the device's time zone ("GMT+08:00" and the like). The DST
 * helpers apply the device's daylight-saving rule (DSTBean: month, week of month, day of week,
 * hour, bias in minutes).
 */
public class DateTimeUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The device wall time (seconds, read as phone-local) to the real instant in seconds.
     */
    public static long device2mobile(long seconds, String timeZone) {
        return seconds + offsetDiffSec(seconds, timeZone);
    }

    /**
     * The real instant in seconds to the device wall time read as phone-local.
     */
    public static long mobile2device(long seconds, String timeZone) {
        return seconds - offsetDiffSec(seconds, timeZone);
    }

    /**
     * Phone offset minus device offset in seconds; 0 when the device zone is unknown.
     */
    private static long offsetDiffSec(long seconds, String timeZone) {
        if (StringUtil.isEmpty(timeZone)) {
            return 0;
        }
        String id = timeZone.trim().replace("UTC", "GMT");
        TimeZone device = TimeZone.getTimeZone(id);
        if (!"GMT".equals(id) && "GMT".equals(device.getID())) {
            return 0;
        }
        long ms = seconds * 1000;
        return (TimeZone.getDefault().getOffset(ms) - device.getRawOffset()) / 1000;
    }

    /**
     * Moves the device's record times (seconds) to device wall time.
     */
    public static void recordSwitchZone(List<RecordBean> records, String timeZone) {
        if (records == null || StringUtil.isEmpty(timeZone)) {
            return;
        }
        for (RecordBean record : records) {
            record.setlBeginTime(mobile2device(record.getlBeginTime(), timeZone));
            record.setlEndTime(mobile2device(record.getlEndTime(), timeZone));
        }
    }

    /**
     * The device's DST period in the year of the time (seconds), with startTimeSec and
     * endTimeSec set; null when the device has no DST setting.
     */
    public static DSTBean getDSTTime(DeviceInfoBean device, long seconds) {
        if (device == null || device.getDst() == null) {
            return null;
        }
        DSTBean dst = device.getDst();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        int year = calendar.get(Calendar.YEAR);
        dst.startTimeSec = ruleTime(year, dst.getStartMonth(), dst.getStartWeekInMonth(),
                dst.getStartDayInWeek(), dst.getStartHourInDay());
        dst.endTimeSec = ruleTime(year, dst.getEndMonth(), dst.getEndWeekInMonth(),
                dst.getEndDayInWeek(), dst.getEndHourInDay());
        return dst;
    }

    /**
     * Seconds of the rule's moment in the year: month 1-12, week of month 1-4 or 5 for the last,
     * day of week 0 Sunday to 6 Saturday, hour of day.
     */
    private static long ruleTime(int year, int month, int week, int dayInWeek, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, hour, 0, 0);
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int day = 1 + (dayInWeek - firstDay + 7) % 7 + (week - 1) * 7;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (day > maxDay) {
            day -= 7;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis() / 1000;
    }

    private static boolean inDST(DSTBean dst, long seconds) {
        if (dst.startTimeSec <= dst.endTimeSec) {
            return seconds >= dst.startTimeSec && seconds < dst.endTimeSec;
        }
        // southern hemisphere: the period wraps over the new year
        return seconds >= dst.startTimeSec || seconds < dst.endTimeSec;
    }

    /**
     * Adds (add true) or removes the device's DST bias when the time (seconds) lies in its DST
     * period; unchanged otherwise.
     */
    public static long getDSTTimeByDevice(DeviceInfoBean device, long seconds, boolean add) {
        DSTBean dst = getDSTTime(device, seconds);
        if (dst == null || dst.enableDST != 1 || !inDST(dst, seconds)) {
            return seconds;
        }
        long bias = dst.getOffsetTime() * 60L;
        return add ? seconds + bias : seconds - bias;
    }

    /**
     * A device time picked for playback (seconds, DST wall time) back to its standard time.
     */
    public static long dealPLayBackDST(DeviceInfoBean device, long seconds) {
        return getDSTTimeByDevice(device, seconds, false);
    }

    /**
     * Removes the phone's own DST shift from a picked time (seconds).
     */
    public static long addMobileDst(long seconds) {
        TimeZone zone = TimeZone.getDefault();
        if (zone.inDaylightTime(new Date(seconds * 1000))) {
            return seconds - zone.getDSTSavings() / 1000;
        }
        return seconds;
    }

    /**
     * The ruler's time (ms) in DST wall time, "yyyy-MM-dd HH:mm:ss", when it lies between start
     * and end (seconds); offset is the bias in minutes.
     */
    public static String getCalendarDSTTime(long startSec, long endSec, long milliseconds, int offset) {
        long seconds = milliseconds / 1000;
        if (seconds >= startSec && seconds < endSec) {
            milliseconds += offset * 60000L;
        }
        return ts2str(milliseconds);
    }

    public static long str2ts(String str) {
        return str2ts(str, FORMAT);
    }

    public static long str2ts(String str, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String ts2str(long milliseconds) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date(milliseconds));
    }

    public static String tsToDate(long milliseconds) {
        return ts2str(milliseconds);
    }

    public static long getMSecondsByDate(String str, SimpleDateFormat format) {
        try {
            return format.parse(str).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getStrDateAndTimeByMSeconds(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    public static int getHourByTs(long milliseconds) {
        return field(milliseconds, Calendar.HOUR_OF_DAY);
    }

    public static int getMinByTs(long milliseconds) {
        return field(milliseconds, Calendar.MINUTE);
    }

    public static int getSecondByMSeconds(long milliseconds) {
        return field(milliseconds, Calendar.SECOND);
    }

    private static int field(long milliseconds, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar.get(field);
    }
}
