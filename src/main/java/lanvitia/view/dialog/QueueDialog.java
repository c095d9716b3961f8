/*
 * A plain Dialog that stores its Context and a string tag, which starts empty and is replaced
 * through setDialogTag and read back through getDialogTag.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class QueueDialog extends Dialog {
    public Context context;
    public String  dialogTag;
    
    public QueueDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.dialogTag = "";
    }

    public void setDialogTag(@NonNull String dialogTag) {
        this.dialogTag = dialogTag;
    }

    public String getDialogTag() {
        return this.dialogTag;
    }
}
