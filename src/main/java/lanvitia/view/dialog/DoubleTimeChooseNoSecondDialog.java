/*
 * Shows a non-cancelable dialog, themed with R.style.dialog, whose start and end TimePickerNoSec
 * views in 24-hour mode edit only the hour and minute of a DoubleTimeBean that the caller owns.
 * The layout is built and the pickers are loaded on every show(). Confirm copies the picker values
 * into the bean; when needCheckTime is set, it then rejects only a start equal to the end. An
 * accepted confirm notifies the listener but leaves the dialog open, while cancel notifies the
 * listener and dismisses.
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
import lanvitia.view.custom.TimePickerNoSec;

public class DoubleTimeChooseNoSecondDialog extends Dialog implements TimePickerNoSec.OnTimeChangedListener {
    boolean needCheckTime = true;
    private DoubleTimeChooseNoSecondDialog doubleTimeChooseDialog;
    private Context context;
    public OnDoubleTimeDialogListener onDoubleTimeDialogListener;

    //数据model
    private DoubleTimeBean doubleTimeBean;
    //view
    private TimePickerNoSec mTimeBeginPicker;
    private TimePickerNoSec mTimeEndPicker;
    private Button button_cancel;
    private Button button_confirm;

    public DoubleTimeChooseNoSecondDialog(@NonNull Context context, DoubleTimeBean doubleTimeBean, boolean check,
                                          OnDoubleTimeDialogListener onDoubleTimeDialogListener) {
        super(context, R.style.dialog);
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_choose_nosec, null); // 得到加载view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(false);

        mTimeBeginPicker = (TimePickerNoSec) view.findViewById(R.id.dtcd_time_begin);
        mTimeEndPicker = (TimePickerNoSec) view.findViewById(R.id.dtcd_time_end);
        button_cancel = (Button) view.findViewById(R.id.dtcd_bt_cancel);
        button_confirm = (Button) view.findViewById(R.id.dtcd_bt_confirm);

        initTime();


        mTimeBeginPicker.setOnTimeChangedListener(doubleTimeChooseDialog);
        mTimeEndPicker.setOnTimeChangedListener(doubleTimeChooseDialog);
        mTimeBeginPicker.setIs24HourView(true);
        mTimeEndPicker.setIs24HourView(true);

        // Cancel reports the cancel button's id with the bean and dismisses here, which confirm
        // does not do.
        button_cancel.setOnClickListener(v -> {
            onDoubleTimeDialogListener.onClick(v.getId(), doubleTimeBean);
            doubleTimeChooseDialog.dismiss();
        });
        button_confirm.setOnClickListener(v -> {
            // The bean is written before the check, so a rejected confirm leaves the picked start
            // and end in the bean while the dialog stays open.
            chooseTime();
            if (needCheckTime) {
                if (checkTimeisIllegal()) {
                    return;
                }
            }
            // No dismiss follows, so closing the dialog after a valid confirm is up to the
            // listener.
            onDoubleTimeDialogListener.onClick(v.getId(), doubleTimeBean);

        });

    }

    @Override
    public void onTimeChanged(TimePickerNoSec view, int hourOfDay, int minute) {

    }

    /**
     * Only identical start and end times are refused, so a start later than the end passes: 22:00
     * to 06:00 is accepted, while 07:15 to 07:15 shows the toast.
     */
    private boolean checkTimeisIllegal() {

        if (doubleTimeBean.getStartHour() == doubleTimeBean.getEndHour() &&
                doubleTimeBean.getStartMin() == doubleTimeBean.getEndMin()) {
            ToastUtil.longShow(context, R.string.start_time_eg_end_time);
            return true;
        }
        return false;

    }

    /**
     * Seconds in the bean are neither loaded into these pickers nor written from them.
     */
    private void initTime() {
        mTimeBeginPicker.setCurrentHour(doubleTimeBean.getStartHour());
        mTimeBeginPicker.setCurrentMinute(doubleTimeBean.getStartMin());

        mTimeEndPicker.setCurrentHour(doubleTimeBean.getEndHour());
        mTimeEndPicker.setCurrentMinute(doubleTimeBean.getEndMin());

    }

    private void chooseTime() {
        doubleTimeBean.setStartHour(mTimeBeginPicker.getCurrentHour());
        doubleTimeBean.setStartMin(mTimeBeginPicker.getCurrentMinute());

        doubleTimeBean.setEndHour(mTimeEndPicker.getCurrentHour());
        doubleTimeBean.setEndMin(mTimeEndPicker.getCurrentMinute());

    }

    public interface OnDoubleTimeDialogListener {
        /**
         * 监听点击确定事件
         */
        void onClick(int buttonclickId, DoubleTimeBean doubleTimeBean);
    }

}
