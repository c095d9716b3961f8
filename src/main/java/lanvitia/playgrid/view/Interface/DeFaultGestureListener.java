package lanvitia.playgrid.view.Interface;

import android.view.GestureDetector;
import android.view.MotionEvent;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.playgrid.view.view.PlayContainView;

/**
 * Base of the live window gestures; it knows the window's container. It takes the whole touch
 * (so taps, double taps and pinches reach the listener) and a long press starts dragging the
 * container (40968), as a long press on its loading view does.
 */
public class DeFaultGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected PlayContainView mPlayContainView;

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mPlayContainView != null) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DEFAULT_GESTURE_LONG_CLICK, mPlayContainView));
        }
    }
}
