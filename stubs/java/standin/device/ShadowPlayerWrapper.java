// Stand-in for the device SDK that lanvitia.operation.wrapper.PlayerWrapper loads (16 native
// libraries): a Robolectric shadow whose natives do the SDK's part against DeviceModel.
// Parameters follow what the app's callers pass, not the natives' declared names.
package standin.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.custom.CalendarDateBean;
import lanvitia.model.bean.custom.CustomStreamBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.DateTimeBean;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.custom.MutableIntegerBean;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.VideoStreamBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.PreviewInfoBean;
import lanvitia.model.bean.equipment.SdkLoginNatInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.jni.JniPlayBackParameterBean;
import lanvitia.model.bean.jni.JniRecordParameterBean;
import lanvitia.model.bean.jni.M3u8InfoBean;
import lanvitia.model.bean.lapi.ChannelVersionInfo;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.model.bean.lapi.UpgradeStatus;
import lanvitia.operation.wrapper.PlayerWrapper;

/**
 * Logins and streams sit in static maps keyed by ids from one shared counter, so login ids and
 * stream handles never coincide, and reset must run between tests to clear them. One daemon thread
 * schedules every timed callback: a first-frame notify 100 ms after a stream opens, a recorded
 * frame each second, a 20 ms audio tone and 200 ms playback-time reports, each ending once its
 * stream is stopped or its flag cleared. Calls resolve the login to its DeviceModel device and
 * read or write that model. The local file player replays files the recorder wrote.
 */
@Implements(className = "lanvitia.operation.wrapper.PlayerWrapper")
public class ShadowPlayerWrapper {
    /** The SDK's codes: wrong password (SDK2 / SDK3), no such user, device unreachable. */
    public static final int ERR_WRONG_PASSWORD = 0x65;
    public static final int ERR_WRONG_PASSWORD_SDK3 = 0x2bc1;
    public static final int ERR_NO_SUCH_USER = 0x68;
    public static final int ERR_CONNECT_FAILED = 17;
    /** A call on a login the device no longer knows. */
    public static final int ERR_USER_NOT_ONLINE = 101200;

