/*
 * Subclass of AutoDetectActivity that builds its screen from activity_auto_detect_device, binds
 * the list, select-all box, add button and title bar fields, and wires the add and close buttons
 * to clickAdd and clickBack. During onCreate it installs its own OnViewChangedNotifier so that
 * init_ registers this activity as the listener. The later setContentView fires that notifier,
 * which runs onViewChanged and then initBaseViews and main. refreshListUI is routed through the
 * main thread, and IntentBuilder_ launches the screen from a Context or from either kind of
 * Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class AutoDetectActivity_
    extends AutoDetectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView overload fires, so views are looked up again
     * whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // old one, so the registration in init_ lands here. The old notifier is restored right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after the old notifier is restored. This call fires onViewChanged,
        // so main runs inside onCreate.
        setContentView(R.layout.activity_auto_detect_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, which is why this runs in
        // init_ ahead of setContentView.
        requestWindowFeature(1);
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

    public static AutoDetectActivity_ .IntentBuilder_ intent(Context context) {
        return new AutoDetectActivity_ .IntentBuilder_(context);
    }

    public static AutoDetectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AutoDetectActivity_ .IntentBuilder_(fragment);
    }

    public static AutoDetectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AutoDetectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, and the field is
        // then left null.
        mPullRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.aadd_ptrlv_detect_list));
        devselectAll = ((CheckBox) hasViews.internalFindViewById(R.id.aadd_cb_detect_select_box));
        batchAdd = ((Button) hasViews.internalFindViewById(R.id.aadd_bt_detect_add));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.aadd_rl_detect_top));
        View view_ib_close = hasViews.internalFindViewById(R.id.aadd_ib_close);
        // Listeners are attached only to views that were found, so a layout without the button
        // does not fail here.
        if (batchAdd!= null) {
            batchAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AutoDetectActivity_.this.clickAdd();
                }

            });
        }
        if (view_ib_close!= null) {
            view_ib_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AutoDetectActivity_.this.clickBack();
                }

            });
        }
        // Runs after every field is assigned, so initBaseViews and main can use the bound views.
        initBaseViews();
        main();
    }

    @Override
    public void refreshListUI() {
        // Posts the base refresh to the main thread with zero delay. Background code can therefore
        // call refreshListUI while the list is still touched only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AutoDetectActivity_.super.refreshListUI();
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AutoDetectActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AutoDetectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, and the fragment is kept
            // so that the result returns to it.
            super(fragment.getActivity(), AutoDetectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AutoDetectActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The most specific launcher wins: support fragment, then platform fragment, then an
         * Activity context. A plain Context cannot receive a result, so requestCode is dropped
         * there. Both fragment paths pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
            // The returned starter holds the builder's context for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
