/*
 * Shows a short popup message using a custom layout instead of the platform toast's default look.
 * The constructor inflates the layout, keeps a reference to its text view, and installs the layout
 * as the toast's view. The setters then write through to that toast or text view. Each static
 * factory builds one with its text and duration already set, ready for show.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uniarch.mobile.phone.R;

public class CustomToast {

    Context context;

    Toast toast;

    TextView tvToastText;

    public CustomToast(Context context) {
        this.context = context;
        toast = new Toast(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the layout is not attached to any parent here; the toast receives it
        // through setView below.
        View view = inflater.inflate(R.layout.custom_toast, null);
        tvToastText = (TextView)view.findViewById(R.id.ct_tv_toast);
        toast.setView(view);
    }


    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setText(CharSequence text) {
        tvToastText.setText(text);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        CustomToast customToast = new CustomToast(context);
        // Resolves the string resource through the context's resources before passing it to
        // setText.
        customToast.setText(context.getResources().getText(resId));
        customToast.setDuration(duration);
        return customToast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast customToast = new CustomToast(context);
        customToast.setText(text);
        customToast.setDuration(duration);
        return customToast;
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
