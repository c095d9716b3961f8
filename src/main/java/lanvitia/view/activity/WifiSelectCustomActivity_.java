/*
 * Subclass of WifiSelectCustomActivity that requests a window with no title, inflates
 * activity_wifi_select_cus, binds aaw_title_bar and wires the back, AP and QR code views to
 * clickBack, clickAPConnect and clickQRConnect. Setting the content view fires
 * onViewChangedNotifier_, which calls onViewChanged, so all binding happens only once the layout
 * is installed. IntentBuilder_ launches this class from a Context, a platform Fragment or a
 * support Fragment.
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

public final class WifiSelectCustomActivity_
    extends WifiSelectCustomActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent's onCreate run, this instance's notifier is the current one,
        // so the registration in init_ targets it; the previous notifier is restored afterwards.
        // The parent reads isDoorbell inside this window, before any view is bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the setContentView override below.
        setContentView(R.layout.activity_wifi_select_cus);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after installing the view, so any way of setting content
        // rebinds the views.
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

    public static WifiSelectCustomActivity_ .IntentBuilder_ intent(Context context) {
        return new WifiSelectCustomActivity_ .IntentBuilder_(context);
    }

    public static WifiSelectCustomActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WifiSelectCustomActivity_ .IntentBuilder_(fragment);
    }

    public static WifiSelectCustomActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WifiSelectCustomActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aaw_title_bar = hasViews.internalFindViewById(R.id.aaw_title_bar);
        // The three click targets are kept only as locals, not fields; a missing id leaves that
        // action with no listener.
        View view_apc_ib_back = hasViews.internalFindViewById(R.id.apc_ib_back);
        View view_switch_ap_toconnect = hasViews.internalFindViewById(R.id.switch_ap_toconnect);
        View view_switch_qrcode_toconnect = hasViews.internalFindViewById(R.id.switch_qrcode_toconnect);
        if (view_apc_ib_back!= null) {
            view_apc_ib_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WifiSelectCustomActivity_.this.clickBack();
                }

            });
        }
        if (view_switch_ap_toconnect!= null) {
            view_switch_ap_toconnect.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WifiSelectCustomActivity_.this.clickAPConnect();
                }

            });
        }
        if (view_switch_qrcode_toconnect!= null) {
            view_switch_qrcode_toconnect.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WifiSelectCustomActivity_.this.clickQRConnect();
                }

            });
        }
        // Runs once the title bar field and all listeners are in place.
        initBaseViews();
    }

    /**
     * The constructor used records at most one fragment, and startForResult tries support
     * fragment, then platform fragment, then an Activity context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WifiSelectCustomActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WifiSelectCustomActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WifiSelectCustomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WifiSelectCustomActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                        // Fallback for a non-Activity context: a plain start, with requestCode
                        // unused and no result coming back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
