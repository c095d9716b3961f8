/*
 * Adds view binding and launch helpers on top of DeviceModifyActivity. onCreate installs this
 * activity's own OnViewChangedNotifier, and init_ registers the activity on it and requests a
 * window without a title. The previous notifier is restored, and then activity_device_modify is
 * set as content. Each setContentView override notifies that notifier, which calls onViewChanged.
 * onViewChanged binds the name field and title bar, wires the cancel and confirm buttons, and then
 * calls initBaseViews and main, in that order. IntentBuilder_ builds the launch Intent and starts
 * it through a support fragment, platform fragment or context.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextWithDelete;

public final class DeviceModifyActivity_
    extends DeviceModifyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first makes the registerOnViewChangedListener call
        // in init_ attach to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate and setContentView, since Android rejects
        // requestWindowFeature after content has been set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here triggers onViewChanged synchronously through the overridden
        // setContentView below.
        setContentView(R.layout.activity_device_modify);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds the fields if the content is replaced
        // later.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id and cast. A missing id leaves the field null, which main would
        // then dereference when it sets the text.
        viewName = ((EditTextWithDelete) hasViews.internalFindViewById(R.id.adm_etwd_name));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.adm_rl_top_bar));
        View view_adm_ib_cancel = hasViews.internalFindViewById(R.id.adm_ib_cancel);
        View view_adm_ib_confirm = hasViews.internalFindViewById(R.id.adm_ib_confirm);
        // Each button gets a listener only if it exists in the layout. The listeners forward to
        // clickCancel and clickConfirm on this activity.
        if (view_adm_ib_cancel!= null) {
            view_adm_ib_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceModifyActivity_.this.clickCancel();
                }
            });
        }
        if (view_adm_ib_confirm!= null) {
            view_adm_ib_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceModifyActivity_.this.clickConfirm();
                }
            });
        }
        // initBaseViews and main run only after binding, so main can fill viewName and
        // initBaseTitle can size mBaseTitle.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceModifyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceModifyActivity_.class);
        }

        /**
         * The fragment's host activity becomes the launch context. The fragment itself is kept so
         * startForResult can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceModifyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks the support fragment first, then the platform fragment, then an Activity context.
         * Only an Activity or fragment can receive a result; any other context starts the activity
         * without a request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
