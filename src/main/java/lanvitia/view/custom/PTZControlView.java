/*
 * Implements an on-screen pan-tilt joystick: a knob image inside a container follows the finger,
 * held inside a circle around the container's centre, and its offset is reported to a listener as
 * one of eight directions or centre. Touch events set the selection state and call
 * moveSteeringWheel, which places the knob and passes its offset to tran, where the direction is
 * chosen by comparing the offset's slope against two sector boundaries. Sizes and the centre point
 * are refreshed before every draw, and the knob's laid-out position is kept so it snaps back when
 * the finger lifts. last_ptz_cmd holds the last command sent, so the listener hears each direction
 * once until it changes.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

public class PTZControlView extends RelativeLayout {

    /**
     * Radius the knob's top-left corner may move from its resting place: the distance between the
     * container's centre and half the knob width.
     */
    float neiCircleW;
    RelativeLayout ptzControlView;
    ImageView touchIv;
    PTZControlViewListener ptzControlViewListener;
    /**
     * Knob position recorded at layout time, restored on ACTION_UP or ACTION_CANCEL.
     */
    int autoBackViewOriginLeft;
    int autoBackViewOriginTop;
    boolean isLand;
    Context context;
    RelativeLayout ptzTouchIvRl;
    int width;
    int height;
    /**
     * Centre of the knob's container in its own coordinates, recomputed in onPreDraw.
     */
    int p_c_x;
    int p_c_y;
    /**
     * Code of the last command sent to the listener; -1 before any, so the first command in tran
     * is never skipped.
     */
    int last_ptz_cmd = -1;
    /**
     * True while the current gesture may drag the knob; only then do ACTION_MOVE events move it.
     */
    boolean isSelect = false;
    /**
     * When true, a press anywhere starts steering at once rather than only a press on the knob.
     */
    boolean isSupport = true;
    /**
     * Minimum finger distance from the centre before an outside-the-circle move sends a command; 0
     * means every such move does.
     */
    float enableDistance = 0;

    public PTZControlView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public PTZControlView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        // initAttrs must run before init, because init picks the layout from isLand; the
        // one-argument constructor skips it, so it always uses the portrait layout.
        initAttrs(context,attributeSet);
        init(context);
        this.context = context;
    }

    public PTZControlView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context,attributeSet,defaultStyle);
        initAttrs(context,attributeSet);
        init(context);
        this.context = context;
    }

    public void setIsFromFingerWithClick(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public void setEnableDistance(float enableDistance) {
        this.enableDistance = enableDistance;
    }

    public interface PTZControlViewListener{
        void left();
        void top();
        void right();
        void bottom();
        void leftTop();
        void rightTop();
        void leftBottom();
        void rightBottom();
        void center();
    }

    public void setPtzControlViewListener(PTZControlViewListener ptzControlViewListener) {
        this.ptzControlViewListener = ptzControlViewListener;
    }


    //UI布局完成后回调
    @Override
    protected void onLayout(boolean isFirstLayout, int l, int t, int r, int b) {
        super.onLayout(isFirstLayout, l, t, r, b);
        //获取控件原位置
        autoBackViewOriginLeft = touchIv.getLeft();
        autoBackViewOriginTop = touchIv.getTop();
    }

    //控件创建完成，载入控件所需的XML
    private void init(Context context) {
        if (isLand) {
            ptzControlView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ptz_control_view_land, this, true);
        } else {
            ptzControlView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ptz_control_view, this, true);
        }
        touchIv = ptzControlView.findViewById(R.id.ptz_touchIv);
        ptzTouchIvRl = ptzControlView.findViewById(R.id.ptz_touchIv_rl);

        // Sizes are not known until layout, so they are read just before each draw; returning true
        // lets the draw go ahead.
        touchIv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { //view即将绘制时
            @Override
            public boolean onPreDraw() {
                width = touchIv.getWidth();
                height = touchIv.getHeight();
                p_c_x = ptzTouchIvRl.getWidth() / 2;
                p_c_y = ptzTouchIvRl.getHeight() / 2;
                // Example: container 300 wide, knob 100 wide gives p_c_x 150 and a radius of 100.
                neiCircleW = Math.abs(p_c_x - width / 2);
                return true;
            }
        });
    }


    //自定义属性
    private void initAttrs(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray attrs = context.obtainStyledAttributes(attributeSet, com.lanvitia.app.smb.phone.en.lingyun.R.styleable.PTZControlView);//分析属性集

        int indexCount = attrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = attrs.getIndex(i);
            // Only the attribute at styleable index 0 is read, as the landscape flag; all others
            // are ignored.
            if (index == 0) {
                isLand = attrs.getBoolean(index, false);
            }
        }
        //释放资源
        attrs.recycle();

    }

    //TouchIV是否在区域内
    public View findTopChildUnder(int x, int y) {
        final int childCount = ptzTouchIvRl.getChildCount();
        // Scans from the last child down, so the child drawn on top wins when children overlap;
        // bounds are half-open, excluding the right and bottom edges.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = ptzTouchIvRl.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //是否是按下的区域
                View view = findTopChildUnder((int) x, (int) y);
                if (view != null) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }
                // A press outside the knob still selects and moves it here, so a tap jumps the
                // knob under the finger.
                if (isSupport) {
                    isSelect = true;
                    //不仅支持拖动云台还支持点击移动云台
                    moveSteeringWheel(x, y, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSelect) {
                    moveSteeringWheel(x, y, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Both lift and cancel end the gesture the same way: knob back home and a centre
            // command.
            case MotionEvent.ACTION_UP:
                isSelect = false;
                touchIv.setX(autoBackViewOriginLeft);
                touchIv.setY(autoBackViewOriginTop);
                if (ptzControlViewListener != null) {
                    ptzControlViewListener.center();
                }
                // Marks centre as already sent, so a later tran inside the dead zone does not
                // repeat it.
                last_ptz_cmd = 2305;
            // Falling through into default only reaches break, so it has no effect.
            default:
                break;
        }
        // Always consuming the event is what keeps MOVE and UP events arriving after the DOWN.
        return true;
    }

    private void moveSteeringWheel(float x, float y, MotionEvent event) {
        // Squared finger distance from the container centre, compared with squared radii to avoid
        // a square root.
        float dim = Math.abs(x - p_c_x) * Math.abs(x - p_c_x) + Math.abs(y - p_c_y) * Math.abs(y - p_c_y);
        if (dim > (neiCircleW * neiCircleW)) {
            // Projects the finger onto the circle: each offset is scaled by radius / distance.
            // Example: centre 150, radius 100, finger at x 350, y 150 gives dim 40000, d_x 100 and
            // d_y 0.
            double d_y = Math.sqrt(Math.abs(y - p_c_y) * Math.abs(y - p_c_y) * (neiCircleW * neiCircleW) / dim);
            double d_x = Math.sqrt(Math.abs(x - p_c_x) * Math.abs(x - p_c_x) * (neiCircleW * neiCircleW) / dim);
            // Knob left = radius + d_x, so its centre lands at p_c_x + d_x; in the example the
            // knob's left becomes 200 and its centre 250.
            if (x > p_c_x) {
                touchIv.setX(neiCircleW + (float) d_x);
            } else {
                touchIv.setX(neiCircleW - (float) d_x);
            }

            if (y > p_c_y) {
                // The vertical position also uses neiCircleW, so the clamp to the circle assumes
                // the container is as tall as it is wide.
                touchIv.setY(neiCircleW + (float) d_y);
            } else {
                touchIv.setY(neiCircleW - (float) d_y);
            }
            //满足偏移条件时作用于云台
            if (dim >= enableDistance * enableDistance && ptzControlViewListener != null) {
                // The knob centre's offset from the container centre; the vertical one goes in X
                // and the horizontal one in Y, and the swapped call to tran puts them back. In the
                // example tran gets 100 across and 0 down.
                double X = touchIv.getY() + width / 2 - p_c_x;
                double Y = touchIv.getX() + width / 2 - p_c_x;
                tran(Y, X);
            }
        } else {
            // Inside the circle the knob is centred on the finger with no enableDistance check.
            touchIv.setX(x - width / 2);
            touchIv.setY(y - height / 2);
            if (ptzControlViewListener != null) {
                double X = (touchIv.getY() + width / 2 - p_c_x);
                double Y = (touchIv.getX() + width / 2 - p_c_x);
                tran(Y, X);
            }
        }
    }

    //将偏移量转换为云台方向
    public void tran(Double X, Double Y) {
        //tan(π/8) 与 tan(3π/8)，划分八个方向
        Double pi4 = Math.tan(0.39269908169872414);
        Double pi3 = Math.tan(1.1780972450961724);
        // Dead zone: an offset shorter than half the knob width sends centre. Integer division
        // rounds odd widths down.
        if (X * X + Y * Y < (width / 2) * (width / 2)) {
            //在小圆里  中心
            if (last_ptz_cmd != 2305) {
                // Callers check the listener for null first; calling tran directly with no
                // listener set throws.
                ptzControlViewListener.center();
                last_ptz_cmd = 2305;
            }

        } else {
            // Y grows downward, so this quadrant is right and down. With X = 100: Y 30 gives
            // right, Y 300 gives bottom, Y 100 gives rightBottom. Zero values fall to this branch
            // or the next, so every offset gets a direction.
            if (Y >= 0 && X >= 0) {
                if (Y < pi4 * X) {
                    //右
                    if (last_ptz_cmd != 1282) {
                        ptzControlViewListener.right();
                        last_ptz_cmd = 1282;
                    }
                } else if (Y > pi3 * X) {
                    //下
                    if (last_ptz_cmd != 1028) {
                        ptzControlViewListener.bottom();
                        last_ptz_cmd = 1028;
                    }
                } else {
                    //右下
                    if (last_ptz_cmd != 2052) {
                        ptzControlViewListener.rightBottom();
                        last_ptz_cmd = 2052;
                    }
                }
            } else if (Y <= 0 && X <= 0) {
                // Quadrant up and left; an offset straight up (X = 0) lands here and gives top.
                if (Math.abs(Y) < pi4 * Math.abs(X)) {
                    //左
                    if (last_ptz_cmd != 1284) {
                        ptzControlViewListener.left();
                        last_ptz_cmd = 1284;
                    }
                } else if (Math.abs(Y) > pi3 * Math.abs(X)) {
                    if (last_ptz_cmd != 1026) {
                        ptzControlViewListener.top();
                        last_ptz_cmd = 1026;
                    }
                } else {
                    //左上
                    if (last_ptz_cmd != 1794) {
                        ptzControlViewListener.leftTop();
                        last_ptz_cmd = 1794;
                    }
                }
            } else if (Y > 0 && X < 0) {
                if (Y < pi4 * Math.abs(X)) {
                    // Left and bottom reuse the same codes as the other quadrants, so crossing the
                    // axis within one direction sends nothing new.
                    if (last_ptz_cmd != 1284) {
                        ptzControlViewListener.left();
                        last_ptz_cmd = 1284;
                    }

                } else if (Y > pi3 * Math.abs(X)) {
                    if (last_ptz_cmd != 1028) {
                        //下
                        ptzControlViewListener.bottom();
                        last_ptz_cmd = 1028;
                    }
                } else {
                    //左下
                    if (last_ptz_cmd != 1796) {
                        ptzControlViewListener.leftBottom();
                        last_ptz_cmd = 1796;
                    }
                }
            } else if (Y < 0 && X > 0) {
                // Quadrant up and right, using the same sector tests on absolute values.
                if (Math.abs(Y) < pi4 * X) {
                    if (last_ptz_cmd != 1282) {
                        //右
                        ptzControlViewListener.right();
                        last_ptz_cmd = 1282;
                    }
                } else if (Math.abs(Y) > pi3 * X) {
                    if (last_ptz_cmd != 1026) {
                        //上
                        ptzControlViewListener.top();
                        last_ptz_cmd = 1026;
                    }
                } else {
                    //右上
                    if (last_ptz_cmd != 2050) {
                        ptzControlViewListener.rightTop();
                        last_ptz_cmd = 2050;
                    }
                }
            }
        }


    }
}
