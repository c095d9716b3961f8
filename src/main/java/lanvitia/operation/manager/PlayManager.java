/*
 * Opens the device-sharing screen or the remote-configuration screen for the channel shown in a
 * play view, or shows a toast saying why it cannot. A lazily created, double-checked singleton
 * holds one PlayerWrapper. Both public entry points read the view's ChannelInfoBean and its
 * DeviceInfoBean, then choose a case from the share state, the demo and quick flags and the DVR
 * type. They fill an Intent with extras and pass it to one of the two openAct overloads, which
 * start the activity.
 */
package lanvitia.operation.manager;

import android.content.Context;
import android.content.Intent;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.RemoteConfigActivity;
import lanvitia.view.activity.ShareDeviceActivity;

/**
 * 这个类主要用于实况回放页面 -- 设备的分享与配置
 * <p>
 * 是一个单例
 */
public class PlayManager {
    /**
     * volatile makes sure a thread that reads a non-null instance outside the lock also sees it
     * fully built, which the double-checked getInstance relies on.
     */
    private static volatile PlayManager mPlayManager = null;

    static private final byte[] lock = new byte[0];

    static private final byte[] getInstanceLock = new byte[0];

    public PlayerWrapper mPlayerWrapper = new PlayerWrapper();

    /**
     * The unlocked null test skips locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static PlayManager getInstance() {
        if (mPlayManager == null) {
            synchronized (getInstanceLock) {
                if (mPlayManager == null) {
                    mPlayManager = new PlayManager();
                }
            }
        }

        return mPlayManager;
    }

    /**
     * 打开新的activity，传递intent
     * 
     * @param context 上下文
     * @param intent 用于生成activity
     * @param isParseActivity 是否需要过InnerUtil.parse
     */
    private void openAct(Context context, Intent intent, Class<?> cls, boolean isParseActivity) {
        // A null intent is replaced, so callers may pass null. The target class is then set on
        // whichever intent is used.
        if (null == intent) {
            intent = new Intent();
        }

        // When isParseActivity is true, the class is first passed through InnerUtil.parse, and the
        // class it returns is the one launched.
        if (isParseActivity) {
            intent.setClass(context, InnerUtil.parse(cls));
        } else {
            intent.setClass(context, cls);
        }
        context.startActivity(intent);
    }

    /**
     * 打开新的activity，传递intent
     * 
     * @param context 上下文
     * @param intent 用于生成activity
     */
    private void openAct(Context context, Intent intent) {
        // Starts the intent as given, so the caller must already have set its target class, as
        // configDevice does.
        context.startActivity(intent);
    }

    /**
     * Looks up the device by the channel's device ID in DeviceListManager, and refuses with a
     * toast if that device is already marked as shared. DVRType stays -1 unless the device is
     * found. Only a DVRType of exactly 0 leaves out the chlIndex extra, so a device that was not
     * found still sends the channel index.
     */
    public void shareDevice(Context context, PlayView playView) {
        DeviceInfoBean deviceInfoTmp = null;
        int DVRType = -1;
        if (playView != null && null != playView.getmChannelInfoBean()) {
            deviceInfoTmp = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(playView.getmChannelInfoBean().getDeviceID());
            if (deviceInfoTmp != null && deviceInfoTmp.isShare()) {
                ToastUtil.longShow(context, R.string.device_manager_share_again_tip);
                return;
            } else if (deviceInfoTmp != null) {
                DVRType = deviceInfoTmp.getByDVRType();
            }
        }
        // This check uses the DeviceInfoBean attached to the channel, not the one looked up above.
        // Demo and quick devices get the no-permission toast; a deleted view or a missing channel
        // gets the no-channel toast.
        if ((null != playView) && null != playView.getmChannelInfoBean() && null != playView.getmChannelInfoBean().getDeviceInfoBean()) {
            if (!playView.getmChannelInfoBean().getDeviceInfoBean().isDemoDevice() && !playView.getmChannelInfoBean().getDeviceInfoBean().isQuickDevice()) {
                if (!playView.isDelete()) {
                    Intent _intent = new Intent();
                    _intent.putExtra("deviceID", playView.getmChannelInfoBean().getDeviceID());
                    if (!(0 == DVRType)) {
                        _intent.putExtra("chlIndex", playView.getmChannelInfoBean().getVideoChlDetailInfoBean().getDwChlIndex());
                    }
                    // Passing true sends ShareDeviceActivity through InnerUtil.parse before it is
                    // launched.
                    openAct(context, _intent, ShareDeviceActivity.class, true);
                } else {
                    ToastUtil.longShow(context, R.string.no_channel);
                }
            } else {
                ToastUtil.longShow(context, R.string.NETDEV_E_USER_NO_AUTH);
            }
        } else {
            ToastUtil.longShow(context, R.string.no_channel);
        }
    }

    /**
     * 设备配置
     * 
     * @param context
     * @param playView
     */
    public void configDevice(Context context, PlayView playView) {
        // Demo devices are refused. DVR type 0 opens remote configuration for channel 0 of the
        // device, with no channel-index extra. Type 1, or type 2 when isShareFromEZView is true,
        // also passes the view's channel to initWebLaunchParams and as remoteConfigChannelIndex.
        // Any other type does nothing and shows no toast.
        if (null != playView && !playView.isDelete() && null != playView.getmChannelInfoBean()) {
            if ((null != playView) && null != playView.getmChannelInfoBean() && null != playView.getmChannelInfoBean().getDeviceInfoBean()) {
                DeviceInfoBean bean = playView.getmChannelInfoBean().getDeviceInfoBean();
                if (bean.isDemoDevice()) {
                    ToastUtil.longShow(context, R.string.NETDEV_E_USER_NO_AUTH);
                    return;
                }
                if (bean.getByDVRType() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(bean.getDeviceID(), 0, false));
                    intent.putExtra("remoteConfigDeviceID", bean.getDeviceID());
                    intent.putExtra("entranceName", "1");
                    intent.setClass(context, InnerUtil.parse(RemoteConfigActivity.class));
                    openAct(context, intent);
                } else if ((1 == bean.getByDVRType()) || (2 == bean.getByDVRType() && bean.isShareFromEZView())) {
                    Intent deviceConfig = new Intent();
                    deviceConfig.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(bean.getDeviceID(),
                                                                                                               playView.getmChannelInfoBean().getChannel(),
                                                                                                               false));
                    deviceConfig.putExtra("remoteConfigDeviceID", bean.getDeviceID());
                    deviceConfig.putExtra("remoteConfigChannelIndex", playView.getmChannelInfoBean().getChannel());
                    deviceConfig.putExtra("entranceName", "1");
                    deviceConfig.setClass(context, InnerUtil.parse(RemoteConfigActivity.class));
                    openAct(context, deviceConfig);
                }
            }
        } else {
            ToastUtil.shortShow(context, R.string.no_channel);
        }
    }
}
