package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * ScrollView that reports its vertical scroll position. The alarm tip view it is given stays
 * pinned to the top of the visible area while the content scrolls.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;
    private View mAlarmTipView;
    private boolean mAlarmTipViewShow;
    private PullToRefreshListView mListView;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    /**
     * The list inside this scroll view: while the list can still scroll up, the touch is left to
     * it, so the page only scrolls once the list is back at its top.
     */
    public void setListView(PullToRefreshListView listView) {
        this.mListView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListView != null && mListView.getRefreshableView().canScrollVertically(-1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAlarmTipView(View alarmTipView) {
        this.mAlarmTipView = alarmTipView;
    }

    /**
     * Whether the alarm tip is shown; only a shown tip is pinned while scrolling.
     */
    public void setAlarmTipViewShow(boolean alarmTipViewShow) {
        this.mAlarmTipViewShow = alarmTipViewShow;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mAlarmTipViewShow && mAlarmTipView != null && mAlarmTipView.getParent() != null
                && ((View) mAlarmTipView.getParent()).getParent() == this) {
            mAlarmTipView.setTranslationY(t);
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
