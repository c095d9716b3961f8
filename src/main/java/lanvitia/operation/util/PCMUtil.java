/*
 * Runs two-way voice talk with devices. A lazily created singleton plays incoming PCM through an
 * AudioTrack and records microphone PCM in 640-byte chunks, which it pushes to the player wrapper
 * under the current voice handle. Static fields hold the shared talk state, including the SDK3
 * login handle from sdk3Login and the voice handle from startInputVoice, where -1 means none.
 * startInputVoice stores the handle that recordToByteArr forwards data under. stopInputVoice or
 * closeAllVoiceTalk then ends the recording loop, releases playback, logs out or switches the
 * device connection, and posts a talk-end event.
 */
package lanvitia.operation.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

import java.util.List;

import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.SdkLoginNatInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.MainActivity;

/**
 * 类描述: PCM 工具类
 *
 */
public class PCMUtil {
    private static final boolean debug = true;

    /**
     * These values match AudioFormat's encoding constants, so they can be passed straight to
     * AudioRecord and AudioTrack.
     */
    public static final int ENCODING_INVALID = 0;
    public static final int ENCODING_DEFAULT = 1;
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int ENCODING_PCM_8BIT = 3;
    public static final int ESQUENCY_8000 = 8000;
    public static final int ESQUENCY_16000 = 16000;
    public static final int ESQUENCY_44100 = 44100;

    /**
     * 语音对讲时使用
     */
    public static String mDeviceID = "";
    /**
     * -1 means no channel is in voice talk; set by startInputVoice and reset by stopInputVoice.
     */
    public static int mChannelID = -1;
    public static String mChannelName="";
    /**
     * SDK3 login handle written by sdk3Login; -1 means not logged in.
     */
    public static long mSDK3LoginHandler = -1L;
    /**
     * Voice talk handle from StartInputVoiceSrv; recorded audio is forwarded only while it is not
     * -1.
     */
    public static long mVoiceComHandle = -1L;

    /**
     * Mono is used for both the recorder and the player.
     */
    private int mChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;

    /**
     * Volatile so that stopInputVoice, called from another thread, ends the recording loop.
     */
    private volatile boolean isRecording = false;

    private AudioTrack mAudioPlayer;
    private AudioRecord mAudioRecorder;
    private static volatile PCMUtil mPcmUtil;
    /**
     * Audio session id of the recorder once an echo canceler is attached, so playAudio can put the
     * player on the same session; -1 means none yet.
     */
    private int sessionId = -1;
    private static String mVoiceDeviceID = "";
    /**
     * Set to false when recordToByteArr finds no echo canceler, which lets playAudio stop waiting
     * for a session id.
     */
    private boolean isSupport = true;
    /**
     * Time in ms of the last playAudio call, read by hasAudioData.
     */
    private long lastOKTime = 0;
    private AcousticEchoCanceler canceler;
    private PlayerWrapper playerWrapper = new PlayerWrapper();


