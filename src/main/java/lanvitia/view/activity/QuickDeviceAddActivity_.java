/*
 * Completes QuickDeviceAddActivity at run time. It binds the layout's views into the parent's
 * @ViewById fields, maps the @Click and @CheckedChange ids to the parent's handlers, runs the
 * @AfterViews main once binding is done, and posts showErrorToast to the UI thread. onCreate
 * registers this activity on its own notifier while super.onCreate runs, then sets
 * activity_add_quick_device. Each setContentView override fires the notifier, which calls
 * onViewChanged. IntentBuilder_ launches the screen from a context, a platform fragment or an
 * androidx fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextDel;

public final class QuickDeviceAddActivity_ extends QuickDeviceAddActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; the registration in init_ and the firing in each setContentView
     * override both go through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so init_ registers here, then restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Same layout as the @EActivity value; setting it triggers onViewChanged, so main runs
        // only after super.onCreate.
        setContentView(R.layout.activity_add_quick_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No-title must be requested before content exists, which init_'s place ahead of
        // setContentView ensures.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds the fields and re-runs main, which is why main clears
        // stringList before filling it.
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

    public static QuickDeviceAddActivity_ .IntentBuilder_ intent(Context context) {
        return new QuickDeviceAddActivity_ .IntentBuilder_(context);
    }

    public static QuickDeviceAddActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new QuickDeviceAddActivity_ .IntentBuilder_(supportFragment);
    }

    public static QuickDeviceAddActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new QuickDeviceAddActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each @ViewById field is looked up by the id equal to its name, so the layout must
        // contain aaqd_device_pwd and aaqd_ib_select_service, which main uses directly.
        aaqd_v_title_bar = hasViews.internalFindViewById(R.id.aaqd_v_title_bar);
        aaqd_ib_select_service = ((ImageButton) hasViews.internalFindViewById(R.id.aaqd_ib_select_service));
        et_register = ((EditTextDel) hasViews.internalFindViewById(R.id.et_register));
        aaqd_device_username = ((EditTextDel) hasViews.internalFindViewById(R.id.aaqd_device_username));
        aaqd_device_pwd = ((EditTextDel) hasViews.internalFindViewById(R.id.aaqd_device_pwd));
        // Back, scan, login and pwSwitch views are needed only for their listeners and stay local;
        // aaqd_ib_select_service is a field and also gets a click listener.
        View view_aaqd_ib_back = hasViews.internalFindViewById(R.id.aaqd_ib_back);
        View view_ib_scan = hasViews.internalFindViewById(R.id.ib_scan);
        View view_btn_device_login = hasViews.internalFindViewById(R.id.btn_device_login);
        CompoundButton view_pwSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.pwSwitch));
        if (view_aaqd_ib_back!= null) {
            view_aaqd_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickDeviceAddActivity_ .this.clickBack();
                }

            });
        }
        if (view_ib_scan!= null) {
            view_ib_scan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickDeviceAddActivity_ .this.clickScan();
                }

            });
        }
        if (view_btn_device_login!= null) {
            view_btn_device_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickDeviceAddActivity_ .this.clickDeviceLogin();
                }

            });
        }
        // Reuses the bound field rather than doing a second lookup.
        if (aaqd_ib_select_service!= null) {
            aaqd_ib_select_service.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickDeviceAddActivity_ .this.clickSelectService();
                }

            });
        }
        if (view_pwSwitch!= null) {
            view_pwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked is boxed into the parent's Boolean parameter, so it is never null
                    // there.
                    QuickDeviceAddActivity_ .this.changeVisible(isChecked);
                }

            });
        }
        // initBaseViews and then main run only after every field and listener above is set.
        initBaseViews();
        main();
    }

    @Override
    void showErrorToast(final String content) {
        // The empty id and 0L delay hand the parent's body to the main thread with no delay;
        // content is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent's body rather than this override, which would only post the
                // task again.
                QuickDeviceAddActivity_ .super.showErrorToast(content);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QuickDeviceAddActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, lanvitia.view.activity.QuickDeviceAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Context comes from the fragment's host activity; the fragment is kept for result
            // delivery.
            super(fragment.getActivity(), lanvitia.view.activity.QuickDeviceAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), lanvitia.view.activity.QuickDeviceAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the androidx fragment first, then the platform fragment, then an Activity
            // context; with any other context requestCode goes unused and no result returns.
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
            // The returned wrapper on the same context lets callers chain calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
