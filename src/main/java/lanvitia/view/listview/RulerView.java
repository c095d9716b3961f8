/*
 * Draws a horizontal playback time ruler: a centre pointer marks the current time, coloured bars
 * show recorded periods in up to four channel rows, and scale marks with hour:minute labels run
 * along the bottom edge. Changes of time, scale and size go through setCurrentTime, which derives
 * the left and right edge times from the pointer time and the seconds-per-pixel step, rebuilds the
 * record bars from the listener's RecordBean list and finds the first mark for the active scale;
 * onDraw then only paints that shared state. One finger drags the time and two fingers pinch the
 * mark spacing, switching between the 10, 20, 60 and 120 scales while seconds per pixel stay
 * unchanged. A main-looper Handler reports drag results to the listener 500 ms after the finger
 * lifts, and a new touch cancels a pending report. When daylight saving time is enabled, separate
 * drawing variants shift the labels by the offset for views lying wholly inside the DST period, or
 * in which it starts or ends.
 */
package lanvitia.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;

/**
 * Time ruler for playback: shows the current time under a centre pointer, the recorded periods
 * and scale marks that can be zoomed between 10, 20, 60 and 120 minute steps.
 */
public class RulerView extends View {
    /**
     * Message codes for mDispatchHandler: MSG_UPDATE re-runs setCurrentTime on the stored time
     * after a width change, and MSG_DRAG_COMPLETE reports the end of a drag or pinch to the
     * listener.
     */
    static final int MSG_DRAG_COMPLETE = 2;
    static final int MSG_UPDATE = 1;
    private static final boolean debug = true;
    /**
     * Scale values matching the cases of the switch statements over mSpaceDistanceSeconds; a scale
     * puts mSpaceDistanceSeconds * 30 seconds between two adjacent marks, so 10 gives 5 minute
     * marks, 20 gives 10, 60 gives 30 and 120 gives one hour.
     */
    private static final int mFiveMinute = 10;
    private static final int mOneHour = 60;
    private static final int mTwentyMin = 20;
    private static final int mTwoHour = 120;
    /**
     * Copied from mDSTEndTime and mDSTStartTime in setCurrentTime only while the DSTBean is
     * enabled; they are compared there with the edge times divided by 1000, so they hold seconds,
     * and they keep their last values while DST is off.
     */
    private long dstEndTime;
    private long dstStartTime;
    /**
     * Set through setDSTTime; while false, setCurrentTime clears all DST flags and only the normal
     * rulers are drawn.
     */
    private boolean isDSTTime;
    /**
     * Set by iniView so that the first onSizeChanged with a new width only records that width and
     * returns before posting MSG_UPDATE or rescaling.
     */
    private boolean isFirst;
    /**
     * True after setCurrentTime found an enabled DSTBean; onDraw then writes mDSTTime into the
     * text views instead of mStrNow.
     */
    private boolean isInDST;
    /**
     * When true, a second finger neither opens nor closes pinch zooming, so the ruler only drags.
     */
    private boolean isRealPlayView;
    private Paint mBgPaint;
    private Paint mBorderPaint;
    /**
     * Time under the centre pointer in milliseconds, parsed from mStrNow in setCurrentTime and
     * shifted directly by updateRulerView.
     */
    public long mCurrentMiSeconds;
    private DSTBean mDSTBean;
    private String mDSTDateLand;
    private int mDSTEndH;
    private long mDSTEndTime;
    private int mDSTStartH;
    private long mDSTStartTime;
    /**
     * DST-adjusted time string from DateTimeUtil.getCalendarDSTTime; it must contain a space, as
     * setCurrentTime splits it into date and time like mStrNow.
     */
    private String mDSTTime;
    private String mDSTTimeLand;
    private Paint mDatePaint;
    private Paint mDownLoadPaint;
    /**
     * x of the last touch point already applied to the time; each move applies only the distance
     * since this point and then replaces it.
     */
    private float mDown_X;
    /**
     * Finger distance at the previous pinch step; zero means no pinch is open, and
     * optionScalingPatterns returns without changing anything.
     */
    private float mDown_X_Distance;
    /**
     * Hour of mLeftMiSeconds from DateTimeUtil; with mLeftMinute it is the input of the start-mark
     * methods.
     */
    private int mLefeHour;
    /**
     * Time at the left and right view edges in milliseconds, mCurrentMiSeconds minus and plus half
     * the visible span; also refreshed as a side effect of getScalingProgress.
     */
    public long mLeftMiSeconds;
    private int mLeftMinute;
    private Paint mMidLinePaint;
    private Paint mMidTopPaint;
    public long mRightMiSeconds;
    private int mRulerBgColor;
    private int mRulerBorderColor;
    /**
     * Horizontal limits of record bars and grey rows; mRulerLeft stays 0 and mRulerRight follows
     * the view width.
     */
    private int mRulerLeft;
    private int mRulerLimbColor;
    private Paint mRulerPaint;
    private int mRulerRight;
    /**
     * Seconds of time per pixel, mSpaceDistanceSeconds * 60 / 2 / mRulerSpace; at scale 60 with a
     * spacing of 135 px this is 1800 / 135 ≈ 13.33 s, so a 1080 px ruler spans four hours.
     */
    private float mRulerStep;
    private Paint mRulerValuePaint;
    private int mRulerValueSize;
    /**
     * y of the base line; marks rise mRulerMaxLen above it, and in synchronous mode the height
     * above it is split into four record rows.
     */
    private int mRulerViewHeight;
    /**
     * Receives touch, drag and scale callbacks and supplies the record list; setCurrentTime asks
     * it for records on every call.
     */
    private RulerViewListener mRulerViewListener;
    private int mRulerWidth;
    int mScreenHeight;
    int mScreenWidth;
    private int mStartHour;
    /**
     * x of the first mark inside the view; with mStartHour and mStartMinute it is set by
     * fiveMinute, twentyMinute, oneHour or twoHour and read by the drawing methods.
     */
    private float mStartLocatX;
    private int mStartMinute;
    private int mTimeColor;
    private Paint mTimePaint;
    private int mTimeSize;
    private int mTimeSizeBottom;
    private int mTimeSizeTop;
    private int mTopTimeBgColor;
    private SimpleDateFormat mVideoDateFormat;
    private Paint mVideoPaint;
    /**
     * Record bars in view coordinates, cleared and rebuilt by drawDateVieTimeQuantum on each
     * setCurrentTime and painted in onDraw.
     */
    private List<RectBean> mVideoRectFList;
    /**
     * DST offset taken from the DSTBean; the DST rulers act only on 30, 60, 90 and 120 and add it
     * to the labels as minutes, other values leave labels unshifted.
     */
    private int offsetTime;
    private TextView tvRulerViewDateTime;
    private TextView tvRulerViewDateTimeLand;
    /**
     * Synchronous mode: records fall into four channel rows and rows without a record are greyed;
     * otherwise every bar spans the full ruler height.
     */
    private boolean isSychro = true;
    /**
     * Active scale, one of 10, 20, 60 or 120; any other value makes setCurrentTime and drawRuler
     * skip the start mark and the marks.
     */
    private int mSpaceDistanceSeconds = 60;
    /**
     * Pixels between two adjacent marks; iniView resets it to an eighth of the screen width, and
     * pinching moves it within limits per scale.
     */
    private float mRulerSpace = 100.0F;
    private int mRulerMaxLen = 10;
    private int mRulerSize = 2;
    /**
     * Pointer time as yyyy-MM-dd HH:mm:ss; the Handler, the scale methods and onDraw re-read it,
     * so it must keep that form, and the landscape text needs at least ten characters.
     */
    private String mStrNow = "";
    private String mStrDate = "";
    private String mStrTime = "";
    /**
     * Filled by destroy and read by iniView, so a later reload of the same instance shows the time
     * that was visible before.
     */
    private String mStrLastTime = "";
    private String mCurrentVDate = "";
    private String mLeftVDate = "";
    private String mRightDate = "";
    private String mRightVDate = "";
    private String mLeftDate = "";
    /**
     * Whether the left and right edge times fall inside the DST range; the four combinations
     * choose between the normal, DST, DST-start and DST-end rulers.
     */
    boolean isLeftInDSTR = false;
    boolean isRightInDSTR = false;
    /**
     * Chooses drawSingelPlayVideoRecordByRectF, which draws every bar with one paint colour, over
     * drawVideoRecordByRectF, which colours bars by record type.
     */
    private boolean isSinglePlaybackRuler = false;

    /**
     * Bound to the main looper so delayed messages call the listener and redraw on the UI thread;
     * destroy clears its queue and drops it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mDispatchHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    setCurrentTime(mStrNow);
                    break;
                case MSG_DRAG_COMPLETE:
                    // The time is parsed again from mStrNow and reported in seconds together with
                    // the edge times in milliseconds; msg.obj carries a Boolean telling whether
                    // the gesture was a pinch, and the isSychro argument is passed as true.
                    long timeMillis = DateTimeUtil.str2ts(mStrNow, "yyyy-MM-dd HH:mm:ss");
                    boolean scaled = (boolean) msg.obj;
                    mRulerViewListener.onRulerDragComplete(timeMillis / 1000L, mLeftMiSeconds, mRightMiSeconds, true,
                            scaled);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True from the second finger going down until the finger lifts; it routes ACTION_MOVE to
     * pinching instead of dragging.
     */
    private boolean isScalingStarted = false;
    /**
     * Set on the first one-finger move; on lift with a pinch open it selects the scaled drag
     * report.
     */
    private boolean isDraged = false;
    /**
     * One flag per channel row 0 to 3, rebuilt in each onDraw by the record drawing step and read
     * right after by drawBG to grey rows that have no record.
     */
    boolean[] positionInfo = new boolean[4];

