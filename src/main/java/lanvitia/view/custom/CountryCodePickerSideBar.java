/*
 * Draws the 27 entries of LETTERS as equal-height rows and maps a touch's height to a row index.
 * onTouchEvent keeps the chosen row in mChoose, and only when the row changes does it notify the
 * listener and update the optional dialog text. It resets on release or cancel. Every touch ends
 * in invalidate, so onDraw repaints the chosen row in blue.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index beside the country list. Touching or dragging over a letter reports it to
 * the listener and shows it large in the dialog text view, which hides again on release.
 */
public class CountryCodePickerSideBar extends View {

    /**
     * The array order fixes each letter's row; onDraw and onTouchEvent both divide the height by
     * its length.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private final Paint mPaint = new Paint();
    /** Index of the letter under the finger, -1 when untouched */
    private int mChoose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public CountryCodePickerSideBar(Context context) {
        super(context);
    }

    public CountryCodePickerSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryCodePickerSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Height of each letter's row; for example, a 540px view gives 20px rows.
        float singleHeight = (float) getHeight() / LETTERS.length;
        mPaint.setAntiAlias(true);
        // Text is 70% of the row height but never under 10px: 20px rows give 14px text.
        mPaint.setTextSize(Math.max(10f, singleHeight * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // The baseline sits 20% of a row above the row's bottom edge: for row 0 with 20px
            // rows, y = 20 - 4 = 16.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - singleHeight * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // The touch's fraction of the height times 27: y = 270 on a 540px view gives (int)(0.5 *
        // 27) = 13, the letter N.
        int index = height <= 0 ? 0 : (int) (event.getY() / height * LETTERS.length);
        // Clamps touches above or below the view to A or #; a zero height has already mapped to A.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event so that move and up events keep arriving after the down.
        return true;
    }
}
