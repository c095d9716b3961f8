package lanvitia.view.custom;

import android.content.Context;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.playgrid.view.view.PlayView;

/**
 * Single-window playback view. It renders the player that it is given through init, so the
 * section playback and its single playback share one stream.
 */
public class PlaybackView extends PlayView {

    public PlaybackView(Context context, int screenMode, ChannelInfoBean channelInfoBean) {
        super(context, 2, channelInfoBean);
    }
}
