/*
 * Lays out one page of video cells in a grid and lets the user focus, tap and drag-swap them. A
 * touch down finds the cell under the finger, dims the other cells and moves the shared focus in
 * RealPlayActivity's static fields. A tap with no drag in progress goes to the listener given to
 * setOnClickListener. A drag starts only when longClickPlayView is called from outside, which
 * records the cell's id, screen position and the parent's screen offset. Move events then re-lay
 * the cell under the finger. On release the cell either snaps back or swaps ids, grid ids and
 * slots with the cell under its center.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.playgrid.view.Interface.PagedContainer;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.view.activity.RealPlayActivity;

public class DragDropGridView extends ViewGroup implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Width in pixels of the band at each side of the page that counts as the page edge while
     * dragging.
     */
    private static int EGDE_DETECTION_MARGIN = 35;
    private PagedContainer container;
    private DeleteDropZoneView deleteZone;
    private int biggestChildWidth;
    private int biggestChildHeight;

    /**
     * Page height and width chosen in onMeasure; the edge tests and the delete zone layout use
     * them.
     */
    private int gridPageHeight;
    private int columnWidthSize;
    private View.OnClickListener onClickListener = null;
    private int initialX;
    private int initialY;
    private int lastTouchX;
    private int lastTouchY;
    private boolean movingView;
    private int draggedViewX;
    private int draggedViewY;
    private int computedColumnCount;
    private int computedRowCount;
    private DragDropGridAdapter adapter;
    private int gridPageWidth = 0;
    /**
     * Read only by currentViewAtPosition and reorderChildrenWhenDraggedIsDeleted; entries map an
     * id to a new position.
     */
    private SparseIntArray newPositions = new SparseIntArray();
    /**
     * Id of the cell being dragged, or -1 when no drag is in progress; weWereMovingDragged and
     * aViewIsDragged both test it against -1.
     */
    private int dragged = -1;
    /**
     * Screen Y of the parent, taken from the adapter when a drag starts, and subtracted from
     * screen Y values to get layout Y inside this view.
     */
    private int parentOffsetY = 0;
    private PlayView draggedPlayView;

    /**
     * The three constructors that take an adapter are ready for measuring at once. The others
     * leave the adapter null outside edit mode, so setAdapter must come before onMeasure or
     * onLayout, which both call the adapter.
     */
    public DragDropGridView(Context context, DragDropGridAdapter adapter, PagedContainer container) {
        super(context);
        this.adapter = adapter;
        this.container = container;
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs,
                            DragDropGridAdapter adapter, PagedContainer container) {
        super(context, attrs);
        this.adapter = adapter;
        this.container = container;
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs,
                            int defStyle, DragDropGridAdapter adapter, PagedContainer container) {
        super(context, attrs, defStyle);
        this.adapter = adapter;
        this.container = container;
        init();
    }

    public DragDropGridView(Context context) {
        super(context);
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The delete zone is added here, before any cell, so it is always the first child of this
     * group.
     */
    private void init() {
        if (isInEditMode() && adapter == null) {
            useEditModeAdapter();
        }

        setOnTouchListener(this);
        setOnLongClickListener(this);
        createDeleteZone();
    }

    private void useEditModeAdapter() {
        adapter = new DragDropGridAdapter(null, null, 1, null, 0, 0, null);
    }

    /**
     * Setting the adapter also attaches the cells of the page that holds the current focus.
     */
    public void setAdapter(DragDropGridAdapter adapter) {
        this.adapter = adapter;
        addChildViews();
    }

    /**
     * Keeps the listener instead of handing it to View, so a tap reports the cell that was hit,
     * not this grid.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    private void addChildViews() {
        // The page shown is worked out from the focused grid id and the number of cells per page,
        // not from the container's current page.
        int currentPageById = PageUtil.getCurrentPageById(RealPlayActivity.mFocusIdInGrid, adapter.itemCountInPage());

        for (int i = 0; i < adapter.itemCountInPage(); i++) {
            PlayContainView view = adapter.getView(currentPageById, i);
            if (view!=null){
                // removeView comes first so a cell that is already a child here is not added a
                // second time, which addView would reject.
                removeView(view);
                addView(view);
                adapter.addPlayContainView(view);
            }
        }
        // Only the focused cell stays undimmed after the cells are attached.
        adapter.smotherAllViewsExceptOne(RealPlayActivity.mFocusIndex);

    }

    private void cancelAnimations() {
        for (int i = 0; i < adapter.getPlayContainViewsSize() - 2; i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /**
     * Every touch runs through onTouch, even one that lands on a child. The grid takes the gesture
     * from its children only while a drag is running, so taps still reach the cells otherwise.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onTouch(null, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                // The bottom toolbar is shown on every touch down, whether or not a drag follows.
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SHOW_BOTTOM_TOOL, null));
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event);
                break;
            // A cancelled drag ends the drag without any swap. Scroll is turned back on only when
            // the grid is not in one-cell full screen play. requestLayout then puts every cell
            // back into its grid slot.
            case MotionEvent.ACTION_CANCEL:
                if (aViewIsDragged()) {
                    cancelAnimations();
                    movingView = false;
                    dragged = -1;
                    if (RealPlayActivity.isGridOneFullScreenPlay) {
                        container.disableScroll();
                    } else {
                        container.enableScroll();
                    }
                    requestLayout();
                }
                break;
        }
        return aViewIsDragged();

    }

    /**
     * A release with no drag is a possible tap. A release during a drag runs the reorder first and
     * clears dragged only afterwards, because reorderChildren finds the dragged cell through
     * dragged.
     */
    private void touchUp(MotionEvent event) {
        if (!aViewIsDragged()) {
            if (onClickListener != null) {
                // getTargetAtCoor works in screen coordinates and returns -1 on a miss, so a tap
                // outside every cell fires no click.
                int target = getTargetAtCoor((int) event.getRawX(), (int) event.getRawY());
                View view = target == -1 ? null : adapter.getPlayContainViewById(target);
                if (view != null) {
                    onClickListener.onClick(view);
                }
            }
        } else {
            cancelAnimations();
            manageChildrenReordering();
            movingView = false;
            dragged = -1;
            if (RealPlayActivity.isGridOneFullScreenPlay) {
                container.disableScroll();
            } else {
                container.enableScroll();
            }
        }
    }

    private void manageChildrenReordering() {
        reorderChildren();
        requestLayout();
    }

    /**
     * Hit-tests the center of the dragged cell on screen. A miss or a drop on itself lays the cell
     * back at its start position, with parentOffsetY taken off its Y. A drop on another cell swaps
     * the two viewIds and slots and moves the focus to the target.
     */
    private void reorderChildren() {
        PlayContainView draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }
        int[] draggedLocation = new int[2];
        draggedView.getLocationOnScreen(draggedLocation);
        int draggedX = draggedLocation[0];
        int draggedY = draggedLocation[1];
        int targetIndex = getTargetAtCoor(draggedX + draggedView.getWidth() / 2, draggedY + draggedView.getHeight() / 2);
        if (targetIndex == -1) {
            int draggedWidth = draggedView.getMeasuredWidth();
            int draggedHeight = draggedView.getMeasuredHeight();
            draggedView.layout(draggedViewX, draggedViewY - parentOffsetY, draggedViewX + draggedWidth, (draggedViewY - parentOffsetY) + draggedHeight);
            adapter.smotherAllViewsExceptOne(dragged);
        } else if (targetIndex == dragged) {
            int draggedWidth = draggedView.getMeasuredWidth();
            int draggedHeight = draggedView.getMeasuredHeight();
            draggedView.getLayoutParams();
            draggedView.layout(draggedViewX, draggedViewY - parentOffsetY, draggedViewX + draggedWidth, (draggedViewY - parentOffsetY) + draggedHeight);
        } else {
            PlayContainView targetView = adapter.getPlayContainViewById(targetIndex);
            if (targetView == null) {
                return;
            }
            int[] targetLocation = new int[2];
            targetView.getLocationOnScreen(targetLocation);
            int targetX = targetLocation[0];
            int targetY = targetLocation[1];
            int draggedWidth = draggedView.getMeasuredWidth();
            int draggedHeight = draggedView.getMeasuredHeight();
            int targetWidth = targetView.getMeasuredWidth();
            int targetHeight = targetView.getMeasuredHeight();
            PlayView targetPlayView = targetView.getPlayView();
            PlayView draggedPlayView = draggedView.getPlayView();
            //这里将isDrag    的viewId和拖拽到的窗口 viewId进行置换
            int draggedIndexVar = draggedView.viewId;
            int targetIndexVar = targetView.viewId;
            draggedView.viewId = targetIndexVar;
            targetView.viewId = draggedIndexVar;
            // Grid ids count across pages: with 4 cells per page, on page 2, index 1 gives 4 * 2 +
            // 1 = 9.
            int draggedIdInGrid = adapter.itemCountInPage() * container.currentPage() + draggedIndexVar;
            int targetIdInGrid = adapter.itemCountInPage() * container.currentPage() + targetIndexVar;
            // A deleted or missing play view keeps its old grid id and view id. The cell swap
            // below still happens either way.
            if (draggedPlayView != null && !draggedPlayView.isDelete()) {
                LogUtil.d(true, "draggedPlayView swap success");
                draggedPlayView.getmChannelInfoBean().setIdInGrid(targetIdInGrid);
                draggedPlayView.setId(targetIndexVar);

            } else {
                LogUtil.d(true, "draggedPlayView is null or delete");
            }
            if (targetPlayView != null && !targetPlayView.isDelete()) {
                LogUtil.d(true, "targetPlayView swap success");
                targetPlayView.getmChannelInfoBean().setIdInGrid(draggedIdInGrid);
                targetPlayView.setId(draggedIndexVar);
            } else {
                LogUtil.d(true, "targetPlayView is null or delete");
            }
            adapter.swapPlayContainView(draggedIndexVar, targetIndexVar);
            // Each cell takes the other's old on-screen rectangle. The target uses the size the
            // dragged cell had, and the dragged cell uses the target's size.
            draggedView.layout(targetX, targetY - parentOffsetY, targetX + targetWidth, (targetY - parentOffsetY) + targetHeight);
            targetView.layout(draggedViewX, draggedViewY - parentOffsetY, draggedViewX + draggedWidth, (draggedViewY - parentOffsetY) + draggedHeight);
            adapter.smotherTargetView(targetView);
            RealPlayActivity.mFocusIndex = targetIndex;
            RealPlayActivity.mFocusIdInGrid = targetIdInGrid;
        }
    }

    /**
     * Handles a dragged cell that has been dropped for deletion. With no entry in newPositions the
     * position is the dragged id itself. The cell is marked deleted and its UI refreshed, focus
     * moves to it, and playback is stopped on a separate thread.
     */
    private void reorderChildrenWhenDraggedIsDeleted() {
        int newPosition = newPositions.get(dragged, dragged);
        PlayContainView targetView = adapter.getPlayContainViewById(newPosition);
        if (targetView == null) {
            return;
        }
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WINDOW_DELETE, targetView));
        PlayView targetPlayView = targetView.getPlayView();
        if (targetPlayView != null) {
            targetPlayView.setDelete(true);
            targetView.singleDeleteRefreshUI();
        }
        adapter.smotherAllViewsExceptOne(newPosition);
        RealPlayActivity.mFocusIndex = newPosition;
        RealPlayActivity.mFocusIdInGrid = container.currentPage() * adapter.itemCountInPage() + newPosition;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteBackground();
            }
        }).start();
        requestLayout();
        invalidate();
    }

    /**
     * Works on draggedPlayView, the play view saved when the drag began. Audio, recording and
     * playback are stopped in that order. The toolbar is told which channel stopped talking, or
     * gets null when none was talking.
     */
    private void deleteBackground() {
        if (draggedPlayView != null) {
            draggedPlayView.stopPlayAudio();
            draggedPlayView.stopRecordVideo(false, 0);
            draggedPlayView.onRealPlayPauseView(0);
            draggedPlayView.onStopView();
            if (draggedPlayView.getmChannelInfoBean() != null && draggedPlayView.getmChannelInfoBean().isVoiceTalking()) {
                draggedPlayView.getmChannelInfoBean().setVoiceTalking(false);
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_TOOLBAR_STATUS, draggedPlayView.getmChannelInfoBean()));
            } else {
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_TOOLBAR_STATUS, null));
            }
        }
    }


    /**
     * A drop counts as a delete when the top of the dragged cell is above the zone's screen Y
     * minus a quarter of the cell's height. With the zone at Y 1000 and a cell 400 high, the limit
     * is 900.
     */
    private boolean touchUpInDeleteZoneDrop(int x, int y) {
        //delete zone get location on screen
        Rect hitRect = new Rect();
        deleteZone.getHitRect(hitRect);
        int[] locationDeleteZone = new int[2];
        deleteZone.getLocationOnScreen(locationDeleteZone);
        int deleteZoneY = locationDeleteZone[1];
        View draggedView = getDraggedView();
        if (draggedView == null) {
            return false;
        }
        int draggedHeight = draggedView.getMeasuredHeight();

        int[] draggedViewXY = new int[2];
        draggedView.getLocationOnScreen(draggedViewXY);

        if (draggedViewXY[1] < deleteZoneY - draggedHeight / 4) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SMOTHER, null));
            return true;
        }

        return false;

    }

    /**
     * initialX and initialY must be set before liveFocusControl, because positionForView hit-tests
     * those fields.
     */
    private void touchDown(MotionEvent event) {
        initialX = (int) event.getRawX();
        initialY = (int) event.getRawY();
        liveFocusControl();
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
    }

    /**
     * Moves the focus to the cell under the touch down point and dims the others. The focus-change
     * event is posted only when the grid id really changes. For example, page 1 with 4 cells per
     * page and index 2 gives id 6.
     */
    private void liveFocusControl() {
        int newFocusIndex = positionForView();

        PlayContainView focusView = adapter.getPlayContainViewByIndex(newFocusIndex);
        if (focusView==null){
            return;
        }
        focusView._PlayViewBorderContainer.setFocusableInTouchMode(true);

        adapter.smotherAllViewsExceptOne(newFocusIndex);
        int lastFocusIndex = RealPlayActivity.mFocusIdInGrid;

        RealPlayActivity.mLastFocusIdInGrid = RealPlayActivity.mFocusIdInGrid;

        RealPlayActivity.mFocusIndex = newFocusIndex;
        RealPlayActivity.mFocusIdInGrid = container.currentPage() * adapter.itemCountInPage() + newFocusIndex;

        if (RealPlayActivity.mFocusIdInGrid != lastFocusIndex) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WINDOW_FOCUS_CHANGE, focusView));
        }

    }

    /**
     * Does nothing until longClickPlayView has set movingView and dragged. Each move places the
     * cell, updates the dimming for the swap target, then updates the delete zone highlight.
     */
    private void touchMove(MotionEvent event) {
        if (movingView && aViewIsDragged()) {
            lastTouchX = (int) event.getX();
            lastTouchY = (int) event.getY();
            ensureThereIsNoArtifact();
            moveDraggedView(lastTouchX, lastTouchY);
            manageSwapPosition();
            manageDeleteZoneHover(lastTouchX, lastTouchY);
        }
    }

    private void ensureThereIsNoArtifact() {
        invalidate();
    }

    /**
     * Uses the same quarter-height limit as touchUpInDeleteZoneDrop. Above it the zone is
     * highlighted, below it the zone is dimmed.
     */
    private void manageDeleteZoneHover(int originalX, int originalY) {
        Rect hitRect = new Rect();
        deleteZone.getHitRect(hitRect);
        int[] locationDeleteZone = new int[2];
        deleteZone.getLocationOnScreen(locationDeleteZone);
        int deleteZoneY = locationDeleteZone[1];
        View draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }
        int draggedHeight = draggedView.getMeasuredHeight();
        int[] draggedViewXY = new int[2];
        draggedView.getLocationOnScreen(draggedViewXY);
        if (draggedViewXY[1] < deleteZoneY - draggedHeight / 4) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_HIGH_LIGHT, null));
        } else {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SMOTHER, null));
        }
    }

    /**
     * Keeps the point where the finger grabbed the cell. With initialX 300 and draggedViewX 240
     * the offset is 60, so a touch at x 500 puts the cell's left edge at 440.
     */
    private void moveDraggedView(int x, int y) {
        View dragged = getDraggedView();
        if (dragged == null) {
            return;
        }
        int w = dragged.getMeasuredWidth();
        int h = dragged.getMeasuredHeight();

        int left = x - (initialX - draggedViewX);
        int top = y - (initialY - draggedViewY);

        dragged.layout(left, top, left + w, top + h);
    }

    /**
     * While dragging, a miss dims every cell but the dragged one. A hit leaves both the dragged
     * cell and the one under its center undimmed.
     */
    private void manageSwapPosition() {
        PlayContainView draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }
        int[] draggedLocation = new int[2];
        draggedView.getLocationOnScreen(draggedLocation);
        int draggedX = draggedLocation[0];
        int draggedY = draggedLocation[1];
        int target = getTargetAtCoor(draggedX + draggedView.getWidth() / 2, draggedY + draggedView.getHeight() / 2);
        if (target == -1) {
            //out
            adapter.smotherAllViewsExceptOne(dragged);
        } else {
            adapter.smotherViewsExceptDragAndTarget(dragged, target);
        }
    }

    /**
     * pageLimit is 0, so this is true only for 0 < x <= EGDE_DETECTION_MARGIN.
     */
    private boolean onLeftEdgeOfScreen(int x) {
        int pageWidth = gridPageWidth;
        int pageLimit = pageWidth * 0;
        return x > 0 && x - pageLimit <= EGDE_DETECTION_MARGIN;
    }

    /**
     * With gridPageWidth 1080 both conditions hold only for x above 1045.
     */
    private boolean onRightEdgeOfScreen(int x) {
        int pageWidth = gridPageWidth;
        int pageLimit = pageWidth * 0
                + pageWidth;
        return x > pageLimit - EGDE_DETECTION_MARGIN
                && pageLimit - x < EGDE_DETECTION_MARGIN;

    }

    /**
     * Reverse lookup in newPositions: returns the key whose value equals position, or position
     * unchanged when no entry has that value.
     */
    private int currentViewAtPosition(int position) {
        for (int i = 0; i < newPositions.size(); i++) {
            if (newPositions.valueAt(i) == position) {
                position = newPositions.keyAt(i);
                break;
            }
        }
        return position;
    }

    /**
     * Turns a screen point into a cell index in row-major order. A point right of the last column
     * gives -1. In a 2 by 2 grid, column 1 and row 1 give 1 + 1 * 2 = 3, and any index past the
     * page's cell count also gives -1.
     */
    private int getTargetAtCoor(int x, int y) {
        int column = getColumnOfCoordinate(x);
        int row = getRowOfCoordinate(y);
        if (column >= computedColumnCount) {
            return -1;
        }
        int item = column + row * computedColumnCount;
        return positionOfItem(item);
    }

    /**
     * Counts the whole cell widths at or left of the coordinate, capped at computedColumnCount.
     * With a width of 360 and 3 columns, x 800 passes 360 and 720 and stops at 1080, giving column
     * 2.
     */
    private int getColumnOfCoordinate(int coordinate) {
        int c = 0;
        for (int columnSize = 1; columnSize <= computedColumnCount; columnSize++) {
            if (coordinate >= adapter.getmWith() * columnSize) {
                c++;
            } else {
                break;
            }
        }
        return c;

    }

    /**
     * Counts whole cell heights below parentOffsetY. With a height of 300 and an offset of 100, y
     * 450 passes 400 and stops at 700, giving row 1.
     */
    private int getRowOfCoordinate(int coordinate) {
        int parentOffsetY = this.parentOffsetY;
        int r = 0;
        for (int rowSize = 1; rowSize <= computedRowCount; rowSize++) {
            if (coordinate >= adapter.getmHeight() * rowSize + parentOffsetY
                    || coordinate <= parentOffsetY) {
                r++;
            } else {
                break;
            }
        }
        return r;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These hold the measure modes, not sizes. Mode 0 is UNSPECIFIED, which the acknowledge
        // methods replace with the screen size.
        int maxWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        Display display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        widthSize = acknowledgeWidthSize(maxWidth, widthSize, display);
        heightSize = acknowledgeHeightSize(maxHeight, heightSize, display);
        // Children are measured before the biggest-child search and the grid size, since both read
        // the measured sizes.
        adaptChildrenMeasuresToViewSize(widthSize, heightSize);
        searchBiggestChildMeasures();

        computeGridMatrixSize(widthSize, heightSize);
        computeColumnsAndRowsSizes(widthSize, heightSize);
        // The delete zone is always exactly one page wide and 40 dp high.
        int deleteZoneWidth = MeasureSpec.makeMeasureSpec(gridPageWidth, MeasureSpec.EXACTLY);
        int deleteZoneHeight = MeasureSpec.makeMeasureSpec((int) getPixelFromDip(40), MeasureSpec.EXACTLY);
        measureChild(deleteZone, deleteZoneWidth, deleteZoneHeight);
        setMeasuredDimension(widthSize, heightSize);
    }

    private float getPixelFromDip(int sizeDp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                sizeDp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Needs computedColumnCount to be at least 1, which computeGridMatrixSize ensures. For
     * example, 1080 / 2 gives a column width of 540.
     */
    private void computeColumnsAndRowsSizes(int widthSize, int heightSize) {
        columnWidthSize = widthSize / computedColumnCount;
    }

    /**
     * A count of -1 from the adapter means the grid is sized from the biggest child: 1080 / 500
     * gives 2 columns. Any count that comes out 0 becomes 1, which keeps the column division and
     * the row wrap in layoutPage valid.
     */
    private void computeGridMatrixSize(int widthSize, int heightSize) {
        if (adapter.columnCount() == -1 || adapter.rowCount() == -1) {
            if (biggestChildWidth > 0 && biggestChildHeight > 0) {
                computedColumnCount = widthSize / biggestChildWidth;
                computedRowCount = heightSize / biggestChildHeight;
            }
        } else {
            computedColumnCount = adapter.columnCount();
            computedRowCount = adapter.rowCount();
        }
        if (computedColumnCount == 0) {
            computedColumnCount = 1;
        }
        if (computedRowCount == 0) {
            computedRowCount = 1;
        }
    }

    /**
     * Looks at child indexes from 0 up to the adapter's cell count, and index 0 is the delete zone
     * added in init.
     */
    private void searchBiggestChildMeasures() {
        biggestChildWidth = 0;
        biggestChildHeight = 0;
        for (int i = 0; i < adapter.getPlayContainViewsSize(); i++) {
            View child = getChildAt(i);
            if (biggestChildHeight < child.getMeasuredHeight()) {
                biggestChildHeight = child.getMeasuredHeight();
            }
            if (biggestChildWidth < child.getMeasuredWidth()) {
                biggestChildWidth = child.getMeasuredWidth();
            }
        }
    }

    /**
     * With fixed counts each cell gets at most its share of the page, so 1080 / 2 gives at most
     * 540 wide. Otherwise children are measured with a spec of 0.
     */
    private void adaptChildrenMeasuresToViewSize(int widthS, int heightS) {
        if (adapter.columnCount() != -1 && adapter.rowCount() != -1) {
            int w = widthS / adapter.columnCount();
            int h = heightS / adapter.rowCount();
            int widthMeasure = MeasureSpec.makeMeasureSpec(w,
                    MeasureSpec.AT_MOST);
            int heightMeasure = MeasureSpec.makeMeasureSpec(h,
                    MeasureSpec.AT_MOST);
            measureChildren(widthMeasure, heightMeasure);
        } else {
            measureChildren(0, 0);
        }
    }

    private int acknowledgeHeightSize(int maxHeight, int heightSize, Display display) {
        if (maxHeight == 0)
            heightSize = RealPlayActivity.mScreenHeight;
        gridPageHeight = heightSize;
        return heightSize;
    }

    /**
     * A nonzero page width from the adapter wins over both the given size and the screen width.
     */
    private int acknowledgeWidthSize(int maxWidth, int widthSize, Display display) {
        if (maxWidth == 0) {
            widthSize = RealPlayActivity.mScreenWidth;
        }
        if (adapter != null && adapter.getPageWidth() != 0) {
            widthSize = adapter.getPageWidth();
        }
        gridPageWidth = widthSize;

        return widthSize;
    }

    /**
     * Nothing is laid out until the adapter has at least one page, and only page 0 is laid out.
     * The dragged cell is brought to the front after layout so it draws above the cells it passes
     * over.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter.pageCount() == 0) {
            return;
        }
        int pageWidth = l + r;
        for (int i = 0; i < 1; i++) {
            layoutPage(pageWidth, i);
        }
        if (weWereMovingDragged()) {
            bringDraggedToFront();
        }
    }

    private boolean weWereMovingDragged() {
        return dragged != -1;
    }

    private void layoutPage(int pageWidth, int page) {
        int column = 0;
        int row = 0;
        for (int i = 0; i < adapter.itemCountInPage(); i++) {
            layoutAChild(pageWidth, page, column, row, i);
            column++;
            if (column == computedColumnCount) {
                column = 0;
                row++;
            }
        }

    }

    /**
     * A normal cell is centered in its column and stacked by its own height. With a column width
     * of 540 and a cell 500 wide, column 1 starts at 540 + 20 = 560. A dragged cell near a page
     * edge is instead centered on the last touch and shifted one page width.
     */
    private void layoutAChild(int pageWidth, final int page, int column, int row, final int i) {
        int itemPosition = positionOfItem(i);

        View child = adapter.getPlayContainViewById(itemPosition);
        if (child == null) {
            return;
        }
        int childLeft = 0, childTop = 0, childWidth = 0, childHeight = 0;
        if (itemPosition == dragged && lastTouchOnEdge()) {
            childLeft = computePageEdgeXCoor(child);
            childTop = lastTouchY - child.getMeasuredHeight() / 2;
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
        } else {
            int parentLeft = page * pageWidth;
            childLeft = parentLeft + column * columnWidthSize + (columnWidthSize - child.getMeasuredWidth()) / 2;
            childTop = row * child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
        }
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    private boolean lastTouchOnEdge() {
        return onRightEdgeOfScreen(lastTouchX)
                || onLeftEdgeOfScreen(lastTouchX);
    }

    private int computePageEdgeXCoor(View child) {
        int x = lastTouchX - child.getMeasuredWidth() / 2;
        if (onRightEdgeOfScreen(lastTouchX)) {
            x -= gridPageWidth;
        } else if (onLeftEdgeOfScreen(lastTouchX)) {
            x += gridPageWidth;
        }
        return x;
    }

    /**
     * Returns false, so a long press does not start a drag here; longClickPlayView does that.
     */
    @Override
    public boolean onLongClick(View view) {

        return false;
    }

    /**
     * Must be given a PlayContainView. Scroll is turned off first so the container does not page
     * while the cell is moved. The start position and parent offset recorded here are where
     * reorderChildren snaps the cell back to.
     */
    public boolean longClickPlayView(View view) {
        container.disableScroll();
        movingView = true;
        PlayContainView pcv = (PlayContainView) view;
        dragged = pcv.viewId;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        draggedViewX = location[0];
        draggedViewY = location[1];
        parentOffsetY = adapter.getParentLocationY();
        draggedPlayView = pcv.getPlayView();
        animateDragged();
        bringDraggedToFront();
        return true;

    }

    private void bringDraggedToFront() {
        PlayContainView draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }
        draggedView.bringToFront();
    }

    private PlayContainView getDraggedView() {
        PlayContainView view = adapter.getPlayContainViewById(dragged);
        return view;
    }

    /**
     * Pivots on the center of the biggest child. fillAfter keeps the end state after the 200 ms
     * run, and any earlier animation on the cell is cleared first.
     */
    private void animateDragged() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                biggestChildWidth / 2.0f, biggestChildHeight / 2.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        if (aViewIsDragged()) {
            View draggedView = getDraggedView();
            if (draggedView == null) {
                return;
            }
            draggedView.clearAnimation();
            draggedView.startAnimation(animation);
        }
    }

    private boolean aViewIsDragged() {
        return weWereMovingDragged();
    }

    private void popDeleteView() {
        if (adapter.showRemoveDropZone()) {
            showDeleteView();
        }
    }

    /**
     * Any value other than 1 puts the zone at the bottom of the page.
     */
    private int computeDropZoneVerticalBottom() {
        // location 1 places the drop zone at the top
        if (adapter.deleteDropZoneLocation() == 1) {
            return deleteZone.getMeasuredHeight();
        }
        return gridPageHeight - deleteZone.getMeasuredHeight() + gridPageHeight;
    }

    /**
     * At the bottom, a page 1920 high and a zone 120 high give a top of 1800.
     */
    private int computeDropZoneVerticalLocation() {
        if (adapter.deleteDropZoneLocation() == 1) {
            return 0;
        }
        return gridPageHeight - deleteZone.getMeasuredHeight();
    }


    /**
     * Lays the zone out one page wide and 10 px high at the chosen Y, then posts the show event.
     */
    private void showDeleteView() {
        int deleteZoneY = computeDropZoneVerticalLocation();
        deleteZone.layout(0, deleteZoneY, 0 + gridPageWidth, deleteZoneY + 10);
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SHOW, null));
    }

    private void createDeleteZone() {
        deleteZone = new DeleteDropZoneView(getContext());
        addView(deleteZone);
    }

    private void hideDeleteView() {
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_HIDE, null));
    }


    /**
     * Returns the index of the first cell whose screen rectangle strictly contains the touch down
     * point, or -1 when none does.
     */
    private int positionForView() {
        int vPosition = -1;
        for (int i = 0; i < adapter.getPlayContainViewsSize(); i++) {
            PlayContainView view = adapter.getPlayContainViewByIndex(i);
            if (view == null) {
                continue;
            }
            if (isPointInsideView(initialX, initialY, view)) {
                vPosition = i;
                break;
            }
        }
        return vPosition;
    }

    private boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        return pointIsInsideViewBounds(x, y, view, viewX, viewY);
    }

    /**
     * The comparisons are strict, so a point exactly on a cell's edge counts as outside it.
     */
    private boolean pointIsInsideViewBounds(float x, float y, View view,
                                            int viewX, int viewY) {
        return x > viewX && x < viewX + view.getWidth() && y > viewY
                && y < viewY + view.getHeight();
    }

    /**
     * @param container 要绑定的容器
     */
    public void setContainer(DragDropPageView container) {
        this.container = container;
    }

    /**
     * Returns item for any value from 0 to itemCountInPage - 1, and -1 for anything else.
     */
    private int positionOfItem(int item) {
        int rI = 0;
        int pos = 0;
        for (int itemI = 0; itemI < adapter.itemCountInPage(); itemI++) {
            if (item == itemI) {
                pos = rI;
                return pos;
            }
            rI++;
        }
        return -1;
    }

    private boolean childHasMoved(int child) {
        return child != -1;
    }


}
