package lanvitia.view.activity;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.YunTaiUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.listview.RulerView;

/*该类用于实现实时浏览*/
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    static float VIDEO_WIDTH_RATE = 1f;
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    //网格宽
    public static int mColumns = 2;
    //网格高
    public static int mRowNum = 3;
    //聚焦网格ID
    public static int mFocusIdInGrid = 0;
    public static boolean isGridOneFullScreenPlay = false;
    @ViewById(R.id.arp_iv_rotate)
    public static ImageView arp_iv_rotate;
    /**
     * 云台界面是否隐藏
     */
    public static boolean isYunTaiUnShow = true;
    private static boolean firstOnResume = true;
    protected float VIDEO_HEIGHT_RATE = 1f;
    @ViewById
    RulerView apb_RulerView;
    @ViewById
    TextView ar_tv_title;
    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;
    @ViewById
    ImageButton arp_ib_port_share;
    @ViewById
    ImageButton arp_ib_port_configure;
    @ViewById
    ImageButton arp_ib_land_multi_playback;
    @ViewById
    ImageButton arp_ib_image_config_land;
    @ViewById
    RelativeLayout vrb_playback_list;
    @ViewById
    View bottom_event_view;
    @ViewById
    GridView preset_gridView;
    @ViewById
    GridView preset_gridView_land;
    @ViewById
    LinearLayout vmp_ll_maliu_port;
    /**
     * 竖屏的分屏界面
     */
    @ViewById
    LinearLayout vsdp_ll_slicescreen_port;
    /**
     * 横屏的分屏界面
     */
    @ViewById
    LinearLayout vsdl_ll_slicescreen_land;
    @ViewById
    LinearLayout vml_ll_maliu_land;
    /**
     * 横屏第二栏
     */
    @ViewById(R.id.arp_land_secondbar)
    FrameLayout arp_land_secondbar;
    /**
     * 竖屏第二栏
     */
    @ViewById(R.id.arp_in_secondBar)
    LinearLayout arp_in_secondBar;
    /**
     * 竖屏第一栏
     */
    @ViewById(R.id.arp_in_firstBar)
    LinearLayout arp_in_firstBar;
    @ViewById(R.id.arp_land_firstbar)
    FrameLayout arp_land_firstbar;
    @ViewById(R.id.arp_iv_title_playAudio)
    ImageButton arp_iv_title_playAudio;
    @ViewById(R.id.arp_ib_back)
    ImageButton arp_ib_back;
    @ViewById
    RelativeLayout arp_rl_port;
    @ViewById
    TextView vrls_ib_maliu_port_full;
    @ViewById
    ImageButton vrls_ib_pause_port_full;
    @ViewById
    ImageButton vrls_iv_yuntai;
    @ViewById
    RelativeLayout textView_more;
    @ViewById
    RelativeLayout vpb_playback_button;
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    @ViewById(R.id.arp_rl_content)
    RelativeLayout playContainView;
    /**
     * Two hours in seconds, the half-width of the record search window.
     */
    private long TwoHourValue = 7200L;//两小时的value
    /**
     * Kept in seconds, not milliseconds.
     */
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;
    private DragDropGridAdapter mAdapter;
    private PresetPositionAdapter presetPositionAdapter;
    private PresetPositionAdapter presetPositionAdapterLand;
    Handler mhandler;
    Runnable showBottomToolRunnable;
    private Handler mHandlerMaliuStuck;
    private Runnable mRunnableMaliuStuck;

    /**
     * Does nothing if the adapter does not exist yet. Otherwise it hides the portrait and
     * landscape bars and panels and stretches the page view over the whole screen.
     */
    private void initPortFullScreenUI() {

        if (mAdapter == null) {
            return;
        }
        //全屏切换
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);
        // Paging is disabled so a swipe cannot move the grid to another page while in full screen.
        dragDropPageView.disableScroll();

        arp_in_firstBar.setVisibility(View.GONE);
        arp_in_secondBar.setVisibility(View.GONE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);
        vmp_ll_maliu_port.setVisibility(View.GONE);
        arp_land_firstbar.setVisibility(View.GONE);
        arp_land_secondbar.setVisibility(View.VISIBLE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);
        vml_ll_maliu_land.setVisibility(View.GONE);
        vrb_playback_list.setVisibility(View.GONE);
        bottom_event_view.setVisibility(View.GONE);
        textView_more.setVisibility(View.GONE);
        vpb_playback_button.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = menu_title.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_top_height);
        menu_title.setPadding(0, 0, 0, 0);
        menu_title.setLayoutParams(layoutParams);
        setTitleViewMode(3);
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        layoutParams0.setMargins(0, 0, 0, 0);
        playContainView.setLayoutParams(layoutParams0);

        setItemNum(mColumns, mRowNum);
        // The page view gets the full screen size, while each cell gets the size scaled by the
        // rate, e.g. width 1080 at rate 0.5 gives 540. Both rates start at 1.
        int mWith = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        int mHeight = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);

        ViewGroup.LayoutParams layoutParams1 = dragDropPageView.getLayoutParams();
        layoutParams1.width = mScreenWidth;
        layoutParams1.height = mScreenHeight;
        dragDropPageView.setLayoutParams(layoutParams1);
        mAdapter.setmWith(mWith);
        mAdapter.setmHeight(mHeight);
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(mWith, mHeight);

        arp_rl_port.setVisibility(View.GONE);
        vrls_iv_yuntai.setVisibility(View.GONE);
        vrls_ib_pause_port_full.setVisibility(View.VISIBLE);
        vrls_ib_maliu_port_full.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams vml_ll_maliu_landLayoutParams = (RelativeLayout.LayoutParams) vml_ll_maliu_land.getLayoutParams();
        vml_ll_maliu_landLayoutParams.width = ScreenUtil.dip2px(this, 80.0F);
        vml_ll_maliu_landLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the left-alignment rule leaves the 80 dp panel aligned only to the right edge.
        vml_ll_maliu_landLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        vml_ll_maliu_landLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vml_ll_maliu_land.setLayoutParams(vml_ll_maliu_landLayoutParams);
        vml_ll_maliu_land.setBackgroundColor(getResources().getColor(R.color.color_land_paly_menu_unchoosed));
        apb_RulerView.setVisibility(View.GONE);

        DialogUtil.dismissGoToPlaybackGuideDialog();

        // The toolbar is refreshed for the focused view only after all layout changes, and then
        // opened.
        refreshToolBar(getFocusView());

        openToolBar();
    }

    /**
     * Mode 1 depends on the share and device-setting options, mode 2 on the playback option and
     * image-config support, and mode 3 shows only the audio button. Any other value changes
     * nothing, and the rotate button is hidden in all three modes.
     */
    private void setTitleViewMode(int mode) {
        switch (mode) {
            case 1:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                //是否需要分享
                if (BaseApplication.mCurrentSetting.isNeedShare)
                    arp_ib_port_share.setVisibility(View.VISIBLE);
                else
                    arp_ib_port_share.setVisibility(View.GONE);
                //是否需要进入设备设置界面
                if (BaseApplication.mCurrentSetting.isNeedDeviceSetting)
                    arp_ib_port_configure.setVisibility(View.VISIBLE);
                else
                    arp_ib_port_configure.setVisibility(View.GONE);

                arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.GONE);
                arp_ib_image_config_land.setVisibility(View.GONE);
                break;
            case 2:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                arp_ib_port_share.setVisibility(View.GONE);
                arp_ib_port_configure.setVisibility(View.GONE);
                if (BaseApplication.mCurrentSetting.isNeedPlayback)
                    arp_ib_land_multi_playback.setVisibility(View.VISIBLE);
                else
                    arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.GONE);
                //设备支持图像参数配置显示此按钮
                if (focusSupportImageConfig())
                    arp_ib_image_config_land.setVisibility(View.VISIBLE);
                else
                    arp_ib_image_config_land.setVisibility(View.GONE);
                break;
            case 3:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                arp_ib_port_share.setVisibility(View.GONE);
                arp_ib_port_configure.setVisibility(View.GONE);
                arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.VISIBLE);
                arp_ib_image_config_land.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Resizes every grid cell and its PlayView, always keeping a 2 px difference between them.
     * With a 400x300 size, mode 1 gives a 402x302 cell around a 400x300 PlayView, and other modes
     * give a 400x300 cell around a 398x298 PlayView.
     */
    void changeViews(int mWith, int mHeight) {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            ViewGroup.LayoutParams layoutParams = playContainView.getLayoutParams();
            //单画面界面不需要留空隙
            if (mAdapter.getmScreenMode() == 1) {
                layoutParams.width = mWith + 2;
                layoutParams.height = mHeight + 2;
            } else {
                layoutParams.width = mWith;
                layoutParams.height = mHeight;
            }
            playContainView.setLayoutParams(layoutParams);
            //判断此时是否显示LoaddingView，若显示执行操作否则不执行操作
            if (playContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                playContainView.changeThumbnail();
            }
            PlayView playView = playContainView.getPlayView();
            if (playView != null) {
                ViewGroup.LayoutParams layoutParams1 = playView.getLayoutParams();
                if (mAdapter.getmScreenMode() == 1) {
                    layoutParams1.width = mWith;
                    layoutParams1.height = mHeight;
                } else {
                    layoutParams1.width = mWith - 2;
                    layoutParams1.height = mHeight - 2;
                }
                playView.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Each handler is bound to two views. Pressing sends one PTZ command to the focused view and
     * releasing sends another, and other touch actions send nothing.
     */
    @Touch({2131298743, 2131298751})
    public void touchZoomUp(MotionEvent event) {

        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(770, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                // Both zoom handlers send the same release command.
                YunTaiUtil.getInstance(this).startCommand(2305, getFocusView());
                break;
        }

    }

    @Touch({2131298742, 2131298750})
    public void touchZoomDown(MotionEvent event) {

        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(772, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                YunTaiUtil.getInstance(this).startCommand(2305, getFocusView());
                break;
        }

    }

    @Touch({2131298741, 2131298749})
    public void touchFocusUp(MotionEvent event) {
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(516, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                // Each focus direction has its own release command, unlike zoom.
                YunTaiUtil.getInstance(this).startCommand(515, getFocusView());
                break;
        }
    }

    @Touch({2131298740, 2131298748})
    public void touchFocusDown(MotionEvent event) {
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(514, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                YunTaiUtil.getInstance(this).startCommand(513, getFocusView());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Landscape means width strictly greater than height, so a square size takes the portrait
     * branch. Full-screen single-cell play ignores orientation and always uses the portrait
     * full-screen layout.
     */
    private void onScreenChanged() {
        setVideotRate();
        //全屏管理
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {
                //横屏布局
                if (isYunTaiUnShow) {
                    initLandUI();
                } else {
                    // While the PTZ panel is open, the landscape preset adapter is built from the
                    // portrait one the first time, or refreshed from it after that. The checked
                    // presets are copied too, so the selection survives rotation.
                    if (presetPositionAdapter != null) {

                        if (presetPositionAdapterLand == null) {
                            presetPositionAdapterLand = new PresetPositionAdapter(presetPositionAdapter.getPresetInfos(),
                                    mContext, presetPositionAdapter.name, getFocusView(), true);
                            presetPositionAdapterLand.setOnEventListClickListener(this);
                            presetPositionAdapterLand.setCheckedPresetInfos(presetPositionAdapter.getCheckedPresetInfos());
                            if (preset_gridView_land != null) {
                                preset_gridView_land.setAdapter(presetPositionAdapterLand);
                            }

                        } else {
                            presetPositionAdapterLand.initData(presetPositionAdapter.getPresetInfos(), presetPositionAdapter.name);
                            presetPositionAdapterLand.setCheckedPresetInfos(presetPositionAdapter.getCheckedPresetInfos());
                        }
                    }
                    openYunTaiUI();
                    initLandUI();
                }

            } else {
                //竖屏布局
                if (mhandler != null) {
                    mhandler.removeCallbacks(showBottomToolRunnable);
                }

                if (isYunTaiUnShow) {
                    initPortUI();
                } else {
                    // This mirrors the landscape branch, copying presets and checked items from
                    // the landscape adapter into the portrait one.
                    if (presetPositionAdapterLand != null) {

                        if (presetPositionAdapter == null) {
                            presetPositionAdapter = new PresetPositionAdapter(presetPositionAdapterLand.getPresetInfos(),
                                    mContext, presetPositionAdapterLand.name, getFocusView(), false);
                            presetPositionAdapter.setOnEventListClickListener(this);
                            presetPositionAdapter.setCheckedPresetInfos(presetPositionAdapterLand.getCheckedPresetInfos());
                            if (preset_gridView != null) {
                                preset_gridView.setAdapter(presetPositionAdapter);
                            }
                        } else {
                            presetPositionAdapter.initData(presetPositionAdapterLand.getPresetInfos(), presetPositionAdapterLand.name);
                            presetPositionAdapter.setCheckedPresetInfos(presetPositionAdapterLand.getCheckedPresetInfos());
                        }

                    }
                    openYunTaiUI();
                    initPortUI();
                }

            }
        } else {
            if (!isYunTaiUnShow) {
                openYunTaiUI();
            }
            initPortFullScreenUI();
        }
        // Every layout path ends by resuming all PlayViews.
        replayViews();
    }

    @UiThread
    void replayViews() {
        //重新播放开始
        List<PlayContainView> playContainViewList = mAdapter.getPlayContainViews();

        for (int i = 0; i < playContainViewList.size(); i++) {
            PlayView playView = playContainViewList.get(i).getPlayView();
            if (playView == null) {
                continue;
            }
            playView.onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the window draw the system bar backgrounds itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 是否是全屏
         */
        if (RealPlayActivity.isGridOneFullScreenPlay) {
            ScreenUtil.setPortrait(this);
        } else {
            ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
        }

        //重绘时间轴
        updateRulerViewTimer();
        EventBusUtil.getInstance().post(new BaseMessageBean(41096, null));

        EventBus.getDefault().post(new BaseMessageBean(41102, Boolean.valueOf(true)));

        //保持屏幕常亮
        ScreenUtil.setScreenKeepOn(this, true);

        //检测码流卡顿
        if (mHandlerMaliuStuck != null) {
            mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
            mHandlerMaliuStuck.postDelayed(mRunnableMaliuStuck, 1000);
        }

        SearchRecordFileUtil.getInstance().setRefreshUIListener(this);

        // The flag is static, so only the first resume in the whole process returns early. That
        // resume skips login, playback and event refresh, and every later resume, including one on
        // a recreated activity, does them.
        if (firstOnResume) {
            firstOnResume = false;
            return;
        }

        loginDevice();


        // Nothing is started when the channel list is empty.
        if (RealPlayChannelManager.getInstance().getmListChannelInfoBean().size() > 0) {

            int screenResult = NetworkUtil.getActiveNetworkType(this);
            if (screenResult != ConnectivityManager.TYPE_WIFI) {
                //移动网络
                if (CustomApplication.isAskMobileTraffic) {
                    startPlayViews();
                } else {
                    CustomApplication.isAskMobileTraffic = true;
                    ToastUtil.longShow(this, R.string.toast_using_cellular_network);
                    startPlayViews();
                }
            } else {
                //wifi网络下播放
                startPlayViews();
            }
        }

        initEventData();

        refreshToolBar(getFocusView());
    }

    /**
     * AndroidAnnotations runs this on a background thread 500 ms after the call.
     */
    @Background(delay = 500)
    void startPlayViews() {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();
        showLoadingViews(listPlayContainView);
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            PlayView playView = playContainView.getPlayView();

            //设置进度
            playContainView._LoaddingView.mProcess = 0;
            if (playView == null || playView.isDelete() == true) {
                continue;
            }

            // A cell is skipped only when both countdowns are zero. If either one still has time
            // left, it is played.
            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            playView.onResume();
            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
                playView.RealPlay(playContainView._LoaddingView, true);
            } else {
                //无权限显示
                showNoPermissionUI(playContainView);
            }

            //聚焦窗口搜索录像文件
            if (playView.getmChannelInfoBean() != null && mFocusIdInGrid == playView.getmChannelInfoBean().getIdInGrid()) {
                String timeZone = null;
                if (playView.getmChannelInfoBean() != null) {
                    DeviceInfoBean deviceBean = playView.getmChannelInfoBean().getDeviceInfoBean();
                    timeZone = deviceBean != null ? deviceBean.getTimeZone() : null;
                    /**
                     * 手机时间转换为设备时间
                     */
                    mCurrentPlayTime = DateTimeUtil.mobile2device(System.currentTimeMillis() / 1000, timeZone);
                    updateRulerViewTimeUI(mCurrentPlayTime, getFocusView());
                }
                // Searches records within two hours on either side of the device-local time, e.g.
                // 1,000,000 gives 992,800 to 1,007,200.
                searchRecordFile(playView, mCurrentPlayTime, mCurrentPlayTime - TwoHourValue, mCurrentPlayTime + TwoHourValue, false);
            }
        }
    }

    @Background(delay = 500)
    void startPlayViewsByDeviceID(String deviceID, boolean isSeekTime) {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();


        // A seek keeps the current streams: no loading views, no onResume and no new RealPlay.
        // Only the permission UI and the record search run again.
        if (!isSeekTime) {
            showLoadingViewsByDeviceID(listPlayContainView, deviceID);
        }
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            PlayView playView = playContainView.getPlayView();

            if (playView == null || playView.isDelete() == true) {
                continue;
            }
            if (!deviceID.equals((playView.getmChannelInfoBean()).getDeviceID())) {
                continue;
            }

            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            if (!isSeekTime) {
                playView.onResume();
            }

            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
                if (!isSeekTime) {
                    playView.RealPlay(playContainView._LoaddingView, true);
                }
            } else {
                //无权限显示
                showNoPermissionUI(playContainView);
            }

            //聚焦窗口搜索录像文件
            if (playView.getmChannelInfoBean() != null && mFocusIdInGrid == playView.getmChannelInfoBean().getIdInGrid()) {

                // The ruler keeps milliseconds and the record search takes seconds, so all three
                // values are divided by 1000 and truncated, e.g. 7,201,999 ms becomes 7201 s.
                searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, true);
            }
        }
    }

}
