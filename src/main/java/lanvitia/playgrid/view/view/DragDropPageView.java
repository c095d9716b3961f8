/*
 * Pages the live grid by fling gestures: touches go to a GestureDetector, and a horizontal fling
 * faster than 500 px/s becomes scrollLeft or scrollRight. scrollToPage moves no pixels; it only
 * records activePage and tells the OnPageChangedListener, which refills the windows. setAdapter
 * builds a single DragDropGridView child, passing it this pager, and the page bounds come from the
 * adapter's pageCount. restoreCurrentPage and onLayout together apply a saved page on the next
 * layout pass.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import lanvitia.playgrid.view.Interface.OnPageChangedListener;
import lanvitia.playgrid.view.Interface.PagedContainer;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;

/**
 * Pager of the live grid. It holds one DragDropGridView showing the current page; a horizontal
 * fling moves one page and tells the OnPageChangedListener, which refills the windows.
 */
public class DragDropPageView extends HorizontalScrollView implements
        PagedContainer, GestureDetector.OnGestureListener {

    /**
     * Fling threshold in pixels per second.
     */
    private static final int FLING_VELOCITY = 500;

    private GestureDetector gestureScanner;
    private DragDropGridView grid;
    private DragDropGridAdapter mAdapter;
    private OnPageChangedListener mOnPageChangedListener;
    /**
     * Background resource id read from the XML attributes, or -1 when none was given; setAdapter
     * copies it onto each new grid.
     */
    private int xmlRes = -1;
    private boolean activePageRestored = false;
    private int activePage = 0;
    private boolean scrollEnable = true;

    public DragDropPageView(Context context) {
        super(context);
        initPagedScroll();
    }

    public DragDropPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(attrs);
        initPagedScroll();
    }

    public DragDropPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(attrs);
        initPagedScroll();
    }

    private void setBackground(AttributeSet attrs) {
        // Only the XML constructors call this, so attrs is never null here; -1 is returned when
        // the view has no android:background resource.
        xmlRes = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "background", -1);
    }

    public void initPagedScroll() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // In the layout editor no detector is built, and the touch listener below then returns
        // false for every event.
        if (!isInEditMode()) {
            gestureScanner = new GestureDetector(getContext(), this);
        }
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports an event as handled (a fling), the view's own
                // onTouchEvent is skipped for it; otherwise the event falls through to
                // HorizontalScrollView.
                return gestureScanner != null && gestureScanner.onTouchEvent(event);
            }
        });
    }

    /**
     * Shows the adapter's windows in a new grid.
     */
    public void setAdapter(DragDropGridAdapter adapter) {
        this.mAdapter = adapter;
        // HorizontalScrollView accepts only one direct child and throws on a second, so the old
        // grid must go before the new one is added.
        removeAllViews();
        grid = new DragDropGridView(getContext(), adapter, this);
        if (xmlRes != -1) {
            grid.setBackgroundResource(xmlRes);
        }
        addView(grid);
        grid.setAdapter(adapter);
    }

    /**
     * A long press on a window starts dragging it over the grid.
     */
    public boolean onLongClick(View v) {
        // After clearViews the grid is null and the press is not consumed.
        return grid != null && grid.longClickPlayView(v);
    }

    public void clearViews() {
        removeAllViews();
        grid = null;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.mOnPageChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A restored page is applied once, on the next layout pass.
        if (activePageRestored) {
            activePageRestored = false;
            scrollToPage(activePage, true);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward swipe (negative velocity) shows the next page.
        if (!scrollEnable) {
            return false;
        }
        // For example, velocityX -800 shows the next page, +800 the previous one, and -300 is
        // below the threshold and changes nothing.
        if (velocityX < -FLING_VELOCITY) {
            scrollRight();
            return true;
        } else if (velocityX > FLING_VELOCITY) {
            scrollLeft();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, moves stay with the child being dragged.
        if (!scrollEnable && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollToPage(int page, boolean async) {
        // Asking for the page already shown notifies nobody, so repeated calls are harmless. The
        // async flag is not used here.
        if (page != activePage) {
            activePage = page;
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onPageChanged(this, page);
            }
        }
    }

    @Override
    public void scrollLeft() {
        if (canScrollToPreviousPage()) {
            scrollToPage(activePage - 1, true);
        }
    }

    @Override
    public void scrollRight() {
        if (canScrollToNextPage()) {
            scrollToPage(activePage + 1, true);
        }
    }

    @Override
    public int currentPage() {
        return activePage;
    }

    @Override
    public void enableScroll() {
        scrollEnable = true;
        // This also lets ancestors intercept again; disableScroll asks them not to, so no outer
        // scroller takes a drag either.
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void disableScroll() {
        scrollEnable = false;
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean canScrollToNextPage() {
        // With pageCount 3 the pages are 0 to 2; on page 2, 3 < 3 fails. Without an adapter there
        // is no next page.
        return mAdapter != null && activePage + 1 < mAdapter.pageCount();
    }

    @Override
    public boolean canScrollToPreviousPage() {
        return activePage - 1 >= 0;
    }

    /**
     * Sets the page without telling the listener; it is applied on the next layout.
     */
    public void restoreCurrentPage(int page) {
        // The value is not range-checked, and the listener is not called.
        this.activePage = page;
        this.activePageRestored = true;
    }
}
