package lanvitia.operation.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.playgrid.view.view.PlayView;

/**
 * Sends PTZ commands (directions, zoom, focus, stop 2305) of the focused window to its device, at
 * the speed the user chose in YunTaiSpeedActivity ("revolution", 1 to 9, 6 by default).
 * Commands run one after another off the UI thread, so a press and its release keep their order.
 */
public class YunTaiUtil {
    private static final boolean debug = true;
    private static YunTaiUtil mYunTaiUtil;

    private Context mContext;
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private YunTaiUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized YunTaiUtil getInstance(Context context) {
        if (mYunTaiUtil == null) {
            mYunTaiUtil = new YunTaiUtil(context);
        }
        return mYunTaiUtil;
    }

    public void startCommand(final int command, final PlayView playView) {
        if (playView == null || playView.mPlayer == null || playView.getmChannelInfoBean() == null
                || playView.getmChannelInfoBean().getDeviceInfoBean() == null) {
            return;
        }
        final int speed = SharedXmlUtil.getInstance(mContext).read("revolution", 6);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                int ret = playView.mPlayer.PTZControl_OtherEx(command, speed, channelInfoBean);
                LogUtil.i(debug, LogUtil.wrapKeyValue("command", command) + LogUtil.wrapKeyValue("ret", ret));
                if (ret == 0) {
                    if (playView.mOnPlayViewStateChangeListener != null) {
                        playView.mOnPlayViewStateChangeListener.onYunTaiOperateOk();
                    }
                } else {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_YUN_TAI_OPTION_FAILE, ret));
                }
            }
        });
    }
}
