/*
 * Stands a SeekBar on its side: width and height are swapped on their way into the parent's
 * measure and size code, the canvas is turned before drawing, and touches are mapped from height
 * to progress here.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn bottom to top: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent lays out its track for a bar as long as this view is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with swapped specs, so its result is swapped back.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the turn the parent's x axis runs up the view; shifting by the height starts it at
        // the bottom edge, where progress 0 is drawn.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position is recomputed for the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0) {
                    return true;
                }
                float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
                // Progress grows upward: with a 200 px track, max 100 and a touch 50 px below the
                // top, it is round(100 * 150 / 200) = 75.
                setProgress(Math.round(getMax() * (height - y) / height));
                break;
            default:
                break;
        }
        return true;
    }
}
