/*
 * Bridges calls from a uniapp page to native Android dialogs and device data, answering the page
 * through JSUtil.execCallback with the callback ID it passed. showTimeDialog picks one of six
 * pickers by a flag string. Each picker parses the page's value into a bean and shows a dialog on
 * CustomApplication.topActivity. On cancel it replies "1", and on confirm it replies with the
 * chosen value, as Gson JSON for most pickers. updatePWD and updateChannelInfo read or change the
 * device and channel data kept by DeviceListManager and ChannelListManager; the single instance
 * keeps no state of its own.
 */
package lanvitia.operation.manager;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.custom.PTZControlTime;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.view.activity.RemoteConfigActivity;

/**远程配置相关操作(用于在uniapp中调用原生方法)
 */
public class RemoteConfigDataManager {

    /**
     * These six strings are the values the page sends as showTimeFlag, and each one selects one
     * dialog in showTimeDialog.
     */
    private static final String DATE= "date";
    private static final String DOUBLE_TIME= "hdate";
    private static final String DST= "sdate";
    private static final String DST_OFFSET= "sdatep";
    private static final String DOUBLE_TIME_EX= "hdate_ex";
    private static final String PTZ_HOUR_TIME= "ptzTime";

    private static RemoteConfigDataManager remoteConfigDataManager;
    private static final byte[] getInstancelock = new byte[0];
    /**
     * Lazily creates the single shared instance under a private lock, so two threads calling at
     * once cannot each create one.
     */
    public static RemoteConfigDataManager getInstance() {
        synchronized (getInstancelock) {
            if (remoteConfigDataManager == null){
                remoteConfigDataManager = new RemoteConfigDataManager();
            }
        }
        return remoteConfigDataManager;
    }

    public void showTimeDialog(IWebview webView, final String callbackID, String showTimeFlag, String value) {
        // A flag that matches no case shows nothing and makes no callback, so the page gets no
        // reply.
        switch (showTimeFlag) {
            case DATE:
                showDateTimePickDialog(webView, callbackID, value);
                break;
            case DOUBLE_TIME:
                // Both double-time flags open the same dialog and differ only in the boolean
                // passed on as isBing.
                showDoubleTimeChooseDialog(webView, callbackID, value, true);
                break;
            case DST:
                showDSTDialog(webView, callbackID, value);
                break;
            case DST_OFFSET:
                showDSTOffsetDialog(webView, callbackID, value);
                break;
            case DOUBLE_TIME_EX:
                showDoubleTimeChooseDialog(webView, callbackID, value, false);
                break;
            case PTZ_HOUR_TIME:
                showPTZTimeChooseDialog(webView, callbackID, value);
                break;
        }
    }

