package lanvitia.view.activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsDayPlanInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsTimeSectionInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsWeekPlanInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

/**
 * 功能：实况主界面
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {
    /**
     * Views ending in _land are used when the screen is wider than tall; the others serve the
     * taller layout.
     */
    @ViewById
    LinearLayout cruise_land;
    @ViewById
    RelativeLayout yuntai_land;
    @ViewById
    RelativeLayout preset_land;
    @ViewById
    CheckBox cruise_switch_cb;
    @ViewById
    CheckBox cruise_switch_cb_land;
    @ViewById
    TextView present_time_remark_range;
    @ViewById
    TextView present_time_remark_range_land;
    @ViewById
    TextView cruise_menu_tv;
    @ViewById
    TextView preset_menu_tv;
    @ViewById
    TextView yuntai_menu_tv;
    @ViewById
    ImageButton cruise_menu_ib;
    @ViewById
    ImageButton preset_menu_ib;
    @ViewById
    ImageButton yuntai_menu_ib;
    @ViewById
    TextView preset_time_tv;
    @ViewById
    TextView preset_time_tv_land;
    @ViewById
    ImageView cruise_time_site_all_day_cb;
    @ViewById
    ImageView cruise_time_site_all_day_cb_land;
    @ViewById
    ImageView cruise_time_site_custom_cb;
    @ViewById
    ImageView cruise_time_site_custom_cb_land;
    @ViewById
    TextView cruise_time_site_custom_tv;
    @ViewById
    TextView cruise_time_site_custom_tv_land;
    @ViewById
    LinearLayout cruise;
    @ViewById
    RelativeLayout preset;
    @ViewById
    RelativeLayout yuntai;

    /**
     * These three flags restore the cruise panel's switch and time choice each time it is opened.
     */
    private boolean cruiseSwitchStatus = false;         //设置巡航周计划开关状态，true：开，false：关
    private boolean cruiseTimeAllDayStatus = false;         //设置巡航周计划时间全天选中状态，true：选中，false：未选中
    private boolean cruiseTimeCustomizeStatus = false;         //设置巡航周计划时间自定义选中状态，true：选中，false：未选中

    /**
     * The default range covers the whole day. Only the first five characters are shown, so both
     * values must keep the "HH:mm:ss" form.
     */
    private String beginTime = "00:00:00";
    private String endTime = "23:59:59";
    /**
     * Shown as the stay time; its default equals the lower bound used when no patrol info is
     * available.
     */
    private long stayTime = 120;
    private float density;

    /**
     * Menu types are compared with equals, so callers must pass these exact strings.
     */
    private String MENU_YUNTAI = "menu_yuntai";
    private String MENU_PRESET = "menu_preset";
    private String MENU_CRUISE = "menu_cruise";

    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;
    /**
     * Static and 0 until set, so they are shared across instances.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    Handler mhandler;
    Runnable showBottomToolRunnable;

    /**
     * Runs off the UI thread. s_cruise_type picks the action: 4, 5 and 8 disable the plan, 7 and 9
     * enable it, and 10 writes a custom time range.
     */
    @Background
    public void setCruiseWeekPlan(final int s_cruise_type, PatrolsWeekPlanInfoBean patrolsWeekInfoBean,DoubleTimeBean doubleTime){

        // Needs a focused view with channel and device info; none of them is null-checked here.
        DeviceInfoBean deviceInfoBean = getFocusView().getmChannelInfoBean().getDeviceInfoBean();

        PatrolsWeekPlanInfoBean patrolsWeekPlanInfoBean = new PatrolsWeekPlanInfoBean();
        List<PatrolsDayPlanInfoBean> patrolsDays = new ArrayList<>();
        List<PatrolsTimeSectionInfoBean> patrolsTimeSectionInfoBeans = new ArrayList<PatrolsTimeSectionInfoBean>();
        String timeRangeString = "";

        switch (s_cruise_type){
            case 4:
            case 5:
            case 8:
                // These types send the received plan back with only the enabled flag cleared.
                patrolsWeekInfoBean.setEnabled(0);
                break;
            case 7:
                // Type 7 keeps the received plan and only switches it on when getPatrolsTime
                // returns entries. Otherwise it sends the same default whole-day plan that type 9
                // always builds.
                if (getPatrolsTime(patrolsWeekInfoBean).size() > 0) {
                    patrolsWeekInfoBean.setEnabled(1);
                } else{

                    patrolsWeekPlanInfoBean.setEnabled(1);
                    patrolsWeekPlanInfoBean.setNum(7);

                    // Each day holds eight sections: one route 16 section covering the whole day,
                    // then seven route 0 slots set to 24:00:00-24:00:00. The loops for type 10
                    // treat that route 0 form as an empty slot.
                    PatrolsTimeSectionInfoBean patrolsTimeSections = new PatrolsTimeSectionInfoBean();
                    patrolsTimeSections.setBegin("00:00:00");
                    patrolsTimeSections.setEnd("23:59:59");
                    patrolsTimeSections.setRouteID(16);
                    patrolsTimeSectionInfoBeans.add(patrolsTimeSections);

                    for(int j =0; j< 7; j++){
                        PatrolsTimeSectionInfoBean patrolsTimeSectionInfoBean = new PatrolsTimeSectionInfoBean();
                        patrolsTimeSectionInfoBean.setRouteID(0);
                        patrolsTimeSectionInfoBean.setBegin("24:00:00");
                        patrolsTimeSectionInfoBean.setEnd("24:00:00");
                        patrolsTimeSectionInfoBeans.add(patrolsTimeSectionInfoBean);
                    }

                    for(int j =0; j< 7; j++){
                        PatrolsDayPlanInfoBean patrolsDayPlanInfoBean = new PatrolsDayPlanInfoBean();
                        patrolsDayPlanInfoBean.setID(j);
                        patrolsDayPlanInfoBean.setNum(8);
                        // All seven days get the same list object. The JSON therefore carries
                        // identical sections for every day, and a later change to one day's
                        // sections shows in all of them.
                        patrolsDayPlanInfoBean.setPatrolsTimeSections(patrolsTimeSectionInfoBeans);

                        patrolsDays.add(patrolsDayPlanInfoBean);
                    }

                    patrolsWeekPlanInfoBean.setDays(patrolsDays);

                    patrolsWeekInfoBean = patrolsWeekPlanInfoBean;
                    // These flags change before the request result is known; they are read later
                    // when the cruise panel is opened.
                    cruiseTimeAllDayStatus = true;//全天开启自定义关闭
                    cruiseTimeCustomizeStatus = false;
                }
                break;
            case 9:
                patrolsWeekPlanInfoBean.setEnabled(1);
                patrolsWeekPlanInfoBean.setNum(7);

                PatrolsTimeSectionInfoBean patrolsTimeSections1 = new PatrolsTimeSectionInfoBean();
                patrolsTimeSections1.setBegin("00:00:00");
                patrolsTimeSections1.setEnd("23:59:59");
                patrolsTimeSections1.setRouteID(16);
                patrolsTimeSectionInfoBeans.add(patrolsTimeSections1);

                for(int j =0; j< 7; j++){
                    PatrolsTimeSectionInfoBean patrolsTimeSectionInfoBean = new PatrolsTimeSectionInfoBean();
                    patrolsTimeSectionInfoBean.setRouteID(0);
                    patrolsTimeSectionInfoBean.setBegin("24:00:00");
                    patrolsTimeSectionInfoBean.setEnd("24:00:00");
                    patrolsTimeSectionInfoBeans.add(patrolsTimeSectionInfoBean);
                }

                for(int j =0; j< 7; j++){
                    PatrolsDayPlanInfoBean patrolsDayPlanInfoBean = new PatrolsDayPlanInfoBean();
                    patrolsDayPlanInfoBean.setID(j);
                    patrolsDayPlanInfoBean.setNum(8);
                    patrolsDayPlanInfoBean.setPatrolsTimeSections(patrolsTimeSectionInfoBeans);

                    patrolsDays.add(patrolsDayPlanInfoBean);
                }

                patrolsWeekPlanInfoBean.setDays(patrolsDays);

                patrolsWeekInfoBean = patrolsWeekPlanInfoBean;

                cruiseTimeAllDayStatus = true;//全天开启自定义关闭
                cruiseTimeCustomizeStatus = false;
                break;
            case 10:
                // A conflict ends the call here without sending the request, so no callback runs
                // and the progress dialog has to be closed on this path.
                if(judgeTimeConflict(patrolsWeekInfoBean,doubleTime)){
                    LogUtil.i(true,LogUtil.wrapKeyValue("PTZ_SET_CRUISE_PERIOD_CUSTOMIZE_LAPI TimeConflict", "false"));
                    yuntaiHint(20);
                    DialogUtil.dismissPTZProgressDialog();
                    return;
                }
                String minutes = "";
                // An end of 00:00 gives every begin and end written below a seconds part of ":01"
                // instead of ":00". For example, 22:30 to 00:00 is stored as 22:30:01-23:59:59 and
                // 00:00:00-00:00:01.
                if(doubleTime.getEndHour() == 0 && doubleTime.getEndMin() == 0){
                    minutes = ":01";
                }else{
                    minutes = ":00";
                }

                String h_begin_time = "";
                // Values under 10 get a leading zero, e.g. 7 becomes "07", so each part is two
                // digits.
                if(doubleTime.getStartHour() > 9){
                    h_begin_time = String.valueOf(doubleTime.getStartHour());
                }else{
                    h_begin_time = "0" + String.valueOf(doubleTime.getStartHour());
                }

                String m_begin_time = "";
                if(doubleTime.getStartMin() > 9){
                    m_begin_time = String.valueOf(doubleTime.getStartMin());
                }else{
                    m_begin_time = "0" + String.valueOf(doubleTime.getStartMin());
                }

                String h_end_time = "";
                if(doubleTime.getEndHour() > 9){
                    h_end_time = String.valueOf(doubleTime.getEndHour());
                }else{
                    h_end_time = "0" + String.valueOf(doubleTime.getEndHour());
                }

                String m_end_time = "";
                if(doubleTime.getEndMin() > 9){
                    m_end_time = String.valueOf(doubleTime.getEndMin());
                }else{
                    m_end_time = "0" + String.valueOf(doubleTime.getEndMin());
                }

                // Both ends become HHMM integers, e.g. 22:30 gives 2230 and 06:15 gives 615. A
                // start greater than the end means the span crosses midnight and is split into two
                // sections per day; equal times take the single-section path.
                Integer s = Integer.valueOf(h_begin_time + m_begin_time);
                Integer e = Integer.valueOf(h_end_time + m_end_time);
                if(s > e){
                    for (PatrolsDayPlanInfoBean patrolsDayPlanInfoBean : patrolsWeekInfoBean.getDays()) {
                        int count = 0;
                        int count2 = 0;
                        int count3 = 0;

                        // Route 16 sections are counted first so the rewrite below knows whether
                        // the day has one, several or none.
                        for (PatrolsTimeSectionInfoBean patrolsTimeSections : patrolsDayPlanInfoBean.getPatrolsTimeSections()) {
                            if (patrolsTimeSections.getRouteID() == 16) {
                                count = count + 1;
                            }
                        }
                        // Across midnight with one route 16 section, that section becomes
                        // start-23:59:59 and the first route 0 slot becomes 00:00:00-end. With
                        // several, the first two take those halves and any more are reset to empty
                        // slots. With none, the first two route 0 slots take the halves. A day
                        // lacking the slots it needs is left partly or wholly unchanged.
                        for (PatrolsTimeSectionInfoBean patrolsTimeSections : patrolsDayPlanInfoBean.getPatrolsTimeSections()) {
                            if(count >0) {
                                if(count == 1){
                                    if (patrolsTimeSections.getRouteID() == 16) {
                                        if(count2 == 0){
                                            patrolsTimeSections.setBegin(h_begin_time + ":" + m_begin_time + minutes);
                                            patrolsTimeSections.setEnd("23:59:59");
                                            count2 = count2 + 1;
                                        }
                                        continue;
                                    }
                                    if(patrolsTimeSections.getRouteID() == 0) {
                                        if (count3 == 0) {
                                            patrolsTimeSections.setRouteID(16);
                                            patrolsTimeSections.setBegin("00:00:00");
                                            patrolsTimeSections.setEnd(h_end_time + ":" + m_end_time + minutes);
                                            count3 = count3 + 1;
                                            continue;
                                        }
                                    }
                                }else {
                                    if (patrolsTimeSections.getRouteID() == 16) {
                                        if(count2 == 0){
                                            patrolsTimeSections.setBegin(h_begin_time + ":" + m_begin_time + minutes);
                                            patrolsTimeSections.setEnd("23:59:59");
                                            count2 = count2 + 1;
                                            continue;
                                        }
                                        if(count2 == 1){
                                            patrolsTimeSections.setBegin("00:00:00");
                                            patrolsTimeSections.setEnd(h_end_time + ":" + m_end_time + minutes);
                                            count2 = count2 + 1;
                                            continue;
                                        }else if(count2 > 1){
                                            patrolsTimeSections.setRouteID(0);
                                            patrolsTimeSections.setBegin("24:00:00");
                                            patrolsTimeSections.setEnd("24:00:00");
                                            continue;
                                        }
                                    }
                                }
                            }else {
                                if(patrolsTimeSections.getRouteID() == 0) {
                                    if (count3 == 0) {
                                        patrolsTimeSections.setRouteID(16);
                                        patrolsTimeSections.setBegin(h_begin_time + ":" + m_begin_time + minutes);
                                        patrolsTimeSections.setEnd("23:59:59");
                                        count3 = count3 + 1;
                                        continue;
                                    }
                                }
                                if(patrolsTimeSections.getRouteID() == 0) {
                                    if (count3 == 1) {
                                        patrolsTimeSections.setRouteID(16);
                                        patrolsTimeSections.setBegin("00:00:00");
                                        patrolsTimeSections.setEnd(h_end_time + ":" + m_end_time + minutes);
                                        count3 = count3 + 1;
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }else {
                    for (PatrolsDayPlanInfoBean patrolsDayPlanInfoBean : patrolsWeekInfoBean.getDays()) {
                        int count = 0;
                        int count2 = 0;
                        int count3 = 0;

                        for (PatrolsTimeSectionInfoBean patrolsTimeSections : patrolsDayPlanInfoBean.getPatrolsTimeSections()) {
                            if (patrolsTimeSections.getRouteID() == 16) {
                                count = count + 1;
                            }
                        }
                        // Within one day, the first route 16 section takes start-end and any
                        // further route 16 sections are emptied. A day with none puts the range
                        // into its first route 0 slot.
                        for (PatrolsTimeSectionInfoBean patrolsTimeSections : patrolsDayPlanInfoBean.getPatrolsTimeSections()) {
                            if(count >0){
                                if (patrolsTimeSections.getRouteID() == 16) {
                                    if(count2 == 0){
                                        patrolsTimeSections.setBegin(h_begin_time + ":" + m_begin_time +minutes);
                                        patrolsTimeSections.setEnd(h_end_time + ":" + m_end_time + minutes);
                                        count2 = count2 + 1;
                                        continue;
                                    }
                                    if(count2 > 0){
                                        patrolsTimeSections.setRouteID(0);
                                        patrolsTimeSections.setBegin("24:00:00");
                                        patrolsTimeSections.setEnd("24:00:00");
                                        count2 = count2 + 1;
                                        continue;
                                    }
                                }
                            }else {
                                if(patrolsTimeSections.getRouteID() == 0) {
                                    if (count3 == 0) {
                                        patrolsTimeSections.setRouteID(16);
                                        patrolsTimeSections.setBegin(h_begin_time + ":" + m_begin_time + minutes);
                                        patrolsTimeSections.setEnd(h_end_time + ":" + m_end_time + minutes);
                                        count3 = count3 + 1;
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
                // Only type 10 fills the range text, as "HH:mm-HH:mm"; every other type passes an
                // empty string to the callback.
                timeRangeString = h_begin_time + ":" + m_begin_time + "-" + h_end_time + ":" + m_end_time;
                cruiseTimeAllDayStatus = false;
                cruiseTimeCustomizeStatus = true;
                break;
            default:
                // Any other type replaces the plan with a freshly constructed one before sending.
                patrolsWeekInfoBean = patrolsWeekPlanInfoBean;
                break;
        }

        // The plan is sent as JSON in a PUT, and the callback receives the type and range text so
        // it can react per type.
        LAPIAsyncTask.getInstance().doPut(getPTZUrl() + HttpUrlConstant.PTZ_WEEKPLAN, deviceInfoBean, new Gson().toJson(patrolsWeekInfoBean), new setCruiseWeekPlanTaskCallBack(s_cruise_type, timeRangeString));
    }

    /**
     * Every known type closes the progress dialog before its hint; an unknown type leaves the
     * dialog open.
     */
    void setCruiseWeekPlanFailed(final int s_cruise_type){
        switch (s_cruise_type){
            case 4:
            case 5:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(9);
                break;
            case 7://openCruiseFailed:
                DialogUtil.dismissPTZProgressDialog();
                openCruiseFailed();
                break;
            case 8://closeCruiseFailed:
                DialogUtil.dismissPTZProgressDialog();
                closeCruiseFailed();
                break;
            case 9:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(18);
                break;
            case 10:
                DialogUtil.dismissPTZProgressDialog();
                yuntaiHint(19);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the call onto the UI thread. setBottomMenuStatusNoUIThread touches views, so it must
     * only be called on that thread directly.
     */
    @UiThread
    void setBottomMenuStatus(String type) {
        setBottomMenuStatusNoUIThread(type);
    }

    void setBottomMenuStatusNoUIThread(String type){
        // A height smaller than the width selects the landscape panels. While both sizes are still
        // 0 the portrait branch runs.
        if(mScreenHeight < mScreenWidth){
            if (type.equals(MENU_PRESET)){
                if(preset_land != null){
                    // A landscape panel is only rebuilt and animated while hidden; asking for the
                    // one already shown changes nothing but the hide timer.
                    if(preset_land.getVisibility() == View.GONE){
                        yuntai_land.setVisibility(View.GONE);
                        preset_land.setVisibility(View.VISIBLE);
                        cruise_land.setVisibility(View.GONE);
                        preset_land.startAnimation(AnimationUtils.loadAnimation
                                (RealPlayActivity.this, R.anim.pop_right_in));
                        // Exactly one of the three static flags is false afterwards, marking the
                        // panel on show. Being static, they are shared by every instance of this
                        // activity.
                        isPTZUnShow = true;
                        isPresetUnShow = false;
                        isCruiseUnShow = true;
                        closeToolBar(true);
                    }

                }
            }else if (type.equals(MENU_CRUISE)){
                if(cruise_land != null){
                    if(cruise_land.getVisibility() == View.GONE){
                        yuntai_land.setVisibility(View.GONE);
                        preset_land.setVisibility(View.GONE);
                        cruise_land.setVisibility(View.VISIBLE);

                        cruise_switch_cb_land.setChecked(cruiseSwitchStatus);
                        cruise_time_site_all_day_cb_land.setVisibility(
                                cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                        cruise_time_site_custom_cb_land.setVisibility(
                                cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
                        // Keeps the "HH:mm" part of each stored time, e.g. "00:00:00" becomes
                        // "00:00", so both strings need at least five characters.
                        String timeRange = beginTime.substring(0, 5)+"-"+endTime
                                .substring(0, 5);
                        cruise_time_site_custom_tv_land.setText(timeRange);
                        preset_time_tv_land.setText(String.valueOf(stayTime));
                        // Without patrol info the stay range falls back to 120-1800, shown as
                        // "120-1800s".
                        long min = 120;
                        long max = 1800;
                        if (this.getFocusView() != null && this.getFocusView().getmChannelInfoBean() != null
                                && this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                            //获取PTZ巡航停留时间，赋初始值
                            min = this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo()
                                    .getMinStayTime();
                            max = this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo()
                                    .getMaxStayTime();
                        }
                        String remark = min + "-" + max + "s";
                        present_time_remark_range_land.setText(mContext.getString(R.string.preset_time_remark) + remark);
                        cruise_land.startAnimation(AnimationUtils.loadAnimation
                                (RealPlayActivity.this, R.anim.pop_right_in));
                        isPTZUnShow = true;
                        isPresetUnShow = true;
                        isCruiseUnShow = false;
                        closeToolBar(true);
                    }
                }
            }else if (type.equals(MENU_YUNTAI)){
                if(yuntai_land != null){
                    if(yuntai_land.getVisibility() == View.GONE){
                        // The PTZ panel is shown without an animation and without closing the tool
                        // bar, unlike the other two panels.
                        yuntai_land.setVisibility(View.VISIBLE);
                        preset_land.setVisibility(View.GONE);
                        cruise_land.setVisibility(View.GONE);
                        isPTZUnShow = false;
                        isPresetUnShow = true;
                        isCruiseUnShow = true;
                    }
                }
            }
            // Removing before posting restarts the 5000 ms countdown. Only one run stays pending,
            // and it fires 5 seconds after the latest call.
            if(mhandler != null){
                mhandler.removeCallbacks(showBottomToolRunnable);
                mhandler.postDelayed(showBottomToolRunnable, 5000);
            }
        }else{
            // All three menu buttons are reset to normal first so only the chosen one ends up
            // highlighted. An unknown type leaves none highlighted and panel visibility untouched.
            int unSelectColor = getResources().getColor(R.color.color_text_main_body);
            int selectColor = getResources().getColor(R.color.yuntai_selected);
            yuntai_menu_ib.setImageResource(R.drawable.yuntai_normal);
            yuntai_menu_tv.setTextColor(unSelectColor);
            preset_menu_ib.setImageResource(R.drawable.preset_normal);
            preset_menu_tv.setTextColor(unSelectColor);
            cruise_menu_ib.setImageResource(R.drawable.cruise_normal);
            cruise_menu_tv.setTextColor(unSelectColor);

            if (type.equals(MENU_YUNTAI)) {
                yuntai_menu_ib.setImageResource(R.drawable.yuntai_selected);
                yuntai_menu_tv.setTextColor(selectColor);
                yuntai.setVisibility(View.VISIBLE);
                preset.setVisibility(View.GONE);
                cruise.setVisibility(View.GONE);
                isPTZUnShow = false;
                isPresetUnShow = true;
                isCruiseUnShow = true;
            } else if (type.equals(MENU_PRESET)) {
                preset_menu_ib.setImageResource(R.drawable.preset_selected);
                preset_menu_tv.setTextColor(selectColor);
                yuntai.setVisibility(View.GONE);
                preset.setVisibility(View.VISIBLE);
                cruise.setVisibility(View.GONE);
                isPTZUnShow = true;
                isPresetUnShow = false;
                isCruiseUnShow = true;
            } else if (type.equals(MENU_CRUISE)) {
                cruise_menu_ib.setImageResource(R.drawable.cruise_selected);
                cruise_menu_tv.setTextColor(selectColor);
                yuntai.setVisibility(View.GONE);
                preset.setVisibility(View.GONE);
                cruise.setVisibility(View.VISIBLE);

                cruise_switch_cb.setChecked(cruiseSwitchStatus);
                cruise_time_site_all_day_cb.setVisibility(cruiseTimeAllDayStatus ? View
                        .VISIBLE : View.GONE);
                cruise_time_site_custom_cb.setVisibility(cruiseTimeCustomizeStatus ?
                        View.VISIBLE : View.GONE);
                String timeRange = beginTime.substring(0,5) + "-" + endTime.substring(0,5);
                cruise_time_site_custom_tv.setText(timeRange);
                preset_time_tv.setText(String.valueOf(stayTime));
                long min = 120;
                long max = 1800;
                if (this.getFocusView() != null && this.getFocusView().getmChannelInfoBean() != null
                        && this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                    //获取PTZ巡航停留时间，赋初始值
                    min = this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo()
                            .getMinStayTime();
                    max = this.getFocusView().getmChannelInfoBean().getPlanPatrolInfo()
                            .getMaxStayTime();
                }
                String remark = min + "-" + max + "s";
                present_time_remark_range.setText(mContext.getString(R.string.preset_time_remark) + remark);
                isPTZUnShow = true;
                isPresetUnShow = true;
                isCruiseUnShow = false;
            }
        }
    }

    /**
     * density is read from the display and stored in the field before the dialog is built, which
     * receives it as its last argument.
     */
    @UiThread
    void setAddPresetView(final int preset_position_int, PlayView playView, final String preset_name) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // A final copy lets the listener below reach the play view.
        final PlayView playView1 = playView;
        ImageView add_iv = DialogUtil.showAddPresetDialog(mContext,
                getString(R.string.add_preset),
                getString(R.string.file_confirm),
                getString(R.string.file_cancel), preset_name, new
                        DialogUtil.OnClickDialogBtnPTZListenner() {
                            @Override
                            public void onClickDialogBtn(int operate, String presetname) {
                                if (operate == 1) {
                                    // A null or empty name gets one hint and a name failing the
                                    // preset name rule gets another. Only a valid name shows the
                                    // progress dialog and adds the preset.
                                    if (presetname == null || "".equals(presetname)) {
                                        yuntaiHint(3);
                                    } else if (InputRuleUtil.isPresetname(presetname)) {
                                        DialogUtil.showPTZProgressDialog(mContext);
                                        addPreset(preset_position_int, presetname);
                                    } else {
                                        yuntaiHint(2);
                                    }
                                } else if (operate == 2) {
                                    // The other choice removes the placeholder image for this
                                    // preset position on this device and channel, when one exists.
                                    ChannelInfoBean channelInfoBean = playView1.getmChannelInfoBean();
                                    if (channelInfoBean != null) {
                                        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                                        if (deviceInfoBean != null) {
                                            String place_holder_path = getPlaceholderPath(preset_position_int,
                                                    deviceInfoBean.getDeviceID(), channelInfoBean.getChannel());
                                            if (place_holder_path != null) {
                                                // The cache entry for the file URI is cleared before
                                                // the file is deleted so a later load does not show
                                                // the cached picture.
                                                PicassoUtil.getInstance().cleanCache("file:///" + place_holder_path);
                                                deletePlaceholder(place_holder_path);
                                            }
                                        }
                                    }
                                }
                            }
                        }, false, density);
        // Closes any progress dialog still open once the add dialog is up.
        DialogUtil.dismissPTZProgressDialog();
        // The image is only loaded when the dialog returned a view for it.
        if (add_iv != null) {
            loadImageTran(add_iv, preset_name);
        }
    }
}
