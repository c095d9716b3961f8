/*
 * Places a subclass-built scrollable view between a header and a footer LoadingLayout, and turns
 * an overscroll drag into a refresh. onInterceptTouchEvent claims a vertical move past the touch
 * slop when the subclass reports its content at an edge the mode allows. onTouchEvent then sizes
 * the header or footer to half the drag and, on a release past the threshold, calls startRefresh.
 * mRefreshing makes both touch methods ignore input until onRefreshComplete hides both layouts.
 */
package lanvitia.view.listview.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

/**
 * Vertical container holding a header and a scrollable view. Dragging down while the view is at
 * its top shows the header; releasing past the header's height starts a refresh and calls the
 * listener until onRefreshComplete. Children declared in XML go into the refreshable view when it
 * is a plain ViewGroup (the scroll view variant).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
    // 下拉方向
    public enum Mode
    {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart()
        {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd()
        {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    // 单向刷新回调
    public interface OnRefreshListener<V extends View>
    {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    // 双向刷新回调
    public interface OnRefreshListener2<V extends View>
    {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header shown while pulling: a state line and a "last updated" line.
     */
    public static class LoadingLayout extends LinearLayout
    {
        private TextView mLabel;
        private TextView mLastUpdated;

        LoadingLayout(Context context)
        {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // This is 12 dp in pixels, for example 24 px at density 2.0.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            mLabel = new TextView(context);
            mLabel.setGravity(Gravity.CENTER);
            mLastUpdated = new TextView(context);
            mLastUpdated.setGravity(Gravity.CENTER);
            mLastUpdated.setVisibility(GONE);
            addView(mLabel);
            addView(mLastUpdated);
        }

        public void setLastUpdatedLabel(CharSequence label)
        {
            mLastUpdated.setText(label);
            // A null or empty label hides the line instead of leaving a blank gap.
            mLastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        void setLabel(int resId)
        {
            mLabel.setText(resId);
        }

        public CharSequence getLastUpdatedLabel()
        {
            return mLastUpdated.getText();
        }
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing = false;
    /**
     * Records which edge the current or last drag came from; onTouchEvent picks the header or the
     * footer by it.
     */
    private boolean mPullingFromStart = true;
    private boolean mDragging = false;
    private float mInitialY;
    private float mLastY;
    private final int mTouchSlop;
    /**
     * It stays false while the constructor adds the header, view and footer, so those go to this
     * layout itself. Only addView calls made afterwards are redirected.
     */
    private boolean mInitDone = false;

    public PullToRefreshBase(Context context)
    {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        // It is called from this constructor, so a subclass implementation runs before that
        // subclass's own field initializers.
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the scrollable view all the space the header and
        // footer leave.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mInitDone = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // 是否已滚动到顶部
    protected abstract boolean isReadyForPullStart();

    // 是否已滚动到底部
    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // Views inflated from XML below this one belong to the scrollable content.
        if (mInitDone && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView))
        {
            ((ViewGroup) mRefreshableView).addView(child, params);
        }
        else
        {
            // Children also land here when the refreshable view is an AdapterView, because
            // AdapterView rejects addView with an exception.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView()
    {
        return mRefreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy()
    {
        // Only the header is returned, so a last-updated label set through this never appears on
        // the footer.
        return mHeader;
    }

    public void setMode(Mode mode)
    {
        mMode = mode;
    }

    public Mode getMode()
    {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener)
    {
        mOnRefreshListener = listener;
        // Setting one listener kind clears the other, so startRefresh calls only the most recently
        // set one.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener)
    {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing()
    {
        return mRefreshing;
    }

    /**
     * Shows the header in its refreshing state and calls the listener, as a finished pull would.
     */
    public void setRefreshing()
    {
        if (mRefreshing || mMode == Mode.DISABLED)
        {
            return;
        }
        // With BOTH this refreshes from the start edge; only PULL_FROM_END shows the footer.
        startRefresh(mMode.permitsPullFromStart());
    }

    public void onRefreshComplete()
    {
        mRefreshing = false;
        mDragging = false;
        hideLoading(mHeader);
        hideLoading(mFooter);
    }

    private void hideLoading(LoadingLayout layout)
    {
        layout.setLabel(R.string.pull_to_refresh_pull_label);
        // The height goes back to WRAP_CONTENT because a drag leaves a fixed pixel height on the
        // layout.
        layout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        layout.setVisibility(GONE);
        layout.requestLayout();
    }

    private void startRefresh(boolean fromStart)
    {
        mRefreshing = true;
        mPullingFromStart = fromStart;
        LoadingLayout layout = fromStart ? mHeader : mFooter;
        layout.setLabel(R.string.pull_to_refresh_refreshing_label);
        layout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        layout.setVisibility(VISIBLE);
        layout.requestLayout();
        // The listener runs synchronously inside this call, after the layout already shows its
        // refreshing label.
        if (mOnRefreshListener != null)
        {
            mOnRefreshListener.onRefresh(this);
        }
        else if (mOnRefreshListener2 != null)
        {
            if (fromStart)
            {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
            else
            {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // While a refresh runs, no gesture is claimed, so the content scrolls normally until
        // onRefreshComplete.
        if (mMode == Mode.DISABLED || mRefreshing)
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - mInitialY;
                if (Math.abs(diff) > mTouchSlop)
                {
                    // A downward move needs the content at its top, and an upward move needs it at
                    // its bottom. Once mDragging is set, it stays set until up, cancel or
                    // completion.
                    if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart())
                    {
                        mPullingFromStart = true;
                        mDragging = true;
                    }
                    else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd())
                    {
                        mPullingFromStart = false;
                        mDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the refreshable view, and the following events go
        // to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mMode == Mode.DISABLED || mRefreshing)
        {
            return false;
        }
        LoadingLayout layout = mPullingFromStart ? mHeader : mFooter;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Returning false here means no later event of this gesture reaches this view, so
                // the down is claimed only when the content sits at an edge.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                if (mDragging)
                {
                    // The header grows by half of the finger's travel.
                    int pulled = (int) (Math.max(0, mPullingFromStart ? mLastY - mInitialY : mInitialY - mLastY) / 2);
                    layout.setVisibility(VISIBLE);
                    // A 150 px drag gives a height of 75 px. Math.max keeps a drag back past the
                    // start point at 0.
                    layout.getLayoutParams().height = pulled;
                    // With a threshold of 120 px at density 2.0, the finger must travel 240 px
                    // before the release label appears.
                    layout.setLabel(pulled >= getRefreshThreshold()
                            ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
                    layout.requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging)
                {
                    mDragging = false;
                    int pulled = (int) (Math.max(0, mPullingFromStart ? mLastY - mInitialY : mInitialY - mLastY) / 2);
                    // Only a real ACTION_UP past the threshold refreshes. A cancel or a short pull
                    // collapses the layout instead.
                    if (pulled >= getRefreshThreshold() && event.getAction() == MotionEvent.ACTION_UP)
                    {
                        startRefresh(mPullingFromStart);
                    }
                    else
                    {
                        hideLoading(layout);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    // 触发刷新所需的下拉距离
    private int getRefreshThreshold()
    {
        // This is 60 dp in pixels, compared against the halved drag distance.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }
}
