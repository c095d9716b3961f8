/*
 * Subclass that binds SettingActivity to its layout. onCreate registers this object as a
 * view-change listener, runs the base onCreate and then sets the content view, which triggers
 * onViewChanged. onViewChanged looks up each widget field by id and attaches click and
 * checked-change listeners that forward to the parent's handlers. It then calls initBaseViews()
 * and main(). The static intent() factories return an IntentBuilder_ that starts this activity
 * from a Context, a platform Fragment or an androidx Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload notifies it, so fields are looked up
     * again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed as the current one only while init_ and super.onCreate run,
        // so registrations in that window attach to this instance. Afterwards the previous
        // notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after onCreate, so init_'s requestWindowFeature runs before any content
        // exists, as the platform requires. The views are inflated before onViewChanged queries
        // them.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ during
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has installed the views, so the lookups in onViewChanged find
        // them.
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

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups resolve against this activity's window. An id absent from the layout yields
        // null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before any listener is attached or main() runs, because main()
        // dereferences these fields.
        as_rl_yuntai_speed_container = hasViews.internalFindViewById(R.id.as_rl_yuntai_speed_container);
        as_tv_yun_tai_speed = hasViews.internalFindViewById(R.id.as_tv_yun_tai_speed);
        as_rl_disturb_container = hasViews.internalFindViewById(R.id.as_rl_disturb_container);
        as_rl_auto_detect = hasViews.internalFindViewById(R.id.as_rl_auto_detect);
        as_cb_detect_enable = hasViews.internalFindViewById(R.id.as_cb_detect_enable);
        as_cb_time_limit = hasViews.internalFindViewById(R.id.as_cb_time_limit);
        checkBox_time_playback = hasViews.internalFindViewById(R.id.checkBox_time_playback);
        as_tv_live_filter_switch = hasViews.internalFindViewById(R.id.as_tv_live_filter_switch);
        cb_nd_cache = hasViews.internalFindViewById(R.id.cb_nd_cache);
        mBaseTitle = hasViews.internalFindViewById(R.id.rr_base_title);
        View view_as_ib_back = hasViews.internalFindViewById(R.id.as_ib_back);
        View view_as_rl_yuntai_speed = hasViews.internalFindViewById(R.id.as_rl_yuntai_speed);
        View view_as_rl_disturb = hasViews.internalFindViewById(R.id.as_rl_disturb);
        View view_as_rl_data_statistics = hasViews.internalFindViewById(R.id.as_rl_data_statistics);
        // Each listener is attached only if its view exists, so a layout without that id leaves
        // the action unbound without any error.
        if (view_as_ib_back!= null) {
            view_as_ib_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickBack();
                }

            }
            );
        }
        if (view_as_rl_yuntai_speed!= null) {
            view_as_rl_yuntai_speed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickYunTaiSpeed();
                }

            }
            );
        }
        if (view_as_rl_disturb!= null) {
            view_as_rl_disturb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickDisturb();
                }

            }
            );
        }
        if (view_as_rl_data_statistics!= null) {
            view_as_rl_data_statistics.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickDataStatistics();
                }

            }
            );
        }
        // These listeners are attached before main() runs below. main()'s setChecked calls
        // therefore pass through the handlers and write preferences whenever a box changes state.
        if (checkBox_time_playback!= null) {
            checkBox_time_playback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingActivity_.this.checkBox_time_playback(isChecked);
                }

            }
            );
        }
        if (as_tv_live_filter_switch!= null) {
            as_tv_live_filter_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingActivity_.this.as_tv_live_filter_switch(isChecked);
                }

            }
            );
        }
        if (as_cb_time_limit!= null) {
            as_cb_time_limit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingActivity_.this.checkedTimeLimitSwitch(isChecked);
                }

            }
            );
        }
        if (as_cb_detect_enable!= null) {
            as_cb_detect_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingActivity_.this.checkedAutoDetect(isChecked);
                }

            }
            );
        }
        if (cb_nd_cache!= null) {
            cb_nd_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingActivity_.this.checkNDCache(isChecked);
                }

            }
            );
        }
        // main() runs last, once every field and listener is in place, and it runs again each time
        // the content view is set.
        initBaseViews();
        main();
    }

    /**
     * Builds the explicit intent for SettingActivity_ and starts it from whichever origin it was
     * created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from getActivity(), so the fragment must already be attached when
            // the builder is created.
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the androidx fragment first, then the platform fragment (which passes
            // lastOptions), then an Activity context through ActivityCompat. A plain Context
            // cannot return a result, so it falls back to startActivity and requestCode is not
            // used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
            // Returned with the builder's context, whichever start path was taken above.
            return new PostActivityStarter(context);
        }

    }

}
