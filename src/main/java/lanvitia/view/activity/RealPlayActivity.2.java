package lanvitia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.custom.RealPlayChannelInfoBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ImageConfigUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.listview.RulerView;

/**
 * 实时播放Activity类
 *
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener,
        SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener,
        PTZControlView.PTZControlViewListener {

    /***全屏后,取消云台、预置位、巡航、预置位编辑布局,通过该参数来控制是否显示生效***/
    public static boolean isYunTaiUnShow = true;//全屏后,取消云台布局
    public static boolean isPTZUnShow = true;//全屏后,取消ptz云台控制布局
    public static boolean isPresetUnShow = true;//全屏后,取消预置位布局
    public static boolean isCruiseUnShow = true;//全屏后,取消巡航布局
    public static boolean isPresetEditUnShow = true;//全屏后,取消预置位编辑布局

    /***参数修改等待时间(毫秒)***/
    private static int IMAGE_PARAM_CONFIG = 15000;

    /***分屏数量***/
    public static int mGridSize = 2;

    /***分屏数据是否支持6分屏和12分屏的标志***/
    public static boolean isSupportSixAndTwelve = false;

    /***屏幕横向分辨率***/
    public static int mScreenWidth = 0;

    /***屏幕纵向分辨率***/
    public static int mScreenHeight = 0;

    /***列数***/
    public static int mColumns = 2;

    /***行数***/
    public static int mRowNum = 3;

    /***是否在参数配置模式***/
    public static boolean isImageConfigMode = false;

    /***当前分屏中的选中焦点***/
    public static int mFocusIndex = 0;

    /***整个分屏中所有焦点中的选中焦点***/
    public static int mFocusIdInGrid = 0;

    /***上次选中的焦点***/
    public static int mLastFocusIdInGrid = 0;

    /***一个分屏时,是否全屏播放***/
    public static boolean isGridOneFullScreenPlay = false;

    /***分屏分页***/
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;

    /***切换通道处理handler***/
    private Handler changeChannelHandler;

    /***耳机插拔广播对象***/
    private HeadsetReceiver headsetReceiver;

    private DragDropGridAdapter mAdapter;

    private MediaPlayer mp = null;

    /**
     * 7200 seconds, which is two hours.
     */
    private long TwoHourValue = 7200;

    @ViewById
    PTZControlView ptz_control_view;
    @ViewById
    PTZControlView ptz_control_view_land;

    /***时间轴***/
    @ViewById
    RulerView apb_RulerView;

    RealPlayChannelInfoBean realPlayChannelInfoBean = new RealPlayChannelInfoBean();

    /***图像参数配置数值显示***/
    @ViewById
    TextView vic_tv_image_param_value;
    @ViewById
    TextView vic_tv_image_param_value_land;

    /***图像参数配置滑动条***/
    @ViewById
    SeekBar vic_sb_seek_bar;
    @ViewById
    SeekBar vic_sb_seek_bar_land;

    @ViewById(R.id.arp_rl_layout)
    WithVitualNavRelativeLayout arp_rl_layout;
    private boolean unableImageConfigDialogShow = false;

    /***图像参数配置对象***/
    private ImageEnhanceBean imageEnhanceModifyBean;

    @ViewById
    ImageView vsdl_iv_sixscreen;
    @ViewById
    ImageView vsdl_iv_twelvescreen;
    @ViewById
    RelativeLayout vsdp_rl_6;
    @ViewById
    RelativeLayout vsdp_rl_12;

    /***时间轴是否正在拖动标志位***/
    public boolean isRuleViewDraging = false;

    /***录像文件列表***/
    private List<PlayBackFileBean> playBackFileList;

    private Handler _Handler;

    /***页数***/
    public int pageSize;

    /***第一次进入界面***/
    private static boolean firstOnResume = true;

    private boolean cruiseSwitchStatus = false;

    private boolean cruiseTimeAllDayStatus = false;

    private boolean cruiseTimeCustomizeStatus = false;

    private String beginTime = "00:00:00";

    private String endTime = "23:59:59";

    /**
     * 2 * 60 = 120.
     */
    private long stayTime = 2 * 60;

    private boolean isFailedToUsed = false;

    private String MENU_YUNTAI = "menu_yuntai";

    private String MENU_PRESET = "menu_preset";

    private String MENU_CRUISE = "menu_cruise";

    /***当前播放时间(秒)***/
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;

    /***时间轴刷新间隔(毫秒)***/
    private long mUpdateFreqMills = 1000;

    private final String formatstr = "yyyy-MM-dd HH:mm:ss";

    Handler mHandler = new Handler(Looper.getMainLooper());
    Handler mhandler = new Handler(Looper.getMainLooper());

    /***收起工具栏***/
    Runnable showBottomToolRunnable = new Runnable() {
        @Override
        public void run() {
            closeToolBar(true);
        }
    };

    private boolean isNeedPageTip = false;

    int mItemNumInOnePager = 6;

    private Handler mBackHandler = new Handler(Looper.getMainLooper());
    private Handler mScreenHandler = new Handler(Looper.getMainLooper());
    private Handler mCrossHandler = new Handler(Looper.getMainLooper());

    /***当前配置的图像参数项***/
    private int imageConfigItemMode = 1;

    /***耳机插拔广播接收***/
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                // The shared AudioManager is created lazily here when MainActivity has not set it.
                if (MainActivity.mAudioManager == null) {
                    MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                }
                // The audio mode is set on every plug event. The speakerphone is turned on only
                // when the state is 0 (unplugged), and a missing extra also counts as unplugged.
                MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // 拔出耳机时使用扬声器
                MainActivity.mAudioManager.setSpeakerphoneOn(state == 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.s("点击开始实况");
        LogUtil.i(true,"app speed test, live open");

        // These fields are static and outlive any single activity instance, so each launch resets
        // them. Otherwise state from the previous session would carry over.
        isGridOneFullScreenPlay = false;
        CustomApplication.realPlayActivityFinished = false;
        isImageConfigMode = false;
        unableImageConfigDialogShow = false;

        // 默认配置亮度
        imageConfigItemMode = 1;

        //默认显示
        isYunTaiUnShow = true;
        isPTZUnShow = true;
        isPresetUnShow = true;
        isPresetEditUnShow = true;
        isCruiseUnShow = true;

        //第一次进入界面
        firstOnResume = true;

        playBackFileList = new ArrayList<>();

        // 当前分屏模式
        mGridSize = getIntent().getIntExtra("mGridSize", 1);
        mFocusIndex = 0;

        //当前分屏中选中通道
        mFocusIdInGrid = getIntent().getIntExtra("mIdInGrid", 0);
        mLastFocusIdInGrid = mFocusIdInGrid;

        isSupportSixAndTwelve = SharedXmlUtil.getInstance(this).read("isSupportSixAndTwelve", false);
        setColAndRowByGridSize(mGridSize);

        // Channel switching is posted to this background thread so it does not block the main
        // thread.
        HandlerThread thread = new HandlerThread("ChangeChannel");
        thread.start();
        //切换通道处理handler
        changeChannelHandler = new Handler(thread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);

        // 创建监听
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }
        registerReceiver(headsetReceiver, filter);
    }

    @AfterViews
    void main() {
        // 监听虚拟按键改变的回调监听
        arp_rl_layout.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeWidth(final int width) {
                RealPlayActivity.mScreenWidth = width;
                onScreenChanged();
            }

            @Override
            public void onLayoutKeyChangeHeight(final int height) {
                RealPlayActivity.mScreenHeight = height;
                onScreenChanged();
            }

            @Override
            public void onPortLandChange(int portLand, int relayoutValue) {
                // On a rotation both dimensions arrive together, so both are stored before the
                // layout is recomputed.
                RealPlayActivity.mScreenWidth = portLand;
                RealPlayActivity.mScreenHeight = relayoutValue;
                onScreenChanged();
            }
        });

        apb_RulerView.setIsSychro(false);
        apb_RulerView.setRulerViewListener(this);
        apb_RulerView.setRealPlayView(true);

        setImageConfigSeekBarListener();

        ptz_control_view.setEnableDistance(200);
        ptz_control_view.setIsFromFingerWithClick(true);
        ptz_control_view.setPtzControlViewListener(this);

        ptz_control_view_land.setEnableDistance(200);
        ptz_control_view_land.setIsFromFingerWithClick(true);
        ptz_control_view_land.setPtzControlViewListener(this);

        // mCurrentPlayTime is in seconds, and the date formatter takes milliseconds, hence the *
        // 1000.
        String str = DateUtil.getStringByFormat(mCurrentPlayTime * 1000, formatstr);

        apb_RulerView.setCurrentTime(str);
        _Handler = new Handler(Looper.getMainLooper());

        mScreenWidth = ScreenUtil.getScreenWidth(RealPlayActivity.this);
        mScreenHeight = ScreenUtil.getScreenHeight(RealPlayActivity.this);

        // 不支持6分屏和12分屏时隐藏对应入口
        if (!isSupportSixAndTwelve) {
            vsdl_iv_sixscreen.setVisibility(View.GONE);
            vsdl_iv_twelvescreen.setVisibility(View.GONE);
            vsdp_rl_6.setVisibility(View.GONE);
            vsdp_rl_12.setVisibility(View.GONE);
        }

        if (RealPlayChannelManager.getInstance().getmListChannelInfoBean().isEmpty()) {
            ToastUtil.longShow(RealPlayActivity.this, R.string.living_no_camera);
        }

        initPageView(mColumns, mRowNum);
        if (!isGridOneFullScreenPlay) {
            // Orientation is inferred from the stored screen size: wider than tall selects the
            // landscape layout.
            if (RealPlayActivity.mScreenWidth > RealPlayActivity.mScreenHeight) {
                initLandUI();
            } else {
                initPortUI();
            }
        } else {
            initPortFullScreenUI();
        }

        refreshToolBar(getFocusView());

        // 对讲进行中时使用通话音量
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    private void initPageView(int mColumns, int mRowNum) {
        // Logged-out devices are logged in first, then the grid is sized, and only then are the
        // play views set up and playback started.
        loginDevice();

        // 当前模式下，已设置的总通道数
        int mChannelCount = RealPlayChannelManager.getInstance().getPlayChannelNum();

        setItemNum(mColumns, mRowNum);
        setVideotRate(); // Set video rate by net

        boolean isConnect = NetworkUtil.isConnect(this);
        int activeNetworkType = NetworkUtil.getActiveNetworkType(this);
        if (isConnect && activeNetworkType != ConnectivityManager.TYPE_WIFI) {
            // The cellular data warning appears once per application run, guarded by the
            // CustomApplication flag. It appears only when connected over a non-Wi-Fi network.
            if (!CustomApplication.isAskMobileTraffic) {
                CustomApplication.isAskMobileTraffic = true;
                ToastUtil.longShow(RealPlayActivity.this, R.string.toast_using_cellular_network);
            }
        } // 提醒用户使用移动网络

        // 页数
        pageSize = PageUtil.getPageNum(mChannelCount, mColumns * mRowNum);

        setUpPlayViews(RealPlayChannelManager.getInstance().getmListChannelInfoBean());
        startRealPlay();
        refreshToolBar(getFocusView());
    }

    /***图像参数配置seek对象处理***/
    private void setImageConfigSeekBarListener() {
        vic_sb_seek_bar.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes the touch, so the bar cannot be dragged while offline or
            // while the focused stream is still loading. Returning false lets the SeekBar handle
            // the touch normally.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断网络连接是否正常
                boolean mIsConnect = NetworkUtil.isConnect(mContext);
                if (!mIsConnect) {
                    ToastUtil.longShow(RealPlayActivity.this.mContext, R.string.network_disconnect);
                    return true;
                }
                PlayView focusView = getFocusView();
                if (focusView != null && focusView.getmPlayContainView() != null) {
                    View mLoaddingView = focusView
                            .getmPlayContainView()._LoaddingView;
                    if (mLoaddingView.getVisibility() == View.VISIBLE) {
                        showUnableToConfigImageDialog();
                        return true;
                    }
                }
                return false;
            }

        });

        vic_sb_seek_bar_land.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断网络连接是否正常
                boolean mIsConnect = NetworkUtil.isConnect(mContext);
                if (!mIsConnect) {
                    ToastUtil.longShow(RealPlayActivity.this.mContext, R.string.network_disconnect);
                    return true;
                }
                PlayView focusView = getFocusView();
                if (focusView != null && focusView.getmPlayContainView() != null) {
                    View mLoaddingView = focusView
                            .getmPlayContainView()._LoaddingView;
                    if (mLoaddingView.getVisibility() == View.VISIBLE) {
                        showUnableToConfigImageDialog();
                        return true;
                    }
                }
                return false;
            }

        });

        vic_sb_seek_bar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PlayView mFocusView = getFocusView();
                        // Nothing is sent unless the focused view is live and still has a channel
                        // with a device. In that case the dialog is not shown either.
                        if (mFocusView == null || mFocusView.isDelete() || mFocusView.mPlayer == null) {
                            return;
                        }

                        ChannelInfoBean mChannelInfo = mFocusView.getmChannelInfoBean();
                        if (mChannelInfo == null) {
                            return;
                        }

                        DeviceInfoBean mDeviceInfo = mChannelInfo.getDeviceInfoBean();
                        if (mDeviceInfo == null) {
                            return;
                        }

                        // The progress dialog dismisses itself after IMAGE_PARAM_CONFIG (15000
                        // ms). It is shown before the request is sent.
                        DialogUtil.showVoiceTalkProgressDialogAutoDismiss(mContext, IMAGE_PARAM_CONFIG, new Handler(), null);

                        ImageConfigUtil.getInstance().setImageConfigInfoEx(mDeviceInfo, mChannelInfo, imageEnhanceModifyBean);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        setValueSeekBarChanged(progress);
                    }

                });

        vic_sb_seek_bar_land
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PlayView mFocusView = getFocusView();
                        if (mFocusView == null) {
                            return;
                        }

                        if (mFocusView.isDelete()) {
                            return;
                        }

                        if (mFocusView.mPlayer == null) {
                            return;
                        }

                        ChannelInfoBean mChannelInfo = mFocusView.getmChannelInfoBean();
                        if (mChannelInfo == null) {
                            return;
                        }

                        DeviceInfoBean mDeviceInfo = mChannelInfo.getDeviceInfoBean();
                        if (mDeviceInfo == null) {
                            return;
                        }

                        DialogUtil.showVoiceTalkProgressDialogAutoDismiss(
                                mContext, IMAGE_PARAM_CONFIG, new Handler(), null);

                        ImageConfigUtil.getInstance().setImageConfigInfoEx(mDeviceInfo, mChannelInfo, imageEnhanceModifyBean);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        setValueSeekBarChanged(progress);
                    }
                });
    }

    /***图像参数配置滑动条变化处理函数***/
    void setValueSeekBarChanged(int progress) {
        vic_tv_image_param_value.setText("" + progress);
        vic_tv_image_param_value_land.setText("" + progress);

        // Modes 1 to 6 select the image parameter the slider edits. Any other mode only updates
        // the displayed value and leaves the bean unchanged.
        switch (imageConfigItemMode) {
            case 1:
                imageEnhanceModifyBean.setBrightness(progress);
                break;
            case 2:
                imageEnhanceModifyBean.setSaturation(progress);
                break;
            case 3:
                imageEnhanceModifyBean.setContrast(progress);
                break;
            case 4:
                imageEnhanceModifyBean.setSharpness(progress);
                break;
            case 5:
                imageEnhanceModifyBean.setUdw2DNoiseReduce(progress);
                break;
            case 6:
                imageEnhanceModifyBean.setUdw3DNoiseReduce(progress);
                break;
            default:
        }
        // Both bars are set so the portrait and landscape controls stay in step. Setting the other
        // bar fires its onProgressChanged and calls back into this method with the same value. The
        // loop ends because SeekBar ignores a progress equal to its current one.
        vic_sb_seek_bar.setProgress(progress);
        vic_sb_seek_bar_land.setProgress(progress);
    }

    /***根据分屏模式设置列数和行数***/
    private void setColAndRowByGridSize(int gridSize) {
        // Only 1, 2, 3, 4, 6 and 12 are handled. Any other value leaves mColumns and mRowNum at
        // their previous static values, while mGridSize keeps whatever the caller already
        // assigned.
        switch (gridSize) {
            case 1:
                mGridSize = 1;
                mColumns = 1;
                mRowNum = 1;
                break;

            case 2:
                mGridSize = 2;
                mColumns = 2;
                mRowNum = 2;
                break;

            case 3:
                mGridSize = 3;
                mColumns = 3;
                mRowNum = 3;
                break;

            case 4:
                mGridSize = 4;
                mColumns = 4;
                mRowNum = 4;
                break;

            case 6:
                mGridSize = 6;
                mColumns = 2;
                mRowNum = 3;
                break;

            case 12:
                mGridSize = 12;
                mColumns = 3;
                mRowNum = 4;
                break;
        }
    }

    /***设备登录***/
    private void loginDevice() {
        DeviceListManager.getInstance().loginDevicesList(RealPlayChannelManager.getInstance().getAllPlayLogoutDevice(), true, true);
    }

    /***更改分屏设置***/
    private void switchToGridsByMode(int gridSize, int mColumn) {
        //如果当前分屏已经选中，直接返回
        int mLastGridSize = mAdapter.getmScreenMode();
        // Square layouts are keyed by their side length, so a 2x2 grid is mode 2. The 2x3 and 3x4
        // layouts are keyed by cell count, 6 and 12. This matches setColAndRowByGridSize, and both
        // keys must change together.
        if (gridSize == mColumn) {
            if (mLastGridSize == gridSize) {
                return;
            }
        } else {
            // Non-square layouts are compared by cell count, for example 2 * 3 = 6. The method
            // returns early when that layout is already shown.
            if (mLastGridSize == gridSize * mColumn) {
                return;
            }
        }

        int clickIdInGrid = RealPlayActivity.mFocusIdInGrid;
        // This is the total cell count of the new layout, used to find which page will hold the
        // focused channel.
        int newSize = gridSize * mColumn;
        int newPageIndex = PageUtil.getCurrentPageById(clickIdInGrid, newSize);
        // -1 means no page was found for the focused channel, so the current page is kept.
        if (newPageIndex != -1) {
            dragDropPageView.restoreCurrentPage(newPageIndex);
        }
        hideLaggyHint();
        //切换分屏前暂停播放
        pausePlayViews(newSize, mLastGridSize);

        // Rows go in as gridSize and columns as mColumn, matching initPageView's parameter order.
        initPageView(mColumn, gridSize);
    }

    private long lastMaliuStuckTime = 0;

    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    private int DELAY_TO_SHOW_MALIU_STUCK_DIALOG = 3 * 60 * 1000;

    /***码流诊断刷新handler***/
    private Handler mHandlerMaliuStuck = new Handler();

    /***每秒刷新码流诊断并检查是否需要卡顿提示***/
    private Runnable mRunnableMaliuStuck = new Runnable() {
        @Override
        public void run() {
            // Pending callbacks are removed before reposting so only one diagnosis loop is ever
            // queued. It then reschedules itself every 1000 ms.
            if (mHandlerMaliuStuck != null) {
                mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
            }
            updateStreamDiagnosis();
            isShowMaliuStuckTip();
            if (mHandlerMaliuStuck != null) {
                mHandlerMaliuStuck.postDelayed(mRunnableMaliuStuck, 1000);
            }
        }
    };

    /***时间轴播放刷新handler***/
    private Handler mHandlerRuler = new Handler(Looper.getMainLooper());

    /***每个刷新周期更新时间轴，并按周期更新录像文件***/
    private Runnable mRunnableUpdateRuler = new Runnable() {
        @Override
        public void run() {
            // As with the diagnosis loop, callbacks are cleared first so that restarting never
            // stacks a second timer.
            if (mHandlerRuler != null) {
                mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
            }
            updateRulerViewUIPerSecond();
            // The count is checked before it is incremented, so the first tick (count 0) refreshes
            // the record files at once. After that the refresh runs every UpdateVideoFileTime
            // ticks: 300 ticks at 1000 ms each is about five minutes.
            if (0 == mUpdateUICnt % UpdateVideoFileTime) {
                updateAdapterFile();
            }
            mUpdateUICnt++;
            if (mHandlerRuler != null) {
                mHandlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
            }
        }
    };

    /***刷新周期 计数***/
    private long mUpdateUICnt = 0;

    /***录像文件更新周期(刷新次数)***/
    private int UpdateVideoFileTime = 5 * 60;

    private boolean isTipNotification = false;

}
