/*
 * Makes a one-line EditText in which the IME search action or a hardware Enter key-down fires a
 * single search callback, and gains and losses of focus are reported as a boolean. Every
 * constructor runs init, which sets single-line mode and the search IME option and installs the
 * editor-action listener. Both listeners are optional; without a search listener the action is
 * returned unhandled.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The search box of the country picker: a one-line field whose keyboard shows a search key. The
 * search key (or Enter) is reported to the OnSearchClickListener, focus changes to the
 * OnFocusChangeListener.
 */
public class CountrySearchEditText extends EditText {

    private OnSearchClickListener mOnSearchClickListener;
    /**
     * A nested interface, not View.OnFocusChangeListener; setOnFocusChangeListener below therefore
     * overloads the View method rather than overriding it.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);
    }

    public interface OnFocusChangeListener {
        void focusChange(boolean hasFocus);
    }

    public CountrySearchEditText(Context context) {
        super(context);
        init();
    }

    public CountrySearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountrySearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event may be null for IME actions, hence the check; only the key-down of Enter
                // counts, so one press does not fire twice with its key-up.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && mOnSearchClickListener != null) {
                    mOnSearchClickListener.onSearchClick(v);
                    // Returning true consumes the action, so the default editor handling does not
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mOnSearchClickListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mOnFocusChangeListener != null) {
            // Runs after super, so the view's focus state is already updated when the listener is
            // told.
            mOnFocusChangeListener.focusChange(focused);
        }
    }
}
