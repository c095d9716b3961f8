/*
 * Subclass that wires up OpenSourceLicensesActivity at runtime: it binds the annotated views,
 * hooks the back button to clickBack(), then runs initBaseViews() and main(). onCreate() removes
 * the window title and installs the layout, and each setContentView() overload notifies this
 * instance's listener, which does the binding. The nested IntentBuilder_ builds an Intent that
 * targets this subclass, from a Context or from either kind of Fragment, and starts it.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenSourceLicensesActivity_
    extends OpenSourceLicensesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this activity registers on it, so notifyViewChanged() reaches
     * onViewChanged() here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one for a moment, so the registration in
        // init_() lands on it, then puts the previous one back after super.onCreate().
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate() and before any content is set, because requestWindowFeature
        // must be called before content is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content fires onViewChanged(), so views are bound and main() runs from here,
        // still inside onCreate().
        setContentView(R.layout.activity_open_source_licenses);
    }

    /**
     * Lets onViewChanged() look views up through the HasViews interface; this is the activity's
     * plain findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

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

    public static OpenSourceLicensesActivity_ .IntentBuilder_ intent(Context context) {
        return new OpenSourceLicensesActivity_ .IntentBuilder_(context);
    }

    public static OpenSourceLicensesActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OpenSourceLicensesActivity_ .IntentBuilder_(fragment);
    }

    public static OpenSourceLicensesActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new OpenSourceLicensesActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by id; an id that is absent from the layout leaves its field null.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.aosl_wv_web));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.aosl_rl_top));
        View view_aosl_ib_back = hasViews.internalFindViewById(R.id.aosl_ib_back);
        // A missing back button is tolerated, and then no click listener is attached.
        if (view_aosl_ib_back!= null) {
            view_aosl_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OpenSourceLicensesActivity_ .this.clickBack();
                }


            });
        }
        // Runs last, because main() needs mWebView, which is assigned above.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OpenSourceLicensesActivity_ .IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null for the Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OpenSourceLicensesActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the context from the fragment's host activity; the fragment is kept so the
            // result is delivered back to it.
            super(fragment.getActivity(), OpenSourceLicensesActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OpenSourceLicensesActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to start: the support Fragment first, then the platform Fragment, then an
         * Activity context. Any other Context gets a plain startActivity, where the request code
         * is dropped and no result comes back.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
