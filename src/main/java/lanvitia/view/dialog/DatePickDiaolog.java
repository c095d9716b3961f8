/*
 * Shows a dialog pinned to the bottom of the screen at full width, with a DatePicker seeded from a
 * year, month and day, and reports the picked date to a DateTimePickDialogUtil listener as a
 * hyphen-joined string. The constructor only stores values, while show() rebuilds the content and
 * window layout each time before displaying it. The cancel and confirm views both send the current
 * picker date with their own view id. Neither one dismisses the dialog, so closing it is left to
 * the listener or to the back key, since the dialog is cancelable.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.Calendar;

import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.view.custom.DatePicker;

/**
 * 选择日期 弹窗
 */

public class DatePickDiaolog extends Dialog {
	public DatePickDiaolog datePickDiaolog;
	private Context context;
	private int year, month, day;//显示时间


	/**
	 * 监听初始化
	 */
	private final DatePicker.OnDateChangedListener listener;
	private final DateTimePickDialogUtil.OnClickAddDialogListener onClickAddDialogListener;

	@Override
	public void show() {
		initviews();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 初始化组件内容
	 */
	public void initviews() {
		View view = LayoutInflater.from(context).inflate(R.layout.date_pick_dialog, null); // 得到加载view
		setContentView(view);
		setCancelable(true);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.tcd_dp_date);

		final ImageView cancelView = (ImageView) view.findViewById(R.id.tcd_bt_cancel);
		final TextView confirmView = (TextView) view.findViewById(R.id.tcd_bt_confirm);
		// The fields are joined without zero padding, so month 3 and day 5 give the text 3-5 after
		// the year and a hyphen.
		Calendar calendarByInitDate = DateTimePickDialogUtil.getCalendarByInitDate(year + "-" + month + "-" + day);
		datePicker.init(calendarByInitDate.get(Calendar.YEAR),
				calendarByInitDate.get(Calendar.MONTH) + 1,
				calendarByInitDate.get(Calendar.DAY_OF_MONTH),
				listener);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year1 = datePicker.getYear();
				int month1 = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				if (onClickAddDialogListener != null) {
					onClickAddDialogListener.onClick(datePickDiaolog, v.getId(), year1 + "-" + month1 + "-" + dayOfMonth);
				}

			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year1 = datePicker.getYear();
				int month1 = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				if (onClickAddDialogListener != null) {
					onClickAddDialogListener.onClick(datePickDiaolog, v.getId(), year1 + "-" + month1 + "-" + dayOfMonth);
				}
			}
		});

		// The window is stretched to screen width with no decor padding or margins, so the sheet
		// spans the bottom edge.
		Window win = datePickDiaolog.getWindow();
		//设置弹出的位置（底部显示）
		win.setGravity(Gravity.BOTTOM);
		//设置动画
		win.setWindowAnimations(R.style.deviceListItemIcons);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.horizontalMargin = 0f;
		lp.verticalMargin = 0f;
		win.setAttributes(lp);
	}


	public DatePickDiaolog(Context context, int year, int month, int day, DatePicker.OnDateChangedListener listener,
						   DateTimePickDialogUtil.OnClickAddDialogListener onClickAddDialogListener) {
		super(context);
		// Requested in the constructor, before any setContentView, because the no-title feature
		// must be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.year = year;
		this.day = day;
		this.month = month;
		this.listener = listener;
		this.onClickAddDialogListener = onClickAddDialogListener;
		this.datePickDiaolog = this;
	}
}
