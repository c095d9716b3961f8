/*
 * Extends ServiceAgreementActivity to bind its web view and title bar and to send the back button
 * to clickBack. onCreate registers the activity with its own notifier and requests a title-less
 * window before the superclass onCreate, restores the earlier notifier, then sets the layout,
 * which fires onViewChanged. That callback binds the fields and then calls initBaseViews and main,
 * so both run with views already set. IntentBuilder_ launches this subclass.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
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
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("JavascriptInterface")
public final class ServiceAgreementActivity_
    extends ServiceAgreementActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ attach to it; the
        // displaced notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it main, runs after the superclass
        // onCreate has finished.
        setContentView(R.layout.activity_service_agreement);
    }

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

    public static ServiceAgreementActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceAgreementActivity_.IntentBuilder_(context);
    }

    public static ServiceAgreementActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ServiceAgreementActivity_.IntentBuilder_(fragment);
    }

    public static ServiceAgreementActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ServiceAgreementActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are set to null when their id is absent from the current layout.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.as_webview_content));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        {
            // The back view is only used to attach a listener, so it is looked up locally and
            // skipped when it is missing.
            View view = hasViews.internalFindViewById(R.id.as_ib_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        ServiceAgreementActivity_.this.clickBack();
                    }

                }
                );
            }
        }
        // initBaseViews runs before main, and both come after the fields above are bound.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ServiceAgreementActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceAgreementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ServiceAgreementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceAgreementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launcher order as the playback builder: support fragment without options,
            // platform fragment, an Activity context, then a plain start that drops requestCode.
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
