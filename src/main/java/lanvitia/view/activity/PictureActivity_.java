/*
 * Subclasses PictureActivity to bind its views, wire its click handlers and provide intent
 * builders for starting it. onCreate installs its own view-change notifier, registers itself and
 * requests a window with no title, then runs the parent's onCreate and sets the layout. Every
 * setContentView variant notifies listeners, which leads to onViewChanged: it fills the view
 * fields, attaches click listeners to the buttons found in the layout, then runs initBaseViews and
 * the parent's main. IntentBuilder_ starts the screen from a Context, a support Fragment or a
 * platform Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.PicViewPage;

public final class PictureActivity_
    extends PictureActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is current are the ones told
     * when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so init_ registers on it. The previous one is put
        // back after the parent's onCreate, so the registration stays on this activity's notifier
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate and before any content is set, because the window
        // feature request must come before content is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so view binding and main() run after the
        // parent's onCreate has finished.
        setContentView(R.layout.activity_pictures);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns; a mismatched view type fails with a
        // ClassCastException at the call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and reruns main, so calling setContentView again
        // repeats the whole screen setup.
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
     * Builder entry point for starting this screen from a plain Context.
     */
    public static PictureActivity_ .IntentBuilder_ intent(Context context) {
        return new PictureActivity_ .IntentBuilder_(context);
    }

    public static PictureActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PictureActivity_ .IntentBuilder_(supportFragment);
    }

    public static PictureActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PictureActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled first so the click wiring and main below find them bound; the pager id
        // comes from another library's R class.
        mDirectionalViewPager = ((PicViewPage) hasViews.internalFindViewById(io.dcloud.base.R.id.pager));
        relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.relative1));
        aap_fl_return = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_return));
        aap_fl_landtool2 = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_landtool2));
        aap_fl_landtool = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_landtool));
        bottomBar = ((LinearLayout) hasViews.internalFindViewById(R.id.plugin_video_player_bottom_layout));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.main_title));
        tv_title_time = ((TextView) hasViews.internalFindViewById(R.id.main_title_time));
        // A lookup returns null when the layout lacks that id; the null checks below skip those
        // buttons.
        View view_apPictureBack = hasViews.internalFindViewById(R.id.apPictureBack);
        View view_apPictureDelete = hasViews.internalFindViewById(R.id.apPictureDelete);
        View view_aap_cb_land_delete = hasViews.internalFindViewById(R.id.aap_cb_land_delete);
        View view_apPictureShare = hasViews.internalFindViewById(R.id.apPictureShare);
        View view_aap_cb_land_share = hasViews.internalFindViewById(R.id.aap_cb_land_share);
        View view_apPictureOut = hasViews.internalFindViewById(R.id.apPictureOut);
        View view_aap_cb_land_download = hasViews.internalFindViewById(R.id.aap_cb_land_download);
        if (view_apPictureBack!= null) {
            view_apPictureBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickBack();
                }

            }
            );
        }
        // The return frame shares clickBack with the portrait back button.
        if (aap_fl_return!= null) {
            aap_fl_return.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickBack();
                }

            }
            );
        }
        // Portrait and landscape delete buttons both lead to clickPictureDelete; share and export
        // are paired the same way below.
        if (view_apPictureDelete!= null) {
            view_apPictureDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureDelete();
                }

            }
            );
        }
        if (view_aap_cb_land_delete!= null) {
            view_aap_cb_land_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureDelete();
                }

            }
            );
        }
        if (view_apPictureShare!= null) {
            view_apPictureShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureShare();
                }

            }
            );
        }
        if (view_aap_cb_land_share!= null) {
            view_aap_cb_land_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureShare();
                }

            }
            );
        }
        if (view_apPictureOut!= null) {
            view_apPictureOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureOut();
                }

            }
            );
        }
        if (view_aap_cb_land_download!= null) {
            view_aap_cb_land_download.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PictureActivity_ .this.clickPictureOut();
                }

            }
            );
        }
        // Runs only after all bindings: initBaseViews, then main, which reads the intent and sets
        // up the pager.
        initBaseViews();
        main();
    }

    /**
     * Intent builder that remembers where it was created, so startForResult can launch from the
     * same place.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PictureActivity_ .IntentBuilder_>
    {

        /**
         * The matching constructor sets at most one of these two fields; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PictureActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity at the time the builder is made.
            super(fragment.getActivity(), PictureActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PictureActivity_ .class);
            fragmentSupport_ = fragment;
        }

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
