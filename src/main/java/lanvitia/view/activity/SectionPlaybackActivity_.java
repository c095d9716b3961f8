/*
 * Extends SectionPlaybackActivity so that it binds the playback screen's views, attaches their
 * click handlers, and moves chosen superclass methods onto the main thread or a background
 * executor. onCreate registers the activity with its own view-change notifier and requests a
 * title-less window, runs the superclass onCreate, restores the earlier notifier and only then
 * sets the layout. Each setContentView overload fires onViewChanged, which resolves fields by id,
 * attaches listeners, and finishes with initBaseViews and iniTheme. IntentBuilder_ builds intents
 * aimed at this subclass and starts them from a context, a platform fragment or a support
 * fragment.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.TimeBean;
import lanvitia.view.custom.TimeIndicator;
import lanvitia.view.custom.WithVitualNavRelativeLayout;

@SuppressLint("Registered")
public final class SectionPlaybackActivity_
    extends lanvitia.view.activity.SectionPlaybackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; calling notifyViewChanged on it calls back every listener registered
     * while it was the current notifier, which is this activity via init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one, so the
        // registration in init_ lands on it, and returns the one it displaced so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and before any content view exists, because the
        // platform rejects requestWindowFeature once content has been added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier keeps later registrations made by other objects from
        // attaching to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, so the view fields filled in
        // onViewChanged are still null while the superclass onCreate runs.
        setContentView(R.layout.act_section_play_back);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; an id that is absent from the current content view yields
        // null, which is why each listener below is guarded.
        return findViewById(id);
    }

    /**
     * The bundle is accepted but not read; only listener registration and the window feature
     * request happen here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every overload notifies after the superclass call so the new views exist; replacing the
     * content therefore re-runs onViewChanged, rebinding all fields and attaching new listeners.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for callers: each returns a builder whose intent targets this subclass rather
     * than SectionPlaybackActivity, so the bindings and thread routing here take effect.
     */
    public static SectionPlaybackActivity_.IntentBuilder_ intent(Context context) {
        return new SectionPlaybackActivity_.IntentBuilder_(context);
    }

    public static SectionPlaybackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SectionPlaybackActivity_.IntentBuilder_(fragment);
    }

    public static SectionPlaybackActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SectionPlaybackActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Rebinds every view field from the current content; a field whose id is missing from the
     * layout is set to null, replacing any earlier value.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        split4 = ((TextView) hasViews.internalFindViewById(R.id.tv_4_split));
        split4Land = ((TextView) hasViews.internalFindViewById(R.id.tv_4_split_land));
        split9 = ((TextView) hasViews.internalFindViewById(R.id.tv_9_split));
        split9Land = ((TextView) hasViews.internalFindViewById(R.id.tv_9_split_land));
        resplit = ((TextView) hasViews.internalFindViewById(R.id.tv_re_split));
        resplitLand = ((ImageView) hasViews.internalFindViewById(R.id.iv_resplit_land));
        saveImg = ((TextView) hasViews.internalFindViewById(R.id.tv_save_img));
        saveImgLand = ((ImageView) hasViews.internalFindViewById(R.id.iv_save_img_land));
        ivPlay = ((TextView) hasViews.internalFindViewById(R.id.iv_play));
        ivPlayLand = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_land));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        ivClose = ((ImageButton) hasViews.internalFindViewById(R.id.iv_close));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        tvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time));
        tvStartTimeLand = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time_land));
        tvStartDateLand = ((TextView) hasViews.internalFindViewById(R.id.tv_start_date_land));
        tvEndTime = ((TextView) hasViews.internalFindViewById(R.id.tv_end_time));
        tvEndDateLand = ((TextView) hasViews.internalFindViewById(R.id.tv_end_date_land));
        tvEndTimeLand = ((TextView) hasViews.internalFindViewById(R.id.tv_end_time_land));
        focusBeginTime = ((TextView) hasViews.internalFindViewById(R.id.focus_begin_time));
        focusEndTime = ((TextView) hasViews.internalFindViewById(R.id.focus_end_time));
        focusTimeLand = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_focus_time_land));
        focusBeginTimeLand = ((TextView) hasViews.internalFindViewById(R.id.focus_begin_time_land));
        focusEndTimeLand = ((TextView) hasViews.internalFindViewById(R.id.focus_end_time_land));
        tvStartYear = ((TextView) hasViews.internalFindViewById(R.id.tv_start_year));
        tvEndYear = ((TextView) hasViews.internalFindViewById(R.id.tv_end_year));
        // These lookups have no cast; the generic return type is inferred from the field's
        // declared type.
        timeRange = hasViews.internalFindViewById(R.id.time_range);
        timeRangeLand = hasViews.internalFindViewById(R.id.time_range_land);
        switchContainer = hasViews.internalFindViewById(R.id.ll_switch_container);
        topBar = hasViews.internalFindViewById(R.id.topBar);
        rlScreenShotTip = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_screen_shot_tip));
        ivThumb = ((ImageView) hasViews.internalFindViewById(R.id.iv_pic_thumb));
        timeIndicator = ((TimeIndicator) hasViews.internalFindViewById(R.id.time_indicator));
        root = ((WithVitualNavRelativeLayout) hasViews.internalFindViewById(R.id.rl_root));
        bottomMenu = hasViews.internalFindViewById(R.id.ll_bottom_menu);
        menuLand = hasViews.internalFindViewById(R.id.rl_menu_land);
        iv_back = ((ImageButton) hasViews.internalFindViewById(R.id.iv_back));
        asp_rl_save_img_land = ((RelativeLayout) hasViews.internalFindViewById(R.id.asp_rl_save_img_land));
        asp_rl_save_img_port = ((RelativeLayout) hasViews.internalFindViewById(R.id.asp_rl_save_img_port));
        // Each listener is attached only when its view was found, so a layout without that id
        // skips the handler instead of throwing.
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickExit();
                }

            }
            );
        }
        if (rlScreenShotTip!= null) {
            rlScreenShotTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickViewScreenShot();
                }

            }
            );
        }
        // Paired views such as split9 and split9Land call the same handler, so both variants of a
        // control behave the same whichever of them is present.
        if (split9!= null) {
            split9.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSplit9();
                }

            }
            );
        }
        if (split9Land!= null) {
            split9Land.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSplit9();
                }

            }
            );
        }
        if (saveImg!= null) {
            saveImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSaveImg();
                }

            }
            );
        }
        if (saveImgLand!= null) {
            saveImgLand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSaveImg();
                }

            }
            );
        }
        if (split4!= null) {
            split4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSplit4();
                }

            }
            );
        }
        if (split4Land!= null) {
            split4Land.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickSplit4();
                }

            }
            );
        }
        if (resplit!= null) {
            resplit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickResplit();
                }

            }
            );
        }
        if (resplitLand!= null) {
            resplitLand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickResplit();
                }

            }
            );
        }
        if (timeRange!= null) {
            timeRange.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickChooseTime();
                }

            }
            );
        }
        if (timeRangeLand!= null) {
            timeRangeLand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickChooseTime();
                }

            }
            );
        }
        if (ivPlay!= null) {
            ivPlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickPlay();
                }

            }
            );
        }
        if (ivPlayLand!= null) {
            ivPlayLand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickPlay();
                }

            }
            );
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SectionPlaybackActivity_.this.clickBack();
                }

            }
            );
        }
        // The same view objects are also stored under a second pair of fields before initBaseViews
        // and iniTheme run, so those calls see them already bound.
        iv_close = ivClose;
        tv_title = tvTitle;
        // Called last, after every field and listener is set, so these methods can rely on the
        // bindings above.
        initBaseViews();
        iniTheme();
    }

    /**
     * The superclass body is queued to the main thread with no delay, so callers on any thread,
     * including the background tasks below, reach it safely on the UI thread; this method returns
     * before it runs.
     */
    @Override
    void showSaveImgTip(final String picPath) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.showSaveImgTip(picPath);
            }

        }
        , 0L);
    }

    @Override
    void startFadeAnim() {
        // The superclass animation is queued to the main thread 2000 ms later; the call returns at
        // once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.startFadeAnim();
            }

        }
        , 2000L);
    }

    @Override
    void removeCover(final ViewGroup vp, final View cover) {
        // Removal is queued to the main thread 200 ms later; the captured vp and cover references
        // are used as they stand when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.removeCover(vp, cover);
            }

        }
        , 200L);
    }

    @Override
    void showPreview() {
        // The preview is queued to the main thread 1500 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.showPreview();
            }

        }
        , 1500L);
    }

    @Override
    void onNoRecord() {
        // Queued to the main thread with no delay, so a background search can report the empty
        // result without touching views off the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.onNoRecord();
            }

        }
        , 0L);
    }

    @Override
    void updateTimeIndicator(final List<RecordBean> data, final TimeBean beginTime) {
        // The task holds the caller's list reference, so changes made to data before the queued
        // task runs are seen by the superclass method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionPlaybackActivity_.super.updateTimeIndicator(data, beginTime);
            }

        }
        , 0L);
    }

    @Override
    void saveImageBackground() {
        // The superclass body runs on BackgroundExecutor with no delay and an empty id and serial,
        // so the caller's thread is not blocked by the save.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {


                    public void execute() {
                        try {
                            SectionPlaybackActivity_.super.saveImageBackground();
                        } catch (Throwable e) {
                            // Any Throwable from the superclass is handed to the default uncaught
                            // exception handler for the worker thread, rather than staying inside
                            // the executor task.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }

                }
        );
    }

    @Override
    void searchFilesEveryTwoHours(final TimeBean beginTime, final boolean autoSelectFirst) {
        // Both arguments are captured as finals and passed unchanged to the superclass method on a
        // background thread; the call returns before the search runs.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {


                    public void execute() {
                        try {
                            SectionPlaybackActivity_.super.searchFilesEveryTwoHours(beginTime, autoSelectFirst);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }

                }
        );
    }

    @Override
    void deleteImageCache() {
        // Cache deletion runs on a background thread, with failures forwarded to the default
        // uncaught exception handler in the same way as the tasks above.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {


                    public void execute() {
                        try {
                            SectionPlaybackActivity_.super.deleteImageCache();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }

                }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SectionPlaybackActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fragment fields is set, chosen by the constructor used; the
         * context constructor leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SectionPlaybackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the launching context, and the fragment is kept so
            // a result can be delivered back to it.
            super(fragment.getActivity(), SectionPlaybackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SectionPlaybackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, then platform fragment, then an Activity
         * context, and a plain startActivity otherwise.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no lastOptions, so options set on the builder are not used when
                // starting from a support fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is simply started with the options.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context for any follow-up after launch.
            return new PostActivityStarter(context);
        }

    }

}
