package lanvitia.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayLoadingView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.listview.RulerView;

/**
 * 实况界面
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener
        , SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener
        , PTZControlView.PTZControlViewListener {

    /**
     * Scale applied to the screen size to get each video cell's size; 1.0 uses the full size.
     */
    static float VIDEO_WIDTH_RATE = 1.0f;
    protected float VIDEO_HEIGHT_RATE = 1.0f;
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    @ViewById
    TextView ar_tv_page_count;
    @ViewById
    TextView ar_tv_page_current;

    @ViewById
    LinearLayout ar_ll_page_num;

    @ViewById(R.id.arp_iv_rotate)
    public static ImageView arp_iv_rotate;

    /**
     * 页数
     */
    public int pageSize;
    /**
     * 每页条数
     */
    int mItemNumInOnePager;

    /**
     * 适配器
     */
    private DragDropGridAdapter mAdapter;

    /**
     * 分屏模式
     */
    public static int mGridSize = 2;
    /**
     * 是否标志焦点view是全屏播放
     */
    public static boolean isGridOneFullScreenPlay = false;
    /**
     * 屏幕宽度
     */
    public static int mScreenWidth = 0;
    /**
     * 屏幕高度
     */
    public static int mScreenHeight = 0;

    /**
     * 分屏模式列
     */
    public static int mColumns = 2;
    /**
     * 分屏模式行
     */
    public static int mRowNum = 3;
    /**
     * 焦点view在当前页中的位置
     */
    public static int mFocusIndex = 0;
    /**
     * 焦点view在全部窗口中的位置
     */
    public static int mFocusIdInGrid = 0;
    /**
     * Every grid switch and page change shown resets this to 0.
     */
    public static int mLastFocusIdInGrid = 0;
    /**
     * 标志该View是否初始化完成
     */
    public static boolean isPlayViewInit = false;
    /**
     * 是否需要页面标记
     */
    private boolean isNeedPageTip;


    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;

    private Handler _Handler;

    private Runnable startPlayRunnable;

    /**
     * 切屏操作的runnable
     */
    private Runnable switchToOneGridsRunnable;
    private Runnable switchToFourGridsRunnable;
    private Runnable switchToSixGridsRunnable;
    private Runnable switchToNineGridsRunnable;
    private Runnable switchToTwelveGridsRunnable;
    private Runnable switchToSixTeenGridsRunnable;

    /**
     * 查询录像的时间范围（秒），当前时间前后各2小时
     */
    private long TwoHourValue = 2 * 60 * 60;
    /**
     * Seconds since the epoch, converted to device time once a channel is played.
     */
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;

    /**
     * 切换通道的handler、runnable
     */
    private Handler changeChannelHandler;
    private Runnable mRunnableChangeChannel;


    //切换屏幕布局的image按钮
    @ViewById
    ImageView vrf_ib_sliceScreen;
    //切换屏幕布局的image按钮-横屏
    @ViewById
    ImageButton vrlf_ib_sliceScreen;

    private void switchToSixTeenGrids() {
        // The early return compares against the same value the runnable later stores in mGridSize.
        if(mAdapter.getmScreenMode() == 4){
            return;
        }
        // Cancels a switch that is still pending so quick repeated taps do not rebuild the grid
        // twice. The field still holds the earlier runnable at this point.
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToSixTeenGridsRunnable);
        }
        switchToSixTeenGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                // With no usable focus view, focus falls back to the first cell of the first page.
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position of the focus cell within its page in the 16-cell layout, e.g. focus
                    // id 21 gives index 5 on the second page.
                    mFocusIndex = mFocusIdInGrid%16;
                }
                switchToGridsByMode(4,4);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16_land);
                mGridSize = 4;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToSixTeenGridsRunnable);
        }
    }

    private void switchToTwelveGrids() {
        if(mAdapter.getmScreenMode() == 12){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToTwelveGridsRunnable);
        }
        switchToTwelveGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 12-cell page, e.g. focus id 13 gives index 1.
                    mFocusIndex = mFocusIdInGrid%12;
                }
                switchToGridsByMode(3,4);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12_land);
                mGridSize = 12;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToTwelveGridsRunnable);
        }
    }

    private void switchToNineGrids() {
        if(mAdapter.getmScreenMode() == 3){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToNineGridsRunnable);
        }
        switchToNineGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 9-cell page, e.g. focus id 10 gives index 1.
                    mFocusIndex = mFocusIdInGrid%9;
                }
                switchToGridsByMode(3,3);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9_land);
                mGridSize = 3;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToNineGridsRunnable);
        }
    }

    private void switchToSixGrids() {
        if(mAdapter.getmScreenMode() == 6){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToSixGridsRunnable);
        }
        switchToSixGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 6-cell page, e.g. focus id 7 gives index 1.
                    mFocusIndex = mFocusIdInGrid%6;
                }
                switchToGridsByMode(3,2);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6_land);
                mGridSize = 6;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToSixGridsRunnable);
        }
    }

    private void switchToFourGrids() {
        if(mAdapter.getmScreenMode() == 2){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToFourGridsRunnable);
        }
        switchToFourGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 4-cell page, e.g. focus id 6 gives index 2.
                    mFocusIndex = mFocusIdInGrid%4;
                }
                switchToGridsByMode(2,2);

                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4_land);
                mGridSize = 2;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToFourGridsRunnable);
        }
    }

    private void switchToOneGrids() {
        if(mAdapter.getmScreenMode() == 1){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToOneGridsRunnable);
        }
        switchToOneGridsRunnable = () -> {
            PlayView tempView = getFocusView();
            if (tempView == null || tempView.isDelete()) {
                mFocusIndex = 0;
                mFocusIdInGrid = 0;
                mLastFocusIdInGrid = 0;
            } else {
                // With one cell per page the index is always 0, while mFocusIdInGrid keeps the
                // focused channel.
                mFocusIndex = 0;
            }
            switchToGridsByMode(1,1);

            vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1);

            vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1_land);
            mGridSize = 1;
            reInitEventHeight();
        };
        if (_Handler != null) {
            _Handler.post(switchToOneGridsRunnable);
        }
    }

    /**
     * 停止所有子窗口录像
     */
    private void stopALLRecord(final boolean isVoice) {
        if (dragDropPageView != null) {
            Message msg = new Message();
            msg.what = 0;
            List<PlayContainView> mViewPlayContainViews = null;
            if (mAdapter != null) {
                mViewPlayContainViews = mAdapter.getPlayContainViews();
            }

            if (mViewPlayContainViews != null) {
                for (int i = 0; i < mViewPlayContainViews.size(); i++) {
                    PlayView tempView = mViewPlayContainViews.get(i).getPlayView();
                    if (tempView != null) {

                        tempView.stopRecordVideo(isVoice, 0);

                    }
                }
            }
        }

    }

    /**
     * 开始实况
     */
    private void startRealPlay() {
        // Collapses calls made within the 50 ms delay into a single startPlay. Without a handler
        // nothing is started.
        if (_Handler != null) {
            _Handler.removeCallbacks(startPlayRunnable);
        }
        startPlayRunnable = new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        };
        if (_Handler != null) {
            _Handler.postDelayed(startPlayRunnable, 50);
        }

    }

    @Background
    void startPlay() {
        indexPlayViewFocus();//自动播放，先获得焦点
        List<PlayContainView> mViewPlayContainViews = mAdapter.getPlayContainViews();

        showLoadingViews(mViewPlayContainViews);


        for (int i = 0; i < mViewPlayContainViews.size(); i++) {
            PlayContainView playContainView = mViewPlayContainViews.get(i);
            PlayView tempView = playContainView.getPlayView();
            if (tempView != null && !tempView.isDelete()) {
                tempView.onResume();
                if(RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(tempView)){
                    long handle = tempView.getmChannelInfoBean().getRealPlayUlStreamHandle();
                    if (handle == -1) {
                        // A handle of -1 means no stream has been requested for this channel yet.
                        // The stream is set up for the full cell count of the layout, e.g. 3 rows
                        // by 4 columns gives 12.
                        tempView.initStreamForAutoModel(mRowNum * mColumns);
                    }
                    tempView.onRealPlayResumeView(playContainView._LoaddingView);
                }else {
                    showNoPermissionUI(playContainView);
                }
                String timeZone = null;
                if (tempView.getmChannelInfoBean() != null) {
                    DeviceInfoBean device = tempView.getmChannelInfoBean()
                            .getDeviceInfoBean();
                    if (device != null)
                        timeZone = device.getTimeZone();
                    // A missing device leaves timeZone null, and that null is still passed to the
                    // conversion.
                    mCurrentPlayTime = DateTimeUtil.mobile2device(System.currentTimeMillis() / 1000, timeZone);
                }
                // The ruler always follows the focus view, not the view handled in this iteration.
                updateRulerViewTimeUI(mCurrentPlayTime, getFocusView());

                LogUtil.i(true, "app speed test，live（playback）searchRecordFile start : ");
                // Searches recordings from two hours before to two hours after the current play
                // time, e.g. 1,000,000 gives 992,800 to 1,007,200. mCurrentPlayTime is only
                // refreshed when the view has channel info; otherwise the value from an earlier
                // view is reused.
                searchRecordFile(tempView, mCurrentPlayTime,
                        mCurrentPlayTime - TwoHourValue, mCurrentPlayTime + TwoHourValue, true);

            }
        }
        refreshFocusViewToolBarUI();
    }

    @UiThread
    void refreshFocusViewToolBarUI() {
        refreshToolBar(getFocusView());
    }

    @UiThread
    void showNoPermissionUI(PlayContainView playContainView){
        if(playContainView != null){
            playContainView.showNoPermissionView();
        }
    }


    @UiThread
    void indexPlayViewFocus() {
        int page = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        // A result of -1 means no page was found for the focus id, so the first page is used.
        if (page == -1) {
            page = 0;
        }
        dragDropPageView.restoreCurrentPage(page);
        // Page numbers shown are 1-based. The total is shown separately in ar_tv_page_count.
        ar_tv_page_current.setText((page + 1) + "/");


        setPlayViewFocus(mFocusIndex);
    }

    /**
     * index is a position within the current page. The call does nothing if the adapter or that
     * cell is missing.
     */
    private void setPlayViewFocus(int index) {
        if (mAdapter == null) {
            return;
        }
        PlayContainView tempPlayContainView = mAdapter.getPlayContainViewByIndex(index);

        if (tempPlayContainView == null) {
            return;
        }
        PlayView tempView = tempPlayContainView.getPlayView();
        if (tempView != null) {
            tempView.requestFocus();

            tempView.getmChannelInfoBean();

        }
    }

    void showLoadingViews(List<PlayContainView> containViews) {
        for (int i = 0; i < containViews.size(); i++) {
            PlayContainView playContainView = containViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (playView == null || playView.isDelete()) {
                continue;
            }
            // Loading state only changes while either time-limit counter is running.
            if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                if (playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1)// 如果句柄不为-1，说明已经下发了码流
                {
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_DECODING);
                    playContainView.showLoadingView(false);
                } else {
                    playContainView.showLoadingView(true);
                }
            }

        }
    }

    /**
     * deviceID must not be null. Cells showing other devices are left as they are.
     */
    void showLoadingViewsByDeviceID(List<PlayContainView> containViews, String deviceID) {
        for (int i = 0; i < containViews.size(); i++) {
            PlayContainView playContainView = containViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (playView == null || playView.isDelete()) {
                continue;
            }
            String currentDeviceID = playView.getmChannelInfoBean().getDeviceID();
            if (!deviceID.equals(currentDeviceID)) {
                continue;
            }
            if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                if (playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1)// 如果句柄不为-1，说明已经下发了码流
                {
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_DECODING);
                    playContainView.showLoadingView(false);
                } else {
                    playContainView.showLoadingView(true);
                }
            }

        }
    }

    private void setUpPlayViews(List<ChannelInfoBean> mVideoInfoBeanList) {
        ar_tv_page_count.setText(pageSize + "");
        setPageView();
        int width, height;

        if (isGridOneFullScreenPlay) {
            width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
            height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
            ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
            linerParam.width = mScreenWidth;
            linerParam.height = mScreenHeight;
            dragDropPageView.setLayoutParams(linerParam);
        }else{
            // A square screen is treated as portrait.
            if(mScreenHeight < mScreenWidth){
                //横屏
                width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
                height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
                ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
                linerParam.width = mScreenWidth;
                linerParam.height = mScreenHeight;
                dragDropPageView.setLayoutParams(linerParam);
            }else {
                //竖屏
                width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
                // In portrait the cell height follows the width, e.g. width 1080 with a zoom rate
                // of 0.75 gives 810.
                height = Math.round(mScreenWidth * getZoomRate() * VIDEO_HEIGHT_RATE);
                ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
                linerParam.width = mScreenWidth;
                linerParam.height = (int) (linerParam.width * getZoomRate());
                dragDropPageView.setLayoutParams(linerParam);
            }
        }

        // A new adapter is built on every call, so any cell state kept only in the old adapter is
        // lost.
        mAdapter = new DragDropGridAdapter(this, dragDropPageView, pageSize,
                mVideoInfoBeanList, width, height,_Handler);

        mAdapter.setmScreenMode(mColumns, mRowNum);

        // Old cells are removed before the new adapter is attached.
        dragDropPageView.clearViews();



        // Marked not ready and the rotate button hidden until the new cells initialise again.
        isPlayViewInit = false;
        arp_iv_rotate.setVisibility(View.GONE);
        dragDropPageView.setAdapter(mAdapter);



        dragDropPageView.setOnPageChangedListener((dragDropBasePageView, page) -> {
            isPlayViewInit = false;
            arp_iv_rotate.setVisibility(View.GONE);
            ar_tv_page_current.setText((page + 1) + "/");
            // If the focus view is on the page just shown, focus stays on it, e.g. 4 per page with
            // focus id 6 on page 1 gives index 2. Otherwise focus moves to the first cell of the
            // page, e.g. page 2 gives id 8. mItemNumInOnePager must be above zero here.
            if (mFocusIdInGrid / mItemNumInOnePager == page) {// 焦点view在该页面，则直接聚焦，把其他view隐藏
                mFocusIndex = mFocusIdInGrid % mItemNumInOnePager;
                mAdapter.smotherAllViewsExceptOne(mFocusIndex);
            } else {
                mFocusIndex = 0;
                mFocusIdInGrid = page * mItemNumInOnePager;
                mAdapter.smotherAllViewsExceptOne(mFocusIndex);
            }
            mLastFocusIdInGrid = 0;

            changePlayViewsUI(page);
            hideLaggyHint();
            // Only the newest page change refreshes channels; a refresh still waiting from a
            // quicker swipe is cancelled.
            if (mRunnableChangeChannel != null) {
                changeChannelHandler.removeCallbacks(mRunnableChangeChannel);
            }
            // 刷新新页面的通道
            mRunnableChangeChannel = new Runnable() {
                @Override
                public void run() {

                    // Checked when the runnable runs, not when it is posted, so entering single
                    // full-screen play in between skips the refresh.
                    if (isGridOneFullScreenPlay) {
                        return;
                    }
                    mAdapter.refreshViewsDatas(page);
                    changePlayViewsUI(page);

                }
            };
            changeChannelHandler.post(mRunnableChangeChannel);

        });
    }

    private void setPageView() {
        if (isGridOneFullScreenPlay) {
            isNeedPageTip = false;
            ar_ll_page_num.setVisibility(View.GONE);
        } else {
            // The page indicator needs more than one page and a visible top bar. isNeedPageTip
            // records the need even when the bar is hidden.
            if (pageSize > 1) {
                isNeedPageTip = true;
                if (menu_title != null && menu_title.getVisibility() == View.VISIBLE)
                    ar_ll_page_num.setVisibility(View.VISIBLE);
                else
                    ar_ll_page_num.setVisibility(View.GONE);
            } else {
                isNeedPageTip = false;
                ar_ll_page_num.setVisibility(View.GONE);
            }
        }
    }

}
