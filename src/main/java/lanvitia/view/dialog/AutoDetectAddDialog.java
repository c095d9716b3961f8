/*
 * Asks the user whether to add a device, in a no-title dialog whose two buttons both store the
 * "don't ask again" choice, broadcast a local-config refresh and report the clicked button's view
 * id to the caller before closing. The static MainActivity.isAddDeviceDialogShow flag is raised
 * while the views are built and lowered in dismiss, so it follows whether the dialog is on screen.
 * The views are inflated again on every show.
 */
package lanvitia.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;

/**
 * DES:提示用户是否添加设备
 */
public class AutoDetectAddDialog extends QueueDialog
{
    /**
     * 文本信息显示
     */
    private TextView tvMessage;

    /**
     * “不再询问”复选框
     */
    private CheckBox cbNotAsk;

    /**
     * 取消按钮
     */
    private Button btCancel;

    /**
     * 确定按钮
     */
    private Button btConfirm;

    /**
     * Self-reference used by the anonymous click listeners to dismiss this dialog.
     */
    private AutoDetectAddDialog autoDetectAddDialog;

    /**
     * May be null; then a click only dismiss the dialog, without saving the preference, posting
     * the refresh event or notifying anyone.
     */
    private OnClickDialogBtnListener onClickDialogBtnListener;

    public interface OnClickDialogBtnListener
    {
        void onClickDialogBtn(int resId);
    }

    public AutoDetectAddDialog(Context context, OnClickDialogBtnListener onClickDialogBtnListener)
    {
        super(context);
        this.context = context;
        this.autoDetectAddDialog = this;
        this.onClickDialogBtnListener = onClickDialogBtnListener;
    }

    @Override
    public void show()
    {
        initviews();
        super.show();
    }

    public void initviews()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_add, null);
        MainActivity.isAddDeviceDialogShow = true;
        //去掉标题栏
        if (null == btConfirm)
        {
            // btConfirm is still null only on the first build, so the no-title feature is
            // requested just once; later show() calls arrive after content was already set, when
            // Android no longer accepts feature requests.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(view);
        // Back presses cannot close the dialog, so one of the two buttons has to be used.
        setCancelable(false);
        cbNotAsk = view.findViewById(R.id.dca_cb_no_longer_ask);
        String toAddDevice = context.getString(R.string.to_add_device);
        String toAddDeviceLater = context.getString(R.string.to_add_device_later);
        btConfirm = (Button)view.findViewById(R.id.dca_btn_confirm);
        btConfirm.setText(toAddDevice);
        btCancel = (Button)view.findViewById(R.id.dca_btn_cancel);
        btCancel.setText(toAddDeviceLater);
        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != onClickDialogBtnListener)
                {
                    //记录是否选择下次不再询问
                    SharedXmlUtil.getInstance(context).write("isAutoDetectEnable", !cbNotAsk.isChecked());
                    // The preference stores the negation of the checkbox, so ticking "don't ask
                    // again" saves false and leaving it clear saves true; the refresh event is
                    // posted only after that write.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.REFRESH_LOCAL_CONFIG, null));
                    onClickDialogBtnListener.onClickDialogBtn(btCancel.getId());
                }
                // Runs whether or not a listener was supplied, and dismiss also lowers the shared
                // MainActivity flag.
                autoDetectAddDialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (null != onClickDialogBtnListener)
                {
                    //记录是否选择下次不再询问
                    SharedXmlUtil.getInstance(context).write("isAutoDetectEnable", !cbNotAsk.isChecked());
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.REFRESH_LOCAL_CONFIG, null));
                    // Same steps as the cancel path; the caller can tell the two buttons apart
                    // only by the view id passed here.
                    onClickDialogBtnListener.onClickDialogBtn(btConfirm.getId());
                }
                autoDetectAddDialog.dismiss();
            }
        });
    }

    @Override
    public void dismiss()
    {
        MainActivity.isAddDeviceDialogShow = false;
        super.dismiss();
    }
}
