package lanvitia.model.bean.custom;

import java.util.List;

/**
 * One slice of section playback: the time span [mStartTime, mEndTime] in milliseconds, its cell
 * index, the snapshot taken for it and the state of that capture.
 */
public class TimeBean {
    private long mStartTime;
    private long mEndTime;
    private int index;
    /**
     * Tags the load pass that created this slice; results for an older pass are dropped.
     */
    private long token;
    private String imageUri;
    private boolean hasRecord;
    private boolean loadSuccess;
    private boolean timeOut;
    /**
     * Frames decoded after the seek and skipped before the capture.
     */
    private int frameCount;
    private List<RecordBean> recordBeanList;

    public QueryPlaybackResult mResultListener;

    public TimeBean(long mStartTime, long mEndTime) {
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public List<RecordBean> getRecordBeanList() {
        return recordBeanList;
    }

    public void setRecordBeanList(List<RecordBean> recordBeanList) {
        this.recordBeanList = recordBeanList;
    }

    @Override
    public String toString() {
        return "TimeBean{index=" + index + ", mStartTime=" + mStartTime + ", mEndTime=" + mEndTime
                + ", loadSuccess=" + loadSuccess + ", timeOut=" + timeOut + '}';
    }

    /**
     * Told whether the snapshot of this slice was taken.
     */
    public interface QueryPlaybackResult {
        void onSuccess();

        void onFail();
    }
}
