package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.EView;

/**
 * The play button of an alarm row, which plays back the alarm's recording. A disabled button
 * (no recording) is drawn faded.
 */
@EView
public class AlarmInfoPlayButton extends ImageButton {

    public AlarmInfoPlayButton(Context context) {
        this(context, null);
    }

    public AlarmInfoPlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmInfoPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.play);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setImageAlpha(enabled ? 255 : 100);
    }
}
