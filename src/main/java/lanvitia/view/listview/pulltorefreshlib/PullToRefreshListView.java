package lanvitia.view.listview.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
    // 门铃详情页中嵌在 MyScrollView 里使用
    private boolean mUsedForDoorbell = false;

    public PullToRefreshListView(Context context)
    {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs)
    {
        ListView listView = new ListView(context, attrs);
        // The id from XML stays on this container, so findViewById returns the pull view.
        listView.setId(View.NO_ID);
        // The list's first row is the pull header, so item positions start at 1 (callers subtract it).
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter)
    {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Inside the doorbell page's scroll view the list keeps its own drag gestures, so the outer
     * scroll view is asked not to take them while the list can still scroll.
     */
    public void setUsedForDoorbell(boolean usedForDoorbell)
    {
        mUsedForDoorbell = usedForDoorbell;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (mUsedForDoorbell && getParent() != null && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        return isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        return isAtEnd(getRefreshableView());
    }

    static boolean isAtStart(AbsListView view)
    {
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0)
        {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    static boolean isAtEnd(AbsListView view)
    {
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0)
        {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() == view.getAdapter().getCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
