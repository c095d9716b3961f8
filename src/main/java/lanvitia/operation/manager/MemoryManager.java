/*
 * Tracks a rough memory budget for video streams and lets a stream start only while the estimated
 * cost of active streams fits. The constructor reads total system memory from /proc/meminfo and
 * reserves three tenths of it as the stream budget. queryEncodeFmt fills listMap, keyed by channel
 * key, with per-stream resolution and format beans, either synchronously through PlayerWrapper or
 * later from an HTTP callback. calculateMemory and reduceMemory look up a bean there, turn it into
 * a cost with calculateH265Memory and add it to or subtract it from usedMemory. Encode data should
 * be queried before calculateMemory, since a missing entry falls back to a default bean.
 */
package lanvitia.operation.manager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvitia.model.bean.custom.CustomStreamBean;
import lanvitia.model.bean.custom.EncodeFmtBean;
import lanvitia.model.bean.custom.VideoEncoderCfg;
import lanvitia.model.bean.custom.VideoStreamBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.VideoEncode.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

public class MemoryManager
{
    /**
     * Created lazily in getInstance, which synchronizes on the class object rather than on lock.
     */
    private static MemoryManager INSTANCE;
    /**
     * Serializes updates to usedMemory in calculateMemory and reduceMemory.
     */
    private static final byte[] lock = new byte[0];

    /**
     * All three share the units of getTotalMemory's result; usedMemory is the running sum of costs
     * reserved by calculateMemory minus those released by reduceMemory.
     */
    private int usedMemory;
    private int totalMemory;
    private int streamMemory;
    /**
     * Maps a channel key to the encode beans of that channel's streams, one per stream type; each
     * query replaces the whole list for its key.
     */
    private Map<String, List<EncodeFmtBean>> listMap;

    public static MemoryManager getInstance()
    {
        synchronized(MemoryManager.class)
        {
            if (null == INSTANCE)
            {
                INSTANCE = new MemoryManager();
            }
            return INSTANCE;
        }
    }

    private MemoryManager()
    {
        usedMemory = 0;
        totalMemory = getTotalMemory();
        // Divides before multiplying, so a total of 3894 gives 389 * 3 = 1167 rather than 1168; a
        // failed read gives 0, and then every stream with a nonzero cost is refused.
        streamMemory = (totalMemory / 10) * 3;
        LogUtil.w(true, "totalMemory："+totalMemory + "  streamMemory:" + streamMemory);
        listMap = new HashMap<>();
        printMemory();
    }

    public void printMemory()
    {
        LogUtil.i(true, "memory", " totleMemory:"+totalMemory+ " streamMemory:" + streamMemory + " usedMemory:" + usedMemory);
    }

