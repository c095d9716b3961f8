/*
 * Builds the doorbell call screen. onCreate requests a title-less window, lets the superclass
 * create itself, then inflates activity_doorbell_call. That inflation triggers onViewChanged,
 * which looks up the call views, wires the hang-up, answer and mute clicks, and only then runs
 * initBaseViews and main. Each overridden worker method is moved to a fixed thread: stream start
 * and stop, voice input, closing all talks, the answer and hang-up reports and the record query
 * are queued on BackgroundExecutor, while dialog, toast, call-mode, screen and talk-result updates
 * are posted to the main thread. The static intent methods hand out an IntentBuilder_ that starts
 * this class.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.view.custom.WithVitualNavRelativeLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that gets started: it binds the views and clicks of DoorbellCallActivity and runs its
 * @Background and @UiThread methods on their threads.
 */
public final class DoorbellCallActivity_
        extends DoorbellCallActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Every setContentView overload fires it, so the lookups and
     * the main call in onViewChanged repeat after each content change, not just the first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The shared static notifier points at onViewChangedNotifier_ only between init_ and the
     * restore. That is what lets init_ register this activity with its own notifier without
     * affecting other screens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs before any view is bound, so code it reaches cannot use the fields
        // that onViewChanged fills.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here reaches onViewChanged through the overridden setContentView, so main has
        // already run when this call returns.
        setContentView(R.layout.activity_doorbell_call);
    }

    /**
     * Lookup used by onViewChanged; it returns null for an id that is absent from the current
     * layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before any setContentView, because Android rejects window feature requests
        // once content is set; calling it from init_ keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the super call, so the lookups see the freshly inflated hierarchy.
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
     * The builders name DoorbellCallActivity_, so the view bindings and thread wrappers apply;
     * starting DoorbellCallActivity by its own class would run none of these overrides.
     */
    public static DoorbellCallActivity_.IntentBuilder_ intent(Context context) {
        return new DoorbellCallActivity_.IntentBuilder_(context);
    }

    public static DoorbellCallActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorbellCallActivity_.IntentBuilder_(fragment);
    }

    public static DoorbellCallActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DoorbellCallActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields take whatever the lookup returns without a null check, so an id missing from the
        // layout leaves that field null. The click bindings below are guarded instead.
        this.layout_root = hasViews.internalFindViewById(R.id.adc_wvnrl_root);
        this.adc_rl_black_screen = hasViews.internalFindViewById(R.id.adc_rl_black_screen);
        this.doorbellName = hasViews.internalFindViewById(R.id.adc_tv_device_name);
        this.viewPlayRoot = hasViews.internalFindViewById(R.id.adc_fl_container_view);
        this.viewAnswer = hasViews.internalFindViewById(R.id.adc_rl_call_answer);
        this.viewMute = hasViews.internalFindViewById(R.id.adc_rl_call_mute);
        this.viewHangup = hasViews.internalFindViewById(R.id.adc_rl_call_hang_up);
        this.viewAnswerTime = hasViews.internalFindViewById(R.id.adc_tv_answer_time);
        this.buttonMute = hasViews.internalFindViewById(R.id.adc_ib_mute);
        this.tipVoiceQualityBad = hasViews.internalFindViewById(R.id.adc_tv_voice_quality);
        // Same id as viewHangup, looked up again in the same hierarchy, so the listener is set on
        // that same view.
        View view_adc_rl_call_hang_up = hasViews.internalFindViewById(R.id.adc_rl_call_hang_up);
        if (view_adc_rl_call_hang_up != null) {
            view_adc_rl_call_hang_up.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickHangup();
                        }
                    });
        }
        View view_adc_rl_call_answer = hasViews.internalFindViewById(R.id.adc_rl_call_answer);
        if (view_adc_rl_call_answer != null) {
            view_adc_rl_call_answer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickAnswer();
                        }
                    });
        }
        View view_adc_rl_call_mute = hasViews.internalFindViewById(R.id.adc_rl_call_mute);
        if (view_adc_rl_call_mute != null) {
            view_adc_rl_call_mute.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickMute();
                        }
                    });
        }
        // Runs last, so initBaseViews and main see every field above already assigned, or null
        // where the id is absent.
        initBaseViews();
        main();
    }

    /**
     * Returns at once, and the superclass body runs on a BackgroundExecutor worker with zero
     * delay. A caller cannot assume playback has started when this call returns. The parameters
     * are final so the task can capture them.
     */
    @Override
    void startPlay(final boolean isCdn, final boolean isInitStream) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.startPlay(isCdn, isInitStream);
                } catch (Throwable e) {
                    // A Throwable from the body goes to the default uncaught handler on the worker
                    // thread, so it surfaces as an uncaught error instead of ending silently
                    // inside the executor. The other background wrappers here do the same.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void stopPlayViewsEx(final List<HashMap<Integer, Long>> stopList) {
        // The list object itself is handed to the task with no copy made, so changes the caller
        // makes before the task runs are visible to the superclass body.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.stopPlayViewsEx(stopList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void closeVoiceTalk(final ChannelInfoBean channel) {
        // Posted to the main looper with zero delay. Even when called on the main thread, the
        // superclass body runs on a later pass of the looper, so this call returns before the talk
        // is closed.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.closeVoiceTalk(channel);
            }
        }, 0L);
    }

    @Override
    void voiceTalk_startInputVoice(final ChannelInfoBean channel) {
        // Voice input start runs on a worker thread, while closeVoiceTalk runs on the main thread.
        // Calls to the two may therefore finish in a different order from the order in which they
        // were made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.voiceTalk_startInputVoice(channel);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void talkResult(final int res) {
        // Passes res to the superclass on the main thread, so a background task can report the
        // talk outcome through this method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.talkResult(res);
            }
        }, 0L);
    }

    @Override
    void closeAllVoiceTalkBG() {
        // Closing all voice talks runs off the caller's thread and returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.closeAllVoiceTalkBG();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void closeIntercomDialog() {
        // Dialog dismissal is posted to the main thread, so it may be requested from a worker.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.closeIntercomDialog();
            }
        }, 0L);
    }

    @Override
    public void setDoorbellCallMode(final boolean isAnswer) {
        // The call-mode switch is posted to the main thread; isAnswer is captured as it was at the
        // time of the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.setDoorbellCallMode(isAnswer);
            }
        }, 0L);
    }

    @Override
    public void toast(final String content) {
        // Shows the toast from the main thread, whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.toast(content);
            }
        }, 0L);
    }

    @Override
    public void onScreenChanged() {
        // Screen handling is deferred to the main looper, not run inside the caller's frame.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.onScreenChanged();
            }
        }, 0L);
    }

    @Override
    void reportCloudHangup() {
        // Each of the four answer and hang-up reports is queued as its own background task with
        // zero delay, and the caller returns before the report is sent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.reportCloudHangup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reportDoorbellHangup() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.reportDoorbellHangup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reportCloudAnswer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.reportCloudAnswer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reportDoorbellAnswer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.reportDoorbellAnswer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void dismissDoorbellCallProgressDialog() {
        // The progress dialog is dismissed on the main thread, which lets background reporting
        // code call this method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.dismissDoorbellCallProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void queryRecord() {
        // The record query runs on a worker thread; any result the superclass body produces
        // arrives after this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DoorbellCallActivity_.super.queryRecord();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void alreadyAnswer() {
        // Posted to the main thread, like the other UI updates in this class.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellCallActivity_.super.alreadyAnswer();
            }
        }, 0L);
    }

    /**
     * Adds no screen-specific extra setters; only the generic ones from ActivityIntentBuilder are
     * available.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<DoorbellCallActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DoorbellCallActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached: before attach or after detach, getActivity() is null
            // and the builder has no context.
            super(fragment.getActivity(), DoorbellCallActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorbellCallActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses who receives the result. The support fragment is tried first, then the
            // framework fragment, then an Activity context. Only the framework-fragment and
            // Activity branches pass lastOptions.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context, so the caller can chain a transition animation onto the
            // start.
            return new PostActivityStarter(context);
        }
    }
}