    public void showPTZTimeChooseDialog(final IWebview webView, final String callbackID, String timeOriginal) {
        // Expects "hour:minute:second" with three integer parts, so "8:05:30" gives 8, 5 and 30.
        // Fewer parts or a non-number throws before any dialog appears.
        String[] split = timeOriginal.split(":");
        PTZControlTime ptzControlTime = new PTZControlTime(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        DialogUtil.showPTZTimeChooseDialog(CustomApplication.topActivity, ptzControlTime, (viewId,value) -> {
            switch (viewId) {
                case R.id.dtcd_ptz_cancel:
                    JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
                    break;
                case R.id.dtcd_ptz_confirm:
                    Gson gson = new Gson();
                    Map<String,Object> hashMap = new HashMap<>();
                    // Values under 10 are sent as zero-padded strings and larger ones stay
                    // numbers, so hour 5 becomes "05" while hour 12 stays 12 in the JSON.
                    hashMap.put("Hour",value.getPTZHour()<10?"0"+value.getPTZHour():value.getPTZHour());
                    hashMap.put("Minute",value.getPTZMin()<10?"0"+value.getPTZMin():value.getPTZMin());
                    hashMap.put("Second",value.getPTZSec()<10?"0"+value.getPTZSec():value.getPTZSec());
                    JSUtil.execCallback(webView, callbackID, gson.toJson(hashMap), JSUtil.OK, false);
                    break;
            }
        });
    }

    public void showDoubleTimeChooseDialog(final IWebview webView, final String callbackID, String timeOriginal, boolean isBing) {
        Gson gson = new Gson();
        // Gson gives null for empty input, and in that case no dialog is shown and no callback is
        // made.
        DoubleTimeBean doubleTimeBean = gson.fromJson(timeOriginal,DoubleTimeBean.class);
        if (doubleTimeBean!=null){
            // Hours of 24 or more are brought back into the picker's range by taking off one day
            // before the bean reaches the dialog, so a start hour of 25 becomes 1.
            if (doubleTimeBean.getStartHour()>=24){
                doubleTimeBean.setStartHour(doubleTimeBean.getStartHour()-24);
            }
            if (doubleTimeBean.getEndHour()>=24){
                doubleTimeBean.setEndHour(doubleTimeBean.getEndHour()-24);
            }
            DialogUtil.showDoubleTimeChooseDialog(CustomApplication.topActivity, doubleTimeBean,isBing, (viewId,value) -> {
                switch (viewId) {
                    case R.id.dtcd_bt_cancel:
                        JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
                        break;
                    case R.id.dtcd_bt_confirm:
                        JSUtil.execCallback(webView, callbackID, gson.toJson(value), JSUtil.OK, false);
                        break;
                }
            });
        }
    }

    private void showDateTimePickDialog(final IWebview webView, final String callbackID, String time) {
        // Unlike the other pickers, this dialog is dismissed here after each reply; a view ID
        // other than cancel or confirm leaves it open.
        new DateTimePickDialogUtil(CustomApplication.topActivity, time).dateTimePicKDialog((dialog,viewId,value) -> {
            switch (viewId) {
                case R.id.tcd_bt_cancel:
                    JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
                    dialog.dismiss();
                    break;
                case R.id.tcd_bt_confirm:
                    JSUtil.execCallback(webView, callbackID, value, JSUtil.OK, false);
                    dialog.dismiss();
                    break;
            }
            return true;
        }).show();
    }
    private void showDSTDialog(final IWebview webView, final String callbackID, String timeOriginal) {
        Gson gson = new Gson();
        // The whole DST bean comes from the page as JSON and the confirmed bean is serialized
        // back, so field names must match on both sides.
        DSTBean dstBean = gson.fromJson(timeOriginal,DSTBean.class);
        DialogUtil.showDSTChooseDialog(CustomApplication.topActivity, dstBean, (viewId,value) -> {
            switch (viewId) {
                case R.id.dd_bt_cancel:
                    JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
                    break;
                case R.id.dd_bt_confirm:
                    JSUtil.execCallback(webView, callbackID, gson.toJson(value), JSUtil.OK, false);
                    break;
            }
        });
    }
    private void showDSTOffsetDialog(final IWebview webView, final String callbackID, String offsetTime) {
        DSTBean dstBean = new DSTBean();
        // Only the offset is filled, and it must be an integer string such as "60" or parseInt
        // throws. On confirm the reply is the chosen offset alone, as a plain number string.
        dstBean.setOffsetTime(Integer.parseInt(offsetTime));
        DialogUtil.showDSTBiasChooseDialog(CustomApplication.topActivity, dstBean, (viewId,value) -> {
            switch (viewId) {
                case R.id.ddb_bt_cancel:
                    JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
                    break;
                case R.id.ddb_bt_confirm:
                    JSUtil.execCallback(webView, callbackID, String.valueOf(value.offsetTime), JSUtil.OK, false);
                    break;
            }
        });
    }

    public void updatePWD(IWebview webView, final String callbackID, String selectedID) {
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(selectedID);
        // Integer division followed by multiplication rounds the value down to a multiple of 30,
        // so 95 becomes 90 and 120 stays 120. The reply joins that value, the device's getEk and
        // its getSn with colons.
        long currentRefreshValue = HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance()) / 30L * 30L;
        JSUtil.execCallback(webView, callbackID, currentRefreshValue + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn(), JSUtil.OK, false);
    }

    public void updateChannelInfo(IWebview webView, final String callbackID, String newName, String channelNo) {
        // The page renames a channel of the device being configured: the name is applied to that
        // channel, then the one device is wrapped in a list to reuse the bulk update. The callback
        // reports "1" whatever the update does.
        ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(RemoteConfigActivity.remoteConfigDeviceID, Integer.parseInt(channelNo));
        if (channelInfoBean != null) channelInfoBean.getVideoChlDetailInfoBean().setSzChlName(newName);
        // The device is found by the same remoteConfigDeviceID as the channel, and its list update
        // runs whether or not the channel was found.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(RemoteConfigActivity.remoteConfigDeviceID);
        List<DeviceInfoBean> deviceList = new ArrayList<>();
        deviceList.add(deviceInfoBean);
        DeviceListManager.getInstance().updateDeviceList(deviceList);
        JSUtil.execCallback(webView, callbackID, "1", JSUtil.OK, false);
    }
}
