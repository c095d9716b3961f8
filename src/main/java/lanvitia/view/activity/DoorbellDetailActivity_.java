/*
 * Builds the doorbell detail screen. onCreate requests a title-less window, runs the superclass
 * onCreate, then inflates activity_doorbell_detail. That inflation calls onViewChanged, which
 * binds the record, motion-detect, Wi-Fi, list, scroll and title views, wires the back, share,
 * config, call-record and motion-detect clicks, and then runs initBaseViews and main. Four
 * superclass methods are moved onto the main thread, one of them after a one-second delay, so they
 * can be called from any thread. IntentBuilder_ starts this subclass by class.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import lanvitia.view.custom.ChannelShowView_;
import lanvitia.view.custom.MyScrollView;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that gets started: it binds the views and clicks of DoorbellDetailActivity and runs its
 * @Background and @UiThread methods on their threads.
 */
public final class DoorbellDetailActivity_
        extends DoorbellDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so a second content change binds the views again and
     * reruns main.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets init_ register this activity on
        // onViewChangedNotifier_. Restoring it right after super.onCreate keeps registrations made
        // elsewhere off this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The inflation here leads to onViewChanged, so main runs before onCreate returns.
        setContentView(R.layout.activity_doorbell_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Has to precede setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the super call, so the lookups run against the newly set hierarchy.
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

    public static DoorbellDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DoorbellDetailActivity_.IntentBuilder_(context);
    }

    public static DoorbellDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorbellDetailActivity_.IntentBuilder_(fragment);
    }

    public static DoorbellDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DoorbellDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes whatever the lookup returns, which is null for an id missing from this
        // layout; nothing here checks for that.
        this.add_iv_call_record = hasViews.internalFindViewById(R.id.add_iv_call_record);
        this.add_view_call_record_line = hasViews.internalFindViewById(R.id.add_view_call_record_line);
        this.add_iv_motion_detect = hasViews.internalFindViewById(R.id.add_iv_motion_detect);
        this.add_view_motion_detect = hasViews.internalFindViewById(R.id.add_view_motion_detect);
        this.add_iv_wifi_status = hasViews.internalFindViewById(R.id.add_iv_wifi_status);
        this.mBaseTitle = hasViews.internalFindViewById(R.id.add_rl_top_bar);
        // viewShare and the share click below use the same id, so a single view holds both the
        // field and the listener.
        this.viewShare = hasViews.internalFindViewById(R.id.add_ib_share);
        this.add_ptrlv_list = hasViews.internalFindViewById(R.id.add_ptrlv_list);
        this.add_tv_notify = hasViews.internalFindViewById(R.id.add_tv_notify);
        this.add_tv_title = hasViews.internalFindViewById(R.id.add_tv_title);
        this.add_csv_offline = hasViews.internalFindViewById(R.id.add_csv_offline);
        this.add_rl_live = hasViews.internalFindViewById(R.id.add_rl_live);
        this.add_rl_look_live = hasViews.internalFindViewById(R.id.add_rl_look_live);
        this.add_sv_scroll = hasViews.internalFindViewById(R.id.add_sv_scroll);
        this.add_rl_alarm_switch_tip = hasViews.internalFindViewById(R.id.add_rl_alarm_switch_tip);
        this.fel_iv_tip_info = hasViews.internalFindViewById(R.id.fel_iv_tip_info);
        this.layout_root = hasViews.internalFindViewById(R.id.add_wvnrl_root);
        // Click lookups are null-checked, so a layout without one of these ids skips that listener
        // instead of failing.
        View view_add_ib_back = hasViews.internalFindViewById(R.id.add_ib_back);
        if (view_add_ib_back != null) {
            view_add_ib_back.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickBack();
                        }
                    });
        }
        View view_add_ib_share = hasViews.internalFindViewById(R.id.add_ib_share);
        if (view_add_ib_share != null) {
            view_add_ib_share.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickShare();
                        }
                    });
        }
        View view_add_ib_config = hasViews.internalFindViewById(R.id.add_ib_config);
        if (view_add_ib_config != null) {
            view_add_ib_config.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickConfig();
                        }
                    });
        }
        View view_add_rl_call_record = hasViews.internalFindViewById(R.id.add_rl_call_record);
        if (view_add_rl_call_record != null) {
            view_add_rl_call_record.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickCallRecord();
                        }
                    });
        }
        View view_add_rl_motion_detect = hasViews.internalFindViewById(R.id.add_rl_motion_detect);
        if (view_add_rl_motion_detect != null) {
            view_add_rl_motion_detect.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickMotionDetect();
                        }
                    });
        }
        // Runs after every binding above, so initBaseViews and main see the fields assigned.
        initBaseViews();
        main();
    }

    @Override
    public void notifyData() {
        // Posted to the main looper with no delay. The caller returns before the data refresh
        // runs, even when it is already on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellDetailActivity_.super.notifyData();
            }
        }, 0L);
    }

    @Override
    public void initAlarmView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellDetailActivity_.super.initAlarmView();
            }
        }, 0L);
    }

    /**
     * initAlarmView and initAlarmData are posted separately. When one thread calls them in that
     * order, they run in that order on the main thread.
     */
    @Override
    public void initAlarmData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellDetailActivity_.super.initAlarmData();
            }
        }, 0L);
    }

    @Override
    void onRefreshComplete() {
        // Delayed by 1000 ms: a call at time t runs the superclass body at about t + 1000 ms on
        // the main thread, after any zero-delay posts made in between.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorbellDetailActivity_.super.onRefreshComplete();
            }
        }, 1000L);
    }

    /**
     * Only the generic extra setters from ActivityIntentBuilder are available; this screen adds
     * none of its own.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<DoorbellDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DoorbellDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, since getActivity() is null before attach and after
            // detach.
            super(fragment.getActivity(), DoorbellDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorbellDetailActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, then an Activity
            // context, so the result returns to whichever of these made the builder.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Reached only with a non-Activity context, where requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
