/*
 * Gesture callbacks for the play view: flings are only logged and left unconsumed, and a double
 * tap posts VIEW_DOUBLE_CLICK_PLAYING on the event bus and consumes the event.
 */
package lanvitia.playgrid.view.Interface;

import android.content.Context;
import android.view.MotionEvent;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.playgrid.view.view.PlayView;

public class ShuZiGestureListener extends DeFaultGestureListener {
    private final static boolean debug = true;

    private PlayView mPlayView = null;

    public ShuZiGestureListener(Context context, PlayView playView) {
        mPlayView = playView;
        // mPlayContainView is inherited from DeFaultGestureListener and is read from the play view
        // once, at construction.
        mPlayContainView = mPlayView.getmPlayContainView();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtil.i(debug, "onFling()");
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
        return true;
    }
}
