/*
 * Subclass that binds MainActivity's views and clicks. onCreate requests a no-title window, runs
 * the base onCreate and then sets the layout; the overridden setContentView notifies
 * onViewChanged, which looks up each view field, wires the four tab clicks to the parent's
 * handlers, and then calls initBaseViews and main. IntentBuilder_ starts the screen from a
 * context, a framework fragment or a support fragment.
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

/**
 * This generated subclass is what actually gets started: the intent builders target
 * MainActivity_.class, not MainActivity.
 */
public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Each setContentView call fires it, so a second call binds the views
     * again and runs main again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ and super.onCreate run, so
        // registerOnViewChangedListener attaches this activity to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only here, after super.onCreate. The overridden setContentView fires
        // onViewChanged, which binds fields and then runs initBaseViews and main.
        // BaseActivity.onCreate therefore sees the fields still null.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to findViewById, which returns null for an id missing from the layout;
        // onViewChanged guards each click binding against that.
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first, so the views exist before the notifier looks them up.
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

    /**
     * The three factories differ only in where the later start comes from.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned even when a view is missing and stay null then. Click listeners
        // are attached only to views that exist.
        am_fl_content = hasViews.internalFindViewById(R.id.am_fl_content);
        am_ll_bottom_menu = hasViews.internalFindViewById(R.id.am_ll_bottom_menu);
        am_tv_device = hasViews.internalFindViewById(R.id.am_tv_device);
        am_tv_alarm = hasViews.internalFindViewById(R.id.am_tv_alarm);
        am_tv_album = hasViews.internalFindViewById(R.id.am_tv_album);
        am_tv_mine = hasViews.internalFindViewById(R.id.am_tv_mine);
        am_iv_event_isread = hasViews.internalFindViewById(R.id.am_iv_event_isread);
        if (am_tv_device != null) {
            am_tv_device.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity_.this.am_tv_device();
                        }
                    });
        }
        if (am_tv_alarm != null) {
            am_tv_alarm.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity_.this.am_tv_alarm();
                        }
                    });
        }
        if (am_tv_album != null) {
            am_tv_album.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity_.this.am_tv_album();
                        }
                    });
        }
        if (am_tv_mine != null) {
            am_tv_mine.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity_.this.am_tv_mine();
                        }
                    });
        }
        // initBaseViews runs before main, so main sees the base views already prepared.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, and startForResult uses it to
         * decide where the start comes from.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, otherwise getActivity() yields a null
            // context.
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context. A non-Activity context starts the screen without a result, and requestCode
            // is ignored.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Built from the context even when a fragment started the screen.
            return new PostActivityStarter(context);
        }

    }

}
