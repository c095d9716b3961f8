/*
 * Lets the user make an alarm sound for a device, either by typing text that the platform
 * text-to-speech engine renders into a WAV file, or by recording the microphone into memory. Both
 * paths meet in convertAudio. It extracts 16-bit PCM, brings it to 8 kHz, writes a new WAV file
 * with a fresh 44-byte header, then hands off to postAudioFile for the upload. A successful upload
 * calls getAudioInfo again; the same call at start-up prefills the name field with the device's
 * current file name. mMode decides which path clickSave and convertAudio take, and mRecordData is
 * shared between the capture thread and the background conversion.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.LaunchParamsBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 告警音频：输入文字转语音或录音，转换为 8kHz 16位单声道 WAV 后通过 LAPI 上传到设备通道
 * （由远程配置页面 goToPage 14 打开，附带 launchParams 与 remoteConfigDeviceID）
 */
@EActivity(R.layout.activity_alarmaudio)
public class AlarmAudioActivity extends BaseActivity {
    /**
     * Prefix for every log line here, and also passed as the utterance id to synthesizeToFile.
     */
    private static final String TAG = "AlarmAudioActivity";
    /** 设备要求的采样率 */
    private static final int SAMPLE_RATE = 8000;
    /**
     * Values of mMode; text mode is the default and the one main selects on start.
     */
    private static final int MODE_TEXT_TO_AUDIO = 0;
    private static final int MODE_RECORD = 1;
    /**
     * Enforced by mRecordTimeRunnable, so one take is at most about 30 s, which is 480,000 bytes
     * at 8 kHz 16-bit mono.
     */
    private static final int MAX_RECORD_SECONDS = 30;
    /**
     * Request code passed to PermissionUtils.requestRecordPermission when the microphone
     * permission is missing.
     */
    private static final int RC_RECORD_AUDIO_PERM = 110;

    @ViewById
    View arqd_v_title_bar;
    @ViewById
    EditText edittext_audiotext;
    @ViewById
    EditText editText_audioName;
    @ViewById
    ImageView imageView_record;
    @ViewById
    ImageView imageView_textToAudio;
    @ViewById
    ImageView imageView_recordButton;
    @ViewById
    TextView textView_recordTime;

    /**
     * Looked up from the remoteConfigDeviceID extra; while null, clickSave refuses and
     * getAudioInfo does nothing, because getURL reads its address.
     */
    private DeviceInfoBean mDeviceInfoBean;
    /**
     * Substituted for <ID> in LAPI paths; stays 0 when launchParams carries no channel id.
     */
    private int mChannelId;
    private int mMode = MODE_TEXT_TO_AUDIO;
    /**
     * Written on the main thread and polled by the capture loop in recordToBuffer, so volatile
     * makes a stop visible to that thread.
     */
    private volatile boolean isRecording = false;
    private int mRecordSeconds;
    /**
     * Filled on the capture thread and read by convertAudio on a background thread, so both sides
     * lock on it; reset each time a recording starts.
     */
    private final ByteArrayOutputStream mRecordData = new ByteArrayOutputStream();
    /**
     * Created on the first text save and reused afterwards; shut down in onDestroy.
     */
    private TextToSpeech mTextToSpeech;
    /**
     * Fixed cache file the engine writes to, overwritten by every synthesis.
     */
    private File mSpeechFile;
    private File mAudioFile;
    /**
     * Main-thread handler for the record timer and for UI work coming from background code.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Ticks once a second on the main thread while recording; after 30 ticks it shows 00:30 and
     * stops the recording instead of rescheduling itself.
     */
    private final Runnable mRecordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mRecordSeconds++;
            textView_recordTime.setText(String.format("%02d:%02d", mRecordSeconds / 60, mRecordSeconds % 60));
            if (mRecordSeconds >= MAX_RECORD_SECONDS) {
                button_customize2();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {
        if (arqd_v_title_bar != null) {
            // Status bar height plus the standard title height converted from dp.
            arqd_v_title_bar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this)
                    + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            arqd_v_title_bar.requestLayout();
        }
    }

