package lanvitia.view.activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.PTZ.ActionBean;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsDayPlanInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsTimeSectionInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsWeekPlanInfoBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.YunTaiUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener,
        SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener,
        PTZControlView.PTZControlViewListener {

    /**
     * These are static, so they are shared by every instance of this activity.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static int mFocusIndex = 0;

    private DragDropGridAdapter mAdapter;

    @ViewById
    RelativeLayout vpy_rl_direction, vpy_rl_direction_land;

    private boolean cruiseSwitchStatus = false, cruiseTimeAllDayStatus = false, cruiseTimeCustomizeStatus = false;
    /**
     * Defaults cover the whole day. A successful checkPatrolsTime replaces them with the plan's
     * common times.
     */
    private String beginTime = "00:00:00", endTime = "23:59:59";
    private PatrolInfoBean patrolInfo;
    private PatrolsWeekPlanInfoBean patrolsWeekPlanInfoBean;
    /**
     * Menu key passed to setBottomMenuStatus once the cruise plan has loaded.
     */
    private String MENU_CRUISE = "menu_cruise";

    String getPlaceholderPath(int dropType, String preo, int num) {
        // The placeholder name is plain string concatenation, so "a", 3 and 1 give "a31".
        String preoview = preo + num + dropType;
        return ScreenshotUtil.SDKShotsPlaceholder(getFocusView(), preoview);
    }

    /**
     * A missing file is a no-op. A failed delete is only logged, and the file stays on disk.
     */
    void deletePlaceholder(String mPlaceholderPath) {
        File file = new File(mPlaceholderPath);
        if (file.exists()) {
            if (!file.delete()) {
                LogUtil.e(true, "cant delete:" + file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the lowest free ID counting up from 244. An empty list gives 244, and IDs {244, 245,
     * 250} give 246.
     */
    int getAddPresetId(List<PresetInfo> presetInfoList) {
        int presetId = 244;
        int size = presetInfoList.size();
        if (size > 0) {
            List<Integer> ids = new ArrayList<>();
            for (PresetInfo info : presetInfoList) {
                int id = info.getID();
                ids.add(id);
            }
            while (ids.contains(presetId)) {
                presetId += 1;
            }
        }
        return presetId;
    }

    @Override
    public void top() {
        YunTaiUtil.getInstance(this).startCommand(1026, getFocusView());
        // Landscape is chosen only when the width is strictly greater than the height. With both
        // still 0, the portrait background is used. All eight direction methods and center follow
        // this pattern with their own command code.
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_up_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_up);
        }
    }

    @Override
    public void left() {
        YunTaiUtil.getInstance(this).startCommand(1284, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_left_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_left);
        }
    }

    @Override
    public void bottom() {
        YunTaiUtil.getInstance(this).startCommand(1028, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_down_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_down);
        }
    }

    @Override
    public void right() {
        YunTaiUtil.getInstance(this).startCommand(1282, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_right_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_right);
        }
    }

    @Override
    public void leftTop() {
        YunTaiUtil.getInstance(this).startCommand(1794, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_left_up_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_left_up);
        }
    }

    @Override
    public void rightTop() {
        YunTaiUtil.getInstance(this).startCommand(2050, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_right_up_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_right_up);
        }
    }

    @Override
    public void leftBottom() {
        YunTaiUtil.getInstance(this).startCommand(1796, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_left_down_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_left_down);
        }
    }

    @Override
    public void rightBottom() {
        YunTaiUtil.getInstance(this).startCommand(2052, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_right_down_land);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz_right_down);
        }
    }

    @Override
    public void center() {
        YunTaiUtil.getInstance(this).startCommand(2305, getFocusView());
        if (mScreenWidth > mScreenHeight) {
            vpy_rl_direction_land.setBackgroundResource(R.drawable.h_ptz_landscape);
        } else {
            vpy_rl_direction.setBackgroundResource(R.drawable.h_ptz);
        }
    }

    void setCruiseSign(boolean status) {
        // Nothing changes unless a play view exists at the focused index. The channel bean is
        // updated too, so the cruise state stays with the channel.
        PlayContainView pcv = mAdapter.getPlayContainViewByIndex(mFocusIndex);
        if (pcv != null) {
            pcv.setCruiseView(status);
            if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null) {
                getFocusView().getmChannelInfoBean().setCruise(status);
            }
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCompleteScale(float scale, int value) {

    }

    @Override
    public void onOptionScale(int value) {

    }

    @Override
    public void onTouch() {

    }

    private class setCruiseWeekPlanTaskCallBack implements LAPIAsyncTaskCallBack {

        int type;
        String customizeTime;

        public setCruiseWeekPlanTaskCallBack(int type, String customizeTime) {
            this.type = type;
            this.customizeTime = customizeTime;
        }

        @Override
        public void onSuccess(String data) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Set_Cruise_WeekPlan_LAPI_Success", data));
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(data, LAPIResponse.class);
            // A non-zero status code in a successful reply is handled the same way as a transport
            // failure.
            if (lapiResponse.getResponse().getStatusCode() != 0) {
                setCruiseWeekPlanFailed(type);
                return;
            }

            // Types not listed here change nothing after a successful write.
            switch (type) {
                case 4:
                    cruiseSwitchStatus = false;
                    setCruiseSign(cruiseSwitchStatus);
                    // Type 4 clears the cruise state and then resets the cruise path.
                    setCruisePath(type, 0, "");
                    break;
                case 5://删除路径
                    cruiseSwitchStatus = false;
                    setCruiseSign(cruiseSwitchStatus);
                    // Type 5 continues the deletion chain: first the week plan, then the path, and
                    // deletePreset only after the path is gone.
                    deleteCruisePath();
                    break;
                case 7://全天开启巡航
                    DialogUtil.dismissPTZProgressDialog();
                    cruiseSwitchStatus = true;
                    setCruiseSign(cruiseSwitchStatus);
                    // Whole-day cruise is reported through the customize path with an empty time
                    // string.
                    setCruiseTimeCusTomizeSuccess("", 7);
                    break;
                case 8://全部关闭巡航
                    DialogUtil.dismissPTZProgressDialog();
                    cruiseSwitchStatus = false;
                    setCruiseSign(cruiseSwitchStatus);
                    break;
                case 9://完全自定义时间设置
                    DialogUtil.dismissPTZProgressDialog();
                    setCruiseTimeCusTomizeSuccess(customizeTime, type);
                    break;
                case 10://完全自定义时间设置
                    DialogUtil.dismissPTZProgressDialog();
                    // Type 10 also closes the time chooser, which type 9 leaves open.
                    DialogUtil.dismissTimeChooseDialog();
                    setCruiseTimeCusTomizeSuccess(customizeTime, type);
                    break;
            }
        }

        @Override
        public void onFailure(int errorcode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Set_Cruise_WeekPlan_LAPI_Failed", errorcode));
            setCruiseWeekPlanFailed(type);
        }
    }

    private class deleteCruisePathTaskCallBack implements LAPIAsyncTaskCallBack {
        @Override
        public void onSuccess(String data) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Delete_Cruise_Path_LAPI_Success", data));
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(data, LAPIResponse.class);
            // A non-zero status stops the chain here, so the preset is kept when the path delete
            // is rejected.
            if (lapiResponse.getResponse().getStatusCode() != 0) {
                deleteCruisePathFailed();
                return;
            }
            deletePreset();
        }

        @Override
        public void onFailure(int errorcode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Delete_Cruise_Path_LAPI_Failed", errorcode));
            deleteCruisePathFailed();
        }
    }

    private class cruiseWeekPlanSwitchTaskCallBack implements LAPIAsyncTaskCallBack {

        int type;
        DoubleTimeBean timeBean;

        public cruiseWeekPlanSwitchTaskCallBack(int type, DoubleTimeBean doubleTimeBean) {
            this.type = type;
            this.timeBean = doubleTimeBean;
        }

        @Override
        public void onSuccess(String data) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_WeekPlan_LAPI_Success", data));
            Gson gson = new Gson();
            LAPIResponse lapiResponse = gson.fromJson(data, LAPIResponse.class);

            if (lapiResponse.getResponse().getStatusCode() != 0) {
                getCruiseWeekPlanFailed(type);
                return;
            }

            Object rspData = lapiResponse.getResponse().getData();
            if (rspData == null) {
                getCruiseWeekPlanFailed(type);
                return;
            }
            // The response data is serialized again and parsed with a TypeToken to turn Gson's
            // untyped data into a PatrolsWeekPlanInfoBean.
            String json = gson.toJson(lapiResponse.getResponse().getData());
            patrolsWeekPlanInfoBean = gson.fromJson(json, new TypeToken<PatrolsWeekPlanInfoBean>() {
            }.getType());

            // Type 6 only reads the plan to refresh the cruise UI. Any other type uses the fetched
            // plan as the base for writing the new one.
            if (type == 6) {
                List<PatrolsTimeSectionInfoBean> patrolsTime = getPatrolsTime(patrolsWeekPlanInfoBean);
                // Cruise counts as on only when the plan is enabled and holds at least one route
                // 16 section.
                if (patrolsWeekPlanInfoBean.getEnabled() == 1 && patrolsTime.size() > 0) {
                    cruiseSwitchStatus = true;
                } else {
                    cruiseSwitchStatus = false;
                }
                setCruiseSign(cruiseSwitchStatus);
                checkPatrolsTime(patrolsTime);

                DialogUtil.dismissPTZProgressDialog();
                setBottomMenuStatus(MENU_CRUISE);
            } else {
                setCruiseWeekPlan(type, patrolsWeekPlanInfoBean, timeBean);
            }
        }

        @Override
        public void onFailure(int errorcode) {
            LogUtil.i(true, LogUtil.wrapKeyValue("PTZ_Get_Cruise_WeekPlan_LAPI_Failed", errorcode));
            getCruiseWeekPlanFailed(type);
        }
    }

    public List<PatrolsTimeSectionInfoBean> getPatrolsTime(PatrolsWeekPlanInfoBean bean) {
        List<PatrolsTimeSectionInfoBean> allList = new ArrayList<>();

        if (bean == null || bean.getDays() == null) {
            return allList;
        }
        List<PatrolsDayPlanInfoBean> days = bean.getDays();

        for (PatrolsDayPlanInfoBean dayBean : days) {
            if (dayBean.getPatrolsTimeSections() == null) {
                continue;
            }
            List<PatrolsTimeSectionInfoBean> dayList = new ArrayList<>();
            List<PatrolsTimeSectionInfoBean> patrolsTimeSections = dayBean.getPatrolsTimeSections();
            for (PatrolsTimeSectionInfoBean sectionBean : patrolsTimeSections) {
                // Only route 16 sections count as cruise time. Every other route is dropped here.
                if (sectionBean.getRouteID() == 16) {
                    dayList.add(sectionBean);
                }
            }
            // a section crossing midnight is stored as two sections; merge them back into one
            if (dayList.size() == 2) {
                String beginTime = null, endTime = null;
                for (PatrolsTimeSectionInfoBean timeBean : dayList) {
                    // The part starting at 00:00:00 gives the merged end, and the part ending at
                    // 23:59:59 gives the merged begin. For example, 22:00:00–23:59:59 plus
                    // 00:00:00–06:00:00 becomes 22:00:00–06:00:00. If either part is missing, both
                    // sections are kept as they are.
                    if (timeBean.getBegin().equals("00:00:00")) {
                        endTime = timeBean.getEnd();
                    } else if (timeBean.getEnd().equals("23:59:59")) {
                        beginTime = timeBean.getBegin();
                    }
                }
                if (beginTime == null || endTime == null) {
                    allList.addAll(dayList);
                } else {
                    PatrolsTimeSectionInfoBean bean0 = new PatrolsTimeSectionInfoBean();
                    bean0.setBegin(beginTime);
                    bean0.setEnd(endTime);
                    bean0.setRouteID(16L);
                    allList.add(bean0);
                }
            } else {
                allList.addAll(dayList);
            }
        }
        return allList;
    }

    public boolean checkPatrolsTime(List<PatrolsTimeSectionInfoBean> list) {
        // The flags are reset first, so any false return leaves both off. beginTime and endTime
        // are changed only on a true return.
        cruiseTimeAllDayStatus = false;
        cruiseTimeCustomizeStatus = false;
        // A uniform plan has exactly one merged section per day for 7 days, and every day must
        // share the first day's begin and end.
        if (list.size() == 7) {
            String receiveTimeBegin = list.get(0).getBegin(), receiveTimeEnd = list.get(0).getEnd();
            int countBegin = 0, countEnd = 0;
            for (PatrolsTimeSectionInfoBean timeBean : list) {
                if (receiveTimeBegin.equals(timeBean.getBegin())) {
                    countBegin += 1;
                }
                if (receiveTimeEnd.equals(timeBean.getEnd())) {
                    countEnd += 1;
                }
            }
            if (countBegin == 7 && countEnd == 7) {
                beginTime = receiveTimeBegin;
                endTime = receiveTimeEnd;
                if ("00:00:00".equals(receiveTimeBegin) && "23:59:59".equals(receiveTimeEnd)) {
                    cruiseTimeAllDayStatus = true;
                    cruiseTimeCustomizeStatus = false;
                } else {
                    cruiseTimeAllDayStatus = false;
                    cruiseTimeCustomizeStatus = true;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Falls back to 120, or to the channel's minimum stay time when there is one. The patrol's own
     * value is used only if every type 1538 action has the same duration, divided by 1000, so
     * 30000 gives 30. Mixed durations keep the fallback.
     */
    public long getStayTime() {
        //返回停留时间
        long stayTime = 120;
        if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
            stayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
        }
        if (patrolInfo != null) {
            List<ActionBean> list = new ArrayList<>();
            for (ActionBean actionBean : patrolInfo.getActions()) {
                if (actionBean.getType() == 1538L) {
                    list.add(actionBean);
                }
            }
            if (list.size() == 0) {
                return stayTime;
            }
            Long duration = list.get(0).getDuration();
            int equals = 0;
            for (ActionBean actionBean : list) {
                if (duration.longValue() == actionBean.getDuration()) {
                    equals += 1;
                }
            }
            if (equals == list.size()) {
                stayTime = list.get(0).getDuration() / 1000;
            }
        }
        return stayTime;
    }

    //对比定时巡航开启关闭时间
    public boolean judgeTimeConflict(PatrolsWeekPlanInfoBean bean, DoubleTimeBean doubleTimeBean) {
        String startHour = doubleTimeBean.getStartHour() > 9 ? String.valueOf(doubleTimeBean.getStartHour()) : "0" + String.valueOf(doubleTimeBean.getStartHour());
        String startMin = doubleTimeBean.getStartMin() > 9 ? String.valueOf(doubleTimeBean.getStartMin()) : "0" + String.valueOf(doubleTimeBean.getStartMin());
        String endHour = doubleTimeBean.getEndHour() > 9 ? String.valueOf(doubleTimeBean.getEndHour()) : "0" + String.valueOf(doubleTimeBean.getEndHour());
        String endMin = doubleTimeBean.getEndMin() > 9 ? String.valueOf(doubleTimeBean.getEndMin()) : "0" + String.valueOf(doubleTimeBean.getEndMin());

        Integer startTime = Integer.valueOf(startHour + startMin);
        Integer endTime = Integer.valueOf(endHour + endMin);
        boolean isOverDay = false;
        if (startTime > endTime) {
            isOverDay = true;
        }

        List<PatrolsTimeSectionInfoBean> allList = new ArrayList<>();

        // The chosen times are parsed before this check, so doubleTimeBean must be non-null even
        // when bean is null.
        if (bean == null || bean.getDays() == null) {
            return false;
        }
        List<PatrolsDayPlanInfoBean> days = bean.getDays();

        for (PatrolsDayPlanInfoBean dayBean : days) {
            if (dayBean.getPatrolsTimeSections() == null) {
                continue;
            }
            List<PatrolsTimeSectionInfoBean> patrolsTimeSections = dayBean.getPatrolsTimeSections();
            for (PatrolsTimeSectionInfoBean sectionBean : patrolsTimeSections) {
                if (sectionBean.getRouteID() != 0 && sectionBean.getRouteID() != 16) {
                    allList.add(sectionBean);
                }
            }
            // Once more than 7 sections are collected, any range conflicts. The limit drops to
            // more than 6 when the range runs past midnight.
            if (allList.size() > 7 && !isOverDay || (allList.size() > 6) && isOverDay) {
                return true;
            }

            if (isOverDay) {
                for (PatrolsTimeSectionInfoBean bean2 : allList) {
                    String begin2 = bean2.getBegin();
                    String end2 = bean2.getEnd();
                    String[] strings1 = begin2.split(":");
                    String[] strings2 = end2.split(":");
                    String minutes1 = strings1[0] + strings1[1];
                    String minutes2 = strings2[0] + strings2[1];
                    // A range past midnight is clear of a section only if the section lies wholly
                    // between the range's end and its start. For example, 2200–0600 against
                    // 0800–1800 passes, because 2200 >= 1800 and 600 <= 800.
                    if (startTime >= Integer.valueOf(minutes2) && endTime <= Integer.valueOf(minutes1)) {

                    } else {
                        return true;
                    }
                }
            } else {
                for (PatrolsTimeSectionInfoBean bean2 : allList) {
                    String begin2 = bean2.getBegin();
                    String end2 = bean2.getEnd();
                    String[] mintutes1 = begin2.split(":");
                    String[] mintutes2 = end2.split(":");

                    String minutes1 = mintutes1[0] + mintutes1[1];
                    String minutes2 = mintutes2[0] + mintutes2[1];

                    // Strict comparisons, so ranges that only touch do not conflict: 0800–1000 and
                    // 1000–1200 pass.
                    if (startTime < Integer.valueOf(minutes2) && endTime > Integer.valueOf(minutes1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