    /**
     * Lazy singleton; the null check and creation both run under the class lock, so only one
     * instance is made.
     */
    public static PCMUtil getInstance(){
        synchronized (PCMUtil.class) {
            if (mPcmUtil == null) {
                mPcmUtil = new PCMUtil();
            }
        }
        return mPcmUtil;
    }
    public boolean hasAudioData(long nowTimeMillis){
        // Example: lastOKTime 10000 and now 10800 gives 800 < 1000, so true; at 11000 it is false.
        // After startInputVoice resets lastOKTime to 0, this stays false until audio arrives.
        return (nowTimeMillis - lastOKTime < 1000);
    }
    public void playAudio(byte[] data, int bufsize, int mSampleRate, int mAudioFormat, AudioTrack.OnPlaybackPositionUpdateListener listener) {
        try {
            if (debug) {
                lastOKTime = System.currentTimeMillis();
            }
            // Playback is skipped only during a doorbell call that has one callee and has not been
            // answered yet; in every other case incoming audio plays.
            if (!DoorbellCallActivity.isCalling || DoorbellCallActivity.doorbellCalleeNum != 1 || DoorbellCallActivity.hasClickAnswer) {//判断是否在门铃通话中，且已接听，才允许播放音频
                if (MainActivity.isOpenVoiceTalk) {//在开启AEC算法时才初始化AudioTrack
                    // While voice talk is open and echo cancelling is supported, packets are
                    // dropped until recordToByteArr provides the recorder's session id.
                    if (sessionId == -1 && isSupport) {
                        return;
                    }
                }
                if (mAudioPlayer == null) {

                    // The player joins the recorder's session so the echo canceler can see the
                    // played audio; without a session it falls back to the music stream in normal
                    // mode.
                    if (MainActivity.isOpenVoiceTalk && sessionId != -1) {//应对手机没有AEC的情况
                        mAudioPlayer = new AudioTrack(0, mSampleRate, mChannelConfiguration, mAudioFormat, bufsize, AudioTrack.MODE_STREAM, sessionId);

                        checkHeadsetConnected();
                    } else {
                        mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfiguration, mAudioFormat, bufsize, AudioTrack.MODE_STREAM);
                        if (MainActivity.mAudioManager != null && MainActivity.mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                            MainActivity.mAudioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                    }
                    // Both are cleared once the player exists, so a player recreated after
                    // stopPlayAudio uses the music stream unless voice talk is opened again.
                    MainActivity.isOpenVoiceTalk = false;
                    sessionId = -1;
                }
                // data must hold at least bufsize bytes; play is called after every write, and a
                // non-null listener is set again on every call.
                mAudioPlayer.write(data, 0, bufsize);
                mAudioPlayer.play();
                if (listener != null) {
                    mAudioPlayer.setPlaybackPositionUpdateListener(listener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据耳机连接状态切换音频输出
     */
    private void checkHeadsetConnected() {
        // Routes call audio: a connected Bluetooth headset gets speakerphone off and normal mode,
        // a wired headset gets communication mode with speakerphone off, and otherwise
        // communication mode with speakerphone on.
        BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 调用getProfileConnectionState: HEADSET 找到已连接的蓝牙设备也是headset
        int a2dp = myBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        if (BluetoothHeadset.STATE_CONNECTED == a2dp) {
            if (MainActivity.mAudioManager != null) {
                MainActivity.mAudioManager.setSpeakerphoneOn(false); // 关闭扬声器
                // 恢复为普通模式
                MainActivity.mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }

        } else {
            if (MainActivity.mAudioManager != null) {
                if (MainActivity.mAudioManager.isWiredHeadsetOn()) {
                    MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    MainActivity.mAudioManager.setSpeakerphoneOn(false);

                } else {
                    MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    MainActivity.mAudioManager.setSpeakerphoneOn(true);
                }
            }
        }
        // VOICE_TALK_START is posted whichever route was chosen.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VOICE_TALK_START, null));
    }

    /**
     * Tests the microphone by recording one 640-byte chunk at 8000 Hz, 16-bit mono, which is 320
     * samples or 40 ms; a positive read count means the microphone is usable.
     */
    public boolean isAudioRecorderCanUse() {
        boolean re = false;
        try {
            // 录音参数设置
            if(mAudioRecorder == null){
                int rate = 8000;
                int format = PCMUtil.ENCODING_PCM_16BIT;
                mAudioRecorder = new AudioRecord(AudioSource.VOICE_COMMUNICATION, rate, mChannelConfiguration, format, 640);
            }
            // 录音
            mAudioRecorder.startRecording();
            byte[] buff = new byte[640];
            // 录音的数据
            int iRet = mAudioRecorder.read(buff, 0, 640);
            LogUtil.i(true,"EZLive----isAudioRecorderCanUse:" + iRet);
            if (iRet > 0) {
                re = true;
            }
        } catch (Exception e) {
            LogUtil.i(true,"EZLive----isAudioRecorderCanUse, Exception");
            if(debug){
                e.printStackTrace();
            }
        }finally {
            // 关闭录音
            if (mAudioRecorder != null) {
                // The recorder is stopped, released and nulled whatever the outcome; it is the
                // same field recordToByteArr uses, so calling this during recording would release
                // that recorder.
                try{
                    mAudioRecorder.stop();
                }catch (Exception e){
                    e.printStackTrace();
                }
                mAudioRecorder.release();//释放资源
                mAudioRecorder = null;

            }
        }
        return re;

    }

    /**
     * Blocks the calling thread until isRecording is cleared, so it has to run on a worker thread.
     */
    public void recordToByteArr(int argSampleRate, int argAudioFormat) {
        if (mAudioRecorder == null) {
            // An existing recorder is reused if one is set; 640 bytes is both the buffer size and
            // the chunk sent on each pass.
            mAudioRecorder = new AudioRecord(AudioSource.VOICE_COMMUNICATION, argSampleRate, mChannelConfiguration,
                    argAudioFormat, 640);
        }

        // When the platform offers echo cancelling, the canceler is bound to the recorder's
        // session and that session id is stored for playAudio; otherwise isSupport is cleared.
        if (Build.VERSION.SDK_INT >= 16 && AcousticEchoCanceler.isAvailable()) {
            isSupport = true;
            if (canceler == null) {
                canceler = AcousticEchoCanceler.create(mAudioRecorder.getAudioSessionId());
            }
            sessionId = mAudioRecorder.getAudioSessionId();
            if (canceler != null) {
                canceler.setEnabled(true);
            }

        } else {
            isSupport = false;
        }
        byte[] buf = new byte[640];
        isRecording = true;
        try {
            // 录音
            mAudioRecorder.startRecording();
            // 循环录音直到停止
            while (isRecording) {
                // During a doorbell call nothing is read or sent while muted; outside a call every
                // pass reads and forwards the full 640-byte buffer.
                if (DoorbellCallActivity.isCalling) {
                    if (!DoorbellCallActivity.isMute) {
                        // 录音的数据
                        mAudioRecorder.read(buf, 0, 640);
                        // Chunks are sent only while a voice handle exists, so audio recorded
                        // before startInputVoice succeeds is dropped.
                        if (playerWrapper != null && mVoiceComHandle != -1L) {
                            playerWrapper.InputVoiceData(mVoiceComHandle, buf, 640);
                        }
                    }
                } else {
                    // 录音的数据
                    mAudioRecorder.read(buf, 0, 640);
                    if (playerWrapper != null && mVoiceComHandle != -1L) {
                        playerWrapper.InputVoiceData(mVoiceComHandle, buf, 640);
                    }
                }
            }
        } catch (Exception e) {
            if(debug){
                e.printStackTrace();
            }
        }finally {
            // The recorder and canceler are released whether the loop ended through stopInputVoice
            // or through an exception.
            if (mAudioRecorder != null) {
                try {
                    mAudioRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAudioRecorder.release();//释放资源
                mAudioRecorder = null;
            }
            if (canceler != null) {
                canceler.setEnabled(false);
                canceler.release();
                canceler = null;
            }
        }

    }

    /**
     * Releasing the player makes the next playAudio build a new one; normal mode with speakerphone
     * off is restored if checkHeadsetConnected changed the mode.
     */
    public void stopPlayAudio() {
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            if (MainActivity.mAudioManager != null && MainActivity.mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                // 关闭扬声器
                MainActivity.mAudioManager.setSpeakerphoneOn(false);
                // 恢复为普通模式
                MainActivity.mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 开始向前端发送语音对讲数据(异步调用)
     *
     * @param  nLoginID
     *            登录句柄
     * @param  nChannelID
     *            开启设备语音对讲所选的通道
     * @param  sChannelName
     *            名称
     * @param  deviceID
     *            设备id
     * @param  isFast
     *            是否是级联方式
     * @param  mAssistantID
     *            UV多通道时采用的辅助码
     * @return 0成功 -1 失败
     *
     */

    public int startInputVoice(long nLoginID, int nChannelID, final String sChannelName,String deviceID,boolean isFast,int mAssistantID) {
        // Returns -1 when there is no wrapper; the new handle comes back through the
        // MutableLongBean.
        int iRet = -1;
        MutableLongBean mII = new MutableLongBean(-1L);
        if(playerWrapper != null){
            LogUtil.i(true, "Doorbell Pro----doorbell speed test startInputVoice1111, isFast = " + isFast);
            iRet = playerWrapper.StartInputVoiceSrv(nLoginID, nChannelID, mII, isFast, mAssistantID);
            LogUtil.i(true, "Doorbell Pro----doorbell speed test startInputVoice2222, ret = " + iRet);
            // Only on 0 are the handle and channel details stored, the playback timer reset, and
            // the doorbell voice quality set to 8.
            if (iRet == 0) {
                mVoiceComHandle = mII.getValue();
                mChannelName = sChannelName;
                mDeviceID = deviceID;
                mChannelID = nChannelID;
                if (debug) {
                    lastOKTime = 0;
                }
                // 开启语音对讲时初始化门铃通话时的音质
                DoorbellCallActivity.voiceQuality = 8;
            }
        }

        return iRet;
    }

    /**
     * 停止前端语音对讲
     *
     * @return true 成功 false 失败
     *
     */
    public boolean stopInputVoice() {
        int iRet = 0;
        // Cleared first so the recording loop stops and releases the microphone.
        isRecording = false;
        if(playerWrapper != null){
            if(mVoiceComHandle != -1L) {
                iRet = playerWrapper.StopInputVoiceSrv(mVoiceComHandle);
                mVoiceComHandle = -1L;
                mChannelName = "";
                mDeviceID = "";
                mChannelID = -1;
            }

        }
        // With no active handle iRet stays 0, so the call reports success.
        boolean isSuccess = (iRet == 0) ? true : false;

        stopPlayAudio();

        // If an SDK3 login was made for a device, protocol 0 logs out of both SDK3 and the turn
        // connection, while other protocols switch that device to stun; mVoiceDeviceID is kept.
        if (mSDK3LoginHandler != -1 && !StringUtil.isEmpty(mVoiceDeviceID)) {
            DeviceInfoBean deviceBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mVoiceDeviceID);
            if (deviceBean != null) {
                int mediaProtocol = deviceBean.getMediaProtocol();
                if (mediaProtocol == 0) {
                    playerWrapper.LogoutEx(1, mSDK3LoginHandler);
                    mSDK3LoginHandler = -1;
                    DeviceListManager.getInstance().logoutTurn(mediaProtocol, deviceBean.getDeviceID());
                } else {
                    DeviceListManager.getInstance().turn2stun(deviceBean.getDeviceID());
                }
            }
        }
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VOICE_TALK_END, null));
        return isSuccess;
    }

    /**
     * Logs out with the stored handle when a voice device id is set, then resets the handle to -1.
     */
    public void logoutSDK3(){
        if (!StringUtil.isEmpty(mVoiceDeviceID)) {
            playerWrapper.LogoutEx(1,mSDK3LoginHandler);
            LogUtil.e(true, "dev", "logout sdk3,  mSDK3LoginHandler:" + mSDK3LoginHandler);
            mSDK3LoginHandler = -1;
        }
    }

    /**
     * 停止所有通道的语音对讲
     */
    public void closeAllVoiceTalk() {
        try {
            // stopInputVoice already stops playback, so stopPlayAudio is called directly only when
            // there is no handle.
            if(mVoiceComHandle != -1L){
                stopInputVoice();
            }else{
                stopPlayAudio();
            }
            List<ChannelInfoBean> list = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
            ChannelInfoBean infoBean;
            // Clears the talking flag on every channel, then posts a toolbar refresh; any
            // exception is printed and skips the rest.
            for (int i = 0; i < list.size(); i++) {
                infoBean = list.get(i);
                if (infoBean.isVoiceTalking()) {
                    infoBean.setVoiceTalking(false);
                }
            }
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_TOOL_BAR, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * SDK3 login
     *
     * @param  loginDeviceInfo
     *            设备信息
     * @return 登录结果
     */
    public int sdk3Login(DeviceInfoBean loginDeviceInfo) {
        int iRet;

        MutableLongBean mLoginHandle = new MutableLongBean(-1L);
        // Login type 0 connects directly by address and credentials, type 1 logs in through the
        // cloud with NAT info, and any other type returns -1.
        if (loginDeviceInfo.getLoginType() == 0) {
            String ip = loginDeviceInfo.getsDevIP();
            int port = loginDeviceInfo.getwDevPort();
            String username = loginDeviceInfo.getsUserName();
            String password = loginDeviceInfo.getsPassword();
            boolean isFast = false;
            // Devices that pass supportFastLAPI are marked in the bean; for direct login the fast
            // flag is also passed to the SDK.
            if(SDKUtil.supportFastLAPI(loginDeviceInfo.getSt(),loginDeviceInfo.getSv(),loginDeviceInfo.isDoorbell())){
                loginDeviceInfo.setSupportFastLAPI(true);
                isFast = true;
            }
            iRet = playerWrapper.SDK3Login(ip, port, username, password, isFast , mLoginHandle);
        } else if (loginDeviceInfo.getLoginType() == 1) {

            SdkLoginNatInfoBean sdkLoginNatInfoBean = loginDeviceInfo.getSdkLoginNatInfo();
            if (StringUtil.isEmpty(sdkLoginNatInfoBean.szServerUrl)) {
                // An empty server URL is replaced by the default, written into the device's NAT
                // info before login.
                sdkLoginNatInfoBean.szServerUrl = HttpUrlConstant.SDK_SERVER_URL_STRING;
            }
            if(SDKUtil.supportFastLAPI(loginDeviceInfo.getSt(),loginDeviceInfo.getSv(),loginDeviceInfo.isDoorbell())){
                loginDeviceInfo.setSupportFastLAPI(true);
            }
            iRet = playerWrapper.SDK3LoginCloud(loginDeviceInfo, sdkLoginNatInfoBean, mLoginHandle);
            LogUtil.e(true, "dev", "login sdk3:ret:" + iRet);

        } else {
            iRet = -1;
        }
        // The handle and device id are stored whatever iRet is; for an unknown login type the
        // handle stays -1.
        mSDK3LoginHandler = mLoginHandle.getValue();
        mVoiceDeviceID= loginDeviceInfo.getDeviceID();
        return iRet;
    }
}
