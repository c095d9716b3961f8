/*
 * Subclass of UserExperienceActivity that binds its views and click and check listeners and
 * provides builders for starting the screen. onCreate installs this instance's
 * OnViewChangedNotifier, runs init_ to register itself and remove the window title, calls
 * super.onCreate, and then puts the previous notifier back. Each setContentView override then
 * calls onViewChanged, which looks up the views, attaches the listeners, and calls initBaseViews
 * and then main. IntentBuilder_ starts the screen from a Context, a platform Fragment or an
 * androidx Fragment.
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
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserExperienceActivity_
    extends UserExperienceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; the listener registered in init_ receives its notifications.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, registerOnViewChangedListener in init_ registers on
        // it. The previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and setContentView, because requestWindowFeature throws once
        // content has been added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the views are bound and main runs at this point.
        setContentView(R.layout.activity_user_experience);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after setting the content, so the fields and
        // listeners are bound again whenever the content is replaced.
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
     * Example: intent(context).start() opens this screen. The Fragment overloads also let
     * startForResult send the result back to that fragment.
     */
    public static UserExperienceActivity_ .IntentBuilder_ intent(Context context) {
        return new UserExperienceActivity_ .IntentBuilder_(context);
    }

    public static UserExperienceActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserExperienceActivity_ .IntentBuilder_(fragment);
    }

    public static UserExperienceActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UserExperienceActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout has no view with that id; the listener blocks below
        // skip null views.
        ueCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.aue_cb_log_switch));
        btLogSend = ((Button) hasViews.internalFindViewById(R.id.aue_bt_send));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        {
            // The back button has no field, so it is looked up here only to attach clickBack.
            View view = hasViews.internalFindViewById(R.id.aue_ib_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserExperienceActivity_ .this.clickBack();
                    }

                }
                );
            }
        }
        // Tapping the send button runs clickSend.
        if (btLogSend!= null) {
            btLogSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserExperienceActivity_ .this.clickSend();
                }

            }
            );
        }
        if (ueCheckBox!= null) {
            // Because this listener is attached before main runs, a stored value of true makes
            // initViews' setChecked call switchLogMode, which writes the same value back.
            ueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    UserExperienceActivity_ .this.switchLogMode(compoundButton, b);
                }

            }
            );
        }
        // BaseActivity's initBaseViews runs before main, so main sees the base setup in place.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserExperienceActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor was used. startForResult
         * uses it to send the result to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserExperienceActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the Context for the intent.
            super(fragment.getActivity(), UserExperienceActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserExperienceActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: androidx fragment, platform fragment, then an Activity context. Any
            // other context only gets startActivity, because it cannot receive a result.
            if (fragmentSupport_!= null) {
                // The androidx path does not pass lastOptions.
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
            // Wraps the context the intent was built with, so the caller can take further steps
            // after the start.
            return new PostActivityStarter(context);
        }

    }

}
