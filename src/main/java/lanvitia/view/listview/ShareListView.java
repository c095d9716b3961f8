/*
 * Adds swipe-to-reveal to RecyclerView rows by scrolling each row view's own content sideways.
 * onInterceptTouchEvent records the down point and decides whether a move is a horizontal swipe.
 * Once it claims the gesture, onTouchEvent scrolls the touched row and, on release, snaps it fully
 * open or shut. mOpenView carries the row left open from one gesture to the next.
 */
package lanvitia.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

/**
 * Share record list. Swiping a row to the left slides it by the width of its delete icon
 * (ims_view_delete_icon) to reveal it; another touch elsewhere slides the open row back.
 * closeSlide(true) turns swiping off (edit mode), closeSlide(false) turns it on again.
 */
public class ShareListView extends RecyclerView
{
    private boolean mSlideClosed = false;
    /**
     * Found again on each ACTION_DOWN. It is null when the touch lands between rows, and then no
     * swipe can start.
     */
    private View mTouchView;
    private View mOpenView;
    private float mDownX;
    private float mDownY;
    private boolean mSliding = false;
    private final int mTouchSlop;

    public ShareListView(Context context)
    {
        this(context, null);
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 关闭/开启侧滑
    public void closeSlide(boolean close)
    {
        mSlideClosed = close;
    }

    // 收起已展开的菜单
    public void closeMenu()
    {
        if (mOpenView != null)
        {
            mOpenView.scrollTo(0, 0);
            mOpenView = null;
        }
    }

    private int getMenuWidth(View item)
    {
        View menu = item.findViewById(R.id.ims_view_delete_icon);
        // A row without the delete icon gives width 0, which clamps every drag to 0, so that row
        // never opens.
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        if (mSlideClosed)
        {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mSliding = false;
                mTouchView = findChildViewUnder(e.getX(), e.getY());
                if (mOpenView != null && mOpenView != mTouchView)
                {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                // A move counts as a swipe only past the slop and more sideways than vertical.
                // With a slop of 8, dx -20 and dy 5 qualifies; dx -20 and dy 30 is left to
                // vertical scrolling.
                if (mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY))
                {
                    mSliding = true;
                    // Returning true takes the rest of the gesture from the row's children, so the
                    // following events arrive in onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        if (!mSliding || mTouchView == null)
        {
            return super.onTouchEvent(e);
        }
        int menuWidth = getMenuWidth(mTouchView);
        // An open row starts at the menu width, so dragging it to the right closes it.
        int start = mTouchView == mOpenView ? menuWidth : 0;
        // Leftward travel is added to the start and clamped to 0..menuWidth. With a 120 px menu, a
        // shut row dragged 80 px left scrolls to 80, and an open row dragged 200 px right scrolls
        // to 0.
        int x = Math.max(0, Math.min(menuWidth, start + (int) (mDownX - e.getX())));
        switch (e.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                mTouchView.scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;
                // Past half of the menu the row stays open, otherwise it slides back.
                if (x > menuWidth / 2)
                {
                    mTouchView.scrollTo(menuWidth, 0);
                    mOpenView = mTouchView;
                }
                else
                {
                    mTouchView.scrollTo(0, 0);
                    // mOpenView is cleared only when the row that snapped shut was the one
                    // recorded as open.
                    if (mOpenView == mTouchView)
                    {
                        mOpenView = null;
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
