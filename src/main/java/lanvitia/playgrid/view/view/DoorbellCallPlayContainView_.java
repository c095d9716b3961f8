/*
 * Extends DoorbellCallPlayContainView so that it inflates custom_doorbell_call_play_container into
 * itself once, binds the container and loading child views into the inherited fields, and then
 * calls main(). Each constructor registers this instance with its own OnViewChangedNotifier, and
 * onFinishInflate fires that notifier, which leads to onViewChanged. The static build methods
 * construct the view and call onFinishInflate themselves, so instances created in code end up in
 * the same state as ones inflated from XML. The four loading and thumbnail overrides run the
 * parent implementation on the UI thread through UiThreadExecutor, so they can be called from any
 * thread.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoorbellCallPlayContainView_
    extends DoorbellCallPlayContainView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation: onFinishInflate is called both by build and by the framework after XML
     * inflation, and without this flag the layout would be added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoorbellCallPlayContainView_(Context context) {
        super(context);
        init_();
    }

    public DoorbellCallPlayContainView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DoorbellCallPlayContainView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DoorbellCallPlayContainView build(Context context) {
        DoorbellCallPlayContainView_ instance = new DoorbellCallPlayContainView_(context);
        // A view created in code never gets onFinishInflate from the framework, so it is called
        // here to inflate the layout and bind the fields before the instance is returned.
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
            inflate(getContext(), R.layout.custom_doorbell_call_play_container, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the current one so the listener
        // registration lands on it, then puts the previous notifier back so the shared current
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DoorbellCallPlayContainView build(Context context, AttributeSet attrs) {
        DoorbellCallPlayContainView_ instance = new DoorbellCallPlayContainView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DoorbellCallPlayContainView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DoorbellCallPlayContainView_ instance = new DoorbellCallPlayContainView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns whatever findViewById finds, so if the layout lacks an id
        // the field is null, and a view of another class at dcpcv_dclv_loading fails the cast.
        mPlayviewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.dcpcv_fl_container));
        _LoaddingView = ((DoorbellCallLoadingView_) hasViews.internalFindViewById(R.id.dcpcv_dclv_loading));
        // Runs only after both fields are assigned, so main can rely on them.
        main();
    }

    @Override
    public void showLoadingText(final String error) {
        // error is final because the anonymous Runnable captures it; the parent method then runs
        // on the UI thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorbellCallPlayContainView_
                    .super.showLoadingText(error);
            }
        }, 0L);
    }

    @Override
    public void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorbellCallPlayContainView_
                    .super.hideLoadingView();
            }
        }, 0L);
    }

    @Override
    public void showLoadingView(final boolean isNeedProcess) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorbellCallPlayContainView_
                    .super.showLoadingView(isNeedProcess);
            }
        }, 0L);
    }

    @Override
    public void changeThumbnail() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorbellCallPlayContainView_
                    .super.changeThumbnail();
            }
        }, 0L);
    }

}
