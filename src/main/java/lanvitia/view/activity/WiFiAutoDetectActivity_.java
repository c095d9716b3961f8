/*
 * Builds the Wi-Fi auto-detect screen on top of WiFiAutoDetectActivity. onCreate installs its own
 * OnViewChangedNotifier, registers itself and asks for a window with no title bar, then runs the
 * superclass onCreate and loads activity_wifi_auto_detect. Setting the content fires
 * onViewChanged, which looks up the views, attaches click handlers and then calls initBaseViews
 * and main. Several superclass UI methods are overridden so their work is handed to the main
 * thread, GetActiveCode is sent to a background executor, and IntentBuilder_ starts this activity
 * from a Context or either kind of Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WiFiAutoDetectActivity_ extends WiFiAutoDetectActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. A listener registered while it is installed is told when the content
     * view changes, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on whatever notifier is currently installed, so this one
        // must be swapped in first; otherwise the listener would be attached to the previous
        // notifier and onViewChanged would never fire.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was active before, so later code is not affected by this
        // activity's registration.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate; the override below then fires
        // onViewChanged, so the view fields are still null while super.onCreate runs.
        setContentView(R.layout.activity_wifi_auto_detect);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type fails only when the caller assigns the
        // result.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // A window feature must be requested before any content is set, which holds because init_
        // runs before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call rebinds all views and runs
        // initBaseViews and main again.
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
     * Each factory returns a builder aimed at this class; the Fragment overloads make the result
     * come back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves its field null; the click wiring below
        // checks only the views it uses.
        system_bar = hasViews.internalFindViewById(R.id.system_bar);
        aaw_title_bar = hasViews.internalFindViewById(R.id.aaw_title_bar);
        ListView = (ListView) hasViews.internalFindViewById(R.id.wifi_ptrlv_detect_list);
        batchAdd = (TextView) hasViews.internalFindViewById(R.id.ad_bt_detect_add);
        tvConnectStates = (TextView) hasViews.internalFindViewById(R.id.text_no_auto_dev);
        repeat_loading = (ImageView) hasViews.internalFindViewById(R.id.repeat_loading);
        img_no_auto_dev = (ImageView) hasViews.internalFindViewById(R.id.img_no_auto_dev);
        rl_root = (ConstraintLayout) hasViews.internalFindViewById(R.id.rl_root);
        devlistGroup = (Group) hasViews.internalFindViewById(R.id.dev_detect_list);
        devDiscovery = (Group) hasViews.internalFindViewById(R.id.dev_detect_faile);
        groupadd = (Group) hasViews.internalFindViewById(R.id.dev_group_add);
        groupaddfaile = (Group) hasViews.internalFindViewById(R.id.dev_add_faile);
        tvConnectStatestips = (TextView) hasViews.internalFindViewById(R.id.connect_states_tips);
        tvStatusButton = (Button) hasViews.internalFindViewById(R.id.acs_btn_status);
        // These views are kept only as locals, because they are needed just to attach the click
        // handlers.
        View view_apc_ib_back = hasViews.internalFindViewById(R.id.apc_ib_back);
        View view_apc_ib_close = hasViews.internalFindViewById(R.id.apc_ib_close);
        View view_tv_scan_failed = hasViews.internalFindViewById(R.id.tv_scan_failed);
        // A click is wired only if the view exists, so a layout without this id simply has no
        // handler instead of throwing.
        if (view_apc_ib_back != null) {
            view_apc_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiAutoDetectActivity_.this.clickBack();
                }
            });
        }
        if (view_apc_ib_close != null) {
            view_apc_ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiAutoDetectActivity_.this.clickClose();
                }
            });
        }
        if (tvStatusButton != null) {
            tvStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiAutoDetectActivity_.this.retry();
                }
            });
        }
        if (batchAdd != null) {
            batchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiAutoDetectActivity_.this.clickadd();
                }
            });
        }
        if (view_tv_scan_failed != null) {
            view_tv_scan_failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiAutoDetectActivity_.this.clickErrorInfo();
                }
            });
        }
        // Runs after every field is bound, so initBaseViews and main can use the views.
        initBaseViews();
        main();
    }

    @Override
    public void refreshListUI() {
        // Posts the superclass body to the main thread through UiThreadExecutor, so background
        // work such as GetActiveCode can update the list. The same pattern is used by the methods
        // down to networkError.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.refreshListUI();
            }
        }, 0L);
    }

    @Override
    void devConnectingUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.devConnectingUI();
            }
        }, 0L);
    }

    @Override
    void initUI(final boolean async) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.initUI(async);
            }
        }, 0L);
    }

    @Override
    void setButtonEnable() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.setButtonEnable();
            }
        }, 0L);
    }

    @Override
    void setButtonDisable() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.setButtonDisable();
            }
        }, 0L);
    }

    @Override
    void networkError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiAutoDetectActivity_.super.networkError();
            }
        }, 0L);
    }

    @Override
    void GetActiveCode() {
        // Moves the superclass body onto a BackgroundExecutor worker with no delay, so the caller
        // does not block on it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WiFiAutoDetectActivity_.super.GetActiveCode();
                } catch (Throwable e) {
                    // A failure on the worker thread is passed to the process-wide default
                    // handler, so it is treated the same as an uncaught exception instead of being
                    // lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds whichever starter was given. At most one of the two fragment fields is set, and
     * neither is set when the builder was made from a Context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WiFiAutoDetectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context that builds the intent.
            super(fragment.getActivity(), WiFiAutoDetectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiAutoDetectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks is support fragment, then platform fragment, then Activity
            // context, then a plain Context, so a result goes back to the most specific caller.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so the
                        // activity is just started and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned object wraps the same Context so the caller can chain a transition
            // after the start.
            return new PostActivityStarter(context);
        }
    }

}
