/*
 * Handles one-finger panning and two-finger pinch zoom on the playback view for every touch event,
 * with no extra condition. ACTION_DOWN starts a drag and a second finger switches to zoom. Each
 * move step calls doZoom, so the view's player receives ScaleEx with the scale held in scaleEx and
 * a normalized center. Drags post VIEW_DISABLE_SCROLL with true or false on the event bus. The
 * event then always goes on to the base GestureDetector, so the playback listener still sees taps.
 */
package lanvitia.playgrid.view.Interface;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.playgrid.view.view.PlayView;

public class ShuZiPlayBackGestureDetector extends GestureDetector {
    private final static boolean debug = true;
    private PlayView mPlayerView;

    /**
     * Reset to 0 on ACTION_POINTER_UP, so after one of two fingers lifts, moves are ignored until
     * a new ACTION_DOWN.
     */
    private int mode = 0;
    private final static int MODE_DRAG = 1;
    private final static int MODE_ZOOM = 2;
    private float mCurrentLength;
    private float mOriginalLength;
    private float[] fCenterPosition;

    private float mCurrentRate = 1f;
    private float mOldRate = 1f;

    /**
     * Zoom level sent to the player, where 1 means unzoomed; the pinch steps keep it between 1 and
     * the configured scaleValue.
     */
    private float scaleEx = 1f;

    public ShuZiPlayBackGestureDetector(Context context, PlayView playView, ShuZiPlayBackGestureListener listener) {
        super(context, listener);
        mPlayerView = playView;
    }

    float xLastMove = 0;
    float yLastMove = 0;
    float fTotal = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                xLastMove = event.getX();
                yLastMove = event.getY();
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.CLICK_SHUZI_DETECTOR_DOWN, null));
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                mOriginalLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DISABLE_SCROLL, false));
                // 将双指中心点映射到0.47~0.53之间作为放大中心
                fCenterPosition = new float[]{(event.getX(0) + event.getX(1)) / 2f / mPlayerView.getWidth() * 0.06f + 0.47f, 0.53f - (event.getY(0) + event.getY(1)) / 2f / mPlayerView.getHeight() * 0.06f};
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                if (MODE_DRAG == mode) {
                    LogUtil.i(debug, "ACTION_MOVE OnePonint");
                    // At scaleEx 1.5, frontRate is 0.25. Drag fractions add to fTotal while its
                    // magnitude is at most 0.25 or the move goes the same way as fTotal. A move
                    // back against a larger fTotal posts true and leaves fTotal unchanged.
                    float frontRate =  (float)(scaleEx * 0.5 - 0.5);
                    // The center shifts by this move's delta relative to the view size; for
                    // example, 50 px up on an 800 px tall view with no sideways motion gives (0.5,
                    // 0.4375).
                    float oneBib = (0.5f - (event.getX() - xLastMove) /
                            (float)mPlayerView.getWidth());
                    float twoBib = ((event.getY() - yLastMove) / (float)mPlayerView.getHeight() + 0.5f);
                    if (Math.abs(fTotal) <= frontRate || 0 < fTotal * (event.getX() - xLastMove)
                            / (float)mPlayerView.getWidth()) {
                        //在放大屏幕时得到的是一个左右移动的比例
                        fTotal += ((event.getX() - xLastMove) / (float)mPlayerView.getWidth());
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DISABLE_SCROLL, false));
                    } else {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DISABLE_SCROLL, true));
                    }
                    float[] xys = new float[]{oneBib, twoBib};
                    doZoom(scaleEx, xys);
                    xLastMove = event.getX();
                    yLastMove = event.getY();
                } else if (MODE_ZOOM == mode) {
                    //计算当前两个指头一字排的长度
                    mCurrentLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                    // Zoom only steps once the finger distance differs from the last baseline by
                    // more than 10 px, and the baseline is then updated.
                    if (Math.abs(mCurrentLength - mOriginalLength) > 10) {
                        //计算变大出或变小的比率
                        mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                        boolean bBig = mCurrentLength > mOriginalLength;
                        if (bBig) {
                            float zoomEx = BaseApplication.mCurrentSetting.scaleValue;
                            float scaleOutEx = zoomEx;
                            // Each qualifying move adds a fixed 0.1 step. Once scaleEx reaches
                            // scaleValue + 0.05, it is clamped to scaleValue and no zoom call is
                            // made.
                            scaleEx =  scaleEx + 0.10f;
                            if (scaleEx >= scaleOutEx + 0.05f) {
                                scaleEx = zoomEx;
                            } else {
                                doZoom(scaleEx, fCenterPosition);
                            }
                        } else {
                            float[] xys = new float[]{0.5f, 0.5f};
                            // Shrinking centers on (0.5, 0.5); from 1.0, a step to 0.9 resets
                            // scaleEx to 1 without calling doZoom.
                            scaleEx = scaleEx - 0.1f;
                            if (scaleEx <= 0.95f) {
                                scaleEx = 1f;
                            }else {
                                doZoom(scaleEx, xys);
                            }
                        }
                        //备份当前的值
                        mOriginalLength = mCurrentLength;
                        mOldRate = mCurrentRate;
                        fTotal = 0;
                    }
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Skipped while the view's player is null.
     */
    private void doZoom(float scaleFactory, float[] xys) {
        if (mPlayerView.mPlayer != null) {
            mPlayerView.mPlayer.ScaleEx(scaleFactory, xys[0], xys[1]);
        }
    }

    public void resetScale() {
        scaleEx = 1f;
        float[] xys = new float[]{0.5f, 0.5f};
        doZoom(scaleEx, xys);
    }

    public float getScaleEx() {
        return scaleEx;
    }
}
