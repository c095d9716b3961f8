/*
 * Caches cloud-playback M3U8 playlist beans per camera key and pushes fresh playlists into
 * playback players. getM3u8 does the core work under m3u8Lock. It drops entries expired more than
 * 120 seconds ago and returns a cached bean whose time window holds the requested start. Otherwise
 * it fetches a bean through PlayerWrapper, records the start in mLastM3u8GetTime and appends the
 * bean to a list capped at 80. needUpdateM3u8 compares a new start against that recorded value,
 * and both updateM3u8 overloads filter play views down to cloud-capable channels before calling
 * getM3u8 and handing the playlist to the view's player.
 */
package lanvitia.operation.manager;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.jni.M3u8InfoBean;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;

public class M3u8CacheManager
{
    /**
     * Created lazily in getInstance under getInstanceLock, so only one instance is built even when
     * several threads call at once.
     */
    private static M3u8CacheManager INSTANCE;

    private static final byte[] getInstanceLock = new byte[0];

    /**
     * Guards every read and write of m3u8InfoBeanList in getM3u8 and deleteM3u8, since an
     * ArrayList is not synchronized by itself.
     */
    private static final byte[] m3u8Lock = new byte[0];

    /**
     * Kept in insertion order, so index 0 is the oldest fetched entry, which is the one the size
     * cap in getM3u8 evicts.
     */
    private List<M3u8InfoBean> m3u8InfoBeanList;

    private PlayerWrapper playerWrapper;

    private static final int MAX_M3U8_NUM = 80;

    /**
     * Start time in seconds of the most recent fetch made by getM3u8; static, so it is shared by
     * every caller of needUpdateM3u8.
     */
    private static long mLastM3u8GetTime = 0;

    public static M3u8CacheManager getInstance()
    {
        synchronized(getInstanceLock)
        {
            if (null == INSTANCE)
            {
                INSTANCE = new M3u8CacheManager();
            }
            return INSTANCE;
        }
    }

    private M3u8CacheManager()
    {
        this.m3u8InfoBeanList = new ArrayList<>();
        this.playerWrapper = new PlayerWrapper();
    }

    public M3u8InfoBean getM3u8(@NonNull String cameraCode, long iUserID, long beginTime)
    {
        M3u8InfoBean m3u8InfoBean = null;

        // Seconds, matching the expire times compared below; at curTime 1000 an entry expiring at
        // 880 is dropped while one expiring at 881 stays.
        long curTime = System.currentTimeMillis() / 1000;

        synchronized (m3u8Lock)
        {
            for (int i = 0; i < m3u8InfoBeanList.size(); i++)
            {
                //过期超过120秒的m3u8从缓存中移除
                if (m3u8InfoBeanList.get(i).getExpireTime() <= (curTime - 120))
                {
                    m3u8InfoBeanList.remove(i);
                    // Step back so the element shifted into slot i by the removal is not skipped.
                    i--;
                }
                else if ((beginTime > m3u8InfoBeanList.get(i).getBeginTime())
                        && (beginTime < m3u8InfoBeanList.get(i).getEndTime())
                        && cameraCode.equalsIgnoreCase(m3u8InfoBeanList.get(i).getKey()))
                {
                    // A hit needs the start strictly inside the entry's window and a
                    // case-insensitive key match; a start equal to either bound falls through to a
                    // new fetch.
                    m3u8InfoBean = m3u8InfoBeanList.get(i);
                    break;
                }
            }
            if (null == m3u8InfoBean)
            {
                m3u8InfoBean = new M3u8InfoBean(cameraCode);
                // The wrapper fills the bean passed in rather than returning a new one.
                playerWrapper.GetCloudVideoM3u8Info(iUserID, beginTime, m3u8InfoBean);
                mLastM3u8GetTime = beginTime;
                if (m3u8InfoBean.getM3u8() != null)
                {
                    LogUtil.i(true, "m3u8Info:" + m3u8InfoBean.getM3u8().length());
                }
                else
                {
                    LogUtil.e(true, "m3u8 is null !!!");
                }
                // Appended whether or not a playlist was obtained.
                m3u8InfoBeanList.add(m3u8InfoBean);
                // With a cap of 80, adding the 81st entry evicts the oldest one at index 0.
                if (m3u8InfoBeanList.size() > MAX_M3U8_NUM)
                {
                    m3u8InfoBeanList.remove(0);
                }
            }
        }

        return m3u8InfoBean;

    }

