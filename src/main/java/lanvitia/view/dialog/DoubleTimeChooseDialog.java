/*
 * Shows a non-cancelable dialog with start and end TimePickers in 24-hour mode for choosing a time
 * range with seconds, backed by a DoubleTimeBean that the caller owns. show() inflates the layout
 * and loads the pickers from the bean on every call. The bean is written only when confirm is
 * pressed, through chooseTime. When needCheckTime is set, confirm rejects a start that is not
 * strictly earlier than the end and restores the bean. In every other case, and on cancel, the
 * listener gets the bean and the dialog dismisses itself.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.TimePicker;

public class DoubleTimeChooseDialog extends Dialog implements TimePicker.OnTimeChangedListener {
	/**
	 * Defaults to true but is always overwritten by the constructor's check argument.
	 */
	boolean needCheckTime = true;
	private DoubleTimeChooseDialog doubleTimeChooseDialog;
	private Context context;
	public OnDoubleTimeDialogListener onDoubleTimeDialogListener;

	//数据model
	private DoubleTimeBean doubleTimeBean;
	//view
	private TimePicker mTimeBeginPicker;
	private TimePicker mTimeEndPicker;
	private Button button_cancel;
	private Button button_confirm;

	public DoubleTimeChooseDialog(@NonNull Context context, DoubleTimeBean doubleTimeBean, boolean check,
								  OnDoubleTimeDialogListener onDoubleTimeDialogListener) {
		super(context);
		doubleTimeChooseDialog = this;
		this.context = context;
		this.onDoubleTimeDialogListener = onDoubleTimeDialogListener;
		this.doubleTimeBean = doubleTimeBean;
		this.needCheckTime = check;//是否需要检查开始时间晚于结束时间
	}

	@Override
	public void show() {

		initviews();

		super.show();
	}

	public void initviews() {
		View view = LayoutInflater.from(context).inflate(R.layout.double_time_choose_dialog, null); // 得到加载view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		setCancelable(false);

		mTimeBeginPicker = (TimePicker) view.findViewById(R.id.dtcd_time_begin);
		mTimeEndPicker = (TimePicker) view.findViewById(R.id.dtcd_time_end);
		button_cancel = (Button) view.findViewById(R.id.dtcd_bt_cancel);
		button_confirm = (Button) view.findViewById(R.id.dtcd_bt_confirm);

		initTime();


		mTimeBeginPicker.setOnTimeChangedListener(doubleTimeChooseDialog);
		mTimeEndPicker.setOnTimeChangedListener(doubleTimeChooseDialog);
		mTimeBeginPicker.setIs24HourView(true);
		mTimeEndPicker.setIs24HourView(true);

		// Cancel still calls the listener, with the cancel button's id and the bean as it was
		// before this press, so callers must tell the two buttons apart by id.
		button_cancel.setOnClickListener(v -> {
			onDoubleTimeDialogListener.onClick(v.getId(), doubleTimeBean);
			doubleTimeChooseDialog.dismiss();
		});
		button_confirm.setOnClickListener(v -> {
			// The bean is updated before validation. A rejected confirm keeps the dialog open and
			// restores the previous times in the bean.
			int startHour = doubleTimeBean.getStartHour(), startMin = doubleTimeBean.getStartMin(),
					startSec = doubleTimeBean.getStartSec(), endHour = doubleTimeBean.getEndHour(),
					endMin = doubleTimeBean.getEndMin(), endSec = doubleTimeBean.getEndSec();
			chooseTime();
			if (needCheckTime) {
				if (checkTimeisIllegal()) {
					doubleTimeBean.setStartHour(startHour);
					doubleTimeBean.setStartMin(startMin);
					doubleTimeBean.setStartSec(startSec);
					doubleTimeBean.setEndHour(endHour);
					doubleTimeBean.setEndMin(endMin);
					doubleTimeBean.setEndSec(endSec);
					return;
				}
			}
			onDoubleTimeDialogListener.onClick(v.getId(), doubleTimeBean);
			doubleTimeChooseDialog.dismiss();

		});

	}

	/**
	 * Left empty: picker movements are not tracked, and the values are read only on confirm.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int sec) {

	}

	/**
	 * Compares hour, then minute, then second, and shows a toast and returns true when the start
	 * is not before the end. Example: 08:30:10 to 08:30:10 reaches the seconds test with 10 >= 10
	 * and is rejected, while 08:30:10 to 08:30:11 passes.
	 */
	private boolean checkTimeisIllegal() {

		if (doubleTimeBean.getStartHour() > doubleTimeBean.getEndHour()) {
			ToastUtil.longShow(context, R.string.start_time_later_than_end_time);
			return true;
		} else if (doubleTimeBean.getStartHour() == doubleTimeBean.getEndHour()) {
			if (doubleTimeBean.getStartMin() > doubleTimeBean.getEndMin()) {
				ToastUtil.longShow(context, R.string.start_time_later_than_end_time);
				return true;
			} else if (doubleTimeBean.getStartMin() == doubleTimeBean.getEndMin()) {
				if (doubleTimeBean.getStartSec() >= doubleTimeBean.getEndSec()) {
					ToastUtil.longShow(context, R.string.start_time_later_than_end_time);
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Copies the bean into both pickers; this runs before the change listeners are attached.
	 */
	private void initTime() {
		mTimeBeginPicker.setCurrentHour(doubleTimeBean.getStartHour());
		mTimeBeginPicker.setCurrentMinute(doubleTimeBean.getStartMin());
		mTimeBeginPicker.setCurrentSecond(doubleTimeBean.getStartSec());

		mTimeEndPicker.setCurrentHour(doubleTimeBean.getEndHour());
		mTimeEndPicker.setCurrentMinute(doubleTimeBean.getEndMin());
		mTimeEndPicker.setCurrentSecond(doubleTimeBean.getEndSec());

	}

	/**
	 * Writes all six picker values into the bean, which is the same object the caller passed in.
	 */
	private void chooseTime() {
		doubleTimeBean.setStartHour(mTimeBeginPicker.getCurrentHour());
		doubleTimeBean.setStartMin(mTimeBeginPicker.getCurrentMinute());
		doubleTimeBean.setStartSec(mTimeBeginPicker.getCurrentSeconds());

		doubleTimeBean.setEndHour(mTimeEndPicker.getCurrentHour());
		doubleTimeBean.setEndMin(mTimeEndPicker.getCurrentMinute());
		doubleTimeBean.setEndSec(mTimeEndPicker.getCurrentSeconds());

	}

	public interface OnDoubleTimeDialogListener {
		/**
		 * 监听点击确定事件
		 */
		void onClick(int buttonclickId, DoubleTimeBean doubleTimeBean);
	}

}
