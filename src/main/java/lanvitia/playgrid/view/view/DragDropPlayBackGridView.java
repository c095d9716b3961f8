/*
 * Lays out playback cells supplied by a DragDropPlayBackGridAdapter as one grid page, and turns
 * touches on them into focus changes, clicks, drag-to-swap and drag-to-delete. A touch-down
 * records raw screen coordinates and focuses the cell under them. A long click or
 * longClickPlayView starts a drag by setting dragged and the start location. Moves relocate the
 * dragged view and highlight targets, and the release either swaps two cells or deletes one. Focus
 * is kept in the static PlaybackControlActivity.mFocusIndex and announced over EventBusUtil.
 * setAdapter and setContainer must be called before layout and before any drag, since both paths
 * use adapter and container unguarded.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.M3u8CacheManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.Interface.PagedContainer;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.view.activity.PlaybackControlActivity;

public class DragDropPlayBackGridView extends ViewGroup implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Width in pixels of the strip at each side of the page where a dragged view counts as
     * touching an edge.
     */
    private static int EGDE_DETECTION_MARGIN = 35;
    private DragDropPlayBackGridAdapter adapter;
    /**
     * Only ever created here, so reorderChildrenWhenDraggedIsDeleted falls back to its default of
     * dragged.
     */
    private SparseIntArray newPositions;
    private int computedColumnCount;
    private int computedRowCount;
    private int columnWidthSize;
    private boolean movingView;
    private int lastTouchX;
    private int lastTouchY;
    private int initialX;
    private int initialY;
    private PagedContainer container;
    private OnClickListener onClickListener = null;
    private int gridPageWidth = 0;
    private int gridPageHeight;
    private int biggestChildWidth;
    private int biggestChildHeight;
    /**
     * Id of the view being dragged, or -1 while no drag runs; aViewIsDragged and
     * weWereMovingDragged both test this value.
     */
    private int dragged = -1;
    private DeleteDropZoneView deleteZone;

    /**
     * Y of the parent on screen, taken from the adapter at drag start; subtracting it turns a
     * screen Y into a Y inside this group when a view is laid back.
     */
    private int iPx = 0;
    /**
     * On-screen position of the dragged view when the drag began; used to keep the finger's offset
     * inside the view and to put the view back.
     */
    private int draggedViewX;
    private int draggedViewY;
    private PlayView draggedPlayView;
    /**
     * Static, so every instance shares one wrapper and each new instance replaces it in init.
     */
    static PlayerWrapper mPlayerWrapper;

    public DragDropPlayBackGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.newPositions = new SparseIntArray();
        init();

    }

    public DragDropPlayBackGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.newPositions = new SparseIntArray();
        init();
    }


    public DragDropPlayBackGridView(Context context) {
        super(context);
        this.newPositions = new SparseIntArray();
        init();
    }




    private void init(){
        // In a layout editor there is no real adapter, so a placeholder one keeps measuring and
        // layout from reading a null adapter.
        if (isInEditMode() && this.adapter == null) useEditModeAdapter();
        mPlayerWrapper = new PlayerWrapper();
        setOnTouchListener(this);
        setOnLongClickListener(this);
        // The delete zone becomes a child here, before any adapter view is added.
        createDeleteZone();
    }

    private void useEditModeAdapter() {
        this.adapter = new DragDropPlayBackGridAdapter(null, null, 1, null,0,0, null);
    }

    /**
     * Replaces the adapter and at once adds its views; isFirst, playView and mFocusIndex select
     * how the focused cell is built, as explained in addChildViews.
     */
    public void setAdapter(DragDropPlayBackGridAdapter adapter, boolean isFirst, PlayView playView, int mFocusIndex, boolean needCloud){
        this.adapter = adapter;
        addChildViews(isFirst, playView, mFocusIndex, needCloud);
    }



    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stored instead of passed to the superclass, so touchUp can call it with the cell under
        // the finger rather than with this group.
        onClickListener = listener;
    }

    /**
     * Builds and adds one view per item of the single page, then dims every cell but the focused
     * one and puts the delete zone on top. On a first fill, the condition groups as (mFocusIndex
     * == position && four items) || one item. So in a four-cell grid only the focused cell goes
     * through this branch, and in a one-cell grid the only cell does. That cell reuses the given
     * playView through getViewFenPin when one is passed.
     */
    private void addChildViews(boolean isFirst, PlayView playView, int mFocusIndex, boolean needCloud) {
        for (int currentPage = 0; currentPage < 1; currentPage++) {
            for (int position = 0; position < adapter.itemCountInPage(); position++) {
                if(isFirst){
                    if(mFocusIndex == position && adapter.itemCountInPage() == 4 || adapter.itemCountInPage() == 1){
                        if(adapter.itemCountInPage() == 1){
                            PlaybackControlActivity.mFocusIndex = 0;
                        }else{
                            PlaybackControlActivity.mFocusIndex = mFocusIndex;
                        }
                        PlayBackContainView v = null;
                        if(playView != null){
                            v = adapter.getViewFenPin(currentPage, position, mFocusIndex, playView, adapter.getmScreenMode(), needCloud);
                        }else{
                            v = adapter.getView(currentPage, position, needCloud);
                        }
                        if (v != null) {
                            v.setTag(adapter.getPlayContainViewId(currentPage, mFocusIndex));
                            // Removing first lets a view this group already holds be added again
                            // at the end, instead of adding it while it still has this parent.
                            removeView(v);
                            addView(v);
                            adapter.addPlayContainView(v);
                        }
                    }else {

                        PlayBackContainView v = adapter.getView(currentPage, position, needCloud);
                        if (v != null) {
                            v.setTag(adapter.getPlayContainViewId(currentPage, position));
                            removeView(v);
                            addView(v);
                            adapter.addPlayContainView(v);
                        }
                    }
                }else{
                    // On a refill, focus falls back to cell 0 when the adapter has no channel for
                    // the old focus id, and always when the screen mode is 1.
                    if (adapter.isIdInChannelInfoBeans(mFocusIndex) == false){
                        PlaybackControlActivity.mFocusIndex =0;
                    }
                    if (adapter.getmScreenMode() == 1){
                        PlaybackControlActivity.mFocusIndex = 0;
                    }
                    PlayBackContainView v = adapter.getView(currentPage, position, needCloud);

                    if (v != null) {
                        v.setTag(adapter.getPlayContainViewId(currentPage, position));
                        removeView(v);
                        addView(v);
                        adapter.addPlayContainView(v);
                    }
                }
            }
        }

        // Runs after the loop so the focus chosen above decides which cell stays bright; the zone
        // is brought forward last so it draws above all cells.
        adapter.smotherAllViewsExceptOne(PlaybackControlActivity.mFocusIndex);
        deleteZone.bringToFront();
    }


    /**
     * Clears animations on the first (count - 2) children by group index, so nothing is cleared
     * when the adapter holds two views or fewer.
     */
    private void cancelAnimations() {
        for (int i = 0; i < adapter.getPlayContainViewsSize() - 2; i++) {
            getChildAt(i).clearAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sends every event through onTouch, so while a drag runs this group takes the event
        // stream away from its children.
        return onTouch(null, ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag like a release, except that no swap or delete
                // happens. The requested layout puts every cell back in its grid place, since
                // dragged is -1 by then.
                if (aViewIsDragged()) {
                    cancelAnimations();
                    hideDeleteView();
                    movingView = false;
                    dragged = -1;
                    container.enableScroll();
                    requestLayout();
                }
                break;
        }
        return aViewIsDragged();
    }


    private void touchUp(MotionEvent event) {
        // Without a drag, a release is a click on the cell hit by the down point.
        if (!aViewIsDragged()) {
            if (onClickListener != null) {
                // positionForView returns -1 when the down point hits no cell, so no click is
                // dispatched then.
                int index = positionForView();
                View child = index == -1 ? null : adapter.getPlayContainViewByIndex(index);
                if (child != null)
                    onClickListener.onClick(child);
            }
        }
        else {
            // The reorder must run before dragged is reset to -1, because it finds the dragged
            // view through that id.
            cancelAnimations();
            manageChildrenReordering();
            hideDeleteView();
            movingView = false;
            dragged = -1;
            container.enableScroll();
        }
    }

    private void manageChildrenReordering() {
        // A drop is tested against the delete zone first; only when it misses does it count as a
        // move to another cell.
        if (touchUpInDeleteZoneDrop(lastTouchX, lastTouchY)) {
            reorderChildrenWhenDraggedIsDeleted();
        }else{
            reorderChildren();
        }
    }

    /**
     * Finds the cell under the centre of the dragged view and either puts the view back or swaps
     * it with that cell. A swap exchanges the two views' viewId values and the ids of their play
     * views, except for a play view that is absent or marked deleted. The adapter's table is
     * swapped too, each view is laid out at the other's old place, and focus moves to the target
     * id. The layout request then lets onLayout place both views by their new ids.
     */
    private void reorderChildren(){
        PlayBackContainView draggedView = getDraggedView();
        if(draggedView == null)     return;
        int draggedAtPosition;
        int[] location = new int[2];
        draggedView.getLocationOnScreen(location);
        // The centre of the dragged view, in screen coordinates, picks the target cell.
        draggedAtPosition = getTargetAtCoor(location[0]+ draggedView.getWidth()/2, location[1]+ draggedView.getHeight()/2);
        if (draggedAtPosition == -1) { // invalid position in some way.
            int rePosX = draggedView.getMeasuredWidth();
            int rePosY = draggedView.getMeasuredHeight();
            // Puts the view back at its start place. The screen X is used as is and only Y is
            // shifted by iPx into this group's coordinates.
            draggedView.layout(draggedViewX, draggedViewY - iPx , rePosX + draggedViewX, draggedViewY-iPx + rePosY);
            adapter.smotherAllViewsExceptOne(dragged);
            this.requestLayout();
        }else{
            if (draggedAtPosition == dragged) { // draggedView released exactly above its layout place.
                int rePosX = draggedView.getMeasuredWidth();
                int rePosY = draggedView.getMeasuredHeight();
                draggedView.getLayoutParams();
                draggedView.layout(draggedViewX, draggedViewY - iPx , rePosX + draggedViewX, draggedViewY-iPx + rePosY);
            }else{
                PlayBackContainView viewAtTargetPosition = adapter.getPlayContainViewById(draggedAtPosition);
                if(viewAtTargetPosition == null) return;

                int targetViewPositionX = 0, targetViewPositionY = 0;
                int[] targetViewLocation = new int[2];
                viewAtTargetPosition.getLocationOnScreen(targetViewLocation);
                targetViewPositionX = targetViewLocation[0];
                targetViewPositionY = targetViewLocation[1];
                int DraggedRePosX = draggedView.getMeasuredWidth();
                int DraggedRePosY = draggedView.getMeasuredHeight();
                int TargetRePosX = viewAtTargetPosition.getMeasuredWidth();
                int TargetRePosY = viewAtTargetPosition.getMeasuredHeight();
                PlayView targetPlayView = viewAtTargetPosition.getPlayView();
                PlayView mDraggedPlayView = draggedView.getPlayView();
                int draggedViewId = draggedView.viewId;
                int targetViewId = viewAtTargetPosition.viewId;

                draggedView.viewId = targetViewId;
                viewAtTargetPosition.viewId = draggedViewId;
                if(mDraggedPlayView != null && !mDraggedPlayView.isPlayBackDelete()){
                    LogUtil.d(true, "draggedPlayView swap success");
                    mDraggedPlayView.getmChannelInfoBean().setPlayBackIdInGrid(targetViewId);
                    mDraggedPlayView.setId(targetViewId);
                }else{
                    LogUtil.d(true, "draggedPlayView is null or delete");
                }

                if(targetPlayView != null && !targetPlayView.isPlayBackDelete()){
                    LogUtil.d(true, "targetPlayView swap success");
                    targetPlayView.getmChannelInfoBean().setPlayBackIdInGrid(draggedViewId);
                    targetPlayView.setId(draggedViewId);
                }else{
                    LogUtil.d(true, "targetPlayView is null or delete");
                }

                adapter.swapPlayContainView(draggedViewId, targetViewId);
                draggedView.layout(targetViewPositionX, targetViewPositionY - iPx, TargetRePosX + targetViewPositionX, targetViewPositionY -iPx + TargetRePosY);
                viewAtTargetPosition.layout(draggedViewX, draggedViewY - iPx, DraggedRePosX + draggedViewX, draggedViewY -iPx+ DraggedRePosY);
                adapter.smotherTargetView(viewAtTargetPosition);
                PlaybackControlActivity.mFocusIndex = targetViewId;
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.REORDER_GRID_SET_BOOL_STATUS, null));
            }
           requestLayout();
        }
    }


    private void reorderChildrenWhenDraggedIsDeleted() {
        // Marks the cell deleted and refreshes its look at once, then stops its stream on a new
        // thread. The UI thread does not wait for the player to stop.
        int draggedId = newPositions.get(dragged, dragged);
        PlayBackContainView draggedView = adapter.getPlayContainViewById(draggedId);
        if(draggedView == null) return;
       final PlayView draggedPlayView =  draggedView.getPlayView();
        if(draggedPlayView != null){
            draggedPlayView.setPlayBackDelete(true);
            draggedView.singleDeleteRefreshUI();
            draggedView.setSpeakView(false);
        }
        adapter.smotherAllViewsExceptOne(draggedId);
        // The deleted cell stays focused and is not removed from the grid.
        PlaybackControlActivity.mFocusIndex = draggedId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteBackground(draggedPlayView);
            }
        }).start();

        requestLayout();
        this.invalidate();
    }

    /**
     * Stops recording, releases the channel and, if a stream handle is open, stops playback.
     * Protocol 2 is used for DVR type 2; otherwise the device's media protocol is used, or 0 when
     * the channel has no device info. For devices with cloud playback, the cached m3u8 for the
     * channel is dropped. Setting the handle to -1 afterwards makes a repeated call skip the stop.
     */
    private void deleteBackground(PlayView playView){
        // The work below is done on the parameter. While it is null, nothing here runs.
        PlayView draggedPlayView = playView;
        if(draggedPlayView != null){
            draggedPlayView.stopRecordVideo(false, 1);
            final ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if(channelInfoBean != null){
                long playBackUlStreamHandle = channelInfoBean.getPlayBackUlStreamHandle();
                playView.setPlayBackDelete(true);
                PlayBackChannelManager.getInstance().clearPlayChannel(channelInfoBean, 1);
                if (playBackUlStreamHandle != -1) {
                    int mediaProtocol = 0;
                    if(channelInfoBean.getByDVRType() == 2){
                        mediaProtocol = 2;
                    }else{
                        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                        if (deviceInfoBean != null) {
                            mediaProtocol = deviceInfoBean.getMediaProtocol();
                            if(deviceInfoBean.isSupportCloudPlayBack()){
                                M3u8CacheManager.getInstance().deleteM3u8(channelInfoBean.getKey());
                            }
                        }
                    }

                    mPlayerWrapper.stopPlayBackEx(playBackUlStreamHandle, mediaProtocol, channelInfoBean.getDeviceID());
                    channelInfoBean.setPlayBackUlStreamHandle(-1L);
                }
            }

        }
    }


    private void touchDown(MotionEvent event) {
        // Raw screen coordinates are stored before liveFocusControl, which hit-tests with them
        // through positionForView.
        initialX = (int) event.getRawX();
        initialY = (int) event.getRawY();
        liveFocusControl();
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
    }

    /**
     * Focuses the cell under the down point. The old focus is saved as mLastFocusIndex, the others
     * are dimmed and VIEW_WINDOW_FOCUS_CHANGE is posted with the cell. When no cell is found for
     * the index, nothing changes.
     */
    private void liveFocusControl() {
        final int index = positionForView();
        final PlayBackContainView playContainView = adapter.getPlayContainViewByIndex(index);
        if(playContainView == null)  return;
        playContainView._PlayViewBorderContainer.setFocusableInTouchMode(true);
        adapter.smotherAllViewsExceptOne(index);
        PlaybackControlActivity.mLastFocusIndex = PlaybackControlActivity.mFocusIndex;
        PlaybackControlActivity.mFocusIndex = index;
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WINDOW_FOCUS_CHANGE, playContainView));
    }

    private void touchMove(MotionEvent event) {
        // Moves count only after a long click has set movingView and dragged, so an ordinary touch
        // never drags.
        if (movingView && aViewIsDragged()) {
            // During a move the last touch comes from getX/getY, while touchDown stores raw screen
            // values into the same fields.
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
     * Posts a highlight or dim event for the delete zone on every move. The tested column starts a
     * quarter of the view's height below its current top: y=900, initialY=500, draggedViewY=400,
     * height 400 gives top 800, start 900, span 900..1300.
     */
    private void manageDeleteZoneHover(int x, int y) {
        Rect hitRect = new Rect();
        deleteZone.getHitRect(hitRect);
        View drag = getDraggedView();

        if(drag == null)    return;
        int dragHeight = drag.getMeasuredHeight();
        int[] location = new int[2];
        drag.getLocationOnScreen(location);
        int determinantY = 0;

        determinantY = y - (initialY - draggedViewY) + dragHeight / 4;

        // intersect shrinks the local hitRect, which is rebuilt on each call, so the next test
        // starts fresh.
        if (hitRect.intersect(x, determinantY, x + 1, determinantY + dragHeight))
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_HIGH_LIGHT, null));
        else
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SMOTHER, null));
    }

    /**
     * Same hit test as manageDeleteZoneHover, on the last touch point. A hit also dims the zone,
     * since the drop ends the hover.
     */
    private boolean touchUpInDeleteZoneDrop(int x, int y) {
        Rect hitRect = new Rect();
        deleteZone.getHitRect(hitRect);
        View drag = getDraggedView();

        if(drag == null)    return false;
        int dragHeight = drag.getMeasuredHeight();
        int[] location = new int[2];
        drag.getLocationOnScreen(location);
        int determinantY = 0;

        determinantY = y - (initialY - draggedViewY) + dragHeight / 4;

        if (hitRect.intersect(x, determinantY, x + 1, determinantY + dragHeight)) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SMOTHER, null));
            return true;
        }
        return false;
    }

    private void moveDraggedView(int x, int y) {
        View v = getDraggedView();
        if(v == null)   return;
        int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
        int l, t;
        // Keeps the finger's offset inside the view from the drag start: initialX=300 and
        // draggedViewX=250 put the left edge 50 to the left of x, so x=400 gives l=350.
        l = x - (initialX - draggedViewX);
        t = y - (initialY - draggedViewY);
        v.layout(l, t, l + w, t + h);
    }

    /**
     * Keeps the dragged cell and the cell under its centre bright while the others dim; with no
     * cell underneath only the dragged one stays bright.
     */
    private void manageSwapPosition() {
        PlayBackContainView draggedView = getDraggedView();
        if(draggedView == null)   return;
        int draggedAtPosition;
        int[] location = new int[2];
        draggedView.getLocationOnScreen(location);
        draggedAtPosition = getTargetAtCoor(location[0]+ draggedView.getWidth()/2, location[1]+ draggedView.getHeight()/2);
        if (draggedAtPosition == -1) {
            adapter.smotherAllViewsExceptOne(dragged);
        }else{
            adapter.smotherViewsExceptDragAndTarget(dragged, draggedAtPosition);
        }
    }


    /**
     * With page 0 fixed, this holds for x in (0, 35].
     */
    private boolean onLeftEdgeOfScreen(int x) {
        final int currentPage = 0;
        if (x > currentPage * this.gridPageWidth && x - currentPage * this.gridPageWidth <= EGDE_DETECTION_MARGIN)
            return true;
        return false;
    }

    /**
     * Both tests reduce to x > gridPageWidth - 35; width 1080 gives x > 1045, including x past the
     * page.
     */
    private boolean onRightEdgeOfScreen(int x) {
        final int currentPage = 0;
        if (x > (this.gridPageWidth + currentPage * this.gridPageWidth - EGDE_DETECTION_MARGIN) && (this.gridPageWidth + currentPage * this.gridPageWidth - x) < EGDE_DETECTION_MARGIN)
            return true;
        return false;
    }



    /**
     * Returns the key whose value in newPositions equals position, or position itself when no
     * entry matches.
     */
    private int currentViewAtPosition(int position) {
        for (int i = 0; i < newPositions.size(); i++)
          if (newPositions.valueAt(i) == position) {position = newPositions.keyAt(i);break;}
        return position;
    }

    private boolean childHasMoved(int position) {
        return position != -1;
    }


    /**
     * Turns a point into a cell index in row-major order; positionOfItem then yields -1 when the
     * index is beyond the page. With two columns and four items, column 1 row 1 gives 3, and
     * column 0 row 2 gives 4, so -1.
     */
    private int getTargetAtCoor(int x, int y){
        return positionOfItem(getColumnOfCoordinate(x) + getRowOfCoordinate(y) * computedColumnCount);
    }

    /**
     * Counts how many column widths x has passed, capped at computedColumnCount: width 540 and two
     * columns map x=600 to 1 and x=1200 to 2.
     */
    private int getColumnOfCoordinate(int x){
        int column = 0;
        for (int i = 1; i <= computedColumnCount; i++) {
            if (x >= adapter.getmWith() * i) column++;
            else break;
        }
        return column;
    }


    /**
     * Rows start iPx below the top. A point at or above that offset counts every row: iPx=200,
     * height 400, two rows give y=700 row 1 and y=100 row 2.
     */
    private int getRowOfCoordinate(int y){
        int ll = iPx;
        int row = 0;
        for (int i = 1; i <= computedRowCount; i++) {
          if (y >= adapter.getmHeight() * i + ll || y <= ll) {
            row++;
          } else {
            break;
          }
        }
        return row;
    }





    /**
     * The order matters: children are measured first, so the biggest child is known before the
     * grid size is derived, and the column width needs the column count. The delete zone spans the
     * page width and is 40dp tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int measuredWidth = acknowledgeWidthSize(widthMode, widthSize, display);
        int measuredHeight = acknowledgeHeightSize(heightMode, heightSize, display);
        adaptChildrenMeasuresToViewSize(measuredWidth, measuredHeight);
        searchBiggestChildMeasures();
        computeGridMatrixSize(measuredWidth,measuredHeight);
        computeColumnsAndRowsSizes(measuredWidth, measuredHeight);
        int deleteZoneW = View.MeasureSpec.makeMeasureSpec(gridPageWidth, View.MeasureSpec.EXACTLY);
        int deleteZoneH = View.MeasureSpec.makeMeasureSpec((int)getPixelFromDip(40), View.MeasureSpec.EXACTLY);
        measureChild(deleteZone, deleteZoneW, deleteZoneH);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    private float getPixelFromDip(int valueInDp){
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
        return px;
    }

    private void computeColumnsAndRowsSizes(int parentWidth, int parentHeight) {
        // Never divides by zero, because computeGridMatrixSize clamps the count to at least 1:
        // width 1080 and two columns give 540.
        columnWidthSize = parentWidth / computedColumnCount;
    }


    /**
     * An adapter count of -1 means the grid is derived from the biggest child. When no child has a
     * size yet, the earlier counts are kept. A count of zero becomes 1 so later divisions and the
     * layout loop are safe.
     */
    private void computeGridMatrixSize(int parentWidth, int parentHeight) {
        if (adapter != null) {
          if(adapter.columnCount() == -1 || adapter.rowCount() == -1){
            if (biggestChildWidth > 0 && biggestChildHeight > 0) {
              computedColumnCount = parentWidth / biggestChildWidth;
              computedRowCount = parentHeight / biggestChildHeight;
            }
          }else{
            computedColumnCount = adapter.columnCount();
            computedRowCount = adapter.rowCount();
          }
        }
        if(computedColumnCount == 0) computedColumnCount = 1;
        if(computedRowCount == 0)    computedRowCount = 1;
    }


    /**
     * Reads the first N children by group index, N being the adapter's view count; the delete zone
     * is also a child of this group.
     */
    private void searchBiggestChildMeasures() {
        biggestChildWidth = 0;
        biggestChildHeight = 0;
        if(adapter != null){
            for (int i = 0; i < adapter.getPlayContainViewsSize(); i++) {
                View child = getChildAt(i);
                if (biggestChildHeight < child.getMeasuredHeight()) biggestChildHeight = child.getMeasuredHeight();
                if (biggestChildWidth < child.getMeasuredWidth()) biggestChildWidth = child.getMeasuredWidth();
            }
        }

    }


    /**
     * With a fixed grid each child may take at most its share: 1080 by 1200 with two columns and
     * two rows allows 540 by 600. Without one, children take their own size.
     */
    private void adaptChildrenMeasuresToViewSize(int measuredWidth, int measuredHeight) {
        if (adapter == null || (adapter.columnCount() == -1 || adapter.rowCount() == -1)) {
          measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        } else {
          int childWidth = measuredWidth / adapter.columnCount();
          int childHeight = measuredHeight / adapter.rowCount();
          int childWidthHeight = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
          int childHeightHeight = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
          this.measureChildren(childWidthHeight, childHeightHeight);
        }
    }


    private int acknowledgeHeightSize(int heightMode, int heightSize, Display display) {
        if (heightMode == MeasureSpec.UNSPECIFIED) {
          // An unbounded height falls back to the screen height stored by PlaybackControlActivity.
          heightSize = PlaybackControlActivity.mScreenHeight;
          LogUtil.e(true, "mttttt heightSize" + heightSize);
        }
        gridPageHeight = heightSize;
        return heightSize;
    }

    private int acknowledgeWidthSize(int widthMode, int widthSize, Display display) {
        if (widthMode == MeasureSpec.UNSPECIFIED) {
          widthSize = PlaybackControlActivity.mScreenWidth;
        }
        // A page width set in the adapter wins over the measured width.
        if (adapter != null && adapter.getPageWidth(0) != 0) {
            widthSize = adapter.getPageWidth(0);
        }
        gridPageWidth = widthSize;
        return widthSize;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only page 0 is laid out, and the dragged view is then raised above the other cells.
        if (adapter.pageCount() == 0) return;
        int parentLocationX = l + r;
        for (int i = 0, len = 1; i < len; i++)
          layoutPage(parentLocationX, i);
        if (weWereMovingDragged()) bringDraggedToFront();

    }

    private boolean weWereMovingDragged() {
        return this.dragged != -1;
    }

    /**
     * Places items in row-major order, wrapping after computedColumnCount: with four items and two
     * columns, 0 and 1 go to row 0 and 2 and 3 go to row 1.
     */
    private void layoutPage(int parentLocationX, int currentPage) {
        int row = 0;
        int column = 0;
        int itemCount = adapter.itemCountInPage();
        for (int i = 0; i < itemCount; i++) {
          layoutAChild(parentLocationX, currentPage, column, row, i);
          column++;
          if (column == this.computedColumnCount){
              row++;
              column = 0;
          }
        }
    }

    /**
     * The x centres the child in its column: column width 540, child width 500, column 1 give 20 +
     * 540 = 560. A dragged child held at a page edge is instead centred on the last touch point,
     * shifted by a page width.
     */
    private void layoutAChild(int upperLeftX, int page, int column, int row, int index) {
        //定位View，形成网格
        int positionInListOfView = positionOfItem(index);
        View child = adapter.getPlayContainViewById(positionInListOfView);
        if(child == null) return;
        int childUpperLeftX = 0, childUpperLeftY = 0;

        if (positionInListOfView == dragged) {
          if (lastTouchOnEdge()) {
            childUpperLeftX = computePageEdgeXCoor(child);
            childUpperLeftY = lastTouchY - child.getMeasuredHeight() / 2;
          } else {
            childUpperLeftX = (columnWidthSize - child.getMeasuredWidth()) / 2 + column * columnWidthSize;
            childUpperLeftY = child.getMeasuredHeight() * row;
          }

          child.layout(childUpperLeftX, childUpperLeftY, childUpperLeftX + child.getMeasuredWidth(), childUpperLeftY + child.getMeasuredHeight());
          return;
        }

        childUpperLeftX = (columnWidthSize - child.getMeasuredWidth()) / 2+ column * columnWidthSize;
        childUpperLeftY = child.getMeasuredHeight() * row;//不需要指定父控件的偏移量，因为布局为绝对布局，天然是左上角为原点
        child.layout(childUpperLeftX, childUpperLeftY, childUpperLeftX + child.getMeasuredWidth(), childUpperLeftY + child.getMeasuredHeight());
    }

    private boolean lastTouchOnEdge() {
        return onRightEdgeOfScreen(lastTouchX) || onLeftEdgeOfScreen(lastTouchX);
    }

    private int computePageEdgeXCoor(View child) {
        // Centred on the touch, then moved a page over: touch 1060, width 500 and page 1080 give
        // 810, and 810 - 1080 = -270 on the right edge.
        int coor = lastTouchX - child.getMeasuredWidth() / 2;
        if (onRightEdgeOfScreen(lastTouchX))
          coor -= this.gridPageWidth;
        else if (onLeftEdgeOfScreen(lastTouchX)){
           coor += this.gridPageWidth;
        }
        return coor;
    }


    @Override
    public boolean onLongClick(View v) {
        if (positionForView() != -1) {
            container.disableScroll();
            movingView = true;
            dragged = positionForView();
            PlayBackContainView draggedView = adapter.getPlayContainViewById(dragged);
            if(draggedView == null) return false;
            int[] location = new int[2];
            draggedView.getLocationOnScreen(location);
            draggedViewX = location[0];
            draggedViewY = location[1];
            iPx = adapter.getParentLocationY();

            PlayView draggedPlayView = draggedView.getPlayView();
            animateDragged();

            if(draggedPlayView != null && !draggedPlayView.isPlayBackDelete()){
                popDeleteView();
            }

            bringDraggedToFront();
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_ENABLE_TOOLBAR,false));
            return true;
        }
        return false;
    }

    /**
     * Starts a drag for a given cell without hit-testing; the argument must be a
     * PlayBackContainView, and its viewId becomes dragged.
     */
    public boolean longClickPlayView(View v){
        container.disableScroll();
        movingView = true;
        PlayBackContainView viewContain = (PlayBackContainView)v;
        dragged = viewContain.viewId;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        draggedViewX = location[0];
        draggedViewY = location[1];
        iPx = adapter.getParentLocationY();

        PlayView playView = viewContain.getPlayView();
        // Holds the play view of the last drag started here.
        draggedPlayView = playView;
        animateDragged();

        if(playView != null && !playView.isPlayBackDelete()){
            popDeleteView();
        }
        bringDraggedToFront();
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_ENABLE_TOOLBAR,false));
        return true;
    }

    private void bringDraggedToFront() {
        final View v = getDraggedView();
        if(v == null)   return;
        v.bringToFront();
        this.deleteZone.bringToFront();
    }

    private PlayBackContainView getDraggedView() {
        return adapter.getPlayContainViewById(dragged);
    }

    private void animateDragged() {
        // Scales from 1.0 to 1.0 about half the biggest child's size, so the view's size does not
        // change; fill-after keeps that state until cancelAnimations clears it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                biggestChildWidth /2.0f, biggestChildHeight /2.0f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        if (aViewIsDragged()) {
            View v = getDraggedView();
            if(v == null)   return;
            v.clearAnimation();
            v.startAnimation(scaleAnimation);
        }
    }

    private boolean aViewIsDragged() {
        return weWereMovingDragged();
    }

    private void popDeleteView(){
        // The zone is shown only when the adapter allows it.
        if(adapter.showRemoveDropZone()){
            showDeleteView();
        }
    }

    private void showDeleteView() {
        // Lays the zone across the page width at the top or at the bottom, then posts an event to
        // show it.
        int top = computeDropZoneVerticalLocation();
        deleteZone.layout(0,top,this.gridPageWidth,top+deleteZone.getMeasuredHeight());
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_SHOW, null));

    }

    /**
     * Location 1 gives the zone height; any other gives twice the page height minus the zone
     * height.
     */
    private int computeDropZoneVerticalBottom() {
        if (adapter.deleteDropZoneLocation() == 1) {
            return deleteZone.getMeasuredHeight();
        }
        return gridPageHeight + gridPageHeight -deleteZone.getMeasuredHeight();
    }

    /**
     * Location 1 puts the zone at the top; any other puts it at the bottom: page height 1200 and a
     * 120 px zone give 1080.
     */
    private int computeDropZoneVerticalLocation() {
        if (adapter.deleteDropZoneLocation() == 1) {
            return 0;
        }
        return gridPageHeight - deleteZone.getMeasuredHeight();
    }

    private void createDeleteZone() {
        deleteZone = new DeleteDropZoneView(getContext());
        addView(deleteZone);
    }


    private void hideDeleteView() {
        // Only posts the event; the zone keeps its current layout.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DELETE_VIEW_HIDE, null));

    }

    /**
     * Returns the adapter index of the first cell whose screen bounds hold the down point, or -1;
     * the hit test is against the raw initialX and initialY.
     */
    private int positionForView() {
        for (int i = 0; i < adapter.getPlayContainViewsSize(); i++) {
          PlayBackContainView child = adapter.getPlayContainViewByIndex(i);
          if (child == null) continue;
          if (isPointInsideView(initialX, initialY, child)) return i;
        }
        return -1;
    }


    private boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        if (this.pointIsInsideViewBounds(x, y, view, location[0], location[1])) {
          return true;
        } else {
          return false;
        }
    }



    private boolean pointIsInsideViewBounds(float x, float y, View view, int view_x, int view_y) {
        // The bounds are exclusive: in a view spanning x 0..540, x=540 and x=0 are outside.
        return x > view_x && x < (view_x + view.getWidth()) && y > view_y && y < (view_y + view.getHeight());
    }

    /**
     * Returns position when it lies in [0, itemCountInPage), and -1 otherwise, including for
     * negative values.
     */
    private int positionOfItem(int position) {
        int count = 0;
        for (int i = 0, len = adapter.itemCountInPage(); i < len; i++) {
          if (position == i)
            return count;
          else
            count++;
        }
        return -1;
    }

    /**
     * Must be set before any drag or cancel, because they switch scrolling of this container off
     * and on.
     */
    public void setContainer(DragDropPlayBackPageView dragDropPlayBackPageView) {
        this.container = dragDropPlayBackPageView;
    }



}
