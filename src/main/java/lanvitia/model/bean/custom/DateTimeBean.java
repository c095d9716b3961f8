package lanvitia.model.bean.custom;

import java.util.Calendar;

/**
 * A wall-clock time handed to the native SDK (month 1-12), with the SDK's time zone value.
 */
public class DateTimeBean {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
    public int dwTimeZone;

    public DateTimeBean(int year, int month, int day, int hour, int minute, int second) {
        this.dwYear = year;
        this.dwMonth = month;
        this.dwDay = day;
        this.dwHour = hour;
        this.dwMinute = minute;
        this.dwSecond = second;
    }

    public DateTimeBean(int year, int month, int day, int hour, int minute, int second, int timeZone) {
        this(year, month, day, hour, minute, second);
        this.dwTimeZone = timeZone;
    }

    /**
     * The time in the phone's zone as epoch milliseconds.
     */
    public long toTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dwYear, dwMonth - 1, dwDay, dwHour, dwMinute, dwSecond);
        return calendar.getTimeInMillis();
    }
}
