package lanvitia.model.bean.custom;

/**
 * A daylight saving rule: start and end as month / week in month / day in week / hour, the
 * offset (offsetTime) and, once worked out for a year, the start and end in seconds.
 * Kept as JSON in SharedXml "DSTConfig" and sent to the device through SetDSTConfig.
 */
public class DSTBean {
    // A new rule (nothing chosen yet) reads as the pickers' ranges need: months 1-12, weeks 1-5
    // (5 = last), days 0-6 from Sunday, hours 0-23; here last Sunday of March 02:00 to last
    // Sunday of October 03:00, 60 minutes.
    public int enableDST;
    public int startMonth = 3;
    public int startWeekInMonth = 5;
    public int startDayInWeek;
    public int startHourInDay = 2;
    public int endMonth = 10;
    public int endWeekInMonth = 5;
    public int endDayInWeek;
    public int endHourInDay = 3;
    public int offsetTime = 60;
    public long startTimeSec;
    public long endTimeSec;

    public int getEnableDST() {
        return enableDST;
    }

    public void setEnableDST(int enableDST) {
        this.enableDST = enableDST;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartWeekInMonth() {
        return startWeekInMonth;
    }

    public void setStartWeekInMonth(int startWeekInMonth) {
        this.startWeekInMonth = startWeekInMonth;
    }

    public int getStartDayInWeek() {
        return startDayInWeek;
    }

    public void setStartDayInWeek(int startDayInWeek) {
        this.startDayInWeek = startDayInWeek;
    }

    public int getStartHourInDay() {
        return startHourInDay;
    }

    public void setStartHourInDay(int startHourInDay) {
        this.startHourInDay = startHourInDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndWeekInMonth() {
        return endWeekInMonth;
    }

    public void setEndWeekInMonth(int endWeekInMonth) {
        this.endWeekInMonth = endWeekInMonth;
    }

    public int getEndDayInWeek() {
        return endDayInWeek;
    }

    public void setEndDayInWeek(int endDayInWeek) {
        this.endDayInWeek = endDayInWeek;
    }

    public int getEndHourInDay() {
        return endHourInDay;
    }

    public void setEndHourInDay(int endHourInDay) {
        this.endHourInDay = endHourInDay;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    @Override
    public String toString() {
        return "DSTBean{enableDST=" + enableDST + ", start=" + startMonth + "/" + startWeekInMonth + "/" + startDayInWeek
                + " " + startHourInDay + "h, end=" + endMonth + "/" + endWeekInMonth + "/" + endDayInWeek
                + " " + endHourInDay + "h, offsetTime=" + offsetTime + "}";
    }
}
