/*
 * Connects an activity's layout, activity_realplay_main, to the view fields and handler methods
 * inherited from RealPlayActivity, and moves many of that class's methods onto the main thread or
 * onto a background worker. onCreate installs a private OnViewChangedNotifier, registers this
 * activity with it, lets the superclass run its own onCreate and then sets the layout. Each
 * setContentView overload fires that notifier, which calls onViewChanged to fill the fields,
 * attach click and touch listeners and finally call initBaseViews and main. The overrides after
 * onViewChanged wrap the superclass method in a task for UiThreadExecutor or BackgroundExecutor,
 * so the caller returns before the work runs. IntentBuilder_ builds and starts the Intent that
 * opens this class from a Context or from either kind of Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsWeekPlanInfoBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;

/**
 * The view binding, listener wiring and thread switching all live in this subclass, so an Intent
 * aimed at RealPlayActivity itself would get none of them; intent(...) below targets
 * RealPlayActivity_.class for that reason. The class is final, so the overrides below are the
 * versions that run for every method they wrap.
 */
public final class RealPlayActivity_
    extends RealPlayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It collects listeners registered while it is the globally installed
     * notifier during onCreate, including this activity via init_, and the setContentView
     * overrides fire it directly, so it keeps working after the global notifier has been put back.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters here. The notifier swap and init_ come before super.onCreate, so this activity
     * is registered and the window feature is requested before any content exists. setContentView
     * comes last, so onViewChanged, and with it initBaseViews and main, normally runs after the
     * superclass onCreate has returned; during super.onCreate every inherited view field is still
     * null unless that code sets a layout itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the global one and hands back the one
        // installed before, which is kept so it can be restored once the registration window of
        // this onCreate closes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this activity into the notifier installed just above. Moving this after the
        // restore two lines down would put the listener into the previous notifier, and
        // onViewChanged would then never be called when the layout is set.
        init_(savedInstanceState);
        // Runs while this activity's notifier is still installed, so anything the superclass
        // registers through OnViewChangedNotifier during its own onCreate also lands in
        // onViewChangedNotifier_ and is told when the layout is set.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so listeners registered later by other objects, outside
        // this onCreate, are not attached to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChangedNotifier_
        // and so calls onViewChanged synchronously; by the time onCreate returns, the fields are
        // filled, the listeners are attached and initBaseViews and main have run.
        setContentView(R.layout.activity_realplay_main);
    }

    /**
     * Lookup used by onViewChanged: Activity.findViewById with an unchecked cast to whatever type
     * the receiving field has. A missing id yields null, which onViewChanged tests before
     * attaching listeners. If the view with an id has a different class than its field, the
     * failure is a ClassCastException at the assignment in onViewChanged, not here, because the
     * generic cast is erased.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    /**
     * Called from onCreate while this activity's notifier is installed; both of its steps depend
     * on running before any content view is set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android accepts window features only before content is added and throws an exception
        // otherwise, so this call must stay ahead of every setContentView, including any the
        // superclass might make during its onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each of the three setContentView overloads fires the notifier after the layout is in place,
     * so onViewChanged runs on every call. Setting a layout again later re-reads every field,
     * attaches new listeners and calls initBaseViews and main a second time.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Same notification as the layout-id overload; the views must be inside the given tree for the
     * lookups in onViewChanged to find them, otherwise the fields become null.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Same as the overload above, with the platform's default layout parameters for the given
     * view.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for opening this activity. The returned builder targets RealPlayActivity_.class
     * so the bindings here take effect; when built from a Context that is not an Activity,
     * startForResult falls back to a plain startActivity without a request code.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Platform Fragment variant. The builder reads fragment.getActivity() at construction, so the
     * fragment must be attached when this is called; startForResult then delivers the result to
     * this fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * AndroidX Fragment variant with the same attachment requirement; startForResult tries this
     * fragment before any other launch path.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Called by the notifier each time a layout is set. It works in three phases: store views into
     * inherited fields, attach one listener per clickable or touchable view, then call
     * initBaseViews and main. The phases must stay in this order because the listeners and the two
     * final calls read fields filled in the first phase. Any lookup returns null when its id is
     * missing from the current layout, which is why each listener is guarded by a null test.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Containers and the two pairs of first and second tool bars. These names are assigned
        // without a declaration here, so they are fields of RealPlayActivity and are visible to
        // all its methods once this runs.
        arp_rl_layout = hasViews.internalFindViewById(R.id.arp_rl_layout);
        dragDropPageView = hasViews.internalFindViewById(R.id.arp_view_realplay_pageview);
        playContainView = hasViews.internalFindViewById(R.id.arp_rl_content);
        menu_title = hasViews.internalFindViewById(R.id.ar_rl_top_bar);
        arp_land_firstbar = hasViews.internalFindViewById(R.id.arp_land_firstbar);
        arp_land_secondbar = hasViews.internalFindViewById(R.id.arp_land_secondbar);
        arp_in_firstBar = hasViews.internalFindViewById(R.id.arp_in_firstBar);
        arp_in_secondBar = hasViews.internalFindViewById(R.id.arp_in_secondBar);
        // Tool-bar and title buttons. Most of them get a click listener further down;
        // arp_in_check_yuntai is only stored.
        vrlf_ib_playAudio = hasViews.internalFindViewById(R.id.vrlf_ib_playAudio);
        arp_iv_rotate = hasViews.internalFindViewById(R.id.arp_iv_rotate);
        arp_ib_port_share = hasViews.internalFindViewById(R.id.arp_ib_port_share);
        arp_ib_port_configure = hasViews.internalFindViewById(R.id.arp_ib_port_configure);
        arp_ib_land_multi_playback = hasViews.internalFindViewById(R.id.arp_ib_land_multi_playback);
        arp_iv_title_playAudio = hasViews.internalFindViewById(R.id.arp_iv_title_playAudio);
        arp_ib_back = hasViews.internalFindViewById(R.id.arp_ib_back);
        vrs_ib_multi_playback = hasViews.internalFindViewById(R.id.vrs_ib_multi_playback);
        vrs_tv_multi_playback = hasViews.internalFindViewById(R.id.vrs_tv_multi_playback);
        arp_in_check_yuntai = hasViews.internalFindViewById(R.id.arp_in_check_yuntai);
        // Page indicator texts and the title text; this method attaches nothing to them.
        ar_tv_page_current = hasViews.internalFindViewById(R.id.ar_tv_page_current);
        ar_tv_page_count = hasViews.internalFindViewById(R.id.ar_tv_page_count);
        ar_tv_title = hasViews.internalFindViewById(R.id.ar_tv_title);
        // Portrait audio and intercom buttons; both are wired below, audio to clickVolue and
        // intercom to clickInterCom with the tapped view.
        vrf_ib_audio = hasViews.internalFindViewById(R.id.vrf_ib_audio);
        vrs_ib_intercom = hasViews.internalFindViewById(R.id.vrs_ib_intercom);
        // Zoom and focus controls. The land up and down buttons are stored as fields, while their
        // portrait counterparts are looked up later as locals and used only for attaching touch
        // listeners.
        vpy_iv_zoom = hasViews.internalFindViewById(R.id.vpy_iv_zoom);
        vpy_iv_focus = hasViews.internalFindViewById(R.id.vpy_iv_focus);
        vpy_rl_direction = hasViews.internalFindViewById(R.id.vpy_rl_direction);
        vpy_rl_direction_land = hasViews.internalFindViewById(R.id.vpy_rl_direction_land);
        vpyl_yuntai_land = hasViews.internalFindViewById(R.id.vpyl_yuntai_land);
        vpyl_iv_zoom_land = hasViews.internalFindViewById(R.id.vpyl_iv_zoom_land);
        vpyl_btn_zoom_up_land = hasViews.internalFindViewById(R.id.vpyl_btn_zoom_up_land);
        vpyl_btn_zoom_down_land = hasViews.internalFindViewById(R.id.vpyl_btn_zoom_down_land);
        vpyl_iv_focus_land = hasViews.internalFindViewById(R.id.vpyl_iv_focus_land);
        vpyl_btn_focus_up_land = hasViews.internalFindViewById(R.id.vpyl_btn_focus_up_land);
        vpyl_btn_focus_down_land = hasViews.internalFindViewById(R.id.vpyl_btn_focus_down_land);
        // First pause button; it and the two other pause buttons below are all wired to the same
        // clickPause.
        vrf_ib_pause = hasViews.internalFindViewById(R.id.vrf_ib_pause);
        vrs_ib_video = hasViews.internalFindViewById(R.id.vrs_ib_video);
        ar_ll_page_num = hasViews.internalFindViewById(R.id.ar_ll_page_num);
        vrlf_ib_pause = hasViews.internalFindViewById(R.id.vrlf_ib_pause);
        vrls_ib_pause_port_full = hasViews.internalFindViewById(R.id.vrls_ib_pause_port_full);
        // Buttons and panels for maliu selection. The three text views in the vml_ panel go to
        // landClickHD, landClickSD and landClickSmooth, and the three in the vmp_ panel to the
        // matching portClick handlers.
        vrf_ib_maliu = hasViews.internalFindViewById(R.id.vrf_ib_maliu);
        vrlf_ib_maliu = hasViews.internalFindViewById(R.id.vrlf_ib_maliu);
        vrls_ib_maliu_port_full = hasViews.internalFindViewById(R.id.vrls_ib_maliu_port_full);
        vml_ll_maliu_land = hasViews.internalFindViewById(R.id.vml_ll_maliu_land);
        vpb_playback_button = hasViews.internalFindViewById(R.id.vpb_playback_button);
        vml_tv_hd = hasViews.internalFindViewById(R.id.vml_tv_hd);
        vml_tv_sd = hasViews.internalFindViewById(R.id.vml_tv_sd);
        vml_tv_smooth = hasViews.internalFindViewById(R.id.vml_tv_smooth);
        vmp_ll_maliu_port = hasViews.internalFindViewById(R.id.vmp_ll_maliu_port);
        vmp_tv_hd = hasViews.internalFindViewById(R.id.vmp_tv_hd);
        vmp_tv_sd = hasViews.internalFindViewById(R.id.vmp_tv_sd);
        vmp_tv_smooth = hasViews.internalFindViewById(R.id.vmp_tv_smooth);
        // Slice-screen buttons and the two panels of layout choices. Each count, 16, 12, 9, 6, 4
        // and 1, has one vsdp_ button and one vsdl_ image, and both call the same handler for that
        // count.
        vrf_ib_sliceScreen = hasViews.internalFindViewById(R.id.vrf_ib_sliceScreen);
        vrlf_ib_sliceScreen = hasViews.internalFindViewById(R.id.vrlf_ib_sliceScreen);
        vsdp_ll_slicescreen_port = hasViews.internalFindViewById(R.id.vsdp_ll_slicescreen_port);
        vsdp_ib_16 = hasViews.internalFindViewById(R.id.vsdp_ib_16);
        vsdp_ib_12 = hasViews.internalFindViewById(R.id.vsdp_ib_12);
        vsdp_ib_9 = hasViews.internalFindViewById(R.id.vsdp_ib_9);
        vsdp_ib_6 = hasViews.internalFindViewById(R.id.vsdp_ib_6);
        vsdp_ib_4 = hasViews.internalFindViewById(R.id.vsdp_ib_4);
        vsdp_ib_1 = hasViews.internalFindViewById(R.id.vsdp_ib_1);
        // Two row containers of the vsdp_ panel; stored without listeners.
        vsdp_rl_6 = hasViews.internalFindViewById(R.id.vsdp_rl_6);
        vsdp_rl_12 = hasViews.internalFindViewById(R.id.vsdp_rl_12);
        vsdl_ll_slicescreen_land = hasViews.internalFindViewById(R.id.vsdl_ll_slicescreen_land);
        vsdl_iv_sixteenscreen = hasViews.internalFindViewById(R.id.vsdl_iv_sixteenscreen);
        vsdl_iv_twelvescreen = hasViews.internalFindViewById(R.id.vsdl_iv_twelvescreen);
        vsdl_iv_ninescreen = hasViews.internalFindViewById(R.id.vsdl_iv_ninescreen);
        vsdl_iv_sixscreen = hasViews.internalFindViewById(R.id.vsdl_iv_sixscreen);
        vsdl_iv_fourscreen = hasViews.internalFindViewById(R.id.vsdl_iv_fourscreen);
        vsdl_iv_onescreen = hasViews.internalFindViewById(R.id.vsdl_iv_onescreen);
        // Video and intercom buttons of the vrls_ bar; each shares its handler with the matching
        // vrs_ views.
        vrls_ib_video = hasViews.internalFindViewById(R.id.vrls_ib_video);
        vrls_iv_intercom = hasViews.internalFindViewById(R.id.vrls_iv_intercom);
        // Port tip row and its contents: the whole row is clickable and calls clickPortTip, while
        // the thumbnail, type and text inside it are only stored.
        arp_rl_port = hasViews.internalFindViewById(R.id.arp_rl_port);
        arp_port_pic_thumb = hasViews.internalFindViewById(R.id.arp_port_pic_thumb);
        arp_port_video_type = hasViews.internalFindViewById(R.id.arp_port_video_type);
        arp_port_tip_string = hasViews.internalFindViewById(R.id.arp_port_tip_string);
        // Frames, image buttons and captions of the vrs_ function row. For shot, video and
        // intercom both the image and the caption are wired to the same handler; for yuntai,
        // vrs_ib_yuntai and vrs_tv_yuntai call clickYunTai while vrls_iv_yuntai calls
        // clickYunTaiLand.
        vrs_rl_shotCamera_frame = hasViews.internalFindViewById(R.id.vrs_rl_shotCamera_frame);
        vrs_rl_video_frame = hasViews.internalFindViewById(R.id.vrs_rl_video_frame);
        vrs_rl_intercom_frame = hasViews.internalFindViewById(R.id.vrs_rl_intercom_frame);
        vrs_rl_yutai_frame = hasViews.internalFindViewById(R.id.vrs_rl_yutai_frame);
        vrs_ib_shotCamera = hasViews.internalFindViewById(R.id.vrs_ib_shotCamera);
        vrls_iv_shotScreen = hasViews.internalFindViewById(R.id.vrls_iv_shotScreen);
        vrs_ib_yuntai = hasViews.internalFindViewById(R.id.vrs_ib_yuntai);
        vrls_iv_yuntai = hasViews.internalFindViewById(R.id.vrls_iv_yuntai);
        vrs_tv_shotCamera = hasViews.internalFindViewById(R.id.vrs_tv_shotCamera);
        vrs_tv_video = hasViews.internalFindViewById(R.id.vrs_tv_video);
        vrs_tv_intercom = hasViews.internalFindViewById(R.id.vrs_tv_intercom);
        vrs_tv_yuntai = hasViews.internalFindViewById(R.id.vrs_tv_yuntai);
        // Image configuration entry in the vrs_ row and its container; the button and its caption
        // both call clickImageConfig.
        vrs_rl_live_config = hasViews.internalFindViewById(R.id.vrs_rl_live_config);
        vrs_ib_live_config = hasViews.internalFindViewById(R.id.vrs_ib_live_config);
        vrs_tv_live_config = hasViews.internalFindViewById(R.id.vrs_tv_live_config);
        ar_rl_live_config = hasViews.internalFindViewById(R.id.ar_rl_live_config);
        // Laggy hint container and text, plus the event area that follows; none of these receives
        // a listener here.
        videoLaggyHintRl = hasViews.internalFindViewById(R.id.videoLaggyHintRl);
        videoLaggyHint = hasViews.internalFindViewById(R.id.videoLaggyHint);
        // Event area: bottom container, RecyclerView, a tap layer and the alarm tip rows. Of these
        // only fel_rl_alarm_switch_tip gets a listener; the tip's delete and info icons are looked
        // up as locals further down.
        bottom_event_view = hasViews.internalFindViewById(R.id.bottom_event_view);
        recyclerView_eventList = hasViews.internalFindViewById(R.id.recyclerView_eventList);
        view_tap = hasViews.internalFindViewById(R.id.view_tap);
        fel_rl_alarm_tip = hasViews.internalFindViewById(R.id.fel_rl_alarm_tip);
        fel_rl_alarm_switch_tip = hasViews.internalFindViewById(R.id.fel_rl_alarm_switch_tip);
        fel_rl_alarm_switch_iv = hasViews.internalFindViewById(R.id.fel_rl_alarm_switch_iv);
        // Ruler, playback list and the land ruler-time labels; stored without listeners for use by
        // the superclass.
        apb_RulerView = hasViews.internalFindViewById(R.id.apb_RulerView);
        vrb_playback_list = hasViews.internalFindViewById(R.id.vrb_playback_list);
        arp_record_tv = hasViews.internalFindViewById(R.id.arp_record_tv);
        arp_iv_calendar_time = hasViews.internalFindViewById(R.id.arp_iv_calendar_time);
        arp_tv_rulerview_time_land = hasViews.internalFindViewById(R.id.arp_tv_rulerview_time_land);
        arp_fl_rulerview_time_land = hasViews.internalFindViewById(R.id.arp_fl_rulerview_time_land);
        // Panels for the yuntai, preset and cruise features, each with a plain and a _land
        // variant. The preset group covers edit, select-all, grid and delete views for both.
        yuntai = hasViews.internalFindViewById(R.id.yuntai);
        yuntai_land = hasViews.internalFindViewById(R.id.yuntai_land);
        preset = hasViews.internalFindViewById(R.id.preset);
        preset_land = hasViews.internalFindViewById(R.id.preset_land);
        preset_title = hasViews.internalFindViewById(R.id.preset_title);
        preset_edit_land = hasViews.internalFindViewById(R.id.preset_edit_land);
        preset_edit_select = hasViews.internalFindViewById(R.id.preset_edit_select);
        preset_edit_close_land = hasViews.internalFindViewById(R.id.preset_edit_close_land);
        preset_edit_check_all = hasViews.internalFindViewById(R.id.preset_edit_check_all);
        preset_edit_check_all_land = hasViews.internalFindViewById(R.id.preset_edit_check_all_land);
        preset_gridView = hasViews.internalFindViewById(R.id.preset_gridView);
        preset_gridView_land = hasViews.internalFindViewById(R.id.preset_gridView_land);
        preset_delete = hasViews.internalFindViewById(R.id.preset_delete);
        preset_delete_land = hasViews.internalFindViewById(R.id.preset_delete_land);
        // Cruise switch, all-day and custom time options and their labels, paired plain and _land.
        // The switch check boxes get click listeners; the _cb check boxes of the time options get
        // none here, because their listeners sit on the separately looked-up
        // cruise_time_site_all_day and cruise_time_site_custom views.
        cruise = hasViews.internalFindViewById(R.id.cruise);
        cruise_land = hasViews.internalFindViewById(R.id.cruise_land);
        cruise_switch_cb = hasViews.internalFindViewById(R.id.cruise_switch_cb);
        cruise_switch_cb_land = hasViews.internalFindViewById(R.id.cruise_switch_cb_land);
        cruise_time_site_all_day_cb = hasViews.internalFindViewById(R.id.cruise_time_site_all_day_cb);
        cruise_time_site_all_day_cb_land = hasViews.internalFindViewById(R.id.cruise_time_site_all_day_cb_land);
        cruise_time_site_custom_cb = hasViews.internalFindViewById(R.id.cruise_time_site_custom_cb);
        cruise_time_site_custom_cb_land = hasViews.internalFindViewById(R.id.cruise_time_site_custom_cb_land);
        cruise_time_site_custom_tv = hasViews.internalFindViewById(R.id.cruise_time_site_custom_tv);
        cruise_time_site_custom_tv_land = hasViews.internalFindViewById(R.id.cruise_time_site_custom_tv_land);
        // Stay-time labels and remark ranges; the clickable preset_time views are looked up as
        // locals.
        preset_time_tv = hasViews.internalFindViewById(R.id.preset_time_tv);
        preset_time_tv_land = hasViews.internalFindViewById(R.id.preset_time_tv_land);
        present_time_remark_range = hasViews.internalFindViewById(R.id.present_time_remark_range);
        present_time_remark_range_land = hasViews.internalFindViewById(R.id.present_time_remark_range_land);
        // Menu tabs for the three features: an image button and a caption per tab, both wired to
        // that tab's handler.
        yuntai_menu_ll = hasViews.internalFindViewById(R.id.yuntai_menu_ll);
        yuntai_menu_ib = hasViews.internalFindViewById(R.id.yuntai_menu_ib);
        yuntai_menu_tv = hasViews.internalFindViewById(R.id.yuntai_menu_tv);
        preset_menu_ib = hasViews.internalFindViewById(R.id.preset_menu_ib);
        preset_menu_tv = hasViews.internalFindViewById(R.id.preset_menu_tv);
        cruise_menu_ib = hasViews.internalFindViewById(R.id.cruise_menu_ib);
        cruise_menu_tv = hasViews.internalFindViewById(R.id.cruise_menu_tv);
        cruise_switch_tv = hasViews.internalFindViewById(R.id.cruise_switch_tv);
        cruise_time_title = hasViews.internalFindViewById(R.id.cruise_time_title);
        cruise_time_site_all_day_tv = hasViews.internalFindViewById(R.id.cruise_time_site_all_day_tv);
        cruise_time_custom_tv = hasViews.internalFindViewById(R.id.cruise_time_custom_tv);
        preset_time_title = hasViews.internalFindViewById(R.id.preset_time_title);
        // Add-preset button, control container, input field and the land menu entries that get
        // their own handlers below.
        add_preset_ib = hasViews.internalFindViewById(R.id.add_preset_ib);
        yuntai_control = hasViews.internalFindViewById(R.id.yuntai_control);
        add_preset_dialog_input = hasViews.internalFindViewById(R.id.add_preset_dialog_input);
        preset_menu = hasViews.internalFindViewById(R.id.preset_menu);
        cruise_menu = hasViews.internalFindViewById(R.id.cruise_menu);
        add_preset_land = hasViews.internalFindViewById(R.id.add_preset_land);
        preset_list_land = hasViews.internalFindViewById(R.id.preset_list_land);
        cruise_land_ib = hasViews.internalFindViewById(R.id.cruise_land_ib);
        // One PTZ control view per orientation; stored without listeners.
        ptz_control_view = hasViews.internalFindViewById(R.id.ptz_control_view);
        ptz_control_view_land = hasViews.internalFindViewById(R.id.ptz_control_view_land);
        // Portrait image configuration panel: seven items, each an image button plus caption, and
        // all fourteen views call clickImageConfigItem with the tapped view, so that method must
        // tell the items apart by the view it receives.
        vic_ib_brightness = hasViews.internalFindViewById(R.id.vic_ib_brightness);
        vic_tv_brightness = hasViews.internalFindViewById(R.id.vic_tv_brightness);
        vic_ib_saturation = hasViews.internalFindViewById(R.id.vic_ib_saturation);
        vic_tv_saturation = hasViews.internalFindViewById(R.id.vic_tv_saturation);
        vic_ib_contrast = hasViews.internalFindViewById(R.id.vic_ib_contrast);
        vic_tv_contrast = hasViews.internalFindViewById(R.id.vic_tv_contrast);
        vic_ib_sharpness = hasViews.internalFindViewById(R.id.vic_ib_sharpness);
        vic_tv_sharpness = hasViews.internalFindViewById(R.id.vic_tv_sharpness);
        vic_ib_2d_nr = hasViews.internalFindViewById(R.id.vic_ib_2d_nr);
        vic_tv_2d_nr = hasViews.internalFindViewById(R.id.vic_tv_2d_nr);
        vic_ib_3d_nr = hasViews.internalFindViewById(R.id.vic_ib_3d_nr);
        vic_tv_3d_nr = hasViews.internalFindViewById(R.id.vic_tv_3d_nr);
        vic_ib_rotation = hasViews.internalFindViewById(R.id.vic_ib_rotation);
        vic_tv_rotation = hasViews.internalFindViewById(R.id.vic_tv_rotation);
        // Editing area of the portrait panel: the seek bar with name and value labels for the
        // chosen item, and the rotation bar with its six choices.
        vic_rl_seek_value_set = hasViews.internalFindViewById(R.id.vic_rl_seek_value_set);
        vic_rl_image_config_rotation_bar = hasViews.internalFindViewById(R.id.vic_rl_image_config_rotation_bar);
        vic_tv_image_param_name = hasViews.internalFindViewById(R.id.vic_tv_image_param_name);
        vic_sb_seek_bar = hasViews.internalFindViewById(R.id.vic_sb_seek_bar);
        vic_tv_image_param_value = hasViews.internalFindViewById(R.id.vic_tv_image_param_value);
        // The normal rotation choice has only a caption; the other five choices each have an image
        // button and a caption.
        vic_tv_rotation_normal = hasViews.internalFindViewById(R.id.vic_tv_rotation_normal);
        vic_ib_rotation_vertical = hasViews.internalFindViewById(R.id.vic_ib_rotation_vertical);
        vic_tv_rotation_vertical = hasViews.internalFindViewById(R.id.vic_tv_rotation_vertical);
        vic_ib_rotation_horizontal = hasViews.internalFindViewById(R.id.vic_ib_rotation_horizontal);
        vic_tv_rotation_horizontal = hasViews.internalFindViewById(R.id.vic_tv_rotation_horizontal);
        vic_ib_rotation_180 = hasViews.internalFindViewById(R.id.vic_ib_rotation_180);
        vic_tv_rotation_180 = hasViews.internalFindViewById(R.id.vic_tv_rotation_180);
        vic_ib_rotation_right_90 = hasViews.internalFindViewById(R.id.vic_ib_rotation_right_90);
        vic_tv_rotation_right_90 = hasViews.internalFindViewById(R.id.vic_tv_rotation_right_90);
        vic_ib_rotation_left_90 = hasViews.internalFindViewById(R.id.vic_ib_rotation_left_90);
        vic_tv_rotation_left_90 = hasViews.internalFindViewById(R.id.vic_tv_rotation_left_90);
        // Land copy of the image configuration panel, with its entry button and bar. Every id
        // mirrors a portrait one with a _land suffix and reaches the same handlers.
        arp_ib_image_config_land = hasViews.internalFindViewById(R.id.arp_ib_image_config_land);
        arp_land_image_config_bar = hasViews.internalFindViewById(R.id.arp_land_image_config_bar);
        vic_ib_brightness_land = hasViews.internalFindViewById(R.id.vic_ib_brightness_land);
        vic_tv_brightness_land = hasViews.internalFindViewById(R.id.vic_tv_brightness_land);
        vic_ib_saturation_land = hasViews.internalFindViewById(R.id.vic_ib_saturation_land);
        vic_tv_saturation_land = hasViews.internalFindViewById(R.id.vic_tv_saturation_land);
        vic_ib_contrast_land = hasViews.internalFindViewById(R.id.vic_ib_contrast_land);
        vic_tv_contrast_land = hasViews.internalFindViewById(R.id.vic_tv_contrast_land);
        vic_ib_sharpness_land = hasViews.internalFindViewById(R.id.vic_ib_sharpness_land);
        vic_tv_sharpness_land = hasViews.internalFindViewById(R.id.vic_tv_sharpness_land);
        vic_ib_2d_nr_land = hasViews.internalFindViewById(R.id.vic_ib_2d_nr_land);
        vic_tv_2d_nr_land = hasViews.internalFindViewById(R.id.vic_tv_2d_nr_land);
        vic_ib_3d_nr_land = hasViews.internalFindViewById(R.id.vic_ib_3d_nr_land);
        vic_tv_3d_nr_land = hasViews.internalFindViewById(R.id.vic_tv_3d_nr_land);
        vic_ib_rotation_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_land);
        vic_tv_rotation_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_land);
        vic_rl_seek_value_set_land = hasViews.internalFindViewById(R.id.vic_rl_seek_value_set_land);
        vic_rl_image_config_rotation_bar_land = hasViews.internalFindViewById(R.id.vic_rl_image_config_rotation_bar_land);
        vic_tv_image_param_name_land = hasViews.internalFindViewById(R.id.vic_tv_image_param_name_land);
        vic_sb_seek_bar_land = hasViews.internalFindViewById(R.id.vic_sb_seek_bar_land);
        vic_tv_image_param_value_land = hasViews.internalFindViewById(R.id.vic_tv_image_param_value_land);
        vic_tv_rotation_normal_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_normal_land);
        vic_ib_rotation_vertical_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_vertical_land);
        vic_tv_rotation_vertical_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_vertical_land);
        vic_ib_rotation_horizontal_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_horizontal_land);
        vic_tv_rotation_horizontal_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_horizontal_land);
        vic_ib_rotation_180_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_180_land);
        vic_tv_rotation_180_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_180_land);
        vic_ib_rotation_right_90_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_right_90_land);
        vic_tv_rotation_right_90_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_right_90_land);
        vic_ib_rotation_left_90_land = hasViews.internalFindViewById(R.id.vic_ib_rotation_left_90_land);
        vic_tv_rotation_left_90_land = hasViews.internalFindViewById(R.id.vic_tv_rotation_left_90_land);
        // Link to more events and another yuntai container; only textView_more gets a listener.
        textView_more = hasViews.internalFindViewById(R.id.textView_more);
        rel_yuntai = hasViews.internalFindViewById(R.id.rel_yuntai);
        // Views kept only in these locals matter for nothing but the listeners attached below, so
        // the activity holds no field for them after this method. The reset and close buttons of
        // the image panel, the alarm tip icons, the preset edit and time rows and the cruise time
        // rows are among them.
        View view_vrf_ib_landscreen = hasViews.internalFindViewById(R.id.vrf_ib_landscreen);
        View view_vic_ib_reset = hasViews.internalFindViewById(R.id.vic_ib_reset);
        View view_vic_ib_reset_land = hasViews.internalFindViewById(R.id.vic_ib_reset_land);
        View view_vic_ib_close = hasViews.internalFindViewById(R.id.vic_ib_close);
        View view_vic_ib_close_land = hasViews.internalFindViewById(R.id.vic_ib_close_land);
        View view_fel_iv_tip_delete = hasViews.internalFindViewById(R.id.fel_iv_tip_delete);
        View view_fel_iv_tip_info = hasViews.internalFindViewById(R.id.fel_iv_tip_info);
        View view_preset_edit = hasViews.internalFindViewById(R.id.preset_edit);
        View view_preset_edit_close = hasViews.internalFindViewById(R.id.preset_edit_close);
        View view_cruise_time_site_all_day = hasViews.internalFindViewById(R.id.cruise_time_site_all_day);
        View view_cruise_time_site_all_day_land = hasViews.internalFindViewById(R.id.cruise_time_site_all_day_land);
        View view_cruise_time_site_custom = hasViews.internalFindViewById(R.id.cruise_time_site_custom);
        View view_cruise_time_site_custom_land = hasViews.internalFindViewById(R.id.cruise_time_site_custom_land);
        View view_preset_time = hasViews.internalFindViewById(R.id.preset_time);
        View view_preset_time_land = hasViews.internalFindViewById(R.id.preset_time_land);
        // Portrait zoom and focus buttons, which get touch listeners rather than click listeners,
        // like their land counterparts.
        View view_vpy_btn_zoom_up = hasViews.internalFindViewById(R.id.vpy_btn_zoom_up);
        View view_vpy_btn_zoom_down = hasViews.internalFindViewById(R.id.vpy_btn_zoom_down);
        View view_vpy_btn_focus_up = hasViews.internalFindViewById(R.id.vpy_btn_focus_up);
        View view_vpy_btn_focus_down = hasViews.internalFindViewById(R.id.vpy_btn_focus_down);
        // Each block below follows one pattern: skip the view when the current layout lacks it,
        // otherwise attach an anonymous listener that calls an inherited handler.
        // RealPlayActivity_.this names the outer activity from inside the listener class, and
        // because it is this rather than super, any override in this class still applies to the
        // handler.
        if (arp_iv_rotate!= null) {
            arp_iv_rotate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickRotate();
                }

            }
            );
        }
        // Back button; this is its only wiring.
        if (arp_ib_back!= null) {
            arp_ib_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickBack();
                }

            }
            );
        }
        // First of three pause buttons sharing clickPause. The handler receives no view, so it
        // cannot tell which bar was tapped, and a change to it affects all three bars at once.
        if (vrf_ib_pause!= null) {
            vrf_ib_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPause();
                }

            }
            );
        }
        // Second pause button, same handler and no argument.
        if (vrlf_ib_pause!= null) {
            vrlf_ib_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPause();
                }

            }
            );
        }
        // Third pause button, in the port_full bar.
        if (vrls_ib_pause_port_full!= null) {
            vrls_ib_pause_port_full.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPause();
                }

            }
            );
        }
        // Three audio views share clickVolue with no argument; as with pause, the handler has no
        // way to know which one was tapped.
        if (vrf_ib_audio!= null) {
            vrf_ib_audio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVolue();
                }

            }
            );
        }
        if (vrlf_ib_playAudio!= null) {
            vrlf_ib_playAudio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVolue();
                }

            }
            );
        }
        if (arp_iv_title_playAudio!= null) {
            arp_iv_title_playAudio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVolue();
                }

            }
            );
        }
        // The two slice-screen buttons, unlike pause and audio, go to separate handlers:
        // vrlf_ib_sliceScreen to clickSliceScreenLand and vrf_ib_sliceScreen to
        // clickSliceScreenPort.
        if (vrlf_ib_sliceScreen!= null) {
            vrlf_ib_sliceScreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSliceScreenLand();
                }

            }
            );
        }
        if (vrf_ib_sliceScreen!= null) {
            vrf_ib_sliceScreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSliceScreenPort();
                }

            }
            );
        }
        // Two maliu buttons, including the one named port_full, call clickMaliuLand; only
        // vrf_ib_maliu, below, calls clickMaliuPort.
        if (vrlf_ib_maliu!= null) {
            vrlf_ib_maliu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickMaliuLand();
                }

            }
            );
        }
        if (vrls_ib_maliu_port_full!= null) {
            vrls_ib_maliu_port_full.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickMaliuLand();
                }

            }
            );
        }
        // The one maliu button routed to the portrait handler.
        if (vrf_ib_maliu!= null) {
            vrf_ib_maliu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickMaliuPort();
                }

            }
            );
        }
        // The landscreen button exists only as a local; its single job here is to call
        // clickCrossScreen.
        if (view_vrf_ib_landscreen!= null) {
            view_vrf_ib_landscreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCrossScreen();
                }

            }
            );
        }
        // Shot image button, the vrls_ image and the caption all call clickCameraShot with no
        // argument.
        if (vrs_ib_shotCamera!= null) {
            vrs_ib_shotCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCameraShot();
                }

            }
            );
        }
        if (vrls_iv_shotScreen!= null) {
            vrls_iv_shotScreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCameraShot();
                }

            }
            );
        }
        if (vrs_tv_shotCamera!= null) {
            vrs_tv_shotCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCameraShot();
                }

            }
            );
        }
        // Image configuration opens from the vrs_ button, its caption and the land entry button;
        // the panel's reset and close are wired much further down.
        if (vrs_ib_live_config!= null) {
            vrs_ib_live_config.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfig();
                }

            }
            );
        }
        if (vrs_tv_live_config!= null) {
            vrs_tv_live_config.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfig();
                }

            }
            );
        }
        if (arp_ib_image_config_land!= null) {
            arp_ib_image_config_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfig();
                }

            }
            );
        }
        // The port tip row as a whole is the tap target for clickPortTip.
        if (arp_rl_port!= null) {
            arp_rl_port.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPortTip();
                }

            }
            );
        }
        // Three video views share clickVideo with no argument.
        if (vrs_ib_video!= null) {
            vrs_ib_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVideo();
                }

            }
            );
        }
        if (vrls_ib_video!= null) {
            vrls_ib_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVideo();
                }

            }
            );
        }
        if (vrs_tv_video!= null) {
            vrs_tv_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickVideo();
                }

            }
            );
        }
        // Intercom is the one function in this row whose handler receives the tapped view, so
        // clickInterCom can react differently to each of its three views.
        if (vrs_ib_intercom!= null) {
            vrs_ib_intercom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickInterCom(view);
                }

            }
            );
        }
        if (vrls_iv_intercom!= null) {
            vrls_iv_intercom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickInterCom(view);
                }

            }
            );
        }
        if (vrs_tv_intercom!= null) {
            vrs_tv_intercom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickInterCom(view);
                }

            }
            );
        }
        // vrs_ yuntai button and caption share clickYunTai; the vrls_ image below uses
        // clickYunTaiLand instead.
        if (vrs_ib_yuntai!= null) {
            vrs_ib_yuntai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickYunTai();
                }

            }
            );
        }
        if (vrs_tv_yuntai!= null) {
            vrs_tv_yuntai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickYunTai();
                }

            }
            );
        }
        if (vrls_iv_yuntai!= null) {
            vrls_iv_yuntai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickYunTaiLand();
                }

            }
            );
        }
        // Port configure button; it is the only view calling clickPortConfigure.
        if (arp_ib_port_configure!= null) {
            arp_ib_port_configure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPortConfigure();
                }

            }
            );
        }
        // Layout-count buttons: each count is reached from a vsdl_ image and a vsdp_ button with
        // one handler per count, so both panels run the same code for the same count.
        if (vsdl_iv_sixteenscreen!= null) {
            vsdl_iv_sixteenscreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSixteenScreen();
                }

            }
            );
        }
        if (vsdp_ib_16!= null) {
            vsdp_ib_16.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSixteenScreen();
                }

            }
            );
        }
        // Twelve-screen pair, same pattern as sixteen.
        if (vsdl_iv_twelvescreen!= null) {
            vsdl_iv_twelvescreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickTwelveScreen();
                }

            }
            );
        }
        if (vsdp_ib_12!= null) {
            vsdp_ib_12.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickTwelveScreen();
                }

            }
            );
        }
        // Nine-screen pair.
        if (vsdl_iv_ninescreen!= null) {
            vsdl_iv_ninescreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickNineScreen();
                }

            }
            );
        }
        if (vsdp_ib_9!= null) {
            vsdp_ib_9.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickNineScreen();
                }

            }
            );
        }
        // Six-screen pair.
        if (vsdl_iv_sixscreen!= null) {
            vsdl_iv_sixscreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSixScreen();
                }

            }
            );
        }
        if (vsdp_ib_6!= null) {
            vsdp_ib_6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSixScreen();
                }

            }
            );
        }
        // Four-screen pair.
        if (vsdl_iv_fourscreen!= null) {
            vsdl_iv_fourscreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickFourScreen();
                }

            }
            );
        }
        if (vsdp_ib_4!= null) {
            vsdp_ib_4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickFourScreen();
                }

            }
            );
        }
        // One-screen pair, last of the six counts.
        if (vsdl_iv_onescreen!= null) {
            vsdl_iv_onescreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickOneScreen();
                }

            }
            );
        }
        if (vsdp_ib_1!= null) {
            vsdp_ib_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickOneScreen();
                }

            }
            );
        }
        // Quality text views: the vml_ panel uses land handlers and the vmp_ panel uses port
        // handlers, three of each, one per HD, SD and smooth choice.
        if (vml_tv_hd!= null) {
            vml_tv_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.landClickHD();
                }

            }
            );
        }
        if (vml_tv_sd!= null) {
            vml_tv_sd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.landClickSD();
                }

            }
            );
        }
        if (vml_tv_smooth!= null) {
            vml_tv_smooth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.landClickSmooth();
                }

            }
            );
        }
        // First of the three portrait quality handlers.
        if (vmp_tv_hd!= null) {
            vmp_tv_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.portClickHD();
                }

            }
            );
        }
        if (vmp_tv_sd!= null) {
            vmp_tv_sd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.portClickSD();
                }

            }
            );
        }
        if (vmp_tv_smooth!= null) {
            vmp_tv_smooth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.portClickSmooth();
                }

            }
            );
        }
        // Three multi playback views share clickSynchroPlayBack.
        if (vrs_ib_multi_playback!= null) {
            vrs_ib_multi_playback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSynchroPlayBack();
                }

            }
            );
        }
        if (arp_ib_land_multi_playback!= null) {
            arp_ib_land_multi_playback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSynchroPlayBack();
                }

            }
            );
        }
        if (vrs_tv_multi_playback!= null) {
            vrs_tv_multi_playback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickSynchroPlayBack();
                }

            }
            );
        }
        // Share button in the port tool bar.
        if (arp_ib_port_share!= null) {
            arp_ib_port_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPortShareButton();
                }

            }
            );
        }
        // Playback button; the only caller of clickLandPlaybackButton here.
        if (vpb_playback_button!= null) {
            vpb_playback_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickLandPlaybackButton();
                }

            }
            );
        }
        // Image configuration items, brightness first. 28 views in all, seven items each with a
        // portrait and a land image button and caption, call clickImageConfigItem with the tapped
        // view; a new item needs a block here and must be recognised by that method.
        if (vic_ib_brightness!= null) {
            vic_ib_brightness.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_brightness!= null) {
            vic_tv_brightness.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_brightness_land!= null) {
            vic_ib_brightness_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_brightness_land!= null) {
            vic_tv_brightness_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // Saturation views, same routing as brightness.
        if (vic_ib_saturation!= null) {
            vic_ib_saturation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_saturation!= null) {
            vic_tv_saturation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_saturation_land!= null) {
            vic_ib_saturation_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_saturation_land!= null) {
            vic_tv_saturation_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // Contrast views.
        if (vic_ib_contrast!= null) {
            vic_ib_contrast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_contrast!= null) {
            vic_tv_contrast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_contrast_land!= null) {
            vic_ib_contrast_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_contrast_land!= null) {
            vic_tv_contrast_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // Sharpness views.
        if (vic_ib_sharpness!= null) {
            vic_ib_sharpness.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_sharpness!= null) {
            vic_tv_sharpness.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_sharpness_land!= null) {
            vic_ib_sharpness_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_sharpness_land!= null) {
            vic_tv_sharpness_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // 2D noise reduction views.
        if (vic_ib_2d_nr!= null) {
            vic_ib_2d_nr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_2d_nr!= null) {
            vic_tv_2d_nr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_2d_nr_land!= null) {
            vic_ib_2d_nr_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_2d_nr_land!= null) {
            vic_tv_2d_nr_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // 3D noise reduction views.
        if (vic_ib_3d_nr!= null) {
            vic_ib_3d_nr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_3d_nr!= null) {
            vic_tv_3d_nr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_3d_nr_land!= null) {
            vic_ib_3d_nr_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_3d_nr_land!= null) {
            vic_tv_3d_nr_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // The rotation item itself still goes to clickImageConfigItem; only the choices inside the
        // rotation bar, from the next blocks on, use clickImageConfigRotationItem.
        if (vic_ib_rotation!= null) {
            vic_ib_rotation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation!= null) {
            vic_tv_rotation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_land!= null) {
            vic_ib_rotation_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_land!= null) {
            vic_tv_rotation_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigItem(view);
                }

            }
            );
        }
        // Rotation choices: 22 views call clickImageConfigRotationItem with the tapped view, the
        // normal choice through its two captions only and the other five through image button and
        // caption in both orientations.
        if (vic_tv_rotation_normal!= null) {
            vic_tv_rotation_normal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_normal_land!= null) {
            vic_tv_rotation_normal_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // Vertical rotation choice, four views.
        if (vic_ib_rotation_vertical!= null) {
            vic_ib_rotation_vertical.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_vertical!= null) {
            vic_tv_rotation_vertical.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_vertical_land!= null) {
            vic_ib_rotation_vertical_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_vertical_land!= null) {
            vic_tv_rotation_vertical_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // Horizontal rotation choice, four views.
        if (vic_ib_rotation_horizontal!= null) {
            vic_ib_rotation_horizontal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_horizontal!= null) {
            vic_tv_rotation_horizontal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_horizontal_land!= null) {
            vic_ib_rotation_horizontal_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_horizontal_land!= null) {
            vic_tv_rotation_horizontal_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // 180-degree choice, four views.
        if (vic_ib_rotation_180!= null) {
            vic_ib_rotation_180.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_180!= null) {
            vic_tv_rotation_180.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_180_land!= null) {
            vic_ib_rotation_180_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_180_land!= null) {
            vic_tv_rotation_180_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // Right 90 choice, four views.
        if (vic_ib_rotation_right_90!= null) {
            vic_ib_rotation_right_90.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_right_90!= null) {
            vic_tv_rotation_right_90.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_right_90_land!= null) {
            vic_ib_rotation_right_90_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_right_90_land!= null) {
            vic_tv_rotation_right_90_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // Left 90 choice, four views.
        if (vic_ib_rotation_left_90!= null) {
            vic_ib_rotation_left_90.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_left_90!= null) {
            vic_tv_rotation_left_90.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_ib_rotation_left_90_land!= null) {
            vic_ib_rotation_left_90_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        if (vic_tv_rotation_left_90_land!= null) {
            vic_tv_rotation_left_90_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigRotationItem(view);
                }

            }
            );
        }
        // Reset and close of the image configuration panel, one of each per orientation, held only
        // in locals.
        if (view_vic_ib_reset!= null) {
            view_vic_ib_reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigReset();
                }

            }
            );
        }
        if (view_vic_ib_reset_land!= null) {
            view_vic_ib_reset_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigReset();
                }

            }
            );
        }
        if (view_vic_ib_close!= null) {
            view_vic_ib_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigQuit();
                }

            }
            );
        }
        if (view_vic_ib_close_land!= null) {
            view_vic_ib_close_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickImageConfigQuit();
                }

            }
            );
        }
        // Alarm tip controls: the delete icon calls hideAlarmTip, the info icon calls
        // clickAlarmTipInfo, and the switch tip row calls clickAlarmSwitchTip.
        if (view_fel_iv_tip_delete!= null) {
            view_fel_iv_tip_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.hideAlarmTip();
                }

            }
            );
        }
        if (view_fel_iv_tip_info!= null) {
            view_fel_iv_tip_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickAlarmTipInfo();
                }

            }
            );
        }
        if (fel_rl_alarm_switch_tip!= null) {
            fel_rl_alarm_switch_tip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickAlarmSwitchTip();
                }

            }
            );
        }
        // More link; calls jumpAlarmActivity.
        if (textView_more!= null) {
            textView_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.jumpAlarmActivity();
                }

            }
            );
        }
        // Feature menu tabs: each tab's image button and caption call the same handler, and preset
        // and cruise also have land entries with handlers of their own.
        if (yuntai_menu_ib!= null) {
            yuntai_menu_ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickYunTaiMenu();
                }

            }
            );
        }
        if (yuntai_menu_tv!= null) {
            yuntai_menu_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickYunTaiMenu();
                }

            }
            );
        }
        if (preset_menu_ib!= null) {
            preset_menu_ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetMenu();
                }

            }
            );
        }
        if (preset_menu_tv!= null) {
            preset_menu_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetMenu();
                }

            }
            );
        }
        // The land preset list uses clickPresetMenuLand, not clickPresetMenu.
        if (preset_list_land!= null) {
            preset_list_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetMenuLand();
                }

            }
            );
        }
        if (cruise_menu_ib!= null) {
            cruise_menu_ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCruiseMenu();
                }

            }
            );
        }
        if (cruise_menu_tv!= null) {
            cruise_menu_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCruiseMenu();
                }

            }
            );
        }
        // The land cruise entry uses clickCruiseMenuLand, not clickCruiseMenu.
        if (cruise_land_ib!= null) {
            cruise_land_ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickCruiseMenuLand();
                }

            }
            );
        }
        // Adding, editing, selecting all and deleting presets are each reachable from a plain and
        // a _land view sharing one handler.
        if (add_preset_ib!= null) {
            add_preset_ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickAddPreset();
                }

            }
            );
        }
        if (add_preset_land!= null) {
            add_preset_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickAddPreset();
                }

            }
            );
        }
        if (view_preset_edit!= null) {
            view_preset_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetEdit();
                }

            }
            );
        }
        if (preset_edit_land!= null) {
            preset_edit_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetEdit();
                }

            }
            );
        }
        if (preset_edit_check_all!= null) {
            preset_edit_check_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetEditAll();
                }

            }
            );
        }
        if (preset_edit_check_all_land!= null) {
            preset_edit_check_all_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.clickPresetEditAll();
                }

            }
            );
        }
        // Handler names from here on begin with a capital letter, such as ClickPresetDelete; they
        // are called exactly as the superclass names them.
        if (preset_delete!= null) {
            preset_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickPresetDelete();
                }

            }
            );
        }
        if (preset_delete_land!= null) {
            preset_delete_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickPresetDelete();
                }

            }
            );
        }
        // Edit close: the plain view is a local and the land view a field, and both run
        // ClickEditClose.
        if (view_preset_edit_close!= null) {
            view_preset_edit_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickEditClose();
                }

            }
            );
        }
        if (preset_edit_close_land!= null) {
            preset_edit_close_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickEditClose();
                }

            }
            );
        }
        // Cruise switch check boxes. A CheckBox toggles its checked state before it calls its
        // click listener, so any isChecked read inside ClickCruiseSwitch already returns the new
        // state.
        if (cruise_switch_cb!= null) {
            cruise_switch_cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseSwitch();
                }

            }
            );
        }
        if (cruise_switch_cb_land!= null) {
            cruise_switch_cb_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseSwitch();
                }

            }
            );
        }
        // All-day and custom cruise time choices, wired on the separate cruise_time_site views
        // rather than on the _cb check boxes.
        if (view_cruise_time_site_all_day!= null) {
            view_cruise_time_site_all_day.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseTimeAll();
                }

            }
            );
        }
        if (view_cruise_time_site_all_day_land!= null) {
            view_cruise_time_site_all_day_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseTimeAll();
                }

            }
            );
        }
        if (view_cruise_time_site_custom!= null) {
            view_cruise_time_site_custom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseTimeCustomize();
                }

            }
            );
        }
        if (view_cruise_time_site_custom_land!= null) {
            view_cruise_time_site_custom_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickCruiseTimeCustomize();
                }

            }
            );
        }
        // Preset stay time views in both orientations call ClickPresetTime.
        if (view_preset_time!= null) {
            view_preset_time.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickPresetTime();
                }

            }
            );
        }
        if (view_preset_time_land!= null) {
            view_preset_time_land.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RealPlayActivity_.this.ClickPresetTime();
                }

            }
            );
        }
        // Zoom and focus use touch listeners so the handler receives every MotionEvent, down,
        // move, up and cancel, and can tell a press held down from its release.
        if (view_vpy_btn_zoom_up!= null) {
            view_vpy_btn_zoom_up.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchZoomUp(event);
                    // Returning true consumes every event, so the view produces no click or long
                    // click of its own and a click listener on it would never fire.
                    return true;
                }

            }
            );
        }
        // Land zoom-in button, same touch handling as the portrait one.
        if (vpyl_btn_zoom_up_land!= null) {
            vpyl_btn_zoom_up_land.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchZoomUp(event);
                    return true;
                }

            }
            );
        }
        // Zoom-out buttons, same pattern with touchZoomDown.
        if (view_vpy_btn_zoom_down!= null) {
            view_vpy_btn_zoom_down.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchZoomDown(event);
                    return true;
                }

            }
            );
        }
        if (vpyl_btn_zoom_down_land!= null) {
            vpyl_btn_zoom_down_land.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchZoomDown(event);
                    return true;
                }

            }
            );
        }
        // Focus buttons follow the zoom pattern, one up and one down per orientation.
        if (view_vpy_btn_focus_up!= null) {
            view_vpy_btn_focus_up.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchFocusUp(event);
                    return true;
                }

            }
            );
        }
        if (vpyl_btn_focus_up_land!= null) {
            vpyl_btn_focus_up_land.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchFocusUp(event);
                    return true;
                }

            }
            );
        }
        if (view_vpy_btn_focus_down!= null) {
            view_vpy_btn_focus_down.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchFocusDown(event);
                    return true;
                }

            }
            );
        }
        if (vpyl_btn_focus_down_land!= null) {
            vpyl_btn_focus_down_land.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RealPlayActivity_.this.touchFocusDown(event);
                    return true;
                }

            }
            );
        }
        // Runs only after every field and listener above is in place; initBaseViews comes before
        // main, and both run again whenever setContentView is called again.
        initBaseViews();
        main();
    }

    /**
     * UI-thread wrappers: each override from here to setCruiseWeekPlanSuccess hands
     * UiThreadExecutor a Runnable that calls the superclass version, so code on any thread may
     * call these and the body runs on the main thread. The call goes through
     * RealPlayActivity_.super; calling the method on this would reach the override again and queue
     * itself without end.
     */
    @Override
    void refreshFocusViewToolBarUI() {
        // Held in a local variable rather than inline, with the same effect as the other wrappers.
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.refreshFocusViewToolBarUI();
            }

        }
        ;
        // A delay of 0 still posts the task to the main-thread handler, so it runs after the
        // current main-thread work, not inside this call.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void showNoPermissionUI(final PlayContainView playContainView) {
        // The PlayContainView reference is captured; the superclass receives the same object when
        // the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.showNoPermissionUI(playContainView);
            }

        }
        , 0L);
    }

    @Override
    void indexPlayViewFocus() {
        // indexPlayViewFocus runs on the main thread in a later turn, not within the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.indexPlayViewFocus();
            }

        }
        , 0L);
    }

    @Override
    public void closeIntercomDialog() {
        // Public, like openIntercomDialog; the superclass body runs on the main thread whichever
        // thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.closeIntercomDialog();
            }

        }
        , 0L);
    }

    @Override
    public void openIntercomDialog() {
        // Open and close are posted to the same main-thread handler with no delay, so they run in
        // the order they were called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.openIntercomDialog();
            }

        }
        , 0L);
    }

    /**
     * 截屏提示
     */
    @Override
    void toastScreenStot() {
        // Queued, so the toast appears after the caller returns, even when called from a worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.toastScreenStot();
            }

        }
        , 0L);
    }

    @Override
    public void setHideAnimation(final View view, final int duration) {
        // The view and duration are captured now; the animation starts only when the task runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setHideAnimation(view, duration);
            }

        }
        , 0L);
    }

    @Override
    void talkResult(final int result) {
        // The int result is captured by value, so the superclass gets exactly what was passed at
        // call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.talkResult(result);
            }

        }
        , 0L);
    }

    @Override
    void replayViews() {
        // replayViews, like the other wrappers here, takes effect only once the main thread
        // reaches the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.replayViews();
            }

        }
        , 0L);
    }

    @Override
    void openYunTaiUI() {
        // Opening the yuntai UI is queued on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.openYunTaiUI();
            }

        }
        , 0L);
    }

    /**
     * 刷新工具条
     */
    @Override
    void refreshToolBar(final PlayView playView) {
        // Captures the PlayView reference; the tool bar is refreshed from whatever state that
        // PlayView has when the task runs, not when this was called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.refreshToolBar(playView);
            }

        }
        , 0L);
    }

    /**
     * 隐藏卡帧的提示
     */
    @Override
    void hideLaggyHint() {
        // Hiding the hint goes through the main thread too, since it changes views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.hideLaggyHint();
            }

        }
        , 0L);
    }

    @Override
    void updateRulerViewTimeUI(final long nowdate, final PlayView mPlayView) {
        // Both values are captured per call; a burst of calls queues one task each, and each runs
        // in turn with its own time value.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.updateRulerViewTimeUI(nowdate, mPlayView);
            }

        }
        , 0L);
    }

    /**
     * 刷新刻度
     */
    @Override
    void refreshRulerViewData() {
        // Refreshing ruler data is posted like the rest, with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.refreshRulerViewData();
            }

        }
        , 0L);
    }

    @Override
    void initAlarmTipView(final DeviceInfoBean deviceInfoBean) {
        // The DeviceInfoBean reference is handed to the superclass unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.initAlarmTipView(deviceInfoBean);
            }

        }
        , 0L);
    }

    /**
     * 重新刷新事件UI
     */
    @Override
    void refreshEventUI(final List<AlarmInfoListBean> queriedEvents) {
        // The list reference is captured, not copied, so changes the caller makes to it before the
        // task runs are visible to the superclass method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.refreshEventUI(queriedEvents);
            }

        }
        , 0L);
    }

    @Override
    void showAlarmSwitchTip() {
        // Showing the switch tip is queued on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.showAlarmSwitchTip();
            }

        }
        , 0L);
    }

    /**
     * 显示事件提示气泡UI
     */
    @Override
    void updateAlarmInfoTipUI(final boolean isShow) {
        // The boolean is captured by value at call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.updateAlarmInfoTipUI(isShow);
            }

        }
        , 0L);
    }

    @Override
    void updateAlarmSwitchTipUI(final boolean isShow) {
        // Same pattern as updateAlarmInfoTipUI, for the switch tip.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.updateAlarmSwitchTipUI(isShow);
            }

        }
        , 0L);
    }

    @Override
    void reInitEventHeight() {
        // Recomputing the event height is posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.reInitEventHeight();
            }

        }
        , 0L);
    }

    @Override
    void setBottomMenuStatus(final String menuNum) {
        // menuNum is a String passed through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setBottomMenuStatus(menuNum);
            }

        }
        , 0L);
    }

    @Override
    void setAddPresetView(final int addPresetId, final PlayView playView, final String path) {
        // The three values for the add-preset view are captured together and reach the superclass
        // as one set in a single task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setAddPresetView(addPresetId, playView, path);
            }

        }
        , 0L);
    }

    @Override
    void restorePreset(final List<PresetInfo> presetInfoList) {
        // As with refreshEventUI, the preset list is captured by reference, not copied.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.restorePreset(presetInfoList);
            }

        }
        , 0L);
    }

    /**
     * 设置停留时间的UI
     */
    @Override
    void setPresetStayTimeView(final int presetStayTime) {
        // The stay time int is captured by value.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setPresetStayTimeView(presetStayTime);
            }

        }
        , 0L);
    }

    @Override
    void transferPresetUI(final ImageView imageView, final String path, final String name) {
        // Unlike its neighbours, this task waits 5000 ms before running, so the change from
        // transferPresetUI appears about five seconds after the call; two calls within that time
        // both run, each after its own wait.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.transferPresetUI(imageView, path, name);
            }

        }
        , 5000L);
    }

    @Override
    void loadImageTran(final ImageView imageView, final String path) {
        // Waits 500 ms before running; the ImageView and path captured now are the ones the
        // superclass receives then.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.loadImageTran(imageView, path);
            }

        }
        , 500L);
    }

    @Override
    public void setPresetGridView(final List<PresetInfo> presetInfos, final String name) {
        // Runs with no delay, so when called together with transferPresetUI the grid update is due
        // well before the delayed one.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setPresetGridView(presetInfos, name);
            }

        }
        , 0L);
    }

    @Override
    void deletePresertUI(final int failure, final int success, final List<PresetInfo> deletePresetInfos, final boolean isFailedToUsed) {
        // Counts, list and flag are all passed through as given.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.deletePresertUI(failure, success, deletePresetInfos, isFailedToUsed);
            }

        }
        , 0L);
    }

    /**
     * 设置时间
     */
    @Override
    void setStayTimeUI(final String text) {
        // The text is passed through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setStayTimeUI(text);
            }

        }
        , 0L);
    }

    @Override
    void yuntaiHint(final int hintType) {
        // hintType is captured by value.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.yuntaiHint(hintType);
            }

        }
        , 0L);
    }

    @Override
    void setCruiseTimeCusTomizeSuccess(final String customizeTime, final int type) {
        // Time string and type are passed through as given.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setCruiseTimeCusTomizeSuccess(customizeTime, type);
            }

        }
        , 0L);
    }

    @Override
    void openCruiseFailed() {
        // Failure reporting for opening cruise runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.openCruiseFailed();
            }

        }
        , 0L);
    }

    @Override
    void closeCruiseFailed() {
        // Same for the failure to close cruise.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.closeCruiseFailed();
            }

        }
        , 0L);
    }

    @Override
    void setCruiseWeekPlanSuccess() {
        // Last of the UI-thread wrappers.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RealPlayActivity_.super.setCruiseWeekPlanSuccess();
            }

        }
        , 0L);
    }

    /**
     * Background wrappers: each override from here to setCruiseWeekPlan hands BackgroundExecutor a
     * Task whose execute() calls the superclass version off the main thread, after the delay in
     * milliseconds given as the Task's second argument. The caller returns at once, and because
     * Android lets only the main thread change views, any view work must go back through the
     * UI-thread wrappers above.
     */
    @Override
    void startPlay() {
        // Delay 0: the task may start as soon as a worker is free.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Goes through RealPlayActivity_.super for the same reason as the UI wrappers:
                    // this override would otherwise resubmit itself.
                    RealPlayActivity_.super.startPlay();
                } catch (Throwable e) {
                    // Any Throwable, Errors included, is passed to the process's default uncaught
                    // exception handler along with the worker thread, so a failure is reported the
                    // way an uncaught crash is, rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void closeAllVoiceTalkBG() {
        // Closing all voice talk runs on a worker with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.closeAllVoiceTalkBG();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 输入对讲
     */
    @Override
    void voiceTalk_startInputVoice(final ChannelInfoBean channel) {
        // The ChannelInfoBean is captured and passed unchanged; starting voice input on a worker
        // keeps the caller unblocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.voiceTalk_startInputVoice(channel);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 设置预览码流类型
     */
    @Override
    protected void setRealPlayStream(final PlayView playView, final int streamType) {
        // The only protected wrapper; the stream switch for the given PlayView and type runs on a
        // worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.setRealPlayStream(playView, streamType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startPlayViews() {
        // Waits 500 ms before starting; calling it twice within that window queues two runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.startPlayViews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startPlayViewsByDeviceID(final String deviceId, final boolean isDemo) {
        // Same 500 ms wait, with the device id and demo flag captured.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.startPlayViewsByDeviceID(deviceId, isDemo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void allPlayRecover() {
        // No delay; allPlayRecover starts as soon as the executor allows.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.allPlayRecover();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void allPlayPause() {
        // No delay, like allPlayRecover.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.allPlayPause();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startPausePlayViewsExceptCurrentPage(final String deviceId, final boolean isDemo) {
        // A 50 ms wait, shorter than the 500 ms of startPlayViews, so when both are called at once
        // this one is due first.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 50L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.startPausePlayViewsExceptCurrentPage(deviceId, isDemo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 查找录像文件
     */
    @Override
    void searchRecordFile(final PlayView playView, final long mCurrentPlayTime, final long mLeftTime, final long mRightTime, final boolean isNeedShowLoadingView) {
        // The PlayView, three long time values and the loading-view flag are passed through
        // unchanged, in the units the caller used.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.searchRecordFile(playView, mCurrentPlayTime, mLeftTime, mRightTime, isNeedShowLoadingView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void initEventData() {
        // Event data loading starts on a worker with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.initEventData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getPTZCapabilities() {
        // Public; the capability query runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.getPTZCapabilities();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 获取预置点信息
     */
    @Override
    void getPresetInforList(final int type) {
        // type is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.getPresetInforList(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void addPreset(final int addPresetId, final String presetName) {
        // Public; the id and name are captured per call, so separate calls add separate presets.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.addPreset(addPresetId, presetName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void transferPreset(final int presetId, final ImageView presentPlaceholder) {
        // The placeholder ImageView is handed to a worker here; Android allows view changes only
        // on the main thread, so any change to it has to go through a UI-thread wrapper such as
        // loadImageTran or transferPresetUI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.transferPreset(presetId, presentPlaceholder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deletePreset() {
        // Public; deletion runs on a worker with no arguments, so the superclass must take what to
        // delete from its own state.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.deletePreset();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCruisePaths(final int type, final String name, final int addPresetId) {
        // Three values passed through as given.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.getCruisePaths(type, name, addPresetId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setCruisePath(final int type, final int presetId, final String time) {
        // Type, preset id and time string passed through as given.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.setCruisePath(type, presetId, time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deleteCruisePath() {
        // Deletes the cruise path on a worker with no arguments.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.deleteCruisePath();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 获取一周巡航计划
     */
    @Override
    public void getCruiseWeekPlan(final int type, final DoubleTimeBean dtb) {
        // The DoubleTimeBean reference is captured, not copied.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.getCruiseWeekPlan(type, dtb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setCruiseWeekPlan(final int type, final PatrolsWeekPlanInfoBean weekPlan, final DoubleTimeBean dtb) {
        // Last background wrapper; the week plan and time bean references are passed through
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RealPlayActivity_.super.setCruiseWeekPlan(type, weekPlan, dtb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder returned by intent(...); the Intent it fills targets RealPlayActivity_. At most one
     * of the two fragment fields is set, depending on the constructor used, and startForResult
     * picks its launch path from them.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the platform Fragment constructor.
         */
        private Fragment fragment_;
        /**
         * Set only by the AndroidX Fragment constructor.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Plain Context: neither fragment field is set, so startForResult uses the Context.
         */
        public IntentBuilder_(Context context) {
            super(context, RealPlayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is read now; an unattached fragment gives a null Context to the base
            // builder.
            super(fragment.getActivity(), RealPlayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Same as the platform case, for AndroidX fragments.
            super(fragment.getActivity(), RealPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: AndroidX fragment first, then platform fragment, then the Context when it
         * is an Activity, and otherwise a plain startActivity. Example: built from an application
         * Context, the request code is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options bundle, unlike the two fragment-less branches and
                // the platform fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat forwards the options bundle on the platform levels that
                        // support it.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Not an Activity, so requestCode is not used and no result is delivered
                        // for it.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain a step after the launch, using the same Context.
            return new PostActivityStarter(context);
        }

    }

}