    private static final AtomicLong sNextId = new AtomicLong(1000);
    private static final Map<Long, Session> sSessions = new ConcurrentHashMap<>();
    /** Logins the devices forgot (forgetLogins), not yet answered with ERR_USER_NOT_ONLINE. */
    private static final Set<Long> sLostLogins = ConcurrentHashMap.newKeySet();
    private static final Map<Long, Stream> sStreams = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService sClock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sim-sdk-clock");
        t.setDaemon(true);
        return t;
    });
    private static boolean sCloudAccount;
    private static String sCachePath;

    @RealObject
    private PlayerWrapper mReal;
    /** This player's last opened stream, live or playback (snapshot and recording read it). */
    private Stream mLive;
    private boolean mDecodeCallback;
    private boolean mAudio;
    private File mFile;
    private long mFilePlayStart;
    private long mFilePlayed;

    private static class Session {
        DeviceModel.Device device;
        PlayerWrapper owner;
    }

    private static class Stream {
        long handle;
        DeviceModel.Device device;
        DeviceModel.Channel channel;
        PlayerWrapper owner;
        ShadowPlayerWrapper shadow;
        boolean playback;
        long playTime;
        long wallStart = System.currentTimeMillis();
        /** The SDK's speed id: 7 quarter, 8 half, 9 normal, 10 (14) double, 11 (15) four times. */
        int speed = 9;
        boolean paused;
        OutputStream record;

        /** Playback position in phone-zone seconds. */
        synchronized long now() {
            if (!playback) {
                return System.currentTimeMillis() / 1000;
            }
            double rate = speed == 7 ? 0.25 : speed == 8 ? 0.5 : speed == 10 || speed == 14 ? 2 : speed == 11 || speed == 15 ? 4 : 1;
            return paused ? playTime : playTime + (long) ((System.currentTimeMillis() - wallStart) / 1000.0 * rate);
        }

        synchronized void setPlayTime(long time) {
            playTime = time;
            wallStart = System.currentTimeMillis();
        }
    }

    /** Replaces the class's static block, which loads the native libraries; its other static field is set here. */
    @Implementation
    protected static void __staticInitializer__() {
        try {
            java.lang.reflect.Field timers = PlayerWrapper.class.getDeclaredField("sDstTimers");
            timers.setAccessible(true);
            timers.set(null, new HashMap<String, Timer>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device went away: each session on it gets the SDK's offline exception (32768). */
    public static void deviceGone(DeviceModel.Device device) {
        device.offline = true;
        for (Map.Entry<Long, Session> e : sSessions.entrySet()) {
            if (e.getValue().device == device) {
                e.getValue().owner.nativeNotifyExceptionCallBack(32768, e.getKey(), 0);
            }
        }
    }

    /** The playback stream of that handle as "time,speed,paused" (phone-zone seconds), or null. */
    public static String playbackState(long handle) {
        Stream s = sStreams.get(handle);
        return s == null || !s.playback ? null : s.now() + "," + s.speed + "," + s.paused;
    }

    /**
     * The device forgets the app's logins, as after its own restart: the next call on one of them
     * answers ERR_USER_NOT_ONLINE once; the app is to log in again.
     */
    public static void forgetLogins(DeviceModel.Device device) {
        for (Map.Entry<Long, Session> e : sSessions.entrySet()) {
            if (e.getValue().device == device) {
                sLostLogins.add(e.getKey());
                sSessions.remove(e.getKey());
            }
        }
    }

    /** Forgets every session and stream (between tests). */
    public static void reset() {
        sSessions.clear();
        sLostLogins.clear();
        for (Stream s : sStreams.values()) {
            closeRecord(s);
        }
        sStreams.clear();
        sCloudAccount = false;
    }

    // ---------------------------------------------------------------- init, login, logout
    @Implementation
    protected int SDKInit(String cachePath) {
        sCachePath = cachePath;
        return 0;
    }

    @Implementation
    protected int SDKCleanUp() {
        reset();
        return 0;
    }

    @Implementation
    protected boolean NetWorkChange() {
        return true;
    }

    @Implementation
    protected boolean SetServerUtc(String timeZone) {
        return true;
    }

    @Implementation
    protected boolean SetStunAddress(String ip) {
        return true;
    }

    @Implementation
    protected String GetNetInfo() {
        return "127.0.0.1";
    }

    @Implementation
    protected void SetPlayHandle(long userId) {
    }

    private int login(DeviceModel.Device d, String user, String password, int sdkType, DeviceInfoBean bean, MutableLongBean out) {
        if (d == null || d.offline) {
            return ERR_CONNECT_FAILED;
        }
        if (!d.user.equals(user)) {
            return ERR_NO_SUCH_USER;
        }
        if (!d.password.equals(password)) {
            return sdkType == 0 ? ERR_WRONG_PASSWORD : ERR_WRONG_PASSWORD_SDK3;
        }
        long userId = sNextId.incrementAndGet();
        Session session = new Session();
        session.device = d;
        session.owner = mReal;
        sSessions.put(userId, session);
        if (out != null) {
            out.setValue(userId);
        }
        if (bean != null) {
            bean.setlUserID(userId);
            bean.setByDVRType(d.dvrType());
            bean.setByIPChanNum(d.channels.size());
            bean.setSerailNum(d.serialNumber());
            bean.setsDevIP(d.ip);
            bean.setwDevPort(d.port);
        }
        return 0;
    }

    @Implementation
    protected int Login(int sdkType, DeviceInfoBean bean, MutableLongBean out) {
        return login(DeviceModel.byAddress(bean.getsDevIP(), bean.getwDevPort()), bean.getsUserName(), bean.getsPassword(), sdkType, bean, out);
    }

    /** A cloud device, found by its cloud name (serial), or null. */
    private static DeviceModel.Device cloudDevice(DeviceInfoBean bean, SdkLoginNatInfoBean nat) {
        DeviceModel.Device d = DeviceModel.bySerial(nat.szDeviceName != null ? nat.szDeviceName : bean.getSn());
        return d != null && d.cloud ? d : null;
    }

    /** A cloud device is logged in with its own account; the login fills the device's bean. */
    @Implementation
    protected int LoginCloud(int sdkType, DeviceInfoBean bean, SdkLoginNatInfoBean nat, MutableLongBean out) {
        DeviceModel.Device d = cloudDevice(bean, nat);
        return d == null ? ERR_CONNECT_FAILED : login(d, d.user, d.password, sdkType, bean, out);
    }

    /** A second login (talk, a setting) of a cloud device: its handle goes to out only, as SDK3Login's. */
    @Implementation
    protected int SDK3LoginCloud(DeviceInfoBean bean, SdkLoginNatInfoBean nat, MutableLongBean out) {
        DeviceModel.Device d = cloudDevice(bean, nat);
        return d == null ? ERR_CONNECT_FAILED : login(d, d.user, d.password, 1, null, out);
    }

    /** Callers pass (ip, port, user, password, fast, out). */
    @Implementation
    protected int SDK3Login(String ip, int port, String user, String password, boolean fast, MutableLongBean out) {
        return login(DeviceModel.byAddress(ip, port), user, password, 1, null, out);
    }

    /** Callers pass (service, registration code, no-account password, no-account user, user, password, bean, fast). */
    @Implementation
    protected int LoginByRegCode(String service, String regCode, String noAccountPassword, String noAccountUser, String user,
                                 String password, DeviceInfoBean bean, boolean fast) {
        return login(DeviceModel.bySerial(regCode), user, password, 0, bean, null);
    }

    @Implementation
    protected int Logout(int sdkType, long userId) {
        return sSessions.remove(userId) != null ? 0 : -1;
    }

    @Implementation
    protected int LoginCloudAccount(String url, String userName, String password) {
        sCloudAccount = true;
        return 0;
    }

    @Implementation
    protected int LogoutCloudAccount() {
        sCloudAccount = false;
        return 0;
    }

    private static DeviceModel.Device device(long userId) {
        Session s = sSessions.get(userId);
        return s == null ? null : s.device;
    }

    private static DeviceModel.Channel channel(long userId, int channel) {
        DeviceModel.Device d = device(userId);
        return d == null ? null : d.channel(channel);
    }

    // ---------------------------------------------------------------- device information
    @Implementation
    protected int QueryVideoChlDetailList(int sdkType, long userId, String deviceId, ArrayList<VideoChlDetailInfoBean> list) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        int total = d.channels.size();
        for (int i = 0; i < total; i++) {
            DeviceModel.Channel c = d.channels.get(i);
            VideoChlDetailInfoBean info = new VideoChlDetailInfoBean();
            info.setDwChlIndex(c.id);
            info.setChlId(c.id);
            info.setSzChlName(c.name);
            info.setEnStatus(c.online ? 1 : 0);
            info.setDwStreamNum(Math.max(1, c.streams.size()));
            list.add(info);
            mReal.nativeNotifyVideoChlDetailInfo(deviceId, i, total, info);
        }
        return 0;
    }

    @Implementation
    protected int SetDeviceType(long userId, int dvrType) {
        return device(userId) == null ? -1 : 0;
    }

    @Implementation
    protected int VMSGetSystemTimeCfg(long userId, DeviceInfoBean bean) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        bean.setTimeZone(d.timeZone);
        bean.setDst(toDstBean(d.dst));
        return 0;
    }

    static DSTBean toDstBean(DeviceModel.Dst dst) {
        DSTBean b = new DSTBean();
        b.enableDST = dst.enabled;
        b.startMonth = dst.beginMonth;
        b.startWeekInMonth = dst.beginWeek;
        b.startDayInWeek = dst.beginWeekDay;
        b.startHourInDay = dst.beginHour;
        b.endMonth = dst.endMonth;
        b.endWeekInMonth = dst.endWeek;
        b.endDayInWeek = dst.endWeekDay;
        b.endHourInDay = dst.endHour;
        b.offsetTime = dst.bias;
        return b;
    }

    @Implementation
    protected int SetDSTConfig(long userId, DateTimeBean localTime, DSTBean b) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        DeviceModel.Dst dst = d.dst;
        dst.enabled = b.enableDST;
        dst.beginMonth = b.startMonth;
        dst.beginWeek = b.startWeekInMonth;
        dst.beginWeekDay = b.startDayInWeek;
        dst.beginHour = b.startHourInDay;
        dst.endMonth = b.endMonth;
        dst.endWeek = b.endWeekInMonth;
        dst.endWeekDay = b.endDayInWeek;
        dst.endHour = b.endHourInDay;
        dst.bias = b.offsetTime;
        return 0;
    }

    @Implementation
    protected int SetNetworkDiagnosis(int sdkType, long userId, int udp, int port, int bindPort, String product) {
        // the callers pass the packet size, the packet count, the duration and the cloud's address
        if (device(userId) == null) {
            return -1;
        }
        LapiServer.networkTest(udp, port, product);
        return 0;
    }

    // ---------------------------------------------------------------- discovery
    @Implementation
    protected boolean InitDiscovery() {
        return true;
    }

    /**
     * Every simulated device answers the probe through nativeGetSearchDeviceInfoBean; on a LAN one
     * device holds an address, so of the devices that share one only the first answers.
     */
    @Implementation
    protected int SendProbe() {
        java.util.Set<String> answered = new java.util.HashSet<>();
        for (DeviceModel.Device d : DeviceModel.DEVICES) {
            if (!d.offline && answered.add(d.ip)) {
                mReal.nativeGetSearchDeviceInfoBean(d.ip, d.model, d.serialNumber(), d.regCode, "", d.dvrType(), d.firmware);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- live
    private Stream open(DeviceModel.Device d, DeviceModel.Channel c, boolean playback, MutableLongBean out) {
        Stream s = new Stream();
        s.handle = sNextId.incrementAndGet();
        s.device = d;
        s.channel = c;
        s.owner = mReal;
        s.shadow = this;
        s.playback = playback;
        sStreams.put(s.handle, s);
        out.setValue(s.handle);
        mLive = s;
        // The first frame "decodes" a moment after the stream opens.
        sClock.schedule(() -> {
            if (sStreams.containsKey(s.handle)) {
                s.owner.nativeNotify(0, 0, s.handle, "", "");
            }
        }, 100, TimeUnit.MILLISECONDS);
        return s;
    }

    @Implementation
    protected int RealPlay(PreviewInfoBean preview, MutableLongBean out) {
        if (sLostLogins.remove(preview.luserID)) {
            return ERR_USER_NOT_ONLINE;
        }
        DeviceModel.Device d = device(preview.luserID);
        DeviceModel.Channel c = d == null ? null : d.channel(preview.lChannel);
        if (c == null || !c.online) {
            return ERR_CONNECT_FAILED;
        }
        open(d, c, false, out);
        return 0;
    }

    /** A cloud live URL (rtmp://.../<serial>/<channel>) opens that channel of the device. */
    @Implementation
    protected int GetCloudLiveByUrl(String url, MutableLongBean out) {
        String[] parts = url == null ? new String[0] : url.split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            DeviceModel.Device d = DeviceModel.bySerial(parts[i]);
            if (d != null && !d.channels.isEmpty()) {
                DeviceModel.Channel c = null;
                if (i + 1 < parts.length && parts[i + 1].matches("\\d+")) {
                    c = d.channel(Integer.parseInt(parts[i + 1]));
                }
                open(d, c != null ? c : d.channels.get(0), false, out);
                return 0;
            }
        }
        return ERR_CONNECT_FAILED;
    }

    @Implementation
    protected int GetCloudLiveByUrlForDoorbell(String url, MutableLongBean out, String reg) {
        return GetCloudLiveByUrl(url, out);
    }

    @Implementation
    protected int StartRtmpKeepAlive(long userId, String url) {
        return 0;
    }

    @Implementation
    protected int stop(int sdkType, long handle) {
        Stream s = sStreams.remove(handle);
        if (s == null) {
            return -1;
        }
        closeRecord(s);
        if (mLive == s) {
            mLive = null;
        }
        return 0;
    }

    @Implementation
    protected int isLastSecondReceiveFrame(long handle) {
        return sStreams.containsKey(handle) ? 1 : 0;
    }

    @Implementation
    protected int setPlayStatus(int sdkType, long handle, int liveOrPlayback, int status) {
        return 0;
    }

    /** Flag 0 live (the handle is the stream): bits per second of the simulated stream. */
    @Implementation
    protected int GetBitRate(int sdkType, long handle, MutableIntegerBean bitRate) {
        if (!sStreams.containsKey(handle)) {
            return -1;
        }
        bitRate.setValue(512 * 1024);
        return 0;
    }

    @Implementation
    protected int GetLostRate(int sdkType, long handle, MutableIntegerBean lostRate) {
        if (!sStreams.containsKey(handle)) {
            return -1;
        }
        lostRate.setValue(0);
        return 0;
    }

    @Implementation
    protected int ForceIFrame(int sdkType, long userId, int channel, int streamType) {
        return 0;
    }

    // Rendering: nothing is drawn; the calls succeed.
    @Implementation
    protected int initialize() {
        return 0;
    }

    @Implementation
    protected int destroy() {
        return 0;
    }

    @Implementation
    protected int initializeRenderer() {
        return 0;
    }

    @Implementation
    protected int setRendererViewport(int width, int height) {
        return 0;
    }

    @Implementation
    protected int rendererRender(int isHnvr) {
        return 0;
    }

    @Implementation
    protected boolean GetRenderState() {
        return mLive != null;
    }

    /** Callers pass (zoom, centerX, centerY). */
    @Implementation
    protected int Scale(float zoom, float centerX, float centerY) {
        return 0;
    }

    /** The second argument is a JPEG quality (10..100). Writes this player's current frame. */
    @Implementation
    protected boolean CapturePicture(String file, int quality) {
        Stream s = mLive;
        if (s == null) {
            return false;
        }
        try {
            File f = new File(file);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(f)) {
                Frames.write(out, s.channel.id, s.now(), quality);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- local recording
    /** Callers pass (sdkType, path, stream handle). The file gets one JPEG frame a second. */
    @Implementation
    protected int startRecordBySDK(int sdkType, String path, long handle) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            synchronized (s) {
                closeRecord(s);
                s.record = new FileOutputStream(f);
                Frames.write(s.record, s.channel.id, s.now(), 50);
            }
            sClock.schedule(() -> recordTick(s), 1, TimeUnit.SECONDS);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void recordTick(Stream s) {
        synchronized (s) {
            if (s.record == null) {
                return;
            }
            try {
                Frames.write(s.record, s.channel.id, s.now(), 50);
            } catch (IOException e) {
                closeRecord(s);
                return;
            }
        }
        sClock.schedule(() -> recordTick(s), 1, TimeUnit.SECONDS);
    }

    @Implementation
    protected int startRecord(int sdkType, String path, long handle) {
        return startRecordBySDK(sdkType, path, handle);
    }

    @Implementation
    protected int stopRecordBySDK(int sdkType, long handle) {
        Stream s = sStreams.get(handle);
        if (s == null || s.record == null) {
            return -1;
        }
        try {
            synchronized (s) {
                Frames.write(s.record, s.channel.id, s.now(), 50);
            }
        } catch (IOException e) {
            return -1;
        } finally {
            closeRecord(s);
        }
        return 0;
    }

    private static void closeRecord(Stream s) {
        synchronized (s) {
            if (s.record != null) {
                try {
                    s.record.close();
                } catch (IOException ignored) {
                    // the file stays as written
                }
                s.record = null;
            }
        }
    }

    // ---------------------------------------------------------------- audio and talk
    /** Listening: 20 ms of 8 kHz 16-bit PCM (a tone) through nativeNotifyDecodeAudioData. */
    @Implementation
    protected int StartPlayAudio() {
        if (mLive == null) {
            return -1;
        }
        mAudio = true;
        Stream s = mLive;
        sClock.schedule(() -> audioTick(s), 20, TimeUnit.MILLISECONDS);
        return 0;
    }

    private void audioTick(Stream s) {
        if (!mAudio || !sStreams.containsKey(s.handle)) {
            return;
        }
        byte[] pcm = new byte[320];
        for (int i = 0; i < 160; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        s.owner.nativeNotifyDecodeAudioData(pcm, 0, pcm.length, s.channel.id);
        sClock.schedule(() -> audioTick(s), 20, TimeUnit.MILLISECONDS);
    }

    @Implementation
    protected int StopPlayAudio() {
        mAudio = false;
        return 0;
    }

    /** Callers pass (login, channel, out handle, fast, stream). */
    @Implementation
    protected int StartInputVoiceSrv(long userId, int channel, MutableLongBean out, boolean fast, int stream) {
        if (device(userId) == null) {
            return -1;
        }
        out.setValue(sNextId.incrementAndGet());
        return 0;
    }

    @Implementation
    protected int InputVoiceData(long handle, byte[] data, int length) {
        return data != null && length >= 0 ? 0 : -1;
    }

    @Implementation
    protected int StopInputVoiceSrv(long handle) {
        return 0;
    }

    @Implementation
    protected int G711Encoder(byte[] frame, String path) {
        return 0;
    }

    // ---------------------------------------------------------------- playback
    /** Records of the channel overlapping the asked window, phone-zone seconds. */
    @Implementation
    protected int GetRecordList(int sdkType, JniRecordParameterBean p, ArrayList<RecordBean> out, DeviceInfoBean bean) {
        DeviceModel.Channel c = channel(p.getUserid(), p.getChnID());
        if (c == null) {
            return -1;
        }
        for (DeviceModel.Record r : c.records) {
            long b = r.beginSec();
            long e = r.endSec();
            if (e > p.getBeginTime() && b < p.getEndTime()) {
                RecordBean record = new RecordBean(Math.max(b, p.getBeginTime()), Math.min(e, p.getEndTime()), c.id);
                record.setType(r.type);
                out.add(record);
            }
        }
        return 0;
    }

    @Implementation
    protected int GetRecordFile(int sdkType, JniRecordParameterBean p, DeviceInfoBean bean) {
        return channel(p.getUserid(), p.getChnID()) == null ? -1 : 0;
    }

    @Implementation
    protected int PlayBackByTime(int sdkType, JniPlayBackParameterBean p, MutableLongBean out) {
        DeviceModel.Device d = device(p.getlUserID());
        if (d == null) {
            return 101200;
        }
        DeviceModel.Channel c = d.channel(p.getDwChannel());
        if (c == null) {
            return -1;
        }
        Stream s = open(d, c, true, out);
        s.setPlayTime(p.getStruplayTime() > 0 ? p.getStruplayTime() : p.getDwBeginTime());
        if (mDecodeCallback) {
            sClock.schedule(() -> decodeTick(s), 40, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    /** With decode callbacks asked for, each "frame" (5 a second) reports its time in ms in notify_str2. */
    private static void decodeTick(Stream s) {
        if (!sStreams.containsKey(s.handle) || !s.shadow.mDecodeCallback) {
            return;
        }
        if (!s.paused) {
            s.owner.nativeNotify(0, 0, 0, "", String.valueOf(s.now() * 1000));
        }
        sClock.schedule(() -> decodeTick(s), 200, TimeUnit.MILLISECONDS);
    }

    @Implementation
    protected void requestDecodeCallback(boolean request) {
        mDecodeCallback = request;
        if (request) {
            for (Stream s : sStreams.values()) {
                if (s.playback && s.shadow == this) {
                    sClock.schedule(() -> decodeTick(s), 40, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    @Implementation
    protected int stopPlayBack(int sdkType, long handle) {
        return stop(sdkType, handle);
    }

    @Implementation
    protected int PlayCtrlGetPlayTime(int sdkType, long handle, MutableLongBean time) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        time.setValue(s.now());
        return 0;
    }

    @Implementation
    protected int PlayCtrlSetPlayTime(int sdkType, long handle, long time) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        s.setPlayTime(time);
        return 0;
    }

    @Implementation
    protected int PlayCtrlPause(int sdkType, long handle) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        synchronized (s) {
            s.playTime = s.now();
            s.paused = true;
        }
        return 0;
    }

    @Implementation
    protected int PlayCtrlResume(int sdkType, long handle) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        synchronized (s) {
            s.paused = false;
            s.wallStart = System.currentTimeMillis();
        }
        return 0;
    }

    @Implementation
    protected int PlayCtrlSetPlaySpeed(int sdkType, long handle, int speed) {
        Stream s = sStreams.get(handle);
        if (s == null) {
            return -1;
        }
        s.setPlayTime(s.now());
        s.speed = speed;
        return 0;
    }

    /**
     * Days of the asked month, on the device's own calendar, that hold recordings of the channel
     * (channelID is the login). Days count from 0, as the playback calendar's caller reads them.
     */
    private int monthSearch(long userId, CalendarDateBean month, List<PlayBackFileBean> out) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance(java.util.TimeZone.getTimeZone(d.timeZone.replace("UTC", "GMT")));
        cal.clear();
        cal.set(month.udwYear, month.udwMonth - 1, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            cal.set(Calendar.DAY_OF_MONTH, day);
            long from = cal.getTimeInMillis() / 1000;
            long to = from + 24 * 3600;
            int has = 0;
            for (DeviceModel.Channel c : d.channels) {
                for (DeviceModel.Record r : c.records) {
                    if (r.endSec() > from && r.beginSec() < to) {
                        has = 1;
                    }
                }
            }
            PlayBackFileBean bean = new PlayBackFileBean();
            bean.setDay(day - 1);
            bean.setHasPlayBackFile(has);
            out.add(bean);
        }
        return 0;
    }

    @Implementation
    protected int QuickSearchPlayBackFile(long userId, int sdkType, CalendarDateBean month, List<PlayBackFileBean> out) {
        return monthSearch(userId, month, out);
    }

    @Implementation
    protected int VMSQuickSearchPlayBack(long userId, int sdkType, CalendarDateBean month, List<PlayBackFileBean> out) {
        return monthSearch(userId, month, out);
    }

    /** Callers pass the begin time (seconds) as the second argument: a playlist of 10 minutes. */
    @Implementation
    protected int GetCloudVideoM3u8Info(long userId, double beginTime, M3u8InfoBean info) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        long begin = (long) beginTime;
        info.beginTime = begin - 300;
        info.endTime = begin + 300;
        info.expireTime = System.currentTimeMillis() / 1000 + 3600;
        info.m3u8 = "http://" + d.ip + ":" + d.port + "/cloud/" + info.key + "/" + info.beginTime + ".m3u8";
        return 0;
    }

    @Implementation
    protected int UpdateM3u8Url(long handle, String url) {
        return sStreams.containsKey(handle) ? 0 : -1;
    }

    @Implementation
    protected int CleanCloudMediaCache() {
        // The cloud media the SDK cached lies in the folder SDKInit was given.
        File[] cached = sCachePath == null ? null : new File(sCachePath).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        return 0;
    }

    // ---------------------------------------------------------------- alarms
    private static int alarms(long userId, int channel, long end, long begin, ArrayList<AlarmEventBean> out) {
        return alarms(userId, channel, -1, end, begin, out);
    }

    /** kind: the alarm sub-type asked for, -1 for all. */
    private static int alarms(long userId, int channel, int kind, long end, long begin, ArrayList<AlarmEventBean> out) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        for (DeviceModel.Channel c : d.channels) {
            if (channel > 0 && c.id != channel) {
                continue;
            }
            for (DeviceModel.Alarm a : c.alarms) {
                long t = a.timeSec();
                if (t >= begin && t <= end && (kind < 0 || a.subType == kind)) {
                    out.add(LapiServer.GSON.fromJson("{dwAlarmType:" + a.type + ",dwAlarmSubType:" + a.subType
                            + ",dwChannelID:" + c.id + ",tAlarmTime:" + t + ",szAlarmSrc:\"" + c.name + "\"}", AlarmEventBean.class));
                }
            }
        }
        return 0;
    }

    /** Callers pass (sdkType, userId, 1, the alarm sub-type asked for (350, 351), begin, end, out). */
    @Implementation
    protected int GetAlarmList(int sdkType, long userId, int alarmType, int subType, long begin, long end, ArrayList<AlarmEventBean> out) {
        return alarms(userId, -1, subType, end, begin, out);
    }

    @Implementation
    protected int GetAlarmListV30(int sdkType, long userId, String context, String bucket, long begin, long end, ArrayList<AlarmEventBean> out) {
        return alarms(userId, -1, end, begin, out);
    }

    @Implementation
    protected int GetIPCAlarmList(long userId, int alarmType, int channel, long begin, long end, ArrayList<AlarmEventBean> out) {
        return alarms(userId, -1, end, begin, out);
    }

    // ---------------------------------------------------------------- PTZ
    @Implementation
    protected int PTZControlOther(int sdkType, long userId, int channel, int command, int speed) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        c.ptzCommand = command;
        c.ptzSpeed = speed;
        return 0;
    }

    @Implementation
    protected int PTZPresetOther(int sdkType, long userId, int channel, int command, int index, String name) {
        return channel(userId, channel) == null ? -1 : 0;
    }

    @Implementation
    protected int GetPTZPreSetsCfg(long userId, int channel, ArrayList<PresetInfo> out) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        for (DeviceModel.Preset p : c.presets) {
            PresetInfo info = new PresetInfo();
            info.setID(p.id);
            info.setName(p.name);
            out.add(info);
        }
        return 0;
    }

    // ---------------------------------------------------------------- streams and image
    /** LAPI encodeFmt 13 (H.265) is the SDK's 7 on SDK2 and 2 on SDK3. */
    @Implementation
    protected int GetStreamCfg(int sdkType, long userId, int channel, ArrayList<CustomStreamBean> out, VideoStreamBean video) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        for (DeviceModel.Stream s : c.streams) {
            CustomStreamBean bean = new CustomStreamBean();
            bean.streamType = s.id == 2 ? 3 : s.id;
            bean.encodeFmt = s.encodeFmt == 13 ? (sdkType == 1 ? 2 : 7) : 0;
            bean.mPixelBean.mWidth = s.width;
            bean.mPixelBean.mHeight = s.height;
            out.add(bean);
        }
        return 0;
    }

    @Implementation
    protected int getImageEnhanceDeviceCapability(long userId, int channel, ImageEnhanceCapBean cap, int[] capability) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        ArrayList<Integer> modes = new ArrayList<>();
        modes.add(0);
        modes.add(1);
        cap.setUdwImageRotationModeList(modes);
        cap.setUdwImageRotationModeNum(modes.size());
        cap.setbSupportSharpness(c.image.containsKey("Sharpness"));
        cap.setbSupport2DNoiseReduce(c.image.containsKey("udw2DNoiseReduce"));
        cap.setbSupport3DNoiseReduce(c.image.containsKey("udw3DNoiseReduce"));
        return 0;
    }

    @Implementation
    protected int getImageEnhanceDeviceParam(long userId, int channel, ImageEnhanceBean bean) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        bean.setBrightness(c.image.get("Brightness"));
        bean.setContrast(c.image.get("Contrast"));
        bean.setSaturation(c.image.get("Saturation"));
        bean.setSharpness(c.image.get("Sharpness"));
        bean.setUdw2DNoiseReduce(c.image.get("udw2DNoiseReduce"));
        bean.setUdw3DNoiseReduce(c.image.get("udw3DNoiseReduce"));
        bean.setImageRotation(c.image.get("ImageRotation"));
        return 0;
    }

    @Implementation
    protected int setImageEnhanceDeviceParam(long userId, int channel, ImageEnhanceBean bean) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        LapiServer.putImage(c, LapiServer.GSON.toJson(bean));
        return 0;
    }

    // ---------------------------------------------------------------- versions and upgrade
    @Implementation
    protected void CheckDeviceVersion(long userId, CloudUpgradeInfoBean info) {
        GetUpgradeInfo(userId, 0, info);
    }

    @Implementation
    protected int GetUpgradeInfo(long userId, int channel, CloudUpgradeInfoBean info) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        info.setDeviceModel(d.model);
        info.setCurrentVersion(d.firmware);
        info.setHasNewVersion(d.newFirmware != null);
        info.setNewVersion(d.newFirmware);
        return 0;
    }

    /** The app passes the upgrade type (0 the device, 1 channels) second, and the channels third. */
    @Implementation
    protected int UpgradeDevice(long userId, int upgradeType, int[] channels) {
        DeviceModel.Device d = device(userId);
        DeviceModel.Firmware f = d == null ? null : d.firmwareOf(channels == null ? 0 : channels[0]);
        if (f == null || f.newFirmware == null) {
            return -1;
        }
        // one already running goes on
        LapiServer.startUpgrade(f);
        return 0;
    }

    @Implementation
    protected int UpgradeNVR(long userId) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        if (d.upgradePercent >= 0 && d.upgradePercent < 100) {
            return 702;
        }
        return UpgradeDevice(userId, 0, null);
    }

    @Implementation
    protected int GetUpgradeStatus(long userId, int channel, UpgradeStatus status) {
        DeviceModel.Device d = device(userId);
        DeviceModel.Firmware f = d == null ? null : d.firmwareOf(channel);
        if (f == null) {
            return -1;
        }
        LapiServer.fill(status, channel, f);
        return 0;
    }

    @Implementation
    protected int FindUpgradeStatuses(long userId, ArrayList<UpgradeStatus> out) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        for (DeviceModel.Channel c : d.channels) {
            UpgradeStatus status = new UpgradeStatus();
            LapiServer.fill(status, c.id, d.firmwareOf(c.id));
            out.add(status);
        }
        return 0;
    }

    @Implementation
    protected int FindDeviceChlInfo(long userId, ArrayList<ChannelVersionInfo> out) {
        DeviceModel.Device d = device(userId);
        if (d == null) {
            return -1;
        }
        for (DeviceModel.Channel c : d.channels) {
            ChannelVersionInfo info = new ChannelVersionInfo();
            GetDeviceChlInfo(userId, c.id, info);
            out.add(info);
        }
        return 0;
    }

    @Implementation
    protected int GetDeviceChlInfo(long userId, int channel, ChannelVersionInfo info) {
        DeviceModel.Channel c = channel(userId, channel);
        if (c == null) {
            return -1;
        }
        info.setID(c.id);
        info.setSzDevModel(c.model);
        info.setSzFirmwareVersion(c.firmware);
        info.setSerialNumber(c.serial);
        return 0;
    }

    // ---------------------------------------------------------------- local file player
    /** Plays a recording written by startRecordBySDK: one frame a second, times in seconds. */
    @Implementation
    protected int FileOpen(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return 0;
        }
        mFile = f;
        mFilePlayed = 0;
        mFilePlayStart = 0;
        return 1;
    }

    @Implementation
    protected int FilePlay(boolean play) {
        if (mFile == null) {
            return 0;
        }
        // Callers pass true to play and false to pause.
        if (!play) {
            mFilePlayed = FileGetPlayTime() * 1000L;
            mFilePlayStart = 0;
        } else if (mFilePlayStart == 0) {
            mFilePlayStart = System.currentTimeMillis();
        }
        return 1;
    }

    @Implementation
    protected int FileGetTotalTime() {
        try {
            return mFile == null ? 0 : Math.max(0, Frames.count(Files.readAllBytes(mFile.toPath())) - 1);
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    protected int FileGetPlayTime() {
        if (mFile == null) {
            return 0;
        }
        long played = mFilePlayed + (mFilePlayStart == 0 ? 0 : System.currentTimeMillis() - mFilePlayStart);
        return (int) Math.min(played / 1000, FileGetTotalTime());
    }

    @Implementation
    protected int FileSetPlayTime(int time) {
        if (mFile == null) {
            return 0;
        }
        mFilePlayed = time * 1000L;
        if (mFilePlayStart != 0) {
            mFilePlayStart = System.currentTimeMillis();
        }
        return 1;
    }

    @Implementation
    protected int FileClose() {
        mFile = null;
        return 1;
    }
}
