/*
 * Wires HelpActivity to its layout. onCreate installs a per-instance view notifier, lets init_
 * register this activity with it and request a window with no title, and then sets the layout.
 * Every setContentView overload fires the notifier, so onViewChanged binds the WebView and top bar
 * fields, hooks up the back button, and only then calls initBaseViews and main; main therefore
 * always runs after the views exist. checkUrl is moved onto a background executor, and
 * IntentBuilder_ launches the screen from a context or from either kind of fragment.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpActivity_ extends HelpActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so any listener
        // registered in that window attaches to this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_help);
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
        // Fires onViewChanged, so the fields are rebound and main runs again each time the content
        // is replaced.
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

    public static HelpActivity_.IntentBuilder_ intent(Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    public static HelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HelpActivity_.IntentBuilder_(supportFragment);
    }

    public static HelpActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HelpActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id, and the back listener is attached only
        // when the button exists.
        viewWebView = (WebView) hasViews.internalFindViewById(R.id.ah_wv_help);
        mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.ah_rl_top_bar);
        View view_ah_ib_back = hasViews.internalFindViewById(R.id.ah_ib_back);
        if (view_ah_ib_back != null) {
            view_ah_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpActivity_.this.clickBack();
                }
            });
        }
        initBaseViews();
        main();
    }

    @Override
    void checkUrl() {
        // Queues the superclass probe on the background executor. Any Throwable thrown by the
        // network call is passed to the default uncaught exception handler rather than ending
        // silently on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HelpActivity_.super.checkUrl();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HelpActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult launches through it.
            super(fragment.getActivity(), HelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
