/*
 * Wires the alarm list screen in AlarmInfoListActivity to its layout and to the right threads.
 * During onCreate the instance registers itself with its own OnViewChangedNotifier. The later
 * setContentView call fires onViewChanged, which looks up the views by id, attaches click
 * listeners that forward to superclass handlers, and then runs initBaseViews and main. Several
 * superclass methods are overridden only to move their bodies onto the main thread through
 * UiThreadExecutor or onto a worker thread through BackgroundExecutor. The nested IntentBuilder_
 * builds the launch Intent for this class from a Context or from either kind of Fragment.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * Launch this subclass rather than AlarmInfoListActivity, because the view lookup, click wiring
 * and thread routing below are done in this class.
 */
public final class AlarmInfoListActivity_
    extends AlarmInfoListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: it holds the listener registered in init_ and is fired by each
     * setContentView overload, which is what drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one so that the registration in init_
        // lands on it; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The swap stays in place across super.onCreate and is undone right after, so the static
        // notifier is not left pointing at this instance.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, so view fields are bound only from this
        // call on, after super.onCreate has returned; view fields must not be read before this
        // point.
        setContentView(R.layout.fragment_event_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the receiving field's type decides T, so a view of another class fails
        // with ClassCastException at the assignment, while an id missing from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Has to run while this instance's notifier is installed; registered anywhere else, this
        // listener would not be notified by the setContentView overloads.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            // Window features must be requested before any content is added, which is why this
            // runs ahead of super.onCreate and setContentView; Android throws if the order is
            // reversed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Each overload calls super first and notifies after, so lookups see the new content; every
     * content change reruns onViewChanged, rebinding fields, replacing listeners and calling
     * initBaseViews and main again.
     */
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

    /**
     * Entry point for launching, for example intent(context).start() or startForResult(code); the
     * returned builder's Intent always targets this subclass.
     */
    public static AlarmInfoListActivity_.IntentBuilder_ intent(Context context) {
        return new AlarmInfoListActivity_.IntentBuilder_(context);
    }

    /**
     * Platform Fragment variant; the builder keeps the fragment so that startForResult delivers
     * the result to it.
     */
    public static AlarmInfoListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlarmInfoListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Support library Fragment variant, preferred over the other two in startForResult.
     */
    public static AlarmInfoListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AlarmInfoListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup fills a superclass field; an id absent from the current layout leaves that
        // field null, so code that reads these fields must allow for null.
        ael_tv_title = hasViews.internalFindViewById(R.id.fel_tv_title);
        ael_fl_content = hasViews.internalFindViewById(R.id.ael_fl_content);
        fel_fl_loginout = hasViews.internalFindViewById(R.id.fel_fl_loginout);
        mLvEvent = hasViews.internalFindViewById(R.id.ael_ptrlv_event_list);
        fel_rl_login_tip = hasViews.internalFindViewById(R.id.fel_rl_login_tip);
        ael_device_option = hasViews.internalFindViewById(R.id.ael_device_option);
        ael_device_state = hasViews.internalFindViewById(R.id.ael_device_state);
        ael_type_option = hasViews.internalFindViewById(R.id.ael_type_option);
        ael_type_state = hasViews.internalFindViewById(R.id.ael_type_state);
        ael_time_option = hasViews.internalFindViewById(R.id.ael_time_option);
        ael_time_state = hasViews.internalFindViewById(R.id.ael_time_state);
        ael_filter_device = hasViews.internalFindViewById(R.id.ael_filter_device);
        ael_filter_type = hasViews.internalFindViewById(R.id.ael_filter_type);
        ael_filter_time = hasViews.internalFindViewById(R.id.ael_filter_time);
        device_filter_view = hasViews.internalFindViewById(R.id.device_filter_view);
        type_filter_view = hasViews.internalFindViewById(R.id.type_filter_view);
        time_filter_view = hasViews.internalFindViewById(R.id.time_filter_view);
        vtaf_alarm_type_list_lv = hasViews.internalFindViewById(R.id.vtaf_alarm_type_list_lv);
        vtaf_alarm_device_list_lv = hasViews.internalFindViewById(R.id.vtaf_alarm_device_list_lv);
        dcc_tv_title = hasViews.internalFindViewById(R.id.dcc_tv_title);
        cal = hasViews.internalFindViewById(R.id.cal);
        daf_device_filter_cbGroup = hasViews.internalFindViewById(R.id.daf_device_filter_cbGroup);
        vtaf_choose_all_cbGroup = hasViews.internalFindViewById(R.id.vtaf_choose_all_cbGroup);
        am_iv_evenIsread = hasViews.internalFindViewById(R.id.am_iv_evenIsread);
        am_ib_message = hasViews.internalFindViewById(R.id.am_ib_message);
        fel_iv_back = hasViews.internalFindViewById(R.id.fel_iv_back);
        am_tv_message = hasViews.internalFindViewById(R.id.am_tv_message);
        time_reset_button = hasViews.internalFindViewById(R.id.time_reset_button);
        view = hasViews.internalFindViewById(R.id.view);
        fel_rl_alarm_tip = hasViews.internalFindViewById(R.id.fel_rl_alarm_tip);
        ael_tv_notify = hasViews.internalFindViewById(R.id.ael_tv_notify);
        mBaseTitle = hasViews.internalFindViewById(R.id.fel_rl_top);
        // Views needed only for their clicks are held in locals rather than fields.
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
        // Every listener is attached only when its view exists, so a layout lacking an id just has
        // no handler for that control.
        if (fel_iv_back!= null) {
            fel_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickBack();
                }

            }
            );
        }
        if (view_vlt_btn_quick_add!= null) {
            view_vlt_btn_quick_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickQuickAdd();
                }

            }
            );
        }
        // The login button and the tip text (next block) both lead to clickTipLogin.
        if (view_vlt_btn_login!= null) {
            view_vlt_btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickTipLogin();
                }

            }
            );
        }
        if (view_fel_tv_tip_info!= null) {
            view_fel_tv_tip_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickTipLogin();
                }

            }
            );
        }
        if (view_fel_iv_no_display!= null) {
            view_fel_iv_no_display.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickNotDisplay();
                }

            }
            );
        }
        if (view_fel_iv_tip_delete!= null) {
            view_fel_iv_tip_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickAlarmTipDelete();
                }

            }
            );
        }
        if (view_fel_iv_tip_info!= null) {
            view_fel_iv_tip_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickAlarmTipInfo();
                }

            }
            );
        }
        // Handled as a click, so the superclass handler runs on a user tap but not when the
        // checked state is changed from code.
        if (vtaf_choose_all_cbGroup!= null) {
            vtaf_choose_all_cbGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickTypeFilterAllButton();
                }

            }
            );
        }
        if (daf_device_filter_cbGroup!= null) {
            daf_device_filter_cbGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickDeviceFilterAllButton();
                }

            }
            );
        }
        // The three filter headers open the device, type and time panels respectively.
        if (ael_filter_device!= null) {
            ael_filter_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.openFilterDeviceButton();
                }

            }
            );
        }
        if (ael_filter_type!= null) {
            ael_filter_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.openFilterTypeButton();
                }

            }
            );
        }
        if (ael_filter_time!= null) {
            ael_filter_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.openFilterTimeButton();
                }

            }
            );
        }
        // Confirm and reset for each filter panel go to separate handlers, so type and device
        // filters can be applied or cleared independently.
        if (view_type_confirm_button!= null) {
            view_type_confirm_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickTypeFilterConfirm();
                }

            }
            );
        }
        if (view_type_reset_button!= null) {
            view_type_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickTypeFilterReset();
                }

            }
            );
        }
        if (view_device_confirm_button!= null) {
            view_device_confirm_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickDeviceFilterConfirm();
                }

            }
            );
        }
        if (view_device_reset_button!= null) {
            view_device_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickDeviceFilteReset();
                }

            }
            );
        }
        // Taps on the cover views around each open filter panel close that panel.
        if (view_view_device_filter_conver!= null) {
            view_view_device_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.hideDeviceFilterView();
                }

            }
            );
        }
        if (view_view_type_filter_conver!= null) {
            view_view_type_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.hideTypeFilterView();
                }

            }
            );
        }
        if (view_view_time_filter_conver!= null) {
            view_view_time_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.hideTimeFilterView();
                }

            }
            );
        }
        // The calendar arrows step the calendar through clickCalendarLeft and clickCalendarRight.
        if (view_dcc_iv_calendar_left!= null) {
            view_dcc_iv_calendar_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickCalendarLeft();
                }

            }
            );
        }
        if (view_dcc_iv_calendar_right!= null) {
            view_dcc_iv_calendar_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmInfoListActivity_.this.clickCalendarRight();
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener set, so initBaseViews and main
        // can rely on both.
        initBaseViews();
        main();
    }

    @Override
    void setNormalModeUI() {
        // The superclass body is posted to the main thread through UiThreadExecutor, so this may
        // be called from any thread and the work may finish after it returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.setNormalModeUI();
            }

        }
        , 0);
    }

    @Override
    void refreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.refreshUI();
            }

        }
        , 0);
    }

    @Override
    void updateAlarmInfoTipUI(final boolean show) {
        // show is final so the Runnable can capture it; the value passed at call time is what the
        // superclass receives.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.updateAlarmInfoTipUI(show);
            }

        }
        , 0);
    }

    @Override
    public void notifyData() {
        // Posting keeps adapter refreshes on the main thread even when data arrives on a worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.notifyData();
            }

        }
        , 0);
    }

    @Override
    public void notifyEditData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.notifyEditData();
            }

        }
        , 0);
    }

    @Override
    public void delayInitData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.delayInitData();
            }

        }
        , 0);
    }

    @Override
    void setFilterTimeOptionText(final String value) {
        // The text is captured at call time and applied on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmInfoListActivity_.super.setFilterTimeOptionText(value);
            }

        }
        , 0);
    }

    @Override
    void setAlarmInfoTipShow() {
        // Runs the superclass body on a BackgroundExecutor worker, so this returns at once and the
        // body must not touch views directly; view changes belong in the main-thread methods
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlarmInfoListActivity_.super.setAlarmInfoTipShow();
                } catch (Throwable e) {
                    // A Throwable would otherwise stop inside the executor task; handing it to the
                    // default uncaught-exception handler reports it as a crash instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setUnReadDotState() {
        // Worker-thread variant, like setAlarmInfoTipShow, with the same exception forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlarmInfoListActivity_.super.setUnReadDotState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder returned by the intent methods; ActivityIntentBuilder holds the Intent, the options
     * and the context that startForResult reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlarmInfoListActivity_.IntentBuilder_>
    {

        /**
         * The constructor used decides which of these is set; startForResult uses it to pick the
         * object that starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlarmInfoListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since getActivity supplies the context for the
            // Intent.
            super(fragment.getActivity(), AlarmInfoListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlarmInfoListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context,
            // and the result goes to whichever starts it. Example: intent(activity) goes through
            // ActivityCompat, while an application Context falls to startActivity and the
            // requestCode is dropped, since only an Activity receives results.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain follow-up actions on the starting context, such as
            // a transition.
            return new PostActivityStarter(context);
        }

    }

}
