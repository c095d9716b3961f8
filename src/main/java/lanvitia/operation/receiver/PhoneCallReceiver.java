/*
 * Bridges the phone's call state to the app's event bus so other code can react to a cellular
 * call, for example by stopping voice talk through EVENT_STOP_VOICE_TALK. Any non-null broadcast
 * can trigger the registration; its action and extras are never read.
 */
package lanvitia.operation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;

/**
 * The first broadcast registers a single call-state listener. Ringing and answering each post their own event
 * and then 41077. The idle state posts nothing.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * Static, so it outlives this receiver instance and persists across broadcasts. It is never
     * cleared in this class, so registration happens once per process.
     */
    private static PhoneStateListener sCallStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored even before the first registration.
        if (intent == null) {
            return;
        }
        //获取系统TelephonyManager管理类
        if (sCallStateListener != null) {
            // Later broadcasts return here, so the system never holds several listeners posting
            // duplicate events.
            return;
        }
        TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sCallStateListener = new PhoneStateListener() {
                      @Override
                      public void onCallStateChanged(int state, String incomingNumber) {
                          super.onCallStateChanged(state, incomingNumber);
                          switch (state) {
                              case TelephonyManager.CALL_STATE_RINGING://响铃
                                  // The call-state event is posted before the stop event, so
                                  // subscribers see the state first; the same order holds for
                                  // off-hook.
                                  EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.PHONE_CALL_STATE_RINGING, null));
                                  EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.EVENT_STOP_VOICE_TALK, null));
                                  break;
                              case TelephonyManager.CALL_STATE_OFFHOOK://接电话
                                  EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.PHONE_CALL_STATE_OFFHOOK, null));
                                  EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.EVENT_STOP_VOICE_TALK, null));
                                  break;
                              default:
                                  break;
                          }
                      }
                  };
        // LISTEN_CALL_STATE asks only for call-state changes, delivered to onCallStateChanged.
        tp.listen(sCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
