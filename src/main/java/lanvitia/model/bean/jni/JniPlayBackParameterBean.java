/*
 * Collects the parameters of one playback request in one mutable object: user handle, channel,
 * stream type, time range, start time, render delay, buffer size, play type and several integer
 * flags. Setters store values unchanged, with no range checks. Every field starts at the Java
 * default of 0 or null, except dwFluency.
 */
package lanvitia.model.bean.jni;

/**
 * 
 * 描述：设置回放参数模型
 *
 */
public class JniPlayBackParameterBean {
    private long lUserID;
    private int dwChannel;
    private int dwStreamType;
    /**
     * Both ends of the range are plain long values with no unit enforced here, and nothing checks
     * that the end comes after the beginning.
     */
    private long dwBeginTime;
    private long dwEndTime;
    /**
     * Kept separate from the range, so a playback start point must be set on its own; it defaults
     * to 0.
     */
    private long struplayTime;
    private int dwDelayRenderTime;
    private int dwBufferSize;
    private int dwPlayType;
    private int supportFastLAPI;
    private int setTime;
    private int cos;
    /**
     * Starts at 6 and, being public, can be read or changed directly as well as through
     * getDwFluency and setDwFluency.
     */
    public int dwFluency = 6;
    private int loginType;
    private int vmsPlayBackCondition;
    private int isDoorbell;
    /**
     * Stays null until setM3u8Url is called.
     */
    private String m3u8Url;
    
    public long getlUserID() {
        return lUserID;
    }
    
    public void setlUserID(long lUserID) {
        this.lUserID = lUserID;
    }
    
    public int getDwChannel() {
        return dwChannel;
    }
    
    public void setDwChannel(int dwChannel) {
        this.dwChannel = dwChannel;
    }
    
    public int getDwStreamType() {
        return dwStreamType;
    }
    
    public void setDwStreamType(int dwStreamType) {
        this.dwStreamType = dwStreamType;
    }
    
    public long getDwBeginTime() {
        return dwBeginTime;
    }
    
    public void setDwBeginTime(long dwBeginTime) {
        this.dwBeginTime = dwBeginTime;
    }
    
    public long getDwEndTime() {
        return dwEndTime;
    }
    
    public void setDwEndTime(long dwEndTime) {
        this.dwEndTime = dwEndTime;
    }
    
    public long getStruplayTime() {
        return struplayTime;
    }
    
    public void setStruplayTime(long struplayTime) {
        this.struplayTime = struplayTime;
    }
    
    public int getDwDelayRenderTime() {
        return dwDelayRenderTime;
    }
    
    public void setDwDelayRenderTime(int dwDelayRenderTime) {
        this.dwDelayRenderTime = dwDelayRenderTime;
    }
    
    public int getDwBufferSize() {
        return dwBufferSize;
    }
    
    public void setDwBufferSize(int dwBufferSize) {
        this.dwBufferSize = dwBufferSize;
    }
    
    public int getDwPlayType() {
        return dwPlayType;
    }
    
    public void setDwPlayType(int dwPlayType) {
        this.dwPlayType = dwPlayType;
    }
    
    public int getSupportFastLAPI() {
        return supportFastLAPI;
    }
    
    public void setSupportFastLAPI(int supportFastLAPI) {
        this.supportFastLAPI = supportFastLAPI;
    }
    
    public int getLoginType() {
        return loginType;
    }
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getVmsPlayBackCondition() {
        return vmsPlayBackCondition;
    }

    public void setVmsPlayBackCondition(int vmsPlayBackCondition) {
        this.vmsPlayBackCondition = vmsPlayBackCondition;
    }

    public int getCos() {
        return cos;
    }

    public void setCos(int cos) {
        this.cos = cos;
    }

    public int getSetTime() {
        return setTime;
    }

    public void setSetTime(int setTime) {
        this.setTime = setTime;
    }

    public int getIsDoorbell() {
        return isDoorbell;
    }

    public void setIsDoorbell(int isDoorbell) {
        this.isDoorbell = isDoorbell;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public int getDwFluency() {
		return dwFluency;
	}

	public void setDwFluency(int dwFluency) {
		this.dwFluency = dwFluency;
	}
}
