/*
 * Extends PlayBackContainView so that it inflates item_play_view_windows into itself once, binds
 * ten child views into inherited fields, wires click and long-click listeners to the parent's
 * handler methods, and then calls main() followed by initViews(). Each constructor registers the
 * instance with its own OnViewChangedNotifier, and onFinishInflate fires that notifier to reach
 * onViewChanged. The build factories construct the view and call onFinishInflate so that
 * code-created instances are bound like XML ones. Most UI-changing overrides run the parent
 * implementation on the UI thread through UiThreadExecutor, while deleteBackground runs the
 * parent's on a BackgroundExecutor thread.
 */
package lanvitia.playgrid.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayBackContainView_
    extends PlayBackContainView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating twice when both a build factory and the framework call
     * it.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier: init_ registers this view on it, and onFinishInflate fires it once
     * the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayBackContainView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayBackContainView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Passes isFullScreen straight to the parent constructor; no XML attributes are involved.
     */
    public PlayBackContainView_(Context context, boolean isFullScreen) {
        super(context, isFullScreen);
        init_();
    }

    public static PlayBackContainView build(Context context, AttributeSet attrs) {
        PlayBackContainView_ instance = new PlayBackContainView_(context, attrs);
        // Views built in code get no framework onFinishInflate, so it is invoked here to inflate
        // and bind the fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once and then notifies the injected views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root attaches the layout's views as children, which
            // internalFindViewById then searches.
            inflate(getContext(), R.layout.item_play_view_windows, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this notifier in as the current one only for the registration, then restores the
        // previous one, so the shared current notifier ends up as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static PlayBackContainView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PlayBackContainView_ instance = new PlayBackContainView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static PlayBackContainView build(Context context, boolean isFullScreen) {
        PlayBackContainView_ instance = new PlayBackContainView_(context, isFullScreen);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and the null checks below then skip
        // the wiring, but a view of the wrong class at any id throws on the cast.
        _PlayViewBorderContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.playview_win_border_frame));
        _AddVideo = ((ImageView) hasViews.internalFindViewById(R.id.playview_addvideo));
        ipvw_iv_record = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_record));
        ipvw_iv_speak = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_speak));
        mChannelText = ((TextView) hasViews.internalFindViewById(R.id.windows_Text));
        mPlayviewContainer_root = ((ViewGroup) hasViews.internalFindViewById(R.id.playview_container_root));
        mPlayviewContainer_bg = ((ViewGroup) hasViews.internalFindViewById(R.id.playview_container_bg));
        _LoaddingView = ((PlayLoadingView_) hasViews.internalFindViewById(R.id.loaddingview));
        tvRecordTime = ((TextView) hasViews.internalFindViewById(R.id.ipvw_tv_record_time));
        ipvw_iv_full_screen = ((ImageView) hasViews.internalFindViewById(R.id.ipvw_iv_full_screen));
        if (_AddVideo!= null) {
            // Clicks on the add-video image forward to the parent's clickAddVideo.
            _AddVideo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayBackContainView_.this.clickAddVideo();
                }
            });
            _AddVideo.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayBackContainView_.this.longClickAddVideo();
                    // Returning true marks the long press as consumed, so Android fires no click
                    // after it.
                    return true;
                }
            });
        }
        if (ipvw_iv_full_screen!= null) {
            ipvw_iv_full_screen.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayBackContainView_.this.clickFullScreen();
                }
            });
        }
        if (mPlayviewContainer_bg!= null) {
            // Long-pressing the background container forwards to longClickPlayContainView and is
            // consumed in the same way.
            mPlayviewContainer_bg.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayBackContainView_.this.longClickPlayContainView();
                    return true;
                }
            });
        }
        // main and initViews run only after every field is bound and the listeners are set, and
        // always in this order.
        main();
        initViews();
    }

    @Override
    public void setRecordTimeUI(final String time) {
        // time is final so the anonymous Runnable can capture it; the parent method then runs on
        // the UI thread with no delay, which lets callers on other threads update the record time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setRecordTimeUI(time);
            }
        }, 0L);
    }

    @Override
    void setState(final boolean blueOrOrange) {
        // Same pattern as setRecordTimeUI: the flag is captured and the parent setState runs on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setState(blueOrOrange);
            }
        }, 0L);
    }

    @Override
    void setTitleState(final boolean isState) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setTitleState(isState);
            }
        }, 0L);
    }

    @Override
    void setSectionTitleState(final boolean isState) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setSectionTitleState(isState);
            }
        }, 0L);
    }

    @Override
    public void showLoadingText(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.showLoadingText(error);
            }
        }, 0L);
    }

    @Override
    public void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.hideLoadingView();
            }
        }, 0L);
    }

    @Override
    public void showLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.showLoadingView();
            }
        }, 0L);
    }

    @Override
    public void setChannelCameraName(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setChannelCameraName(text);
            }
        }, 0L);
    }

    @Override
    public void setSpeakView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setSpeakView(ischeck);
            }
        }, 0L);
    }

    @Override
    @SuppressLint({
        "NewApi"
    })
    public void setVideoView(final boolean ischeck) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setVideoView(ischeck);
            }
        }, 0L);
    }

    @Override
    void refreshUI() {
        // Takes no arguments, so the Runnable only calls the parent refreshUI on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.refreshUI();
            }
        }, 0L);
    }

    @Override
    void singleDeleteRefreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.singleDeleteRefreshUI();
            }
        }, 0L);
    }

    @Override
    public void changeDefaultStyle() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.changeDefaultStyle();
            }
        }, 0L);
    }

    @Override
    public void setPlayViewVisibility(final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayBackContainView_
                    .super.setPlayViewVisibility(visibility);
            }
        }, 0L);
    }

    @Override
    void deleteBackground() {
        // Unlike the UI overrides, this hands the parent deleteBackground to BackgroundExecutor,
        // so it runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PlayBackContainView_.super.deleteBackground();
                } catch (Throwable e) {
                    // Any throwable from the parent goes to the default uncaught-exception handler
                    // together with the worker thread, so a failure there is reported and not
                    // silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
