/*
 * Builds and shows a centered, half-dimmed progress dialog with an animated spinner and an
 * optional message. The static show() sets the layout, hides the message view when there is no
 * text, applies the cancel settings and window attributes, and then shows the dialog. The spinner
 * animation starts whenever the window's focus changes.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

public class CustomProgress extends Dialog {
	public CustomProgress(Context context) {
		super(context);
	}

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The spinner's background must be an AnimationDrawable, or the cast fails.
		ImageView spinner = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable animation = (AnimationDrawable) spinner
				.getBackground();
		animation.start();
	}

	public void setMessage(CharSequence message) {
		// A null or empty message leaves the message view as it was.
		if (message!=null && message.length() > 0) {
			findViewById(com.vivo.push.R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(com.vivo.push.R.id.message);
			txt.setText(message);
			txt.invalidate();
		}
	}

	public static CustomProgress show(Context context, CharSequence message, boolean indeterminate,
			DialogInterface.OnCancelListener cancelable, boolean breset) {
		CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		// The layout is set when breset is true or the dialog has no message view yet. The
		// message view below is looked up in that content.
		if (breset || dialog.findViewById(com.vivo.push.R.id.message) == null) {
			dialog.setContentView(R.layout.progress_custom);
		}
		if (message == null || message.length() == 0) {
			dialog.findViewById(com.vivo.push.R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(com.vivo.push.R.id.message);
			txt.setText(message);
		}
		// The indeterminate argument decides whether the dialog can be cancelled by the back key
		// or an outside tap.
		dialog.setCancelable(indeterminate);
		dialog.setOnCancelListener(cancelable);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A value of 0.5 dims whatever lies behind the dialog to half brightness.
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;

	}
}
