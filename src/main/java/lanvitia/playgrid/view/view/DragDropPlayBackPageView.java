/*
 * Hosts a single DragDropPlayBackGridView inside a horizontal scroll view and tracks an active
 * page index for it. setAdapter stores the adapter, isFenPin, play view, focus index and
 * single-view flag and passes them to the grid; notifyDataSetChanged and clearViews replace the
 * grid with a fresh one, and notifyDataSetChanged replays those stored values. A GestureDetector
 * turns horizontal flings into scrollLeft or scrollRight, which keep the index within 0 to
 * pageCount-1 and set it through scrollToPage. enableScroll and disableScroll toggle whether move
 * events may be intercepted.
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
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;

public class DragDropPlayBackPageView extends HorizontalScrollView implements
        PagedContainer, GestureDetector.OnGestureListener
{

    private GestureDetector gestureScanner;

    private DragDropPlayBackGridView grid;

    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it, needed
     * to change page; slower flings are ignored.
     */
    private static final int FLING_VELOCITY = 500;
    private int xmlRes;
    private DragDropPlayBackGridAdapter mAdapter;
    private boolean isFenPin;
    private PlayView mPlayView;
    private int mOldFocusIndex;
    private boolean isSinglePlayView;

    public DragDropPlayBackPageView(Context context) {
        super(context);
        initPagedScroll();
        initGrid();
    }

    public DragDropPlayBackPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(attrs);
        initPagedScroll();
        initGrid();

    }

    public DragDropPlayBackPageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setBackground(attrs);
        initPagedScroll();
        initGrid();
    }

    private void initGrid() {
        grid = new DragDropPlayBackGridView(getContext());
        // xmlRes is still 0 for the one-argument constructor, which reads no attributes, and
        // setBackgroundResource(0) leaves the grid with no background.
        grid.setBackgroundResource(xmlRes);
        addView(grid);
    }

    private void setBackground(AttributeSet attrs) {
        // Reads the raw android:background resource id from the XML attributes so each recreated
        // grid can reuse it; the result is 0 when the attribute is absent or not a resource
        // reference.
        xmlRes = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "background", 0);
    }

    public void initPagedScroll() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        if (!isInEditMode()) {
            gestureScanner = new GestureDetector(getContext(), this);
        }
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on this view goes to the detector first, and its callbacks decide
                // whether the touch is consumed.
                return gestureScanner.onTouchEvent(event);
            }
        });
    }

    /**
     * Inits this pagedContainer with an adapter
     * 
     * @param adapter
     */
    public void setAdapter(DragDropPlayBackGridAdapter adapter, boolean isFenPin, PlayView playView, int focusIndex, boolean isSinglePlayView) {
        this.mAdapter = adapter;
        this.isFenPin = isFenPin;
        this.mPlayView = playView;
        this.mOldFocusIndex = focusIndex;
        this.isSinglePlayView = isSinglePlayView;
        grid.setAdapter(adapter, isFenPin, playView, focusIndex, isSinglePlayView);
        grid.setContainer(this);
    }

    public boolean onLongClick(View v) {
        return grid.longClickPlayView(v);
    }

    public void notifyDataSetChanged() {
        // Drops the old grid and builds a new one, then replays the values saved by setAdapter, so
        // setAdapter must have run first; the new grid's click listener is cleared.
        this.removeAllViews();
        initGrid();
        grid.setAdapter(mAdapter, isFenPin, mPlayView, mOldFocusIndex, isSinglePlayView);
        grid.setContainer(this);
        grid.setOnClickListener(null);
    }

    public void clearViews() {
        this.removeAllViews();
        initGrid();
    }

    /**
     * Page change listeners are not supported; the listener is ignored.
     */
    public void setOnPageChangedListener(OnPageChangedListener listener) {

    }

    /**
     * Set by restoreCurrentPage and consumed on the next layout pass.
     */
    private boolean activePageRestored = false;

    private int activePage = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is cleared before the call so the restore runs once, not on every later layout.
        if (activePageRestored) {
            activePageRestored = false;
            scrollToRestoredPage();
        }
    }

    private void scrollToRestoredPage() {
        scrollToPage(this.activePage, true);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Negative velocityX means the finger moved left, which goes to the next page; for example
        // -800 calls scrollRight, +600 calls scrollLeft, and -300 returns false so the gesture is
        // not consumed.
        if (velocityX < -FLING_VELOCITY) {
            scrollRight();
            return true;
        } else if (velocityX > FLING_VELOCITY) {
            scrollLeft();
            return true;
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    boolean scrollEnable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // With scrolling disabled, move events are never intercepted, so child views keep
        // receiving drags; other actions still go through the parent logic.
        if (!scrollEnable && (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            return false;
        }

        if (scrollEnable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void scrollToPage(int page, boolean async) {
        // Only records the new index; the async flag is not read here.
        if (page != activePage) {
            activePage = page;
        }
    }

    @Override
    public void scrollLeft() {
        int newPage = activePage - 1;
        // The bound check runs before the call, so this path never takes activePage below 0.
        if (canScrollToPreviousPage()) {
            scrollToPage(newPage, true);
        }
    }

    @Override
    public void scrollRight() {
        int newPage = activePage + 1;
        if (canScrollToNextPage()) {
            scrollToPage(newPage, true);
        }
    }

    @Override
    public int currentPage() {
        return activePage;
    }

    @Override
    public void enableScroll() {
        scrollEnable = true;
        // requestDisallowInterceptTouchEvent(false) lets ancestor views intercept touches again;
        // disableScroll passes true to stop them.
        this.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void disableScroll() {
        scrollEnable = false;
        this.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean canScrollToNextPage() {
        // Requires an adapter; with pageCount 3, page 1 can advance (2 < 3) but page 2 cannot (3 <
        // 3 is false).
        return activePage + 1 < mAdapter.pageCount();
    }

    @Override
    public boolean canScrollToPreviousPage() {
        return (activePage - 1) >= 0;
    }

    public void restoreCurrentPage(int page) {
        // The page is stored now, and the flag makes onLayout apply it after the next layout.
        this.activePage = page;
        this.activePageRestored = true;
    }

}
