/*
 * Subclass that makes MineFragment's annotations work. onCreate registers it with its own
 * OnViewChangedNotifier, onCreateView inflates fragment_mine when the superclass returns no view,
 * and onViewCreated fires onViewChanged, which looks up each bound view, attaches the click
 * handlers and then calls initBaseViews and main. The threaded methods are overridden to run the
 * superclass bodies on BackgroundExecutor or UiThreadExecutor. onDestroyView drops every view
 * reference so the next view lifecycle binds fresh ones, and builder() supplies instances.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment_ extends MineFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * Notifier owned by this fragment; init_ registers the listener on it and onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier so outer code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root yields null instead of throwing, so lookups before the view exists leave the
        // fields null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback inflation when the base class supplies no view; attachToRoot is false because
        // the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the references are cleared to avoid holding the
        // destroyed view tree.
        contentView_ = null;
        fm_rl_login = null;
        fm_btn_share = null;
        fm_btn_setting = null;
        fm_btn_tools = null;
        fm_btn_login_out = null;
        fm_tv_username = null;
        fm_tv_phone_email = null;
        fm_rl_user_info = null;
        fm_iv_about_point = null;
        fm_tv_clean_size = null;
        fm_rl_login_frame = null;
    }

    @SuppressWarnings({
                    "unchecked",
                    "deprecation"
    })
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view exists, and binding then happens through
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks the id; listeners below are attached only to
        // non-null views.
        fm_rl_login = ((RelativeLayout) hasViews.internalFindViewById(R.id.fm_rl_login));
        fm_btn_share = ((Button) hasViews.internalFindViewById(R.id.fm_btn_share));
        fm_btn_setting = ((Button) hasViews.internalFindViewById(R.id.fm_btn_setting));
        fm_btn_tools = ((Button) hasViews.internalFindViewById(R.id.fm_btn_tools));
        fm_btn_login_out = ((Button) hasViews.internalFindViewById(R.id.fm_btn_login_out));
        fm_tv_username = ((TextView) hasViews.internalFindViewById(R.id.fm_tv_username));
        fm_tv_phone_email = ((TextView) hasViews.internalFindViewById(R.id.fm_tv_phone_email));
        fm_rl_user_info = ((RelativeLayout) hasViews.internalFindViewById(R.id.fm_rl_user_info));
        fm_iv_about_point = ((ImageView) hasViews.internalFindViewById(R.id.fm_iv_about_point));
        fm_tv_clean_size = ((TextView) hasViews.internalFindViewById(R.id.fm_tv_clean_size));
        fm_rl_login_frame = ((RelativeLayout) hasViews.internalFindViewById(R.id.fm_rl_login_frame));
        // Views that only need a click handler stay local instead of becoming fields.
        View view_fm_btn_helpFeedback = hasViews.internalFindViewById(R.id.fm_btn_helpFeedback);
        View view_fm_rl_about = hasViews.internalFindViewById(R.id.fm_rl_about);
        View view_fm_rl_cleanCache = hasViews.internalFindViewById(R.id.fm_rl_cleanCache);
        if (fm_rl_user_info != null) {
            fm_rl_user_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickUserInfo();
                }
            });
        }
        if (fm_btn_share != null) {
            fm_btn_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickShare();
                }
            });
        }
        if (fm_btn_setting != null) {
            fm_btn_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickSetting();
                }
            });
        }
        if (fm_btn_tools != null) {
            fm_btn_tools.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickTools();
                }
            });
        }
        if (view_fm_btn_helpFeedback != null) {
            view_fm_btn_helpFeedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickHelpAndFeedback();
                }
            });
        }
        if (view_fm_rl_about != null) {
            view_fm_rl_about.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickAbout();
                }
            });
        }
        if (view_fm_rl_cleanCache != null) {
            view_fm_rl_cleanCache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickCleanCache();
                }
            });
        }
        if (fm_rl_login != null) {
            fm_rl_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickLogin();
                }
            });
        }
        if (fm_btn_login_out != null) {
            fm_btn_login_out.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MineFragment_.this.clickLoginOut();
                }
            });
        }
        // Called after all fields and listeners are set, so main already sees the bound update
        // dot.
        initBaseViews();
        main();
    }

    @Override
    void setCloudMediaCacheSize(final double cacheSize) {
        // A zero delay posts the setter to the main thread with no wait.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Calls the superclass body so its isAdded check and text update run on the main
                // thread.
                MineFragment_.super.setCloudMediaCacheSize(cacheSize);
            }
        }, 0L);
    }

    @Override
    void cleanCloudMediaCache() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MineFragment_.super.cleanCloudMediaCache();
                } catch (Throwable e) {
                    // Errors in the background body go to the default uncaught exception handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getCloudMediaCache() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MineFragment_.super.getCloudMediaCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MineFragment> {

        @Override
        public MineFragment build() {
            // Builds MineFragment_ rather than the base class so the view binding and threading
            // apply, and passes along the builder's arguments.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
