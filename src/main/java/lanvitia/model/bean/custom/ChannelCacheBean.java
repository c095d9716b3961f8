/*
 * A plain holder of five cached values with one getter and one setter each; nothing is checked or
 * derived, so the cache returns exactly what the caller stored, and the channel detail bean is
 * kept by reference.
 */
package lanvitia.model.bean.custom;

import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;

/**
 * One cached channel, stored as JSON in the channel cache so the list can show a device's channels
 * before it has logged in again.
 */
public class ChannelCacheBean {
    private String mCacheDeviceID;
    /**
     * The setter keeps the caller's object, not a copy, so changing that object after caching also
     * changes this entry.
     */
    private VideoChlDetailInfoBean mCacheVideoChlDetailInfoBean;
    /**
     * The three ints are 0 until set, so an entry that never had them set reads the same as one
     * that stored 0.
     */
    private int mCacheRealPlayStream;
    private int mCachePlayBackStrean;
    private int mCacheByDVRType;

    public String getCacheDeviceID() {
        return mCacheDeviceID;
    }

    public void setCacheDeviceID(String cacheDeviceID) {
        this.mCacheDeviceID = cacheDeviceID;
    }

    public VideoChlDetailInfoBean getCacheVideoChlDetailInfoBean() {
        return mCacheVideoChlDetailInfoBean;
    }

    public void setCacheVideoChlDetailInfoBean(VideoChlDetailInfoBean cacheVideoChlDetailInfoBean) {
        this.mCacheVideoChlDetailInfoBean = cacheVideoChlDetailInfoBean;
    }

    public int getCacheRealPlayStream() {
        return mCacheRealPlayStream;
    }

    public void setCacheRealPlayStream(int cacheRealPlayStream) {
        this.mCacheRealPlayStream = cacheRealPlayStream;
    }

    public int getCachePlayBackStrean() {
        return mCachePlayBackStrean;
    }

    public void setCachePlayBackStrean(int cachePlayBackStrean) {
        this.mCachePlayBackStrean = cachePlayBackStrean;
    }

    public int getCacheByDVRType() {
        return mCacheByDVRType;
    }

    public void setCacheByDVRType(int cacheByDVRType) {
        this.mCacheByDVRType = cacheByDVRType;
    }
}
