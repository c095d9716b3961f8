/*
 * Subclass of SpeedTestAct that binds its annotated views and clicks, runs its @Background methods
 * on BackgroundExecutor and its @UiThread method on UiThreadExecutor, and builds launch intents.
 * onCreate makes its own notifier current while init_ registers this activity as listener.
 * setContentView then fires onViewChanged, which assigns every view field, wires the back and
 * start clicks, and calls initBaseViews and main. The parent's @AfterViews code therefore runs
 * inside onCreate, before onRestoreInstanceState.
 */
package lanvitia.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;

public final class SpeedTestAct_ extends SpeedTestAct
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the notifyViewChanged calls from the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current while init_ runs is what attaches this activity as its
        // listener; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // init_ runs before super.onCreate and before this call, so the window feature is
        // requested before any content is added.
        setContentView(R.layout.act_speed_test);
    }

    /**
     * Lookup that onViewChanged uses through HasViews.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView variant notifies the listener, so the views are bound again whenever the
     * content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points that build a launch intent from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static SpeedTestAct_ .IntentBuilder_ intent(Context context) {
        return new SpeedTestAct_ .IntentBuilder_(context);
    }

    public static SpeedTestAct_ .IntentBuilder_ intent(Fragment fragment) {
        return new SpeedTestAct_ .IntentBuilder_(fragment);
    }

    public static SpeedTestAct_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SpeedTestAct_ .IntentBuilder_(fragment);
    }

    /**
     * Assigns all view fields first and wires the clicks next; main() runs last so that it can use
     * the views.
     */
    public void onViewChanged(HasViews hasViews) {
        rel_bottom = ((RelativeLayout) hasViews.internalFindViewById(R.id.speed_relative_bottom));
        tv_latency = ((TextView) hasViews.internalFindViewById(R.id.speedtest_result_latency));
        tv_upload = ((TextView) hasViews.internalFindViewById(R.id.speedtest_result_upload));
        tv_testing = ((TextView) hasViews.internalFindViewById(R.id.speed_testing));
        tv_start_test = ((TextView) hasViews.internalFindViewById(R.id.start_test));
        tv_speed_test_tip = ((TextView) hasViews.internalFindViewById(R.id.speedtest_tip));
        fl_start_backgroud = ((FrameLayout) hasViews.internalFindViewById(R.id.speedtest_start));
        iv_loading_view = ((ImageView) hasViews.internalFindViewById(R.id.speed_test_loading_animation));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.speed_relative_top));
        View view_ahBack = hasViews.internalFindViewById(R.id.ahBack);
        // A listener is set only when its view exists in the layout.
        if (view_ahBack!= null) {
            view_ahBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            });
        }
        if (fl_start_backgroud!= null) {
            fl_start_backgroud.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    speedTestStart();
                }

            });
        }
        // initBaseViews is inherited and runs before main().
        initBaseViews();
        main();
    }

    /**
     * Posts the parent method to the UI thread with an empty id and no delay, which lets
     * background tasks and the LAPI callback call it.
     */
    void networkTestResultAfter(final int result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                SpeedTestAct_ .super.networkTestResultAfter(result);
            }

        }
        , 0);
    }

    public void isIPCNetWork(final DeviceInfoBean deviceInfoBean, final int PacketSize, final int PacketNum, final int Duration, final String strUrl, final LAPIAsyncTaskCallBack lAPIAsyncTaskCallBack) {
        // Runs the parent method as a BackgroundExecutor task with an empty id and serial and no
        // delay; any Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {

                try {
                    SpeedTestAct_ .super.isIPCNetWork(deviceInfoBean, PacketSize, PacketNum, Duration, strUrl, lAPIAsyncTaskCallBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs the parent method on a background task, forwarding any Throwable the same way as
     * isIPCNetWork.
     */
    void isNVRNetWork() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {

                try {

                    SpeedTestAct_ .super.isNVRNetWork();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds at most one of the two fragment kinds, set by the constructor used, so that
     * startForResult can start from that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SpeedTestAct_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SpeedTestAct_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the intent context and keeps the fragment for
            // startForResult.
            super(fragment.getActivity(), SpeedTestAct_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SpeedTestAct_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; each path passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no result to receive, so this path does a
                        // plain start and ignores requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
