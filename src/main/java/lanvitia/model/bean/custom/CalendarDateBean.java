package lanvitia.model.bean.custom;

/**
 * The month asked for by the calendar search of recordings. udwPosition tells the VMS search
 * where to look (1 direct VMS, 2 otherwise).
 */
public class CalendarDateBean {
    public int udwYear;
    public int udwMonth;
    public int udwPosition;

    public void setUdwYear(int udwYear) {
        this.udwYear = udwYear;
    }

    public void setUdwMonth(int udwMonth) {
        this.udwMonth = udwMonth;
    }
}
