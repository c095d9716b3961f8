/*
 * Inflates the channel tile layout into ChannelShowView only once, whether the view comes from XML
 * or from one of the build factories. Each build creates an instance and calls onFinishInflate
 * itself, since a view made in code never gets that callback, and the alreadyInflated_ flag stops
 * a second call from adding the children again.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelShowView_ extends ChannelShowView
        implements HasViews {

    /**
     * This is set before inflating, so any repeated onFinishInflate skips straight to the parent's
     * call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ChannelShowView_(Context context) {
        super(context);
        init_();
    }

    public ChannelShowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChannelShowView_(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChannelShowView build(Context context) {
        ChannelShowView_ view = new ChannelShowView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached to this view itself, so lookups by id on the tile
            // find them.
            inflate(getContext(), R.layout.custom_channel_show, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong expected type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    public static ChannelShowView build(Context context, AttributeSet attrs) {
        ChannelShowView_ view = new ChannelShowView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ChannelShowView build(Context context, AttributeSet attrs, int defStyleAttr)
    {
        ChannelShowView_ view = new ChannelShowView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }
}
