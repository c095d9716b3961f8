/*
 * Subclass of ImportResultActivity that builds its screen and binds its views to the parent's
 * fields and handlers. onCreate installs this instance's view-change notifier, registers the
 * activity with it, asks for a window without a title, runs the parent's onCreate, restores the
 * prior notifier and then sets the act_import_result layout. Every setContentView overload fires
 * the notifier, which leads to onViewChanged binding the fields, attaching click handlers and
 * finally running initBaseViews and main. The two result-view methods hand the parent's work to
 * the UI-thread executor, and IntentBuilder_ launches the screen from a context or from either
 * kind of fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportResultActivity_ extends ImportResultActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier first means the registration made in init_ lands in
        // this instance; putting the previous notifier back right after the parent's onCreate
        // keeps later registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate has returned, so view binding,
        // initBaseViews and main always follow the parent's own setup.
        setContentView(R.layout.act_import_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View type; a layout with a
        // different widget class shows up as a ClassCastException at the caller's assignment, not
        // here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android accepts window features only before content is added, which is why this runs
        // inside init_, ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later content swap rebinds every field, reattaches the
        // listeners and runs initBaseViews and main again.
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

    public static ImportResultActivity_.IntentBuilder_ intent(Context context) {
        return new ImportResultActivity_.IntentBuilder_(context);
    }

    public static ImportResultActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ImportResultActivity_.IntentBuilder_(fragment);
    }

    public static ImportResultActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ImportResultActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, while a view of another class makes the cast throw.
        relative1 = (RelativeLayout) hasViews.internalFindViewById(R.id.adm_rl_top_bar);
        successview = (RelativeLayout) hasViews.internalFindViewById(R.id.success_view);
        failview = (RelativeLayout) hasViews.internalFindViewById(R.id.fail_view);
        faileMsg = (TextView) hasViews.internalFindViewById(R.id.fail_msg);
        titleName = (TextView) hasViews.internalFindViewById(R.id.adm_tv_title);
        View view_clickback = hasViews.internalFindViewById(R.id.adm_ib_cancel);
        View view_faileBtn = hasViews.internalFindViewById(R.id.fail_sure);
        View view_retryBtn = hasViews.internalFindViewById(R.id.re_import_btn);
        View view_sureBtn = hasViews.internalFindViewById(R.id.success_sure);
        View view_continueBtn = hasViews.internalFindViewById(R.id.continue_btn);
        // The null check lets a layout omit a button; that button then simply has no handler
        // instead of causing a crash.
        if (view_clickback != null) {
            view_clickback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBack();
                }
            });
        }
        if (view_faileBtn != null) {
            view_faileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    faileBtn();
                }
            });
        }
        if (view_retryBtn != null) {
            view_retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryBtn();
                }
            });
        }
        if (view_sureBtn != null) {
            view_sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureBtn();
                }
            });
        }
        if (view_continueBtn != null) {
            view_continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    continueBtn();
                }
            });
        }
        // Runs only after every field and listener above is in place, so both methods see the
        // bound views, which may still be null for absent ids.
        initBaseViews();
        main();
    }

    @Override
    public void visibilityViewFaile(final String errorcode) {
        // The parameter is final so the Runnable can capture it; the parent's version is passed to
        // the UI-thread executor with no delay, so callers on a background thread can use this
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ImportResultActivity_.super.visibilityViewFaile(errorcode);
            }
        }, 0L);
    }

    @Override
    public void visibilityViewSuccess() {
        // Same hand-off to the UI thread as the failure view, without an argument.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ImportResultActivity_.super.visibilityViewSuccess();
            }
        }, 0L);
    }

    /**
     * Holds the launch source in one of three forms; the constructor used decides which of the two
     * fragment fields, if any, is set.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ImportResultActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImportResultActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context the intent is built with.
            super(fragment.getActivity(), ImportResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ImportResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes precedence over the platform fragment, which takes
            // precedence over an Activity context, so the result returns to whichever object
            // launched the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode has no effect.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context so the caller can chain a transition
            // after the start.
            return new PostActivityStarter(context);
        }

    }
}
