/*
 * Keeps the state of one playback handle under a key: the SDK type, the handle value, the stream
 * index, a lock and a count of failed lock attempts. The constructor gives each instance its own
 * ReentrantLock and a handle of -1, which stays until setPlayHandle stores a new value. All other
 * state changes only through the setters.
 */
package lanvitia.model.bean.custom;

import androidx.annotation.NonNull;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlayHandleBean {
    private String key;
    private int sdkType;
    private long playHandle;
    private Lock playLock;
    private int streamIndex;
    /**
     * Starts at 0 and changes only through setTryLockFailTime; nothing here increments or resets
     * it.
     */
    private int tryLockFailTime = 0;   // 上锁失败次数

    public PlayHandleBean(@NonNull String key) {
        this.key = key;
        this.playLock = new ReentrantLock();
        this.playHandle = -1;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public long getPlayHandle() {
        return playHandle;
    }

    public void setPlayHandle(long playHandle) {
        this.playHandle = playHandle;
    }

    public Lock getPlayLock() {
        return playLock;
    }

    public void setPlayLock(Lock playLock) {
        this.playLock = playLock;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public int getTryLockFailTime() {
        return tryLockFailTime;
    }

    public void setTryLockFailTime(int tryLockFailTime) {
        this.tryLockFailTime = tryLockFailTime;
    }
}
