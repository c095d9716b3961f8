/*
 * Extends DeviceSortActivity to bind its views and back button once a layout is set, and offers
 * intent builders that start it. onCreate swaps in this instance's OnViewChangedNotifier around
 * super.onCreate, then inflates activity_device_sort. Each setContentView overload notifies that
 * notifier, which calls onViewChanged on this activity. onViewChanged looks up the list, the top
 * bar and the back button through internalFindViewById, then calls initBaseViews. IntentBuilder_
 * launches the activity from whichever support fragment, platform fragment or context it was built
 * from.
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
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceSortActivity_ extends lanvitia.view.activity.DeviceSortActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; here that is this activity,
     * registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current so it can be restored afterwards;
        // without the swap, init_ would register this activity on some other notifier and
        // onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the listener registration and window feature request come
        // before anything the superclass does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored, but the override below notifies
        // onViewChangedNotifier_ directly, so the view fields still get bound.
        setContentView(R.layout.activity_device_sort);
    }

    /**
     * Lets onViewChanged look views up through HasViews; the result is cast to the caller's type
     * and is null when the id is absent from the current layout.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, which holds because
        // onCreate reaches this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after inflation so the lookups in onViewChanged find the new views; every
        // overload does the same, so each way of setting content rebinds the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * recyclerView and mBaseTitle are cast straight from the lookups and end up null if the layout
     * lacks those ids, while the back button gets a listener only when it exists.
     */
    public void onViewChanged(HasViews hasViews)
    {
        recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.ads_rv_list);
        mBaseTitle = (RelativeLayout)hasViews.internalFindViewById(R.id.ads_rl_top_bar);
        View view_ib_back = hasViews.internalFindViewById(R.id.ads_ib_back);
        if(view_ib_back != null)
        {
            view_ib_back.setOnClickListener(new android.view.View.OnClickListener()
            {

                public void onClick(View view)
                {
                    clickBack();
                }
            }
);
        }
        // Called last, so it runs with the fields above already assigned.
        initBaseViews();
    }

    /**
     * Keeps whichever fragment built it so startForResult can deliver the result back to that
     * fragment rather than to its host activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public PostActivityStarter startForResult(int requestCode)
        {
            // Order matters: a support fragment wins, then a platform fragment, then an Activity
            // context; a plain Context cannot receive results, so it just starts the activity and
            // requestCode goes unused.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, lanvitia.view.activity.DeviceSortActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity supplies the Context for the intent, while the fragment
            // itself is kept for result routing.
            super(fragment.getActivity(), lanvitia.view.activity.DeviceSortActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), lanvitia.view.activity.DeviceSortActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
