/*
 * Counts down a time limit in one-second steps on a daemon Timer thread and, on the main thread,
 * posts a BaseMessageBean on the event bus when the count reaches zero, unless the
 * "timeLimitClose" preference is true. The count is a static value shared by all instances and
 * guarded by locking on the class, so a new instance or resetTimer changes what any running timer
 * counts. Nothing runs until startTimer; stopTimer cancels the timer and its task.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.SharedXmlUtil;

public class TimeLimitTimer
{
    /**
     * 倒计时结束的handler消息
     */
    private static final int MSG_TIMEOUT = 0;
    /**
     * 倒计时handler
     */
    private Handler mOffHandler;
    /**
     * 倒计时
     */
    public static volatile int countTime;
    /**
     * handlers倒计时,Timer、TimerTask声明变量
     */
    private Timer mOffTime;

    private TimerTask mTimerTask;
    /**
     * Context
     */
    private Context context;
    /**
     * 限制时间
     */
    private int mTimeLimitTime;

    /**
     * 倒计时handler处理
     */
    private void initHandler()
    {
        mOffHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each tick sends the current count as what, so only a count of 0 matches; the
                // count then stays at 0, so every later tick posts the event again until the timer
                // is stopped or the count is reset.
                if (msg.what == MSG_TIMEOUT) { //倒计时结束
                    if (SharedXmlUtil.getInstance(context).read("timeLimitClose",false)){
                        return;
                    }
                    EventBusUtil.getInstance().post(new BaseMessageBean(41095,null));
                }
                super.handleMessage(msg);
            }
        };

    }
    /**
     * 添加倒计时
     */
    private void countDown() {

        // A daemon Timer thread does not keep the process alive on its own.
        mOffTime = new Timer(true);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // If the preference turns on mid-count, the timer cancels itself and the count
                // goes back to the full limit.
                if (SharedXmlUtil.getInstance(context).read("timeLimitClose",false)){
                    if (mOffTime!=null){
                        mOffTime.cancel();
                    }
                    countTime = mTimeLimitTime;
                    return;
                }
                int current;
                // Decrement and read happen under one lock, so the value sent is the one this tick
                // produced even if resetTimer runs at the same time.
                synchronized (TimeLimitTimer.class) {
                    if (countTime > 0) {
                        countTime--;
                    }
                    current = countTime;
                }
                Message message = new Message();
                message.what = current;
                mOffHandler.sendMessage(message);
            }
        };
        // First tick after one second, then every second; e.g. a limit of 3 sends 2, 1 and 0, and
        // the event fires at 3 seconds.
        mOffTime.schedule(mTimerTask, 1000, 1000);

    }

    public TimeLimitTimer(Context context,int   mTimeLimitTime){
        this.mTimeLimitTime = mTimeLimitTime;
        // Writes the shared static count, which also restarts the countdown of any other running
        // instance.
        synchronized (TimeLimitTimer.class) {
            countTime = mTimeLimitTime;
        }
        this.context = context;
    }
    /**
     * 开启限时定时器
     *
     */
    public void startTimer()
    {
        // The count is restored to the full limit only when an earlier timer exists; a first start
        // uses the value set by the constructor or resetTimer.
        if (mOffTime!=null) {
            mOffTime.cancel();//开始时要清空之前的定时器才能重新计时
            mOffTime = null;
            synchronized (TimeLimitTimer.class) {
                countTime = mTimeLimitTime;//计时的数值对应赋值
            }
        }
        // With the preference on, no handler or timer is created, so nothing counts down.
        if (SharedXmlUtil.getInstance(context).read("timeLimitClose",false)){
            return;
        }
        initHandler();
        countDown();
    }

    public void stopTimer(){
        // Cancels nothing unless both the timer and the task are set; the count is kept, not
        // reset.
        if (mOffTime!=null && mTimerTask!=null){
            mOffTime.cancel();
            mOffTime = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void resetTimer(int time){
        synchronized (TimeLimitTimer.class) {
            // Changes the count without restarting; the next tick counts down from the new value.
            countTime = time;
        }
    }

}
