/*
 * Holds one time span for a channel, plus a type and a slot position. Sorting, equality and
 * hashing all use the begin time alone, so a sorted list runs in time order and a hash set keeps
 * at most one record per begin time. Every field has a plain setter, so the begin time must not
 * change while a record sits in a hash set or sorted collection.
 */
package lanvitia.model.bean.custom;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RecordBean implements Comparable<RecordBean>, Serializable{

    private long lBeginTime;
    private long lEndTime;
    private int chlId;
    /**
     * Stays 4 unless setType is called; neither constructor sets it.
     */
    private int type = 4;
    /**
     * Starts at ONE_POSITION. It is meant to hold one of the four constants below, but setPosition
     * does not check the range.
     */
    private int position = 0;

    public static final int ONE_POSITION = 0;//代表第一个位置
    public static final int TWO_POSITION = 1;//代表第二个位置
    public static final int THREE_POSITION = 2;//代表第三个位置
    public static final int FOUR_POSITION = 3;//代表第四个位置

    public RecordBean(){}

    public RecordBean(long lBeginTime, long lEndTime, int chlId) {
        this.lBeginTime = lBeginTime;
        this.lEndTime = lEndTime;
        this.chlId = chlId;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "lBeginTime=" + lBeginTime +
                ", lEndTime=" + lEndTime +
                ", chlId=" + chlId +
                ", type=" + type +
                ", position=" + position +
                '}';
    }

    @Override
    public int compareTo(@NonNull RecordBean o) {
        // Long.compare sorts by begin time ascending, so a record starting at 100 comes before one
        // starting at 200.
        return Long.compare(this.lBeginTime, o.getlBeginTime());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RecordBean)){
            return false;
        }
        // Records beginning at 100 on channels 1 and 2 are equal here, which matches compareTo
        // returning 0 for them.
        return this.lBeginTime == ((RecordBean) obj).getlBeginTime();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(lBeginTime).hashCode();
    }

    public long getlBeginTime() {
        return lBeginTime;
    }

    public void setlBeginTime(long lBeginTime) {
        this.lBeginTime = lBeginTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public void setlEndTime(long lEndTime) {
        this.lEndTime = lEndTime;
    }

    public int getChlId() {
        return chlId;
    }

    public void setChlId(int chlId) {
        this.chlId = chlId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
