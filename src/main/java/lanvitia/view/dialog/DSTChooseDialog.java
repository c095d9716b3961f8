/*
 * Shows a non-cancelable dialog with two DSTPicker rows, one for the start and one for the end of
 * daylight saving time, and edits a private copy of the caller's DSTBean. The constructor copies
 * the incoming bean field by field. show() inflates and wires the views on every call. Each picker
 * reports changes through onValueChanged, which writes into the start or end fields of the copy.
 * Confirm hands the copy to the listener only when the start and end months differ; cancel
 * dismisses without calling the listener.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.custom.DSTBean;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.DSTPicker;

/**
 * 选择夏令时 dialog
 */

public class DSTChooseDialog extends Dialog implements DSTPicker.OnDSTValueChangedListener {

	/**
	 * Self reference that the anonymous click listeners use to dismiss this dialog.
	 */
	public DSTChooseDialog dstChooseDialog;
	public OnDSTClickDialogListener onDSTClickDialogListener;

	public Context context;
	public DSTBean dstBean;

	public DSTPicker dstPickerBegin;
	public DSTPicker dstPickerEnd;

	public Button button_cancel;
	public Button button_confirm;

	public DSTChooseDialog(Context context, DSTBean dstBeanFrom,
						   OnDSTClickDialogListener onDSTClickDialogListener) {
		super(context);
		this.context = context;
		this.dstChooseDialog = this;
		this.onDSTClickDialogListener = onDSTClickDialogListener;

		// The field has no initializer, so this test is true on every constructor call and a fresh
		// bean is created before copyValue fills it.
		if (this.dstBean == null) {
			dstBean = new DSTBean();
		}

		copyValue(dstBeanFrom);

	}

	/**
	 * Copies every DST field, including the enable flag and the offset, from the caller's bean, so
	 * picker edits stay in this dialog's copy until confirm. A null bean here throws
	 * NullPointerException.
	 */
	private void copyValue(DSTBean bean) {
		dstBean.setEnableDST(bean.getEnableDST());
		dstBean.setStartMonth(bean.getStartMonth());
		dstBean.setStartWeekInMonth(bean.getStartWeekInMonth());
		dstBean.setStartDayInWeek(bean.getStartDayInWeek());
		dstBean.setStartHourInDay(bean.getStartHourInDay());

		dstBean.setEndMonth(bean.getEndMonth());
		dstBean.setEndWeekInMonth(bean.getEndWeekInMonth());
		dstBean.setEndDayInWeek(bean.getEndDayInWeek());
		dstBean.setEndHourInDay(bean.getEndHourInDay());

		dstBean.setOffsetTime(bean.getOffsetTime());
	}

	public DSTBean getDstBean() {
		return dstBean;
	}

	@Override
	public void show() {
		initviews();
		super.show();
	}

	public void initviews() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_dst, null); // 得到加载view
		// requestWindowFeature must come before the first setContentView; the feature stays on the window.
		if (dstPickerBegin == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(view);
		setCancelable(false);

		dstPickerBegin = (DSTPicker) view.findViewById(R.id.dd_dstp_begin);
		dstPickerEnd = (DSTPicker) view.findViewById(R.id.dd_dstp_end);
		button_cancel = (Button) view.findViewById(R.id.dd_bt_cancel);
		button_confirm = (Button) view.findViewById(R.id.dd_bt_confirm);

		dstPickerBegin.initValue(dstBean.getStartMonth(), dstBean.getStartWeekInMonth(), dstBean.getStartDayInWeek(), dstBean.getStartHourInDay());
		dstPickerEnd.initValue(dstBean.getEndMonth(), dstBean.getEndWeekInMonth(), dstBean.getEndDayInWeek(), dstBean.getEndHourInDay());
		dstPickerBegin.setBeginOrEnd(true);
		dstPickerEnd.setBeginOrEnd(false);
		dstPickerBegin.setListener(this);
		dstPickerEnd.setListener(this);

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dstChooseDialog.dismiss();
			}
		});
		button_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//起始和结束月相同即为错误
				if(dstBean.getStartMonth() == dstBean.getEndMonth()){
					// Example: a start month of 3 and an end month of 3 show the toast and return,
					// which leaves the dialog open for another choice.
					ToastUtil.shortShow(context, R.string.dst_time_error_tips);
					return;
				}
				// The listener receives this dialog's copy, not the bean passed to the
				// constructor, together with the confirm button's id.
				onDSTClickDialogListener.onClick(v.getId(), dstBean);
				dstChooseDialog.dismiss();
			}
		});
	}

	@Override
	public void onValueChanged(boolean boolBegin, int start_month, int start_week_in_month, int start_day_in_week, int start_hour) {
		// boolBegin selects the start or end fields; initviews marks the start picker true and the
		// end picker false.
		if (boolBegin) {
			dstBean.setStartMonth(start_month);
			dstBean.setStartWeekInMonth(start_week_in_month);
			dstBean.setStartDayInWeek(start_day_in_week);
			dstBean.setStartHourInDay(start_hour);
		} else {
			dstBean.setEndMonth(start_month);
			dstBean.setEndWeekInMonth(start_week_in_month);
			dstBean.setEndDayInWeek(start_day_in_week);
			dstBean.setEndHourInDay(start_hour);
		}

	}


	public interface OnDSTClickDialogListener {
		void onClick(int id, DSTBean dstBean);
	}
}