    private int getTotalMemory()
    {
        int tempMemory = 0;
        try
        {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream("/proc/meminfo"), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8 * 1024);
            // Only the first line is read; in /proc/meminfo that line holds the total, so
            // "MemTotal: 3987456 kB" splits into three tokens and 3987456 / 1024 gives 3894.
            String memoryLine = bufferedReader.readLine();

            if (null != memoryLine)
            {
                String[] temp = memoryLine.split("\\s+");
                tempMemory = Integer.parseInt(temp[1]) / 1024;
            }
            bufferedReader.close();
        }
        catch (Exception e)
        {
            // Any read or parse failure leaves the result at 0.
            e.printStackTrace();
        }
        return tempMemory;
    }

    private int calculateH265Memory(EncodeFmtBean encodeFmtBean)
    {
        int needMemory = 0;
        try
        {
            // Only format value 1 has a cost and any other format costs 0; for 1920x1080, 2073600
            // / 20000 = 103 by integer division, plus 25 gives 128.
            if (encodeFmtBean.getEncodeFmt() == 1)
            {
                needMemory = encodeFmtBean.getmWidth() * encodeFmtBean.getmHeight() / 20000 + 25;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return needMemory;
    }

    /**
     * Reserves the channel's cost if it fits: with usedMemory 1100, a budget of 1167 and a cost of
     * 128, the sum 1228 exceeds the budget, so false is returned and nothing is reserved. Any
     * exception also returns false.
     */
    public boolean calculateMemory(ChannelInfoBean channelInfoBean)
    {
        boolean ret = true;

        try
        {
            // Uses the bean whose stream type equals the channel's real-play stream value.
            int needMemory = calculateH265Memory(getEncodeFmtBean(channelInfoBean));
            if ((usedMemory + needMemory) > streamMemory )
            {
                ret = false;
            }
            else
            {
                synchronized (lock)
                {
                    usedMemory = usedMemory + needMemory;
                    LogUtil.i(true, "calculateMemory:" + usedMemory);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Releases the cost for a camera key and stream type; the caller must pass the same stream
     * type that was in effect when the cost was reserved, or a different amount is subtracted.
     */
    public void reduceMemory(@NonNull String cameraCode, int streamType)
    {
        try
        {
            synchronized (lock)
            {
                // Subtraction is skipped when nothing is reserved, so a release while usedMemory
                // is 0 changes nothing.
                if (usedMemory > 0)
                {
                    usedMemory =  usedMemory - calculateH265Memory(getEncodeFmtBean(cameraCode, streamType));
                }
                LogUtil.i(true, "reduceMemory:" + usedMemory);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Covers only DVR types 0 and 1. It skips demo devices and restricted shared devices, meaning
     * those that are shared, carry a share limit bean and fail the share-source check. Each
     * channel of the remaining devices is then queried.
     */
    public void queryEncodeFmt(DeviceInfoBean deviceInfoBean)
    {
        if (!(deviceInfoBean.getByDVRType() == 0 || deviceInfoBean.getByDVRType() == 1))
        {
            return;
        }

        if (deviceInfoBean.isDemoDevice())
        {
            return;
        }

        //受限的分享设备
        if (deviceInfoBean.isShare() && (!deviceInfoBean.isShareFromEZView()) && (deviceInfoBean.getShareLimitBean() != null ))
        {
            return;
        }

        List<ChannelInfoBean> channelInfoBeanList = ChannelListManager.getInstance()
                .getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());

        for (ChannelInfoBean _channelInfoBean : channelInfoBeanList)
        {
            queryEncodeFmt(deviceInfoBean, _channelInfoBean);
        }
    }

    private void queryEncodeFmt(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean)
    {
        String key = channelInfoBean.getKey();
        // Protocol 1, or protocol 0 on DVR type 1, is queried synchronously; protocol 0 on DVR
        // type 0 goes over HTTP; any other combination leaves listMap untouched for this key.
        if (deviceInfoBean.getMediaProtocol() == 1 ||
                (deviceInfoBean.getMediaProtocol() == 0 && deviceInfoBean.getByDVRType() == 1))
        {
            /// 查询视频基本码流数据
            ArrayList<CustomStreamBean> streamList = new ArrayList<>();
            VideoStreamBean videoStreamBean = new VideoStreamBean();
            // GetStreamCfg fills streamList in place for the channel's index.
            PlayerWrapper playerWrapper = new PlayerWrapper();
            // 获取视频流配置信息
            playerWrapper.GetStreamCfg(deviceInfoBean.getMediaProtocol(), deviceInfoBean.getlUserID(),
                    channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex(), streamList, videoStreamBean);
            List<EncodeFmtBean> fmtBeanList = new ArrayList<>();
            for (int i = 0; i < streamList.size(); i++)
            {
                CustomStreamBean customStreamBean = streamList.get(i);
                EncodeFmtBean encodeFmtBean = new EncodeFmtBean();
                // Device stream types are remapped into the scheme that getEncodeFmtBean looks up:
                // 0 becomes 1, 1 becomes 2 and 3 stays 3; any other type keeps the bean's default.
                if (customStreamBean.getStreamType() == 3)
                {
                    encodeFmtBean.setStreamType(3);
                }
                else if (customStreamBean.getStreamType() == 1)
                {
                    encodeFmtBean.setStreamType(2);
                }
                else if (customStreamBean.getStreamType() == 0)
                {
                    encodeFmtBean.setStreamType(1);
                }
                // Device format 2 under protocol 1, or 7 under protocol 0, is stored as format 1,
                // the only value calculateH265Memory charges for; other formats keep the default.
                if ((deviceInfoBean.getMediaProtocol() == 1 && customStreamBean.getEncodeFmt() == 2)
                        || (deviceInfoBean.getMediaProtocol() == 0 && customStreamBean.getEncodeFmt() == 7))
                {
                    encodeFmtBean.setEncodeFmt(1);
                }
                encodeFmtBean.setmHeight( customStreamBean.getmPixelBean().getmHeight());
                encodeFmtBean.setmWidth( customStreamBean.getmPixelBean().getmWidth());
                fmtBeanList.add(encodeFmtBean);
            }
            // Replaces any earlier list for this key.
            listMap.put(key, fmtBeanList);
        }
        else if (deviceInfoBean.getMediaProtocol() == 0 &&
                deviceInfoBean.getByDVRType() == 0)
        {
            // With no address or with port -1 no request is made, so the channel keeps whatever
            // list it already had.
            if (deviceInfoBean.getsDevIP() == null || deviceInfoBean.getwDevPort() == -1)
            {
                return;
            }
            String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/Channel/" + "0/Media/VideoEncode";
            // The request is asynchronous: listMap is filled only when onSuccess runs, so a
            // calculateMemory call made before then sees the old or missing entry.
            LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack()
            {
                @Override
                public void onSuccess(String response)
                {
                    try
                    {
                        Gson gson = new Gson();
                        LAPIResponse lapiResponse = gson.fromJson(response, LAPIResponse.class);

                        if (lapiResponse.getResponse().getData().equals("null"))
                        {
                            return;
                        }
                        List<VideoEncoderCfg> list = lapiResponse.getResponse().getData().getVideoEncoderCfg();

                        // A response without encoder configs leaves listMap unchanged.
                        if(list == null)
                        {
                            return;
                        }

                        List<EncodeFmtBean> fmtBeanList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++)
                        {
                            EncodeFmtBean encodeFmtBean = new EncodeFmtBean();
                            VideoEncoderCfg videoEncoderCfg = list.get(i);
                            // Stream ID 2 maps to type 3, 1 maps to 2, and any other ID, including
                            // 0, maps to 1.
                            if (videoEncoderCfg.getStreamID() == 2)
                            {
                                encodeFmtBean.setStreamType(3);
                            }
                            else if (videoEncoderCfg.getStreamID() == 1)
                            {
                                encodeFmtBean.setStreamType(2);
                            }
                            else
                            {
                                encodeFmtBean.setStreamType(1);
                            }
                            // Format 13 is stored as format 1, the only format with a cost.
                            if (videoEncoderCfg.getVideoStreamCfg().getEncodeFmt() == 13)
                            {
                                encodeFmtBean.setEncodeFmt(1);
                            }
                            encodeFmtBean.setmHeight( videoEncoderCfg.getVideoStreamCfg().getResolution().getHeight());
                            encodeFmtBean.setmWidth( videoEncoderCfg.getVideoStreamCfg().getResolution().getWidth());
                            fmtBeanList.add(encodeFmtBean);
                        }
                        listMap.put(key, fmtBeanList);
                    }
                    catch (Exception e)
                    {
                        // Malformed JSON or a missing nested field ends here and leaves the
                        // previous entry in place.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int iErrorCode)
                {
                    // Failures are only logged, and no entry is written.
                    LogUtil.e(true, "lapi fail " + iErrorCode);
                }
            });
        }
    }

    /**
     * Returns the bean whose stream type equals getRealPlayStream; with no list or no match it
     * returns a fresh bean, whose cost then depends on its default format.
     */
    private EncodeFmtBean getEncodeFmtBean(ChannelInfoBean channelInfoBean)
    {
        String key = channelInfoBean.getKey();
        List<EncodeFmtBean> fmtBeanList = listMap.get(key);
        EncodeFmtBean encodeFmtBean = new EncodeFmtBean();
        if (null == fmtBeanList)
        {
            return encodeFmtBean;
        }
        for (EncodeFmtBean _encodeFmtBean : fmtBeanList)
        {
            if (_encodeFmtBean.getStreamType() == channelInfoBean.getRealPlayStream())
            {
                encodeFmtBean = _encodeFmtBean;
                break;
            }
        }
        return encodeFmtBean;
    }

    /**
     * Does the same lookup keyed directly by camera code and an explicit stream type, for callers
     * such as reduceMemory that hold only those values.
     */
    private EncodeFmtBean getEncodeFmtBean(@NonNull String cameraCode, int streamType)
    {
        List<EncodeFmtBean> fmtBeanList = listMap.get(cameraCode);
        EncodeFmtBean encodeFmtBean = new EncodeFmtBean();
        if (null == fmtBeanList)
        {
            return encodeFmtBean;
        }
        for (EncodeFmtBean _encodeFmtBean : fmtBeanList)
        {
            if (_encodeFmtBean.getStreamType() == streamType)
            {
                encodeFmtBean = _encodeFmtBean;
                break;
            }
        }
        return encodeFmtBean;
    }
}
