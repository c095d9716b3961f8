/*
 * Binds the overlay's layout and behaviour at run time: it inflates the layout once, looks up each
 * annotated view by id, attaches the reload tap and long-press listeners, and then calls
 * initViews. The constructors run the parent's constructor, which starts the progress ticks,
 * before init_ registers this object for view binding. Each build method constructs an instance
 * and calls onFinishInflate itself, so views created in code get their layout. The three UI-thread
 * methods are overridden to hand the parent's body to UiThreadExecutor, with a 10 s delay for the
 * timeout.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayLoadingView_
    extends PlayLoadingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when a build method and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayLoadingView_(Context context) {
        super(context);
        init_();
    }

    public PlayLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayLoadingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PlayLoadingView build(Context context) {
        PlayLoadingView_ instance = new PlayLoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The first call inflates the layout into this view and fires the notifier, which runs
     * onViewChanged; later calls only reach the parent.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.play_loading_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier just long enough to register itself, then restores the
     * previous one, so the registration stays on this object's notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PlayLoadingView build(Context context, AttributeSet attrs, int defStyle) {
        PlayLoadingView_ instance = new PlayLoadingView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static PlayLoadingView build(Context context, AttributeSet attrs) {
        PlayLoadingView_ instance = new PlayLoadingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Copies each view found by id into the parent's fields; any missing view gets no listener,
     * and initViews runs last because it needs the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoadImg = ((ProgressBar) hasViews.internalFindViewById(R.id.play_loading_Img));
        mLoadText = ((TextView) hasViews.internalFindViewById(R.id.play_loading_text));
        reloadView = hasViews.internalFindViewById(R.id.reload);
        mLaoding_refresh = ((ImageView) hasViews.internalFindViewById(R.id.laoding_refresh));
        playLoadingContain = ((ImageView) hasViews.internalFindViewById(R.id.iv_bg));
        tvLoadingProcess = ((TextView) hasViews.internalFindViewById(R.id.tv_play_loading_process));
        _changesdk = ((TextView) hasViews.internalFindViewById(R.id.changesdk));
        view_black = hasViews.internalFindViewById(R.id.view_black);
        // The refresh icon gets both the reload tap and the long press; the other views get only
        // the long press here.
        if (mLaoding_refresh != null) {
            mLaoding_refresh.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayLoadingView_.this.clickReloadView();
                }

            });
            mLaoding_refresh.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayLoadingView_.this.longClick();
                    return true;
                }

            });
        }
        if (view_black != null) {
            view_black.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayLoadingView_.this.longClick();
                    return true;
                }

            });
        }
        if (mLoadText != null) {
            mLoadText.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayLoadingView_.this.longClick();
                    return true;
                }

            });
        }
        if (playLoadingContain != null) {
            playLoadingContain.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PlayLoadingView_.this.longClick();
                    return true;
                }

            });
        }
        initViews();
    }

    /**
     * Queues the parent's error check on the main thread 10 000 ms after this call.
     */
    @Override
    void hideLoadingViewTimeout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayLoadingView_.super.hideLoadingViewTimeout();
            }

        }, 10000L);
    }

    /**
     * Sends the error display to the main thread, so callers on worker threads may call it.
     */
    @Override
    public void setErrorString(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayLoadingView_.super.setErrorString(error);
            }

        }, 0L);
    }

    @Override
    public void showChangeSdkButton(final String deviceID) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayLoadingView_.super.showChangeSdkButton(deviceID);
            }

        }, 0L);
    }

}
