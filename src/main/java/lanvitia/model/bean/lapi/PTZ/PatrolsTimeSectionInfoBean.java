package lanvitia.model.bean.lapi.PTZ;

/**
 * One time section of a patrol day plan: from Begin to End ("HH:mm:ss") route RouteID runs; route
 * 0 marks an empty slot.
 */
public class PatrolsTimeSectionInfoBean {
    private String Begin;
    private String End;
    private long RouteID;

    public String getBegin() {
        return Begin;
    }

    public void setBegin(String begin) {
        Begin = begin;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public long getRouteID() {
        return RouteID;
    }

    public void setRouteID(long routeID) {
        RouteID = routeID;
    }
}
