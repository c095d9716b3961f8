package lanvitia.view.activity;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.custom.RealPlayChannelInfoBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.AsyncPlayManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

/**
 * ClassName: RealPlayActivity<br/>
 * Function: 实时预览界面<br/>
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener,
        SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener,
        PTZControlView.PTZControlViewListener {
    /**
     * Zero-length array used only as a monitor, so one voice talk start runs at a time.
     */
    public static final byte[] voice_talk_lock = new byte[0];// 对讲锁
    private static final byte[] lock = new byte[]{};
    /**
     * Screen mode to restore after single-pane or PTZ view. The default 2 is the four-pane mode.
     */
    public static int mPreMode = 2;
    public static boolean isYunTaiUnShow = true;
    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;

    /**
     * @description 当前窗格模式
     */
    public static int mGridSize = 2;
    /**
     * @description 屏幕的宽度像素。
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    /**
     * @description 初始化窗格时需要的列数值，默认2。
     */
    public static int mColumns = 2;
    /**
     * @description 初始化窗格时需要的行数值，默认3。
     */
    public static int mRowNum = 3;

    /**
     * @description 正在对讲的设备ID
     */
    public static String voiceDevId = null;
    /**
     * @description 窗口状态存储变量
     */
    public static int mFocusIndex = 0;
    public static int mFocusIdInGrid = 0;
    /**
     * True while one pane fills the screen. The toolbar and the stream menu animation then follow
     * the landscape behaviour.
     */
    public static boolean isGridOneFullScreenPlay = false;
    @ViewById
    LinearLayout vml_ll_maliu_land;
    @ViewById
    ImageButton vrs_ib_yuntai;
    @ViewById
    ImageView vsdl_iv_onescreen;
    @ViewById
    ImageView vsdl_iv_fourscreen;
    @ViewById
    ImageView vsdl_iv_sixscreen;
    @ViewById
    ImageView vsdl_iv_ninescreen;
    @ViewById
    ImageView vsdl_iv_twelvescreen;
    @ViewById
    ImageView vsdl_iv_sixteenscreen;
    @ViewById
    LinearLayout vmp_ll_maliu_port;

    @ViewById
    ImageView vsdp_ib_1;
    @ViewById
    ImageView vsdp_ib_4;
    @ViewById
    ImageView vsdp_ib_6;
    @ViewById
    ImageView vsdp_ib_9;
    @ViewById
    ImageView vsdp_ib_12;
    @ViewById
    ImageView vsdp_ib_16;
    /**
     * Receives the channel JSON and grid mode written by saveRealChannels.
     */
    RealPlayChannelInfoBean realPlayChannelInfoBean = new RealPlayChannelInfoBean();
    Handler mhandler;
    Runnable showBottomToolRunnable;
    private DragDropGridAdapter mAdapter;

    private static class InputTalkThread extends Thread {

        @Override
        public void run() {
            PCMUtil.getInstance().recordToByteArr(8000, 2);
        }
    }

    /**
     * Runs off the UI thread and holds voice_talk_lock for the whole attempt, so two talk requests
     * never interleave. Any earlier talk session is closed, both in the grid and in PCMUtil,
     * before the new device is logged in.
     */
    @Background
    void voiceTalk_startInputVoice(ChannelInfoBean channelInfoBean) {
        synchronized (voice_talk_lock) {
            try {
                // Stays -1 when the recorder cannot be used or the login handle is 0, so every
                // such path reaches talkResult as a failure.
                int ret = -1;
                if (mAdapter != null) {
                    mAdapter.closeAllSpeaking();
                }
                PCMUtil.getInstance().closeAllVoiceTalk(); // 关闭其他正在对讲的资源
                closeIntercomDialog(); // 关闭其他正在对讲的UI显示面
                DeviceInfoBean deviceInfoBean = DeviceListManager
                        .getInstance().getDeviceInfoBeanByDeviceID(
                                channelInfoBean.getDeviceID());
                // Set only when the recorder is usable. A failure without it waits one second
                // before the result is shown.
                boolean ifSpeaks = false;
                voiceDevId = channelInfoBean.getDeviceID();
                // A handle of 0 means no login. startInputVoice is then skipped and ret keeps its
                // -1.
                long ulhandle = voiceTalk_login(deviceInfoBean);
                if (PCMUtil.getInstance().isAudioRecorderCanUse()) {
                    ifSpeaks = true;
                    if (ulhandle != 0) {
                        ret = PCMUtil.getInstance().startInputVoice(ulhandle,
                                channelInfoBean.getChannel(),
                                channelInfoBean.getVideoChlDetailInfoBean()
                                        .getSzChlName(), channelInfoBean
                                        .getDeviceID(), deviceInfoBean
                                        .isSupportFastTalk(),
                                channelInfoBean.getRealPlayStream());

                    }
                    if (ret == 0) {
                        openIntercomDialog();
                        MainActivity.isOpenVoiceTalk = true;
                        if (MainActivity.mAudioManager == null) {
                            MainActivity.mAudioManager = (AudioManager) mContext
                                    .getSystemService(AUDIO_SERVICE);
                        } else {
                            MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            if (MainActivity.mAudioManager.isWiredHeadsetOn()) {// 如果连接了耳机
                                MainActivity.mAudioManager.setSpeakerphoneOn(false);
                            } else {// 如果没有连接耳机
                                MainActivity.mAudioManager.setSpeakerphoneOn(true);
                            }
                        }
                        // Started only after startInputVoice returned 0, so recording never runs
                        // without an open talk session.
                        new InputTalkThread().start();
                    }
                }
                if(ret == 0){
                    talkResult(ret);
                    LogUtil.i(true, "EZLive----voiceTalk success");
                }else{
                    if(!ifSpeaks){
                        LogUtil.i(true, "EZLive----voiceTalk fail，audio recorder");
                        Thread.sleep(1000);
                    }
                    talkResult(ret);
                    LogUtil.i(true, "EZLive----voiceTalk fail:"+ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the talk result on the UI thread. The finally block always syncs the intercom icon,
     * refreshes the toolbar and dismisses the progress dialog, even if the body throws.
     */
    @UiThread
    void talkResult(int ret) {
        PlayView v = getFocusView();
        try {
            if (ret == 0) {
                ToastUtil.shortShow(this, R.string.voicetalk_open_success);

                if (v != null && !v.isDelete()) {
                    if (((PlayView) v).getmChannelInfoBean() != null) {
                        ((PlayView) v).getmChannelInfoBean().setVoiceTalking(true);
                    }
                }
                // A width greater than the height is taken as landscape. There, and in one-pane
                // full screen, the toolbar is reopened after the talk attempt.
                if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
                    openToolBar();
                }
            } else {
                ToastUtil.shortShow(this, getString(R.string.voicetalk_open_fail));
                // On failure, releases the SDK3 login that voiceTalk_login may have opened for
                // protocol 0 devices.
                PCMUtil.getInstance().logoutSDK3();
                if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
                    openToolBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (v != null && !v.isDelete()) {
                if (((PlayView) v).getmChannelInfoBean() != null) {
                    ((PlayView) v).getmPlayContainView().setInterComView(
                            ((PlayView) v).getmChannelInfoBean().isVoiceTalking());
                }
            }
            // The focus is read again here rather than reusing v, so the toolbar follows whichever
            // pane has focus once the result arrives.
            refreshToolBar((PlayView) getFocusView());
            DialogUtil.dismissVoiceTalkProgressDialog();
        }
    }


    /**
     * Media protocol 1 reuses the device's existing user ID as the handle. Protocol 0 needs a
     * separate SDK3 login and uses its handler only when sdk3Login returns 0. Any other protocol,
     * or a failed login, yields 0.
     */
    private long voiceTalk_login(DeviceInfoBean deviceInfoBean) {
        long loginHandle = 0;
        if (deviceInfoBean.getMediaProtocol() == 1) {
            loginHandle = deviceInfoBean.getlUserID();
        } else if (deviceInfoBean.getMediaProtocol() == 0) {
            if (PCMUtil.getInstance().sdk3Login(deviceInfoBean) == 0) {
                loginHandle = PCMUtil.mSDK3LoginHandler;
            }
        }
        return loginHandle;
    }

    @Click({R.id.vsdp_rl_yuntai, R.id.vsdl_rl_yuntai})
    void clickYunTai() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!vrs_ib_yuntai.isEnabled()) {
            return;
        }
        // UnShow flags are true when their panel is hidden. Opening PTZ shows the PTZ panel and
        // hides preset and cruise.
        if (isYunTaiUnShow) {
            if (!isPlayVideo()) {
                return;
            }
            // The previous mode is saved only when leaving a multi-pane mode, so switching to one
            // pane never overwrites it with 1.
            if (mAdapter.getmScreenMode() != 1) {
                mPreMode = mAdapter.getmScreenMode();
            }
            isPTZUnShow = false;
            isPresetUnShow = true;
            isCruiseUnShow = true;
            getPTZCapabilities();
            switchToOneGrids();
        } else {
            closeYunTaiUI();
        }
    }

    /**
     * Landscape entry to the same PTZ toggle. Unlike the portrait path, closing it also reopens
     * the toolbar.
     */
    @Click(R.id.vrs_ib_yuntai)
    void clickYunTaiLand() {
        if (isFastDoubleClick()) {
            return;
        }

        if (isYunTaiUnShow) {
            if (!isPlayVideo()) {
                return;
            }
            if (mAdapter.getmScreenMode() != 1) {
                mPreMode = mAdapter.getmScreenMode();
            }

            isPTZUnShow = false;
            isPresetUnShow = true;
            isCruiseUnShow = true;
            getPTZCapabilities();

            switchToOneGrids();
        } else {
            closeYunTaiUI();
            openToolBar();
        }
    }

    /**
     * Holds lock so teardown cannot overlap itself. Every channel gets its stream handle reset to
     * -1 and its stream reset to the device's default before the channels are saved. The saved
     * JSON therefore never carries live handles.
     */
    void deleteBackground() {
        synchronized (lock) {
            stopALLRecord(false); // 停止所有录像
            if (mAdapter != null) {
                mAdapter.closeAllSpeaking();
            }
            hideLaggyHint();
            List<ChannelInfoBean> realChannels = RealPlayChannelManager
                    .getInstance().getmListChannelInfoBean();
            List<PlayHandleBean> mListPlayHandleBean = new ArrayList<>();
            // With no channels, nothing is stopped and cancelTimer is not called, but the channels
            // are still saved and the page is rebuilt.
            if (realChannels != null && realChannels.size() > 0) {
                PlayHandleBean playHandleBean;
                ChannelInfoBean channelInfoBean;
                DeviceInfoBean deviceInfoBean;
                for (int i = 0; i < realChannels.size(); i++) {
                    channelInfoBean = realChannels.get(i);
                    playHandleBean = new PlayHandleBean(
                            channelInfoBean.getKey());
                    playHandleBean.setStreamIndex(channelInfoBean
                            .getRealPlayStream());
                    mListPlayHandleBean.add(playHandleBean);

                    channelInfoBean.setRealPlayUlStreamHandle(-1L);
                    deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                    if (deviceInfoBean != null) {
                        channelInfoBean.setRealPlayStream(deviceInfoBean
                                .getRealPlayStream());
                    }
                }
                cancelTimer();
                // Stopping is asynchronous, so the channel list can be cleared and the page
                // rebuilt while streams are still closing.
                AsyncPlayManager.getInstance().asyncStopRealPlay(
                        mListPlayHandleBean);
            }
            saveRealChannels();
            RealPlayChannelManager.getInstance().clearTempChannelList();
            initPageView(mColumns, mRowNum);
            DialogUtil.dismissProgressDialog();
            // Focus returns to the first pane because the grid has just been rebuilt.
            mFocusIndex = 0;// 默认前台选择第一窗口
            mFocusIdInGrid = 0;
        }
    }

    /**
     * A null or empty channel list stores null as the channel JSON. The grid mode is always taken
     * from the adapter's current screen mode.
     */
    private void saveRealChannels() {
        try {
            List<ChannelInfoBean> list = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
            String str = null;
            if (list != null && list.size() > 0) {
                Gson gson = new Gson();
                str = gson.toJson(list);

            }
            mGridSize = mAdapter.getmScreenMode();
            realPlayChannelInfoBean.setChannelGson(str);
            realPlayChannelInfoBean.setGrideSize(mGridSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.vgr_iv_sdk_config)
    void clickPortConfigure() {
        if (isFastDoubleClick()) {
            return;
        }
        PlayView v = getFocusView();
        PlayManager.getInstance().configDevice(RealPlayActivity.this, v);
    }

    @Click({R.id.vsdp_ll_sixteenscreen, R.id.vsdl_ll_sixteenscreen})
    void clickSixteenScreen() {
        if (isFastDoubleClick()) {
            return;
        }
        switchToSixTeenGrids();
        openToolBar();
        // removeCallbacks comes first so repeated taps leave a single pending run, 5 seconds after
        // the last tap.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_twelvescreen, R.id.vsdp_ll_twelvescreen})
    void clickTwelveScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToTwelveGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }

    }

    @Click({R.id.vsdl_ll_ninescreen, R.id.vsdp_ll_ninescreen})
    void clickNineScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToNineGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_sixscreen, R.id.vsdp_ll_sixscreen})
    void clickSixScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToSixGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_fourscreen, R.id.vsdp_ll_fourscreen})
    void clickFourScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToFourGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }

    }

    @Click({R.id.vsdl_ll_onescreen, R.id.vsdp_ll_onescreen})
    void clickOneScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        // Only the one-pane button records the mode to return to, because the other layouts are
        // chosen directly.
        if (mAdapter.getmScreenMode() != 1) {
            mPreMode = mAdapter.getmScreenMode();
        }
        switchToOneGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);
        }
    }

    /**
     * Screen mode values map to buttons as 1→one, 2→four, 3→nine, 4→sixteen, 6→six and 12→twelve
     * panes. Any other value leaves every selection unchanged.
     */
    private void refreshSliceScreenUI() {
        switch (mAdapter.getmScreenMode()) {
            case 1:
                vsdl_iv_onescreen.setSelected(true);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);

                vsdp_ib_1.setSelected(true);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 2:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(true);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(true);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 3:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(true);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(true);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 4:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(true);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(true);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 6:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(true);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(true);
                vsdp_ib_12.setSelected(false);
                break;
            case 12:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(true);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(true);
                break;
        }
    }


    /**
     * @description 横屏：高清
     */
    @Click(R.id.vml_tv_intelligence_hd)
    void landClickHD() {
        if (isFastDoubleClick()) {
            return;
        }

        // Stream 1 is high definition, 2 standard and 3 smooth, matching the handlers below.
        setStream(1);
        if (vml_ll_maliu_land != null) {
            // The menu is hidden and animated only if visible, so a hidden menu never plays the
            // exit animation. Full-screen one-pane play slides it out to the right, otherwise to
            // the left.
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 横屏：标清
     */
    @Click(R.id.vml_tv_intelligence_sd)
    void landClickSD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(2);
        if (vml_ll_maliu_land != null) {
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 横屏：流畅
     */
    @Click(R.id.vml_tv_intelligence_clear)
    void landClickSmooth() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(3);
        if (vml_ll_maliu_land != null) {
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 竖屏：高清
     */
    @Click(R.id.vmp_tv_intelligence_hd)
    void portClickHD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(1);
        if (vmp_ll_maliu_port != null) {
            if (vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                // Portrait stream menu always slides down on exit.
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }
        }
        openToolBar();
    }

    /**
     * @description 竖屏：标清
     */
    @Click(R.id.vmp_tv_intelligence_sd)
    void portClickSD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(2);
        if (vmp_ll_maliu_port != null) {
            if (vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }
        }
        openToolBar();
    }

}
