/*
 * Carries the parameters for starting a live preview: channel, stream type, link mode, window
 * handle, server and client addresses, buffering and render delay, SDK type, user handle, and
 * distribution, fast-play and doorbell flags. Most fields are public and also have getters and
 * setters, so callers may write them either way. The defaults below apply until a caller overrides
 * them.
 */
package lanvitia.model.bean.equipment;

public class PreviewInfoBean {

    public int loginType;
    public boolean supportFastLAPI = false;
    /**
     * Private, unlike most fields, so it is reachable only through its getter and setter; it
     * starts at -1 until set.
     */
    private int byDVRType = -1;

    public int dwFluency = 6; //流畅 高清
    public int lChannel = 0; //通道号
    public int dwStreamType = 3; //码流类型
    public int dwLinkMode = 1; //码流的连接方式
    public int hPlayWnd; //窗口句柄
    /**
     * Both address strings default to "" rather than null, and the ports default to 0.
     */
    public String szServerIP = ""; //服务端IP
    public int wServerPort; //服务端端口
    public String szClientIP = ""; //客户端IP
    public int wClientPort; //客户端端口
    public int dwDelayRenderTime = 1500; //延迟渲染时间(ms)
    public int dwBufferSize = 500; //设置缓冲区大小(ms)
    public int sdkType = 0;//SDK类型
    public long luserID; //用户句柄
    public int df = 0;//分布式标志
    public String regID;//高性能分布式中的regID
    public int allowDistribution = 0;//是否支持分布式，默认不支持
    public boolean bFastRealPlay = false;//快速连接标志
    public boolean isDoorbell = false;//是否门铃

    /**
     * Prints only the channel, stream, link, window and address fields; the buffering, SDK, handle
     * and flag fields are left out.
     */
    @Override
    public String toString() {
        return "PreviewInfoBean [lChannel=" + lChannel + ", dwStreamType=" + dwStreamType + ", dwLinkMode=" + dwLinkMode
                + ", hPlayWnd=" + hPlayWnd + ", szServerIP=" + szServerIP + ", wServerPort=" + wServerPort
                + ", szClientIP=" + szClientIP + ", wClientPort=" + wClientPort + "]";
    }

    /**
     * This getter and the other long getters below widen an int field; their setters take int, so
     * returned values always fit in an int.
     */
    public long getlChannel() {
        return lChannel;
    }

    public void setlChannel(int lChannel) {
        this.lChannel = lChannel;
    }

    public long getDwStreamType() {
        return dwStreamType;
    }

    public void setDwStreamType(int dwStreamType) {
        this.dwStreamType = dwStreamType;
    }

    public long getDwLinkMode() {
        return dwLinkMode;
    }

    public void setDwLinkMode(int dwLinkMode) {
        this.dwLinkMode = dwLinkMode;
    }

    public long gethPlayWnd() {
        return hPlayWnd;
    }

    public void sethPlayWnd(int hPlayWnd) {
        this.hPlayWnd = hPlayWnd;
    }

    public String getSzServerIP() {
        return szServerIP;
    }

    public void setSzServerIP(String szServerIP) {
        this.szServerIP = szServerIP;
    }

    public long getwServerPort() {
        return wServerPort;
    }

    public void setwServerPort(int wServerPort) {
        this.wServerPort = wServerPort;
    }

    public String getSzClientIP() {
        return szClientIP;
    }

    public void setSzClientIP(String szClientIP) {
        this.szClientIP = szClientIP;
    }

    public long getwClientPort() {
        return wClientPort;
    }

    public void setwClientPort(int wClientPort) {
        this.wClientPort = wClientPort;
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

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public long getLuserID() {
        return luserID;
    }

    /**
     * Takes a long, matching the long field, unlike the int setters above.
     */
    public void setLuserID(long iUserId) {
        this.luserID = iUserId;
    }

    public int getDf() {
        return df;
    }

    public void setDf(final int df) {
        this.df = df;
    }

    public String getRegID() {
        return regID;
    }

    public void setRegID(String regId) {
        this.regID = regId;
    }

    public int getAllowDistribution() {
        return allowDistribution;
    }

    public void setAllowDistribution(int allowDistribution) {
        this.allowDistribution = allowDistribution;
    }

    public boolean isbFastRealPlay() {
        return bFastRealPlay;
    }

    public void setbFastRealPlay(boolean bFastRealPlay) {
        this.bFastRealPlay = bFastRealPlay;
    }

    public boolean isDoorbell() {
        return isDoorbell;
    }

    public void setDoorbell(boolean doorbell) {
        isDoorbell = doorbell;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isSupportFastLAPI() {
        return supportFastLAPI;
    }

    public void setSupportFastLAPI(boolean supportFastLAPI) {
        this.supportFastLAPI = supportFastLAPI;
    }

    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public int getDwFluency() {
        return dwFluency;
    }

    public void setDwFluency(int dwFluency) {
        this.dwFluency = dwFluency;
    }
}
