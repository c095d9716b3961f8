package lanvitia.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A small floating window over the current screen (the running-intercom indicator): the layout
 * is inflated as its content and shown over parent at the given gravity; a click on it is handed
 * to the OnIntercomClickListener.
 */
public class PopUpDialog extends PopupWindow {
    private final View mParent;
    private final int mGravity;
    private OnIntercomClickListener mListener;

    public interface OnIntercomClickListener {
        void onClick();
    }

    /**
     * @param parent   the view the window shows over
     * @param layoutId the window's content
     * @param view     content used when the layout can't be inflated
     * @param gravity  where in parent it sits (Gravity flags)
     */
    public PopUpDialog(View parent, int layoutId, View view, int gravity, int width, int height, Context context) {
        super(width, height);
        mParent = parent;
        mGravity = gravity;
        View content;
        try {
            content = LayoutInflater.from(context).inflate(layoutId, null);
        } catch (RuntimeException e) {
            content = view;
        }
        setContentView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public void setOnIntercomClickListener(OnIntercomClickListener listener) {
        mListener = listener;
    }

    public void showPopUpWindow() {
        if (mParent != null && !isShowing()) {
            showAtLocation(mParent, mGravity, 0, 0);
        }
    }
}
