/*
 * Lays out every item of a ListAdapter side by side in one LinearLayout inside a
 * HorizontalScrollView, without recycling views. setAdapter moves the data observer from the old
 * adapter to the new one. Both the observer and setAdapter go through fillViews, which rebuilds
 * the whole row.
 */
package lanvitia.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views (the doorbell events of a device row). The
 * row is rebuilt whenever the adapter's data changes; clicks are set by the adapter's views.
 */
public class HorizontalListView extends HorizontalScrollView
{
    private LinearLayout mContainer;
    private ListAdapter mAdapter;

    /**
     * A change and an invalidation lead to the same full rebuild. Only the current adapter is
     * observed, so a replaced adapter no longer redraws this row.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            fillViews();
        }

        @Override
        public void onInvalidated()
        {
            fillViews();
        }
    };

    public HorizontalListView(Context context)
    {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter)
    {
        if (mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null)
        {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillViews();
    }

    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    private void fillViews()
    {
        // Old children are removed first, so a null adapter or a count of zero leaves an empty
        // row.
        mContainer.removeAllViews();
        if (mAdapter == null)
        {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            // convertView is always null, so each rebuild makes a fresh view per item. A change on
            // 3 items creates 3 new views.
            mContainer.addView(mAdapter.getView(i, null, mContainer));
        }
    }
}
