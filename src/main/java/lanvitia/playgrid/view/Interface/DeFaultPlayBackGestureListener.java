package lanvitia.playgrid.view.Interface;

import android.view.GestureDetector;

import lanvitia.playgrid.view.view.PlayBackContainView;

/**
 * Base of the playback window gestures; it knows the window's container.
 */
public class DeFaultPlayBackGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected PlayBackContainView mPlayBackContainView;
}
