/*
 * Holds the criteria of one recording search: channel, stream and file type, recording location,
 * time range, user handle and device type, plus two integer flags. Each setter stores its argument
 * unchanged, and every field starts at the Java default of 0 until set.
 */
package lanvitia.model.bean.jni;

/**
 * 
 * 描述：记录录象查询参数
 *
 */
public class JniRecordParameterBean {
    private int chnID;
    private int dwStreamType;
    private int dwFileType;
    private int dwRecordLocation;
    private int cos;
    private int isNewFileType;
    /**
     * beginTime and endTime are not checked against each other, so an empty or reversed range
     * passes through unchanged.
     */
    private long beginTime;
    private long endTime;
    private long userid;
    private int devType;
    
    public int getChnID() {
        return chnID;
    }
    
    /**
     * The argument name differs from the field, but the value is stored in chnID and returned by
     * getChnID.
     */
    public void setChnID(int iVideoChlID) {
        this.chnID = iVideoChlID;
    }
    
    public int getDwStreamType() {
        return dwStreamType;
    }
    
    public void setDwStreamType(int dwStreamType) {
        this.dwStreamType = dwStreamType;
    }
    
    public int getDwFileType() {
        return dwFileType;
    }
    
    public void setDwFileType(int dwFileType) {
        this.dwFileType = dwFileType;
    }
    
    public int getDwRecordLocation() {
        return dwRecordLocation;
    }
    
    public void setDwRecordLocation(int dwRecordLocation) {
        this.dwRecordLocation = dwRecordLocation;
    }
    
    public int getCos() {
        return cos;
    }
    
    public void setCos(int cos) {
        this.cos = cos;
    }
    
    public int getIsNewFileType() {
        return isNewFileType;
    }
    
    public void setIsNewFileType(int isNewFileType) {
        this.isNewFileType = isNewFileType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
