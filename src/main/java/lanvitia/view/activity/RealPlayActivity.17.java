package lanvitia.view.activity;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.PTZ.ActionBean;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoBean;
import lanvitia.model.bean.lapi.PTZ.PresetBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    /**
     * Key passed to setBottomMenuStatus when a preset request with status 0 fails, to restore the
     * preset menu.
     */
    private String MENU_PRESET = "menu_preset";

    /********************************** screen **********************************/
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    /********************************** lapi **********************************/

    private PresetPositionAdapter presetPositionAdapter;
    private PresetPositionAdapter presetPositionAdapterLand;

    /**
     * Current preset list. setCruisePath builds the patrol from it, either copied or used as the
     * same list.
     */
    private List<PresetInfo> presetInfos; //点位列表

    /********************************** PTZ **********************************/

    private PatrolInfoBean patrolInfo;
    /**
     * Reset to zero by deletePreset before its requests are sent.
     */
    private int deletePresetSuccess;
    private int deletePresetFailure;

    /********************************** PTZ start **********************************/

    public void getPresetFailed(int requestStatus) {
        switch (requestStatus) {
            case 0:
                this.setBottomMenuStatus(MENU_PRESET);
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(6);
                break;
            case 2:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(1);
                break;
            case 6:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(24);
                break;
            default:
                this.yuntaiHint(6);
                break;
        }
    }

    @Background
    public void addPreset(int num, String name) {
        ChannelInfoBean channelInfoBean = this.getFocusView().getmChannelInfoBean();
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        PresetBean presetBean = new PresetBean(num, name);
        String resultJsonStr = new Gson().toJson(presetBean);
        LAPIAsyncTask.getInstance().
                doPost(this.getPTZUrl() + HttpUrlConstant.PRESENT_INFOR_LIST, deviceInfoBean,
                        resultJsonStr, new addPresetTaskCallBack(num, name));
    }

    /**
     * Keeps the preset number so a successful add can refresh the cruise path with it.
     */
    private class addPresetTaskCallBack implements LAPIAsyncTaskCallBack {

        int addPresetId;
        String presetName;

        public addPresetTaskCallBack(int presetId, String presetName) {
            this.addPresetId = presetId;
            this.presetName = presetName;
        }

        @Override
        public void onSuccess(String content) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Add_Preset_LAPI_Success", content));
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(content, LAPIResponse.class);
            int statusCode = lapiResponse.getResponse().getStatusCode();
            // A transport success can still carry a nonzero LAPI status, which counts as a
            // failure.
            if (statusCode != 0) {// 请求有误
                RealPlayActivity.this.addPresetFailed();
            } else {
                // firstCode 2 is the code setCruisePath handles by adding secondaryCode as a new
                // preset at the end of the patrol.
                RealPlayActivity.this.getCruisePaths(2, "", addPresetId);
            }
        }

        @Override
        public void onFailure(int exceptionId) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Add_Preset_LAPI_Failed", exceptionId));
            RealPlayActivity.this.addPresetFailed();
        }
    }

    void addPresetFailed() {
        DialogUtil.dismissPTZProgressDialog();
        yuntaiHint(4);
    }

    @Background
    public void transferPreset(int presetId, ImageView imageGoing) {
        ChannelInfoBean channelInfoBean = this.getFocusView().getmChannelInfoBean();
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        LAPIAsyncTask.getInstance().
                doPut(this.getPTZUrl() + HttpUrlConstant.PRESENT_INFOR_LIST + "/" + presetId
                                + HttpUrlConstant.PRESENT_GOTO, deviceInfoBean, "",
                        new gotoPresetTaskCallBack(deviceInfoBean.getDeviceID() +
                                channelInfoBean.getChannel() + presetId, imageGoing));
    }

    @Background
    public void deletePreset() {
        List<PresetInfo> presetInfoList = new ArrayList<>();
        // Height below width means landscape, so the checked presets come from the landscape
        // adapter.
        if (mScreenHeight < mScreenWidth) {
            presetInfoList = this.presetPositionAdapterLand.getCheckedPresetInfos();
        } else {
            presetInfoList = this.presetPositionAdapter.getCheckedPresetInfos();
        }
        ArrayList<Integer> deletedPresetNums = new ArrayList<>();
        int j = 0;
        ChannelInfoBean channelInfoBean = this.getFocusView().getmChannelInfoBean();
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        // Counters are cleared before any request is sent. With an empty selection no request is
        // sent and they stay 0.
        this.deletePresetSuccess = 0;
        this.deletePresetFailure = 0;
        boolean lastFlag;
        for (PresetInfo presetInfo : presetInfoList) {
            j++;
            // Only the final request in the loop gets lastFlag true. All callbacks share
            // deletedPresetNums.
            lastFlag = j == presetInfoList.size() ? true : false;
            LAPIAsyncTask.getInstance().doDelete(this.getPTZUrl() +
                    HttpUrlConstant.PRESENT_INFOR_LIST + "/" + presetInfo.getID(), deviceInfoBean,
                    new deletePresetTaskCallBack(deviceInfoBean.getDeviceID(),
                            channelInfoBean.getChannel(), presetInfo, deletedPresetNums, lastFlag));
        }
    }

    @Background
    public void getCruisePaths(int firstCode, String secondCode, int addPresetId) {
        DeviceInfoBean deviceInfoBean = this.getFocusView().getmChannelInfoBean().getDeviceInfoBean();
        LAPIAsyncTask.getInstance().
                doGet(this.getPTZUrl() + HttpUrlConstant.PTZ_PATROLS, deviceInfoBean,
                        new getCruisePathsTaskCallBack(firstCode, secondCode, addPresetId));
    }

    public void getPatrolFailed(int requestStatus, String secondCode) {
        switch (requestStatus) {
            case 0:
                DialogUtil.dismissPTZProgressDialog();
                this.setPresetGridView(presetInfos, secondCode);
                break;
            case 2:
                DialogUtil.dismissPTZProgressDialog();
                DialogUtil.dismissAddPresetProgressDialog();
                yuntaiHint(5);
                break;
            case 6:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(24);
                break;
            case 1:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(25);
                break;
            case 4:
            case 5:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(9);
                break;

        }
    }

    /**
     * Replaces the single patrol with ID 15, the same ID deleteCruisePath removes. firstCode
     * chooses how its preset list is built.
     */
    @Background
    public void setCruisePath(int firstCode, int secondaryCode, String menuType) {
        PatrolInfoBean patrolInfoBean = new PatrolInfoBean();
        patrolInfoBean.setID(15);
        patrolInfoBean.setName(String.valueOf(16));
        List<PresetInfo> presetInfoList = new ArrayList<PresetInfo>();
        // Stay time in seconds. It starts at 120, is replaced by the plan's minimum stay time,
        // then by the current patrol's first action.
        long cycleTime = 120;
        if (this.getFocusView() != null && this.getFocusView().getmChannelInfoBean() != null
                && this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
            cycleTime = this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
        }
        if (this.patrolInfo != null && this.patrolInfo.getActions() != null &&
                this.patrolInfo.getActions().size() > 0
                && ((ActionBean) this.patrolInfo.getActions().get(0)).getDuration() != 0) {
            // Action durations are in milliseconds. For example, 30000 ms becomes 30 s here and is
            // written back as 30000 ms below.
            cycleTime = ((ActionBean) this.patrolInfo.getActions().get(0)).getDuration() / 1000;
        }
        switch (firstCode) {
            case 2:
                // Copies the existing presets and then adds the new one, so presetInfos itself is
                // not changed.
                presetInfoList.addAll(this.presetInfos);
                PresetInfo presetInfo = new PresetInfo();
                presetInfo.setID(secondaryCode);
                presetInfoList.add(presetInfo);
                break;
            case 3:
            case 4:
                List<PresetInfo> checkedPresetInfos = new ArrayList<PresetInfo>();
                if (mScreenHeight < mScreenWidth) {
                    checkedPresetInfos.addAll(this.presetPositionAdapterLand.getCheckedPresetInfos());
                } else {
                    checkedPresetInfos.addAll(this.presetPositionAdapter.getCheckedPresetInfos());
                }
                presetInfoList.addAll(this.presetInfos);
                // removeAll matches entries by PresetInfo.equals, leaving only the unchecked
                // presets.
                presetInfoList.removeAll(checkedPresetInfos);
                break;
            case 11:
                // Assigns the same list rather than a copy.
                presetInfoList = this.presetInfos;
                // menuType carries the stay time in seconds as a decimal string. A non-numeric
                // value throws NumberFormatException.
                cycleTime = (long) Integer.valueOf(menuType).intValue();
                break;
            default:
                presetInfoList = this.presetInfos;
                break;
        }
        // Num must equal the number of actions built below.
        patrolInfoBean.setNum(presetInfoList.size());
        List<ActionBean> actionBeans = new ArrayList<ActionBean>();
        int i = 0;
        for (PresetInfo presetInfo2 : presetInfoList) {
            ActionBean actionBean = new ActionBean();
            // Action IDs run 0, 1, 2 in patrol order.
            actionBean.setID(i);
            actionBean.setType(1538);
            actionBean.setPara1(5);
            actionBean.setPara2(5);
            actionBean.setPresetID(presetInfo2.getID());
            // Every action gets the same stay time. For example, cycleTime 120 gives 120000 ms
            // each.
            actionBean.setDuration(cycleTime * 1000);
            actionBeans.add(actionBean);
            i++;
        }
        patrolInfoBean.setActions(actionBeans);
        LAPIAsyncTask.getInstance().
                doPost(this.getPTZUrl() + HttpUrlConstant.PTZ_PATROLS,
                        this.getFocusView().getmChannelInfoBean().getDeviceInfoBean(),
                        new Gson().toJson(patrolInfoBean),
                        new setCruisePathTaskCallBack(firstCode, secondaryCode, menuType));
    }

    /**
     * requestStatus is the firstCode used for setCruisePath. Codes 0 and 5 show nothing here.
     */
    void setCruisePathFailed(int requestStatus) {
        switch (requestStatus) {
            case 0:
            case 5:
                break;
            case 2:
                DialogUtil.dismissPTZProgressDialog();
                DialogUtil.dismissAddPresetProgressDialog();
                yuntaiHint(5);
                break;
            case 6:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(24);
                break;
            case 1:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(25);
                break;
            case 11:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(21);
                break;
            case 3:
            case 4:
                // A failed removal clears the checked selection in whichever adapter matches the
                // current orientation.
                if (mScreenHeight < mScreenWidth) {
                    this.presetPositionAdapterLand.checkedPresetInfos.clear();
                } else {
                    this.presetPositionAdapter.checkedPresetInfos.clear();
                }
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(9);
                break;
        }

    }

    @Background
    public void deleteCruisePath() {
        // 15 is the fixed patrol ID that setCruisePath writes.
        LAPIAsyncTask.getInstance().doDelete(this.getPTZUrl() + HttpUrlConstant.PTZ_PATROLS + "/" + 15,
                this.getFocusView().getmChannelInfoBean().getDeviceInfoBean(), new deleteCruisePathTaskCallBack());
    }

    /**
     * Clears the checked selection so a retry starts from nothing checked.
     */
    void deleteCruisePathFailed() {
        if (mScreenHeight < mScreenWidth) {
            this.presetPositionAdapterLand.checkedPresetInfos.clear();
        } else {
            this.presetPositionAdapter.checkedPresetInfos.clear();
        }
        DialogUtil.dismissPTZProgressDialog();
        yuntaiHint(9);
    }

    @Background
    public void getCruiseWeekPlan(int getType, DoubleTimeBean timeBean) {
        DeviceInfoBean deviceInfoBean = this.getFocusView().getmChannelInfoBean().getDeviceInfoBean();
        LAPIAsyncTask.getInstance().
                doGet(this.getPTZUrl() + HttpUrlConstant.PTZ_WEEKPLAN, deviceInfoBean,
                        new cruiseWeekPlanSwitchTaskCallBack(getType, timeBean));
    }

    public void getCruiseWeekPlanFailed(int requestStatus) {
        switch (requestStatus) {
            case 4:
            case 5:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(9);
                break;
            case 6:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(24);
                break;
            case 7:
                DialogUtil.dismissPTZProgressDialog();
                openCruiseFailed();
                break;
            case 8:
                DialogUtil.dismissPTZProgressDialog();
                closeCruiseFailed();
                break;
            case 10:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(19);
                break;
        }

    }

    /**
     * Deleting presets starts only after the cruise path delete succeeds. Any failure stops the
     * chain and clears the selection.
     */
    private class deleteCruisePathTaskCallBack implements LAPIAsyncTaskCallBack {

        @Override
        public void onSuccess(String content) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Delete_Cruise_Path_LAPI_Success", content));
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(content, LAPIResponse.class);
            int statusCode = lapiResponse.getResponse().getStatusCode();
            if (statusCode != 0) {
                RealPlayActivity.this.deleteCruisePathFailed();
            } else {
                // the cruise path is gone, now remove the checked presets
                RealPlayActivity.this.deletePreset();
            }
        }

        @Override
        public void onFailure(int exceptionId) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Delete_Cruise_Path_LAPI_Failed", exceptionId));
            RealPlayActivity.this.deleteCruisePathFailed();
        }
    }

}
