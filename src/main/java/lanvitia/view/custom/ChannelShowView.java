package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * One channel tile: the thumbnail (ccs_iv_photo), share and detection icons, a mask and the
 * offline / tip texts. The adapters look its children up by id, so it holds no state itself.
 * Create it through ChannelShowView_ (XML or build), which inflates the layout.
 */
@EViewGroup(R.layout.custom_channel_show)
public class ChannelShowView extends RelativeLayout
{
    public ChannelShowView(Context context)
    {
        super(context);
    }

    public ChannelShowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChannelShowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
