/*
 * Subclass that wires up the QuickDeviceModifyActivity screen at run time. onCreate installs this
 * instance's OnViewChangedNotifier while init_ registers the listener and drops the window title,
 * then inflates activity_modify_quick_device. Every setContentView overload notifies the listener.
 * onViewChanged binds the three views, attaches the back and confirm clicks, then calls
 * initBaseViews() and main(). The nested IntentBuilder_ builds an intent for this class and starts
 * it from a support fragment, a platform fragment or a context.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextDel;

public final class QuickDeviceModifyActivity_
    extends QuickDeviceModifyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier is static and returns the notifier that was active. Registration in
        // init_ therefore lands on this instance's notifier, and the previous notifier is restored
        // once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which runs onViewChanged and through it main().
        // The view fields are null until this point.
        setContentView(R.layout.activity_modify_quick_device);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong T at the call site only fails with ClassCastException
        // where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before any content is set, which is why
        // this runs before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView call binds the fields again and runs
        // main() again.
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

    public static QuickDeviceModifyActivity_.IntentBuilder_ intent(Context context) {
        return new QuickDeviceModifyActivity_.IntentBuilder_(context);
    }

    public static QuickDeviceModifyActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new QuickDeviceModifyActivity_.IntentBuilder_(supportFragment);
    }

    public static QuickDeviceModifyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new QuickDeviceModifyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; the parent's initBaseTitle
        // guards the title bar against that.
        amqd_device_username = ((EditTextDel) hasViews.internalFindViewById(R.id.amqd_device_username));
        amqd_device_pwd = ((EditTextDel) hasViews.internalFindViewById(R.id.amqd_device_pwd));
        amqd_v_title_bar = hasViews.internalFindViewById(R.id.amqd_v_title_bar);
        View view_btn_back = hasViews.internalFindViewById(R.id.amqd_ib_back);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.amqd_ib_confirm);
        // Click listeners are attached only when the button exists in the layout.
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickConfirm();
                }

            }
            );
        }
        // Binding comes first, so main(), the @AfterViews method, finds its views already set;
        // initBaseViews() runs just before it.
        initBaseViews();
        main();
    }

    /**
     * Holds the intent for this activity; which constructor was used decides what startForResult
     * launches from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<QuickDeviceModifyActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QuickDeviceModifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is null for a fragment that is not attached, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), QuickDeviceModifyActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), QuickDeviceModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context, and the result returns to whichever one started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
