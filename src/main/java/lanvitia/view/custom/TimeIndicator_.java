/*
 * Wraps TimeIndicator so it can be made either in code through build() or by XML inflation, and
 * fires its view-changed notification once, after inflation finishes.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeIndicator_ extends TimeIndicator
        implements HasViews {

    /**
     * onFinishInflate is called by build() and again by the framework when the view comes from
     * XML. This flag makes the notification run only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public TimeIndicator_(Context context) {
        super(context);
        init_();
    }

    public TimeIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Views made in code get no inflation callback, so build() calls onFinishInflate itself.
     */
    public static TimeIndicator build(Context context) {
        TimeIndicator_ view = new TimeIndicator_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's handling runs on every call; only the notification is limited to the first.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The previous notifier is put back, so the shared one is unchanged once construction
        // ends.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    public static TimeIndicator build(Context context, AttributeSet attrs) {
        TimeIndicator_ view = new TimeIndicator_(context, attrs);
        view.onFinishInflate();
        return view;
    }
}
