/*
 * Shows a non-cancelable yes-or-no dialog. Its cancel view only dismisses it; its ok view
 * dismisses it and then starts the activity class that InnerUtil.parse returns for
 * SettingActivity, using the stored context.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import lanvitia.operation.util.InnerUtil;
import lanvitia.view.activity.SettingActivity;

public class FilterChannelOfflineDialog extends Dialog {
    public Context context;

    public FilterChannelOfflineDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    public void show() {
        initviews();
        super.show();
    }

    private void initviews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_corner_yes_or_no, null); // 得到加载view
        // Content is built inside show() on each call, so the no-title request and the layout are
        // applied just before the dialog appears.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(false);
        TextView cancel = view.findViewById(R.id.dcyon_tv_cancel);
        TextView ok = view.findViewById(R.id.dcyon_tv_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closed when the settings screen
                // starts.
                dismiss();
                context.startActivity(new Intent(context, InnerUtil.parse(SettingActivity.class)));
            }
        });

    }

}
