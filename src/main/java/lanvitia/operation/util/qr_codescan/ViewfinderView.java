/*
 * Paints the scan overlay from CameraManager's framing rectangle and animates it by redrawing only
 * that rectangle about every 30 ms. Nothing is drawn until setCameraManager has been called.
 */
package lanvitia.operation.util.qr_codescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the scan frame over the camera preview: the area outside the frame is dimmed, the frame
 * has corner marks and a scan line moves down through it.
 */
public final class ViewfinderView extends View
{
    private static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF2196F3;

    private CameraManager mCameraManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies above any frame, so the first draw puts the line at the frame top.
     */
    private int mLineTop = -1;

    public ViewfinderView(Context context)
    {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager)
    {
        mCameraManager = cameraManager;
    }

    public void drawViewfinder()
    {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (mCameraManager == null)
        {
            return;
        }
        Rect frame = mCameraManager.getFramingRect();
        if (frame == null)
        {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(MASK_COLOR);
        // Four rectangles cover everything outside the frame: full-width strips above and below it
        // and side pieces level with it.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 四个角
        int corner = frame.width() / 10;
        // Each corner is two bars a tenth of the frame width long; a 648 px frame gives corner 64
        // and thickness max(4, 64 / 6 = 10) = 10.
        int thick = Math.max(4, corner / 6);
        mPaint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, mPaint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, mPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, mPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, mPaint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, mPaint);

        // 扫描线
        if (mLineTop < frame.top || mLineTop >= frame.bottom - thick)
        {
            mLineTop = frame.top;
        }
        else
        {
            // The line moves down a hundredth of the frame height per draw, at least 1 px, so 6 px
            // for a 648 px frame. It returns to the top once it reaches the bottom corner bars.
            mLineTop += Math.max(1, frame.height() / 100);
        }
        mPaint.setColor(Color.argb(200, 33, 150, 243));
        canvas.drawRect(frame.left + thick, mLineTop, frame.right - thick, mLineTop + thick / 2 + 1, mPaint);
        // Only the frame area is invalidated, so the mask is not repainted each tick, and the
        // animation runs for as long as the view keeps drawing.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
