/*
 * Extends SinglePlaybackActivity so that the layout's views land in the inherited fields, click
 * listeners reach the inherited handlers, and a set of inherited methods run on the main thread or
 * a background executor. onCreate installs this activity's notifier, registers the activity with
 * it and runs the parent's onCreate before inflating the layout. Each setContentView variant then
 * fires onViewChanged, which looks up views, attaches listeners and calls initBaseViews and
 * iniTheme. The wrapped methods return at once and their parent bodies run later. The static
 * intent methods and IntentBuilder_ launch the activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.custom.VerticalSeekBar;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.listview.RulerView;

/**
 * Concrete, final subclass that the rest of the app starts in place of SinglePlaybackActivity,
 * since only this class performs view binding and thread dispatch. The Registered suppression only
 * silences lint's check that an activity class is declared in the manifest. HasViews lets the
 * AndroidAnnotations notifier look views up through internalFindViewById. OnViewChangedListener
 * lets the notifier call back into onViewChanged once a layout is set.
 */
@SuppressLint("Registered")
public final class SinglePlaybackActivity_
        extends SinglePlaybackActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier that collects the listeners registered during onCreate. It is fired
     * from every setContentView override, so its listener list must be filled before the layout is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The OnViewChangedNotifier registration call is static and adds to whichever notifier is
        // current. This one is installed first, so registrations made in init_ and during the
        // parent's onCreate attach to this activity and not to another screen.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before any layout is set, so every view field it reads is
        // still null at that point.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers the overridden setContentView below. That fires
        // onViewChanged, so view fields and listeners are ready only once onCreate returns.
        setContentView(R.layout.single_playback_activity);
    }

    /**
     * Used by the notifier to find views; the cast is unchecked, so a view whose type differs from
     * the field it is assigned to fails with a ClassCastException at the assignment in
     * onViewChanged, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Called from onCreate while this activity's notifier is current. That is why the registration
     * reaches the right notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android accepts window feature requests only before content is added. This runs ahead of
        // setContentView in onCreate, which meets that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * All three setContentView overloads call the parent first and then notify, so the views exist
     * before onViewChanged looks them up. Calling any of them again rebinds every field,
     * re-attaches listeners and reruns initBaseViews and iniTheme.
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
     * Entry point for starting this activity from any Context. The builder's start methods decide
     * how the launch is routed.
     */
    public static SinglePlaybackActivity_.IntentBuilder_ intent(Context context) {
        return new SinglePlaybackActivity_.IntentBuilder_(context);
    }

    /**
     * Builder tied to a platform Fragment, so a result-bearing launch returns to that fragment's
     * onActivityResult.
     */
    public static SinglePlaybackActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SinglePlaybackActivity_.IntentBuilder_(fragment);
    }

    /**
     * Builder tied to an AndroidX Fragment. startForResult prefers it over every other target.
     */
    public static SinglePlaybackActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SinglePlaybackActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs after each setContentView. A view id missing from the inflated layout gives null, so
     * its field stays null and the null checks below skip its listener without failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_root = ((WithVitualNavRelativeLayout) hasViews.internalFindViewById(R.id.rl_root));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        videoContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.playback_container_view));
        rulerView = ((RulerView) hasViews.internalFindViewById(R.id.ruler_view));
        playTime = ((TextView) hasViews.internalFindViewById(R.id.playback_srarch_time));
        ivCapture = ((ImageView) hasViews.internalFindViewById(R.id.iv_capture));
        playPause = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_pause));
        playPauseLand = ((ImageButton) hasViews.internalFindViewById(R.id.spa_ib_pause_left));
        spa_ib_pause = ((ImageView) hasViews.internalFindViewById(R.id.spa_ib_pause));
        spa_rl_search_land = ((RelativeLayout) hasViews.internalFindViewById(R.id.spa_rl_search_land));
        ivPlaySpeed = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_speed));
        spa_ib_speed = ((ImageView) hasViews.internalFindViewById(R.id.spa_ib_speed));
        recordVideo = ((ImageView) hasViews.internalFindViewById(R.id.iv_record));
        recordVideoLand = ((ImageView) hasViews.internalFindViewById(R.id.iv_record_land));
        tvStreamType = ((TextView) hasViews.internalFindViewById(R.id.tv_stream_type));
        tvStreamTypeLand = ((TextView) hasViews.internalFindViewById(R.id.tv_stream_type_land));
        spa_tv_maliu = ((TextView) hasViews.internalFindViewById(R.id.spa_tv_maliu));
        flStreamType = hasViews.internalFindViewById(R.id.fl_play_speed);
        ivSpeaker = ((ImageView) hasViews.internalFindViewById(R.id.iv_speaker));
        ivSpeakerLand = ((ImageButton) hasViews.internalFindViewById(R.id.vrlf_ib_playAudio));
        topBar = hasViews.internalFindViewById(R.id.topBar);
        playbackTool = hasViews.internalFindViewById(R.id.playback_tool);
        searchView = hasViews.internalFindViewById(R.id.rl_playback_srarch_time);
        bottomMenu = hasViews.internalFindViewById(R.id.ll_bottom_menu);
        screenShotTip = hasViews.internalFindViewById(R.id.rl_screen_shot_tip);
        rulerContainer = hasViews.internalFindViewById(R.id.ruler_container);
        menuContainerLand = hasViews.internalFindViewById(R.id.menu_container_land);
        spa_land_speedbar = ((FrameLayout) hasViews.internalFindViewById(R.id.spa_land_speedbar));
        vrs_rl_rulerview_seekbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.vrs_rl_rulerview_seekbar));
        vrs_rl_seek_bar = ((RelativeLayout) hasViews.internalFindViewById(R.id.vrs_rl_seek_bar));
        vrs_vsb_seek_bar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.vrs_vsb_seek_bar));
        vrs_ib_open_seek_bar = ((ImageButton) hasViews.internalFindViewById(R.id.vrs_ib_open_seek_bar));
        apb_tv_rulerview_time_land = ((TextView) hasViews.internalFindViewById(R.id.apb_tv_rulerview_time_land));
        rl_capture_land = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_capture_land));
        rl_record_land = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_record_land));
        spa_rl_capture = ((RelativeLayout) hasViews.internalFindViewById(R.id.spa_rl_capture));
        spa_rl_record = ((RelativeLayout) hasViews.internalFindViewById(R.id.spa_rl_record));
        spa_rl_stream = ((RelativeLayout) hasViews.internalFindViewById(R.id.spa_rl_stream));
        spa_ll_left_bar = ((LinearLayout) hasViews.internalFindViewById(R.id.spa_ll_left_bar));
        spa_ll_right_bar = ((LinearLayout) hasViews.internalFindViewById(R.id.spa_ll_right_bar));
        fl_stream_type = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_stream_type));
        iv_back = ((ImageButton) hasViews.internalFindViewById(R.id.iv_back));
        spa_iv_rotate = ((ImageButton) hasViews.internalFindViewById(R.id.spa_iv_rotate));
        spa_ib_playAudio = ((ImageButton) hasViews.internalFindViewById(R.id.spa_ib_playAudio));
        // These views are kept only as locals for attaching listeners. The activity holds no field
        // for them.
        View view_apb_iv_forward = hasViews.internalFindViewById(R.id.apb_iv_forward);
        View view_apb_iv_backward = hasViews.internalFindViewById(R.id.apb_iv_backward);
        View view_iv_full = hasViews.internalFindViewById(R.id.iv_full);
        View view_play_back_speed_quarter_land = hasViews.internalFindViewById(R.id.play_back_speed_quarter_land);
        View view_play_back_speed_half_land = hasViews.internalFindViewById(R.id.play_back_speed_half_land);
        View view_play_back_speed_one_land = hasViews.internalFindViewById(R.id.play_back_speed_one_land);
        View view_play_back_speed_two_land = hasViews.internalFindViewById(R.id.play_back_speed_two_land);
        View view_play_back_speed_four_land = hasViews.internalFindViewById(R.id.play_back_speed_four_land);
        View view_iv_search_land = hasViews.internalFindViewById(R.id.iv_search_land);
        // Each listener below only forwards to an inherited handler. Several controls share one
        // handler where the layout holds portrait and landscape versions of the same action, for
        // example playPause, playPauseLand and spa_ib_pause all calling clickPlayPause.
        if (vrs_ib_open_seek_bar!= null) {
            vrs_ib_open_seek_bar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickOpenSeekBar();
                }
            });
        }
        if (view_apb_iv_forward!= null) {
            view_apb_iv_forward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarForward();
                }
            });
        }
        if (view_apb_iv_backward!= null) {
            view_apb_iv_backward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarBackward();
                }
            });
        }
        if (view_iv_full!= null) {
            view_iv_full.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCrossScreen();
                }
            });
        }
        if (playPause!= null) {
            playPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPlayPause();
                }
            });
        }
        if (playPauseLand!= null) {
            playPauseLand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPlayPause();
                }
            });
        }
        if (spa_ib_pause!= null) {
            spa_ib_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPlayPause();
                }
            });
        }
        if (ivPlaySpeed!= null) {
            ivPlaySpeed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectPlaySpeed();
                }
            });
        }
        if (spa_ib_speed!= null) {
            spa_ib_speed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectPlaySpeed();
                }
            });
        }
        // All five speed items share clickSpeedItem and pass the clicked view. That view is the
        // only thing the handler gets to tell which speed was chosen.
        if (view_play_back_speed_quarter_land!= null) {
            view_play_back_speed_quarter_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_half_land!= null) {
            view_play_back_speed_half_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_one_land!= null) {
            view_play_back_speed_one_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_two_land!= null) {
            view_play_back_speed_two_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_four_land!= null) {
            view_play_back_speed_four_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        // searchView is a stored field, while the landscape search button below is a local view.
        // Both lead to clickApbSearch.
        if (searchView!= null) {
            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickApbSearch();
                }
            });
        }
        if (view_iv_search_land!= null) {
            view_iv_search_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickApbSearch();
                }
            });
        }
        // Three text views share clickStreamType, so a change to that handler affects every
        // orientation's stream control.
        if (tvStreamType!= null) {
            tvStreamType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickStreamType();
                }
            });
        }
        if (tvStreamTypeLand!= null) {
            tvStreamTypeLand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickStreamType();
                }
            });
        }
        if (spa_tv_maliu!= null) {
            spa_tv_maliu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickStreamType();
                }
            });
        }
        // Three controls lead to clickSpeaker, and two to each of clickCapture and clickRecord
        // further down.
        if (ivSpeaker!= null) {
            ivSpeaker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeaker();
                }
            });
        }
        if (ivSpeakerLand!= null) {
            ivSpeakerLand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeaker();
                }
            });
        }
        if (spa_ib_playAudio!= null) {
            spa_ib_playAudio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeaker();
                }
            });
        }
        if (ivCapture!= null) {
            ivCapture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCapture();
                }
            });
        }
        if (rl_capture_land!= null) {
            rl_capture_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCapture();
                }
            });
        }
        if (recordVideo!= null) {
            recordVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRecord();
                }
            });
        }
        if (recordVideoLand!= null) {
            recordVideoLand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRecord();
                }
            });
        }
        // Back and rotate each have one control in this layout.
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBack();
                }
            });
        }
        if (spa_iv_rotate!= null) {
            spa_iv_rotate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRotate();
                }
            });
        }
        // Runs only after every field is bound and every listener attached, so both methods can
        // read any view the layout supplies.
        initBaseViews();
        iniTheme();
    }

    /**
     * Each override from here through selectSpeed posts the parent's body to the main thread
     * through UiThreadExecutor and returns before it runs. Callers on a worker thread can
     * therefore touch views through these methods. Callers on the main thread get the work
     * deferred to a later message, not run inline. Arguments are final so the Runnable can capture
     * them.
     */
    @Override
    void videoSelected(final boolean isPause) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.videoSelected(isPause);
            }
        }, 0L);
    }

    @Override
    void enableVideo(final boolean isEnable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.enableVideo(isEnable);
            }
        }, 0L);
    }

    /**
     * Unlike most of these UI methods, the dialog is posted with a 500 ms delay, so it appears
     * half a second after the call.
     */
    @Override
    void showCaptureDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.showCaptureDialog();
            }
        }, 500L);
    }

    @Override
    void noNetGridTip(final PlayView playView) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.noNetGridTip(playView);
            }
        }, 0L);
    }

    @Override
    void setMenuStatus(final boolean isEnabled, final boolean isPause) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.setMenuStatus(isEnabled, isPause);
            }
        }, 0L);
    }

    @Override
    void queryFailInternal() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.queryFailInternal();
            }
        }, 0L);
    }

    @Override
    void queryFailed() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.queryFailed();
            }
        }, 0L);
    }

    /**
     * The three arguments are captured as they were at call time. querySucceed receives these
     * values even if the caller changes its own state before the posted task runs.
     */
    @Override
    void querySucceed(final long mNowdate, final PlayView playView, final boolean fromStreamChange) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.querySucceed(mNowdate, playView, fromStreamChange);
            }
        }, 0L);
    }

    /**
     * Hiding the loading view is also delayed by 500 ms, so a show followed at once by this call
     * leaves the indicator visible for at least that long.
     */
    @Override
    void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.hideLoading();
            }
        }, 500L);
    }

    /**
     * The five focus arguments are captured together. The parent sees one consistent set when the
     * posted task runs on the main thread.
     */
    @Override
    void setPlayViewFocus(final int index, final boolean isNeedShowBottom, final long mNowdate, final boolean isNeedUpdateSpeed, final boolean isQiLiuSucceess) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.setPlayViewFocus(index, isNeedShowBottom, mNowdate, isNeedUpdateSpeed, isQiLiuSucceess);
            }
        }, 0L);
    }

    @Override
    void updateRuleView(final long nowdate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.updateRuleView(nowdate);
            }
        }, 0L);
    }

    @Override
    void selectSpeed(final int speed) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SinglePlaybackActivity_.super.selectSpeed(speed);
            }
        }, 0L);
    }

    /**
     * Each override from here through closeAllVoiceTalk runs the parent's body as a
     * BackgroundExecutor task with no delay. The call returns at once, and its work, including any
     * playback control calls in the parent, stays off the main thread.
     */
    @Override
    void seek(final long msecond) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.seek(msecond);
                } catch (Throwable e) {
                    // Any Throwable from the parent body is handed to the process's default
                    // uncaught exception handler. A failure there therefore takes the normal crash
                    // path and is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void playControlPause() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.playControlPause();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void playControlResume() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.playControlResume();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * This one is protected rather than package-private, matching the parent's declaration. Like
     * the others it returns before the search starts, so results have to come back through the
     * parent's own callbacks.
     */
    @Override
    protected void searchFiles(final long beginTime, final long endTime, final boolean fromStreamChange) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.searchFiles(beginTime, endTime, fromStreamChange);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void playBack(final long nowdate, final PlayView playView) {
        // This is the only task with a non-empty id. BackgroundExecutor's cancel-by-id calls can
        // therefore target pending playBack work without touching the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("playBack_task", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.playBack(nowdate, playView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setplayBackSpeedDelay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.setplayBackSpeedDelay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The speed value is captured when the method is called. A later call queues another task and
     * does not replace an earlier one already queued.
     */
    @Override
    void setPlaybackSpeed(final int speed) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.setPlaybackSpeed(speed);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getPlayingTime() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.getPlayingTime();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkAudioBackgroud(final PlayView playView, final boolean isOpen) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.checkAudioBackgroud(playView, isOpen);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void closeAllVoiceTalk() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SinglePlaybackActivity_.super.closeAllVoiceTalk();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by the static intent methods. The intent and the last options bundle it
     * starts with are held by the parent ActivityIntentBuilder.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SinglePlaybackActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor ran. Both stay
         * null when the builder came from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SinglePlaybackActivity_.class);
        }

        /**
         * Takes its Context from fragment.getActivity(), so the fragment must be attached to an
         * activity when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SinglePlaybackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SinglePlaybackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in a fixed order: AndroidX fragment, then platform fragment, then an
         * Activity context, and last any other Context. The result is delivered to whichever of
         * these started the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // ActivityCompat handles starting for a result with an options bundle across
                    // Android versions.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive results, so this branch
                        // starts the activity without the request code and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain a transition animation after the launch, using the
            // same Context the builder was made with.
            return new PostActivityStarter(context);
        }

    }

}
