package lanvitia.view.activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.PlayManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    protected float VIDEO_HEIGHT_RATE = 1.0f;
    static float VIDEO_WIDTH_RATE = 1.0f;
    //禁止云台功能操作的标志符
    public static boolean isYunTaiUnShow = true;
    /**
     * 这是云台变焦的标志符
     */
    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;

    /**
     * These static fields are shared by all instances and stay 0 until set.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    /**
     * 这个变量是用来，通过设置播放视图的行数和列数来设置功能View的显示
     */
    public static int mColumns = 2;
    public static int mRowNum = 3;

    public static boolean isImageConfigMode = false;
    int mItemNumInOnePager;
    public static int mFocusIdInGrid = 0;

    /**
     *    标题布局文件中的View
     */
    @ViewById(R.id.arp_in_firstBar)
    LinearLayout arp_in_firstBar;
    @ViewById(R.id.arp_in_secondBar)
    LinearLayout arp_in_secondBar;
    @ViewById(R.id.arp_land_firstbar)
    FrameLayout arp_land_firstbar;
    @ViewById(R.id.arp_land_secondbar)
    FrameLayout arp_land_secondbar;
    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    @ViewById(R.id.arp_rl_content)
    RelativeLayout playContainView;

    /**
     * 竖屏时分屏窗口
     * **/
    @ViewById(R.id.vsdp_ll_slicescreen_port)
    LinearLayout vsdp_ll_slicescreen_port;
    /**
     * 九宫格窗口
     * **/
    @ViewById(R.id.vml_ll_maliu_land)
    LinearLayout vml_ll_maliu_land;
    @ViewById(R.id.arp_rl_port)
    RelativeLayout arp_rl_port;
    /**
     * 横屏时分屏窗口
     * **/
    @ViewById(R.id.vsdl_ll_slicescreen_land)
    LinearLayout vsdl_ll_slicescreen_land;
    /**
     * 九宫格窗口
     * **/
    @ViewById(R.id.vmp_ll_maliu_port)
    LinearLayout vmp_ll_maliu_port;


    @ViewById
    FrameLayout arp_fl_rulerview_time_land;

    @ViewById
    TextView arp_tv_rulerview_time_land;

    @ViewById
    TextView arp_iv_calendar_time;


    /**
     * 横屏云台控制按钮
     */
    @ViewById
    ImageButton vrls_iv_yuntai;
    /**
     * 横屏和竖屏------暂停按钮
     */
    @ViewById
    ImageButton vrls_ib_pause_port_full;

    /**
     * 横屏和竖屏------分窗按钮
     */
    @ViewById
    TextView vrls_ib_maliu_port_full;

    @ViewById
    RelativeLayout vpb_playback_button;

    /**
     * 录像回放相关
     **/
    @ViewById
    RelativeLayout vrb_playback_list;
    @ViewById
    RelativeLayout textView_more;
    @ViewById
    View bottom_event_view;
    @ViewById
    RulerView apb_RulerView;
    // 上下滑动录像view
    @ViewById
    View view_tap;
    private BottomSheetBehavior behavior;

    @ViewById
    RecyclerView recyclerView_eventList;

    @Click(2131298694)
    void portClickSmooth() {
        // 切换到平滑码流
        if (isFastDoubleClick()) {
            return;
        }
        setStream(3);

        // The panel is hidden and animated only if it is currently visible, so the out animation
        // never plays on a hidden panel.
        if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
            vmp_ll_maliu_port.setVisibility(View.GONE);
            Animation animationIn = AnimationUtils.loadAnimation(this,
                    R.anim.pop_down_out);
            vmp_ll_maliu_port.startAnimation(animationIn);
        }

        openToolBar();
    }


    //同步回放

    @Click({R.id.arp_vrls_iv_synchroplayback_land, R.id.arpl_iv_synchroplayback_port, R.id.arp_vrls_iv_synchroplayback_port})
    void clickSynchroPlayBack() {
        if (isFastDoubleClick()) {
            return;
        }

        //清除或者重新开始新的加入
        PlayBackChannelManager.getInstance().clearTempChannelList();
        int firstItemId = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        int activeNums = 0;
        for (int i = 0; i < mItemNumInOnePager; i++) {
            // firstItemId is multiplied by the page size, so it acts as a page number. With 4
            // items per page on page 1, the grid ids run 4 to 7, while the adapter below is
            // indexed by the slot i on the page, 0 to 3.
            int curPlayViewId = firstItemId * mItemNumInOnePager + i;
            // Only channels actually added count toward the limit of four, so empty or deleted
            // slots do not use up a place.
            if (activeNums >= 4) {
                break;//最多的回放同步的是四路
            }
            PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
            if (playContainView == null) {
                continue;
            }

            PlayView playView = playContainView.getPlayView();
            if (playView != null && playView.isDelete()) {
                continue;
            }

            ChannelInfoBean channelInfoBean = RealPlayChannelManager.getInstance().isInInfoBeanList(curPlayViewId);

            if (channelInfoBean != null) {
                // Resets the per-channel playback state so each sync session starts with no
                // records, search window or ruler time left from before.
                channelInfoBean.setPlayBackIdInGrid(-1);
                channelInfoBean.setPlayBackSpeed(9);
                channelInfoBean.setRecordBeanList(new ArrayList<>());
                channelInfoBean.setlBeginSearchTime(0L);
                channelInfoBean.setlEndSearchTime(0L);
                if (channelInfoBean.getDeviceInfoBean() != null) {
                    // Playback stream follows the device only when its value is 3; any other value
                    // falls back to 1.
                    if (channelInfoBean.getDeviceInfoBean().getPlayBackStream() == 3) {
                        channelInfoBean.setPlayBackStream(3);
                    } else {
                        channelInfoBean.setPlayBackStream(1);
                    }
                    // Record location is only chosen for DVR type 2; for other types the channel
                    // keeps its existing value.
                    if (channelInfoBean.getDeviceInfoBean().getByDVRType() == 2) {
                        if (channelInfoBean.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                            channelInfoBean.setRecordLocation(1);
                        } else {
                            channelInfoBean.setRecordLocation(2);
                        }
                    }
                }

                channelInfoBean.setPlayBackSpeaking(false);
                channelInfoBean.setPlayBackRecording(false);
                channelInfoBean.setRulerViewUpdateTime(0);
                // Five event type flags, all enabled, so every event type is shown at first.
                channelInfoBean.setPlaybackEventType(new boolean[]{true, true, true, true, true});
                activeNums++;
                PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
            }

        }
        // These extra keys and values are read by PlaybackControlActivity and must match what it
        // expects.
        Intent intent = new Intent();
        intent.putExtra("gridIndex", 2);
        intent.putExtra("fromWhichActivity", "PLAYLIVE");
        intent.putExtra("isSinglePlayBackView", false);
        intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
        mContext.startActivity(intent);
    }


    /**
     * 竖屏分享按钮
     */
    @Click(2131296937)
    void clickPortShareButton() {
        if (isFastDoubleClick()) {
            return;
        }

        PlayManager.getInstance().shareDevice(this, getFocusView());
    }


    /**
     * 横屏点击了录像更多按钮
     */
    @Click(2131298696)
    void clickLandPlaybackButton() {
        if (isFastDoubleClick()) {
            return;
        }
        showLandRulerView();
    }


    /**
     * 显示横屏时的标尺
     */
    void showLandRulerView() {

        // The toolbar is closed before the ruler is shown.
        closeToolBar(false);
        // In image config mode the ruler stays hidden, but the animation and timer still run.
        if (isImageConfigMode) {
            apb_RulerView.setVisibility(View.GONE);
        } else {
            apb_RulerView.setVisibility(View.VISIBLE);
        }
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.down_bar_in);
        apb_RulerView.startAnimation(outAnimation);

        // The pending runnable is removed before posting again, so repeated taps restart the 5 s
        // timer instead of stacking calls. No timer is set while mhandler is null.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }


    private DragDropGridAdapter mAdapter;
    Handler mhandler;
    Runnable showBottomToolRunnable;

    /**
     * Only streams 1 to 3 are handled; any other value and a missing or deleted focus view are
     * ignored.
     */
    private void setStream(int target_stream) {
        PlayView focusedView = getFocusView();
        if (focusedView == null || focusedView.isDelete()) {
            return;
        } else {
            switch (target_stream) {
                case 1:
                    setRealPlayStream(focusedView, 1);
                    break;
                case 2:
                    setRealPlayStream(focusedView, 2);
                    break;
                case 3:
                    setRealPlayStream(focusedView, 3);
            }
        }
    }

    @Background
    protected void setRealPlayStream(PlayView focusedView, int stream) {

        // When the requested stream is already in use, nothing happens, so choosing the same
        // stream again does not restart playback.
        if (stream != focusedView.getmChannelInfoBean().getRealPlayStream()) {
            PlayContainView pcv = focusedView.getmPlayContainView();
            if (pcv != null) {
                pcv.showLoadingView(true);
                pcv.setPlayViewVisibility(View.GONE);
            }
            // Any recording is stopped before the stream changes.
            focusedView.stopRecordVideo(false, 0);
            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(focusedView)) {
                focusedView.setRealPlayStream(stream);
            } else {
                showNoPermissionUI(pcv);
            }
            // The toolbar is refreshed for the current focus view, which may differ from
            // focusedView.
            refreshToolBar(getFocusView());
        }
    }

    /**
     * 根据工具栏模式和屏幕宽高比确定竖屏播放区域的缩放比例
     */
    private float getZoomRate() {
        float zoomRate = 0.75f;
        int toolbarMode = getToolbarMode();
        // Mode 1 always keeps 0.75. The other rates are 9/14 (0.642857) and 9/16 (0.5625) of the
        // width.
        if (toolbarMode != 1) {
            // The float cast keeps the ratio from being truncated. For example, 2400/1080 is about
            // 2.22. mScreenWidth must be set before this runs: with 0 the ratio is infinite, or
            // NaN when both are 0, and NaN falls through to 0.5625.
            if (((float) mScreenHeight / mScreenWidth) > 1.9) {
                // On tall screens only 6- and 12-cell grids switch to 1.0; other grids keep 0.75.
                if (mColumns * mRowNum == 12 || mColumns * mRowNum == 6) {
                    zoomRate = 1.0f;
                }
            } else if (((float) mScreenHeight / mScreenWidth) > 1.7) {
                zoomRate = 0.642857f;
            } else {
                zoomRate = 0.5625f;
            }
        }

        LogUtil.i(true, "getZoomRate" + zoomRate);
        return zoomRate;
    }

    /**
     * 0表示需要回放及其他功能，或需要云台；
     * 1表示只需要播放和分享；
     * 2表示不需要回放和云台，但需要相册、对讲或全部关闭；
     * 3表示只需要回放；
     */
    private int getToolbarMode() {
        ClientsettingBean settingBean = BaseApplication.mCurrentSetting;
        // Playback is checked first, so playback together with any other feature gives 0, and 3 is
        // returned only when playback is the only feature.
        if (settingBean.isNeedPlayback) {
            if (!settingBean.isNeedAlbum && !settingBean.isNeedVoiceTalk && !settingBean.isNeedPTZ && !settingBean.isNeedCloseAll) {
                return 3;
            } else {
                return 0;
            }
        } else if (settingBean.isNeedPTZ) {
            return 0;
        } else if (!settingBean.isNeedAlbum && !settingBean.isNeedVoiceTalk && !settingBean.isNeedCloseAll) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 竖屏初始化函数
     */

    void initPortUI() {
        // Without an adapter no layout is changed at all.
        if (mAdapter == null) {//适配器为空就不显示这个界面
            return;
        }
        ScreenUtil.showBottomBar(getWindow());
        ScreenUtil.clearFullScreen(this);
        // Paging is disabled while isYunTaiUnShow is false or image config mode is on.
        if (isYunTaiUnShow && !isImageConfigMode) {
            dragDropPageView.enableScroll();//滑动界面允许滑动
        } else {
            dragDropPageView.disableScroll();//滑动界面不可以滑动
        }
        if (isImageConfigMode) {//图像配置模式下隐藏竖屏工具布局
            arp_in_firstBar.setVisibility(View.GONE);
            vrb_playback_list.setVisibility(View.GONE);
            bottom_event_view.setVisibility(View.GONE);
            textView_more.setVisibility(View.GONE);
            menu_title.setVisibility(View.GONE);//头部功能图
            apb_RulerView.setVisibility(View.GONE);
            enterImageConfigMode(getFocusViewChannel());
        } else {
            arp_in_firstBar.setVisibility(View.VISIBLE);
            vrb_playback_list.setVisibility(View.VISIBLE);
            bottom_event_view.setVisibility(View.VISIBLE);
            textView_more.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
            apb_RulerView.setVisibility(View.VISIBLE);
        }
        arp_in_secondBar.setVisibility(View.VISIBLE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);//竖屏幕分屏
        vmp_ll_maliu_port.setVisibility(View.GONE);//竖屏分窗
        arp_land_firstbar.setVisibility(View.GONE);
        arp_land_secondbar.setVisibility(View.GONE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);//横屏幕分屏
        vml_ll_maliu_land.setVisibility(View.GONE);//横屏分窗口
        vpb_playback_button.setVisibility(View.GONE);//横屏回放按钮

        boolean nowLoginNeedPlaybackEnter = BaseApplication.mCurrentSetting.isNeedPlayback;

        ViewGroup.LayoutParams rlParams = menu_title.getLayoutParams();//头部的通用布局
        // Title height is the status bar plus the base title height, and the top padding keeps its
        // content below the status bar.
        rlParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        menu_title.setLayoutParams(rlParams);
        menu_title.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        setTitleViewMode(1);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        int toolbarMode = getToolbarMode();
        // The top margin of the play area depends on the toolbar mode: 100dp for mode 1, 80dp for
        // modes 2 and 3, and the status bar height otherwise.
        if (toolbarMode == 1) {
            layoutParams1.setMargins(0, DensityUtil.dip2px(this, 100.0F), 0, 0);
        } else if (toolbarMode == 2 || toolbarMode == 3) {
            layoutParams1.setMargins(0, DensityUtil.dip2px(this, 80.0F), 0, 0);
        } else {
            layoutParams1.setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        }
        playContainView.setLayoutParams(layoutParams1);

        // The item count is set before the sizes are passed to the adapter and changeViews.
        setItemNum(mColumns, mRowNum);
        int with = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        // Worked example: width 1080 with rate 0.5625 and VIDEO_HEIGHT_RATE 1.0 gives 607.5, which
        // rounds to 608.
        int height = Math.round(mScreenWidth * getZoomRate() * VIDEO_HEIGHT_RATE);
        ViewGroup.LayoutParams layoutParams = dragDropPageView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        // The page view takes the full screen width and the zoom rate only; the two RATE factors
        // are not applied here.
        layoutParams.height = (int) (layoutParams.width * getZoomRate());
        dragDropPageView.setLayoutParams(layoutParams);

        mAdapter.setmWith(with);
        mAdapter.setmHeight(height);
        //适配行列数-列数和行数
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(with, height);

        arp_rl_port.setVisibility(View.GONE);
        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);

        apb_RulerView.setTimeView(arp_iv_calendar_time, arp_tv_rulerview_time_land);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The same LayoutParams object carries the rules set for landscape, so the bottom
        // alignment must be removed as well as BELOW being added.
        params.addRule(RelativeLayout.BELOW, R.id.vrb_playback_list);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        apb_RulerView.setLayoutParams(params);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.rulerview_background_color));
        apb_RulerView.initPort();

        // The guide shows only while "hasToPlaybackGuide" is still false and playback is enabled;
        // otherwise it is dismissed so a dialog opened in the other orientation does not remain.
        if (!SharedXmlUtil.getInstance(this).read("hasToPlaybackGuide", false) && BaseApplication.mCurrentSetting.isNeedPlayback) {

            DialogUtil.showGoToPlaybackGuideDialog(this, layoutParams.height);
        } else {
            DialogUtil.dismissGoToPlaybackGuideDialog();
        }

        reInitEventHeight();
        // The behavior and its callback are set again on every portrait init, replacing the
        // previous callback.
        behavior = BottomSheetBehavior.from(bottom_event_view);//实例化
        ViewGroup.LayoutParams layoutParams2 = bottom_event_view.getLayoutParams();
        // The integer division happens first: a height of 2400 gives 2400 / 20 * 17 = 2040.
        layoutParams2.height = MainActivity.mScreenHeight / 20 * 17;
        bottom_event_view.setLayoutParams(layoutParams2);
        //监听滑动
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 状态改变监听 每次状态改变的时候执行
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 滑动状态监听，当滑动的时候
            }
        });
        // 设置一个点击方法 监听到点击view 切换状态
        view_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = behavior.getState();
                LogUtil.e(true, "test1028 state:" + state);
                // 4 and 3 are BottomSheetBehavior STATE_COLLAPSED and STATE_EXPANDED; taps during
                // dragging, settling or hidden states do nothing.
                if (state == 4) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (state == 3) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


        });

        // 初始化事件列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_eventList.setLayoutManager(linearLayoutManager);
        initEventData();

        refreshToolBar(getFocusView());
        openToolBar();
    }


    /**
     * 横屏初始化函数
     **/
    private void initLandUI() {
        if (mAdapter == null) {
            return;
        }
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);
        if (isYunTaiUnShow && !isImageConfigMode) {
            dragDropPageView.enableScroll();
        } else {
            dragDropPageView.disableScroll();
        }
        if (isImageConfigMode) {
            arp_land_firstbar.setVisibility(View.GONE);
            arp_land_secondbar.setVisibility(View.GONE);
            vpb_playback_button.setVisibility(View.GONE);
            menu_title.setVisibility(View.GONE);
            enterImageConfigMode(getFocusViewChannel());
        } else {
            arp_land_firstbar.setVisibility(View.VISIBLE);
            arp_land_secondbar.setVisibility(View.VISIBLE);
            vpb_playback_button.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
        }
        arp_in_firstBar.setVisibility(View.GONE);
        arp_in_secondBar.setVisibility(View.GONE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);
        vmp_ll_maliu_port.setVisibility(View.GONE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);
        vml_ll_maliu_land.setVisibility(View.GONE);
        vrb_playback_list.setVisibility(View.GONE);
        bottom_event_view.setVisibility(View.GONE);
        textView_more.setVisibility(View.GONE);
        ViewGroup.LayoutParams rlParams = menu_title.getLayoutParams();
        rlParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_top_height);
        menu_title.setPadding(0, 0, 0, 0);
        menu_title.setLayoutParams(rlParams);
        setTitleViewMode(2);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 0);
        playContainView.setLayoutParams(layoutParams1);

        setItemNum(mColumns, mRowNum);
        int with = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        // In landscape the height is the full screen height and no zoom rate is applied.
        int height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
        ViewGroup.LayoutParams layoutParams = dragDropPageView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        dragDropPageView.setLayoutParams(layoutParams);

        mAdapter.setmWith(with);
        mAdapter.setmHeight(height);
        //适配行列数
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(with, height);

        arp_rl_port.setVisibility(View.GONE);

        // 需要云台且焦点通道有云台权限时才显示云台按钮
        if (BaseApplication.mCurrentSetting.isNeedPTZ) {
            if (focusHasPtzPermission()) {
                vrls_iv_yuntai.setVisibility(View.VISIBLE);
            } else {
                vrls_iv_yuntai.setVisibility(View.GONE);
            }

        } else {
            vrls_iv_yuntai.setVisibility(View.GONE);
        }
        vrls_ib_pause_port_full.setVisibility(View.GONE);
        vrls_ib_maliu_port_full.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) vml_ll_maliu_land.getLayoutParams();
        params0.width = ScreenUtil.dip2px(this, 120.0F);
        params0.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Passing 0 clears any right-alignment rule so the panel stays pinned to the left at
        // 120dp.
        params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        vml_ll_maliu_land.setLayoutParams(params0);
        vml_ll_maliu_land.setBackgroundColor(getResources().getColor(R.color.color_land_dialog_background));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);
        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);
        apb_RulerView.setTimeView(arp_iv_calendar_time, arp_tv_rulerview_time_land);
        // Reverses the portrait rules: pinned to the bottom, and the BELOW rule is removed.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.removeRule(RelativeLayout.BELOW);
        apb_RulerView.setLayoutParams(params);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        // The ruler starts hidden in landscape and appears through showLandRulerView.
        apb_RulerView.setVisibility(View.GONE);
        apb_RulerView.initLand();

        refreshToolBar(getFocusView());
        // The toolbar opens only when all three flags are true. If only isPTZUnShow is false, it
        // is left unchanged; if preset or cruise is false, it closes.
        if (isPTZUnShow && isPresetUnShow && isCruiseUnShow) {
            openToolBar();
        } else if (isPresetUnShow && isCruiseUnShow) {

        } else {
            closeToolBar(true);
        }


        // In landscape the ruler is also shown with the guide, which starts the delayed toolbar
        // runnable.
        if (!SharedXmlUtil.getInstance(this).read("hasToPlaybackGuide", false) && BaseApplication.mCurrentSetting.isNeedPlayback) {
            DialogUtil.showGoToPlaybackGuideDialog(this, layoutParams.height);
            showLandRulerView();
        } else {
            DialogUtil.dismissGoToPlaybackGuideDialog();
        }
    }

}
