/*
 * ViewPager for browsing pictures that survives the IllegalArgumentException a multi-touch gesture
 * can raise inside the pager's own touch handling: both touch entry points catch it, log it and
 * carry on as if the pager had not taken the event.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import lanvitia.operation.util.LogUtil;

/**
 * 图片浏览ViewPager：页面中的可缩放图片在多点触控时可能让ViewPager抛出
 * "pointerIndex out of range"，这里拦截该异常，避免崩溃
 */
public class PicViewPage extends ViewPager {
    private static final String TAG = "PicViewPage";

    public PicViewPage(Context context) {
        super(context);
    }

    public PicViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e(true, TAG + " onInterceptTouchEvent: " + e.getMessage());
            // False leaves the gesture with the child view instead of the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e(true, TAG + " onTouchEvent: " + e.getMessage());
            // The event counts as not consumed.
            return false;
        }
    }
}
