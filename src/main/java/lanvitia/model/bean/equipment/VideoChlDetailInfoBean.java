/*
 * Holds the description of one video channel and derives permission codes from it. Setters and
 * constructors only store values. hasLivePermission and hasPlaybackPermission read isQueryFromSDK
 * and udwRight, then hand the byte check to the private judge methods. Those methods call
 * StringUtil.getBytes on udwRight and compare one byte near the end with 0x31, the ASCII '1'. The
 * two constructors leave different defaults, so code that relies on bPtzSupported or
 * dwAccessProtocol must know which constructor built the object.
 */
package lanvitia.model.bean.equipment;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import lanvitia.operation.util.StringUtil;

/**
 * 
 * 描述：视频通道信息描述类
 *
 */
public class VideoChlDetailInfoBean implements Serializable{
    private int chlId;
    private int devId;
    /**
     * When this is zero, the permission methods answer 0 without checking udwRight; any other
     * value makes them check.
     */
    private int isQueryFromSDK = 0;
    private boolean isDirectConnectToVMS = false;   //是否直联到平台
    
    private int enStatus = 1;   //状态
    
    private int dwChlIndex = 0;   //通道号
    private String szChlName;   //通道名称
    
    private int dwStreamNum;  //码流个数
    private int enCameraType;
    
    private String szIPAddress = null;   //数字通道IP地址
    /**
     * Negative values, including this default of -1, grant both live and playback permission once
     * checking is on.
     */
    private int udwRight = -1; //通道权限类型
    private int dwAccessProtocol;//接入协议类型
    
    private int allowDistribution = 0;
    /**
     * Public, and also reachable through isbPtzSupported and setBPtzSupported; only the
     * no-argument constructor sets it to true.
     */
    public boolean bPtzSupported;
    public int getDwAccessProtocol() {
		return dwAccessProtocol;
	}

	public void setDwAccessProtocol(int dwAccessProtocol) {
		this.dwAccessProtocol = dwAccessProtocol;
	}

	public int getDwChlIndex() {
        return dwChlIndex;
    }

    public void setDwChlIndex(int dwChlIndex) {
        this.dwChlIndex = dwChlIndex;
    }

    public String getSzChlName() {
        return szChlName;
    }

    public void setSzChlName(String szChlName) {
        this.szChlName = szChlName;
    }

    //将从jni读取回来的byte数组转换成对应的字符
    public void setSzChlNameByteArray(byte[] szChannelName) {
        // Decodes the whole array as UTF-8, so any padding bytes at its end become characters in
        // the name; a null array throws NullPointerException.
        this.szChlName = new String(szChannelName,StandardCharsets.UTF_8);
    }
    
    public int getEnStatus() {
        return enStatus;
    }

    public void setEnStatus(int enStatus) {
        this.enStatus = enStatus;
    }

    public int getUdwRight() {
        return udwRight;
    }

    public void setUdwRight(int udwRight) {
        this.udwRight = udwRight;
    }

    public int getDwStreamNum() {
        return dwStreamNum;
    }

    public void setDwStreamNum(int dwStreamNum) {
        this.dwStreamNum = dwStreamNum;
    }

    public int getEnCameraType() {
        return enCameraType;
    }

    public void setEnCameraType(int enCameraType) {
        this.enCameraType = enCameraType;
    }

    public String getSzIPAddress() {
        return szIPAddress;
    }

    public void setSzIPAddress(String szIPAddress) {
        this.szIPAddress = szIPAddress;
    }

    /**
     * Starts PTZ support as true and the access protocol as -1, values the other constructor does
     * not set.
     */
    public VideoChlDetailInfoBean(){
        super();
        bPtzSupported = true;
        dwAccessProtocol = -1;
    }
    
    /**
     * Leaves bPtzSupported false and dwAccessProtocol 0, the Java defaults, and keeps the field
     * defaults for isQueryFromSDK, chlId and devId.
     */
    public VideoChlDetailInfoBean(int dwChlIndex, String szChlName,
            int enStatus, int dwStreamNum, int enCameraType, String szIPAddress,
            int udwRight) {
        super();
        this.dwChlIndex = dwChlIndex;
        this.szChlName = szChlName;
        this.enStatus = enStatus;
        this.dwStreamNum = dwStreamNum;
        this.enCameraType = enCameraType;
        this.szIPAddress = szIPAddress;
        this.udwRight = udwRight;
        allowDistribution = 0;
    }

    public int getChlId() {
        return chlId;
    }

    public void setChlId(int chlId) {
        this.chlId = chlId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getIsQueryFromSDK() {
        return isQueryFromSDK;
    }

    public void setIsQueryFromSDK(int isQueryFromSDK) {
        this.isQueryFromSDK = isQueryFromSDK;
    }
    
    public int getAllowDistribution() {
		return allowDistribution;
	}

	public void setAllowDistribution(int allowDistribution) {
		this.allowDistribution = allowDistribution;
	}

    public boolean isDirectConnectToVMS() {
        return isDirectConnectToVMS;
    }

    public void setDirectConnectToVMS(boolean isDirectConnectToVMS) {
        this.isDirectConnectToVMS = isDirectConnectToVMS;
    }
    
    public boolean isbPtzSupported() {
		return bPtzSupported;
	}

	public void setBPtzSupported(boolean bPtzSupported) {
		this.bPtzSupported = bPtzSupported;
	}

    /**
     * Returns 0 when the channel was not queried, 1 when the live check passes and 2 when it
     * fails; for example, isQueryFromSDK 1 with udwRight -1 gives 1.
     */
    public int hasLivePermission() {
        if (0 != isQueryFromSDK) {
            if (judgeLivePermission()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    //权限为负时不限制，否则看权限位末位是否为'1'
    private boolean judgeLivePermission() {
        if (udwRight < 0) {
            return true;
        } else {
            byte[] bit = StringUtil.getBytes(udwRight);
            // An empty array is denied before any indexing, so this check cannot read outside the
            // array.
            if (bit.length < 1 || bit[bit.length - 1] != 0x31) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same 0, 1 and 2 codes as hasLivePermission, with playType choosing which byte of
     * the permission is checked.
     */
    public int hasPlaybackPermission(int playType) {
        if (0 != isQueryFromSDK) {
            if (judgePlaybackPermission(playType)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    //权限为负时不限制，否则按回放类型看权限位倒数第二位或第三位是否为'1'
    private boolean judgePlaybackPermission(int playType) {
        if (udwRight < 0) {
            return true;
        } else {
            byte[] bit = StringUtil.getBytes(udwRight);
            // Type 2 tests the second byte from the end; every other type, including 0 and
            // negatives, tests the third, and an array too short for the chosen position denies.
            if (playType == 2) {
                if (bit.length < 2 || bit[bit.length - 2] != 0x31) {
                    return false;
                }
            } else {
                if (bit.length < 3 || bit[bit.length - 3] != 0x31) {
                    return false;
                }
            }
        }
        return true;
    }
}
