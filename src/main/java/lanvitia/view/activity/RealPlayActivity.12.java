package lanvitia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    @ViewById
    RulerView apb_RulerView;
    @ViewById
    LinearLayout ar_ll_page_num;
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    private DragDropGridAdapter mAdapter;
    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;
    @ViewById(R.id.arp_land_secondbar)
    FrameLayout arp_land_secondbar;
    @ViewById
    RelativeLayout vpb_playback_button;
    @ViewById
    LinearLayout vml_ll_maliu_land;
    @ViewById
    LinearLayout vmp_ll_maliu_port;
    @ViewById
    LinearLayout vsdl_ll_slicescreen_land;
    @ViewById
    LinearLayout vsdp_ll_slicescreen_port;

    @ViewById(R.id.arp_in_firstBar)
    LinearLayout arp_in_firstBar;
    @ViewById(R.id.arp_land_firstbar)
    FrameLayout arp_land_firstbar;
    @ViewById
    RelativeLayout yuntai_land;
    @ViewById
    RelativeLayout preset_land;
    @ViewById
    LinearLayout cruise_land;
    @ViewById
    RelativeLayout arp_rl_port;
    private HeadsetReceiver headsetReceiver;

    private Handler _Handler;
    private Handler mLaggyHandler;
    private Handler mBackHandler;
    private Handler mScreenHandler;
    private Handler mCrossHandler;
    private Handler mHandlerMaliuStuck;
    private Handler mHandlerRuler;
    private Runnable mRunnableMaliuStuck;

    /**
     * Static fields outlive a single activity instance. The default 2 maps to the four-grid layout
     * in selectmode.
     */
    public static int mPreMode = 2;

    public static int mGridSize = 2;

    /**
     * The "UnShow" flags are true while the matching panel is hidden.
     */
    public static boolean isYunTaiUnShow = true;
    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;

    public static int mFocusIndex =  0;
    public static int mFocusIdInGrid = 0;
    public static boolean isImageConfigMode = false;
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static boolean isGridOneFullScreenPlay = false;

    private boolean isNeedPageTip;

    public boolean isRuleViewDraging = false;

    Runnable showBottomToolRunnable;

    Handler mhandler;

    class HeadsetReceiver extends BroadcastReceiver{
        //这个receiver是为了监听外放和听筒的切换，就是用手机贴着耳朵听电话的模式和外放的切换
        //根据耳机和扬声器的逻辑切换扬声器和听筒，两者是互斥的关系
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // A missing "state" extra defaults to 0, which is read as unplugged, so the
                    // speaker is switched on.
                    int state = intent.getIntExtra("state", 0);
                    // The AudioManager is created lazily and stored in MainActivity's static
                    // field, so every screen shares the same instance.
                    if (null == MainActivity.mAudioManager) {
                        MainActivity.mAudioManager =
                                (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    }
                    // The mode is set to in-communication before the speakerphone is toggled, and
                    // this happens for both plug and unplug.
                    MainActivity.mAudioManager.setMode (AudioManager.MODE_IN_COMMUNICATION);
                    //如果插了耳机，说明关闭外放效果，否则就是开启外放
                    MainActivity.mAudioManager.setSpeakerphoneOn(0 == state);
                    break;
            }
        }
    }

    private void openToolBar() {

        // No bars are shown in image config mode, and the 5000 ms timer is not restarted either.
        if (isImageConfigMode) {
            return;
        }

        // In single-channel full screen, only the landscape second bar is shown. The first bar,
        // ruler and playback button are forced hidden, and the slice-screen and maliu panels are
        // closed.
        if (isGridOneFullScreenPlay) {
            arp_land_firstbar.setVisibility(View.GONE);
            if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.GONE) {
                arp_land_secondbar.setVisibility(View.VISIBLE);
                arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
            }

            if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
            }
            if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
            }

            apb_RulerView.setVisibility(View.GONE);
            vpb_playback_button.setVisibility(View.GONE);
        } else {
            // Landscape is detected by comparing the static screen size. When width equals height,
            // including the initial 0 and 0, the portrait branch runs.
            if (mScreenWidth > mScreenHeight) {
                if (arp_land_firstbar != null && arp_land_firstbar.getVisibility() == View.GONE) {
                    arp_land_firstbar.setVisibility(View.VISIBLE);
                    arp_land_firstbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
                }

                if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.GONE) {
                    arp_land_secondbar.setVisibility(View.VISIBLE);
                    arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
                }

                if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                    vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                    vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }

                if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                    vml_ll_maliu_land.setVisibility(View.GONE);
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }

                if (apb_RulerView != null && apb_RulerView.getVisibility() ==  View.VISIBLE){
                    apb_RulerView.setVisibility(View.GONE);
                    apb_RulerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
                }

                // The playback button comes back only while the PTZ panel is hidden.
                if (vpb_playback_button != null && vpb_playback_button.getVisibility() == View.GONE && isYunTaiUnShow) {
                    vpb_playback_button.setVisibility(View.VISIBLE);
                    vpb_playback_button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_in));
                }

                // An open preset panel is swapped back to the PTZ panel, and the three flags are
                // updated to match the visible panels. Only this path also leaves preset edit
                // mode.
                if (preset_land != null && preset_land.getVisibility() == View.VISIBLE) {
                    yuntai_land.setVisibility(View.VISIBLE);
                    preset_land.setVisibility(View.GONE);
                    cruise_land.setVisibility(View.GONE);

                    isPTZUnShow = false;
                    isPresetUnShow = true;
                    isCruiseUnShow = true;

                    closePresetEditUI();
                }

                // An open cruise panel is swapped back to the PTZ panel in the same way, but
                // without touching the preset edit UI.
                if (cruise_land != null && cruise_land.getVisibility() == View.VISIBLE) {
                    yuntai_land.setVisibility(View.VISIBLE);
                    preset_land.setVisibility(View.GONE);
                    cruise_land.setVisibility(View.GONE);

                    isPTZUnShow = false;
                    isPresetUnShow = true;
                    isCruiseUnShow = true;
                }

            } else {
                if (arp_in_firstBar != null && arp_in_firstBar.getVisibility() == View.GONE) {
                    arp_in_firstBar.setVisibility(View.VISIBLE);
                    arp_in_firstBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_in));
                }

                if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.VISIBLE) {
                    vsdp_ll_slicescreen_port.setVisibility(View.GONE);
                    vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
                }
                if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                    vmp_ll_maliu_port.setVisibility(View.GONE);
                    vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
                }
            }
        }
        if (menu_title != null && menu_title.getVisibility() == View.GONE) {
            menu_title.setVisibility(View.VISIBLE);
            menu_title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
        }
        // The page number is shown only when isNeedPageTip is set, whatever the orientation.
        if (ar_ll_page_num != null && ar_ll_page_num.getVisibility() == View.GONE && isNeedPageTip) {
            ar_ll_page_num.setVisibility(View.VISIBLE);
            ar_ll_page_num.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
        }

        // The pending runnable is removed before it is posted again, so repeated calls restart one
        // 5000 ms countdown instead of queueing several. After removeAllHandler sets mhandler to
        // null, nothing is scheduled.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);
        }
    }

    /**
     * With isOnlyTop true, only the bars, title, page number and playback button are hidden. With
     * false, the slice-screen, maliu, ruler, preset and cruise panels are hidden as well.
     */
    private void closeToolBar(boolean isOnlyTop) {
        if (arp_in_firstBar != null && arp_in_firstBar.getVisibility() == View.VISIBLE) {
            arp_in_firstBar.setVisibility(View.GONE);
            arp_in_firstBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
        }
        if (arp_land_firstbar != null && arp_land_firstbar.getVisibility() == View.VISIBLE) {
            arp_land_firstbar.setVisibility(View.GONE);
            arp_land_firstbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
        }

        if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.VISIBLE) {
            arp_land_secondbar.setVisibility(View.GONE);
            arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
        }
        if (menu_title != null && menu_title.getVisibility() == View.VISIBLE) {
            menu_title.setVisibility(View.GONE);
            menu_title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (ar_ll_page_num != null && ar_ll_page_num.getVisibility() == View.VISIBLE) {
            ar_ll_page_num.setVisibility(View.GONE);
            ar_ll_page_num.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (vpb_playback_button != null && vpb_playback_button.getVisibility() == View.VISIBLE) {
            vpb_playback_button.setVisibility(View.GONE);
            vpb_playback_button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
        }

        if (!isOnlyTop) {
            if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
            }
            if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.VISIBLE) {
                vsdp_ll_slicescreen_port.setVisibility(View.GONE);
                vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }

            if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                // The exit animation depends on the mode: it slides right in single-channel full
                // screen and left otherwise, matching the direction openToolBar uses to hide this
                // panel.
                if(isGridOneFullScreenPlay){
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                }else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }

            if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }

            // The ruler is hidden here only in landscape, so in portrait it keeps its visibility.
            if (mScreenWidth > mScreenHeight) {
                if (apb_RulerView != null && apb_RulerView.getVisibility() ==  View.VISIBLE){
                    apb_RulerView.setVisibility(View.GONE);
                    apb_RulerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
                }
            }

            if (preset_land != null && preset_land.getVisibility() == View.VISIBLE) {
                preset_land.setVisibility(View.GONE);
                // Closing the preset or cruise panel also closes the PTZ UI, but only if the PTZ
                // UI is flagged as shown.
                if (!isYunTaiUnShow) {
                    closeYunTaiUI();
                }
            }

            if (cruise_land != null && cruise_land.getVisibility() == View.VISIBLE) {
                cruise_land.setVisibility(View.GONE);
                if (!isYunTaiUnShow) {
                    closeYunTaiUI();
                }
            }
        }
    }

    /**
     * A double tap on a zoomed view only resets the zoom. On an unzoomed view it switches between
     * one grid and the previous layout.
     */
    private void onDoubleTap() {
        if (mAdapter == null || dragDropPageView == null) {
            return;
        }

        PlayView focusView = getFocusView();
        if (focusView == null) {
            return;
        }

        float ratio = focusView.getScale();

        // The scale is compared exactly with 1, so any other value, even one very close to 1,
        // counts as zoomed.
        if (1 != ratio) {
            focusView.resetScale();
        } else {
            if (isImageConfigMode) {
                return;
            }
            // The focus index and grid id are saved before the layout changes, so the same channel
            // can be focused again afterwards.
            mFocusIndex = focusView.getId();
            mFocusIdInGrid = focusView.getmChannelInfoBean().getIdInGrid();

            if(mAdapter.getmScreenMode() == 1){
                // If the saved previous mode is also 1, the view stays on one grid.
                if(mPreMode != 1){
                    selectmode(mPreMode);
                }

            } else {
                // The current mode is saved first, so a later double tap returns to it. For
                // example, a tap from mode 3 goes to one grid, and the next tap calls
                // selectmode(3).
                mPreMode = mAdapter.getmScreenMode();
                switchToOneGrids();
            }
        }
    }

    /**
     * Mode codes are not grid counts: 2 is four grids, 3 is nine, 12 is twelve, 4 is sixteen and 6
     * is six. Any other value, including 1, changes nothing.
     */
    private void selectmode(int mode) {
        switch (mode) {
            case 2:
                switchToFourGrids();
                break;
            case 3:
                switchToNineGrids();
                break;
            case 12:
                switchToTwelveGrids();
                break;
            case 4:
                switchToSixTeenGrids();
                break;
            case 6:
                switchToSixGrids();
                break;
        }
    }

    /**
     * Returns null when there is no adapter, no container at mFocusIndex, or the play view is
     * marked deleted.
     */
    PlayView getFocusView() {

        PlayContainView focusViewContainer = null;
        PlayView focusView;
        if (mAdapter != null) {
            focusViewContainer = mAdapter.getPlayContainViewByIndex(mFocusIndex);
        }
        if (null != focusViewContainer) {
            focusView = focusViewContainer.getPlayView();
            if (!focusView.isDelete()) {
                return focusView;
            }
            return null;
        }

        return null;
    }

    /**
     * 获取焦点窗口的通道
     *
     * @return
     */
    ChannelInfoBean getFocusViewChannel() {
        PlayContainView focusViewContainer = null;
        if (mAdapter != null) {
            focusViewContainer = mAdapter.getPlayContainViewByIndex(mFocusIndex);
        }
        if (null != focusViewContainer) {
            return focusViewContainer.getPlayView().getmChannelInfoBean();
        }

        return null;
    }

    /**
     * On stop, screen keep-on is released and every play view is paused with its zoom reset. The
     * current screen mode is kept in the static mGridSize.
     */
    @Override
    protected void onStop() {
        super.onStop();

        ScreenUtil.setScreenKeepOn(this, false);

        // The pending maliu-stuck check is cancelled so it does not fire while the activity is
        // stopped.
        if (mRunnableMaliuStuck != null) {
            mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
        }

        arp_rl_port.setVisibility(View.GONE);
        List<PlayContainView> playContainViews = mAdapter.getPlayContainViews();
        mGridSize = mAdapter.getmScreenMode();

        for (int i = 0; i < playContainViews.size(); i++) {
            PlayContainView dragDropGridLayout = playContainViews.get(i);
            PlayView mContainerPlayView = dragDropGridLayout.getPlayView();
            if (null != mContainerPlayView) {
                mContainerPlayView.onPause();
                mContainerPlayView.resetScale();
                // The loading view is hidden because the paused views are no longer loading.
                dragDropGridLayout.showLoadingView(false);
            }
        }

        pausePlayViews(-1, -1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Handlers are cleared first, so no delayed runnable runs on the activity once it is torn
        // down.
        removeAllHandler();

        if (mAdapter != null){
            mAdapter.closeAllSpeaking();
        }
        stopALLRecord(false);
        RealPlayChannelManager.getInstance().clearTempChannelList();
        PlaybackUtil.getInstance().setPlaybackUtil();
        SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
        // This is set so code outside the activity can tell the real-play screen has finished.
        CustomApplication.realPlayActivityFinished = true;

        isRuleViewDraging = false;
        EventBus.getDefault().post(new BaseMessageBean(41102, Boolean.valueOf(false)));

        // The receiver is unregistered only if it was created. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (headsetReceiver != null){
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * Passing null removes every callback and message. Each handler field is then set to null, so
     * later null checks such as the one in openToolBar skip posting.
     */
    private void removeAllHandler() {
        if (null != _Handler) {
            _Handler.removeCallbacksAndMessages(null);
            _Handler = null;
        }
        if (null != mHandlerMaliuStuck) {
            mHandlerMaliuStuck.removeCallbacksAndMessages(null);
            mHandlerMaliuStuck = null;
        }
        if (null != mLaggyHandler) {
            mLaggyHandler.removeCallbacksAndMessages(null);
            mLaggyHandler = null;
        }
        if (null != mBackHandler) {
            mBackHandler.removeCallbacksAndMessages(null);
            mBackHandler = null;
        }
        if (null != mScreenHandler) {
            mScreenHandler.removeCallbacksAndMessages(null);
            mScreenHandler = null;
        }
        if (null != mhandler) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        if (null != mCrossHandler) {
            mCrossHandler.removeCallbacksAndMessages(null);
            mCrossHandler = null;
        }
        if(null != mHandlerRuler){
            mHandlerRuler.removeCallbacksAndMessages(null);
            mHandlerRuler = null;
        }
    }

}