    public RulerView(Context context) {
        super(context);
        iniView();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Changes the scale without touching mRulerSpace, so seconds per pixel change too: from 60 to
     * 20 at a spacing of 135 px the step drops from 13.33 to 4.44 s/px; closeScalingPatterns and
     * caculateDataFromTime set the spacing first to get the step they want.
     */
    public void setSpaceDistanceSeconds(int mSpaceDistanceSeconds) {
        this.mSpaceDistanceSeconds = mSpaceDistanceSeconds;
        mRulerStep = this.mSpaceDistanceSeconds * 60.0F / 2.0F / mRulerSpace;
        setCurrentTime(mStrNow);
        invalidate();
    }

    public long getmCurrentMiSeconds() {
        return mCurrentMiSeconds;
    }

    /**
     * Runs iniView, which resets spacing, paints and the record list, then shows strNow; the
     * argument is taken before iniView may overwrite mStrNow with the clock time, so the shown
     * time is kept.
     */
    public void reLoadRulerView(String strNow) {
        iniView();
        setCurrentTime(strNow);
    }

    public void setTimeView(TextView tvRulerViewDateTime, TextView tvRulerViewDateTimeLand) {
        this.tvRulerViewDateTime = tvRulerViewDateTime;
        this.tvRulerViewDateTimeLand = tvRulerViewDateTimeLand;
    }

    /**
     * Reads sizes and colours, builds the paints and restores the time string; it leaves
     * mSpaceDistanceSeconds as it was, so a reload keeps the scale but returns to the default
     * spacing.
     */
    private void iniView() {
        mScreenWidth = ScreenUtil.getScreenWidth(getContext());
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());
        Resources resources = getResources();
        // Eight mark gaps across the screen width, e.g. 1080 / 8 = 135 px.
        mRulerSpace = ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 8.0F;
        mRulerMaxLen = resources.getDimensionPixelOffset(R.dimen.ruler_max_len);
        mRulerSize = resources.getDimensionPixelOffset(R.dimen.ruler_size);
        mTimeSize = resources.getDimensionPixelOffset(R.dimen.ruler_date_text_size);
        mRulerValueSize = resources.getDimensionPixelOffset(R.dimen.ruler_values_text_size);
        // Orientation comes from the screen size, not from the view size, and selects the
        // landscape or portrait resources.
        if (mScreenWidth > mScreenHeight) {
            initLand();
        } else {
            initPort();
        }
        mRulerLimbColor = resources.getColor(R.color.ruler_limb_color);
        mTopTimeBgColor = resources.getColor(R.color.ruler_top_time_bg_color);
        mRulerBgColor = resources.getColor(R.color.ruler_bg_color);
        mRulerBorderColor = resources.getColor(R.color.ruler_border_color);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mRulerBgColor);
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mRulerBorderColor);
        mMidTopPaint = new Paint();
        mMidTopPaint.setAntiAlias(true);
        mMidTopPaint.setColor(mTopTimeBgColor);
        mDownLoadPaint = new Paint();
        mDownLoadPaint.setAntiAlias(true);
        mDownLoadPaint.setColor(resources.getColor(R.color.ruler_down_load_color));
        // Computed after initPort or initLand, so their setCurrentTime call still uses the step
        // from before this reset.
        mRulerStep = mSpaceDistanceSeconds * 60.0F / 2.0F / mRulerSpace;
        mVideoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        // An empty mStrLastTime means no earlier destroy on this instance, so the clock time is
        // used.
        if (mStrLastTime.isEmpty()) {
            mStrNow = mVideoDateFormat.format(date);
        } else {
            // restore the time shown before the view was destroyed
            mStrNow = mStrLastTime;
        }
        mVideoRectFList = new ArrayList<>();
        mRulerLeft = 0;
        // Lets the next onSizeChanged with a new width record it without rescaling.
        isFirst = true;
    }

    /**
     * Sets portrait sizes and colours and creates each paint only when missing, so repeated calls
     * reuse the same objects. The closing setCurrentTime(mStrNow) finds an empty string on the
     * first construction, gets one part from the split and returns before using mVideoDateFormat,
     * which iniView creates later.
     */
    public void initPort() {
        Resources resources = getResources();
        mTimeSizeTop = resources.getDimensionPixelOffset(R.dimen.ruler_date_time_height);
        mTimeSizeBottom = resources.getDimensionPixelOffset(R.dimen.ruler_date_text_size);
        mTimeSizeBottom = resources.getDimensionPixelOffset(R.dimen.ruler_date_text_size);
        mRulerViewHeight = resources.getDimensionPixelOffset(R.dimen.ruler_view_height_size);
        mTimeColor = resources.getColor(R.color.ruler_date_color);
        if (mRulerValuePaint == null) {
            mRulerValuePaint = new Paint();
        }
        mRulerValuePaint.setAntiAlias(true);
        mRulerValuePaint.setColor(mTimeColor);
        mRulerValuePaint.setTextSize(mRulerValueSize);
        if (mDatePaint == null) {
            mDatePaint = new Paint();
        }
        mDatePaint.setAntiAlias(true);
        mDatePaint.setColor(mTimeColor);
        mDatePaint.setTextSize(mTimeSize);
        mDatePaint.setTextAlign(Paint.Align.CENTER);
        if (mTimePaint == null) {
            mTimePaint = new Paint();
        }
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mTimeColor);
        mTimePaint.setTextSize(mTimeSize);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mRulerLimbColor = resources.getColor(R.color.ruler_limb_color);
        if (mRulerPaint == null) {
            mRulerPaint = new Paint();
        }
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setColor(mRulerLimbColor);
        mRulerPaint.setStrokeWidth(mRulerSize);
        if (mMidLinePaint == null) {
            mMidLinePaint = new Paint();
        }
        mMidLinePaint.setAntiAlias(true);
        mMidLinePaint.setColor(resources.getColor(R.color.bg_mid_line));
        mMidLinePaint.setStrokeWidth(mRulerSize);
        if (mVideoPaint == null) {
            mVideoPaint = new Paint();
        }
        mVideoPaint.setAntiAlias(true);
        mVideoPaint.setColor(resources.getColor(R.color.ruler_video_record_color));
        setCurrentTime(mStrNow);
    }

    /**
     * Same steps as initPort with the landscape resources; the pointer line width is 1 dp here
     * instead of mRulerSize.
     */
    public void initLand() {
        Resources resources = getResources();
        mTimeSizeTop = resources.getDimensionPixelOffset(R.dimen.ruler_date_time_height_land);
        mTimeSizeBottom = resources.getDimensionPixelOffset(R.dimen.ruler_date_text_size);
        mRulerViewHeight = resources.getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);
        mTimeColor = resources.getColor(R.color.ruler_date_color_land);
        if (mRulerValuePaint == null) {
            mRulerValuePaint = new Paint();
        }
        mRulerValuePaint.setAntiAlias(true);
        mRulerValuePaint.setColor(mTimeColor);
        mRulerValuePaint.setTextSize(mRulerValueSize);
        if (mDatePaint == null) {
            mDatePaint = new Paint();
        }
        mDatePaint.setAntiAlias(true);
        mDatePaint.setColor(mTimeColor);
        mDatePaint.setTextSize(mTimeSize);
        mDatePaint.setTextAlign(Paint.Align.CENTER);
        if (mTimePaint == null) {
            mTimePaint = new Paint();
        }
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mTimeColor);
        mTimePaint.setTextSize(mTimeSize);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mRulerLimbColor = resources.getColor(R.color.ruler_limb_color_land);
        if (mRulerPaint == null) {
            mRulerPaint = new Paint();
        }
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setColor(mRulerLimbColor);
        mRulerPaint.setStrokeWidth(mRulerSize);
        if (mMidLinePaint == null) {
            mMidLinePaint = new Paint();
        }
        mMidLinePaint.setAntiAlias(true);
        mMidLinePaint.setColor(resources.getColor(R.color.bg_mid_line_land));
        if (getContext() != null) {
            mMidLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.0F));
        }
        if (mVideoPaint == null) {
            mVideoPaint = new Paint();
        }
        mVideoPaint.setAntiAlias(true);
        mVideoPaint.setColor(resources.getColor(R.color.ruler_video_record_land_color));
        setCurrentTime(mStrNow);
    }

    public String getCurrentDateTime() {
        return mStrNow;
    }

    /**
     * Parses strNow, refreshes the DST state, derives the edge times, rebuilds the record bars and
     * finds the first mark for the active scale, then invalidates. A string without a space
     * returns at once and leaves all state untouched. Any change of mRulerStep, the width or the
     * pointer time goes through here so the edges and bars match the new values.
     */
    public void setCurrentTime(String strNow) {
        LogUtil.i(true);
        String[] dateTime = strNow.split(" ");
        if (dateTime.length < 2) {
            return;
        }
        mStrDate = dateTime[0];
        mStrTime = dateTime[1];
        mCurrentMiSeconds = DateTimeUtil.getMSecondsByDate(strNow, mVideoDateFormat);
        // The bean is read back through getDSTBean; offset, range and start and end hours are
        // taken only when enableDST is 1.
        if (isDSTTime) {
            mDSTBean = getDSTBean();
            if (mDSTBean != null && mDSTBean.enableDST == 1) {
                offsetTime = mDSTBean.offsetTime;
                dstStartTime = getmDSTStartTime();
                dstEndTime = getmDSTEndTime();
                mDSTStartH = mDSTBean.startHourInDay;
                mDSTEndH = mDSTBean.endHourInDay;
                mDSTTime = DateTimeUtil.getCalendarDSTTime(dstStartTime, dstEndTime, mCurrentMiSeconds, offsetTime);
                String[] dstDateTime = mDSTTime.split(" ");
                // A DST string without a space returns here, before mStrNow and the edges are
                // updated and with isInDST keeping its previous value.
                if (dstDateTime.length < 2) {
                    return;
                }
                mDSTDateLand = dstDateTime[0];
                mDSTTimeLand = dstDateTime[1];
                isInDST = true;
            } else {
                isInDST = false;
            }
        } else {
            isInDST = false;
        }
        mStrNow = strNow;
        // Before the first layout the width is still 0; the screen width stands in so the edges
        // can be computed, and onSizeChanged replaces it later.
        if (mRulerWidth == 0) {
            mRulerWidth = ScreenUtil.getScreenWidth(getContext());
            mRulerRight = mRulerWidth;
        }
        // half of the visible span, the pointer sits in the middle of the ruler
        float halfSeconds = mRulerStep * mRulerWidth / 2.0F;
        long halfMillis = (long) (halfSeconds * 1000.0F);
        // With a step of 13.33 s/px and a width of 1080 the half span is 7200 s, so the view runs
        // from two hours before to two hours after the pointer.
        mLeftMiSeconds = mCurrentMiSeconds - halfMillis;
        mLefeHour = DateTimeUtil.getHourByTs(mLeftMiSeconds);
        mLeftMinute = DateTimeUtil.getMinByTs(mLeftMiSeconds);
        mLeftDate = DateTimeUtil.getStrDateAndTimeByMSeconds(mLeftMiSeconds, mVideoDateFormat);
        mRightMiSeconds = mCurrentMiSeconds + halfMillis;
        mRightDate = DateTimeUtil.getStrDateAndTimeByMSeconds(mRightMiSeconds, mVideoDateFormat);
        if (isDSTTime) {
            // The DST limits are in seconds, so the edges are divided by 1000; both limits count
            // as inside the range.
            if (dstStartTime <= mLeftMiSeconds / 1000L && mLeftMiSeconds / 1000L <= dstEndTime) {
                isLeftInDSTR = true;
            } else {
                isLeftInDSTR = false;
            }
            if (dstStartTime <= mRightMiSeconds / 1000L && mRightMiSeconds / 1000L <= dstEndTime) {
                isRightInDSTR = true;
            } else {
                isRightInDSTR = false;
            }
        } else {
            isLeftInDSTR = false;
            isRightInDSTR = false;
        }
        // Needs the new edges, since every bar is placed relative to mLeftMiSeconds and clipped at
        // mRightMiSeconds.
        drawDateVieTimeQuantum();
        // Each branch turns mLeftMinute and the left edge's seconds into the first mark's time and
        // x; another scale value leaves the previous start mark in place.
        switch (mSpaceDistanceSeconds) {
            case 10:
                fiveMinute();
                break;
            case 20:
                twentyMinute();
                break;
            case 60:
                oneHour();
                break;
            case 120:
                twoHour();
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Switching mode reloads the view, so the row layout and the greying in onDraw take effect
     * with fresh bars.
     */
    public void setIsSychro(boolean isSychro) {
        this.isSychro = isSychro;
        reLoadRulerView(mStrNow);
    }

    /**
     * Start mark and its offset for the two hour scale.
     */
    private void twoHour() {
        // Finds the first whole hour after the left edge; mStartHour keeps the left hour and
        // drawTwoHour adds one when drawing. With mLeftMinute 40 and a seconds value of 15 at
        // 26.67 s/px the offset is (20 * 60 - 15) / 26.67 ≈ 44 px. At minute 0 the offset is a
        // full 3600 s less the seconds, so a mark lying exactly on the left edge is not the first
        // one.
        int moduloTwoHour = mLeftMinute % 60;
        if (moduloTwoHour == 0) {
            mStartHour = mLefeHour;
            if (mLeftMinute == 0 && mStartHour >= 24) {
                mStartHour = 0;
            }
            mStartMinute = mLeftMinute;
            mStartLocatX = (3600 - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else {
            mStartHour = mLefeHour;
            mStartMinute = 0;
            mStartLocatX =
                ((60 - moduloTwoHour) * 60 - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        }
    }

    /**
     * Start mark and its offset for the one hour scale.
     */
    private void oneHour() {
        // Marks fall every 30 minutes: from minute 30 on, the first mark is the next hour's :00,
        // before that it is this hour's :30. With mLeftMinute 40 and a seconds value of 0 at 13.33
        // s/px the first mark is 10 + 1 o'clock at 1200 / 13.33 = 90 px; a 23 o'clock left edge
        // wraps the hour to 0.
        if (mLeftMinute >= 30) {
            mStartHour = mLefeHour + 1;
            if (mStartHour >= 24) {
                mStartHour = 0;
            }
            mStartMinute = 0;
            mStartLocatX =
                ((60 - mLeftMinute) * 60 - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;

        } else {
            mStartHour = mLefeHour;
            mStartMinute = 30;
            mStartLocatX =
                ((30 - mLeftMinute) * 60 - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        }
    }

    /**
     * Start mark and its offset for the twenty minute scale.
     */
    private void twentyMinute() {
        // Marks fall every 10 minutes; the first one is the next multiple of 10 after the current
        // ten-minute block, so minute 10 to 19 starts at :20 and 50 to 59 at the next hour's :00.
        // With mLeftMinute 23 and a seconds value of 15 at 4.44 s/px it is :30 at (7 * 60 - 15) /
        // 4.44 ≈ 91 px.
        if (mLeftMinute >= 50) {
            mStartHour = mLefeHour + 1;
            if (mStartHour >= 24) {
                mStartHour = 0;
            }
            mStartMinute = 0;
            mStartLocatX =
                ((60 - mLeftMinute) * 60 - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else if (mLeftMinute < 10) {
            mStartHour = mLefeHour;
            mStartMinute = 10;
            mStartLocatX =
                ((10 - mLeftMinute) * 60 - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else if (mLeftMinute < 20) {
            mStartHour = mLefeHour;
            mStartMinute = 20;
            mStartLocatX =
                ((20 - mLeftMinute) * 60 - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else if (mLeftMinute < 30) {
            mStartHour = mLefeHour;
            mStartMinute = 30;
            mStartLocatX =
                ((30 - mLeftMinute) * 60 - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else if (mLeftMinute < 40) {
            mStartHour = mLefeHour;
            mStartMinute = 40;
            mStartLocatX =
                ((40 - mLeftMinute) * 60 - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else if (mLeftMinute < 50) {
            mStartHour = mLefeHour;
            mStartMinute = 50;
            mStartLocatX =
                ((50 - mLeftMinute) * 60 - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        }

    }

    /**
     * Start mark and its offset for a fifteen minute scale.
     */
    private void fifteenMinute() {
        // Works in 450 second blocks of the hour: mill is the time past the last block boundary
        // and section counts whole blocks. With mLeftMinute 5 and a seconds value of 30 the sum is
        // 330, mill 330, the start minute is 5 + (int)(7.5 - 5.5) = 7 and the offset is 120 s /
        // mRulerStep.
        int mLeftSecond = DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds);
        int mill = (mLeftSecond + mLeftMinute * 60) % 450;
        int section = (mLeftSecond + mLeftMinute * 60) / 450;
        if (mill == 0) {
            if (section % 2 == 0) {
                mStartHour = mLefeHour;
                mStartMinute = mLeftMinute + 7;
            } else {
                mStartHour = mLefeHour;
                mStartMinute = mLeftMinute + 8;
                if (mStartMinute >= 60) {
                    mStartHour = mLefeHour + 1;
                    mStartMinute = 0;
                }
            }
            mStartLocatX = (450.0F - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
        } else {
            mStartMinute = mLeftMinute + (int) (7.5 - (double) (mill / 60.0F));
            if (mStartMinute >= 59) {
                mStartHour = mLefeHour + 1;
            } else {
                mStartHour = mLefeHour;
            }

            if (mStartMinute >= 60) {
                mStartMinute = 0;
                mStartHour = mLefeHour + 1;
            }

            mStartLocatX = (450.0F - mill) / mRulerStep;

        }
    }

    /**
     * Start mark and its offset for the ten minute scale (marks every five minutes).
     */
    private void fiveMinute() {

        // Marks fall every 5 minutes. On a multiple of 5 the first mark is five minutes on, at
        // (300 - seconds) / mRulerStep; otherwise it is the next multiple, e.g. minute 23 with a
        // seconds value of 40 gives :25 at (120 - 40) / 2.22 ≈ 36 px at scale 10. A start minute
        // of 60 or 0 is left for the drawer, which advances the hour when it meets the :00 mark.
        int modulo = mLeftMinute % 5;
        if (modulo == 0) {
            mStartHour = mLefeHour;
            if (mLeftMinute == 0 && mStartHour >= 24) {
                mStartHour = 0;
            }
            mStartMinute = mLeftMinute + 5;
            if (DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds) != 0) {
                mStartLocatX = (300 - DateTimeUtil
                        .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
            } else {
                mStartLocatX = 300 / mRulerStep;
            }
        } else {
            mStartHour = mLefeHour;
            mStartMinute = mLeftMinute - modulo + 5;
            if (mStartMinute == 60) {
                mStartMinute = 0;
            }
            mStartLocatX = (((5 - modulo) * 60) - DateTimeUtil
                    .getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;

        }
    }

    /**
     * Truncates to whole pixels from the left edge; at 13.33 s/px a time one hour after
     * mLeftMiSeconds lands at 3600000 / 13333 = 270 px, and times before the edge give negative
     * values.
     */
    public int getPxLocationByMSeconds(long mSeconds) {
        return (int) ((mSeconds - mLeftMiSeconds) / (mRulerStep * 1000.0F));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or an unchanged width skips this block and only rescales below.
        if (w > 0 && mRulerWidth != w) {
            this.mRulerWidth = w;
            mRulerRight = mRulerWidth;
            // The first width after iniView returns here, before the rescale below.
            if (isFirst) {
                isFirst = false;
                return;
            }
            isFirst = false;
            if (mDispatchHandler != null) {
              mDispatchHandler.obtainMessage(MSG_UPDATE).sendToTarget();
            }
        }
        // getScalingProgress + 2400000 is the span at the new width with the old step;
        // setScalingBar picks the scale band for it and a spacing that keeps the step. A 1080 px
        // ruler at 13.33 s/px widened to 2160 px spans 8 hours and moves to scale 120 with a
        // spacing of 270 px.
        setScalingBar(getScalingProgress() + 2400000);
    }

    /**
     * Draws the base line and the scale marks.
     *
     * @param canvas
     */
    private void drawRuler(Canvas canvas) {
        // The base line runs along the bottom of the ruler; marks rise from it and labels sit 4 dp
        // above the mark tops.
        canvas.drawLine(0, mRulerViewHeight, mRulerWidth, mRulerViewHeight, mRulerPaint);
        switch (mSpaceDistanceSeconds) {
            case 60:
                drawOneHour(canvas);
                break;
            case 10:
                drawFiveMin(canvas);
                break;
            case 20:
                drawTwentyMin(canvas);
                break;
            case 120:
                drawTwoHour(canvas);
                break;
            default:
                break;
        }
    }

    private void drawTwoHour(Canvas canvas) {
        // Counts marks from the first mark to the right edge: width 1080, start 40 and spacing 135
        // give (1040 / 135) + 1 = 8 marks at 40, 175, up to 985.
        int num = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;
        if (isLeftInDSTR && isRightInDSTR) {
            // The hour passed on is one past mStartHour, because twoHour leaves the left edge's
            // hour there.
            drawTwoHourDSTRuler(num, mStartHour + 1, mStartMinute, mStartLocatX, canvas);
        } else if (!isLeftInDSTR && isRightInDSTR) {
            drawTwoHourDSTStartRuler(num, mStartHour + 1, mStartMinute, mStartLocatX, canvas);
        } else if (isLeftInDSTR && !isRightInDSTR) {
            drawTwoHourDSTEndRuler(num, mStartHour + 1, mStartMinute, mStartLocatX, canvas);
        } else {
            drawTwoHourNormalRuler(num, mStartHour + 1, mStartMinute, mStartLocatX, canvas);
        }
    }

    private void drawOneHour(Canvas canvas) {
        int num = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;
        if (isLeftInDSTR && isRightInDSTR) {
            drawOneHourDSTRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (!isLeftInDSTR && isRightInDSTR) {
            drawOneHourDSTStartRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (isLeftInDSTR && !isRightInDSTR) {
            drawOneHourDSTEndRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else {
            drawOneHourNormalRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        }
    }

    private void drawTwentyMin(Canvas canvas) {
        int num = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;
        if (isLeftInDSTR && isRightInDSTR) {
            drawTwentyMinDSTRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (!isLeftInDSTR && isRightInDSTR) {
            drawTwentyMinDSTStartRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (isLeftInDSTR && !isRightInDSTR) {
            drawTwentyMinDSTEndRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else {
            drawTwentyMinNormalRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        }
    }

    /**
     * Walks a 15 minute cycle, labelling :00 and :30 and drawing bare marks at :15 and :45, with
     * the hour advancing after :45. It starts from mStartHour and mStartMinute as set for the
     * active scale; a start minute that is not a multiple of 15 matches neither branch, so the
     * minute does not advance and no marks are drawn.
     */
    private void drawThirtyMin(Canvas canvas) {
        float startLocat = mStartLocatX;
        int num = (int) ((mRulerWidth - startLocat) / mRulerSpace) + 1;
        int tmpStartHour = mStartHour;
        int tmpStartMinute = mStartMinute;
        for (int i = 0; i < num; i++) {
            String strHour;
            if (tmpStartHour < 10) {
                strHour = "0" + tmpStartHour;
            } else {
                strHour = "" + tmpStartHour;
            }
            if (tmpStartMinute % 30 == 0) {
                String strDate;
                if (tmpStartMinute == 0) {
                    strDate = strHour + ":" + "00";
                    tmpStartMinute = 15;
                } else {
                    strDate = strHour + ":" + "30";
                    tmpStartMinute = 45;
                }
                canvas.drawText(strDate, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F),
                                mRulerValuePaint);
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen,
                                mRulerPaint);
            } else if (tmpStartMinute % 15 == 0) {
                if (tmpStartMinute == 45) {
                    tmpStartHour++;
                    tmpStartMinute = 0;
                } else {
                    tmpStartMinute = 30;
                }
                if (tmpStartHour >= 24) {
                    tmpStartHour = 0;
                }
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen,
                                mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }

    private void drawFiveMin(Canvas canvas) {
        int num = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;
        if (isLeftInDSTR && isRightInDSTR) {
            drawFiveMinDSTRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (!isLeftInDSTR && isRightInDSTR) {
            drawFiveMinDSTStartRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else if (isLeftInDSTR && !isRightInDSTR) {
            drawFiveMinDSTEndRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        } else {
            drawFiveMinNormalRuler(num, mStartHour, mStartMinute, mStartLocatX, canvas);
        }
    }

    /**
     * Two hour scale without daylight saving time.
     *
     * @param num        number of marks
     * @param tmpHour    hour of the first mark
     * @param tmpMinute  minute of the first mark
     * @param startLocat x position of the first mark
     * @param canvas     canvas
     */
    private void drawTwoHourNormalRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Each step adds one hour; an hour of 24 or more is shown as 00 and restarts the count at
        // 0, so later marks read 01, 02 and on.
        for (int i = 0; i < num; i++) {
            String strHour;
            if (tmpHour < 10) {
                strHour = "0" + tmpHour;
            } else if (tmpHour >= 24) {
                strHour = "0" + 0;
                tmpHour = 0;
            } else {
                strHour = "" + tmpHour;
            }

            // Every mark gets a line, but only even hours at minute 0 get a label, so labels are
            // two hours apart.
            if (tmpHour % 2 == 0) {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                if (tmpMinute == 0) {
                    String strDate = strHour + ":" + "00";
                    canvas.drawText(strDate, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                    mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                }
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            tmpHour++;
            startLocat += mRulerSpace;
        }
    }


    /**
     * One hour scale without daylight saving time.
     *
     * @param count      number of marks
     * @param tmpHour    hour of the first mark
     * @param tmpMinute  minute of the first mark
     * @param descStartX x position of the first mark
     */
    private void drawOneHourNormalRuler(int count, int tmpHour, int tmpMinute, float descStartX, Canvas canvas) {
        // Alternates between :00 and :30; :00 marks get a label, and after a :30 mark the hour
        // advances and wraps from 23 to 0.
        for (int i = 0; i < count; i++) {
            String strHour;
            if (tmpHour < 10) {
                strHour = "0" + tmpHour;
            } else {
                strHour = "" + tmpHour;
            }
            String strDate = "";
            if (tmpMinute == 0) {
                strDate = strHour + ":" + "00";
                canvas.drawText(strDate, descStartX - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute == 30) {
                tmpHour++;
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);

                tmpMinute = 0;
            } else {
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 30;
            }

            descStartX += mRulerSpace;
        }
    }

    /**
     * Twenty minute scale without daylight saving time.
     *
     * @param count      number of marks
     * @param tmpHour    hour of the first mark
     * @param tmpMinute  minute of the first mark
     * @param descStartX x position of the first mark
     */
    private void drawTwentyMinNormalRuler(int count, int tmpHour, int tmpMinute, float descStartX, Canvas canvas) {
        // Cycles :00, :10, up to :50; the :00, :20 and :40 marks are labelled and centred on the
        // width of "00:00" plus 4 px, while the odd tens get bare marks and :50 advances the hour.
        for (int i = 0; i < count; i++) {
            String strDate;
            if (tmpHour < 10) {
                strDate = "0" + tmpHour;
            } else {
                strDate = "" + tmpHour;
            }
            if (tmpMinute % 20 == 0) {
                if (tmpMinute == 0) {
                    strDate = strDate + ":" + "00";
                    tmpMinute = 10;
                } else if (tmpMinute == 20) {
                    strDate = strDate + ":" + "20";
                    tmpMinute = 30;
                } else if (tmpMinute == 40) {
                    strDate = strDate + ":" + "40";
                    tmpMinute = 50;
                }
                canvas.drawText(strDate, descStartX - (int) mRulerValuePaint.measureText("00:00") / 2.f + 4,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else if (tmpMinute % 10 == 0) {
                if (tmpMinute == 50) {
                    tmpHour++;
                    tmpMinute = 0;
                } else {
                    tmpMinute += 10;
                }
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }

            descStartX += mRulerSpace;
        }
    }

    /**
     * Draws the date and the time beside the pointer.
     */
    private void drawDateAndTime(Canvas canvas) {
        // Puts the time to the right of the centre and the date to its left, each offset by half
        // the width of its pattern plus 9 dp, on the baseline mTimeSizeTop + mTimeSizeBottom.
        int strWidth = (int) (mTimePaint.measureText("hh:mm:ss") + 10);
        canvas.drawText(mStrTime, mRulerWidth / 2 + strWidth / 2 + DensityUtil.dip2px(getContext(), 9.0F),
                        mTimeSizeBottom + mTimeSizeTop, mTimePaint);
        strWidth = (int) (mDatePaint.measureText("yyyy-MM-dd") + 10);
        canvas.drawText(mStrDate, mRulerWidth / 2 - strWidth / 2 - DensityUtil.dip2px(getContext(), 9.0F),
                        mTimeSizeBottom + mTimeSizeTop, mDatePaint);
    }

    private void drawPointer(Canvas canvas) {
        // Vertical line through the centre from the top to the base line, where the shown time
        // sits.
        canvas.drawLine(mRulerWidth / 2.f, 0, mRulerWidth / 2.f, mRulerViewHeight, mMidLinePaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: bars are drawn first and set positionInfo, drawBG then greys rows still
        // flagged empty, the marks go over them and the pointer is drawn last on top.
        if (mStrDate != null) {
            if (isSinglePlaybackRuler) {
                drawSingelPlayVideoRecordByRectF(canvas);
            } else {
                drawVideoRecordByRectF(canvas);
            }

            if (isSychro) {
                drawBG(canvas);
            }
            drawRuler(canvas);
            if (tvRulerViewDateTime != null) {
                if (isInDST) {
                    tvRulerViewDateTime.setText(mDSTTime);
                } else {
                    long pCur = DateTimeUtil.str2ts(mStrNow);
                    tvRulerViewDateTime.setText(DateTimeUtil.tsToDate(pCur));
                }
            }
            if (tvRulerViewDateTimeLand != null) {
                if (isInDST) {
                    // The first ten characters are the date; the rest starts with the space before
                    // the time and gets padding spaces after it.
                    tvRulerViewDateTimeLand.setText(mDSTTime.substring(0, 10) + "    " + mDSTTime.substring(10) + "     ");
                } else {
                    tvRulerViewDateTimeLand.setText(mStrNow.substring(0, 10) + "    " + mStrNow.substring(10) + "     ");
                }
            }
            drawPointer(canvas);
        }
    }

    /**
     * Greys out the channel rows that have no record in view.
     */
    private void drawBG(Canvas canvas) {
        // In synchronous mode each of the four rows without any bar in view is filled grey over
        // the full ruler width.
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= 3; i++) {
            if (!positionInfo[i]) {
                RectF rectF = new RectF(mRulerLeft, getRulerTop(i), mRulerRight, getRulerBottom(i));
                canvas.drawRect(rectF, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // The listener hears about every touch event, before any handling.
        if (mRulerViewListener != null) {
            mRulerViewListener.onTouch();
        }
        float newX = evt.getX();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending drag report, so rapid consecutive drags produce
                // one report 500 ms after the last lift.
                mDispatchHandler.removeMessages(MSG_DRAG_COMPLETE);
                mDown_X = newX;
                break;
            case MotionEvent.ACTION_UP:
                // A plain drag applies the residual distance since the last move and schedules an
                // unscaled report after 500 ms.
                if (!isScalingStarted) {
                    updateRulerView(mDown_X - newX);
                    Message msg = mDispatchHandler.obtainMessage();
                    msg.what = MSG_DRAG_COMPLETE;
                    msg.obj = false;
                    mDispatchHandler.sendMessageDelayed(msg, 500);
                }
                // A pinch schedules a report flagged as scaled, but only if a one-finger move came
                // before it.
                if (isDraged && isScalingStarted) {
                    Message msg = mDispatchHandler.obtainMessage();
                    msg.what = MSG_DRAG_COMPLETE;
                    msg.obj = true;
                    mDispatchHandler.sendMessageDelayed(msg, 500);
                }
                // Runs on every lift, so the spacing snaps into its scale band and a too wide or
                // too narrow spacing switches the scale.
                closeScalingPatterns();

                if (mRulerViewListener != null && isScalingStarted) {
                    mRulerViewListener.onCompleteScale(mRulerSpace, mSpaceDistanceSeconds);
                }
                isScalingStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScalingStarted) {
                    optionScalingPatterns(evt);
                    mRulerViewListener.onOptionScale(getScalingProgress());
                } else {
                    // dx is positive when the finger moves left, which moves the pointer to a
                    // later time; mDown_X then advances so the next move only adds its own
                    // distance.
                    float dx = mDown_X - newX;
                    mRulerViewListener.onRulerIsDragIng();
                    isDraged = true;
                    LogUtil.i(true, LogUtil.wrapKeyValue("dx", dx));
                    updateRulerView(dx);
                    mDown_X = newX;
                }
                break;
            // Fires when the pointer with index 1 goes down; the pinch opens only with exactly two
            // pointers.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // second finger down starts pinch zooming
                if (evt.getPointerCount() == 2 && !isRealPlayView) {
                    openScalingPatterns(evt);
                }
                break;
            // Lifting the second finger closes the pinch and snaps the scale, while
            // isScalingStarted stays set until the last finger lifts.
            case MotionEvent.ACTION_POINTER_2_UP:
                if (!isRealPlayView) {
                    closeScalingPatterns();
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Starts pinch zooming.
     */
    private void openScalingPatterns(MotionEvent evt) {
        // Stores the starting distance between the two fingers; each later move compares against
        // it.
        mDown_X_Distance = Math.abs(evt.getX(0) - evt.getX(1));
        isScalingStarted = true;
    }

    /**
     * Changes the mark spacing while pinching.
     */
    private void optionScalingPatterns(MotionEvent evt) {
        // Without two pointers or after closeScalingPatterns reset the distance to 0, moves change
        // nothing.
        if (evt.getPointerCount() < 2 || mDown_X_Distance == 0f) {
            return;
        }
        float temp = Math.abs(evt.getX(0) - evt.getX(1));
        float diff = temp - mDown_X_Distance;
        mDown_X_Distance = temp;
        // The spacing changes by an eighth of the change in finger distance: spreading 80 px
        // widens the gaps by 10 px.
        mRulerSpace += diff / 8;
        // A change that leaves the allowed range is undone: on a 1080 px screen, scale 20 allows
        // 45 to 270 px and the other scales 67.5 to 270 px.
        if (mSpaceDistanceSeconds == 20 &&
            (mRulerSpace <= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 24f || mRulerSpace >= ScreenUtil
                .getScreenWidth(CustomApplication
                                    .getInstance()) / 4f)) {
            mRulerSpace -= diff / 8;
        } else if (mSpaceDistanceSeconds != 20 &&
                   (mRulerSpace <= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 16f || mRulerSpace >= ScreenUtil
                       .getScreenWidth(CustomApplication
                                           .getInstance()) / 4f)) {
            mRulerSpace -= diff / 8;
        }
        // Scale 120 is the widest span, so it may not drop to an eighth of the screen (135 px on
        // 1080), and scale 10, the narrowest, may not reach it.
        if (mSpaceDistanceSeconds == 120 &&
            (mRulerSpace <= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 8f)) {
            mRulerSpace -= diff / 8;
        }
        if (mSpaceDistanceSeconds == 10 &&
            (mRulerSpace >= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 8f)) {
            mRulerSpace -= diff / 8;
        }
        isScalingStarted = true;
        // The step follows the new spacing at once so the ruler zooms live around the pointer.
        mRulerStep = mSpaceDistanceSeconds * 60.0F / 2.0F / mRulerSpace;
        setCurrentTime(mStrNow);
    }

    /**
     * Ends pinch zooming and switches to the next scale when the spacing got too wide or too narrow.
     */
    private void closeScalingPatterns() {
        // Within 10 px of a quarter screen the view zooms in one scale, within 10 px of a
        // sixteenth it zooms out; each switch rescales the spacing so the seconds per pixel stay
        // the same. On a 1080 px screen, scale 60 at 262 px (6.87 s/px) becomes 87.33 px at scale
        // 20, and 600 / 87.33 is again 6.87 s/px.
        if (mRulerSpace + 10 >= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 4f) {
            mRulerSpace /= 2;
            switch (mSpaceDistanceSeconds) {
                case 20:
                    setSpaceDistanceSeconds(10);
                    break;
                case 60:
                    // Scale 60 to 20 cuts the seconds per mark by three, so halving is followed by
                    // taking two thirds.
                    mRulerSpace = mRulerSpace * 2 / 3;
                    setSpaceDistanceSeconds(20);
                    break;
                case 120:
                    setSpaceDistanceSeconds(60);
                    break;
                default:
                    break;
            }
        } else if (mRulerSpace - 10 <= ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 16f) {
            // Scale 20 at 75 px (8 s/px) becomes 225 px at scale 60, where 1800 / 225 is again 8
            // s/px.
            mRulerSpace *= 2;
            switch (mSpaceDistanceSeconds) {
                case 10:
                    setSpaceDistanceSeconds(20);
                    break;
                case 20:
                    mRulerSpace = mRulerSpace * 3 / 2;
                    setSpaceDistanceSeconds(60);
                    break;
                case 60:
                    setSpaceDistanceSeconds(120);
                    break;
                default:
                    break;
            }
        }
        mRulerStep = mSpaceDistanceSeconds * 60.0F / 2.0F / mRulerSpace;
        setCurrentTime(mStrNow);
        // Closes the pinch; optionScalingPatterns ignores moves until a new second finger sets a
        // distance.
        mDown_X_Distance = 0;
    }

    /**
     * Picks scale and mark spacing so that the ruler shows the given span in milliseconds.
     */
    synchronized void caculateDataFromTime(long curentNode) {
        LogUtil.e(true, "cjf", "widthTime:" + curentNode);
        // Maps a span in milliseconds to a scale band: above 4 h up to 8 h gives 120, above 2 h up
        // to 4 h gives 60, above 40 min up to 2 h gives 20, and up to 40 min gives 10. The upper
        // bounds of the 120 and 10 bands sit 10 ms above 8 h and 40 min, so a float-rounded span
        // just over them still lands in the band; spans above that match no branch and change
        // nothing.
        if (curentNode <= 28800010L && curentNode > 14400000L) {
            // Each band's constant is the span of eight gaps at that scale, so the spacing is
            // width / 8 scaled by reference span over requested span; 3 h at 1080 px gives
            // 14400000 / 10800000 * 135 = 180 px at scale 60, that is 10 s/px and exactly 3 h on
            // screen.
            mRulerSpace = 2.88E07F / curentNode * (mRulerWidth / 8f);
            setSpaceDistanceSeconds(120);
            LogUtil.e(true, "cjf", "mSpaceDistanceSeconds:" + mSpaceDistanceSeconds + "mRulerStep:" + mRulerStep + " mRulerSpace:" + mRulerSpace + " width:" + ScreenUtil
                .getScreenWidth(CustomApplication.getInstance()));
        } else if (curentNode <= 14400000L && curentNode > 7200000L) {
            mRulerSpace = 1.44E07F / curentNode * (mRulerWidth / 8f);
            setSpaceDistanceSeconds(60);
            LogUtil.e(true, "cjf", "mSpaceDistanceSeconds:" + mSpaceDistanceSeconds + "mRulerStep:" + mRulerStep + " mRulerSpace:" + mRulerSpace + " width:" + ScreenUtil
                .getScreenWidth(CustomApplication.getInstance()));
        } else if (curentNode <= 7200000L && curentNode > 2400010L) {
            mRulerSpace = 4.8E06F / curentNode * (mRulerWidth / 8f);
            setSpaceDistanceSeconds(20);
            LogUtil.e(true, "cjf", "mSpaceDistanceSeconds:" + mSpaceDistanceSeconds + "mRulerStep:" + mRulerStep + " mRulerSpace:" + mRulerSpace + " width:" + ScreenUtil
                .getScreenWidth(CustomApplication.getInstance()));
        } else if (curentNode <= 2400010L) {
            mRulerSpace = 2.4E06F / curentNode * (mRulerWidth / 8f);
            setSpaceDistanceSeconds(10);
            LogUtil.e(true, "cjf", "mSpaceDistanceSeconds:" + mSpaceDistanceSeconds + "mRulerStep:" + mRulerStep + " mRulerSpace:" + mRulerSpace + " width:" + ScreenUtil
                .getScreenWidth(CustomApplication.getInstance()));
        }
    }

    /**
     * Sets the visible span of the ruler.
     *
     * @param curentNode visible span in milliseconds
     */
    public void setScalingBar(long curentNode) {
        // The inverse of getScalingProgress: callers pass progress + 2400000 to restore a span.
        caculateDataFromTime(curentNode);
        setCurrentTime(mStrNow);
    }

    /**
     * @return visible span in milliseconds minus 2400000
     */
    public int getScalingProgress() {
        // Also rewrites the edge times as a side effect. The result is the visible span less 40
        // minutes, so the scale-10 default (2400000 ms) gives 0 and the scale-60 default on a 1080
        // px ruler gives 12000000.
        float leftLen = mRulerStep * mRulerWidth / 2;
        long halfMillis = (long) (leftLen * 1000.0F);
        mRightMiSeconds = mCurrentMiSeconds + halfMillis;
        mLeftMiSeconds = mCurrentMiSeconds - halfMillis;
        return (int) (mRightMiSeconds - mLeftMiSeconds - 2400000L);
    }

    /**
     * Sets the ruler density.
     *
     * @param rs      spacing between two marks in pixels
     * @param seconds scale step
     */
    public void setDensity(float rs, int seconds) {
        // Takes the spacing and scale reported by onCompleteScale and runs them through
        // closeScalingPatterns, which snaps them into a band and redraws; 300 px at scale 60 on a
        // 1080 px screen becomes 100 px at scale 20, both 6 s/px.
        mRulerSpace = rs;
        mSpaceDistanceSeconds = seconds;
        closeScalingPatterns();
    }

    /**
     * Moves the ruler by a drag distance.
     *
     * @param distance drag distance in pixels
     */
    private void updateRulerView(float distance) {
        // Pixels times seconds per pixel gives the time shift: 30 px at 13.33 s/px is 400000 ms,
        // six minutes forty seconds; the shifted time is formatted back into mStrNow so later
        // re-reads agree.
        int deltaMillis = (int) (distance * mRulerStep * 1000.0F);
        mCurrentMiSeconds += (long) deltaMillis;
        mStrNow = DateTimeUtil.getStrDateAndTimeByMSeconds(mCurrentMiSeconds, mVideoDateFormat);
        setCurrentTime(mStrNow);
    }

    public void drawDateVieTimeQuantum() {
        LogUtil.i(true);
        // Without a listener, or with a null or empty list, the bars stay cleared for this update.
        List<RecordBean> videoInfoList = new ArrayList<>();
        mVideoRectFList.clear();
        mCurrentVDate = DateTimeUtil.getStrDateAndTimeByMSeconds(mCurrentMiSeconds, mVideoDateFormat).
            split(" ")[0];
        if (mRulerViewListener != null) {
            videoInfoList = mRulerViewListener.getVideoInfoList();
        }
        if (videoInfoList != null && !videoInfoList.isEmpty() && videoInfoList.size() > 0) {
            drawVideoRecord(videoInfoList);
        }
    }


    private void drawVideoRecord(List<RecordBean> videoInfoList) {
        int len = videoInfoList.size();
        for (int i = 0; i < len; i++) {
            RecordBean info = videoInfoList.get(i);
            // Record times arrive in seconds and are converted to milliseconds for comparison with
            // the edges.
            drawVideoRecordByDate(info.getlBeginTime() * 1000L, info.getlEndTime() * 1000L,
                                  info.getType(), info.getPosition());
        }
    }

    private void drawVideoRecordByDate(long queryBeginTime, long queryEndTime, int type, int position) {
        // Four cases clip a record to the view: covering the whole view, cut at the left edge, cut
        // at the right edge, or wholly inside. Records ending at or before the left edge or
        // starting at or after the right edge add no bar.
        if (queryBeginTime <= mLeftMiSeconds) {
            if (queryEndTime >= mRightMiSeconds) {
                RectF rectF = new RectF();
                rectF.left = mRulerLeft;
                rectF.top = getRulerTop(position);
                rectF.right = mRulerRight;
                rectF.bottom = getRulerBottom(position);
                mVideoRectFList.add(new RectBean(rectF, type, position));
            } else if (queryEndTime > mLeftMiSeconds) {
                RectF rectF1 = new RectF();
                rectF1.left = mRulerLeft;
                rectF1.top = getRulerTop(position);
                rectF1.right = mRulerLeft + getPxLocationByMSeconds(queryEndTime);
                rectF1.bottom = getRulerBottom(position);
                mVideoRectFList.add(new RectBean(rectF1, type, position));
            }
        } else if (queryBeginTime < mRightMiSeconds) {
            if (queryEndTime >= mRightMiSeconds) {
                RectF rectF1 = new RectF();
                rectF1.left = mRulerLeft + getPxLocationByMSeconds(queryBeginTime);
                rectF1.top = getRulerTop(position);
                rectF1.right = mRulerRight;
                rectF1.bottom = getRulerBottom(position);
                mVideoRectFList.add(new RectBean(rectF1, type, position));
            } else {
                RectF rectF1 = new RectF();
                rectF1.left = mRulerLeft + getPxLocationByMSeconds(queryBeginTime);
                rectF1.top = getRulerTop(position);
                rectF1.right = mRulerLeft + getPxLocationByMSeconds(queryEndTime);
                rectF1.bottom = getRulerBottom(position);
                mVideoRectFList.add(new RectBean(rectF1, type, position));
            }
        }
    }

    // in synchronous playback each of the four channels gets its own row
    private float getRulerTop(int position) {
        // Rows split the height in quarters using integer division; a height of 200 gives rows
        // from 0 to 48, 50 to 98, 100 to 148 and 150 to 198, a 2 px gap between rows.
        return isSychro ? 0 + (mRulerViewHeight + 2) / 4 * position : 0;
    }

    private float getRulerBottom(int position) {
        return isSychro ? getRulerTop(position) + mRulerViewHeight / 4 - 2 : mRulerViewHeight;
    }

    private void drawSingelPlayVideoRecordByRectF(Canvas canvas) {
        // Row flags are rebuilt each frame, so a row shows grey once it has no bar in view.
        positionInfo = new boolean[4];
        if (mVideoRectFList == null || mVideoRectFList.isEmpty()) {
            return;
        }
        RectBean rectBean;
        int maxPosition = positionInfo.length - 1;
        for (int i = 0, len = mVideoRectFList.size(); i < len; i++) {
            rectBean = mVideoRectFList.get(i);
            if (rectBean != null) {
                // Only positions 0 to 3 set a row flag; the bar itself is drawn whatever its
                // position.
                if (rectBean.position <= maxPosition && rectBean.position != -1) {
                    positionInfo[rectBean.position] = true;
                } else {
                    LogUtil.e(true, "---------error---------:rectBean.position>maxPosition");
                }

                canvas.drawRect(rectBean.rectF, mVideoPaint);
            }
        }


    }

    private void drawVideoRecordByRectF(Canvas canvas) {
        positionInfo = new boolean[4];
        if (mVideoRectFList == null || mVideoRectFList.isEmpty()) {
            return;
        }
        RectBean rectBean;
        int maxPosition = positionInfo.length - 1;
        for (int i = 0, len = mVideoRectFList.size(); i < len; i++) {
            rectBean = mVideoRectFList.get(i);
            if (rectBean != null) {
                if (rectBean.position <= maxPosition && rectBean.position != -1) {
                    positionInfo[rectBean.position] = true;
                }
                // Landscape and portrait use different colour sets; type 1, 2 and 3 each get their
                // own mark colour and every other type the normal colour. The colour is set on the
                // shared mVideoPaint, so it stays changed after this frame.
                if(mScreenWidth > mScreenHeight){
                    if (rectBean.type == 1) {
                        mVideoPaint.setColor(getResources().getColor(R.color.cross_playback_event_type_motion_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else if (rectBean.type == 2) {
                        mVideoPaint.setColor(getResources().getColor(R.color.cross_playback_event_type_vca_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else if (rectBean.type == 3) {
                        mVideoPaint.setColor(getResources().getColor(R.color.cross_playback_event_type_alarm_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else {
                        mVideoPaint.setColor(getResources().getColor(R.color.cross_playback_event_type_normal_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    }
                }else {
                    if (rectBean.type == 1) {
                        mVideoPaint.setColor(getResources().getColor(R.color.playback_event_type_motion_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else if (rectBean.type == 2) {
                        mVideoPaint.setColor(getResources().getColor(R.color.playback_event_type_vca_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else if (rectBean.type == 3) {
                        mVideoPaint.setColor(getResources().getColor(R.color.playback_event_type_alarm_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    } else {
                        mVideoPaint.setColor(getResources().getColor(R.color.playback_event_type_normal_mark));
                        canvas.drawRect(rectBean.rectF, mVideoPaint);
                    }
                }
            }
        }
    }


    /**
     * Called when the page is destroyed.
     */
    public void destroy() {
        // Keeps the shown time for a later iniView on this instance and drops all pending updates
        // and drag reports.
        mStrLastTime = mStrNow;
        mDispatchHandler.removeCallbacksAndMessages(null);
        mDispatchHandler = null;
    }

    public void setRulerViewListener(RulerViewListener listener) {
        mRulerViewListener = listener;
    }

    /**
     * Two hour scale when the whole visible span lies in daylight saving time.
     */
    private void drawTwoHourDSTRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // The whole view is in DST, so the first mark's time is shifted once by the offset and the
        // loop then steps one hour per mark. Offsets 30 and 90 move labels to half hours: halfHour
        // makes even hours carry an HH:30 label instead of HH:00. With offset 60 a first mark at
        // hour 10 becomes 11 and is unlabelled, and the next one reads 12:00.
        boolean halfHour;
        if (offsetTime == 30) {
            if (tmpMinute != 0) {
                tmpHour++;
                tmpMinute = 0;
            } else {
                tmpMinute = 30;
            }
            halfHour = true;
        } else if (offsetTime == 60) {
            tmpHour++;
            halfHour = false;
        } else if (offsetTime == 90) {
            tmpHour++;
            if (tmpMinute == 0) {
                tmpMinute = 30;
            } else {
                tmpHour++;
                tmpMinute = 0;
            }
            halfHour = true;
        } else {
            if (offsetTime == 120) {
                tmpHour += 2;
            }
            halfHour = false;
        }
        for (int i = 0; i < num; i++) {
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
            String strHour = tmpHour < 10 ? "0" + tmpHour : "" + tmpHour;
            if (!halfHour) {
                if (tmpHour % 2 == 0) {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                    if (tmpMinute == 0) {
                        canvas.drawText(strHour + ":00", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                        mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                    }
                } else {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                }
            } else if (tmpHour % 2 == 0) {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                if (tmpMinute == 30) {
                    canvas.drawText(strHour + ":30", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                    mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                }
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            tmpHour++;
            startLocat += mRulerSpace;
        }
    }

    /**
     * Two hour scale when daylight saving time starts inside the visible span.
     */
    private void drawTwoHourDSTStartRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        boolean edge = false;
        boolean halfHour = false;
        for (int i = 0; i < num; i++) {
            // shift the labels once the start hour of daylight saving time is reached
            if (!edge && tmpHour == mDSTStartH && tmpMinute == 0) {
                // The shift happens once per draw; an offset other than the four handled resets
                // edge, so the test repeats on later marks without effect. With start hour 2 and
                // offset 60, marks 00, 01, 02 read 00:00, a bare 01, a bare 03 and then 04:00, so
                // the 02:00 label disappears.
                edge = true;
                if (offsetTime == 30) {
                    tmpMinute = 30;
                    halfHour = true;
                } else if (offsetTime == 60) {
                    tmpHour++;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    tmpMinute = 30;
                    halfHour = true;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                } else {
                    edge = false;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            String strHour;
            if (tmpHour < 10) {
                strHour = "0" + tmpHour;
            } else if (tmpHour >= 24) {
                strHour = "00";
                tmpHour = 0;
            } else {
                strHour = "" + tmpHour;
            }
            if (!halfHour) {
                if (tmpHour % 2 == 0) {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                    if (tmpMinute == 0) {
                        canvas.drawText(strHour + ":00", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                        mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                    }
                } else {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                }
            } else if (tmpHour % 2 == 0) {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                if (tmpMinute == 30) {
                    canvas.drawText(strHour + ":30", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                    mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                }
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            tmpHour++;
            startLocat += mRulerSpace;
        }
    }

    /**
     * Two hour scale when daylight saving time ends inside the visible span.
     */
    private void drawTwoHourDSTEndRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // The left edge is in DST, so the first mark is shifted once by the offset; when the
        // shifted hour minus the offset reaches mDSTEndH the label falls back once. With end hour
        // 2, offset 60 and a first hour of 0, the marks read 01, 02, 02, 03, so 02:00 is labelled
        // twice.
        boolean adjusted = false;
        boolean endReached = false;
        boolean halfHour = false;
        for (int i = 0; i < num; i++) {
            // the left edge still lies in daylight saving time, so shift by the offset once
            if (!adjusted) {
                if (offsetTime == 30) {
                    if (tmpMinute != 0) {
                        tmpHour++;
                        tmpMinute = 0;
                    } else {
                        tmpMinute = 30;
                    }
                    adjusted = true;
                    halfHour = true;
                } else if (offsetTime == 60) {
                    tmpHour++;
                    adjusted = true;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    if (tmpMinute == 0) {
                        tmpMinute = 30;
                    } else {
                        tmpHour++;
                        tmpMinute = 0;
                    }
                    adjusted = true;
                    halfHour = true;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                    adjusted = true;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            // displayHour is what the mark shows; it is moved back when the end is reached and
            // becomes the base for the next mark.
            int displayHour = tmpHour;
            // once the end of daylight saving time is reached, go back by the offset
            if (!endReached) {
                boolean reached = false;
                if (offsetTime == 30) {
                    if (tmpMinute == 30 && tmpHour == mDSTEndH) {
                        reached = true;
                        halfHour = false;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 60) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        displayHour = endHour;
                    }
                } else if (offsetTime == 90) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 30 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        displayHour = endHour;
                        halfHour = false;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 120) {
                    int endHour = tmpHour - 2;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        displayHour = endHour;
                    }
                }
                // A moved-back hour of 0 or less is raised by 24; 24 itself is then shown as 00
                // below and reset to 0.
                if (reached && displayHour <= 0) {
                    displayHour += 24;
                }
                endReached = reached;
            }
            String strHour;
            if (displayHour < 10) {
                strHour = "0" + displayHour;
            } else if (displayHour >= 24) {
                strHour = "00";
                displayHour = 0;
            } else {
                strHour = "" + displayHour;
            }
            if (!halfHour) {
                if (displayHour % 2 == 0) {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                    if (tmpMinute == 0) {
                        canvas.drawText(strHour + ":00", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                        mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                    }
                } else {
                    canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                }
            } else if (displayHour % 2 == 0) {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                if (tmpMinute == 30) {
                    canvas.drawText(strHour + ":30", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                    mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                }
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            // The next mark continues from the shown hour, so after the fall-back the labels stay
            // one offset behind the shifted count.
            tmpHour = displayHour + 1;
            startLocat += mRulerSpace;
        }
    }

    /**
     * One hour scale when daylight saving time starts inside the visible span.
     */
    private void drawOneHourDSTStartRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Marks every 30 minutes; when the walk reaches the DST start hour at :00, the time is
        // shifted by the offset once, for example 02:00 becoming 03:00 with offset 60, and the
        // walk continues from there.
        boolean edge = false;
        for (int i = 0; i < num; i++) {
            if (!edge && tmpHour == mDSTStartH && tmpMinute == 0) {
                edge = true;
                if (offsetTime == 30) {
                    tmpMinute = 30;
                } else if (offsetTime == 60) {
                    tmpHour++;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    tmpMinute = 30;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                } else {
                    edge = false;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            String strHour = tmpHour < 10 ? "0" + tmpHour : "" + tmpHour;
            if (tmpMinute == 0) {
                canvas.drawText(strHour + ":00", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute == 30) {
                if (++tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 0;
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 30;
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * One hour scale when the whole visible span lies in daylight saving time.
     */
    private void drawOneHourDSTRuler(int count, int tmpHour, int tmpMinute, float descStartX, Canvas canvas) {
        // Shifts the first mark by the offset before the loop; with offset 30 a :00 start becomes
        // :30 of the same hour and a :30 start becomes the next hour's :00, both wrapping past 23.
        if (offsetTime == 30) {
            if (tmpMinute == 0) {
                tmpMinute = 30;
            } else {
                tmpHour++;
                tmpMinute = 0;
            }
            if (tmpHour >= 24) {
                tmpHour = 0;
            }
        } else if (offsetTime == 60) {
            if (++tmpHour >= 24) {
                tmpHour = 0;
            }
        } else if (offsetTime == 90) {
            tmpHour++;
            if (tmpMinute == 0) {
                tmpMinute = 30;
            } else {
                tmpHour++;
                tmpMinute = 0;
            }
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
        } else if (offsetTime == 120) {
            tmpHour += 2;
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
        }
        for (int i = 0; i < count; i++) {
            String strHour = tmpHour < 10 ? "0" + tmpHour : "" + tmpHour;
            if (tmpMinute == 0) {
                canvas.drawText(strHour + ":00", descStartX - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute == 30) {
                if (++tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 0;
            } else {
                canvas.drawLine(descStartX, mRulerViewHeight, descStartX, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 30;
            }
            descStartX += mRulerSpace;
        }
    }

    /**
     * One hour scale when daylight saving time ends inside the visible span.
     */
    private void drawOneHourDSTEndRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Same scheme as the two-hour end ruler at 30 minute steps: a one-time shift by the
        // offset, then one fall-back to mDSTEndH; after the fall-back tmpHour itself is moved
        // back, so later marks count from there.
        boolean adjusted = false;
        boolean endReached = false;
        for (int i = 0; i < num; i++) {
            if (!adjusted) {
                if (offsetTime == 30) {
                    if (tmpMinute != 0) {
                        tmpHour++;
                        tmpMinute = 0;
                    } else {
                        tmpMinute = 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 60) {
                    tmpHour++;
                    adjusted = true;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    if (tmpMinute != 0) {
                        tmpHour++;
                        tmpMinute = 0;
                    } else {
                        tmpMinute = 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                    adjusted = true;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            if (!endReached) {
                boolean reached = false;
                if (offsetTime == 30) {
                    if (tmpMinute == 30 && tmpHour == mDSTEndH) {
                        reached = true;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 60) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                    }
                } else if (offsetTime == 90) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 30 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 120) {
                    int endHour = tmpHour - 2;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                    }
                }
                if (reached && tmpHour < 0) {
                    tmpHour += 24;
                }
                endReached = reached;
            }
            String strHour = tmpHour < 10 ? "0" + tmpHour : "" + tmpHour;
            if (tmpMinute == 0) {
                canvas.drawText(strHour + ":00", startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute == 30) {
                tmpHour++;
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 0;
            } else {
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
                tmpMinute = 30;
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * Twenty minute scale when daylight saving time starts inside the visible span.
     */
    private void drawTwentyMinDSTStartRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // The 10 minute walk of the normal ruler with the one-time shift at the DST start hour;
        // offsets 30 and 90 land on :30, which the walk labels as a bare mark and continues from.
        boolean edge = false;
        for (int i = 0; i < num; i++) {
            if (!edge && tmpHour == mDSTStartH && tmpMinute == 0) {
                edge = true;
                if (offsetTime == 30) {
                    tmpMinute = 30;
                } else if (offsetTime == 60) {
                    tmpHour++;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    tmpMinute = 30;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                } else {
                    edge = false;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            String strDate;
            if (tmpHour < 10) {
                strDate = "0" + tmpHour;
            } else {
                strDate = "" + tmpHour;
            }
            if (tmpMinute % 20 == 0) {
                if (tmpMinute == 0) {
                    strDate = strDate + ":00";
                    tmpMinute = 10;
                } else if (tmpMinute == 20) {
                    strDate = strDate + ":20";
                    tmpMinute = 30;
                } else if (tmpMinute == 40) {
                    strDate = strDate + ":40";
                    tmpMinute = 50;
                }
                canvas.drawText(strDate, startLocat - (int) mRulerValuePaint.measureText("00:00") / 2.f + 4,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else if (tmpMinute % 10 == 0) {
                if (tmpMinute == 50) {
                    tmpHour++;
                    tmpMinute = 0;
                } else {
                    tmpMinute += 10;
                }
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * Twenty minute scale when the whole visible span lies in daylight saving time.
     */
    private void drawTwentyMinDSTRuler(int count, int tmpHour, int tmpMinute, float usageWidth, Canvas canvas) {
        // Shifts the first mark before the walk; with offset 30, minute 10 becomes 40 and minute
        // 40 becomes the next hour's :10. The x parameter usageWidth advances by the spacing per
        // mark.
        if (offsetTime == 30) {
            if (tmpMinute < 30) {
                tmpMinute += 30;
            } else {
                tmpHour++;
                tmpMinute -= 30;
            }
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
        } else if (offsetTime == 60) {
            if (++tmpHour >= 24) {
                tmpHour = 0;
            }
        } else if (offsetTime == 90) {
            tmpHour++;
            if (tmpMinute < 30) {
                tmpMinute += 30;
            } else {
                tmpHour++;
                tmpMinute -= 30;
            }
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
        } else if (offsetTime == 120) {
            tmpHour += 2;
            if (tmpHour >= 24) {
                tmpHour -= 24;
            }
        }
        for (int i = 0; i < count; i++) {
            String strDate;
            if (tmpHour < 10) {
                strDate = "0" + tmpHour;
            } else {
                strDate = "" + tmpHour;
            }
            if (tmpMinute % 20 == 0) {
                if (tmpMinute == 0) {
                    strDate = strDate + ":00";
                    tmpMinute = 10;
                } else if (tmpMinute == 20) {
                    strDate = strDate + ":20";
                    tmpMinute = 30;
                } else if (tmpMinute == 40) {
                    strDate = strDate + ":40";
                    tmpMinute = 50;
                }
                canvas.drawText(strDate, usageWidth - (int) mRulerValuePaint.measureText("00:00") / 2.f + 4,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                canvas.drawLine(usageWidth, mRulerViewHeight, usageWidth, mRulerViewHeight - mRulerMaxLen,
                                mRulerPaint);
            } else if (tmpMinute % 10 == 0) {
                if (tmpMinute == 50) {
                    tmpHour++;
                    tmpMinute = 0;
                } else {
                    tmpMinute += 10;
                }
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(usageWidth, mRulerViewHeight, usageWidth, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            usageWidth += mRulerSpace;
        }
    }

    /**
     * Twenty minute scale when daylight saving time ends inside the visible span.
     */
    private void drawTwentyMinDSTEndRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // The left edge is in DST, so the start time is shifted once by the offset and later falls
        // back once at mDSTEndH, as in the other end rulers, with labels on :00, :20 and :40.
        boolean adjusted = false;
        boolean endReached = false;
        for (int i = 0; i < num; i++) {
            if (!adjusted) {
                if (offsetTime == 30) {
                    if (tmpMinute >= 30) {
                        tmpHour++;
                        tmpMinute -= 30;
                    } else {
                        tmpMinute += 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 60) {
                    tmpHour++;
                    adjusted = true;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    if (tmpMinute >= 30) {
                        tmpHour++;
                        tmpMinute -= 30;
                    } else {
                        tmpMinute += 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                    adjusted = true;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            if (!endReached) {
                boolean reached = false;
                if (offsetTime == 30) {
                    if (tmpMinute == 30 && tmpHour == mDSTEndH) {
                        reached = true;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 60) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                    }
                } else if (offsetTime == 90) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 30 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 120) {
                    int endHour = tmpHour - 2;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        tmpHour = endHour;
                    }
                }
                if (reached && tmpHour < 0) {
                    tmpHour += 24;
                }
                endReached = reached;
            }
            String strDate;
            if (tmpHour < 10) {
                strDate = "0" + tmpHour;
            } else {
                strDate = "" + tmpHour;
            }
            if (tmpMinute % 20 == 0) {
                if (tmpMinute == 0) {
                    strDate = strDate + ":00";
                    tmpMinute = 10;
                } else if (tmpMinute == 20) {
                    strDate = strDate + ":20";
                    tmpMinute = 30;
                } else if (tmpMinute == 40) {
                    strDate = strDate + ":40";
                    tmpMinute = 50;
                }
                canvas.drawText(strDate, startLocat - (int) mRulerValuePaint.measureText("00:00") / 2.f + 4,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else if (tmpMinute % 10 == 0) {
                if (tmpMinute == 50) {
                    tmpHour++;
                    tmpMinute = 0;
                } else {
                    tmpMinute += 10;
                }
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * Ten minute scale when daylight saving time starts inside the visible span.
     */
    private void drawFiveMinDSTStartRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Unlike the normal five-minute walk, the hour advances at the top of each step when the
        // minute is 0, after wrapping 60 to 0, so the DST start check sees the real hour of an
        // HH:00 mark and the label branch does not advance it again.
        boolean edge = false;
        for (int i = 0; i < num; i++) {
            if (tmpMinute == 60) {
                tmpMinute = 0;
            }
            if (tmpMinute == 0) {
                tmpHour++;
            }
            if (!edge && tmpHour == mDSTStartH && tmpMinute == 0) {
                edge = true;
                if (offsetTime == 30) {
                    tmpMinute = 30;
                } else if (offsetTime == 60) {
                    tmpHour++;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    tmpMinute = 30;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                } else {
                    edge = false;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            int curMinute = tmpMinute % 10;
            if (curMinute == 0) {
                String str;
                if (tmpMinute == 0) {
                    if (tmpHour >= 24) {
                        tmpHour = 0;
                    }
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":0" + tmpMinute;
                } else {
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":" + tmpMinute;
                }
                canvas.drawText(str, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (curMinute == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else {
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * Ten minute scale when the whole visible span lies in daylight saving time.
     */
    private void drawFiveMinDSTRuler(int num, int tmpStartHour, int tmpStartMinute, float startLocat, Canvas canvas) {
        // The walk advances the hour only on meeting :00, so the start minute 0 stands for the
        // next hour's :00. With offset 30 a start at :00 therefore also advances the hour before
        // becoming :30; a start at :30 becomes 60, which the walk turns into the next hour's :00.
        int tmpHour = tmpStartHour;
        int tmpMinute = tmpStartMinute;
        if (offsetTime == 30) {
            if (tmpMinute > 30) {
                tmpHour++;
                tmpMinute -= 30;
            } else {
                if (tmpMinute == 0) {
                    tmpHour++;
                }
                tmpMinute += 30;
            }
        } else if (offsetTime == 60) {
            tmpHour++;
        } else if (offsetTime == 90) {
            tmpHour++;
            if (tmpMinute > 30) {
                tmpHour++;
                tmpMinute -= 30;
            } else {
                if (tmpMinute == 0) {
                    tmpHour++;
                }
                tmpMinute += 30;
            }
        } else if (offsetTime == 120) {
            tmpHour += 2;
        }
        // After the shift the hour is at most 23 + 3, so one subtraction of 24 brings it back into
        // range.
        tmpHour = tmpHour >= 24 ? tmpHour - 24 : tmpHour;
        for (int i = 0; i < num; i++) {
            if (tmpMinute % 10 == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                String str;
                if (tmpMinute == 0) {
                    if (++tmpHour >= 24) {
                        tmpHour = 0;
                    }
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":0" + tmpMinute;
                } else {
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":" + tmpMinute;
                }
                canvas.drawText(str, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute % 10 == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else {
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }

    /**
     * Ten minute scale when daylight saving time ends inside the visible span.
     */
    private void drawFiveMinDSTEndRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Per step the minute wraps and the hour advances on :00 as in the DST start walk, then
        // the one-time offset shift and the single fall-back at mDSTEndH follow;
        // transcendenceEndHour is the hour shown and carried to the next step.
        boolean adjusted = false;
        boolean endReached = false;
        for (int i = 0; i < num; i++) {
            if (tmpMinute == 60) {
                tmpMinute = 0;
            }
            if (tmpMinute == 0) {
                tmpHour++;
            }
            if (!adjusted) {
                if (offsetTime == 30) {
                    if (tmpMinute >= 30) {
                        tmpHour++;
                        tmpMinute -= 30;
                    } else {
                        tmpMinute += 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 60) {
                    tmpHour++;
                    adjusted = true;
                } else if (offsetTime == 90) {
                    tmpHour++;
                    if (tmpMinute >= 30) {
                        tmpHour++;
                        tmpMinute -= 30;
                    } else {
                        tmpMinute += 30;
                    }
                    adjusted = true;
                } else if (offsetTime == 120) {
                    tmpHour += 2;
                    adjusted = true;
                }
                if (tmpHour >= 24) {
                    tmpHour -= 24;
                }
            }
            int transcendenceEndHour = tmpHour;
            if (!endReached) {
                boolean reached = false;
                if (offsetTime == 30) {
                    if (tmpMinute == 30 && tmpHour == mDSTEndH) {
                        reached = true;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 60) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        transcendenceEndHour = endHour;
                    }
                } else if (offsetTime == 90) {
                    int endHour = tmpHour - 1;
                    if (tmpMinute == 30 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        transcendenceEndHour = endHour;
                        tmpMinute = 0;
                    }
                } else if (offsetTime == 120) {
                    int endHour = tmpHour - 2;
                    if (tmpMinute == 0 && (endHour < 0 ? endHour + 24 : endHour) == mDSTEndH) {
                        reached = true;
                        transcendenceEndHour = endHour;
                    }
                }
                if (reached && transcendenceEndHour < 0) {
                    transcendenceEndHour += 24;
                }
                endReached = reached;
            }
            int curMinute = tmpMinute % 10;
            if (curMinute == 0) {
                String str;
                if (tmpMinute == 0) {
                    if (transcendenceEndHour >= 24) {
                        transcendenceEndHour = 0;
                    }
                    str = (transcendenceEndHour < 10 ? "0" + transcendenceEndHour : "" + transcendenceEndHour)
                            + ":0" + tmpMinute;
                } else {
                    str = (transcendenceEndHour < 10 ? "0" + transcendenceEndHour : "" + transcendenceEndHour)
                            + ":" + tmpMinute;
                }
                canvas.drawText(str, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (curMinute == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else {
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
            // The next step counts on from the shown hour, so after the fall-back the labels stay
            // moved back.
            tmpHour = transcendenceEndHour;
        }
    }

    /**
     * Ten minute scale without daylight saving time, marks every five minutes and labels every ten.
     */
    private void drawFiveMinNormalRuler(int num, int tmpHour, int tmpMinute, float startLocat, Canvas canvas) {
        // Labels every :x0 mark and draws bare marks at :x5; on :00 the hour advances first and
        // wraps from 23 to 0. From a start of 10:25 the marks read :25, 10:30, :35, 10:40 and on
        // to 11:00.
        for (int i = 0; i < num; i++) {
            if (tmpMinute % 10 == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                String str;
                if (tmpMinute == 0) {
                    if (++tmpHour >= 24) {
                        tmpHour = 0;
                    }
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":0" + tmpMinute;
                } else {
                    str = (tmpHour < 10 ? "0" + tmpHour : "" + tmpHour) + ":" + tmpMinute;
                }
                canvas.drawText(str, startLocat - (int) mRulerValuePaint.measureText("hh:mm") / 2.f + 2,
                                mRulerViewHeight - mRulerMaxLen - DensityUtil.dip2px(getContext(), 4.0F), mRulerValuePaint);
            }
            if (tmpMinute % 10 == 0) {
                if (tmpMinute == 60) {
                    tmpMinute = 0;
                }
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            } else {
                tmpMinute += 5;
                canvas.drawLine(startLocat, mRulerViewHeight, startLocat, mRulerViewHeight - mRulerMaxLen, mRulerPaint);
            }
            startLocat += mRulerSpace;
        }
    }


    public long getmDSTStartTime() {
        return mDSTStartTime;
    }

    /**
     * Read into dstStartTime only while the DSTBean is enabled, and compared there with edge times
     * in seconds.
     */
    public void setmDSTStartTime(long mDSTStartTime) {
        this.mDSTStartTime = mDSTStartTime;
    }

    public long getmDSTEndTime() {
        return mDSTEndTime;
    }

    public void setmDSTEndTime(long mDSTEndTime) {
        this.mDSTEndTime = mDSTEndTime;
    }

    public DSTBean getDSTBean() {
        return mDSTBean;
    }

    /**
     * setCurrentTime reads this bean back on each call while isDSTTime is true, and takes the
     * offset and the start and end hours from it only when enableDST is 1.
     */
    public void setDSTBean(DSTBean dstBean) {
        mDSTBean = dstBean;
    }

    public boolean isDSTTime() {
        return isDSTTime;
    }

    public void setDSTTime(boolean dstTime) {
        isDSTTime = dstTime;
    }

    public void setSinglePlaybackRuler(boolean isSinglePlaybackRuler) {
        this.isSinglePlaybackRuler = isSinglePlaybackRuler;
    }

    public boolean getSinglePlaybackRuler() {
        return isSinglePlaybackRuler;
    }

    public void setRealPlayView(boolean realPlayView) {
        isRealPlayView = realPlayView;
    }

    /**
     * One record bar in view coordinates with its record type, which picks the colour, and its
     * channel row, which marks positionInfo.
     */
    class RectBean {
        private int type;
        private RectF rectF;
        private int position;

        RectBean(RectF rectF, int type, int position) {
            this.rectF = rectF;
            this.type = type;
            this.position = position;
        }
    }

    /**
     * Callbacks as used by the ruler: onTouch on every touch event, onRulerIsDragIng on each
     * one-finger move, onOptionScale with getScalingProgress on each pinch move, onCompleteScale
     * with spacing and scale after a pinch, onRulerDragComplete from the Handler 500 ms after a
     * lift, and getVideoInfoList on every setCurrentTime.
     */
    public interface RulerViewListener {
        void onRulerDragComplete(long timeSeconds, long leftMiSeconds, long rightMiSeconds,
                                 boolean isSychro,boolean scaled);

        void onRulerIsDragIng();

        void onOptionScale(int progress);

        void onCompleteScale(float rulerSpace, int second);

        List<RecordBean> getVideoInfoList();

        void onTouch();
    }
}
