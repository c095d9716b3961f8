/*
 * Handles clicks from a date-time picker dialog. On the confirm button, a subclass decides through
 * onTimeChoose whether to accept the value, and only then does the TextView show the label
 * resource followed by the value, with "-" replaced by "/".
 */
package lanvitia.operation.listener;

import android.app.Dialog;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import lanvitia.operation.util.DateTimePickDialogUtil;

public abstract class DateTimePickListener implements DateTimePickDialogUtil.OnClickAddDialogListener {

	private TextView tv;
	private int resId;

	protected DateTimePickListener(TextView tv, int resId) {
		this.tv = tv;
		this.resId = resId;
	}

	@Override
	public boolean onClick(Dialog dialog, int id, String dataTime) {

		switch (id) {
		case R.id.tcd_bt_confirm:
			if (onTimeChoose(dataTime)) {
				tv.setText(String.format("%s : %s",
						tv.getContext().getString(resId),
						dataTime.replaceAll("-", "/")));
			}
			break;
		}
		// Every click closes the dialog, including other buttons and rejected values.
		dialog.dismiss();
		return true;
	}

	/** 响应点击的确定按钮 */
	public abstract boolean onTimeChoose(String dataTime);

}
