/*
 * Final subclass of ShareDeviceActivity that binds its layout views and click handlers and offers
 * a builder for starting it. onCreate points the shared OnViewChangedNotifier at this instance's
 * notifier, registers this activity as its listener, runs the parent onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView overload then notifies the
 * listener. onViewChanged looks up the views by id, assigns them to the parent's fields, attaches
 * the four click handlers and then calls initBaseViews and main. The static intent methods return
 * an IntentBuilder_ bound to a Context, a platform Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.SharePermissionView;

/**
 * Share Device
 * A class that uses AnnotationProcesser handling Activity components and methods
 */
public final class ShareDeviceActivity_ extends ShareDeviceActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and is fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one so that the registration in init_
        // lands here; the previous one is put back after the parent onCreate so that it is left as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound only after the parent
        // onCreate has run.
        setContentView(com.uniarch.mobile.phone.R.layout.activity_share_device);
    }

    /**
     * Unchecked cast: the caller's expected type decides T, and a wrong type fails with
     * ClassCastException where the result is assigned in onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before any content is set, because Android rejects window features requested
        // after setContentView; that is why it sits in init_, ahead of the layout call in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds views after every layout change, so replacing the content view runs
        // onViewChanged again, including initBaseViews and main.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShareDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new ShareDeviceActivity_.IntentBuilder_(context);
    }

    public static ShareDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShareDeviceActivity_.IntentBuilder_(fragment);
    }

    public static ShareDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ShareDeviceActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each lookup returns null when the id is not in the current layout; the handlers below are
     * attached only to views that were found.
     */
    public void onViewChanged(HasViews hasViews) {
        viewBeSharedUser = ((TextView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_tv_share_user));
        viewPeriodOfValidity = ((TextView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_tv_periodOfValidity));
        permissonIndexOne = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_one));
        permissonIndexTwo = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_two));
        permissonIndexThree = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_three));
        permissonIndexFour = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_four));
        permissonIndexFive = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_five));
        permissonIndexSix = ((SharePermissionView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_spv_index_six));
        bottomText = ((TextView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_tv_complete_text));
        viewAddIcon = ((ImageView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_iv_share_Icon));
        viewTitle = ((TextView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_tv_titleText));
        viewTip = ((TextView) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_tv_tip));
        viewSharedUserContainer = ((RelativeLayout) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_rl_share));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_rl_title));
        // These three views are kept only as locals because they are needed just to attach click
        // handlers.
        View view_asd_ib_back = hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_ib_back);
        View view_asd_rl_share_period = hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_rl_share_period);
        View view_asd_rl_bottom_complete = hasViews.internalFindViewById(com.uniarch.mobile.phone.R.id.asd_rl_bottom_complete);
        if (view_asd_ib_back != null) {
            view_asd_ib_back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ShareDeviceActivity_.this.clickBack();
                }
            });
        }
        if (viewSharedUserContainer != null) {
            viewSharedUserContainer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ShareDeviceActivity_.this.clickSelectUser();
                }
            });
        }
        if (view_asd_rl_share_period != null) {
            view_asd_rl_share_period.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ShareDeviceActivity_.this.clickSelectPeriodOfValidity();
                }
            });
        }
        if (view_asd_rl_bottom_complete != null) {
            view_asd_rl_bottom_complete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ShareDeviceActivity_.this.clickComplete();
                }
            });
        }
        // Called after all fields and handlers are in place, so both methods can use the bound
        // views.
        initBaseViews();
        main();
    }

    /**
     * Builds the Intent for ShareDeviceActivity_ and remembers which kind of caller created it, so
     * startForResult can deliver the result back to that caller.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ShareDeviceActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ShareDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; the fragment itself is kept so
            // startForResult can route the result to it.
            super(fragment.getActivity(), ShareDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ShareDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Caller precedence is support fragment, then platform fragment, then an Activity
            // context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so the screen is just started
                        // and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain post-start actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
