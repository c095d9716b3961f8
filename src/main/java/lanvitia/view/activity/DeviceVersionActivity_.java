/*
 * Subclass of DeviceVersionActivity that binds the layout's views into the parent's fields, wires
 * the two click targets, and moves selected parent methods onto the main thread or a background
 * executor. onCreate installs a view-change notifier, registers this object with it and requests a
 * titleless window. It then sets the layout, and setContentView fires onViewChanged, which fills
 * the fields and only then calls initBaseViews and main. Static intent methods return
 * IntentBuilder_, which starts the activity from a context, a platform fragment or a support
 * fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public final class DeviceVersionActivity_ extends DeviceVersionActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; every setContentView overload reports to it so
     * onViewChanged runs each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that the registration in init_ lands on it; the
        // earlier notifier is put back once super.onCreate returns, leaving any outer notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first because requestWindowFeature must come before content is set; the
        // layout itself is set only after super.onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_device_version);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view is not a T, the ClassCastException is raised at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only the two click targets are
        // null-checked below.
        latestVersion = hasViews.internalFindViewById(R.id.adv_rl_newest_version_container);
        progressLayout = hasViews.internalFindViewById(R.id.adv_rl_progress_status);
        upgradeLayout = hasViews.internalFindViewById(R.id.adv_rl_upgrade);
        currentVerLayout = hasViews.internalFindViewById(R.id.adv_rl_current_version);
        tvDeviceName = ((TextView) hasViews.internalFindViewById(R.id.adv_tv_title_name));
        tvVersionStatus = ((TextView) hasViews.internalFindViewById(R.id.adv_tv_version_status));
        tvCurrentVersion = ((TextView) hasViews.internalFindViewById(R.id.adv_rl_current_version_value));
        tvLatestVersion = ((TextView) hasViews.internalFindViewById(R.id.adv_rl_newest_version_value));
        rlNewVersionInfo = ((RelativeLayout) hasViews.internalFindViewById(R.id.adv_rl_version_info));
        tvNewVersionInfo = ((TextView) hasViews.internalFindViewById(R.id.adv_tv_version_info));
        tvProgressValue = ((TextView) hasViews.internalFindViewById(R.id.adv_tv_progress_value));
        tvUpgradeStatus = ((TextView) hasViews.internalFindViewById(R.id.adv_tv_upgrade_status));
        adv_iv_progress_icon = ((ImageView) hasViews.internalFindViewById(R.id.adv_iv_progress_icon));
        adv_rl_single_photo = ((RelativeLayout) hasViews.internalFindViewById(R.id.adv_rl_single_photo));
        adv_iv_single_channel_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.adv_iv_single_channel_thumbnail));
        adv_rl_photos = ((RelativeLayout) hasViews.internalFindViewById(R.id.adv_rl_photos));
        vct_iv_channel_icon_one = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_one));
        vct_iv_channel_icon_two = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_two));
        vct_iv_channel_icon_three = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_three));
        vct_iv_channel_icon_four = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_four));
        vct_iv_channel_thumbnail_one = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_one));
        vct_iv_channel_thumbnail_two = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_two));
        vct_iv_channel_thumbnail_three = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_three));
        vct_iv_channel_thumbnail_four = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_four));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.adv_rl_top_bar));
        // The back button is kept in a local only, because the parent reaches it solely through
        // clickBackToConfg.
        View adv_ib_back_to_config = hasViews.internalFindViewById(R.id.adv_ib_back_to_config);
        if (upgradeLayout != null) {
            upgradeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DeviceVersionActivity_.this.clickUpgrade();
                }
            });
        }
        if (adv_ib_back_to_config != null) {
            adv_ib_back_to_config.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DeviceVersionActivity_.this.clickBackToConfg();
                }
            });
        }
        // Runs after every field is assigned, so initBaseViews and main can read the bound views.
        initBaseViews();
        main();
    }

    @Override
    void notifyIPCDataSetChanged() {
        // The parent method runs on the main thread with no delay, so background tasks below can
        // call it to update the UI.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceVersionActivity_.super.notifyIPCDataSetChanged();
            }
        }, 0);
    }

    @Override
    void notifyDataSetChanged() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceVersionActivity_.super.notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    void toastInUIThread(final Context context, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceVersionActivity_.super.toastInUIThread(context, msg);
            }
        }, 0);
    }

    @Override
    public void updateText(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceVersionActivity_.super.updateText(msg);
            }
        }, 0);
    }

    @Override
    void setVisibility(final View view, final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceVersionActivity_.super.setVisibility(view, visibility);
            }
        }, 0);
    }

    @Override
    void queueUpdateStatusChannel() {
        // Runs the parent method on BackgroundExecutor with no delay and an empty id and serial;
        // the four overrides after this one use the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.queueUpdateStatusChannel();
                } catch (Throwable e) {
                    // Errors go to the default uncaught exception handler so they surface instead
                    // of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void queueUpdateStatusIPC() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.queueUpdateStatusIPC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateChannelVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.updateChannelVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateIPCVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.updateIPCVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateNVRVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.updateNVRVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void nvrOverTime() {
        // The 120000 ms delay means the parent nvrOverTime runs two minutes after this call, on a
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 120000, "") {

            @Override
            public void execute() {
                try {
                    DeviceVersionActivity_.super.nvrOverTime();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch Intent for DeviceVersionActivity_ and remembers which fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<DeviceVersionActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceVersionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity of the fragment becomes the builder's context.
            super(fragment.getActivity(), DeviceVersionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceVersionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context;
            // the support fragment path does not pass lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
