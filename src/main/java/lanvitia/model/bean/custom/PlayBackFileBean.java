package lanvitia.model.bean.custom;

/**
 * One day of the searched month: day of month and whether recordings exist (1) or not (0).
 */
public class PlayBackFileBean {
    public int day;
    public int hasPlayBackFile;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHasPlayBackFile() {
        return hasPlayBackFile;
    }

    public void setHasPlayBackFile(int hasPlayBackFile) {
        this.hasPlayBackFile = hasPlayBackFile;
    }
}
