/*
 * Subclass of RegisteredPasswordSetActivity that binds the password screen's views and handlers
 * through the AndroidAnnotations runtime API. onCreate installs its own notifier, registers itself
 * and requests a title-less window. setContentView then fires onViewChanged, which fills bt_sign,
 * et_password and mBaseTitle, wires the back, privacy, sign and visibility-switch handlers, and
 * ends with initBaseViews and main. IntentBuilder_ starts this screen from a Context or from
 * either kind of Fragment.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisteredPasswordSetActivity_
    extends RegisteredPasswordSetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView overload fires so onViewChanged can bind the
     * new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then puts the
        // previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before any content is set, because requestWindowFeature fails once a content
        // view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, so the views stay null until this call returns.
        setContentView(R.layout.activity_registered_setpassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the current content view, so lookups only succeed after a layout has been set.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every overload notifies after the content is set, so each call rebinds the views and runs
     * main again.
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
     * Factories for building an intent to this screen from a Context or a fragment.
     */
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
        // Null checks below allow a layout without some ids; the two fields used by main are bound
        // here first.
        bt_sign = ((Button) hasViews.internalFindViewById(R.id.ars_bt_sign));
        et_password = ((EditText) hasViews.internalFindViewById(R.id.ars_et_password));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view_private_right = hasViews.internalFindViewById(R.id.arp_tv_private);
        View view_close = hasViews.internalFindViewById(R.id.ars_ib_back);
        // The switch is only needed to attach its listener, so it stays local; its checked state
        // drives changePasswordVisible.
        CompoundButton cb_passSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.ars_cb_passSwitch));
        if (view_private_right!= null) {
            view_private_right .setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    RegisteredPasswordSetActivity_.this.clickPrivate();
                }
            }
            );
        }
        if (view_close!= null) {
            view_close .setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    RegisteredPasswordSetActivity_.this.clickBack();
                }
            }
            );
        }
        if (bt_sign!= null) {
            bt_sign .setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    RegisteredPasswordSetActivity_.this.clickSign();
                }
            }
            );
        }
        if (cb_passSwitch!= null) {
            cb_passSwitch .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    RegisteredPasswordSetActivity_.this.changePasswordVisible(b);
                }
            }
            );
        }
        // Runs last so that main finds et_password and bt_sign already bound when it adds the text
        // watcher and disables the button.
        initBaseViews();
        main();
    }

    /**
     * Builder for intents that open this activity; at most one fragment is kept, and it decides
     * how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisteredPasswordSetActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisteredPasswordSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept to
            // launch from.
            super(fragment.getActivity(), RegisteredPasswordSetActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisteredPasswordSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of routes: support fragment without the stored options, then framework
            // fragment, then an Activity context via ActivityCompat, and last a plain
            // startActivity, where requestCode is dropped and no result is delivered.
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
            // Returns a starter bound to the same context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
