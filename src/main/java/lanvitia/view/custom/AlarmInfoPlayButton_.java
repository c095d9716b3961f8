/*
 * Lets an AlarmInfoPlayButton be created from code through build or from XML through the
 * constructors. Both paths reach onFinishInflate, where only the first call notifies this view's
 * notifier and every call passes on to the superclass.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of AlarmInfoPlayButton: it binds nothing, so it only keeps the
 * notifier and the build methods.
 */
public final class AlarmInfoPlayButton_ extends AlarmInfoPlayButton implements HasViews {

    /**
     * Guards against a second notification when onFinishInflate runs both from build and from an
     * inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlarmInfoPlayButton_(Context context) {
        super(context);
        init_();
    }

    public AlarmInfoPlayButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AlarmInfoPlayButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static AlarmInfoPlayButton build(Context context) {
        AlarmInfoPlayButton_ instance = new AlarmInfoPlayButton_(context);
        // A view created in code is not inflated, so build triggers onFinishInflate itself to run
        // the same one-time notification.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in and straight back out; since nothing registers in between,
        // the previously active notifier is what remains current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the call site.
        return (T) findViewById(id);
    }
}
