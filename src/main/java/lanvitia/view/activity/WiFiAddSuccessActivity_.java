/*
 * Runtime subclass that binds views, routes clicks and moves annotated methods of
 * WiFiAddSuccessActivity onto the right thread. onCreate makes its own notifier current while
 * init_ registers it. setContentView then fires onViewChanged, which looks up the views and
 * attaches the three click listeners. Only after that does it call initBaseViews and main, so main
 * runs after lookup. refreshTime and showInit are forwarded to UiThreadExecutor, and setDSTConfig
 * to BackgroundExecutor. IntentBuilder_ builds the intent that starts this class from a context or
 * either kind of fragment.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;

public final class WiFiAddSuccessActivity_ extends WiFiAddSuccessActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this listener with onViewChangedNotifier_; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers notifyViewChanged, and therefore
        // onViewChanged and main.
        setContentView(R.layout.activity_wifi_set_success);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so the views are rebound whenever the
        // content changes.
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
     * Static entry points that return a builder for the intent that opens this activity.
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
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.acs_rl_top_bar));
        ibBack = ((ImageButton) hasViews.internalFindViewById(R.id.acs_ib_back));
        ibClose = ((ImageButton) hasViews.internalFindViewById(R.id.acs_ib_close));
        statusButton = ((Button) hasViews.internalFindViewById(R.id.acs_btn_status));
        tvConnectStatesTips = ((TextView) hasViews.internalFindViewById(R.id.acs_tv_connect_states_tips));
        ivStatusIcon = ((ImageView) hasViews.internalFindViewById(R.id.acs_iv_status_icon));
        // Listeners are attached only when the view exists in the layout; a missing id leaves its
        // click handler unbound.
        if (ibClose!= null) {
            ibClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WiFiAddSuccessActivity_.this.clickClose();
                }
            });
        }
        if (ibBack!= null) {
            ibBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WiFiAddSuccessActivity_.this.clickBack();
                }
            });
        }
        if (statusButton!= null) {
            statusButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WiFiAddSuccessActivity_.this.clickConnect();
                }
            });
        }
        // Runs after every field is bound, so main and showInit work on looked-up views.
        initBaseViews();
        main();
    }

    @Override
    void refreshTime() {
        // Runs the base body through UiThreadExecutor so it executes on the main thread, whichever
        // thread the countdown calls it from.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WiFiAddSuccessActivity_.super.refreshTime();
            }
        }, 0L);
    }

    @Override
    void showInit() {
        // showInit is called from main during view binding; it too is routed to the main thread
        // before touching views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WiFiAddSuccessActivity_.super.showInit();
            }
        }, 0L);
    }

    @Override
    void setDSTConfig(final DeviceInfoBean ibBean, final DSTBean dstBean) {
        // Moves the device DST call off the calling thread through BackgroundExecutor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WiFiAddSuccessActivity_.super.setDSTConfig(ibBean, dstBean);
                } catch (Throwable e) {
                    // Errors are handed to the process-wide default uncaught-exception handler
                    // instead of being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WiFiAddSuccessActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment itself is kept
            // for startForResult.
            super(fragment.getActivity(), WiFiAddSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiAddSuccessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order is support fragment, then platform fragment, then Activity context,
            // so the result returns to the caller that built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) (context)), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
