/*
 * Splits a time range of one channel's recordings into a grid of 4 or 9 preview cells and lets the
 * user pick, play, re-split or snapshot a cell. After the views are injected, iniTheme reads the
 * channel from the shared SectionPlaybackHelper, works out a default range in device time, lets
 * intent extras override it, and hands it to setUpAdapter. setUpAdapter checks the span, builds or
 * updates the SectionPlaybackAdapter and disables the bottom buttons until a SECTION_CELEPTE event
 * re-enables them. Tapping a cell loads its record list in two-hour background searches and draws
 * it on the TimeIndicator. Re-split opens a nested copy of this activity, and play opens
 * SinglePlaybackActivity. Event bus codes coordinate closing across stacked instances.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.TimeBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.adapter.SectionPlaybackAdapter;
import lanvitia.view.custom.TimeIndicator;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.dialog.ChooseSectionTimeDialog;
import lanvitia.view.fragment.AlbumFragment;
import lanvitia.view.presenter.SectionPlaybackHelper;

@SuppressWarnings("ConstantConditions")
@SuppressLint("Registered")
@EActivity(R.layout.act_section_play_back)
public class SectionPlaybackActivity extends BaseActivity {

    /**
     * One minute in milliseconds, the smallest span one cell may cover, so a 4-way split needs at
     * least 240,000 ms and a 9-way split at least 540,000 ms.
     */
    private static final long MIN_SPLIT_INTERVAL = 60 * 1000;
    /**
     * Twenty-four hours in milliseconds (86,400,000), the largest range that may be split; the int
     * product is still below Integer.MAX_VALUE before it is widened to long.
     */
    private static final long MAX_SPLIT_INTERVAL = 24 * 60 * 60 * 1000;
    /**
     * Two hours in seconds, the window size for each record search in searchFilesEveryTwoHours,
     * which works in second timestamps rather than milliseconds.
     */
    private static final int TWO_HOUESE_SECEND = 7200;
    @ViewById
    ImageButton iv_back;
    @ViewById
    ImageView iv_close;
    @ViewById
    TextView tv_title;
    @ViewById(R.id.iv_close)
    ImageButton ivClose;
    @ViewById(R.id.ll_bottom_menu)
    View bottomMenu;
    @ViewById(R.id.tv_re_split)
    TextView resplit;
    @ViewById(R.id.iv_resplit_land)
    ImageView resplitLand;
    @ViewById(R.id.tv_save_img)
    TextView saveImg;
    @ViewById(R.id.iv_save_img_land)
    ImageView saveImgLand;
    @ViewById
    RelativeLayout asp_rl_save_img_port;
    @ViewById
    RelativeLayout asp_rl_save_img_land;
    @ViewById(R.id.rl_root)
    WithVitualNavRelativeLayout root;
    @ViewById(R.id.topBar)
    View topBar;
    @ViewById(R.id.ll_switch_container)
    View switchContainer;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.tv_start_year)
    TextView tvStartYear;
    @ViewById(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewById(R.id.tv_end_year)
    TextView tvEndYear;
    @ViewById(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewById(R.id.tv_4_split)
    TextView split4;
    @ViewById(R.id.tv_4_split_land)
    TextView split4Land;
    @ViewById(R.id.tv_9_split)
    TextView split9;
    @ViewById(R.id.tv_9_split_land)
    TextView split9Land;
    @ViewById(R.id.rl_menu_land)
    View menuLand;
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.time_indicator)
    TimeIndicator timeIndicator;
    @ViewById(R.id.tv_end_time_land)
    TextView tvEndTimeLand;
    @ViewById(R.id.tv_start_time_land)
    TextView tvStartTimeLand;
    @ViewById(R.id.tv_end_date_land)
    TextView tvEndDateLand;
    @ViewById(R.id.tv_start_date_land)
    TextView tvStartDateLand;
    @ViewById(R.id.time_range)
    View timeRange;
    @ViewById(R.id.time_range_land)
    View timeRangeLand;
    @ViewById(R.id.focus_begin_time)
    TextView focusBeginTime;
    @ViewById(R.id.focus_end_time)
    TextView focusEndTime;
    @ViewById(R.id.focus_begin_time_land)
    TextView focusBeginTimeLand;
    @ViewById(R.id.focus_end_time_land)
    TextView focusEndTimeLand;
    @ViewById(R.id.rl_screen_shot_tip)
    RelativeLayout rlScreenShotTip;
    @ViewById(R.id.iv_play_land)
    ImageView ivPlayLand;
    @ViewById(R.id.iv_play)
    TextView ivPlay;

    @ViewById(R.id.fl_focus_time_land)
    FrameLayout focusTimeLand;
    @ViewById(R.id.iv_pic_thumb)
    ImageView ivThumb;

    /**
     * Created in iniTheme before any layout setup, because showMenuLand posts the auto-hide
     * runnable on it.
     */
    private Handler mHandler;
    /**
     * Posted with a 5 second delay to hide the landscape menu; it is cancelled when the menu is
     * shown again or an image is saved.
     */
    private HideLandTool hideMenu;

    /**
     * Holds -1 until setUpAdapter first succeeds, then 4 or 9. iniTheme treats -1 as 4. If
     * validation rejects the first setup, the value stays -1.
     */
    private int previewMode = -1;//每屏窗口数,默认4窗口
    private ChannelInfoBean mChannel;
    /**
     * Range start and end in milliseconds, computed in device time in iniTheme and replaced by
     * intent extras or the time dialog.
     */
    private long mStartTime;
    private long mEndTime;
    private SectionPlaybackAdapter mAdapter;
    private SectionPlaybackHelper helper;

    /**
     * True when this instance was opened by clickResplit. It locks the time range controls, shows
     * the close button, and makes the instance answer the nested-close event.
     */
    private boolean nestedSplit = false;
    private MediaPlayer mediaPlayer = null;
    private boolean first = true;
    private boolean chooseTime = false;
    /**
     * Set just before opening another playback screen, so that the next onResume calls
     * continueSplit once and clears the flag.
     */
    private boolean jump = false;

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean bean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean bean) {
        // The nested-close event finishes only nested instances, so the root split screen stays
        // open.
        if (bean.event == EventConstant.VIEW_CLOSE_NESTED_SPLIT_PLAYBACK && nestedSplit) {
            finish();
        }
        // 41111 is the code that release() posts, so every open instance finishes. A non-nested
        // one also resets the static screen size fields of WithVitualNavRelativeLayout before it
        // goes.
        if (bean.event == 41111) {
            if (!nestedSplit) {
                WithVitualNavRelativeLayout.mScreenHeight = 900;
                WithVitualNavRelativeLayout.mScreenWidth = 600;
            }
            finish();
        }
        // This event re-enables the buttons that setUpAdapter disabled. The return skips the
        // rotation check below for this event.
        if (bean.event == EventConstant.SECTION_CELEPTE) {
            setBottomEnable(true);
            return;
        }
        if (bean.event == EventConstant.SCREEN_ROTATION_SWITCH) {
            ScreenUtil.setScreenRotationSwitch(this, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        }
    }

    @AfterViews
    void iniTheme() {
        // Width changes push the new width into the adapter so the cells resize. The null checks
        // matter because the adapter stays null until setUpAdapter passes validation.
        root.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeHeight(int h) {

            }

            @Override
            public void onLayoutKeyChangeWidth(int w) {
                if (mAdapter == null) {
                    return;
                }
                mAdapter.setmScreenWidth(w);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPortLandChange(int w, int h) {
                if (mAdapter == null) {
                    return;
                }
                mAdapter.setmScreenWidth(w);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Both objects must exist before initLand runs, because showMenuLand uses mHandler to post
        // hideMenu.
        hideMenu = new HideLandTool(this);
        mHandler = new Handler();
        if (ScreenUtil.isLandscape(this)) {
            initLand();
        } else {
            initPort();
        }
        ScreenUtil.setScreenRotationSwitch(this, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        // The channel comes from the shared helper singleton. The hashCode token registered here
        // is removed in onDestroy and is also given to the adapter.
        helper = SectionPlaybackHelper.getsInstance();
        mChannel = helper.getChannelInfoBean();
        tvTitle.setText(mChannel.getVideoChlDetailInfoBean().getSzChlName());
        helper.register(hashCode());
        // The nested flag is read before preview_mode, because only nested launches take the mode
        // from the intent.
        nestedSplit = getIntent().getBooleanExtra("nestedSplit", false);
        if (nestedSplit) {
            timeRange.setClickable(false);
            timeRangeLand.setClickable(false);
            tvStartTime.setTextColor(getResources().getColor(R.color.gray));
            tvEndTime.setTextColor(getResources().getColor(R.color.gray));
            tvStartTimeLand.setEnabled(false);
            tvEndTimeLand.setEnabled(false);
            tvStartDateLand.setEnabled(false);
            tvEndDateLand.setEnabled(false);
            previewMode = getIntent().getIntExtra("preview_mode", previewMode);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.INVISIBLE);
        }
        DeviceInfoBean deviceInfo = mChannel.getDeviceInfoBean();
        // Current time in seconds is shifted into the device's time zone when device info is
        // known, then turned back into milliseconds. The default range runs from 8 hours to 4
        // hours before that moment, for example T-28,800,000 to T-14,400,000 ms.
        long now = System.currentTimeMillis() / 1000;
        if (deviceInfo != null) {
            now = DateTimeUtil.mobile2device(now, deviceInfo.getTimeZone());
        }
        now *= 1000;
        mStartTime = now - 8 * 3600 * 1000;
        mEndTime = now - 4 * 3600 * 1000;
        // Intent extras replace the defaults when present, which is how nested and returning
        // launches keep their range.
        mStartTime = getIntent().getLongExtra("split_start_time", mStartTime);
        mEndTime = getIntent().getLongExtra("split_end_time", mEndTime);

        if (previewMode == -1) {
            setUpAdapter(4);
        } else {
            setUpAdapter(previewMode);
        }
        // While a voice talk handle is open, the hardware volume keys control the call stream
        // instead of the default stream.
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Portrait setup places the time indicator 40 dp tall above the bottom menu, with a bottom
     * margin of 70 times the screen density in pixels. It also leaves full screen and shows the
     * portrait menus.
     */
    private void initPort() {
        if (BaseApplication.mCurrentSetting.isNeedAlbum)
            asp_rl_save_img_port.setVisibility(View.VISIBLE);
        else
            asp_rl_save_img_port.setVisibility(View.GONE);
        timeRange.setVisibility(View.VISIBLE);
        timeRangeLand.setVisibility(View.GONE);
        ((ViewGroup) focusBeginTime.getParent()).setVisibility(View.VISIBLE);
        focusTimeLand.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeIndicator.getLayoutParams();
        params.height = DensityUtil.dip2px(this, 40);
        // Adding ABOVE and removing ALIGN_PARENT_BOTTOM undoes what initLand sets, since rotation
        // can call either method on the same params.
        params.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_menu);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) (ScreenUtil.getScreenDensity(this) * 70);
        timeIndicator.setLayoutParams(params);
        timeIndicator.setVisibility(View.VISIBLE);
        timeIndicator.setColor(Color.parseColor("#cd4c5055"), Color.parseColor("#cd83a9ff"));
        timeIndicator.setAlpha(1f);
        ScreenUtil.clearFullScreen(this);
        menuLand.setVisibility(View.GONE);
        showMenuPort();
    }

    /**
     * Landscape setup goes full screen, hides the portrait bars and pins a 50 dp, 80% opaque
     * indicator to the bottom of the parent. Showing the landscape menu starts its 5 second
     * auto-hide.
     */
    private void initLand() {
        if (BaseApplication.mCurrentSetting.isNeedAlbum)
            asp_rl_save_img_land.setVisibility(View.VISIBLE);
        else
            asp_rl_save_img_land.setVisibility(View.GONE);
        timeRange.setVisibility(View.GONE);
        timeRangeLand.setVisibility(View.VISIBLE);
        ((ViewGroup) focusBeginTime.getParent()).setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeIndicator.getLayoutParams();
        params.height = DensityUtil.dip2px(this, 50);
        // This is the reverse of initPort: anchor to the parent bottom with zero margins and drop
        // the ABOVE rule.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);
        params.removeRule(RelativeLayout.ABOVE);
        timeIndicator.setLayoutParams(params);
        timeIndicator.setColor(Color.parseColor("#000000"), Color.parseColor("#cd83a9ff"));
        timeIndicator.setAlpha(0.8f);
        menuLand.setVisibility(View.VISIBLE);
        ScreenUtil.setFullScreen(this);
        hideMenuPort();
        showMenuLand();
    }

    private void showTimeRange() {
        // The "yyyy/MM/dd HH:mm" pattern yields 16 characters, so substring(0, 10) is the date
        // part and the last 5 characters are the "HH:mm" part. Both the portrait and landscape
        // labels are filled from them.
        String start = DateUtil.getStringByFormat(mStartTime, "yyyy/MM/dd HH:mm");
        tvStartYear.setText(start.substring(0, 10));
        tvStartTime.setText(start.substring(start.length() - 5));
        String end = DateUtil.getStringByFormat(mEndTime, "yyyy/MM/dd HH:mm");
        tvEndYear.setText(end.substring(0, 10));
        tvEndTime.setText(end.substring(end.length() - 5));

        tvStartDateLand.setText(start.substring(0, 10));
        tvEndDateLand.setText(end.substring(0, 10));
        tvStartTimeLand.setText(start.substring(start.length() - 5));
        tvEndTimeLand.setText(end.substring(end.length() - 5));

    }

    private void setUpAdapter(int countPerScreen) {
        // Calls made while the adapter is still loading previews are ignored, so loads never
        // overlap.
        if (mAdapter != null && mAdapter.isLoading.get()) {
            return;
        }
        // Checks the range against the limits. For example, a 4-way split of 3 minutes (180,000
        // ms) is below 240,000 ms and is rejected. A rejected call leaves previewMode, the adapter
        // and the labels unchanged.
        if (mEndTime - mStartTime > MAX_SPLIT_INTERVAL) {
            ToastUtil.shortShow(mContext, R.string.over_max_split_interval);
            return;
        }
        if (mEndTime - mStartTime < MIN_SPLIT_INTERVAL * countPerScreen) {
            ToastUtil.shortShow(mContext, R.string.less_than_min_split_interval);
            return;
        }
        showTimeRange();
        if (countPerScreen == 4) {
            split4.setSelected(true);
            split9.setSelected(false);
            split4Land.setSelected(true);
            split9Land.setSelected(false);
        } else {
            split9.setSelected(true);
            split4.setSelected(false);
            split9Land.setSelected(true);
            split4Land.setSelected(false);
        }
        previewMode = countPerScreen;
        // The grid is square: 4 cells give 2 columns and 9 cells give 3 columns.
        int spanCount = (int) Math.sqrt(countPerScreen);
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        // Lets the pool for view type 0 hold a whole screen of cells.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, countPerScreen);
        // The first successful call creates the adapter and wires its views and listeners once.
        // Later calls clear the recycled views and update the same adapter in place.
        if (mAdapter == null) {
            mAdapter = new SectionPlaybackAdapter(
                    this, countPerScreen, mStartTime, mEndTime);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setFocusTimeView(focusBeginTime, focusEndTime, focusBeginTimeLand, focusEndTimeLand);
            mAdapter.setTakePhotoBtn(saveImg, saveImgLand);
            mAdapter.setSectionPlaybackHelper(helper);
            mAdapter.setToken(hashCode());
            setListener();
        } else {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.update(countPerScreen, mStartTime, mEndTime);
            mAdapter.notifyDataSetChanged();
        }
        // The layout manager is always replaced, because the span count may have changed between 4
        // and 9 cells.
        recyclerView.setLayoutManager(manager);
        mAdapter.setManager(manager);
        if (first && !nestedSplit) {
            first = false;
        }
        // The buttons stay disabled until the SECTION_CELEPTE event arrives. Cached previews are
        // shown after a delay; otherwise the adapter starts loading them.
        setBottomEnable(false);
        if (mAdapter.hasCache()) {
            showPreview();
        } else {
            mAdapter.loadPreview();
        }
    }

    /**
     * Only the button for the other split mode is toggled, so the current mode's button keeps its
     * state. In 4-way mode the 9-way buttons change, and in 9-way mode the 4-way buttons change.
     */
    private void setBottomEnable(boolean enable) {
        if (previewMode != 9) {
            split9.setEnabled(enable);
            split9Land.setEnabled(enable);
        } else {
            split4.setEnabled(enable);
            split4Land.setEnabled(enable);
        }
        resplit.setEnabled(enable);
        resplitLand.setEnabled(enable);
        ivPlay.setEnabled(enable);
        ivPlayLand.setEnabled(enable);
        saveImg.setEnabled(enable);
        saveImgLand.setEnabled(enable);
        // Re-split stays disabled when each cell already covers exactly the one-minute minimum.
        // For example, a 4-way split over 240 s gives 240 == 4 * 60.
        if ((mEndTime - mStartTime) / 1000 == previewMode * 60) {
            resplit.setEnabled(false);
            resplitLand.setEnabled(false);
        }
    }

    /**
     * Runs on the UI thread 1.5 seconds after being called, then shows all previews and closes the
     * progress dialog.
     */
    @UiThread(delay = 1500)
    void showPreview() {
        mAdapter.showAllPreview();
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Tells the user there is no recording for the requested time, closes the progress dialog and
     * still shows whatever previews the adapter has.
     */
    @UiThread
    void onNoRecord() {
        ToastUtil.shortShow(this, R.string.play_back_no_video_at_that_time);
        DialogUtil.dismissProgressDialog();
        mAdapter.showAllPreview();
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new SectionPlaybackAdapter.OnItemClickListener() {
            @Override
            public void onClick(TimeBean splitModel) {
                toggleMenu();
                if (splitModel.getRecordBeanList() != null
                        && splitModel.getRecordBeanList().size() > 0) {
                    updateTimeIndicator(splitModel.getRecordBeanList(), splitModel);
                } else {
                    //清空当前缓存的录像
                    timeIndicator.reset();
                    //没录像搜一下
                    searchFilesEveryTwoHours(splitModel, true);
                }
            }

            @Override
            public void onDoubleClick() {
                jump = true;
                Intent intent = new Intent();
                intent.putExtra("channelBean", mChannel);
                intent.putExtra("split_start_time", mAdapter.getStartTime());
                intent.putExtra("split_end_time", mAdapter.getEndTime());
                openAct(intent, SinglePlaybackActivity.class, true);
            }
        });
        mAdapter.setProgressListener(new SectionPlaybackAdapter.ProgressListener() {
            @Override
            public void onLoad(TimeBean model) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.screenWidthDp > newConfig.screenHeightDp) {
            initLand();
        } else {
            initPort();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Resumes the helper's playback control on every resume. The jump flag makes the return from a
     * child screen continue the split exactly once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        helper.playControlResume();
        chooseTime = false;
        if (jump) {
            jump = false;
            mAdapter.continueSplit();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops this instance's token from the helper and frees the shutter sound player if one
        // was created.
        helper.unregister(hashCode());
        DialogUtil.dismissProgressDialog();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void setSubClassContext() {

    }

    @Click({R.id.tv_4_split, R.id.tv_4_split_land})
    void clickSplit4() {
        // Already in 4-way mode means nothing to rebuild. setUpAdapter may still reject the change
        // while loading.
        if (previewMode == 4)
            return;
        setUpAdapter(4);
    }

    @Click({R.id.tv_9_split, R.id.tv_9_split_land})
    void clickSplit9() {
        if (previewMode == 9)
            return;
        // Stretches a short range to the 9-minute minimum before rebuilding. For example, a 5
        // minute range gets mEndTime = mStartTime + 540,000. The longer end stays even if
        // setUpAdapter then refuses because of loading.
        if (mEndTime - mStartTime < MIN_SPLIT_INTERVAL * 9) {
            mEndTime = mStartTime + MIN_SPLIT_INTERVAL * 9;
        }
        setUpAdapter(9);
    }

    @Click({R.id.tv_re_split, R.id.iv_resplit_land})
    void clickResplit() {
        if (mAdapter == null || mAdapter.isLoading.get()) {
            return;
        }
        jump = true;
        long start = mAdapter.getStartTime();
        long end = mAdapter.getEndTime();
        // The child's range is padded to previewMode minutes so it passes the child's own minimum
        // check. For example, in 9-way mode a 6 minute range becomes 9 minutes.
        if (end - start < previewMode * MIN_SPLIT_INTERVAL) {
            end = start + previewMode * MIN_SPLIT_INTERVAL;
        }
        Intent it = new Intent();
        it.putExtra("nestedSplit", true);
        it.putExtra("preview_mode", previewMode);
        it.putExtra("channelBean", mChannel);
        it.putExtra("split_start_time", start);
        it.putExtra("split_end_time", end);
        // The child gets the nested flag and the current mode, so it starts locked to this range
        // and split.
        openAct(it, SectionPlaybackActivity.class, true);
    }


    @Click({R.id.time_range, R.id.time_range_land})
    void clickChooseTime() {
        chooseTime = true;
        // The dialog result is used only when way is 1. The new range must pass the same limits as
        // setUpAdapter, here checked against previewMode minutes, and is dropped while previews
        // are loading.
        DialogUtil.showDoubleTimeChooseDialog(this, mStartTime, mEndTime, previewMode, new ChooseSectionTimeDialog.OnDoubleTimeDialogListener() {
            @Override
            public void onClick(long startTime, long endTime, int way) {
                if (way != 1) return;
                if (startTime >= endTime) {
                    ToastUtil.shortShow(mContext, R.string.start_time_later_than_end_time);
                    return;
                }
                long span = endTime - startTime;
                if (span > MAX_SPLIT_INTERVAL) {
                    ToastUtil.shortShow(mContext, R.string.over_max_split_interval);
                    return;
                }
                if (span < previewMode * 60 * 1000) {
                    ToastUtil.shortShow(mContext, R.string.less_than_min_split_interval);
                    return;
                }
                if (mAdapter != null && mAdapter.isLoading.get()) {
                    return;
                }
                mStartTime = startTime;
                mEndTime = endTime;
                // Asks the helper to search again and moves the focus back to the first cell
                // before the grid is rebuilt for the new range.
                helper.setNeedSearch(true);
                if (mAdapter != null) mAdapter.setFocusIndex(0);
                setUpAdapter(previewMode);
            }
        });
    }

    @Click({R.id.iv_play, R.id.iv_play_land})
    void clickPlay() {
        // Does nothing until an adapter exists and has finished loading, so playback always gets a
        // settled range.
        if (mAdapter == null || mAdapter.isLoading.get()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("channelBean", mChannel);
        intent.putExtra("split_start_time", mAdapter.getStartTime());
        intent.putExtra("split_end_time", mAdapter.getEndTime());
        openAct(intent, SinglePlaybackActivity.class, true);
    }

    @Click(R.id.iv_back)
    void clickBack() {
        // Back only calls release(). The 41111 event it posts is what finishes this and every
        // other open instance.
        release();
    }

    @Click(R.id.iv_close)
    void clickExit() {
        // Posting the nested-close event finishes every nested instance, while the root stays open
        // because its nestedSplit is false.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_CLOSE_NESTED_SPLIT_PLAYBACK, 0));
    }

    @Click(R.id.rl_screen_shot_tip)
    void clickViewScreenShot() {
        Intent intent = new Intent();
        intent.putExtra("isPic", true);
        intent.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
        mContext.startActivity(intent);
    }

    @Click({R.id.tv_save_img, R.id.iv_save_img_land})
    void clickSaveImg() {
        // Cancels a pending auto-hide of the landscape menu before the snapshot starts.
        if (mHandler != null) {
            mHandler.removeCallbacks(hideMenu);
        }
        saveImageBackground();
    }

    private void playScreenShotSound() {
        // One MediaPlayer is made the first time a shutter sound is needed, reused for later shots
        // and released in onDestroy. The asset descriptor is closed once the player has its data
        // source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.shutter);
            try {
                if (file != null) {
                    mediaPlayer.setDataSource(file.getFileDescriptor(),
                            file.getStartOffset(), file.getLength());
                    file.close();
                }
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaPlayer.start();
    }

    @UiThread
    void showSaveImgTip(String path) {
        // An empty path means the adapter had no frame to save, so only a toast is shown.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.shortShow(this, R.string.no_pic_at_current_time);
            return;
        }
        showCover();
        playScreenShotSound();
        // Reloads the album's picture list for the stored uid and shows its first entry as the
        // thumbnail. When the list is empty, a new FileBean is used instead.
        AlbumFragment.initPic(SharedXmlUtil.getInstance(mContext).read("uid", null));
        FileBean bean = new FileBean();
        if (AlbumFragment.mPicBeans.size() != 0) {
            bean = AlbumFragment.mPicBeans.get(0);
        }
        rlScreenShotTip.setVisibility(View.VISIBLE);
        PicassoUtil.getInstance().showLocalImage(ivThumb, bean.getPath(), 120, 90);
        startFadeAnim();
    }

    @UiThread(delay = 2000)
    void startFadeAnim() {
        Animation mAnimation = AnimationUtils.loadAnimation(this, com.vivo.push.R.anim.abc_fade_out);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rlScreenShotTip != null) {
                    rlScreenShotTip.setVisibility(View.GONE);
                }
            }
        });
        mAnimation.setDuration(1000);

        rlScreenShotTip.startAnimation(mAnimation);
    }

    void showCover() {
        // Adds a translucent full-size view on top of the content and removes it 200 ms later,
        // giving a short flash as the picture is taken.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View view = new View(this);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.parseColor("#78000000"));
        viewGroup.addView(view, viewGroup.getChildCount());
        removeCover(viewGroup, view);
    }

    @UiThread(delay = 200)
    void removeCover(ViewGroup viewGroup, View view) {
        viewGroup.removeView(view);
    }

    @Background
    void saveImageBackground() {
        mAdapter.saveImg(new SectionPlaybackAdapter.ScreenShotTip() {
            @Override
            public void onSuccess(String path) {
                showSaveImgTip(path);
            }
        });
    }

    @Background
    void searchFilesEveryTwoHours(TimeBean bean, boolean showTip) {
        // Searches the cell's range in windows of at most 7200 s. For example, a 5 hour range
        // (18,000 s) is searched as 0 to 7200, 7200 to 14,400 and 14,400 to 18,000 from the start.
        // The loop stops once start reaches or passes end.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long start = bean.getmStartTime() / 1000;
        long end = bean.getmEndTime() / 1000;
        Log.e("fantasy", "searchPlayback :" + ft.format(new Date(start * 1000)) + "~" + ft.format(new Date(end * 1000)));

        DeviceInfoBean device = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mChannel.getDeviceID());
        ArrayList<RecordBean> all = new ArrayList<>();
        PlayerWrapper player = new PlayerWrapper(device, mChannel);
        // lastError starts at -1 and is overwritten after each window, so it ends up holding the
        // result of the last window only.
        mChannel.setLastError(-1);
        while (end > start) {
            int last;
            ArrayList<RecordBean> list = new ArrayList<>();
            if (end - start >= TWO_HOUESE_SECEND) {
                last = player.getRecordList(device, mChannel, start, start + TWO_HOUESE_SECEND,
                        mChannel.getPlayBackStream(), list, false);
                all.addAll(list);
            } else {
                last = player.getRecordList(device, mChannel, start, end,
                        mChannel.getPlayBackStream(), list, false);
                all.addAll(list);
            }
            mChannel.setLastError(last);
            start += TWO_HOUESE_SECEND;
        }
        Log.e("fantasy", "searchPlayback size :" + all.size());
        // The records are stored on the cell, so the next tap on it draws them without searching
        // again.
        bean.setRecordBeanList(all);
        if (showTip)
            updateTimeIndicator(all, bean);
    }

    @UiThread
    void updateTimeIndicator(List<RecordBean> list, TimeBean bean) {
        // Draws only when the cell's range equals the adapter's current start and end, so results
        // that arrive for another range are dropped.
        if (mAdapter.getStartTime() == bean.getmStartTime() &&
                mAdapter.getEndTime() == bean.getmEndTime())
            timeIndicator.setData(list, bean.getmStartTime() / 1000, bean.getmEndTime() / 1000);
    }

    @Background
    void deleteImageCache() {
        // Empties the section playback screenshot directory on a background thread. A file that
        // can't be deleted now is scheduled for deletion when the VM exits.
        String screenshotPath = SDCardUtil.getSectionPlaybackDirectory();
        File file = new File(screenshotPath);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File subFile : files) {
            if (!subFile.getAbsoluteFile().delete()) {
                subFile.deleteOnExit();
            }
        }
    }

    private void toggleMenu() {
        // In portrait the menus are always shown, so taps only toggle the landscape menu.
        if (!ScreenUtil.isLandscape(this)) {
            return;
        }
        if (menuLand.getVisibility() == View.VISIBLE) {
            hideMenuLand();
        } else {
            showMenuLand();
        }
    }

    private void hideMenuLand() {
        // The landscape check also guards the delayed hideMenu runnable, which may fire after a
        // turn to portrait.
        if (!ScreenUtil.isLandscape(this)) {
            return;
        }
        topBar.setVisibility(View.GONE);
        menuLand.setVisibility(View.GONE);
        timeIndicator.setVisibility(View.GONE);
        timeRangeLand.setVisibility(View.GONE);
        focusTimeLand.setVisibility(View.GONE);
    }

    private void showMenuLand() {
        if (!ScreenUtil.isLandscape(this)) {
            return;
        }
        // Showing the landscape menu restarts the 5 second auto-hide, so each tap gives a full 5
        // seconds.
        topBar.setVisibility(View.VISIBLE);
        menuLand.setVisibility(View.VISIBLE);
        timeIndicator.setVisibility(View.VISIBLE);
        timeRangeLand.setVisibility(View.VISIBLE);
        focusTimeLand.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(hideMenu);
        mHandler.postDelayed(hideMenu, 5000);
    }

    private void hideMenuPort() {
        // Shrinks the top bar to the landscape title height without padding and removes the
        // portrait controls. The recycler view's BELOW anchor is cleared so the grid fills from
        // the top.
        bottomMenu.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = topBar.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_land);
        topBar.setLayoutParams(lp);
        topBar.setPadding(0, 0, 0, 0);
        topBar.setAlpha(0.8f);
        switchContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerView.setPadding(0, 0, 0, 0);
        // Passing 0 as the anchor clears the BELOW rule.
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.topMargin = 0;
        timeRange.setVisibility(View.GONE);
    }

    private void showMenuPort() {
        // Restores the portrait top bar, whose height is the status bar plus the title height with
        // 25 dp top padding, and shows the portrait controls and time range.
        bottomMenu.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = topBar.getLayoutParams();
        lp.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        topBar.setLayoutParams(lp);
        topBar.setPadding(0, DensityUtil.dip2px(this, 25), 0, 0);
        topBar.setVisibility(View.VISIBLE);
        topBar.setAlpha(1);
        switchContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerView.setPadding(0, DensityUtil.dip2px(this, 25), 0, 0);
        timeRange.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the landscape menu when posted. It holds the activity only weakly, so a pending post
     * does not keep a finished activity alive.
     */
    private static class HideLandTool implements Runnable {
        private WeakReference<SectionPlaybackActivity> wr;

        HideLandTool(SectionPlaybackActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            SectionPlaybackActivity activity = wr.get();
            if (activity == null) {
                return;
            }
            activity.hideMenuLand();
        }
    }

    @Override
    public void initBaseTitle() {
        // The top bar's height is the status bar height plus the base title height.
        if (topBar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            topBar.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same cleanup as the back button, then lets the system finish this activity.
        release();
        super.onBackPressed();
    }

    private void release() {
        // Cleanup starts the cache deletion, ends the helper session, releases the helper
        // singleton and clears the channel's cached records. It then posts 41111, which every open
        // instance answers by finishing.
        deleteImageCache();
        helper.exit();
        SectionPlaybackHelper.release();
        mChannel.getRecordBeanList().clear();
        EventBusUtil.getInstance().post(new BaseMessageBean(41111, 0));
    }
}
