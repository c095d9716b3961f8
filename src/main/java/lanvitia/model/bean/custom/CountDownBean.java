/*
 * Runs a 60-second countdown on a TextView. start disables the view and posts this Runnable. Each
 * run shows the seconds left and reposts itself after 1000 ms, and at zero the view is re-enabled
 * with the verification-code label.
 */
package lanvitia.model.bean.custom;

import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.lang.ref.WeakReference;

/**
 * 倒计时
 */
public class CountDownBean implements Runnable {
    /**
     * Weak, so pending ticks stop once the view has been collected.
     */
    private WeakReference<TextView> wr;
    private int countDown = 60;

    public CountDownBean(TextView v) {
        wr = new WeakReference<TextView>(v);
    }

    public void start() {
        countDown = 60;
        if (wr == null) {
            return;
        }
        TextView v = wr.get();
        v.setTextColor(v.getResources().getColor(R.color.black));
        v.setEnabled(false);
        v.post(this);
    }

    @Override
    public void run() {
        if (wr == null) {
            return;
        }
        TextView v = wr.get();
        if (v == null) {
            return;
        }

        if (countDown <= 0) {
            v.setEnabled(true);
            v.setText(R.string.reg_get_verification_code);
            v.setTextColor(v.getResources().getColor(R.color.color_text_highlight));
            return;
        }
        // Shows "60s" on the first run and "1s" 59 seconds later; the run after that finds 0 and
        // restores the view.
        v.setText(String.format("%ss", String.valueOf(countDown)));
        v.postDelayed(this, 1000);
        countDown--;
    }
}