    /**
     * Reads the extras, starts in text mode and asks the device for its current alarm audio so the
     * name field can be prefilled.
     */
    @AfterViews
    void main() {
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("remoteConfigDeviceID");
        mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceId);
        LaunchParamsBean launchParamsBean = new Gson().fromJson(intent.getStringExtra("launchParams"), LaunchParamsBean.class);
        // A missing or empty channel id leaves mChannelId at 0.
        if (launchParamsBean != null && !StringUtil.isEmpty(launchParamsBean.getChannelId())) {
            mChannelId = Integer.parseInt(launchParamsBean.getChannelId());
        }
        LogUtil.i(true, TAG + " deviceId:" + deviceId + " channelId:" + mChannelId);
        textView_recordTime.setText("00:00");
        clickImageView_textToAudio();
        getAudioInfo();
    }

    @Click(R.id.aad_ib_back)
    void clickBack() {
        finish();
    }

    /**
     * 保存：文字模式先合成语音，录音模式直接转换；转换后上传
     */
    @Click(R.id.aad_ib_save)
    void clickSave() {
        // The device is needed for its address and the name because the output file is named after
        // it.
        if (mDeviceInfoBean == null) {
            ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
            return;
        }
        if (StringUtil.isEmpty(editText_audioName.getText().toString().trim())) {
            ToastUtil.shortShow(mContext, R.string.alarm_audio_name_empty);
            return;
        }
        // Saving while recording stops the recording first, then checks that anything was
        // captured.
        if (mMode == MODE_RECORD) {
            if (isRecording) {
                button_customize2();
            }
            if (mRecordData.size() == 0) {
                ToastUtil.shortShow(mContext, R.string.alarm_audio_record_empty);
                return;
            }
            convertAudio();
        } else {
            String text = edittext_audiotext.getText().toString().trim();
            if (StringUtil.isEmpty(text)) {
                ToastUtil.shortShow(mContext, R.string.alarm_audio_text_empty);
                return;
            }
            // Conversion and upload continue later from the engine's completion callback.
            synthesizeText(text);
        }
    }

    /**
     * Tapping the text field also switches to text mode; leaving record mode stops a running
     * recording so the timer and capture thread end.
     */
    @Click({R.id.imageView_textToAudio, R.id.textView_textToAudio, R.id.edittext_audiotext})
    void clickImageView_textToAudio() {
        if (isRecording) {
            button_customize2();
        }
        mMode = MODE_TEXT_TO_AUDIO;
        imageView_textToAudio.setSelected(true);
        imageView_record.setSelected(false);
        edittext_audiotext.setEnabled(true);
    }

    /**
     * Only switches mode and icons; recording starts from button_customize.
     */
    @Click({R.id.imageView_record, R.id.textView_audioRecord})
    void clickImageView_Record() {
        mMode = MODE_RECORD;
        imageView_textToAudio.setSelected(false);
        imageView_record.setSelected(true);
        edittext_audiotext.setEnabled(false);
    }

    /**
     * 开始录音
     */
    @Click(R.id.button_customize)
    void button_customize() {
        // Switches to record mode first, even when the start then returns early.
        clickImageView_Record();
        if (isRecording) {
            return;
        }
        // Without microphone permission it only asks for it and returns, so the user has to tap
        // again to record.
        if (!PermissionUtils.hasRecordPermission(this)) {
            PermissionUtils.requestRecordPermission(this, RC_RECORD_AUDIO_PERM);
            return;
        }
        // The previous take and the timer are cleared before the capture thread starts, so each
        // recording replaces the last.
        mRecordData.reset();
        mRecordSeconds = 0;
        textView_recordTime.setText("00:00");
        imageView_recordButton.setSelected(true);
        isRecording = true;
        // Capture runs on its own thread because AudioRecord.read blocks; the loop ends once
        // isRecording is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recordToBuffer();
            }
        }).start();
        mHandler.postDelayed(mRecordTimeRunnable, 1000);
    }

    /**
     * 停止录音
     */
    @Click(R.id.button_customize2)
    void button_customize2() {
        // Only clears the flag; the capture thread sees it after its current read returns, then
        // stops and releases the recorder. Calling it when nothing records just resets timer and
        // icon.
        isRecording = false;
        mHandler.removeCallbacks(mRecordTimeRunnable);
        imageView_recordButton.setSelected(false);
    }

    private void recordToBuffer() {
        // The larger of the platform minimum and 640 bytes, which is 320 samples or 40 ms at 8 kHz
        // 16-bit mono.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        byte[] buf = new byte[bufferSize];
        try {
            audioRecord.startRecording();
            while (isRecording) {
                int read = audioRecord.read(buf, 0, buf.length);
                // Zero or negative results from read are skipped and the loop polls again.
                if (read > 0) {
                    synchronized (mRecordData) {
                        mRecordData.write(buf, 0, read);
                    }
                }
            }
            audioRecord.stop();
        } catch (IllegalStateException e) {
            LogUtil.e(true, TAG + " record failed: " + e.getMessage());
        } finally {
            // The recorder is released on every exit path.
            audioRecord.release();
        }
    }

    /**
     * 文字转语音写入文件，完成后转换上传
     */
    private void synthesizeText(final String text) {
        mSpeechFile = new File(getCacheDir(), "alarm_audio_tts.wav");
        // An existing engine is used directly; on the first call synthesis waits for onInit.
        if (mTextToSpeech != null) {
            speakToFile(text);
            return;
        }
        mTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    speakToFile(text);
                } else {
                    LogUtil.e(true, TAG + " text to speech init failed: " + status);
                    showToast(R.string.alarm_audio_upload_failed);
                }
            }
        });
        // When the WAV file is finished, onDone starts the background conversion; errors only show
        // a toast.
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                convertAudio();
            }

            @Override
            public void onError(String utteranceId) {
                LogUtil.e(true, TAG + " text to speech failed");
                showToast(R.string.alarm_audio_upload_failed);
            }
        });
    }

    private void speakToFile(String text) {
        // synthesizeToFile returns before the file is written; completion is signalled through the
        // progress listener.
        mTextToSpeech.synthesizeToFile(text, null, mSpeechFile, TAG);
    }

    /**
     * 转换为设备使用的 8kHz 16位单声道 WAV
     */
    @Background
    void convertAudio() {
        byte[] pcm;
        // Stays 8000 for recordings, so resample leaves them unchanged.
        int sampleRate = SAMPLE_RATE;
        try {
            if (mMode == MODE_RECORD) {
                synchronized (mRecordData) {
                    pcm = mRecordData.toByteArray();
                }
            } else {
                // The rate is read from byte 24, where the fmt chunk stores it when it directly
                // follows the 12-byte RIFF header; the samples are everything after the data chunk
                // header.
                byte[] wav = readFile(mSpeechFile);
                ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
                sampleRate = header.getInt(24);
                int dataOffset = findDataChunk(wav);
                pcm = new byte[wav.length - dataOffset];
                System.arraycopy(wav, dataOffset, pcm, 0, pcm.length);
            }
            pcm = resample(pcm, sampleRate);
            // Uses the app audio directory when available, otherwise the cache directory; the name
            // is the typed text plus .wav, and an existing file of that name is overwritten.
            String audioDir = SDCardUtil.getAudioDirectory();
            mAudioFile = new File(audioDir != null ? audioDir : getCacheDir().getPath(),
                    editText_audioName.getText().toString().trim() + ".wav");
            FileOutputStream out = new FileOutputStream(mAudioFile);
            try {
                // The header is built from the final PCM length, so it can only be written after
                // resampling.
                out.write(wavHeader(pcm.length));
                out.write(pcm);
            } finally {
                out.close();
            }
            LogUtil.i(true, TAG + " converted " + mAudioFile.getPath() + " bytes:" + mAudioFile.length());
        } catch (IOException | RuntimeException e) {
            LogUtil.e(true, TAG + " convert failed: " + e.getMessage());
            showToast(R.string.alarm_audio_upload_failed);
            return;
        }
        // Reached only after the file was written and closed.
        postAudioFile();
    }

    /**
     * 上传音频文件到设备
     */
    @Background
    void postAudioFile() {
        byte[] data;
        try {
            // The whole file, header included, becomes the request body.
            data = readFile(mAudioFile);
        } catch (IOException e) {
            LogUtil.e(true, TAG + " read audio failed: " + e.getMessage());
            showToast(R.string.alarm_audio_upload_failed);
            return;
        }
        LAPIAsyncTask.getInstance().postAudioData(getURL(HttpUrlConstant.LAPI_AUDIO_FILE_IMPORT), mDeviceInfoBean,
                data, mAudioFile.getName(), new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LAPIResponse lapiResponse = new Gson().fromJson(response, LAPIResponse.class);
                        // Status code 0 counts as success; after it the device is queried again so
                        // the name field matches what it now holds.
                        if (lapiResponse != null && lapiResponse.getResponse().getStatusCode() == 0) {
                            showToast(R.string.alarm_audio_upload_success);
                            getAudioInfo();
                        } else {
                            showToast(R.string.alarm_audio_upload_failed);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        LogUtil.e(true, TAG + " post audio failed: " + errorCode);
                        showToast(R.string.alarm_audio_upload_failed);
                    }
                });
    }

    /**
     * 查询设备当前的告警音频，显示其名称
     */
    @Background
    void getAudioInfo() {
        if (mDeviceInfoBean == null) {
            return;
        }
        LAPIAsyncTask.getInstance().doGet(getURL(HttpUrlConstant.LAPI_AUDIO_FILE_INFO), mDeviceInfoBean, new LAPIAsyncTaskCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LAPIResponse lapiResponse = gson.fromJson(response, LAPIResponse.class);
                // Failed replies, non-zero status or missing data are ignored without a message.
                if (lapiResponse == null || lapiResponse.getResponse().getStatusCode() != 0
                        || lapiResponse.getResponse().getData() == null) {
                    return;
                }
                // The data object is turned back into a JsonObject so its FileName field can be
                // read.
                JsonObject info = gson.toJsonTree(lapiResponse.getResponse().getData()).getAsJsonObject();
                if (info.has("FileName")) {
                    String fileName = info.get("FileName").getAsString();
                    // Shown without its extension, as the name the user typed
                    final String audioName = fileName.endsWith(".wav") ? fileName.substring(0, fileName.length() - 4) : fileName;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            editText_audioName.setText(audioName);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.e(true, TAG + " get audio info failed: " + errorCode);
            }
        });
    }

    private String getURL(String path) {
        return "http://" + mDeviceInfoBean.getsDevIP() + ":" + mDeviceInfoBean.getwDevPort()
                + path.replace("<ID>", String.valueOf(mChannelId));
    }

    /**
     * Posts to the main thread so background methods and engine callbacks can show toasts.
     */
    private void showToast(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.shortShow(mContext, resId);
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // Reads the entire file into one array and closes it on every path.
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }

    /**
     * WAV chunks after "fmt " vary, so the samples start after the "data" chunk header.
     */
    private static int findDataChunk(byte[] wav) {
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the 12-byte RIFF header; each chunk then has a 4-byte id and a 4-byte
        // little-endian size. E.g. a 16-byte fmt chunk at 12 puts the next chunk at 36, and a data
        // chunk there returns 44.
        int offset = 12;
        while (offset + 8 <= wav.length) {
            int size = buffer.getInt(offset + 4);
            if (wav[offset] == 'd' && wav[offset + 1] == 'a' && wav[offset + 2] == 't' && wav[offset + 3] == 'a') {
                return offset + 8;
            }
            offset += 8 + size;
        }
        // Thrown when the bytes end without a data chunk; convertAudio catches it.
        throw new IllegalArgumentException("no data chunk");
    }

    /**
     * 16-bit mono samples to SAMPLE_RATE, taking the nearest sample.
     */
    private static byte[] resample(byte[] pcm, int sampleRate) {
        // Input already at 8 kHz, or a rate of zero or below, is returned unchanged.
        if (sampleRate == SAMPLE_RATE || sampleRate <= 0) {
            return pcm;
        }
        int inSamples = pcm.length / 2;
        // E.g. 22050 samples at 22050 Hz give 22050*8000/22050 = 8000 output samples; long
        // arithmetic keeps the product from overflowing int.
        int outSamples = (int) ((long) inSamples * SAMPLE_RATE / sampleRate);
        byte[] out = new byte[outSamples * 2];
        for (int i = 0; i < outSamples; i++) {
            // Output sample i copies input sample i*rate/8000, rounded down, so 16 kHz input keeps
            // every second sample; both bytes of a sample move together.
            int src = (int) ((long) i * sampleRate / SAMPLE_RATE);
            out[2 * i] = pcm[2 * src];
            out[2 * i + 1] = pcm[2 * src + 1];
        }
        return out;
    }

    private static byte[] wavHeader(int dataLength) {
        // RIFF size is 36 plus the data length; the 16-byte fmt chunk gives format 1, one channel,
        // 8000 Hz, byte rate 16000, block align 2 and 16 bits. One second of audio gives data size
        // 16000 and RIFF size 16036.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataLength).put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataLength);
        return header.array();
    }

    @Override
    protected void onDestroy() {
        // Stops any recording so the capture thread ends and the timer is removed, then shuts the
        // speech engine down.
        button_customize2();
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseBean) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiBean) {
    }
}
