/*
 * Extends AdvertisingActivity to bind its views and move one method onto a background thread.
 * onCreate makes this instance's OnViewChangedNotifier the current one while the superclass
 * onCreate runs, then sets the advertising layout. Each setContentView overload fires that
 * notifier, which calls onViewChanged. onViewChanged looks up the image and skip views, attaches
 * their click handlers, and then calls initBaseViews and main. The static intent factories return
 * an IntentBuilder_ that starts this activity from a Context, a platform Fragment or a support
 * Fragment.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvertisingActivity_
        extends lanvitia.view.activity.AdvertisingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; listeners registered during init_ and super.onCreate end up here
     * because onCreate makes it the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping makes static registrations during init_ and the superclass onCreate target this
        // activity's notifier; the previous one is restored right after, so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, and the overridden setContentView fires notifyViewChanged, so
        // view lookup only happens once the layout is inflated.
        setContentView(R.layout.activity_advertising);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller's target type does not match the view, the
        // ClassCastException surfaces at the assignment, not here.
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features before content is set, which is why init_ runs ahead of
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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

    public static AdvertisingActivity_.IntentBuilder_ intent(Context context) {
        return new AdvertisingActivity_.IntentBuilder_(context);
    }

    public static AdvertisingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AdvertisingActivity_.IntentBuilder_(supportFragment);
    }

    public static AdvertisingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AdvertisingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aa_iv_advertising = hasViews.internalFindViewById(R.id.aa_iv_advertising);
        aa_tv_skip = hasViews.internalFindViewById(R.id.aa_tv_skip);
        // A layout without this id leaves the field null and simply skips the listener instead of
        // failing.
        if (aa_tv_skip != null) {
            aa_tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertisingActivity_.this.clickSkip();
                }
            });
        }
        if (aa_iv_advertising != null) {
            aa_iv_advertising.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertisingActivity_.this.clickJump();
                }
            });
        }
        // Runs every time any setContentView overload is called, so a second setContentView
        // repeats the lookups and calls main again.
        initBaseViews();
        main();
    }

    @Override
    void startCountdown() {
        // Task with an empty id, zero delay and empty serial; the superclass body runs on an
        // executor thread, so any view updates inside it have to reach the UI thread some other
        // way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AdvertisingActivity_.super.startCountdown();
                } catch (Throwable e) {
                    // Exceptions are handed to the default uncaught handler with the worker thread
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AdvertisingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AdvertisingActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AdvertisingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvertisingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target precedence: support fragment, then platform fragment, then an Activity
            // context, else a plain start; the support-fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context the request code is dropped and no result
                        // comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
