/*
 * Subclass of the push-handling activity that sets up its window and layout and offers an intent
 * builder for starting it. onCreate installs its own notifier around super.onCreate, registers
 * itself as the view listener and requests a window without a title. super.onCreate runs the
 * parent's push handling and finish before the layout is set here. When the content is set,
 * onViewChanged only calls initBaseViews, because there are no fields or clicks to bind.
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

@SuppressWarnings("ALL")
public final class OPPOPushActivity_ extends OPPOPushActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier and tells them when the
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for starting this screen; the three variants differ only in where
     * startForResult launches from.
     */
    public static OPPOPushActivity_.IntentBuilder_ intent(Context context)
    {
        return new OPPOPushActivity_.IntentBuilder_(context);
    }

    public static OPPOPushActivity_.IntentBuilder_ intent(Fragment supportFragment)
    {
        return new OPPOPushActivity_.IntentBuilder_(supportFragment);
    }

    public static OPPOPushActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new OPPOPushActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The displaced notifier is put back after super.onCreate, so the swap only covers this
        // setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate calls finish, which only schedules closing, so setContentView below still
        // runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_push_intent);
    }

    private void init_(Bundle savedInstanceState)
    {
        // The no-title request comes first, before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every way of setting content notifies the listeners, which leads to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: the caller chooses the view type.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Only base views are set up; this screen binds no fields and no clicks.
        initBaseViews();
    }

    /**
     * Builds the intent for OPPOPushActivity_ and remembers which fragment, if any, launched it,
     * so the result goes back to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<OPPOPushActivity_.IntentBuilder_>
    {
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, OPPOPushActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), OPPOPushActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), OPPOPushActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch priority is support fragment, then platform fragment, then activity; with a
            // plain context the screen starts without a result, so requestCode is dropped.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            }
            else if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            }
            else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
