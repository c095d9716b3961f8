package lanvitia.playgrid.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The zone a dragged window is dropped on to be removed from the grid. The grid lays it out and
 * tests drops against its bounds.
 */
public class DeleteDropZoneView extends View {

    private final Paint mPaint = new Paint();

    public DeleteDropZoneView(Context context) {
        super(context);
        mPaint.setColor(Color.argb(160, 220, 40, 40));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
