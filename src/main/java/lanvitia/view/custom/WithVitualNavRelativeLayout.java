package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports its size changes, such as a virtual navigation bar showing or hiding
 * (one side changes) or a rotation (both sides change).
 */
public class WithVitualNavRelativeLayout extends RelativeLayout {
    /**
     * The last size a root reported, shared by the screens; 600 x 900 until one is laid out.
     */
    public static int mScreenWidth = 600;
    public static int mScreenHeight = 900;


    private OnLayoutKeyChange mOnLayoutKeyChange;

    public WithVitualNavRelativeLayout(Context context) {
        super(context);
    }

    public WithVitualNavRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithVitualNavRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLayoutKeyChange(OnLayoutKeyChange onLayoutKeyChange) {
        this.mOnLayoutKeyChange = onLayoutKeyChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScreenWidth = w;
        mScreenHeight = h;
        if (mOnLayoutKeyChange == null || oldw == 0 || oldh == 0) {
            return;
        }
        if (w != oldw && h != oldh) {
            mOnLayoutKeyChange.onPortLandChange(w, h);
        } else if (w != oldw) {
            mOnLayoutKeyChange.onLayoutKeyChangeWidth(w);
        } else if (h != oldh) {
            mOnLayoutKeyChange.onLayoutKeyChangeHeight(h);
        }
    }

    public interface OnLayoutKeyChange {

        void onLayoutKeyChangeWidth(int width);

        void onLayoutKeyChangeHeight(int height);

        /**
         * Both sides changed: the new width and height.
         */
        void onPortLandChange(int portLand, int relayoutValue);
    }
}
