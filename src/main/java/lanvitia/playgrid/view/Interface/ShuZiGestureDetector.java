/*
 * Lets the play view be panned with one finger and pinch-zoomed with two, but only while
 * RealPlayActivity.isYunTaiUnShow is true. Touch events update shared state (mode, the last finger
 * position, scaleEx and fTotal). Each drag or zoom step passes the current scale and a normalized
 * center to the player's ScaleEx through doZoom. Every event still goes on to the base
 * GestureDetector, so the listener's tap callbacks keep firing.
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
import lanvitia.view.activity.RealPlayActivity;

public class ShuZiGestureDetector extends GestureDetector {
    private final static boolean debug = true;
    private PlayView mPlayerView;

    /**
     * 0 means idle, the first finger sets MODE_DRAG and a second finger sets MODE_ZOOM. Lifting a
     * non-last finger drops back to 0, so nothing moves until the next first-finger down.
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
     * Current zoom, where 1 is unzoomed; pinching moves it in 0.1 steps between 1 and
     * BaseApplication.mCurrentSetting.scaleValue.
     */
    private float scaleEx = 1f;

    public ShuZiGestureDetector(Context context, PlayView playView, ShuZiGestureListener listener) {
        super(context, listener);
        mPlayerView = playView;
    }

    float xLastMove = 0;
    float yLastMove = 0;
    float fTotal = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (RealPlayActivity.isYunTaiUnShow) {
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
                        // frontRate is half the extra zoom: 0.5 at scaleEx 2 and 0 at scaleEx 1. A
                        // move is added to fTotal while |fTotal| stays within frontRate or the
                        // move goes the same way as fTotal. A reversal past that limit leaves
                        // fTotal unchanged and posts true instead of false.
                        float frontRate =  (float)(scaleEx * 0.5 - 0.5);
                        // The new center is shifted by this move's delta as a fraction of the view
                        // size, x against the finger and y with it; for example, 100 px right on a
                        // 1000 px wide view gives x 0.4.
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
                        if (Math.abs(mCurrentLength - mOriginalLength) > 10) {
                            //计算变大出或变小的比率
                            mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                            boolean bBig = mCurrentLength > mOriginalLength;
                            if (bBig) {
                                float zoomEx = BaseApplication.mCurrentSetting.scaleValue;
                                float scaleOutEx = zoomEx;
                                // Each step adds 0.1, however far the fingers spread. With
                                // scaleValue 2, a step from 1.9 to 2.0 is applied. The next step
                                // reaches 2.1, which is at least 2.05, so scaleEx snaps back to 2
                                // and no zoom call is made.
                                scaleEx =  scaleEx + 0.10f;
                                if (scaleEx >= scaleOutEx + 0.05f) {
                                    scaleEx = zoomEx;
                                } else {
                                    doZoom(scaleEx, fCenterPosition);
                                }
                            } else {
                                float[] xys = new float[]{0.5f, 0.5f};
                                // Zoom-out centers on (0.5, 0.5). A step ending at or below 0.95
                                // sets scaleEx to 1 without a zoom call, so it never goes under 1.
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
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing while the view has no player; xys holds the normalized x and y of the center.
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
