/*
 * Subclass that inflates play_loading_view into itself once, looks up the views its parent
 * declares, wires the refresh button, and then runs the parent's initViews. Each constructor
 * registers this instance on its own OnViewChangedNotifier. onFinishInflate, reached through build
 * or through the framework, inflates the layout and fires that notifier, which calls onViewChanged
 * to fill the fields. setErrorString is rerouted so the parent's body runs on the main thread.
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

public final class DoorbellCallLoadingView_ extends DoorbellCallLoadingView implements HasViews, OnViewChangedListener {

    /**
     * Keeps onFinishInflate from inflating the layout twice when both build and the framework call
     * it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoorbellCallLoadingView_(Context context) {
        super(context);
        init_();
    }

    public DoorbellCallLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DoorbellCallLoadingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DoorbellCallLoadingView build(Context context, AttributeSet attrs, int defStyle) {
        DoorbellCallLoadingView_ instance = new DoorbellCallLoadingView_(context, attrs, defStyle);
        // A view constructed in code gets no onFinishInflate from the framework, so build calls it
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    public static DoorbellCallLoadingView build(Context context, AttributeSet attrs) {
        DoorbellCallLoadingView_ instance = new DoorbellCallLoadingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DoorbellCallLoadingView build(Context context) {
        DoorbellCallLoadingView_ instance = new DoorbellCallLoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.play_loading_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this swaps in the instance's own,
        // registers, and restores the previous one for other views being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails with ClassCastException at the assignment
        // in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the inflated layout leave the matching field null.
        mLoadImg = (ProgressBar) hasViews.internalFindViewById(R.id.play_loading_Img);
        mLoadText = (TextView) hasViews.internalFindViewById(R.id.play_loading_text);
        reloadView = hasViews.internalFindViewById(R.id.reload);
        mLaoding_refresh = (ImageView) hasViews.internalFindViewById(R.id.laoding_refresh);
        playLoadingContain = (ImageView) hasViews.internalFindViewById(R.id.iv_bg);
        tvLoadingProcess = (TextView) hasViews.internalFindViewById(R.id.tv_play_loading_process);
        view_black = hasViews.internalFindViewById(R.id.view_black);
        {
            View view = hasViews.internalFindViewById(R.id.laoding_refresh);
            // The click listener is attached only if the refresh view exists.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DoorbellCallLoadingView_.this.clickReloadView();
                    }
                });
            }
        }
        // Runs last because initViews reads mLoadText, bound above.
        initViews();
    }

    @Override
    public void setErrorString(final String arg) {
        // Schedules the parent body on the main thread with no delay, so callers on any thread can
        // report an error.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DoorbellCallLoadingView_.super.setErrorString(arg);
            }
        }, 0L);
    }

}
