/*
 * Subclass of RemoteConfigActivity that sets its layout, binds its two root views and moves two of
 * the parent's methods onto other threads. onCreate swaps in its own OnViewChangedNotifier while
 * init_ and the parent's onCreate run, so the listener registered in init_ attaches to this
 * notifier. Each setContentView override then fires notifyViewChanged, which calls onViewChanged
 * to look up the views and run initBaseViews and main. The static intent factories return
 * IntentBuilder_, which chooses how to launch the activity for a result from a Fragment, a support
 * Fragment or a Context.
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
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoteConfigActivity_
    extends RemoteConfigActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is saved here and put back after super.onCreate, so the swap lasts only
        // through init_ and the parent's onCreate; listeners registered in that window attach to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, but the override below still notifies
        // onViewChangedNotifier_, and that leads on to onViewChanged and main().
        setContentView(R.layout.act_remote_config);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature has to be called before any content is set, which is why init_ runs
        // ahead of both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the content is set lets onViewChanged find views in the layout it
        // just inflated.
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

    public static RemoteConfigActivity_ .IntentBuilder_ intent(Context context) {
        return new RemoteConfigActivity_ .IntentBuilder_(context);
    }

    public static RemoteConfigActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RemoteConfigActivity_ .IntentBuilder_(fragment);
    }

    public static RemoteConfigActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RemoteConfigActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rlRoot = hasViews.internalFindViewById(R.id.rc_rl_root);
        rcRoot = hasViews.internalFindViewById(R.id.arc_wvrl_root);
        // initBaseViews and main run only after both root fields are assigned; another
        // setContentView call repeats the lookups and both calls.
        initBaseViews();
        main();
    }

    @Override
    public void toastTips() {
        // Queues the parent's toastTips on the UI thread with no delay, so this override can be
        // called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RemoteConfigActivity_ .super.toastTips();
            }

        }, 0);
    }

    @Override
    void closeVoiceTalk() {
        // Runs the parent's closeVoiceTalk as a background task with no delay and no serial key;
        // the caller returns before the work finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RemoteConfigActivity_ .super.closeVoiceTalk();
                } catch (Throwable e) {
                    // A failure in the background task goes to the default uncaught-exception
                    // handler, so it is not lost inside the executor's thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemoteConfigActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RemoteConfigActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RemoteConfigActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RemoteConfigActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support Fragment, then platform Fragment, then an Activity context.
            // A plain Context cannot get results back, so it falls back to startActivity and
            // requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
