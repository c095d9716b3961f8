/*
 * Extends DeviceTransferActivity to bind its views and click handlers once a layout is set, run
 * initData on a background executor, and build intents that start it. onCreate swaps in this
 * instance's notifier around super.onCreate so that init_ registers this activity on it, then sets
 * activity_device_transfer. Every setContentView overload notifies that notifier, which calls
 * onViewChanged. onViewChanged assigns the title bar, submit button and name field, attaches
 * clickTransfer and clicBack, and then calls initBaseViews and main in that order. IntentBuilder_
 * routes startForResult through whichever fragment or context created it.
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
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceTransferActivity_ extends lanvitia.view.activity.DeviceTransferActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved so it can be put back once super.onCreate returns; the
        // swap is what lets init_ register this activity on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier is already restored here, but the overrides below notify
        // onViewChangedNotifier_ directly, so onViewChanged still runs.
        setContentView(R.layout.activity_device_transfer);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must precede any content being set, which onCreate guarantees by calling init_ before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Fires after inflation so onViewChanged finds the views just created.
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
     * The three fields are cast straight from the lookups and are null when an id is missing;
     * click listeners are attached only to views that exist.
     */
    public void onViewChanged(HasViews hasViews)
    {
        relative1 = (RelativeLayout)hasViews.internalFindViewById(R.id.rr_base_title);
        btnSub = (Button)hasViews.internalFindViewById(R.id.transfer_device);
        transfer_name = (EditText)hasViews.internalFindViewById(R.id.transfer_name);
        View view_ib_back = hasViews.internalFindViewById(R.id.aa_ib_back);
        if(btnSub != null)
        {
            btnSub.setOnClickListener(new android.view.View.OnClickListener()
            {

                public void onClick(View view)
                {
                    clickTransfer();
                }
            }
);
        }
        if(view_ib_back != null)
        {
            view_ib_back.setOnClickListener(new android.view.View.OnClickListener()
            {

                public void onClick(View view)
                {
                    clicBack();
                }
            }
);
        }
        // main runs last because it uses transfer_name and btnSub, which are assigned above, and
        // it comes after initBaseViews.
        initBaseViews();
        main();
    }

    public void initData()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    // DeviceTransferActivity_.super targets the superclass body, not this
                    // override, which would otherwise queue itself again without end.
                    DeviceTransferActivity_.super.initData();
                }
                catch(Throwable throwable)
                {
                    // Throwables are passed to the default uncaught-exception handler instead of
                    // vanishing on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Checks run in order: support fragment, then platform fragment, then Activity context. A
         * non-Activity context can only start the activity, so it gets no result.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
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
            super(context, lanvitia.view.activity.DeviceTransferActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The host activity serves as the Context for the intent, and the fragment is kept so
            // that startForResult can route through it.
            super(fragment.getActivity(), lanvitia.view.activity.DeviceTransferActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), lanvitia.view.activity.DeviceTransferActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
