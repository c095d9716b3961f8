/*
 * Connects the alarm picture detail screen in AlarmPicDetailsActivity to its layout and to the
 * right threads. onCreate registers this instance with its own OnViewChangedNotifier, and the
 * following setContentView fires onViewChanged. That binds the view fields, attaches the save,
 * playback, back and share handlers and calls initBaseViews and main. toast is moved to the main
 * thread and exportPicOnBackground to a worker thread. IntentBuilder_ starts this class from a
 * Context or from either Fragment type.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.AlarmPicViewPage;

public final class AlarmPicDetailsActivity_
    extends AlarmPicDetailsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that init_ registers here; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here, after super.onCreate, so view fields are unset before this call.
        setContentView(R.layout.act_alarm_pic_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T comes from the receiving field, so a view of the wrong class fails at the assignment
        // and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            // Has to come before any content is set, hence its place ahead of super.onCreate and
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Each overload notifies after setting content, so every content change rebinds views and
     * reruns initBaseViews and main.
     */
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

    public static AlarmPicDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new AlarmPicDetailsActivity_.IntentBuilder_(context);
    }

    public static AlarmPicDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlarmPicDetailsActivity_.IntentBuilder_(fragment);
    }

    public static AlarmPicDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AlarmPicDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        relative1 = hasViews.internalFindViewById(R.id.aapd_rl_top);
        ivShare = hasViews.internalFindViewById(R.id.aapd_iv_pic_share);
        ivSave = hasViews.internalFindViewById(R.id.aapd_iv_pic_save);
        btPlayback = hasViews.internalFindViewById(R.id.aapd_bt_playback);
        aapd_fl_slide_guide = hasViews.internalFindViewById(R.id.aapd_fl_slide_guide);
        cancel_btn = hasViews.internalFindViewById(R.id.cancel_btn);
        // The id comes from another package's resource class, so the layout must hold a view with
        // that id for the pager field to be set.
        mDirectionalViewPager = hasViews.internalFindViewById(io.dcloud.base.R.id.pager);
        aapd_act_widget_group = hasViews.internalFindViewById(R.id.aapd_act_widget_group);
        // The back control is needed only for its click, so it stays a local.
        View view_aapd_ib_back = hasViews.internalFindViewById(R.id.aapd_ib_back);
        // Listeners are attached only to views that exist; a missing id leaves that action
        // unwired.
        if (ivSave!= null) {
            ivSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmPicDetailsActivity_.this.saveImages();
                }

            }
            );
        }
        if (btPlayback!= null) {
            btPlayback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmPicDetailsActivity_.this.onClickPlayback();
                }

            }
            );
        }
        if (view_aapd_ib_back!= null) {
            view_aapd_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmPicDetailsActivity_.this.onBackClick();
                }

            }
            );
        }
        if (ivShare!= null) {
            ivShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlarmPicDetailsActivity_.this.shareImages();
                }

            }
            );
        }
        // Called after every field and listener is in place, so both can be relied on.
        initBaseViews();
        main();
    }

    @Override
    void toast(final int intForString) {
        // The string resource id is captured and the toast is shown on the main thread, so this
        // can be called from any thread, including the export worker below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmPicDetailsActivity_.super.toast(intForString);
            }

        }
        , 0);
    }

    @Override
    void exportPicOnBackground(final boolean isSingle) {
        // The export runs on a BackgroundExecutor worker and this returns at once; isSingle is
        // captured at call time, and results that touch views should go through main-thread
        // methods such as toast.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlarmPicDetailsActivity_.super.exportPicOnBackground(isSingle);
                } catch (Throwable e) {
                    // Forwarded to the default uncaught-exception handler so that a failed export
                    // is reported as a crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlarmPicDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Builds an Intent that targets this subclass; the constructor chosen sets which starter
         * startForResult uses.
         */
        public IntentBuilder_(Context context) {
            super(context, AlarmPicDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because getActivity supplies the context.
            super(fragment.getActivity(), AlarmPicDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlarmPicDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context; a
            // non-Activity context can only start the screen and gets no result back.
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
            // Returned so callers can chain actions such as a transition on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
