/*
 * Subclass that wires up PDFDisplayActivity at runtime. onCreate() removes the window title and
 * sets the layout, and each setContentView() overload notifies this instance's listener. That
 * listener, onViewChanged(), binds the five views, attaches the back-button click and runs
 * initBaseViews() and main(). The three overridden view-update methods wrap the base versions in
 * tasks run on the main thread, so the download callbacks can call them from any thread.
 * IntentBuilder_ builds Intents that target this subclass and starts them from a Context or from
 * either kind of Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PDFDisplayActivity_
    extends PDFDisplayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this activity registers on it, so the setContentView() overloads
     * reach onViewChanged() here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_() registers, then restores the previous
        // notifier after super.onCreate().
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before any content is set, because requestWindowFeature is rejected once
        // content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged(), so the download or local display starts from within onCreate().
        setContentView(R.layout.act_pdf_display);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static PDFDisplayActivity_ .IntentBuilder_ intent(Context context) {
        return new PDFDisplayActivity_ .IntentBuilder_(context);
    }

    public static PDFDisplayActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PDFDisplayActivity_ .IntentBuilder_(fragment);
    }

    public static PDFDisplayActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PDFDisplayActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled by id; an id that is absent from the layout leaves its field null, and
        // the download and back code would then fail on it.
        tvLoadFail = ((TextView) hasViews.internalFindViewById(R.id.apd_tv_load_fail));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.add_rl_top));
        mPDFView = ((PDFView) hasViews.internalFindViewById(R.id.pdfView));
        mLoadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.apd_pb_loading));
        mLoadingBG = ((RelativeLayout) hasViews.internalFindViewById(R.id.apd_rl_loading_bg));
        View view_adm_ib_back = hasViews.internalFindViewById(R.id.adm_ib_back);
        // A missing back button is tolerated, and then no click listener is attached.
        if (view_adm_ib_back!= null) {
            view_adm_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PDFDisplayActivity_ .this.clickBack();
                }


            });
        }
        initBaseViews();
        // Runs only after all five fields above are set, since main() may touch the progress views
        // at once.
        main();
    }

    @Override
    void showDownloadProgress(final int progress) {
        // Runs the base method on the main thread with no delay, so progress updates from the
        // download thread touch views only there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PDFDisplayActivity_ .super.showDownloadProgress(progress);
            }


        }, 0L);
    }

    @Override
    void hiddenDownloadLoading() {
        // Same main-thread hand-off for hiding the overlay; the success callback relies on it
        // before it posts displayFromUri.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PDFDisplayActivity_ .super.hiddenDownloadLoading();
            }


        }, 0L);
    }

    @Override
    void showErrorText() {
        // Main-thread hand-off for the failure text; isBackPressed is read inside the task, when
        // it runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PDFDisplayActivity_ .super.showErrorText();
            }


        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PDFDisplayActivity_ .IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null for the Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PDFDisplayActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PDFDisplayActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PDFDisplayActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to start: the support Fragment first, then the platform Fragment, then an
         * Activity context. Any other Context gets a plain startActivity, where the request code
         * is dropped and no result comes back.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
