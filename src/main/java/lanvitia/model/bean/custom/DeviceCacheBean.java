/*
 * Caches one device type for the current channel; reads give -1 until setCacheDeviceType stores a
 * value.
 */
package lanvitia.model.bean.custom;

public class DeviceCacheBean {
    private int mCacheDeviceType = -1;

    public int getCacheDeviceType() {
        return mCacheDeviceType;
    }

    /**
     * 缓存当前通道设备类型
     */
    public void setCacheDeviceType(int cacheDeviceType) {
        this.mCacheDeviceType = cacheDeviceType;
    }

}
