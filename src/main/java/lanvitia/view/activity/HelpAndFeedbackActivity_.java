/*
 * Wires HelpAndFeedbackActivity to its layout and its click handlers. onCreate installs a
 * per-instance view notifier, lets init_ register this activity and request a window with no
 * title, and then sets the layout. Setting the layout fires onViewChanged, which fills the row,
 * divider and title fields, attaches a click listener to each clickable row that exists, and then
 * calls initBaseViews and main. Because of this order, main's visibility rules see the bound
 * views. IntentBuilder_ launches the screen from a context or from either kind of fragment.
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

public final class HelpAndFeedbackActivity_ extends HelpAndFeedbackActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so listeners registered
        // there attach to this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_help_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, which is why this runs before
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged, so the fields are rebound and main reapplies the flags each time
        // the content is replaced.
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

    public static HelpAndFeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new HelpAndFeedbackActivity_.IntentBuilder_(context);
    }

    public static HelpAndFeedbackActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HelpAndFeedbackActivity_.IntentBuilder_(supportFragment);
    }

    public static HelpAndFeedbackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HelpAndFeedbackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Eight fields are bound here. The back button and the help entry are looked up only as
        // locals, because nothing but their click listeners uses them.
        aa_rl_help = (RelativeLayout) hasViews.internalFindViewById(R.id.aa_rl_help);
        aa_tv_service = (RelativeLayout) hasViews.internalFindViewById(R.id.aa_tv_service);
        aa_rl_ue  = (RelativeLayout) hasViews.internalFindViewById(R.id.aa_rl_ue);
        aa_v_dividing_line = hasViews.internalFindViewById(R.id.aa_v_dividing_line);
        aa_v_dividing_line2 = hasViews.internalFindViewById(R.id.aa_v_dividing_line2);
        aa_rl_videoGuide = (RelativeLayout) hasViews.internalFindViewById(R.id.aa_rl_videoGuide);
        aa_rl_device_manual = (RelativeLayout) hasViews.internalFindViewById(R.id.aa_rl_device_manual);
        mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title);
        View view_aa_ib_back = hasViews.internalFindViewById(R.id.aa_ib_back);
        View view_aa_tv_help = hasViews.internalFindViewById(R.id.aa_tv_help);
        // Each listener is attached only when its view exists in the layout, so a layout without
        // one of these ids skips that row instead of failing.
        if (view_aa_ib_back != null) {
            view_aa_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.clickBack();
                }
            });
        }
        // The listener goes on the same row whose visibility main toggles, so a row hidden with
        // GONE cannot be tapped.
        if (aa_rl_ue  != null) {
            aa_rl_ue .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.clickUserExperience();
                }
            });
        }
        if (view_aa_tv_help != null) {
            view_aa_tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.clickHelp();
                }
            });
        }
        // The service row is routed to clickGuide, which opens the customer service screen.
        if (aa_tv_service != null) {
            aa_tv_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.clickGuide();
                }
            });
        }
        if (aa_rl_device_manual != null) {
            aa_rl_device_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.clicDeviceManual();
                }
            });
        }
        if (aa_rl_videoGuide != null) {
            aa_rl_videoGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedbackActivity_.this.playGuideVideo();
                }
            });
        }
        // Runs after all fields and listeners are in place, so main's visibility calls act on
        // views that are already bound.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HelpAndFeedbackActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HelpAndFeedbackActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult launches through it.
            super(fragment.getActivity(), HelpAndFeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpAndFeedbackActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, then an
            // Activity context. A plain Context cannot receive a result, so the last branch uses
            // startActivity and the request code is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
