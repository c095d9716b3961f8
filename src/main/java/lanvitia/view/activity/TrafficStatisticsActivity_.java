/*
 * Subclass of TrafficStatisticsActivity that does the view binding and is the class actually
 * started. It binds the six traffic TextViews and the title to fields, wires the back and delete
 * clicks, and then calls main() so the texts are filled as soon as the views exist. In onCreate it
 * installs its own view-change notifier, registers itself on it and restores the previous
 * notifier. Its setContentView call then fires onViewChanged. IntentBuilder_ picks how to start
 * the screen from the object it was built with.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrafficStatisticsActivity_
    extends TrafficStatisticsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, so bindings are redone
     * whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets the registration in init_ land on it. Restoring the
        // previous one after super.onCreate leaves any outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the window feature request precedes any content.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the texts are first filled during onCreate. onResume then
        // fills them a second time.
        setContentView(R.layout.activity_traffic);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched expected type surfaces as ClassCastException at the
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires requestWindowFeature before content is added, which holds because
        // setContentView comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after inflation, so the lookups see the new views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Each overload selects an IntentBuilder_ constructor, which decides the start path in
     * startForResult.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These six must be non-null, because setTexttTrafficStatistics calls setText on each. A
        // missing id leaves a field null.
        at_tv_mobileTodayData = ((TextView) hasViews.internalFindViewById(R.id.at_tv_mobileTodayData));
        at_tv_mobileMonthData = ((TextView) hasViews.internalFindViewById(R.id.at_tv_mobileMonthData));
        at_tv_mobileDataTotal = ((TextView) hasViews.internalFindViewById(R.id.at_tv_mobileDataTotal));
        at_tv_wifiTodayData = ((TextView) hasViews.internalFindViewById(R.id.at_tv_wifiTodayData));
        at_tv_wifiMonthData = ((TextView) hasViews.internalFindViewById(R.id.at_tv_wifiMonthData));
        at_tv_wifiDataTotal = ((TextView) hasViews.internalFindViewById(R.id.at_tv_wifiDataTotal));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view_at_ib_back = hasViews.internalFindViewById(R.id.at_ib_back);
        // The click targets are kept only as locals. A missing view just gets no listener.
        View view_at_tv_trafficDelete = hasViews.internalFindViewById(R.id.at_tv_trafficDelete);
        if (view_at_ib_back!= null) {
            view_at_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrafficStatisticsActivity_.this.clickBack();
                }
            });
        }
        if (view_at_tv_trafficDelete!= null) {
            view_at_tv_trafficDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrafficStatisticsActivity_.this.clicktraicDelete();
                }
            });
        }
        // Runs after every field and listener is set.
        initBaseViews();
        // Called last, so every text field main() writes to is already bound.
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor. Both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrafficStatisticsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null for a fragment not
            // attached to an activity.
            super(fragment.getActivity(), TrafficStatisticsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TrafficStatisticsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, platform fragment, Activity context, then any
            // other context. The support fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the intent is started
                        // plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
