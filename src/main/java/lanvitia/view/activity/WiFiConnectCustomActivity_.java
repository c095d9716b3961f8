/*
 * Builds the Wi-Fi connect screen on top of WiFiConnectCustomActivity. onCreate installs its own
 * OnViewChangedNotifier, registers itself and drops the title bar, then runs the superclass
 * onCreate and sets activity_wifi_connect_custom as content. Setting the content calls
 * onViewChanged, which binds the status groups, texts and buttons, attaches click handlers and
 * then runs initBaseViews followed by main. The UI-updating superclass methods are overridden so
 * their bodies run on the main thread, WiFiCfig runs on a background thread after a one-second
 * delay, and IntentBuilder_ starts the activity from a Context or a Fragment.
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
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class WiFiConnectCustomActivity_ extends WiFiConnectCustomActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registration attaches to whichever notifier is
        // installed at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier once this activity's listener is in place, leaving global
        // state as it was.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views are bound only here, after super.onCreate, so the superclass onCreate must not
        // touch the view fields.
        setContentView(R.layout.activity_wifi_connect_custom);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on onViewChangedNotifier_, which is the notifier installed during this call,
        // so the setContentView overrides reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // This has to run before any content view is set, which the order in onCreate ensures.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting content a second time rebinds the views and reruns
        // main.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only views given click handlers
        // are checked below.
        aaw_title_bar = hasViews.internalFindViewById(R.id.aaw_title_bar);
        ibBack = (ImageButton) hasViews.internalFindViewById(R.id.acs_ib_back);
        ibClose = (ImageButton) hasViews.internalFindViewById(R.id.acs_ib_close);
        ll_group = (Group) hasViews.internalFindViewById(R.id.ll_group);
        connect_group = (Group) hasViews.internalFindViewById(R.id.group_connect_status);
        localconectfaile = (Group) hasViews.internalFindViewById(R.id.group_connect_status_1);
        connect_info_group = (Group) hasViews.internalFindViewById(R.id.group_connect_info);
        connect_info_group_err = (Group) hasViews.internalFindViewById(R.id.group_connect_status_err);
        imStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.im_status_icon);
        target_wifi_text = (TextView) hasViews.internalFindViewById(R.id.no_find_target_wifi);
        localconectfailetip = (TextView) hasViews.internalFindViewById(R.id.connect_states_tips_systemset);
        tv_connect_states_tips = (TextView) hasViews.internalFindViewById(R.id.tv_connect_states_tips);
        faile_text = (TextView) hasViews.internalFindViewById(R.id.acs_tv_connect_states_faile_text);
        rl_root = (ConstraintLayout) hasViews.internalFindViewById(R.id.rl_root);
        tvStatusButton = (Button) hasViews.internalFindViewById(R.id.acs_btn_status);
        tvConnectStates = (TextView) hasViews.internalFindViewById(R.id.tv_connect_states);
        tvConnectStatestips = (TextView) hasViews.internalFindViewById(R.id.connect_states_tips);
        // These views are used only for click wiring, so they stay local. The back and close
        // handlers go on apc_ib_back and apc_ib_close, not on the ibBack and ibClose fields bound
        // above.
        View view_ap_btn_to_systemset = hasViews.internalFindViewById(R.id.ap_btn_to_systemset);
        View view_ap_btn_to_systemset_1 = hasViews.internalFindViewById(R.id.ap_btn_to_systemset_1);
        View view_apc_ib_back = hasViews.internalFindViewById(R.id.apc_ib_back);
        View view_apc_ib_close = hasViews.internalFindViewById(R.id.apc_ib_close);
        View view_ap_btn_success_tonext = hasViews.internalFindViewById(R.id.ap_btn_success_tonext);
        // Both system-settings buttons, ap_btn_to_systemset and ap_btn_to_systemset_1, go to the
        // same clickSwitchSystemSet handler.
        if (view_ap_btn_to_systemset != null) {
            view_ap_btn_to_systemset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickSwitchSystemSet();
                }
            });
        }
        if (view_ap_btn_to_systemset_1 != null) {
            view_ap_btn_to_systemset_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickSwitchSystemSet();
                }
            });
        }
        // target_wifi_text serves both as a bound field and as a clickable view, leading to
        // clicknoFindwifi.
        if (target_wifi_text != null) {
            target_wifi_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clicknoFindwifi();
                }
            });
        }
        if (view_apc_ib_back != null) {
            view_apc_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickBack();
                }
            });
        }
        if (view_apc_ib_close != null) {
            view_apc_ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickClose();
                }
            });
        }
        if (view_ap_btn_success_tonext != null) {
            view_ap_btn_success_tonext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickSuccessNext();
                }
            });
        }
        // The status button starts the connection attempt through clickConnect.
        if (tvStatusButton != null) {
            tvStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WiFiConnectCustomActivity_.this.clickConnect();
                }
            });
        }
        // Runs after every field and handler is set, so main finds the views ready.
        initBaseViews();
        main();
    }

    @Override
    void setAPwififailed(final int error) {
        // error is captured as a final value so the posted Runnable passes the caller's code on to
        // the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiConnectCustomActivity_.super.setAPwififailed(error);
            }
        }, 0L);
    }

    @Override
    void networkError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiConnectCustomActivity_.super.networkError();
            }
        }, 0L);
    }

    @Override
    void showInit(final int showvis) {
        // showvis is captured the same way; the superclass call runs on the main thread whatever
        // thread called showInit.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiConnectCustomActivity_.super.showInit(showvis);
            }
        }, 0L);
    }

    @Override
    void initUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WiFiConnectCustomActivity_.super.initUI();
            }
        }, 0L);
    }

    @Override
    void WiFiCfig() {
        // The 1000 passed to the task is a delay in milliseconds, so the superclass WiFiCfig
        // starts on a worker thread about one second after the call, and the caller does not wait
        // for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000, "") {
            @Override
            public void execute() {
                try {
                    WiFiConnectCustomActivity_.super.WiFiCfig();
                } catch (Throwable e) {
                    // Anything thrown on the worker goes to the default uncaught-exception handler
                    // rather than being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Remembers the fragment it was built from, if any, so that fragment receives the result; it
     * stays null when built from a Context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WiFiConnectCustomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WiFiConnectCustomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The intent's Context is the support fragment's host activity.
            super(fragment.getActivity(), WiFiConnectCustomActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context; each of
            // these passes lastOptions along with the request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity Context no result can come back, so a plain start is
                        // done and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for chaining; it wraps the builder's Context, not the fragment.
            return new PostActivityStarter(context);
        }
    }

}
