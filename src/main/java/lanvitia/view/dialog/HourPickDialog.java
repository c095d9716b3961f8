/*
 * Shows a non-cancelable dialog with one 24-hour TimePicker that edits the hour, minute and second
 * of a PTZControlTime that the caller owns. show() inflates the layout and loads the picker from
 * that object each time. Confirm writes the picker values back into the same object before
 * notifying the listener; cancel notifies the listener with the object untouched. Both buttons
 * pass their view id and dismiss the dialog after calling the listener, so the caller tells them
 * apart by id.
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

import lanvitia.model.bean.custom.PTZControlTime;
import lanvitia.view.custom.TimePicker;

/**
 * 小时拾取器弹窗
 */

public class HourPickDialog extends Dialog implements TimePicker.OnTimeChangedListener {
	private HourPickDialog hourPickDialog;
	private Context context;
	public HourPickDialogListener hourPickDialogListener;

	//数据model
	private PTZControlTime mPTZControlTime;
	//view
	private TimePicker mPTZEndPicker;
	private Button button_cancel;
	private Button button_confirm;

	public HourPickDialog(@NonNull Context context, PTZControlTime ptzcontrolTime, HourPickDialogListener listener) {
		super(context, R.style.dialog);
		hourPickDialog = this;
		this.context = context;
		this.hourPickDialogListener = listener;
		this.mPTZControlTime = ptzcontrolTime;

	}

	@Override
	public void show() {
		initviews();

		super.show();
	}

	/**
	 * 初始化内容
	 */
	public void initviews() {
		View view = LayoutInflater.from(context).inflate(R.layout.hour_time_choose_dialog, null); // 得到加载view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		setCancelable(false);

		mPTZEndPicker = (TimePicker) view.findViewById(R.id.ptz_time_end);
		button_cancel = (Button) view.findViewById(R.id.dtcd_ptz_cancel);
		button_confirm = (Button) view.findViewById(R.id.dtcd_ptz_confirm);

		initTime();


		mPTZEndPicker.setOnTimeChangedListener(hourPickDialog);
		mPTZEndPicker.setIs24HourView(true);

		button_cancel.setOnClickListener(v -> {
			hourPickDialogListener.onClick(v.getId(), mPTZControlTime);
			hourPickDialog.dismiss();
		});
		button_confirm.setOnClickListener(v -> {
			chooseTime();
			//把点击事件告诉父类，并且dismiss
			hourPickDialogListener.onClick(v.getId(), mPTZControlTime);
			hourPickDialog.dismiss();

		});

	}


	/**
	 * Empty: the picker is read only when confirm is pressed.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int sec) {

	}

	/**
	 * Loads the picker from the same object that confirm later overwrites, so no separate copy is
	 * kept to restore from.
	 */
	private void initTime() {
		mPTZEndPicker.setCurrentHour(mPTZControlTime.getPTZHour());
		mPTZEndPicker.setCurrentMinute(mPTZControlTime.getPTZMin());
		mPTZEndPicker.setCurrentSecond(mPTZControlTime.getPTZSec());

	}

	/**
	 * Changes the caller's object in place; the listener receives that object rather than a new
	 * one.
	 */
	private void chooseTime() {
		mPTZControlTime.setPTZHour(mPTZEndPicker.getCurrentHour());
		mPTZControlTime.setPTZMin(mPTZEndPicker.getCurrentMinute());
		mPTZControlTime.setPTZSec(mPTZEndPicker.getCurrentSeconds());

	}

	public interface HourPickDialogListener {
		/**
		 * 监听点击确定事件
		 */
		void onClick(int buttonclickId, PTZControlTime ptzControlTime);
	}

}
