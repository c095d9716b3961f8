/*
 * Final subclass of SingleDeviceActivity that binds its views and click handlers, moves refresh
 * onto a background executor, delays stopRefresh onto the UI thread and offers a builder for
 * starting the screen. onCreate points the shared OnViewChangedNotifier at this instance's
 * notifier, registers this activity, runs the parent onCreate, restores the previous notifier and
 * then sets the layout, which fires onViewChanged. onViewChanged assigns the five view fields,
 * attaches the back and config handlers and calls initBaseViews and main, so main sees bound
 * views. The static intent methods return an IntentBuilder_ tied to a Context, a platform Fragment
 * or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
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

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshGridView;

/**
 * Single Device
 * A class that uses AnnotationProcesser handling Activity components and methods
 */
public final class SingleDeviceActivity_ extends SingleDeviceActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the previous one restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged; requestWindowFeature in init_ has already run, as Android
        // requires window features to be requested before content is set.
        setContentView(R.layout.activity_single_device);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload fires the notifier, so replacing the content binds the views again and
        // runs main again.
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

    public static SingleDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new SingleDeviceActivity_.IntentBuilder_(context);
    }

    public static SingleDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SingleDeviceActivity_.IntentBuilder_(fragment);
    }

    public static SingleDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SingleDeviceActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        viewDeviceName = ((TextView) hasViews.internalFindViewById(R.id.asd_tv_title));
        asd_iv_no_channel_tip = ((ImageView) hasViews.internalFindViewById(R.id.asd_iv_no_channel_tip));
        viewGridView = ((PullToRefreshGridView) hasViews.internalFindViewById(R.id.asd_gv_grid));
        // viewConfig is kept as a field for visibility changes and also serves as the click target
        // below.
        viewConfig = ((ImageButton) hasViews.internalFindViewById(R.id.asd_ib_config));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.asd_rl_top_bar));
        View view_asd_ib_back =  hasViews.internalFindViewById(R.id.asd_ib_back);
        if (view_asd_ib_back != null) {
            view_asd_ib_back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    SingleDeviceActivity_.this.clickBack();
                }
            });
        }
        if (viewConfig != null) {
            viewConfig.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    SingleDeviceActivity_.this.clickConfig();
                }
            });
        }
        // Runs last so the refresh listener that main installs finds viewGridView assigned.
        initBaseViews();
        main();
    }

    @Override
    protected void stopRefresh() {
        // Posts the parent's stopRefresh to the main thread after 1000 ms, which gives the
        // one-second delay seen after a pull-down.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                SingleDeviceActivity_.super.stopRefresh();
            }
        }, 1000L);
    }

    @Override
    protected void refresh() {
        // Runs the parent's refresh on a background thread with no delay, so its manager and HTTP
        // calls stay off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SingleDeviceActivity_.super.refresh();
                } catch (final Throwable e) {
                    // A failure is passed to the default uncaught exception handler, since the
                    // caller has already returned and cannot see it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for SingleDeviceActivity_; startForResult routes the result to a support
     * fragment first, then a platform fragment, then an Activity context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<SingleDeviceActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SingleDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SingleDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SingleDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the screen, so
                        // requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
