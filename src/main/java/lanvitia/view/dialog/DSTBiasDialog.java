/*
 * Lets the user pick the daylight-saving offset for a DSTBean and returns the edited bean on
 * confirm. The constructor copies every field of the caller's bean into a bean of its own. The
 * picker writes each new value into that copy, and confirm hands the copy to the listener before
 * closing. Cancel closes without notifying, so the caller's bean stays as it was.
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
import lanvitia.view.custom.DSTBiasPicker;

public class DSTBiasDialog extends Dialog implements DSTBiasPicker.OnDSTBiasValueChangedListener{
    public Context context;
    public DSTBiasPicker biasPicker;
    public Button button_confirm;
    public Button button_cancel;
    public OnBiasClickDialogListener onBiasClickDialogListener;
    public DSTBean dstBean;
    public DSTBiasDialog biasChooseDialog;

    public DSTBiasDialog(Context context,DSTBean dstBean,OnBiasClickDialogListener onBiasClickDialogListener) {
        super(context);
        this.context = context;
        biasChooseDialog=this;
        this.onBiasClickDialogListener = onBiasClickDialogListener;
        // The field has not been assigned yet at this point, so a new bean is always created here.
        if(this.dstBean == null){
            this.dstBean = new DSTBean();
        }
        copyValue(dstBean);
    }

    private void copyValue(DSTBean newBean){
        dstBean.setEnableDST(newBean.getEnableDST());
        dstBean.setStartMonth(newBean.getStartMonth());
        dstBean.setStartWeekInMonth(newBean.getStartWeekInMonth());
        dstBean.setStartDayInWeek(newBean.getStartDayInWeek());
        dstBean.setStartHourInDay(newBean.getStartHourInDay());

        dstBean.setEndMonth(newBean.getEndMonth());
        dstBean.setEndWeekInMonth(newBean.getEndWeekInMonth());
        dstBean.setEndDayInWeek(newBean.getEndDayInWeek());
        dstBean.setEndHourInDay(newBean.getEndHourInDay());

        dstBean.setOffsetTime(newBean.getOffsetTime());
    }

    @Override
    public void show() {
        initviews();
        super.show();
    }
    public void initviews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dst_bias, null);
        // Requested on every show(), since requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // The dialog is not cancellable, so the back key cannot close it; only the two buttons
        // can.
        setCancelable(false);
        biasPicker = (DSTBiasPicker) view.findViewById(R.id.ddb_dstbp_offset);
        button_cancel = (Button) view.findViewById(R.id.ddb_bt_cancel);
        button_confirm = (Button) view.findViewById(R.id.ddb_bt_confirm);
        biasPicker.initValue(dstBean.getOffsetTime());
        biasPicker.setListener(this);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biasChooseDialog.dismiss();
            }
        });

        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed along is the confirm button's view id.
                onBiasClickDialogListener.onClick(v.getId(),dstBean);
                biasChooseDialog.dismiss();
            }
        });
    }

    @Override
    public void onValueChanged(int value) {
        // Only the offset is changed; the other copied fields go back to the listener as they
        // were.
        dstBean.setOffsetTime(value);
    }

    public interface OnBiasClickDialogListener{
        void onClick(int id,DSTBean dstBean);
    }
}
