/*
 * Wraps a GridView in the pull-to-refresh container: createRefreshableView builds the grid from
 * the given XML attributes, and the start and end checks reuse PullToRefreshListView's static
 * helpers, which work on any AbsListView.
 */
package lanvitia.view.listview.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a GridView; the GridView takes the XML attributes (columns, spacing).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView>
{
    public PullToRefreshGridView(Context context)
    {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs)
    {
        GridView gridView = new GridView(context, attrs);
        // Clearing the grid's id leaves the XML id on this container, so findViewById returns the
        // pull view, not the grid.
        gridView.setId(View.NO_ID);
        return gridView;
    }

    public void setAdapter(ListAdapter adapter)
    {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        return PullToRefreshListView.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        return PullToRefreshListView.isAtEnd(getRefreshableView());
    }
}
