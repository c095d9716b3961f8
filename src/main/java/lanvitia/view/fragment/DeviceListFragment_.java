/*
 * Completes DeviceListFragment's lifecycle: onCreateView supplies fragment_device_list, and
 * onViewChanged looks up the list, title bar, tips and buttons, binds their clicks to the parent's
 * methods, and then calls initBaseViews and main. The lookup is driven by a per-instance
 * OnViewChangedNotifier that onCreate registers this fragment into and onViewCreated fires.
 * setAdapter and stopRefresh are moved onto the UI thread, and refresh and refreshDeviceInfo onto
 * a background thread. onDestroyView releases every view reference, and builder() creates this
 * subclass rather than the bare parent.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class DeviceListFragment_
        extends DeviceListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this fragment as a listener in onCreate, and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_, so the registration lands in this instance's
        // notifier. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return view == null ? null : view.<T>findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_device_list, unattached, only when the parent returns no view of its
        // own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the root and all view fields lets the old hierarchy be collected. They are
        // filled again by the next onViewChanged.
        contentView_ = null;
		viewToDeviceGrid = null;
		viewDeviceAdd = null;
		viewEmptyTip = null;
		viewDeviceSort = null;
		fdl_rl_login_tip = null;
		fdl_rl_alarm_notification_enable = null;
		viewListView = null;
		mBaseTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after super.onViewCreated, with contentView_ already set, so the lookups
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before the listeners, initBaseViews and main, which may read them. A
        // missing id leaves its field null.
        viewToDeviceGrid = hasViews.internalFindViewById(R.id.fdl_ib_to_grid);
		viewDeviceAdd = hasViews.internalFindViewById(R.id.fdl_ib_top_add);
		viewEmptyTip = hasViews.internalFindViewById(R.id.fdl_tv_empty);
		viewDeviceSort = hasViews.internalFindViewById(R.id.fdl_ib_sort);
		fdl_rl_login_tip = hasViews.internalFindViewById(R.id.fdl_rl_login_tip);
		fdl_rl_alarm_notification_enable = hasViews.internalFindViewById(R.id.fdl_rl_alarm_notification_enable);
		viewListView = hasViews.internalFindViewById(R.id.fdl_ptrlv_list);
		mBaseTitle = hasViews.internalFindViewById(R.id.fdl_rl_top_bar);
        View view_fdl_tv_tip_info = hasViews.internalFindViewById(R.id.fdl_tv_tip_info);
        View view_fdl_iv_no_display = hasViews.internalFindViewById(R.id.fdl_iv_no_display);
        // Each listener below is attached only when its view was found. The fdl_ib_to_grid button
        // calls clickList.
        if (viewToDeviceGrid != null) {
            viewToDeviceGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickList();
                }
            });
        }
        if (viewDeviceAdd != null) {
            viewDeviceAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickAdd();
                }
            });
        }
        // Tip text view, used only for its click binding, which routes to clickTipLogin.
        if (view_fdl_tv_tip_info != null) {
            view_fdl_tv_tip_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickTipLogin();
                }
            });
        }
        if (view_fdl_iv_no_display != null) {
            view_fdl_iv_no_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickNotDisplay();
                }
            });
        }
        if (viewDeviceSort != null) {
            viewDeviceSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickDeviceSort();
                }
            });
        }
        if (fdl_rl_alarm_notification_enable != null) {
            fdl_rl_alarm_notification_enable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceListFragment_.this.clickJumptoSystemSetting();
                }
            });
        }
        // Runs the parent's setup last, once every view and listener exists.
        initBaseViews();
        main();
    }

    @Override
    protected void stopRefresh() {
        // Delayed 1000 ms on the UI thread. The parent's version is skipped if the fragment has
        // lost its activity in the meantime.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceListFragment_.super.stopRefresh();
                }
            }
        }, 1000);
    }

    @Override
    void setAdapter() {
        // Parent's setAdapter is queued on the UI thread with no delay and skipped when
        // getActivity() is null, so background code may call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceListFragment_.super.setAdapter();
                }
            }
        }, 0);
    }

    @Override
    protected void refresh() {
        // Parent's refresh runs on BackgroundExecutor and this call returns immediately. A
        // Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DeviceListFragment_.super.refresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshDeviceInfo() {
        // Same background execution and error forwarding as refresh, for refreshDeviceInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DeviceListFragment_.super.refreshDeviceInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() returns a DeviceListFragment_ carrying the builder's arguments, so the wiring above
     * applies.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DeviceListFragment> {

        @Override
        public DeviceListFragment build() {
            DeviceListFragment_ fragment_ = new DeviceListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
