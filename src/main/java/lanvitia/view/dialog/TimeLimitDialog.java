/*
 * Shows a non-cancelable countdown dialog that, when the count reaches zero, switches to a recover
 * panel and posts event code 41093. show() loads the starting count from the app config (or 30),
 * then initView inflates the layout, builds the handler and starts a daemon Timer. Each second the
 * timer thread decrements the static countTime and posts the value to a main-looper Handler, which
 * updates the message text. Every button dismisses the dialog, cancels the timer and resets
 * TimeLimitTimer.countTime from SDKUtil; recover also posts code 41094.
 */
package lanvitia.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.TimeLimitTimer;

/*
 * Function Summary : 时间限制倒计时提示框
 */
public class TimeLimitDialog extends AlertDialog {
    private DialogInterface.OnCancelListener cancelListener;
    private Context context;
    /**
     * Static and volatile because the timer thread decrements it while getLimitTimeD writes it on
     * the showing thread; the value is shared by every instance.
     */
    public static volatile int countTime = 30;
    private Timer mOffTime;
    public Button bt_confirm;
    private Button bt_cancel, bt_recover;
    private TimeLimitDialog mDialog = this;
    private Handler mOffHandler;
    private RelativeLayout rl_countdown, rl_recover;
    private View mview;
    private Activity activity;
    private boolean isCancel = true;

    public TimeLimitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
        // The count must be loaded before initView, which formats the first message with it.
        getLimitTimeD();
        initView();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * 设置控件
     */
    private void initView() {
        mview = LayoutInflater.from(context).inflate(R.layout.dialog_time_limit, null);
        ((TextView) mview.findViewById(R.id.dtl_dialog_message)).setText(String.format(context.getResources().getString(R.string.time_limit_pausetips), countTime));
        setContentView(mview);
        setCancelable(false);
        // The handler must exist before countDown schedules the task, because each run sends its
        // message through mOffHandler.
        initHandler();
        countDown();
        rl_recover = (RelativeLayout) mview.findViewById(R.id.dtl_rl_recover);
        rl_countdown = (RelativeLayout) mview.findViewById(R.id.dtl_rl_countdown);
        bt_cancel = (Button) mview.findViewById(R.id.dtl_bt_cancel);
        bt_recover = (Button) mview.findViewById(R.id.dtl_bt_recover);
        bt_confirm = (Button) mview.findViewById(R.id.dtl_bt_confirm);
        //结束关闭dialog
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // 杀死定时器
                mOffTime.cancel();
                // Resets the other countdown's count to the SDK time limit so it starts a new
                // cycle.
                TimeLimitTimer.countTime = SDKUtil.getTimeLimitTime();
            }
        });
        //放弃关闭定时器和dialog
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mOffTime.cancel();
                TimeLimitTimer.countTime = SDKUtil.getTimeLimitTime();
            }
        });
        //恢复：发送恢复消息，关闭定时器和dialog
        bt_recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLimitTimer.countTime = SDKUtil.getTimeLimitTime();
                // Posts code 41094 before dismissing; dismiss() cancels the timer too, so the
                // later cancel is a repeat, which Timer ignores.
                EventBusUtil.getInstance().post(new BaseMessageBean(41094, null));
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mOffTime.cancel();
            }
        });
    }

    /**
     * 倒计时消息处理
     */
    private void initHandler() {
        // Bound to the main looper so the view updates run on the UI thread although messages come
        // from the Timer thread.
        mOffHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {

                // Starting at 3, the ticks send 2, 1 and then 0, and 0 takes the else branch; a
                // start of 0 or less reaches it on the first tick.
                if(msg.what > 0) {
                    ((TextView) mview.findViewById(R.id.dtl_dialog_message)).setText(String.format(context.getResources().getString(R.string.time_limit_pausetips), msg.what));
                } else {
                    // Stops further ticks so the panels swap and the event is posted after the
                    // count reaches zero.
                    mOffTime.cancel();
                    rl_countdown.setVisibility(View.GONE);
                    rl_recover.setVisibility(View.VISIBLE);
                    EventBusUtil.getInstance().post(new BaseMessageBean(41093, null));
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 倒计时
     */
    private void countDown() {

        // A daemon timer; the task first runs after 1000 ms and then every 1000 ms.
        mOffTime = new Timer(true);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The count stops at zero, so ticks after zero keep sending 0.
                if(countTime > 0) {
                    countTime--;
                }
                Message msg = new Message();
                msg.what = countTime;
                mOffHandler.sendMessage(msg);
            }
        };
        mOffTime.schedule(task, 1000, 1000);
    }

    /**
     * 获取D
     */
    private void getLimitTimeD() {
        if(MainActivity.mAppCfg != null) {
            // The start value comes from D in the live config; without a config it falls back to
            // 30 seconds.
            countTime = MainActivity.mAppCfg.getLiveCfg().getD();
        } else {
            countTime = 30;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mOffTime.cancel();
    }
}
