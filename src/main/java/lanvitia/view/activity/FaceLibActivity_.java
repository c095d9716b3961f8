/*
 * Wraps FaceLibActivity to bind its views, wire its back button and put three of its methods on
 * the right thread. onCreate installs a notifier and inflates act_face_lib; the resulting
 * onViewChanged fills the list, tip text and title bar fields before calling initBaseViews and
 * main. initData is sent to a background executor, refreshAdapterUI to the main thread, and
 * onReFreshComplete to the main thread after 1000 ms. The nested builder launches this screen from
 * a Context or either kind of Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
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

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class FaceLibActivity_ extends FaceLibActivity implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as a listener in init_; the setContentView overloads notify it, which
     * runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around super.onCreate makes init_ register on this screen's notifier
        // and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers binding and main, so main runs
        // with the parent's setup done.
        setContentView(R.layout.act_face_lib);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a widget of another class under the id fails at the caller's
        // assignment.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested before any content is set, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static FaceLibActivity_.IntentBuilder_ intent(Context context) {
        return new FaceLibActivity_.IntentBuilder_(context);
    }

    public static FaceLibActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FaceLibActivity_.IntentBuilder_(fragment);
    }

    public static FaceLibActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FaceLibActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from act_face_lib leave fields null; main uses faceListView without a null
        // check, so that id must exist in the layout.
        select_face_tip = ((TextView) hasViews.internalFindViewById(R.id.select_face_tip));
        no_face_import = ((TextView) hasViews.internalFindViewById(R.id.no_face_import));
        faceListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.face_import_data_list));
        relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view = hasViews.internalFindViewById(R.id.aa_ib_back);
        // Only the back button gets a listener here; row taps reach onItemClick through the
        // listener main sets.
        if(view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceLibActivity_.this.clickBack();
                }

            }
            );
        }
        // Called after all fields are assigned so that main can use them.
        this.initBaseViews();
        this.main();
    }

    @Override
    public void refreshAdapterUI() {
        // Posted to the main thread through UiThreadExecutor, so the network callback and initData
        // can call it from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FaceLibActivity_.super.refreshAdapterUI();
            }

        }
        , 0);
    }

    @Override
    protected void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // Runs the parent's method on the main thread 1000 ms later, matching the delay in its
        // UiThread annotation.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FaceLibActivity_.super.onReFreshComplete(refreshView);
            }

        }
        , 1000);
    }

    @Override
    public void initData() {
        // Returns immediately; the parent's body runs on a pool thread, and any Throwable is given
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute( new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FaceLibActivity_.super.initData();
                } catch (Throwable e) {
                    Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FaceLibActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceLibActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceLibActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FaceLibActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The first available of AndroidX fragment, platform fragment and Activity context
         * receives the result; any other Context just starts the screen.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
