/*
 * Text field that shows a clear icon on its right while focused and non-empty, and clears itself
 * when that area is tapped. The focus listener and a text watcher both go through setDrawable. It
 * switches between the icon and the compound drawables captured in init, and resets the padding
 * each time. onTouchEvent passes every event to an optional touch listener and consumes presses
 * and moves in the rightmost 100 px. A release there empties the text and calls the delete-all
 * listener. An inner PasswordTransformationMethod can show the text as asterisks.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import lanvitia.operation.util.ScreenUtil;

public class EditTextWithDelete extends EditText {
	private static final String TAG = "EditTextWithDel";
	private Context mContext;
	private OnTouchETListner mOnTouchListner;
	private OnDeleteAllInputListner mOnDeleteAllInputListner;
	private Drawable imgAble;
	/**
	 * Set only by the focus listener; false until the first focus gain.
	 */
	private boolean isFocus;
	/**
	 * Compound drawables captured in init, in left, top, right, bottom order; the right one is
	 * never put back once the icon has been shown.
	 */
	private Drawable[] drawables;

	public interface OnDeleteAllInputListner {
		void onDeleteAllInput();
	}

	public interface OnTouchETListner {
		void onTouch(MotionEvent event);
	}

	public EditTextWithDelete(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public EditTextWithDelete(Context context,
							  AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public void setOnDeleteAllInputListner(
			OnDeleteAllInputListner onDeleteAllInputListner) {
		this.mOnDeleteAllInputListner = onDeleteAllInputListner;
	}

	public void setOnTouchETListner(OnTouchETListner onTouchETListner) {
		this.mOnTouchListner = onTouchETListner;
	}

	private void init() {
		this.drawables = getCompoundDrawables();
		this.imgAble = this.mContext.getResources().getDrawable(R.drawable.delete_input);
		addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				setDrawable();
			}

			public void beforeTextChanged(
					CharSequence sequence,
					int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence sequence,
									  int start, int before,
									  int count) {
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view,
									  boolean hasFocus) {
				isFocus = hasFocus;
				setDrawable();
			}
		});
		// The first call runs with isFocus false, so the field starts without the icon.
		setDrawable();
	}

	private void setDrawable() {
		if ((length() < 1) || (!this.isFocus)) {
			// Hides the icon but keeps the original left, top and bottom drawables.
			setCompoundDrawablesWithIntrinsicBounds(this.drawables[0], this.drawables[1], null, this.drawables[3]);
		}else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, this.imgAble, null);
		}
		// Runs on every switch, so left, top and bottom padding are always 0 and any padding given
		// in the layout is replaced. The right padding comes from ScreenUtil.dip2px(mContext, 12).
		setPadding(0, 0, ScreenUtil.dip2px(mContext,12), 0);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The listener receives the event before this method decides anything, even if the event
		// is consumed later.
		if (this.mOnTouchListner != null) {
			this.mOnTouchListner.onTouch(event);
		}
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		// Touch area of the delete icon: the rightmost 100 px of the view
		rect.left = (rect.right - 100);
		// Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP; down while the icon shows
		// and move inside the icon area are consumed so the base class does not handle them.
		switch (event.getAction()) {
			default:
				break;
			case 0:
				if (rect.contains(x, y) && this.isFocus && (length() > 0)) {
					return true;
				}
				break;
			case 2:
				if (rect.contains(x, y)) {
					return true;
				}
				break;
			case 1:
				// Only a release inside the icon area while focused clears the text; any other
				// release goes to the base class.
				if ((!rect.contains(x, y)) || (!this.imgAble.isVisible()) || (!this.isFocus)) {
					break;
				}
				// Clearing triggers the text watcher, so setDrawable also runs and reapplies the
				// padding.
				setText("");
				setCursorVisible(true);
				setCompoundDrawablesWithIntrinsicBounds(this.drawables[0], this.drawables[1], null, this.drawables[3]);
				if (this.mOnDeleteAllInputListner != null) {
					this.mOnDeleteAllInputListner.onDeleteAllInput();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * No-argument overload that switches the field to the asterisk mask.
	 */
	public void setTransformationMethod() {
		setTransformationMethod(new AsteriskPasswordTransformationMethod());
	}

	/**
	 * Masks the displayed text: charAt returns '*' at every index and length matches the source,
	 * so the field shows one star per character.
	 */
	public static class AsteriskPasswordTransformationMethod
			extends PasswordTransformationMethod {
		public CharSequence getTransformation(CharSequence sequence,
											  View view) {
			return new PasswordCharSequence(sequence);
		}

		private static class PasswordCharSequence implements CharSequence {
			private CharSequence charSequence;

			public PasswordCharSequence(CharSequence charSequence) {
				this.charSequence = charSequence;
			}

			public char charAt(int i) {
				return '*';
			}

			public int length() {
				return this.charSequence.length();
			}

			public CharSequence subSequence(int start, int end) {
				return this.charSequence.subSequence(start, end);
			}
		}
	}
}
