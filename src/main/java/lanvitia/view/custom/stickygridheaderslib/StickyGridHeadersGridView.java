/*
 * Turns a StickyGridHeadersSimpleAdapter into grid cells: an inner adapter puts a header cell at
 * the start of each group's row, pads that row and the group's last row with fillers, and passes
 * ordinary items through. Any other adapter goes to GridView unchanged. The cells depend on the
 * column count kept here, so they are rebuilt when the columns or the data change. Headers draw
 * across the full width; fillers copy their row's first cell height.
 */
package lanvitia.view.custom.stickygridheaderslib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组网格：给 StickyGridHeadersSimpleAdapter 的每组前插入一行整宽的标题。
 * 标题占一行的第一格并横跨整行，同一行其余格及每组最后一行的空格用占位视图补齐。
 */
public class StickyGridHeadersGridView extends GridView {
    private int mNumColumns;
    private GridHeadersAdapterWrapper mAdapterWrapper;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        // Lets a header cell's child, laid out wider than the cell, be drawn past the cell's
        // bounds.
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Zero or negative counts, such as AUTO_FIT, are taken as one column here, so the modulo
        // in the cell building and in getView never divides by zero.
        mNumColumns = Math.max(1, numColumns);
        if (mAdapterWrapper != null) {
            mAdapterWrapper.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.release();
            mAdapterWrapper = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mAdapterWrapper = new GridHeadersAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(mAdapterWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Lays the inner adapter's items out in grid cells: one header cell and its fillers start each
     * group, and fillers close a group's last row so the next header starts a new row.
     */
    private class GridHeadersAdapterWrapper extends BaseAdapter {
        private static final int CELL_ITEM = 0;
        private static final int CELL_HEADER = 1;
        /**
         * Header and filler types map to the view types after the inner adapter's own; see
         * getItemViewType.
         */
        private static final int CELL_FILLER = 2;

        private final StickyGridHeadersSimpleAdapter mDelegate;
        private final List<int[]> mCells = new ArrayList<>(); // {cell type, inner position}
        /**
         * The view last returned for a position in the first column; fillers read it for their
         * height.
         */
        private View mRowFirstView;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                // rebuild has already notified a change; the grid is then also told the data set
                // is invalid, as the inner adapter was.
                notifyDataSetInvalidated();
            }
        };

        GridHeadersAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
            mDelegate = delegate;
            // The observer stays registered until release, which setAdapter calls before dropping
            // this wrapper.
            mDelegate.registerDataSetObserver(mObserver);
            buildCells();
        }

        void release() {
            mDelegate.unregisterDataSetObserver(mObserver);
        }

        void rebuild() {
            buildCells();
            notifyDataSetChanged();
        }

        private void buildCells() {
            mCells.clear();
            for (int i = 0; i < mDelegate.getCount(); i++) {
                // Groups are runs of adjacent items with equal header ids, so the same id further
                // on starts a new group. With 3 columns and ids A, A, B, B, B, B the cells are H F
                // F, 0 1 F, H F F, 2 3 4, 5: 13 in all. An empty inner adapter gives no cells.
                if (i == 0 || mDelegate.getHeaderId(i) != mDelegate.getHeaderId(i - 1)) {
                    // Closing the row first puts every header in the first column.
                    addFillersToRowEnd();
                    mCells.add(new int[]{CELL_HEADER, i});
                    addFillersToRowEnd();
                }
                mCells.add(new int[]{CELL_ITEM, i});
            }
        }

        private void addFillersToRowEnd() {
            // Pads until the size is a multiple of the column count; at a row start it adds
            // nothing.
            while (mCells.size() % mNumColumns != 0) {
                mCells.add(new int[]{CELL_FILLER, -1});
            }
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = mCells.get(position);
            return cell[0] == CELL_ITEM ? mDelegate.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = mCells.get(position);
            return cell[0] == CELL_ITEM ? mDelegate.getItemId(cell[1]) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = mCells.get(position);
            if (cell[0] == CELL_ITEM) {
                return mDelegate.getItemViewType(cell[1]);
            }
            // With one inner view type, a header is type 1 and a filler type 2, which is why
            // getViewTypeCount adds two.
            return mDelegate.getViewTypeCount() + cell[0] - 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers and fillers are never enabled, so they can't be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = mCells.get(position);
            return cell[0] == CELL_ITEM && mDelegate.isEnabled(cell[1]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = mCells.get(position);
            View view;
            if (cell[0] == CELL_HEADER) {
                HeaderCellLayout headerCell = convertView instanceof HeaderCellLayout
                        ? (HeaderCellLayout) convertView : new HeaderCellLayout(getContext());
                View oldHeader = headerCell.getChildCount() > 0 ? headerCell.getChildAt(0) : null;
                View header = mDelegate.getHeaderView(cell[1], oldHeader, headerCell);
                // The child is only swapped when the inner adapter did not reuse the one offered.
                if (header != oldHeader) {
                    headerCell.removeAllViews();
                    headerCell.addView(header);
                }
                view = headerCell;
            } else if (cell[0] == CELL_FILLER) {
                FillerCellView filler = convertView instanceof FillerCellView
                        ? (FillerCellView) convertView : new FillerCellView(getContext());
                // A filler copies the height of the latest first-column view, which is its own
                // row's first cell.
                filler.mRowFirstView = mRowFirstView;
                view = filler;
            } else {
                view = mDelegate.getView(cell[1], convertView, parent);
            }
            // GridView builds a row from its first column on, so the fillers of a row are
            // created after the cell that sets the row's height
            if (position % mNumColumns == 0) {
                mRowFirstView = view;
            }
            return view;
        }
    }

    /**
     * Holds a header: it takes one cell but measures and draws its header across the grid's width.
     */
    private class HeaderCellLayout extends FrameLayout {

        HeaderCellLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            // Before the grid has been laid out its width is 0, so the width offered to this cell
            // is used.
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            View header = getChildAt(0);
            int height = 0;
            if (header != null) {
                ViewGroup.LayoutParams params = header.getLayoutParams();
                // A fixed positive height in the header's layout params is kept; otherwise the
                // header takes its natural height.
                int heightSpec = params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                height = header.getMeasuredHeight();
            }
            // The cell keeps the width of one column but takes the header's height, so the row
            // becomes as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getChildAt(0);
            if (header != null) {
                // The header is placed at the cell's left edge with the full grid width, reaching
                // over the row's filler cells.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            }
        }
    }

    /**
     * An empty cell as tall as the first cell of its row, so the row keeps that cell's height.
     */
    private static class FillerCellView extends View {
        private View mRowFirstView;

        FillerCellView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = mRowFirstView != null ? mRowFirstView.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
