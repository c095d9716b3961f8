package lanvitia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EActivity;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.PTZ.ActionBean;
import lanvitia.model.bean.lapi.PTZ.PTZCapabilityInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoListBean;
import lanvitia.model.bean.lapi.PTZ.PresetInforList;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

/**
 * 实况播放界面
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener,
        SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener,
        PTZControlView.PTZControlViewListener {

    /**
     * Static and shared across instances. Compared with the height to tell landscape from portrait
     * when choosing the preset adapter.
     */
    public static int mScreenWidth = 0; // 屏幕宽度
    public static int mScreenHeight = 0; // 屏幕高度
    /**
     * Accumulates across all delete callbacks of a batch and is passed to the summary by the last
     * one.
     */
    private int deletePresetFailure = 0;//删除预置位失败的计数
    private int deletePresetSuccess = 0;//删除预置位成功的计数
    private PresetPositionAdapter presetPositionAdapter;//竖屏预置位适配
    private PresetPositionAdapter presetPositionAdapterLand;//横屏预置位适配
    private boolean cruiseSwitchStatus = false;//巡航开关旧值 true表示打开 false表示关闭
    private boolean cruiseTimeAllDayStatus = false;//巡航时间全天旧值 true表示全天 false表示自定义
    private boolean cruiseTimeCustomizeStatus = false;//巡航时间自定义旧值
    private long stayTime = 120;//云台停留时间
    private PatrolInfoBean patrolInfo;//巡航巡线信息
    private PatrolInfoListBean patrolInfoList;//巡航巡线信息
    private List<PresetInfo> presetInfos;//前端拼装的预置位
    private List<PresetInfo> presetInfosWeb;//web API返回的预置位
    private boolean isFailedToUsed = false;//预置位是否被巡航使用中

    private String MENU_CRUISE = "menu_cruise";//巡航菜单

    /**
     * Always ends by opening the PTZ UI, whether or not the capability query succeeded. A failed
     * or rejected query leaves the channel's preset and patrol flags as they were.
     */
    private class getPTZCapabilitiesTaskCallBack implements LAPIAsyncTaskCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            if (response.getResponse().getStatusCode() == 0 && response.getResponse().getData() != null) {
                PTZCapabilityInfoBean data = gson.fromJson(gson.toJson(response.getResponse().getData())
                        , new TypeToken<PTZCapabilityInfoBean>() {
                        }.getType());
                LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Capabilities_LAPI_Success Preset", result));
                if (getFocusView() != null) {
                    ChannelInfoBean channelInfoBean = getFocusView().getmChannelInfoBean();
                    // Any value other than 1 switches preset support off for the focused channel.
                    channelInfoBean.setSupportPreset(data.getSupportPreset() == 1 ? true : false);//1表示支持预置位功能
                    // Plan patrol info is only replaced when the device returns it, so an absent
                    // field keeps the previous value.
                    if (data.getPlanPatrol() != null) {
                        channelInfoBean.setPlanPatrolInfo(data.getPlanPatrol());
                    }
                }
            }
            openYunTaiUI();
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Capabilities_LAPI_Failed", errorCode));
            openYunTaiUI();
        }
    }


    /**
     * 获取预置位回调
     */
    private class getPresetTaskCallBack implements LAPIAsyncTaskCallBack {
        /**
         * Caller-chosen mode. Modes 0 and 6 treat an empty preset list as "no presets" and stop
         * there instead of continuing.
         */
        int type;

        public getPresetTaskCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Preset_Get_LAPI_Success", result));
            PlayView focusView = getFocusView();
            ChannelInfoBean info = focusView.getmChannelInfoBean();
            DeviceInfoBean deviceInfoBean = info.getDeviceInfoBean();
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            // A nonzero status and a zero status with no data are both handled as a failed fetch.
            if (response.getResponse().getStatusCode() != 0) {
                getPresetFailed(type);
            } else if (response.getResponse().getData() != null) {
                PresetInforList presetInfoList = gson.fromJson(gson.toJson(response.getResponse().getData())
                        , new TypeToken<PresetInforList>() {
                        }.getType());

                // Both lists are replaced before parsing, so a response without a preset array
                // leaves them empty rather than holding the previous fetch.
                presetInfosWeb = new ArrayList<PresetInfo>();
                presetInfos = new ArrayList<PresetInfo>();
                if (presetInfoList.getPresetInfos() != null) {
                    presetInfosWeb = presetInfoList.getPresetInfos();
                    presetInfos = getPresetInfos(presetInfosWeb);
                }
                // For modes other than 0 and 6, an empty list is still passed on to
                // getPresetSuccess.
                if (presetInfos.size() == 0 && (type == 0 || type == 6)) {//无预置位
                    yuntaiHint(26);
                    DialogUtil.dismissPTZProgressDialog();
                } else {
                    getPresetSuccess(type, presetInfos, focusView, deviceInfoBean.getDeviceID(), info.getChannel());
                }
            } else {
                getPresetFailed(type);
            }

        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Preset_Get_LAPI_Failed", errorCode));
            getPresetFailed(type);
        }
    }

    private class addPresetTaskCallBack implements LAPIAsyncTaskCallBack {
        int addPresetId;
        String presetName;

        public addPresetTaskCallBack(int addPresetId, String presetName) {
            this.addPresetId = addPresetId;
            this.presetName = presetName;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Add_Preset_LAPI_Success", result));
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            if (response.getResponse().getStatusCode() != 0) {
                addPresetFailed();
            } else {
                // A successful add chains into a cruise path fetch with mode 2, which then calls
                // setCruisePath(2, addPresetId, "").
                getCruisePaths(2, "", addPresetId);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Add_Preset_LAPI_Failed", errorCode));
            addPresetFailed();
        }
    }

    private class gotoPresetTaskCallBack implements LAPIAsyncTaskCallBack {
        String photoName;
        ImageView presentPlaceholder;

        public gotoPresetTaskCallBack(String photoName, ImageView presentPlaceholder) {
            this.photoName = photoName;
            this.presentPlaceholder = presentPlaceholder;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("Transfer_Preset_Success_PTZ", result));
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            DialogUtil.dismissPTZProgressDialog();
            if (response.getResponse().getStatusCode() != 0) {
                yuntaiHint(13);//状态码不为0，提示转到预置位失败
            } else {
                // The thumbnail is captured only after the device reports the preset was reached.
                // The path is derived from photoName, so Picasso's cached copy is evicted before
                // the image is reloaded.
                String placeholderPath = ScreenshotUtil.SDKShotsPlaceholder(getFocusView(), photoName);//截取预置位缩略图
                PicassoUtil.getInstance().cleanCache("file:///" + placeholderPath);
                transferPresetUI(presentPlaceholder, placeholderPath, photoName);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, "Transfer_Preset_Failed_PTZ:" + errorCode);
            DialogUtil.dismissPTZProgressDialog();
            yuntaiHint(13);
        }
    }

    /**
     * One instance per preset in a batch delete. The success and failure counters are activity
     * fields shared by every callback in the batch. Only the callback created with isLast shows
     * the summary.
     */
    private class deletePresetTaskCallBack implements LAPIAsyncTaskCallBack {
        String deviceId;
        int channelId;
        PresetInfo presetInfo;
        List<PresetInfo> deletePresetInfos;
        Boolean isLast;

        public deletePresetTaskCallBack(String deviceId, int channelId, PresetInfo presetInfo
                , List<PresetInfo> deletePresetInfos, Boolean isLast) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.presetInfo = presetInfo;
            this.deletePresetInfos = deletePresetInfos;
            this.isLast = isLast;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("Delete_Preset_Success_PTZ", result));
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            if (response.getResponse().getStatusCode() != 0) {
                deletePresetFailure++;
                if (response.getResponse().getStatusCode() == 489) {//预置位被巡航使用中
                    isFailedToUsed = true;
                }
            } else {
                // Deleted presets are collected in the list shared by the batch, and their
                // thumbnails are removed from Picasso's cache and from disk.
                deletePresetInfos.add(presetInfo);
                deletePresetSuccess++;
                String placeholderPath = getPlaceholderPath(presetInfo.getID(), deviceId, channelId);
                if (placeholderPath != null) {
                    PicassoUtil.getInstance().cleanCache("file:///" + placeholderPath);
                    deletePlaceholder(placeholderPath);
                }
            }
            if (isLast) {
                deletePresertUI(deletePresetFailure, deletePresetSuccess, deletePresetInfos, isFailedToUsed);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, "Delete_Preset_Failed_PTZ:" + errorCode + ",ID :" + presetInfo.getID());
            deletePresetFailure++;
            // A transport failure reports the in-use flag to the summary as false.
            if (isLast)
                deletePresertUI(deletePresetFailure, deletePresetSuccess, deletePresetInfos, false);
        }
    }

    /**
     * The mode decides the next step. 0 marks presets used by the cruise and shows the grid. 1 and
     * 2 update the cruise path. 4 and 5 delete at once when there is no cruise, otherwise they
     * read the week plan first. 6 syncs the cruise settings.
     */
    private class getCruisePathsTaskCallBack implements LAPIAsyncTaskCallBack {
        int type;
        int addPresetId;
        String name;

        public getCruisePathsTaskCallBack(int type, String name, int addPresetId) {
            this.type = type;
            this.name = name;
            this.addPresetId = addPresetId;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_Paths_LAPI_Success", result));
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            if (response.getResponse().getStatusCode() != 0) {
                getPatrolFailed(type, name);
            } else if (response.getResponse().getData() != null) {
                String patrol = gson.toJson(response.getResponse().getData());
                patrolInfoList = null;
                patrolInfoList = gson.fromJson(patrol
                        , new TypeToken<PatrolInfoListBean>() {
                        }.getType());

                // Reset before scanning, so an empty list or a list without ID 15 reads as "no
                // cruise".
                patrolInfo = null;
                if (patrolInfoList.getNum() > 0) {
                    for (PatrolInfoBean patrolInfoBean : patrolInfoList.getPatrolInfos()) {
                        // Only the patrol with ID 15 is used. The loop does not break, so if IDs
                        // repeat the last match wins.
                        if (patrolInfoBean.getID() == 15) {
                            patrolInfo = patrolInfoBean;
                        }
                    }
                }
                switch (type) {
                    case 0:
                        if (patrolInfo != null) {
                            List<ActionBean> actions = patrolInfo.getActions();
                            List<Integer> presetIds = new ArrayList<Integer>();//存储预置位的ID号码
                            for (ActionBean action : actions) {
                                // Narrowed to int so that contains() matches the Integer IDs of
                                // PresetInfo.
                                presetIds.add((int) action.getPresetID());
                            }

                            // Works on presetInfos from the last preset fetch. Flags are only set
                            // to true here, never cleared.
                            for (PresetInfo presetInfo : presetInfos) {
                                if (presetIds.contains(presetInfo.getID())) {//判断预置位是否在巡航中使用
                                    presetInfo.status = true;
                                }
                            }
                        }
                        setPresetGridView(presetInfos, name);
                        break;
                    case 1:
                        setCruisePath(1, addPresetId, "");
                        break;
                    case 2:
                        setCruisePath(2, addPresetId, "");
                        break;
                    case 4:
                    case 5:
                        if (patrolInfo == null) {
                            deletePreset();
                        } else {
                            getCruiseWeekPlan(type, null);
                        }
                        break;
                    case 6:
                        // With no cruise on the device, mode 6 with preset 0 is written and the
                        // old switch and time values are reset to off.
                        if (patrolInfo == null) {
                            //若不存在巡航，则默认关闭巡航
                            setCruisePath(6, 0, "");
                            cruiseSwitchStatus = false;//巡航开关临时变量更新
                            cruiseTimeAllDayStatus = false;
                            cruiseTimeCustomizeStatus = false;
                            stayTime = getStayTime();
                        } else {
                            stayTime = getStayTime();
                            getCruiseWeekPlan(6, null);
                        }
                        break;
                }
            } else {
                getPatrolFailed(type, name);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_Paths_LAPI_Failed", errorCode));
            getPatrolFailed(type, name);
        }
    }

    /**
     * The mode decides what follows a successful write. 1 marks the preset as used, 2 closes the
     * add dialogs, 3 and 4 continue the delete, 6 resets the cruise state, and 11 applies the stay
     * time.
     */
    private class setCruisePathTaskCallBack implements LAPIAsyncTaskCallBack {
        int type;
        int presetId;
        String presetStayTime;

        public setCruisePathTaskCallBack(int type, int presetId, String presetStayTime) {
            this.type = type;
            this.presetId = presetId;
            this.presetStayTime = presetStayTime;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Set_Cruise_Path_LAPI_Success", result));
            Gson gson = new Gson();
            LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
            if (response.getResponse().getStatusCode() != 0) {
                setCruisePathFailed(type);
            } else {
                switch (type) {
                    case 1://将该预置位标记为巡航中使用，并刷新预置位列表
                        List<PresetInfo> tempPresetInfos = new ArrayList<>();
                        // Width greater than height means landscape, so the landscape adapter's
                        // list is the one refreshed. The entries are copied into a new list before
                        // restorePreset.
                        if (mScreenWidth > mScreenHeight) {
                            tempPresetInfos.addAll(presetPositionAdapterLand.getPresetInfos());
                        } else {
                            tempPresetInfos.addAll(presetPositionAdapter.getPresetInfos());
                        }
                        for (PresetInfo presetInfo : tempPresetInfos) {
                            if (presetId == presetInfo.getID()) {
                                presetInfo.status = true;
                            }
                        }
                        restorePreset(tempPresetInfos);
                        break;
                    case 2:
                        DialogUtil.dismissPTZProgressDialog();
                        DialogUtil.dismissAddPresetProgressDialog();
                        break;
                    case 3:
                    case 4:
                        deletePreset();
                        break;
                    case 6:
                        DialogUtil.dismissPTZProgressDialog();
                        cruiseSwitchStatus = false;//巡航开关临时变量更新
                        cruiseTimeAllDayStatus = false;
                        cruiseTimeCustomizeStatus = false;
                        // The stay time falls back to the channel's minimum only when plan patrol
                        // info is known. Otherwise it keeps its previous value.
                        if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null
                                && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null)
                            stayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
                        // The cruise menu is refreshed after the old values are cleared, so it
                        // shows cruise as off.
                        setBottomMenuStatus(MENU_CRUISE);
                        break;
                    case 11://巡航停留时长设置
                        DialogUtil.dismissPTZProgressDialog();
                        DialogUtil.dismissSetStayTimeDialog();
                        setStayTimeUI(presetStayTime);
                        break;
                }
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Set_Cruise_Path_LAPI_Failed", errorCode));
            setCruisePathFailed(type);
        }
    }

    /**
     * 对讲录音线程
     */
    private static class InputTalkThread extends Thread {
        @Override
        public void run() {
            PCMUtil.getInstance().recordToByteArr(8000, 2);
        }
    }

    /**
     * 耳机插拔监听，拔出耳机时切换到扬声器
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The headset state extra is 0 when unplugged. It defaults to 0 when missing,
                    // which routes audio to the speaker.
                    int state = intent.getIntExtra("state", 0);
                    // The shared AudioManager on MainActivity is created on first use if it is
                    // still null.
                    if (MainActivity.mAudioManager == null) {
                        MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    }
                    // Communication mode is set on every plug event, and the speakerphone is on
                    // only while no headset is connected.
                    MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    MainActivity.mAudioManager.setSpeakerphoneOn(state == 0);
                    break;
            }
        }
    }
}
