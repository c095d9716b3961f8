/*
 * Completes DeviceGridFragment's lifecycle: it inflates fragment_device_grid, looks up the grid's
 * views by id once the view exists, binds their clicks to the parent's click methods, and then
 * starts the parent through initBaseViews and main. The lookups are driven by a per-instance
 * OnViewChangedNotifier: onCreate registers this fragment in it, onViewCreated fires it, and
 * onViewChanged receives the call. Several parent methods are overridden so that their bodies run
 * on a background thread or are posted to the UI thread. onDestroyView drops every view reference.
 * Instances should come from builder() so that this subclass, not the bare parent, is created.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshScrollView;

public final class DeviceGridFragment_
        extends DeviceGridFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this fragment as a listener during onCreate, and is fired from onViewCreated once
     * the root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null in those phases.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so the registration in init_ goes
        // into it. The previous notifier is restored after super.onCreate, so later registrations
        // elsewhere go to it again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // T is inferred at each assignment in onViewChanged, so a view of the wrong type for an id
        // fails with a ClassCastException at that assignment.
        return view == null ? null : view.<T>findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins. Otherwise fragment_device_grid is inflated with
        // attachToRoot false, because the fragment framework adds the returned view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every looked-up view lets the destroyed hierarchy be collected
        // while the fragment instance lives on. onViewChanged assigns them again after the next
        // onCreateView.
        contentView_ = null;
		viewGridView = null;
		viewScrollView = null;
		viewDeviceAdd = null;
		viewDeviceSort = null;
		viewEmptyTip = null;
		fdg_rl_bottom_tips = null;
		fdg_rl_login_tip = null;
		fdg_fl_login_tip = null;
		fdg_ll_add_tip = null;
		fdg_rl_alarm_notification_enable = null;
		mBaseTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment; FragmentBuilder_.build returns the subclass with the
     * builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener is set and before initBaseViews and main
        // run, so those parent methods can use them. An id absent from the layout leaves its field
        // null.
        viewGridView = hasViews.internalFindViewById(R.id.fdg_ptrgv_grid);
		viewScrollView = hasViews.internalFindViewById(R.id.fdg_ptrsv_device);
		viewDeviceAdd = hasViews.internalFindViewById(R.id.fdg_ib_add);
		viewDeviceSort = hasViews.internalFindViewById(R.id.fdg_ib_sort);
		viewEmptyTip = hasViews.internalFindViewById(R.id.fdg_tv_empty);
		fdg_rl_bottom_tips = hasViews.internalFindViewById(R.id.fdg_rl_bottom_tips);
		fdg_rl_login_tip = hasViews.internalFindViewById(R.id.fdg_rl_login_tip);
		fdg_fl_login_tip = hasViews.internalFindViewById(R.id.fdg_fl_login_tip);
		fdg_ll_add_tip = hasViews.internalFindViewById(R.id.fdg_ll_add_tip);
		fdg_rl_alarm_notification_enable = hasViews.internalFindViewById(R.id.fdg_rl_alarm_notification_enable);
		mBaseTitle = hasViews.internalFindViewById(R.id.fdg_rl_top_bar);
        // These views are only needed to bind clicks, so they stay local instead of being kept in
        // fields.
        View view_vlt_btn_quick_add = hasViews.internalFindViewById(R.id.vlt_btn_quick_add);
        View view_vlt_btn_login = hasViews.internalFindViewById(R.id.vlt_btn_login);
        View view_fdg_tv_tip_info = hasViews.internalFindViewById(R.id.fdg_tv_tip_info);
        View view_fdg_iv_no_display = hasViews.internalFindViewById(R.id.fdg_iv_no_display);
        View view_fdg_btn_device_add = hasViews.internalFindViewById(R.id.fdg_btn_device_add);
        View view_fdg_ib_to_list = hasViews.internalFindViewById(R.id.fdg_ib_to_list);
        // Each binding is skipped when its view is missing, so a layout without one of these ids
        // still gets the rest of its listeners.
        if (viewDeviceSort != null) {
            viewDeviceSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickDeviceSort();
                }
            });
        }
        if (fdg_rl_alarm_notification_enable != null) {
            fdg_rl_alarm_notification_enable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickJumptoSystemSetting();
                }
            });
        }
        if (view_vlt_btn_login != null) {
            view_vlt_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickTipLogin();
                }
            });
        }
        // The login button above and this tip text both route to clickTipLogin.
        if (view_fdg_tv_tip_info != null) {
            view_fdg_tv_tip_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickTipLogin();
                }
            });
        }
        if (view_fdg_iv_no_display != null) {
            view_fdg_iv_no_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickNotDisplay();
                }
            });
        }
        if (view_vlt_btn_quick_add != null) {
            view_vlt_btn_quick_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickQuickAdd();
                }
            });
        }
        if (view_fdg_btn_device_add != null) {
            view_fdg_btn_device_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickAddDevice();
                }
            });
        }
        if (view_fdg_ib_to_list != null) {
            view_fdg_ib_to_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickToList();
                }
            });
        }
        if (viewDeviceAdd != null) {
            viewDeviceAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceGridFragment_.this.clickAdd();
                }
            });
        }
        // Called last, only after every view field and click listener is in place.
        initBaseViews();
        main();
    }

    @Override
    protected void stopRefresh() {
        // Posted to the UI thread with a 1000 ms delay. If the fragment has no activity by then,
        // for example because it was detached meanwhile, the parent's version is skipped.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceGridFragment_.super.stopRefresh();
                }
            }
        }, 1000);
    }

    @Override
    void setLoginTip(final int visible) {
        // Runs the parent's version on the UI thread with no delay, so callers on a background
        // thread may use it. visible is final so that the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceGridFragment_.super.setLoginTip(visible);
                }
            }
        }, 0);
    }

    @Override
    void setAddTip(final int visible) {
        // Same UI-thread hand-off and activity check as setLoginTip, for the add tip.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceGridFragment_.super.setAddTip(visible);
                }
            }
        }, 0);
    }

    @Override
    protected void refresh() {
        // The parent's refresh runs off the UI thread through BackgroundExecutor, so this call
        // returns at once. Any Throwable is passed to the default uncaught-exception handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DeviceGridFragment_.super.refresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshDeviceInfo() {
        // Same background hand-off and error forwarding as refresh, for the parent's device-info
        // refresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DeviceGridFragment_.super.refreshDeviceInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void logoutSingleDevice(final DeviceInfoBean deviceInfoBean) {
        // deviceInfoBean is captured as final and passed unchanged to the parent's logout on a
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DeviceGridFragment_.super.logoutSingleDevice(deviceInfoBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() creates DeviceGridFragment_ so that the view wiring above is present, and hands it
     * the arguments collected by the builder through setArguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DeviceGridFragment> {

        @Override
        public DeviceGridFragment build() {
            DeviceGridFragment_ fragment_ = new DeviceGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
