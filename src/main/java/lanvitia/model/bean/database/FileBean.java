package lanvitia.model.bean.database;

import java.io.Serializable;

/**
 * A snapshot or clip in the album: name, path, type (1 picture, otherwise video), the time it
 * was taken and its day (ms), the thumbnail path, whether the clip's duration is known and the
 * selection mark.
 */
public class FileBean implements Serializable {
    private String name;
    private String path;
    private int type;
    private long time;
    private long dayTime;
    private String thumbPath;
    private boolean hasVideoTime;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean getHasVideoTime() {
        return hasVideoTime;
    }

    public void setHasVideoTime(boolean hasVideoTime) {
        this.hasVideoTime = hasVideoTime;
    }

    public boolean isIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
