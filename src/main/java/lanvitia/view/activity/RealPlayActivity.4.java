package lanvitia.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayLoadingView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    // 播放格子相对屏幕的宽高比例
    static float VIDEO_WIDTH_RATE = 1.0f;
    protected float VIDEO_HEIGHT_RATE = 1.0f;
    // 云台界面是否未显示
    public static boolean isYunTaiUnShow = true;
    // 屏幕的大小
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    // 播放格子的数目，有多少列、多少行
    public static int mColumns = 2;
    public static int mRowNum = 3;
    // 圖像配置模式
    public static boolean isImageConfigMode = false;
    // 单窗口全屏播放
    public static boolean isGridOneFullScreenPlay = false;
    @ViewById
    RulerView apb_RulerView;
    /** 拖放容器 */
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    /** 拖放GRID适配器 */
    private DragDropGridAdapter mAdapter;
    // 码流选择显示
    @ViewById
    LinearLayout vml_ll_maliu_land;
    @ViewById
    TextView vml_tv_hd;
    @ViewById
    LinearLayout vmp_ll_maliu_port;
    @ViewById
    TextView vmp_tv_hd;
    // 分屏显示 竖屏
    @ViewById
    LinearLayout vsdp_ll_slicescreen_port;
    // 分屏显示 横屏
    @ViewById
    LinearLayout vsdl_ll_slicescreen_land;
    // 当前播放的窗口大小
    int mItemNumInOnePager;
    /**
     * 页面之间的跳转异步处理
     */
    private Handler mBackHandler;
    private Handler mCrossHandler;
    Handler mhandler;
    /**
     * This runnable is rescheduled 5 seconds after each toolbar action.
     */
    Runnable showBottomToolRunnable;
    /**
     * 切换页面窗口时使用的同步锁
     */
    private static final byte[] lock = new byte[0];

    /**
     * @Description: 画面开窗布局
     */
    private void setVideotRate() {

        // Each rate is a window's share of the screen. 0.3333 stands for one third. Counts not
        // listed here leave the previous rates unchanged.
        if (mItemNumInOnePager == 1) {
            VIDEO_WIDTH_RATE = 1f;
            VIDEO_HEIGHT_RATE = 1f;
        } else if (mItemNumInOnePager == 4) {
            VIDEO_WIDTH_RATE = 0.5f;
            VIDEO_HEIGHT_RATE = 0.5f;
        } else if (mItemNumInOnePager == 6) {
            // In landscape, 6 windows form 3 columns by 2 rows, so a window is 1/3 wide and 1/2
            // high. Portrait swaps the two.
            if (mScreenWidth > mScreenHeight) {

                VIDEO_WIDTH_RATE = 0.3333f;
                VIDEO_HEIGHT_RATE = 0.5f;
            } else {
                VIDEO_WIDTH_RATE = 0.5f;
                VIDEO_HEIGHT_RATE = 0.3333f;
            }

        } else if (mItemNumInOnePager == 9) {
            VIDEO_WIDTH_RATE = 0.3333f;
            VIDEO_HEIGHT_RATE = 0.3333f;
        } else if (mItemNumInOnePager == 12) {

            // In landscape, 12 windows form 4 columns by 3 rows. Portrait swaps them to 3 by 4.
            if (mScreenWidth > mScreenHeight) {
                VIDEO_WIDTH_RATE = 0.25f;
                VIDEO_HEIGHT_RATE = 0.3333f;
            } else {
                VIDEO_WIDTH_RATE = 0.3333f;
                VIDEO_HEIGHT_RATE = 0.25f;
            }
        } else if (mItemNumInOnePager == 16) {
            VIDEO_WIDTH_RATE = 0.25f;
            VIDEO_HEIGHT_RATE = 0.25f;
        }
    }

    /**
     * 改变每個page中窗口的狀态
     *
     * @param currentPage
     */
    private void changePlayViewsUI(final int currentPage) {
        // The lock is static, so every instance and both page-change methods share it. A UI
        // refresh and a stream swap for the same windows therefore never interleave.
        synchronized (lock) {
            // Only the views are updated here. Streams are switched in changePlayViewsInPage.
            for (int i = 0; i < mItemNumInOnePager; i++) {
                int index = currentPage * mItemNumInOnePager + i;
                int newPageWindowNo = i + 1;
                PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
                if (playContainView == null) {
                    continue;
                }
                PlayView playView = playContainView.getPlayView();
                if (playView == null) {
                    continue;
                }
                ChannelInfoBean channelInfoBean =
                        RealPlayChannelManager.getInstance().isInInfoBeanList(index);
                if (channelInfoBean != null) {
                    playView.setDelete(false);
                    playContainView.showLoadingView(channelInfoBean);
                    playView.setVisibility(View.VISIBLE);
                    playContainView.setChannelCameraName(
                            channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
                    playContainView.setVideoView(channelInfoBean.isRecording());
                    playContainView.setSpeakView(channelInfoBean.isSpeaking());
                    playContainView.setInterComView(channelInfoBean.isVoiceTalking());
                    playContainView.setCruiseView(channelInfoBean.isCruise());
                    LogUtil.i(true,
                            "app speed test, page change----newPageWindowNo.[" + (newPageWindowNo)
                                    + "] channelName[" + channelInfoBean.getVideoChlDetailInfoBean()
                                    .getSzChlName() + "] channelIndex["
                                    + channelInfoBean.getChannel());

                } else {
                    LogUtil.i(true, "app speed test, page change----newPageWindowNo.[" + (
                            newPageWindowNo) + ", window is empty");
                    playView.setDelete(true);
                    playView.setVisibility(View.GONE);
                    playContainView.changeDefaultStyle();
                    playContainView.setVideoView(false);
                    playContainView.setSpeakView(false);
                    playContainView.setInterComView(false);
                    playContainView.setCruiseView(false);
                }
            }
        }
    }

    /**
     * 改变拖拽后的每个page对应窗口的播放流及状态
     *
     * @param currentPage
     */
    void changePlayViewsInPage(int currentPage) {
        synchronized (lock) {
            for (int i = 0; i < mItemNumInOnePager; i++) {
                // 拖拽后切屏太快，在循环中停止取流后，以下代码不再执行
                if (currentPage != dragDropPageView.currentPage()) {
                    break;
                }
                // The channel slot is global across pages. For example, page 2 with 4 windows per
                // page and i = 1 gives index 2 * 4 + 1 = 9.
                int index = currentPage * mItemNumInOnePager + i;
                PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
                if (playContainView == null) {
                    continue;
                }
                PlayView playView = playContainView.getPlayView();
                if (playView == null) {
                    continue;
                }
                // Recording is stopped before the stream is replaced, so a recording never
                // continues onto a different channel.
                if (playView.getmChannelInfoBean() != null
                        && playView.getmChannelInfoBean().isRecording()) {
                    playView.stopRecordVideo(true, 0);
                }
                ChannelInfoBean channelInfoBean =
                        RealPlayChannelManager.getInstance().isInInfoBeanList(index);
                if (channelInfoBean != null) {
                    playView.stopOldAndStartNewStream(channelInfoBean, mRowNum, mColumns);
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_STREAMING,
                            true);
                    if (playView.getScale() != 1.0f) {
                        playView.resetScale();
                    }
                    // The ruler keeps milliseconds and the search takes seconds, so each bound is
                    // divided by 1000.
                    searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000L,
                            apb_RulerView.mLeftMiSeconds / 1000L, apb_RulerView.mRightMiSeconds / 1000L,
                            true);
                } else {
                    playView.onStopView();
                    playView.setDelete(true);
                    // An empty window is stopped, marked deleted and given a blank bean rather
                    // than null, so later focus checks read an empty channel.
                    playView.setChannelInfoBean(new ChannelInfoBean());
                }
            }
            // 竖屏模式下刷新事件列表
            if (mScreenWidth < mScreenHeight && (!isGridOneFullScreenPlay)){
                initEventData();
            }
            refreshToolBar(getFocusView());
        }
    }

    /**
     * The orientation decides which value becomes the column count. Landscape keeps columns >=
     * rows and portrait keeps columns <= rows. For example, (2, 3) in landscape gives 3 columns
     * and 2 rows, so 6 windows. Equal values give the same result either way.
     */
    public void setItemNum(int column, int row) {
        if (mScreenWidth > mScreenHeight) {
            // 横屏时列数取较大值，竖屏时列数取较小值
            if (column > row) {
                mColumns = column;
                mRowNum = row;
                LogUtil.i(true, "h05018_kLog_error: 横屏，列大于行， 列 ：" + mColumns + "   行：" + mRowNum);
            } else {
                mColumns = row;
                mRowNum = column;
                LogUtil.i(true, "h05018_kLog_error: 横屏，列小于行，翻转后， 列 ：" + mColumns + "   行：" + mRowNum);
            }
        } else {

            if (column < row) {
                mColumns = column;
                mRowNum = row;
                LogUtil.i(true, "h05018_kLog_error: 竖屏，列小于行， 列 ：" + mColumns + "   行：" + mRowNum);
            } else {
                mColumns = row;
                mRowNum = column;
                LogUtil.i(true, "h05018_kLog_error: 竖屏，列大于行，翻转后， 列 ：" + mColumns + "   行：" + mRowNum);
            }
        }
        mItemNumInOnePager = mColumns * mRowNum;
    }

    /**
     * 全屏(横) 或者 图像页面跳回
     */
    @Click(R.id.vml_ll_slicescreen)
    void clickRotate() {

        if (isFastDoubleClick())
            return;
        // The full-screen flag must be set before setPageView and onScreenChanged, because both
        // read it.
        isGridOneFullScreenPlay = true;
        setPageView();
        // Pending callbacks are dropped here, including the 5-second return to sensor rotation
        // posted by clickBack. Without this, that callback could undo the forced portrait.
        mCrossHandler.removeCallbacksAndMessages(null);
        mBackHandler.removeCallbacksAndMessages(null);
        // 横屏时，点击右下角全屏按钮竖屏后，保持全屏竖屏至返回
        ScreenUtil.setPortrait(RealPlayActivity.this);
        onScreenChanged();
    }

    /**
     * 返回按钮
     */
    @Click(R.id.apb_iv_back)
    void clickBack() {
        if (isFastDoubleClick())
            return;
        // Back has three outcomes. Single-window full screen returns to the grid and restores the
        // rotation setting. Landscape forces portrait. Portrait closes the activity.
        if (isGridOneFullScreenPlay) {
            isGridOneFullScreenPlay = false;
            setPageView();
            ScreenUtil.setScreenRotationSwitch(RealPlayActivity.this, mScreenWidth, mScreenHeight);
            onScreenChanged();
        } else {
            //横屏下点击返回，竖屏返回
            if (mScreenWidth > mScreenHeight) {
                ScreenUtil.setPortrait(RealPlayActivity.this);

                if (mBackHandler != null) {
                    //竖屏5秒后转为自动模式
                    mBackHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sensor rotation is only restored when the rotation switch reports 1.
                            // Otherwise the screen stays in portrait.
                            if (1 == ScreenUtil.setScreenRotationSwitchStatus(RealPlayActivity.this)) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, 5000);
                }
            } else {

                finish();
            }
        }
    }

    /**
     * 暂停按钮
     */
    @Click({R.id.vmpl_ll_btn_pause, R.id.vtpl_btn_pause, R.id.vtp_iv_btn_pause})
    void clickPause() {
        if (isFastDoubleClick())
            return;
        final PlayView focusPlayView = getFocusView();
        // Pausing needs a live, non-deleted focus window with real-play permission. The toolbar is
        // refreshed either way.
        if (focusPlayView != null && !focusPlayView.isDelete() && RealPlayChannelManager.getInstance()
                .playViewHasRealPlayPermission(focusPlayView)) {
            focusPlayView.getmChannelInfoBean().setRealplayPause(
                    !focusPlayView.getmChannelInfoBean().isRealplayPause());
            if (focusPlayView.getmChannelInfoBean().isRealplayPause()) {
                focusPlayView.getmPlayContainView().showPauseView();
            } else {
                // Resuming goes through the loading view's reload, which restarts the stream
                // display.
                focusPlayView.getmPlayContainView()._LoaddingView.clickReloadView();
            }
            // An open PTZ panel is closed when the pause state changes.
            if (!isYunTaiUnShow) {
                closeYunTaiUI();
            }
        }
        refreshToolBar(getFocusView());
        if (mhandler != null) {
            // The pending hide is removed before posting again, so the 5-second toolbar timer
            // restarts from the latest click instead of stacking.
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    /**
     * 开启或关闭声音
     */
    @Click({R.id.vmpl_ll_btn_volue, R.id.vtpl_btn_volue, R.id.vtp_iv_btn_volue})
    void clickVolue() {
        if (isFastDoubleClick())
            return;

        if (getFocusView() != null && getFocusView().getmChannelInfoBean().isSpeaking()) {
            stopAudio(getFocusView());
        } else {
            // The dialog is asynchronous. The refresh below runs before the user answers, so the
            // callback refreshes the toolbar again after audio opens.
            if (PCMUtil.mVoiceComHandle != -1) {
                // 是否提示语音对讲对其它通道的语音广播
                if (CustomApplication.isAskSpeakingLive) {
                    DialogUtil.showAskDialogWithCheckBox(RealPlayActivity.this, R.string.dialog_title_notify,
                            R.string.voicetalk_waring_audio_voice, R.string.sure, R.string.confirm_delete_no,
                            new DialogUtil.OnCheckBoxDialogListener() {
                                @Override
                                public void onClickDialogBtn(int which) {
                                    if (which == 1) {
                                        openAudio(getFocusView());
                                        refreshToolBar(getFocusView());
                                    }
                                }

                                @Override
                                public void onCheckChange(boolean checked) {
                                    // Ticking the box turns this prompt off for later clicks.
                                    CustomApplication.isAskSpeakingLive = !checked;
                                }
                            }, false);
                } else {
                    openAudio(getFocusView());
                    refreshToolBar(getFocusView());
                }
            } else {
                openAudio(getFocusView());
            }
        }
        refreshToolBar(getFocusView());
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    private void openAudio(PlayView focusView) {
        ChannelInfoBean _chInfoBean = focusView.getmChannelInfoBean();
        if (_chInfoBean == null) {
            ToastUtil.longShow(this, R.string.no_channel);
            return;
        }
        // A handle of -1 means the channel has no live stream to take audio from.
        if (_chInfoBean.getRealPlayUlStreamHandle() == -1) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }

        // A visible loading view means the stream has not started rendering yet.
        if (focusView.getmPlayContainView() != null && focusView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }
        // Speaking is closed on every window first, so only one window plays audio at a time.
        if (mAdapter != null) {
            mAdapter.closeAllSpeaking();
        }
        // 关闭其他的语音广播
        closeAllVoiceTalkBG();
        focusView.playAudio();
    }

    /**
     * @Description: 关闭声音
     */
    private void stopAudio(PlayView playView) {
        playView.stopPlayAudio();
    }

    /**
     * Runs off the UI thread. Any exception is printed and swallowed, so a failure here never
     * stops openAudio from playing.
     */
    @Background
    void closeAllVoiceTalkBG() {
        try {
            PCMUtil.getInstance().closeAllVoiceTalk();
            // This call is @UiThread, so the dialog change is posted back to the main thread.
            closeIntercomDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void closeIntercomDialog() {
        closeIntercomPopDialog();
    }

    @UiThread
    public void openIntercomDialog() {
        openIntercomPopDialog();
    }

    /**
     * 分屏显示 横屏
     */
    @Click(R.id.pnl_rl_slicescreen)
    void clickSliceScreenLand() {
        if (isFastDoubleClick())
            return;
        // The split-screen panel only opens when the PTZ panel is hidden and image configuration
        // mode is off.
        if (isYunTaiUnShow && !isImageConfigMode) {
            closeToolBar(false);
            showSliceScreenViewLand();
            if (mhandler != null) {
                mhandler.removeCallbacks(showBottomToolRunnable);
                mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
            }
        }
    }

    private void showSliceScreenViewLand() {
        // The slide-in animation only runs when the panel goes from GONE to visible. The content
        // is refreshed on every click.
        if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.GONE) {
            vsdl_ll_slicescreen_land.setVisibility(View.VISIBLE);
            vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
        }
        refreshSliceScreenUI();
    }

    /**
     * 分屏显示 竖屏
     */
    @Click(R.id.pnp_rl_slicescreen)
    void clickSliceScreenPort() {
        if (isFastDoubleClick())
            return;
        if (isYunTaiUnShow && !isImageConfigMode) {
            closeToolBar(false);
            showSliceScreenViewPort();
            if (mhandler != null) {
                mhandler.removeCallbacks(showBottomToolRunnable);
                mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
            }

        }
    }

    private void showSliceScreenViewPort() {
        if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.GONE) {
            vsdp_ll_slicescreen_port.setVisibility(View.VISIBLE);
            vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_in));
        }
        refreshSliceScreenUI();
    }

    /**
     * 码流选择 横屏
     */
    @Click({R.id.vml_ll_maliu, R.id.vmpl_ll_slicescreennew})
    void clickMaliuLand() {

        if (isFastDoubleClick())
            return;
        closeToolBar(false);
        refreshMaliuUI();
        if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.GONE) {
            // HD stream selection is disabled for demo devices.
            if (getFocusView() != null
                    && getFocusView().getmChannelInfoBean() != null
                    && getFocusView().getmChannelInfoBean().isDemoDevice()) {

                vml_tv_hd.setEnabled(false);
            } else {

                vml_tv_hd.setEnabled(true);
            }
            vml_ll_maliu_land.setVisibility(View.VISIBLE);
            // The panel slides in from the right in single-window full screen and from the left
            // otherwise.
            if (isGridOneFullScreenPlay) {
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
            } else {
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
            }
        }
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    /**
     * 码流选择 竖屏
     */
    @Click({R.id.vmp_ll_maliu, R.id.vmpp_ll_slicescreen})
    void clickMaliuPort() {

        if (isFastDoubleClick())
            return;
        closeToolBar(false);
        refreshMaliuUI();
        if (vmp_ll_maliu_port != null
                && vmp_ll_maliu_port.getVisibility() == View.GONE) {
            if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().isDemoDevice()) {

                vmp_tv_hd.setEnabled(false);
            } else {

                vmp_tv_hd.setEnabled(true);
            }
            vmp_ll_maliu_port.setVisibility(View.VISIBLE);
            vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_in));
        }
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

}
