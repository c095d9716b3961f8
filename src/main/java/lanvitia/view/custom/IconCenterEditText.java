package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box whose left icon and hint sit in the middle while it is empty and unfocused, and move
 * to the left once the user types or focuses it.
 */
public class IconCenterEditText extends EditText
{
    public IconCenterEditText(Context context)
    {
        super(context);
    }

    public IconCenterEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable left = getCompoundDrawables()[0];
        boolean centered = !isFocused() && getText().length() == 0 && left != null;
        if (centered)
        {
            // Width of icon + padding + hint, shifted so the group is centred.
            CharSequence hint = getHint() == null ? "" : getHint();
            float contentWidth = getPaint().measureText(hint.toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            canvas.translate(Math.max(0, (available - contentWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        }
        else
        {
            super.onDraw(canvas);
        }
    }
}