    public static boolean needUpdateM3u8(long beginTime)
    {
        // True once the start is at least 480 seconds past the last fetch: with a last fetch at
        // 1000, a start of 1480 gives true and 1479 false; a start before the last fetch gives a
        // negative difference and false.
        if (beginTime - mLastM3u8GetTime >= (240*2))
        {
            return true;
        }
        return false;
    }
    public void updateM3u8(@NonNull List<PlayBackContainView> playBackContainViewList, long beginTime)
    {
        // Every view in the list is fetched for 120 seconds after the given time, so 1000 becomes
        // 1120.
        beginTime = beginTime + 120;

        for (int i = 0; i < playBackContainViewList.size(); i++)
        {
            PlayBackContainView playBackContainView = playBackContainViewList.get(i);
            // Skips null slots, deleted playback views, channels with no grid playback id (-1) and
            // devices without cloud playback; only the remaining views reach getM3u8.
            if (null == playBackContainView)
            {
                continue;
            }

            PlayView playView = playBackContainView.getPlayView();
            if(null == playView || playView.isPlayBackDelete())
            {
                continue;
            }
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (null == channelInfoBean || channelInfoBean.getPlayBackIdInGrid() == -1)
            {
                continue;
            }

            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(
                    channelInfoBean.getDeviceID());
            if (null == deviceInfoBean || !deviceInfoBean.isSupportCloudPlayBack())
            {
                continue;
            }

            M3u8InfoBean m3u8InfoBean = getM3u8(channelInfoBean.getKey(), deviceInfoBean.getlUserID(), beginTime);
            if (m3u8InfoBean.getM3u8() != null)
            {
                // Hands the playlist text to the player stream identified by the channel's
                // playback handle.
                playView.mPlayer.UpdateM3u8Url(channelInfoBean.getPlayBackUlStreamHandle(), m3u8InfoBean.getM3u8());
            }
            else
            {
                LogUtil.e(true, "m3u8 is null !!!");
            }

        }
    }


    /**
     * Single-view form of the method above with the same filters, except that beginTime is used
     * without the 120-second shift.
     */
    public void updateM3u8(@NonNull PlayBackContainView playBackContainView, long beginTime)
    {
        LogUtil.i(true, "updateM3u8");
        PlayView playView = playBackContainView.getPlayView();
        if(null == playView || playView.isPlayBackDelete())
        {
            return ;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (null == channelInfoBean || channelInfoBean.getPlayBackIdInGrid() == -1)
        {
            return ;
        }

        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(
                channelInfoBean.getDeviceID());
        if (null == deviceInfoBean)
        {
            return ;
        }

        if (!deviceInfoBean.isSupportCloudPlayBack())
        {
            return ;
        }

        M3u8InfoBean m3u8InfoBean = getM3u8(channelInfoBean.getKey(), deviceInfoBean.getlUserID(), beginTime);
        if (m3u8InfoBean.getM3u8() != null)
        {
            playView.mPlayer.UpdateM3u8Url(channelInfoBean.getPlayBackUlStreamHandle(), m3u8InfoBean.getM3u8());
        }
        else
        {
            LogUtil.e(true, "m3u8 is null !!!");
        }
    }

    /**
     * Removes every cached entry for the camera, matching keys case-insensitively as getM3u8 does;
     * stepping the index back keeps adjacent matches from being skipped.
     */
    public void deleteM3u8(@NonNull String cameraCode)
    {
        synchronized (m3u8Lock)
        {
            for (int i = 0; i < m3u8InfoBeanList.size(); i++)
            {
                if(cameraCode.equalsIgnoreCase(m3u8InfoBeanList.get(i).getKey()))
                {
                    m3u8InfoBeanList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Formats a timestamp in seconds as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    private static String stampToDate(long stamp)
    {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(stamp * 1000);//时间戳为10位需*1000，时间戳为13位的话不需乘1000
        res = simpleDateFormat.format(date);
        return res;
    }

}
