/*
 * Decides whether a toast about network trouble should be dropped, and can schedule a delayed
 * offline notice. At class load the static block turns every resource id in NETWORK_SUGGESTION
 * into text through the application's resources, so the id overload and the text overload check
 * the same messages. Both overloads share LAST_SUGGEST_TIME. A network message that arrives within
 * DELTA_SUGGEST_TIME of the last toast let through is intercepted, and every call that lets a
 * toast through restarts that window. debounceToast ignores the window and shows its message after
 * ten seconds, but only while the app is in the foreground and offline.
 */
package lanvitia.operation.util;

import android.os.Handler;
import android.os.Looper;

import com.uniarch.mobile.phone.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import lanvitia.application.CustomApplication;

/**
 * 弱网吐司拦截
 */
public class ToastInterceptor {


    /**
     * 额外的Toast提示文本
     */
    private static  Set<String> NETWORK_STRINGS  = new HashSet<>();

    /**
     * 额外的Toast提示资源Id
     */
    private static final List<Integer> NETWORK_SUGGESTION = Arrays.asList(
       R.string.networkerror_text,
            R.string.api_server_is_timeout,
            R.string.net_state,
            R.string.net_none,
            R.string.NETDEV_E_FALIED,
            R.string.NETDEV_E_COMMON_FAILED,
            R.string.NETDEV_E_DEV_COMMON_FAILED,
            R.string.NETDEV_E_SYSCALL_FALIED,
            R.string.NETDEV_E_NULL_POINT,
            R.string.NETDEV_E_INVALID_PARAM,
            R.string.NETDEV_E_INVALID_MODULEID,
            R.string.NETDEV_E_SDK_SOCKET_LSN_FAIL,
            R.string.NETDEV_E_INIT_MUTEX_FAIL,
            R.string.NETDEV_E_INIT_SEMA_FAIL,
            R.string.NETDEV_E_ALLOC_RESOURCE_ERROR,
            R.string.NETDEV_E_SDK_NOINTE_ERROR,
            R.string.NETDEV_E_ALREDY_INIT_ERROR,
            R.string.NETDEV_E_SET_XPLOG_ERROR,
            R.string.NETDEV_E_CREATE_VMP_ERROR,
            R.string.NETDEV_E_CONNECT_ERROR,
            R.string.NETDEV_E_SEND_MSG_ERROR,
            R.string.NETDEV_E_TIMEOUT 	,
            R.string.NETDEV_E_DECODE_RSP_ERROR,
            R.string.NETDEV_E_SOCKET_RECV_ERROR,
            R.string.NETDEV_E_VMP_NO_EXIST,
            R.string.NETDEV_E_RESCODE_NO_EXIST,
            R.string.NETDEV_E_DECODE_IE_FAILED,
            R.string.NETDEV_E_ENCODE_IE_FAILED,
            R.string.NETDEV_E_MSG_DATA_INVALID,
            R.string.NETDEV_E_GET_CAPABILITY_ERROR,
            R.string.NETDEV_E_USER_NOT_ONLINE,
            R.string.NETDEV_E_LIVE_CB_NOTEXIST,
            R.string.NETDEV_E_NO_PICTURE_TO_SNATCH,
            R.string.NETDEV_E_VOD_CB_NOT_FIND,
            R.string.NETDEV_E_FILE_CB_NOT_FIND,
            R.string.NETDEV_E_PTZ_COMMAND_FAILED,
            R.string.NETDEV_E_PTZ_SERIALMODE_MISMATCH,
            R.string.NETDEV_E_COMMON_MKDIR_ERR);
    
    /**
     * Shared by both shouldIntercept overloads; starts at 0, so the first network toast is never
     * intercepted.
     */
    private static long LAST_SUGGEST_TIME;
    private final static long DELTA_SUGGEST_TIME = 5000;

    static {
        for (int res : NETWORK_SUGGESTION) {
          // Runs when the class loads, so CustomApplication's instance must already exist before
          // this class is first used.
          String text =  CustomApplication.getInstance().getResources().getString(res);
          NETWORK_STRINGS.add(text);
        }

    }

    /**
     * Toast是否要拦截
     *
     * @param resId Toast文本资源id，由于Toast资源检测逻辑：
     *              当且仅当以 Toast.show(int)形式弹出时才会进入拦截
     */
   public static boolean shouldIntercept(int resId){
        long currentTime = System.currentTimeMillis();
        // Only listed ids can be intercepted. Example: a network toast at 0 ms passes and sets the
        // mark, a second at 3000 ms is dropped, and a third at 6000 ms passes.
        if (NETWORK_SUGGESTION.contains(resId) && (currentTime - LAST_SUGGEST_TIME) < DELTA_SUGGEST_TIME) {
            return true;
        }
        // Any toast let through, network-related or not, moves the mark; a plain toast at 2000 ms
        // would make a network toast at 6000 ms be dropped.
        LAST_SUGGEST_TIME = currentTime;
        return false;
    }


    /**
     * Toast是否要拦截
      * @param text Toast文本，由于Toast资源检测逻辑：
     *              当且仅当以 Toast.show(CharSequece)形式弹出时才会进入拦截
     */
    public static boolean shouldIntercept(CharSequence text) {

        long currentTime = System.currentTimeMillis();

        // Matching is by exact text in the current resources' language, so a message with extra
        // words or punctuation is never intercepted.
        if (NETWORK_STRINGS.contains(text.toString()) && (currentTime - LAST_SUGGEST_TIME) < DELTA_SUGGEST_TIME) {
            return true;
        }

        LAST_SUGGEST_TIME = currentTime;
        return false;
    }

    public static void debounceToast(final int resId) {
        // Each call creates its own Timer thread, so repeated calls schedule separate, independent
        // checks.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends this one-shot timer's thread once it has fired.
                timer.cancel();
                // The connectivity check happens ten seconds after the call, so a connection
                // restored in the meantime suppresses the toast.
                if (CustomApplication.isAppBackGround) {
                    return;
                }
                if (!NetworkUtil.isConnect(CustomApplication.getInstance())) {
                    // The timer runs on a background thread, so the toast is posted to the main
                    // looper to be shown on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.directlyShow(resId);
                        }
                    });

                }
            }
        }, 10000);

    }

}
