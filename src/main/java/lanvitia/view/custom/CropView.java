package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the picture whole (fit centre) under a square crop frame in its middle;
 * the part outside the frame is dimmed. clip() returns the part of the picture inside the frame.
 */
public class CropView extends ImageView {
	// The frame's side, as a share of the view's shorter side.
	private static final float FRAME_RATIO = 0.8f;

	private final RectF mFrame = new RectF();
	private final Paint mMaskPaint = new Paint();
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropView(Context context) {
		this(context, null);
	}

	public CropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ScaleType.FIT_CENTER);
		mMaskPaint.setColor(0x99000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h) * FRAME_RATIO;
		mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
		canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
		canvas.drawRect(mFrame, mFramePaint);
	}

	/**
	 * The part of the shown picture that lies inside the frame, in the picture's own pixels. Before
	 * the view is laid out (no frame yet) the whole picture is returned; with no picture, null.
	 */
	public Bitmap clip() {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap source = ((BitmapDrawable) drawable).getBitmap();
		// Frame (view coordinates) -> picture coordinates, through the inverse of the fit matrix.
		RectF area = new RectF(mFrame);
		area.offset(-getPaddingLeft(), -getPaddingTop());
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		inverse.mapRect(area);
		if (area.isEmpty() || !area.intersect(0, 0, source.getWidth(), source.getHeight())) {
			return source;
		}
		int left = (int) area.left;
		int top = (int) area.top;
		int width = Math.max(1, Math.min((int) area.width(), source.getWidth() - left));
		int height = Math.max(1, Math.min((int) area.height(), source.getHeight() - top));
		return Bitmap.createBitmap(source, left, top, width, height);
	}
}
