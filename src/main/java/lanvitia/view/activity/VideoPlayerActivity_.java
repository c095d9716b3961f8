/*
 * Extends VideoPlayerActivity to fill its view fields from the layout, attach click handlers, and
 * run two of its callbacks later on the UI thread. onCreate makes this instance's notifier the
 * current one while the parent's onCreate runs, then sets the layout. Each setContentView override
 * fires that notifier, which calls onViewChanged to look up views, wire listeners, and then run
 * initBaseViews and main. The nested builder makes intents that start this activity from a Context
 * or from either Fragment type.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class VideoPlayerActivity_
    extends VideoPlayerActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier; listeners registered in init_ land here, and it is fired after every
     * setContentView so lookups always target this activity's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so the registration in init_
        // attaches to it; whatever was current before is restored once the parent's onCreate has
        // returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so requestWindowFeature happens before any content is set,
        // which Android requires for window features.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so onViewChanged, and through it initBaseViews
        // and main, runs inside onCreate after the parent's onCreate.
        setContentView(R.layout.activity_album_play);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id not in the current layout, which is why
        // onViewChanged checks each view before attaching a listener.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * All three setContentView forms notify after the parent sets the content, so any layout
     * change re-binds fields, re-attaches listeners and runs initBaseViews and main again.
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

    /**
     * Static entry points; for example intent(context).startForResult(5) launches this activity
     * with request code 5.
     */
    public static VideoPlayerActivity_.IntentBuilder_ intent(Context context) {
        return new VideoPlayerActivity_.IntentBuilder_(context);
    }

    public static VideoPlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VideoPlayerActivity_.IntentBuilder_(fragment);
    }

    public static VideoPlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VideoPlayerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields declared in the parent are assigned from layout ids; an id missing from the
        // layout leaves its field null.
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.main_title));
        tv_title_time = ((TextView) hasViews.internalFindViewById(R.id.main_title_time));
        relSurfaceView = ((RelativeLayout) hasViews.internalFindViewById(R.id.relSurfaceView));
        aap_fl_playtool = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_playtool));
        aap_fl_return = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_return));
        aap_fl_landtool2 = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_landtool2));
        aap_fl_landtool = ((FrameLayout) hasViews.internalFindViewById(R.id.aap_fl_landtool));
        aap_ll_bottomtool = ((LinearLayout) hasViews.internalFindViewById(R.id.aap_ll_bottomtool));
        aap_iv_switchScreen = ((ImageView) hasViews.internalFindViewById(R.id.aap_iv_switchScreen));
        aap_rl_relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.aap_rl_relative1));
        aap_rl_bottom_parent = ((RelativeLayout) hasViews.internalFindViewById(R.id.aap_rl_bottom_parent));
        aap_iv_shotCamera = ((ImageView) hasViews.internalFindViewById(R.id.aap_iv_shotCamera));
        aap_cb_land_shotCamera = ((CheckBox) hasViews.internalFindViewById(R.id.aap_cb_land_shotCamera));
        mPlaySeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.videoPlaySeekBar));
        mTvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tvStartTime));
        mTvEndTime = ((TextView) hasViews.internalFindViewById(R.id.tvEndTime));
        playPause = ((ImageView) hasViews.internalFindViewById(R.id.playPause));
        // Views needed only for click handling stay local rather than becoming fields.
        View apVideoDelete = hasViews.internalFindViewById(R.id.apVideoDelete);
        View aap_cb_land_delete = hasViews.internalFindViewById(R.id.aap_cb_land_delete);
        View apVideoOut = hasViews.internalFindViewById(R.id.apVideoOut);
        View aap_cb_land_download = hasViews.internalFindViewById(R.id.aap_cb_land_download);
        View apVideoShare = hasViews.internalFindViewById(R.id.apVideoShare);
        View aap_cb_land_share = hasViews.internalFindViewById(R.id.aap_cb_land_share);
        View aap_iv_sliceScreen = hasViews.internalFindViewById(R.id.aap_iv_sliceScreen);
        View playBack = hasViews.internalFindViewById(R.id.playBack);
        // Ids come in pairs routed to one parent method: apVideoDelete and aap_cb_land_delete,
        // apVideoOut and aap_cb_land_download, apVideoShare and aap_cb_land_share,
        // aap_iv_shotCamera and aap_cb_land_shotCamera, so either control of a pair has the same
        // effect.
        if (apVideoDelete!= null) {
            apVideoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoDelete();
                }
            });
        }
        if (aap_cb_land_delete!= null) {
            aap_cb_land_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoDelete();
                }
            });
        }
        if (apVideoOut!= null) {
            apVideoOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoOut();
                }
            });
        }
        if (aap_cb_land_download!= null) {
            aap_cb_land_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoOut();
                }
            });
        }
        if (apVideoShare!= null) {
            apVideoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoShare();
                }
            });
        }
        if (aap_cb_land_share!= null) {
            aap_cb_land_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoShare();
                }
            });
        }
        if (aap_iv_shotCamera!= null) {
            aap_iv_shotCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoShotCamera();
                }
            });
        }
        if (aap_cb_land_shotCamera!= null) {
            aap_cb_land_shotCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.apVideoShotCamera();
                }
            });
        }
        if (aap_iv_sliceScreen!= null) {
            aap_iv_sliceScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.clickSliceScreen();
                }
            });
        }
        if (aap_iv_switchScreen!= null) {
            aap_iv_switchScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.clickSwitchScreen();
                }
            });
        }
        if (aap_fl_return!= null) {
            aap_fl_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.backCurrentUI();
                }
            });
        }
        if (playPause!= null) {
            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.switchPlayOrPause();
                }
            });
        }
        if (playBack!= null) {
            playBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerActivity_.this.back();
                }
            });
        }
        // Called only after every field and listener is in place, so the parent's initBaseViews
        // and main can use any view the layout provides.
        initBaseViews();
        main();
    }

    @Override
    public void filePlayComplete() {
        // Posts the parent's filePlayComplete to the UI thread 200 ms later instead of running it
        // immediately, so callers on any thread return at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoPlayerActivity_.super.filePlayComplete();
            }
        }
        , 200L);
    }

    @Override
    void delaySeek() {
        // Same deferral for the parent's package-private delaySeek, with a 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoPlayerActivity_.super.delaySeek();
            }
        }
        , 500L);
    }

    /**
     * Builder for intents targeting this activity; the constructor used decides whether it holds a
     * platform fragment, a support fragment, or neither.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoPlayerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoPlayerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoPlayerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VideoPlayerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence: support fragment first, then platform fragment, then an Activity
            // context, so the result goes back to the component that built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context for follow-up calls after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
