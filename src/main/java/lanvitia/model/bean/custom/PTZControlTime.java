/*
 * Carries one hour, minute and second; the constructor sets all three, and each setter changes one
 * alone.
 */
package lanvitia.model.bean.custom;

/**
 * An hour, minute and second edited by the PTZ time dialog (HourPickDialog).
 */
public class PTZControlTime {
    private int PTZHour;
    private int PTZMin;
    private int PTZSec;

    /**
     * No range check is made, so a value such as 25 hours or 70 minutes is kept as given.
     */
    public PTZControlTime(int PTZHour, int PTZMin, int PTZSec) {
        this.PTZHour = PTZHour;
        this.PTZMin = PTZMin;
        this.PTZSec = PTZSec;
    }

    public int getPTZHour() {
        return PTZHour;
    }

    public void setPTZHour(int PTZHour) {
        this.PTZHour = PTZHour;
    }

    public int getPTZMin() {
        return PTZMin;
    }

    public void setPTZMin(int PTZMin) {
        this.PTZMin = PTZMin;
    }

    public int getPTZSec() {
        return PTZSec;
    }

    public void setPTZSec(int PTZSec) {
        this.PTZSec = PTZSec;
    }
}
