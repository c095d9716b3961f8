/*
 * Adds view binding and launch helpers on top of DeviceManualActivity. onCreate installs this
 * activity's own OnViewChangedNotifier. While it is installed, init_ registers the activity as a
 * listener and asks for a window without a title. The previous notifier is then restored before
 * the layout is set. Every setContentView override fires that notifier, which calls onViewChanged.
 * onViewChanged looks up the web view, title bar, progress bar and back button, and only then
 * calls initBaseViews and main. IntentBuilder_ builds the launch Intent and picks how to start it
 * from whichever fragment or context it was given.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceManualActivity_
    extends DeviceManualActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration in init_ lands on this
        // activity's notifier rather than on any other one that happens to be installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and before any content is set, because Android only
        // accepts requestWindowFeature before setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored. Because the override
        // below notifies this activity's own notifier, onViewChanged runs synchronously inside
        // this call.
        setContentView(R.layout.act_device_manual);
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
        // Each lookup is cast without a null check. If an id is missing from the layout, the field
        // is simply left null.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.myWebView));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.adm_rl_top));
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.adm_pb_loading));
        {
            View view = hasViews.internalFindViewById(R.id.adm_ib_back);
            // A missing back button means no click listener is attached, rather than a crash.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceManualActivity_.this.clickBack();
                    }
                });
            }
        }
        // initBaseViews and main are called only after every field above is assigned, so both can
        // rely on the bound views.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceManualActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceManualActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceManualActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceManualActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks a launcher in fixed order: support fragment first (which gets no options bundle),
         * then platform fragment, then an Activity context through ActivityCompat. Any other
         * context falls back to plain startActivity, and requestCode is dropped there because no
         * result can come back.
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
