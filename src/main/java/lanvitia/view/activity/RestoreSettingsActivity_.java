/*
 * Subclass of RestoreSettingsActivity that sets its layout, binds its views and click handlers,
 * and runs InitUI on the UI thread. During onCreate it swaps in its own OnViewChangedNotifier
 * around init_ and the parent's onCreate, then restores the old notifier and calls setContentView.
 * Each setContentView override notifies it, leading to onViewChanged. That method looks up the
 * four view fields and the confirm button, attaches listeners that call clickBack, clickClose and
 * clickFactory, then runs initBaseViews and main. The static intent methods return an
 * IntentBuilder_ that launches the activity for a result from a Fragment, a support Fragment or a
 * Context.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreSettingsActivity_
    extends RestoreSettingsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is kept and restored two lines later, so only listeners registered
        // during init_ and the parent's onCreate go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate reads the isDoorbell extra and may register with
        // WiFiAddActivityManager before any view exists, so main() and InitUI later see the final
        // isDoorbell.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here triggers the override below, which notifies onViewChangedNotifier_
        // and so runs onViewChanged.
        setContentView(R.layout.activity_restore_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The no-title feature must be requested before content is set, which is why init_ comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    public static RestoreSettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new RestoreSettingsActivity_ .IntentBuilder_(context);
    }

    public static RestoreSettingsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RestoreSettingsActivity_ .IntentBuilder_(fragment);
    }

    public static RestoreSettingsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RestoreSettingsActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field must be assigned here, because main() dereferences viewBack and
        // viewClose and InitUI uses wifi_prepare_img.
        viewBack = ((ImageButton) hasViews.internalFindViewById(R.id.ars_ib_back));
        viewClose = ((ImageButton) hasViews.internalFindViewById(R.id.ars_ib_close));
        wifi_prepare_img = ((ImageView) hasViews.internalFindViewById(R.id.wifi_prepare_img));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.ars_rl_top_bar));
        // The confirm button is needed only for its listener, so it is kept in a local and not a
        // field.
        View view_restore_ok = hasViews.internalFindViewById(R.id.ars_btn_restore_ok);
        // A listener is attached only when its view exists in the layout; a missing id leaves that
        // click unhandled and does not throw.
        if (viewBack!= null) {
            viewBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RestoreSettingsActivity_.this.clickBack();
                }

            });
        }
        if (viewClose!= null) {
            viewClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RestoreSettingsActivity_.this.clickClose();
                }

            });
        }
        if (view_restore_ok!= null) {
            view_restore_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RestoreSettingsActivity_.this.clickFactory();
                }

            });
        }
        // main() runs last so every field and listener is in place before it changes icons and
        // visibility.
        initBaseViews();
        main();
    }

    @Override
    void InitUI() {
        // Queues the parent's InitUI on the UI thread with no delay, so the background picture is
        // set on a later UI pass, not inside the call from main().
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RestoreSettingsActivity_ .super.InitUI();
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RestoreSettingsActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RestoreSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RestoreSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RestoreSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support Fragment, then the platform Fragment, then an Activity context; a
            // plain Context cannot receive a result, so it uses startActivity and drops
            // requestCode.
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
