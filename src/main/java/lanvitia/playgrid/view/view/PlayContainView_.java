/*
 * Builds a playback window view by inflating R.layout.item_play_view_windows into itself and
 * binding its child views and click handlers into fields inherited from PlayContainView. Each
 * constructor registers the instance with its own OnViewChangedNotifier; onFinishInflate inflates
 * the layout once and fires that notifier, and onViewChanged then looks up the views, wires
 * listeners and calls main() and initViews(). The static build methods construct the view and call
 * onFinishInflate at once, for views made in code rather than from XML. Each display-changing
 * override queues the matching superclass method on the UI thread through UiThreadExecutor, so
 * callers on any thread return without waiting for the change.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.equipment.ChannelInfoBean;

public final class PlayContainView_
    extends PlayContainView
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate can be reached both from the build methods and from the framework after XML
     * inflation, so this flag keeps the layout from being added to this view more than once and
     * the fields from being rebound.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance alone; init_ registers this view on it, and onFinishInflate
     * fires it once the layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayContainView_(Context context) {
        super(context);
        init_();
    }

    public PlayContainView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayContainView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For creating the view in code: Android calls onFinishInflate only when inflating from XML,
     * so it is called here to inflate the layout and bind the fields before the instance is
     * returned.
     */
    public static PlayContainView build(Context context, AttributeSet attrs) {
        PlayContainView_ instance_ = new PlayContainView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children to this view, so
            // findViewById on this instance can find them.
            inflate(getContext(), R.layout.item_play_view_windows, this);
            // Fires onViewChanged on this view, which depends on the children added by the line
            // above; firing it earlier would leave every bound field null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs last, after the fields are bound and the listeners are set.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whatever notifier currently sits in the static
        // slot, so this instance's notifier is swapped in first and the previous one is put back
        // afterwards, leaving any notifier installed by an enclosing construction unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast to the caller's target type: a view of the wrong class surfaces as a
     * ClassCastException where the result is assigned, and an id that is not found gives null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PlayContainView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PlayContainView_ instance_ = new PlayContainView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static PlayContainView build(Context context) {
        PlayContainView_ instance_ = new PlayContainView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Called from onFinishInflate with this view as hasViews, so each lookup searches this view's
     * inflated children. A field whose id is absent from the layout stays null.
     */
    public void onViewChanged(HasViews hasViews) {
        _PlayViewBorderContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.playview_win_border_frame));
        _AddVideo = ((ImageView) hasViews.internalFindViewById(R.id.playview_addvideo));
        ipvw_iv_speak = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_speak));
        ipvw_iv_intercom = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_intercom));
        ipvw_iv_record = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_record));
        cruise_sign = ((TextView) hasViews.internalFindViewById(R.id.cruise_sign));
        playview_container_bg = ((RelativeLayout) hasViews.internalFindViewById(R.id.playview_container_bg));
        mPlayviewContainer_root = ((ViewGroup) hasViews.internalFindViewById(R.id.playview_container_root));
        // The loading view in the layout must be a PlayLoadingView_, or this cast throws.
        _LoaddingView = ((PlayLoadingView_) hasViews.internalFindViewById(R.id.loaddingview));
        windows_Text = ((TextView) hasViews.internalFindViewById(R.id.windows_Text));
        ipvw_iv_full_screen = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_full_screen));
        tvRecordTime = ((TextView) hasViews.internalFindViewById(R.id.ipvw_tv_record_time));
        // Listeners are set only on views that were found, so a layout lacking one of these ids
        // does not fail here.
        if (_AddVideo!= null) {
            _AddVideo.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PlayContainView_.this.clickAddVideo();
                }

            }
            );
            _AddVideo.setOnLongClickListener(new View.OnLongClickListener() {


                public boolean onLongClick(View view) {
                    PlayContainView_.this.longClickAddVideo();
                    // Returning true consumes the long press, so a click is not also delivered to
                    // clickAddVideo when the finger lifts.
                    return true;
                }

            }
            );
        }
        if (ipvw_iv_full_screen!= null) {
            ipvw_iv_full_screen.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PlayContainView_.this.clickFullScreen();
                }

            }
            );
        }
        if (playview_container_bg!= null) {
            // The background gets only a long-click handler; ordinary taps on it are not handled
            // here.
            playview_container_bg.setOnLongClickListener(new View.OnLongClickListener() {


                public boolean onLongClick(View view) {
                    PlayContainView_.this.longClickPlayContainView();
                    return true;
                }

            }
            );
        }
        // main() and initViews() run after every field above is assigned and every listener is
        // set, so they see the bound views.
        main();
        initViews();
    }

    @Override
    public void showLoadingText(final String loadingText) {
        // Queues the superclass method on the UI thread, with the argument captured as final for
        // the Runnable. This method returns before the text is shown.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.showLoadingText(loadingText);
            }

        }
        , 0);
    }

    @Override
    public void showTimeLimitLoadingText(final String loadingText) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.showTimeLimitLoadingText(loadingText);
            }

        }
        , 0);
    }

    @Override
    public void hideLoadingViewDelay() {
        // Unlike its siblings, which use a delay of 0, this one waits 25 ms before running the
        // superclass method.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.hideLoadingViewDelay();
            }

        }
        , 25);
    }

    @Override
    public void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.hideLoadingView();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingView(final boolean isSpeak) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.showLoadingView(isSpeak);
            }

        }
        , 0);
    }

    @Override
    public void showLoadingView(final ChannelInfoBean mChannelInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.showLoadingView(mChannelInfo);
            }

        }
        , 0);
    }

    @Override
    public void changeThumbnail() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.changeThumbnail();
            }

        }
        , 0);
    }

    @Override
    public void setSpeakView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setSpeakView(ischeck);
            }

        }
        , 0);
    }

    @Override
    public void setInterComView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setInterComView(ischeck);
            }

        }
        , 0);
    }

    @Override
    public void setVideoView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setVideoView(ischeck);
            }

        }
        , 0);
    }

    @Override
    public void setCruiseView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setCruiseView(ischeck);
            }

        }
        , 0);
    }

    @Override
    void setState(final boolean isfullscreen) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setState(isfullscreen);
            }

        }
        , 0);
    }

    @Override
    void setTitleState(final boolean title) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setTitleState(title);
            }

        }
        , 0);
    }

    /**
     * Each call queues its own task, so frequent record-time updates each reach the superclass on
     * the UI thread.
     */
    @Override
    public void setRecordTimeUI(final String recordTime) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setRecordTimeUI(recordTime);
            }

        }
        , 0);
    }

    @Override
    public void singleDeleteRefreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.singleDeleteRefreshUI();
            }

        }
        , 0);
    }

    @Override
    public void changeDefaultStyle() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.changeDefaultStyle();
            }

        }
        , 0);
    }

    @Override
    public void setPlayViewVisibility(final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.setPlayViewVisibility(visibility);
            }

        }
        , 0);
    }

    @Override
    public void showNoPermissionView() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlayContainView_.super.showNoPermissionView();
            }

        }
        , 0);
    }

    @Override
    public void setChannelCameraName(final String channelName) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // As with every override here, the name is applied on the UI thread, so it may not
                // yet be visible when this method returns.
                PlayContainView_.super.setChannelCameraName(channelName);
            }

        }
        , 0);
    }

}
