/*
 * Draws a bar showing which parts of a query range from startTime to endTime are covered by
 * recordings: the whole bar is painted in the highlight color, then uncovered spans are painted
 * over in the space color. setData stores the range, sorts the records and turns the gaps into
 * pixel spans using mWidth. onSizeChanged recomputes those spans, so they follow the current
 * width. reset enters a loading state that fills the bar with the space color and centers
 * "loading..."; an empty record list shows the plain space color without text.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.ScreenUtil;

/**
 * 录像时间指示器</br>
 * <p>
 * 1、onMeasure设置宽高</br>
 * 2、计算录像空白区间集合</br>
 * 3、onDraw绘制
 * </p>
 */
@EView
public class TimeIndicator extends View {
    private static final String LOADING_TEXT = "loading...";
    private int highlightColor = Color.parseColor("#cd83a9ff");
    private int spaceColor = Color.parseColor("#cd4c5055");
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private long startTime;
    private long endTime;
    private List<RecordBean> recordList = new ArrayList<>();
    /**
     * Gaps are pixel spans computed from mWidth when the data is set. They are recomputed when
     * the view's size changes.
     */
    private List<Space> space = new ArrayList<>();

    /**
     * Measured once in init with the 12sp text size and reused to center the loading text.
     */
    private Rect loadingBound = new Rect();

    private boolean noVideoRecord = false;

    private boolean loading = false;

    /**
     * 设置颜色
     *
     * @param spaceColor     录像之外的颜色
     * @param highlightColor 录像的颜色
     */
    public void setColor(int spaceColor, int highlightColor) {
        this.spaceColor = spaceColor;
        this.highlightColor = highlightColor;
        invalidate();
    }

    /**
     * 设置录像记录
     * @param recordList  录像记录
     * @param startTime   查询开始时间
     * @param endTime     查询结束时间
     */
    public void setData(List<RecordBean> recordList, long startTime, long endTime) {
        this.loading = false;
        // An empty list leaves the old range and spans in place; noVideoRecord makes onDraw ignore
        // them.
        if (ListUtil.isListEmpty(recordList)) {
            noVideoRecord = true;
            invalidate();
            return;
        } else {
            noVideoRecord = false;
        }
        this.startTime = startTime;
        this.endTime = endTime;
        setRecordList(recordList);
        invalidate();
    }

    /**
     * 清空界面显示
     */
    public void reset() {
        this.loading = true;
        noVideoRecord = true;
        // Clears the list object last passed to setRecordList, not a copy.
        this.recordList.clear();
        this.startTime = 0;
        this.endTime = 0;
        this.space.clear();
        invalidate();
    }

    /**
     * 设置录像集合，并且计算相邻录像之间的空白
     */
    public void setRecordList(List<RecordBean> recordList) {
        // Keeps the caller's list and sorts it in place in RecordBean's natural order, which
        // calculateSpace treats as earliest first.
        this.recordList = recordList;
        // 给录像集合排序
        Collections.sort(recordList);
        calculateSpace();
    }

    /**
     * 计算相邻录像之间的空白</br>
     */
    private void calculateSpace() {
        if (this.recordList.isEmpty()) {
            return;
        }
        // Returns before clearing, so a zero or negative range keeps the spans from the previous
        // call.
        if (endTime - startTime <= 0) {
            return;
        }

        this.space.clear();
        // Example: range 0 to 3600, mWidth 720, first record starting at 600 gives a head span of
        // 0 to 600*720/3600 = 120 px; a last record ending at 3000 gives a tail span from 600 px
        // to 720 px.
        long totalTime = endTime - startTime;

        RecordBean earlier = this.recordList.get(0);
        if (earlier.getlBeginTime() > startTime) {
            // 有头空白
            Space headSpace = new Space(0, (float) (earlier.getlBeginTime() - startTime) * 1.0F * mWidth / totalTime);
            this.space.add(headSpace);
        }

        RecordBean later = this.recordList.get(this.recordList.size() - 1);
        if (later.getlEndTime() < endTime) {
            // 有尾空白
            Space tailSpace = new Space((float) (later.getlEndTime() - startTime) * 1.0F * mWidth / totalTime, mWidth);
            this.space.add(tailSpace);
        }

        // 计算相邻录像之间的空白
        for (int i = 0; i < this.recordList.size() - 1; i++) {
            earlier = this.recordList.get(i);
            later = this.recordList.get(i + 1);
            // Only records that touch exactly leave no gap; any other difference, overlap
            // included, produces a span.
            if (later.getlBeginTime() != earlier.getlEndTime()) {
                Space gapSpace = new Space((float) (earlier.getlEndTime() - startTime) * 1.0F * mWidth / totalTime, (float) (later.getlBeginTime() - startTime) * 1.0F * mWidth / totalTime);
                this.space.add(gapSpace);
            }
        }
    }

    public TimeIndicator(Context context) {
        // Delegates so that init runs on both constructor paths.
        this(context, null);
    }

    public TimeIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the mode; a size of 0 falls back to the screen width and a height of
        // 50dp in landscape or 40dp in portrait.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidth <= 0) {
            mWidth = ScreenUtil.getScreenWidth(getContext());
        }
        if (mHeight <= 0) {
            if (ScreenUtil.isLandscape(getContext())) {
                mHeight = DensityUtil.dip2px(getContext(), 50.0F);
            } else {
                mHeight = DensityUtil.dip2px(getContext(), 40.0F);
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Spans computed before the first layout used mWidth 0 and are all zero-width; recomputing
        // here turns them into real pixel spans.
        mWidth = w;
        mHeight = h;
        calculateSpace();
        invalidate();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(this.highlightColor);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The loading text size is fixed here, so loadingBound stays valid for the view's
        // lifetime.
        mPaint.getTextBounds(LOADING_TEXT, 0, LOADING_TEXT.length(), loadingBound);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noVideoRecord) {
            canvas.drawColor(this.spaceColor);
            if (loading) {
                mPaint.setColor(this.highlightColor);
                // Integer centering, e.g. width 720 and text width 60 put the text at x 330; the
                // baseline at (height + text height)/2 roughly centers it vertically.
                canvas.drawText(LOADING_TEXT, (mWidth - loadingBound.width()) / 2, (mHeight + loadingBound.height()) / 2, mPaint);
            }
            return;
        } else {
            //绘制高亮
            mPaint.setColor(this.highlightColor);
            // The whole bar is filled first and the gap spans are painted over it below.
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        }
        if(ListUtil.isListEmpty(this.space)){
            return;
        }
        for (int i = 0; i < this.space.size(); i++) {
            Space s = this.space.get(i);
            //填充白色
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(s.left, 0, s.right, mHeight, mPaint);
            //空白区间颜色
            mPaint.setColor(this.spaceColor);
            canvas.drawRect(s.left, 0, s.right, mHeight, mPaint);
        }

    }

    /**
     * A gap in pixels from left to right along the bar's width, spanning the full height when
     * drawn.
     */
    private static class Space {
        float left;
        float right;

        Space(float left, float right) {
            this.left = left;
            this.right = right;
        }
    }

}
