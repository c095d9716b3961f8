package lanvitia.playgrid.view.Interface;

import android.view.GestureDetector;

import lanvitia.playgrid.view.view.PlayContainView;

/**
 * Base of the live window gestures; it knows the window's container.
 */
public class DeFaultGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected PlayContainView mPlayContainView;
}
