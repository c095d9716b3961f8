/*
 * Carries the result of a device login back from native code: the user handle, account and device
 * address, the account-existence flag and the failure result, plus a deviceID set afterwards. Each
 * instance creates its own ReentrantLock. Callers obtain it through getLock to coordinate work on
 * this login, and the bean itself never locks it.
 */
package lanvitia.model.bean.jni;

import java.io.Serializable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述：登录后返回信息
 */
public class DevLoginCBInfoBean implements Serializable {
    private long lpUserID; // 用户句柄
    private String szName; // 用户名
    private String szDevIP; // 用户登录的设备IP
    private int dwDevPort; // 用户登录的设备端口
    private int isNoAccount; // 是否没有账号，0：账号存在，1：没有账号
    private int logInfo; // 登录失败时返回的结果
    private String deviceID;
    /**
     * Replacing this through setLock while another thread holds the old lock leaves the two
     * threads locking different objects.
     */
    private Lock lock = new ReentrantLock();

    /**
     * deviceID is not a parameter and stays null until setDeviceID is called.
     */
    public DevLoginCBInfoBean(long lpUserID, String szName, String szDevIP, int dwDevPort, int isNoAccount, int logInfo) {
        super();
        this.lpUserID = lpUserID;
        this.szName = szName;
        this.szDevIP = szDevIP;
        this.dwDevPort = dwDevPort;
        this.isNoAccount = isNoAccount;
        this.logInfo = logInfo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public long getLpUserID() {
        return lpUserID;
    }

    public void setLpUserID(long lpUserID) {
        this.lpUserID = lpUserID;
    }

    public String getSzName() {
        return szName;
    }

    public void setSzName(String szName) {
        this.szName = szName;
    }

    public String getSzDevIP() {
        return szDevIP;
    }

    public void setSzDevIP(String szDevIP) {
        this.szDevIP = szDevIP;
    }

    public int getDwDevPort() {
        return dwDevPort;
    }

    public void setDwDevPort(int dwDevPort) {
        this.dwDevPort = dwDevPort;
    }

    public int getIsNoAccount() {
        return isNoAccount;
    }

    public void setIsNoAccount(int isNoAccount) {
        this.isNoAccount = isNoAccount;
    }

    public int getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(int logInfo) {
        this.logInfo = logInfo;
    }

    public Lock getLock() {
        return lock;
    }

    public void setLock(Lock lock) {
        this.lock = lock;
    }
}
