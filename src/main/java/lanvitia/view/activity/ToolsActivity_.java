/*
 * Subclass of ToolsActivity that does the view binding and is the class actually started. It binds
 * layout views to the parent's fields, wires click listeners to the parent's click methods, and
 * offers an intent builder for launching the screen. In onCreate it installs its own view-change
 * notifier, registers itself on it and restores the previous notifier. Its setContentView call
 * then fires onViewChanged, which binds the views and finally calls initBaseViews. IntentBuilder_
 * chooses how to start the activity from the object it was built with.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolsActivity_ extends ToolsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, so views and listeners are
     * rebound whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets the registration in init_ land on it. Restoring the
        // previous one after super.onCreate leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the window feature request comes before any content is
        // added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the fields are bound by the time
        // onResume runs.
        setContentView(R.layout.activity_tools);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller's expected type does not match the view, the
        // ClassCastException appears at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires requestWindowFeature before content is added, which holds because
        // setContentView runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after inflation, so the lookups in onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Each overload selects an IntentBuilder_ constructor, which decides which start path
     * startForResult takes.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. onResume calls setVisibility on
        // these three fields, so it needs them to be non-null.
        at_btn_temporary_password = ((Button) hasViews.internalFindViewById(R.id.at_btn_temporary_password));
        rel_wifi_setting = ((RelativeLayout) hasViews.internalFindViewById(R.id.rel_wifi_setting));
        line_wifi_seting = ((View) hasViews.internalFindViewById(R.id.line_wifi_seting));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        // The click targets are kept only as locals because nothing else reads them.
        View view_at_ib_back = hasViews.internalFindViewById(R.id.at_ib_back);
        View view_at_btn_auto_search = hasViews.internalFindViewById(R.id.at_btn_auto_search);
        View view_at_btn_wifi_setting = hasViews.internalFindViewById(R.id.at_btn_wifi_setting);
        // If a view is missing, no listener is set and no error is raised. The same holds for the
        // blocks below.
        if (view_at_ib_back!= null) {
            view_at_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolsActivity_.this.clickBack();
                }
            });
        }
        if (view_at_btn_auto_search!= null) {
            view_at_btn_auto_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolsActivity_.this.clickAutoSearch();
                }
            });
        }
        if (view_at_btn_wifi_setting!= null) {
            view_at_btn_wifi_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolsActivity_.this.clickWiFiSetting();
                }
            });
        }
        if (at_btn_temporary_password!= null) {
            at_btn_temporary_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolsActivity_.this.clickTemporaryPassword();
                }
            });
        }
        // Runs after every field and listener is set.
        initBaseViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor. Both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ToolsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null for a fragment not
            // attached to an activity.
            super(fragment.getActivity(), ToolsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ToolsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, platform fragment, Activity context, then any
            // other context. The support fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the intent is started
                        // plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
