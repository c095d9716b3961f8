/*
 * Connects the alarm-list fragment to its layout and to its threads through AndroidAnnotations. If
 * the base class supplies no view, it inflates fragment_event_list. It then looks up 32 views by
 * id into inherited fields and adds click listeners that forward to the base class's handler
 * methods. onCreate registers the fragment on its own OnViewChangedNotifier, and onViewCreated
 * fires that notifier, which calls onViewChanged to bind the views, add the listeners and then run
 * initBaseViews followed by main. Several base methods are overridden so that their work is sent
 * to the main thread or to a background executor, and onDestroyView clears every field that
 * onViewChanged bound.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * Use this subclass, which builder() creates, rather than AlarmInfoListFragment directly. A plain
 * base instance gets none of the view lookup, click wiring or thread dispatch defined here.
 */
public final class AlarmInfoListFragment_
    extends AlarmInfoListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance alone. It holds the listener that init_ registers and fires it from
     * onViewCreated each time a view hierarchy is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy, and the only place internalFindViewById searches. It is
     * null before onCreateView and again after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // previous one, so the registration done in init_ is stored here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs while this fragment's notifier is still current, so any
        // registration made during it also ends up on onViewChangedNotifier_.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that views or fragments created later do not register
        // on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // Reached before onCreateView or after onDestroyView. In that case every lookup in
            // onViewChanged yields null, which is why each listener below is null-guarded.
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may build its own view. The fixed layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; attaching it here as well would add it twice.
            contentView_ = inflater.inflate(R.layout.fragment_event_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so base teardown code can still use the bound fields before they are
        // cleared.
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be collected while the fragment
        // itself lives on without a view, for example on the back stack. onViewChanged assigns
        // them again for the next view.
        contentView_ = null;
        ael_tv_title = null;
        ael_fl_content = null;
        fel_fl_loginout = null;
        mLvEvent = null;
        fel_rl_login_tip = null;
        ael_device_option = null;
        ael_device_state = null;
        ael_type_option = null;
        ael_type_state = null;
        ael_time_option = null;
        ael_time_state = null;
        ael_filter_device = null;
        ael_filter_type = null;
        ael_filter_time = null;
        device_filter_view = null;
        type_filter_view = null;
        time_filter_view = null;
        vtaf_alarm_type_list_lv = null;
        vtaf_alarm_device_list_lv = null;
        dcc_tv_title = null;
        cal = null;
        daf_device_filter_cbGroup = null;
        vtaf_choose_all_cbGroup = null;
        fel_fl_bottom_menu = null;
        am_iv_evenIsread = null;
        am_ib_message = null;
        am_tv_message = null;
        time_reset_button = null;
        view = null;
        fel_rl_alarm_tip = null;
        ael_tv_notify = null;
        mBaseTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds this fragment to whichever notifier is current, which
        // onCreate has just set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point contentView_ has been set by onCreateView, so the lookups triggered
        // through onViewChanged find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        // Returns a new builder on each call; arguments set on it reach the fragment only through
        // build().
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field names do not always match the ids: ael_tv_title reads fel_tv_title, mLvEvent
        // reads ael_ptrlv_event_list, and mBaseTitle reads
        // fel_rl_top. The casts fail at runtime if the layout's view types change.
        ael_tv_title = ((TextView) hasViews.internalFindViewById(R.id.fel_tv_title));
        ael_fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.ael_fl_content));
        fel_fl_loginout = ((FrameLayout) hasViews.internalFindViewById(R.id.fel_fl_loginout));
        mLvEvent = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.ael_ptrlv_event_list));
        fel_rl_login_tip = ((LinearLayout) hasViews.internalFindViewById(R.id.fel_rl_login_tip));
        ael_device_option = ((TextView) hasViews.internalFindViewById(R.id.ael_device_option));
        ael_device_state = ((ImageView) hasViews.internalFindViewById(R.id.ael_device_state));
        ael_type_option = ((TextView) hasViews.internalFindViewById(R.id.ael_type_option));
        ael_type_state = ((ImageView) hasViews.internalFindViewById(R.id.ael_type_state));
        ael_time_option = ((TextView) hasViews.internalFindViewById(R.id.ael_time_option));
        ael_time_state = ((ImageView) hasViews.internalFindViewById(R.id.ael_time_state));
        ael_filter_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.ael_filter_device));
        ael_filter_type = ((RelativeLayout) hasViews.internalFindViewById(R.id.ael_filter_type));
        ael_filter_time = ((RelativeLayout) hasViews.internalFindViewById(R.id.ael_filter_time));
        device_filter_view = ((FrameLayout) hasViews.internalFindViewById(R.id.device_filter_view));
        type_filter_view = ((FrameLayout) hasViews.internalFindViewById(R.id.type_filter_view));
        time_filter_view = ((FrameLayout) hasViews.internalFindViewById(R.id.time_filter_view));
        vtaf_alarm_type_list_lv = ((ListView) hasViews.internalFindViewById(R.id.vtaf_alarm_type_list_lv));
        vtaf_alarm_device_list_lv = ((ListView) hasViews.internalFindViewById(R.id.vtaf_alarm_device_list_lv));
        dcc_tv_title = ((TextView) hasViews.internalFindViewById(R.id.dcc_tv_title));
        cal = ((CustomCalendarView) hasViews.internalFindViewById(R.id.cal));
        daf_device_filter_cbGroup = ((CheckBox) hasViews.internalFindViewById(R.id.daf_device_filter_cbGroup));
        vtaf_choose_all_cbGroup = ((CheckBox) hasViews.internalFindViewById(R.id.vtaf_choose_all_cbGroup));
        fel_fl_bottom_menu = ((LinearLayout) hasViews.internalFindViewById(R.id.fel_fl_bottom_menu));
        am_iv_evenIsread = ((ImageView) hasViews.internalFindViewById(R.id.am_iv_evenIsread));
        am_ib_message = ((ImageButton) hasViews.internalFindViewById(R.id.am_ib_message));
        am_tv_message = ((TextView) hasViews.internalFindViewById(R.id.am_tv_message));
        time_reset_button = ((Button) hasViews.internalFindViewById(R.id.time_reset_button));
        view = ((ImageView) hasViews.internalFindViewById(R.id.view));
        fel_rl_alarm_tip = ((FrameLayout) hasViews.internalFindViewById(R.id.fel_rl_alarm_tip));
        ael_tv_notify = ((TextView) hasViews.internalFindViewById(R.id.ael_tv_notify));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.fel_rl_top));
        // These views are stored only in locals and receive a click listener. They are not kept as
        // fields and are not cleared in onDestroyView.
        View view_vlt_btn_quick_add = hasViews.internalFindViewById(R.id.vlt_btn_quick_add);
        View view_vlt_btn_login = hasViews.internalFindViewById(R.id.vlt_btn_login);
        View view_fel_tv_tip_info = hasViews.internalFindViewById(R.id.fel_tv_tip_info);
        View view_fel_iv_no_display = hasViews.internalFindViewById(R.id.fel_iv_no_display);
        View view_fel_iv_tip_delete = hasViews.internalFindViewById(R.id.fel_iv_tip_delete);
        View view_fel_iv_tip_info = hasViews.internalFindViewById(R.id.fel_iv_tip_info);
        View view_type_confirm_button = hasViews.internalFindViewById(R.id.type_confirm_button);
        View view_type_reset_button = hasViews.internalFindViewById(R.id.type_reset_button);
        View view_device_confirm_button = hasViews.internalFindViewById(R.id.device_confirm_button);
        View view_device_reset_button = hasViews.internalFindViewById(R.id.device_reset_button);
        View view_view_device_filter_conver = hasViews.internalFindViewById(R.id.view_device_filter_conver);
        View view_view_type_filter_conver = hasViews.internalFindViewById(R.id.view_type_filter_conver);
        View view_view_time_filter_conver = hasViews.internalFindViewById(R.id.view_time_filter_conver);
        View view_dcc_iv_calendar_left = hasViews.internalFindViewById(R.id.dcc_iv_calendar_left);
        View view_dcc_iv_calendar_right = hasViews.internalFindViewById(R.id.dcc_iv_calendar_right);
        // Each view is wired only if the layout contains it. A missing id leaves that action
        // without a handler instead of throwing.
        if (view_vlt_btn_quick_add!= null) {
            view_vlt_btn_quick_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickQuickAdd();
                }

            }
            );
        }
        if (view_vlt_btn_login!= null) {
            view_vlt_btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the login button and tapping the tip text both lead to
                    // clickTipLogin.
                    AlarmInfoListFragment_.this.clickTipLogin();
                }

            }
            );
        }
        if (view_fel_tv_tip_info!= null) {
            view_fel_tv_tip_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickTipLogin();
                }

            }
            );
        }
        if (view_fel_iv_no_display!= null) {
            view_fel_iv_no_display.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickNotDisplay();
                }

            }
            );
        }
        if (view_fel_iv_tip_delete!= null) {
            view_fel_iv_tip_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickAlarmTipDelete();
                }

            }
            );
        }
        if (view_fel_iv_tip_info!= null) {
            view_fel_iv_tip_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickAlarmTipInfo();
                }

            }
            );
        }
        if (vtaf_choose_all_cbGroup!= null) {
            // A click listener is used rather than a checked-change listener, so calling
            // setChecked from code does not fire clickTypeFilterAllButton; only user taps do.
            vtaf_choose_all_cbGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickTypeFilterAllButton();
                }

            }
            );
        }
        // Same pattern for the device list. A tap calls clickDeviceFilterAllButton, while changes
        // made from code pass silently.
        if (daf_device_filter_cbGroup!= null) {
            daf_device_filter_cbGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickDeviceFilterAllButton();
                }

            }
            );
        }
        // The three filter bars open their panels. The device bar calls openFilterDeviceButton,
        // the type bar openFilterTypeButton and the time bar openFilterTimeButton.
        if (ael_filter_device!= null) {
            ael_filter_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.openFilterDeviceButton();
                }

            }
            );
        }
        if (ael_filter_type!= null) {
            ael_filter_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.openFilterTypeButton();
                }

            }
            );
        }
        if (ael_filter_time!= null) {
            ael_filter_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.openFilterTimeButton();
                }

            }
            );
        }
        if (view_type_confirm_button!= null) {
            view_type_confirm_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickTypeFilterConfirm();
                }

            }
            );
        }
        if (view_type_reset_button!= null) {
            view_type_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickTypeFilterReset();
                }

            }
            );
        }
        if (view_device_confirm_button!= null) {
            view_device_confirm_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickDeviceFilterConfirm();
                }

            }
            );
        }
        if (view_device_reset_button!= null) {
            view_device_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickDeviceFilteReset();
                }

            }
            );
        }
        // The cover views behind each filter panel close only their own panel. A tap on
        // view_device_filter_conver calls hideDeviceFilterView and leaves the type and time panels
        // unchanged.
        if (view_view_device_filter_conver!= null) {
            view_view_device_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.hideDeviceFilterView();
                }

            }
            );
        }
        if (view_view_type_filter_conver!= null) {
            view_view_type_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.hideTypeFilterView();
                }

            }
            );
        }
        if (view_view_time_filter_conver!= null) {
            view_view_time_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.hideTimeFilterView();
                }

            }
            );
        }
        // The calendar arrows page the date picker through clickCalendarLeft and
        // clickCalendarRight.
        if (view_dcc_iv_calendar_left!= null) {
            view_dcc_iv_calendar_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickCalendarLeft();
                }

            }
            );
        }
        if (view_dcc_iv_calendar_right!= null) {
            view_dcc_iv_calendar_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListFragment_.this.clickCalendarRight();
                }

            }
            );
        }
        // Runs after every field is bound and every listener is attached, so initBaseViews and
        // main see the views. Both run again each time a new view hierarchy is created.
        initBaseViews();
        main();
    }

    @Override
    void setNormalModeUI() {
        // Hands the base method to UiThreadExecutor with zero delay, so it runs on the main thread
        // whichever thread called setNormalModeUI.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // By the time the task runs, the fragment may have been detached. The call is then
                // dropped without notice, and no base UI code runs without an activity.
                if (getActivity()!= null) {
                    AlarmInfoListFragment_.super.setNormalModeUI();
                }
            }
        }
        , 0);
    }

    @Override
    void refreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AlarmInfoListFragment_.super.refreshUI();
                }
            }
        }
        , 0);
    }

    @Override
    void updateAlarmInfoTipUI(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AlarmInfoListFragment_.super.updateAlarmInfoTipUI(isShow);
                }
            }
        }
        , 0);
    }

    @Override
    public void notifyEditData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same guard as above: an edit notification that arrives after detachment is
                // discarded.
                if (getActivity()!= null) {
                    AlarmInfoListFragment_.super.notifyEditData();
                }
            }
        }
        , 0);
    }

    @Override
    public void delayInitData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Initialisation requested with delayInitData runs only while an activity is still
                // attached.
                if (getActivity()!= null) {
                    AlarmInfoListFragment_.super.delayInitData();
                }
            }
        }
        , 0);
    }

    @Override
    public void notifyData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Unlike the other main-thread wrappers, this one has no getActivity check, so the
                // base notifyData runs even when the fragment is detached.
                AlarmInfoListFragment_.super.notifyData();
            }
        }
        , 0);
    }

    @Override
    void setFilterTimeOptionText(final String dayStr) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Also posted without a getActivity check. dayStr is captured as it was at the
                // time of the call.
                AlarmInfoListFragment_.super.setFilterTimeOptionText(dayStr);
            }
        }
        , 0);
    }

    @Override
    void setAlarmInfoTipShow() {
        // Runs the base method on a BackgroundExecutor thread, so it executes off the main thread,
        // where Android forbids direct view updates.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlarmInfoListFragment_.super.setAlarmInfoTipShow();
                } catch (Throwable e) {
                    // Catching Throwable and passing it to the default uncaught-exception handler
                    // reports the failure, so it is not lost inside the executor's task wrapper.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setUnReadDotState() {
        // Same background dispatch as setAlarmInfoTipShow: the base setUnReadDotState runs off the
        // main thread, and its failures go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlarmInfoListFragment_.super.setUnReadDotState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder returned by builder(). Arguments collected through the FragmentBuilder setters are
     * held in its args bundle until build() is called.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlarmInfoListFragment>
    {


        @Override
        public AlarmInfoListFragment build() {
            // Creates the subclass but returns it as the base type, so callers keep the view
            // binding and thread dispatch without depending on this class.
            AlarmInfoListFragment_ fragment_ = new AlarmInfoListFragment_();
            // The arguments are attached before the fragment is added to a manager, where
            // setArguments is still allowed.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
