package lanvitia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uniarch.mobile.phone.R;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.lapi.CruisePresetInfo;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolInfoListBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsWeekPlanInfoBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.adapter.RealPlayEventAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.dialog.CustomCalendarDialog;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
    PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {
    /**
     * Toolbar layouts: 0 shows every row, 1 only the first row, 2 the first and second rows, 3 the
     * first and third rows.
     */
    public static final int TOOLBAR_MODE_ALL = 0; /* 所有按钮 */
    public static final int TOOLBAR_MODE_FIRST = 1; /* 只有第一排的按钮 */
    public static final int TOOLBAR_MODE_FIRST_AND_SECOND = 2; /* 只有第一排和第二排的按钮  */
    public static final int TOOLBAR_MODE_FIRST_AND_THIRD = 3;

    private static final int DELAY_TO_Play = 50;
    private static final int DELAY_TO_CROPSCREENBTN = 100;
    private static final int HIDE_TOOLBAR_TIME_DELAY = 5 * 1000;
    private static final int LAGGY_HIDE_TIME_DELAY = 5 * 1000;
    private static final int MSG_STOP_RECORD = 0;
    /**
     * A zero-length array holds no data, so only its identity matters, as a monitor to synchronize
     * on.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Public so other classes can lock on the same object. Replacing it would split the locking.
     */
    public static final byte[] voice_talk_lock = new byte[0];

    static float VIDEO_WIDTH_RATE = 1.0f;
    /**
     * Static fields outlive any single instance and are shared by every RealPlayActivity in the
     * process. A new instance starts from whatever the last one left, not from these initializers.
     */
    public static int mPreMode = TOOLBAR_MODE_FIRST_AND_SECOND;
    /**
     * Set once per process, not per activity, because the field is static.
     */
    private static boolean firstOnResume = true;
    public static boolean isYunTaiUnShow = true;
    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;
    public static boolean isPresetEditUnShow = true;
    public static int mGridSize = 2;
    public static boolean isSupportSixAndTwelve = false;

    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static int mColumns = 2;
    public static int mRowNum = 3;

    public static boolean isImageConfigMode = false;
    public static String voiceDevId = null;

    public static int mFocusIndex = 0;
    public static int mFocusIdInGrid = 0;

    public static int mLastFocusIdInGrid = 0;

    public static boolean isGridOneFullScreenPlay = false;
    public static boolean isPlayViewInit = false;
    public static boolean isDeleteViewShow = false;
    public static int peekHeight = 0;
    /**
     * 图像调节模式
     */
    public static final int IMAGE_CONFIG_SATURATION = 2;
    public static final int IMAGE_CONFIG_CONTRAST = 3;
    public static final int IMAGE_CONFIG_BRIGHTNESS = 1;
    public static final int IMAGE_CONFIG_SHARPNESS = 4;
    public static final int IMAGE_CONFIG_2D_NR = 5;
    public static final int IMAGE_CONFIG_3D_NR = 6;
    /**
     * Picks the rotation panel. The ROTATION_* values below are the modes chosen inside it.
     */
    public static final int IMAGE_CONFIG_ROTATION = 7;
    public static final int IMAGE_CONFIG_ROTATION_HORIZONTAL = 2;
    public static final int IMAGE_CONFIG_ROTATION_VERTICAL = 1;
    public static final int IMAGE_CONFIG_ROTATION_180 = 3;
    public static final int IMAGE_CONFIG_ROTATION_NORMAL = 0;
    public static final int IMAGE_CONFIG_ROTATION_RIGHT = 4;
    public static final int IMAGE_CONFIG_ROTATION_LEFT = 5;

    /**
     * Not final, so these values can be reassigned while the app runs.
     */
    private static int IMAGE_PARAM_CONFIG = 15000;
    private static int VOICE_TALK_TIMEOUT = 45000;
    private static final int TITLE_MODE_PORT = 1;// 实况竖屏

    private static final int TITLE_MODE_LAND = 2;// 实况横屏
    private static final int TITLE_MODE_AISLE_PORT_FULL_SCREEN = 3;
    private int deletePresetFailure;
    private int deletePresetSuccess;
    /**
     * Injected fields must not be private, because the generated subclass assigns them directly.
     */
    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;
    @ViewById
    ImageButton preset_delete;
    @ViewById
    RecyclerView recyclerView_eventList;
    @ViewById
    RelativeLayout textView_more;
    @ViewById(R.id.arp_iv_rotate)
    public static ImageView arp_iv_rotate;
    private Handler changeChannelHandler;
    private Runnable mRunnableChangeChannel;
    @ViewById
    TextView fel_rl_alarm_switch_iv;
    @ViewById
    RelativeLayout preset;
    @ViewById
    RelativeLayout cruise_menu;
    @ViewById
    LinearLayout yuntai_menu_ll;
    @ViewById
    ImageButton yuntai_menu_ib;
    @ViewById
    GridView preset_gridView;
    public int pageSize;
    private List<PlayBackFileBean> playBackFileList;
    private List<PresetInfo> presetInfos;
    private PresetPositionAdapter presetPositionAdapter;
    private PresetPositionAdapter presetPositionAdapterLand;
    private List<PresetInfo> presetInfosWeb;
    private List<CruisePresetInfo> cruisePresetInfos;
    private RealPlayEventAdapter mRealPlayEventAdapter;
    private DragDropGridAdapter mAdapter;
    private BottomSheetBehavior behavior;
    private float density;
    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;
    @ViewById(R.id.arp_iv_title_playAudio)
    ImageButton arp_iv_title_playAudio;
    @ViewById(R.id.arp_rl_layout)
    WithVitualNavRelativeLayout arp_rl_layout;
    @ViewById
    RelativeLayout arp_rl_port;
    @ViewById
    ImageButton arp_ib_port_share;
    @ViewById
    ImageView arp_port_video_type;
    @ViewById
    ImageButton arp_ib_port_configure;
    @ViewById
    ImageView arp_port_pic_thumb;
    @ViewById
    TextView arp_port_tip_string;
    @ViewById
    TextView ar_tv_title;
    @ViewById
    LinearLayout ar_ll_page_num;
    @ViewById
    TextView ar_tv_page_current;
    @ViewById
    TextView ar_tv_page_count;
    @ViewById
    RelativeLayout vpb_playback_button;

    /**
     * Static, so one value is shared by all instances.
     */
    private static long lastClickTime;
    @ViewById
    CheckBox cruise_switch_cb;
    @ViewById
    TextView cruise_switch_tv;
    private PatrolInfoListBean patrolInfoList;
    @ViewById
    TextView cruise_time_title;
    @ViewById(R.id.arp_in_firstBar)
    LinearLayout arp_in_firstBar;
    @ViewById(R.id.arp_in_secondBar)
    LinearLayout arp_in_secondBar;
    @ViewById(R.id.arp_in_check_yuntai)
    RelativeLayout arp_in_check_yuntai;
    @ViewById
    FrameLayout arp_land_image_config_bar;
    //yuntai
    @ViewById
    RelativeLayout yuntai;
    @ViewById
    RelativeLayout yuntai_land;
    //巡航
    @ViewById
    LinearLayout cruise;
    @ViewById
    TextView cruise_menu_tv;
    //预置点
    @ViewById
    ImageButton preset_menu_ib;
    @ViewById
    TextView preset_menu_tv;
    @ViewById
    RelativeLayout preset_title;
    @ViewById
    TextView preset_time_title;
    @ViewById
    TextView preset_time_tv;
    @ViewById
    TextView preset_time_tv_land;
    @ViewById
    RelativeLayout preset_edit_select;
    @ViewById
    ImageButton preset_edit_check_all;
    @ViewById
    ImageButton preset_edit_land;
    @ViewById
    ImageButton preset_edit_check_all_land;
    @ViewById
    RelativeLayout preset_menu;
    @ViewById
    RelativeLayout rel_yuntai;

    @ViewById
    TextView vic_tv_2d_nr;
    @ViewById
    TextView vic_tv_image_param_name;
    @ViewById
    SeekBar vic_sb_seek_bar;
    @ViewById
    TextView vic_tv_rotation;
    @ViewById
    TextView vic_tv_brightness;
    @ViewById
    TextView vic_tv_contrast;
    @ViewById
    TextView vic_tv_3d_nr;
    @ViewById
    TextView vic_tv_rotation_normal;
    @ViewById
    TextView vic_tv_rotation_180;
    @ViewById
    TextView vic_tv_rotation_horizontal;
    @ViewById
    TextView vic_tv_rotation_vertical;
    @ViewById
    TextView vic_tv_saturation;
    @ViewById
    ImageButton vic_ib_saturation;
    @ViewById
    ImageButton vic_ib_2d_nr;
    @ViewById
    TextView vic_tv_sharpness;
    @ViewById
    TextView vic_tv_image_param_value;
    @ViewById
    ImageButton vic_ib_sharpness;
    @ViewById
    ImageButton vic_ib_brightness;
    @ViewById
    LinearLayout vic_rl_seek_value_set;
    @ViewById
    ImageButton vic_ib_rotation;
    @ViewById
    ImageButton vic_ib_contrast;
    @ViewById
    ImageButton vic_ib_3d_nr;
    @ViewById
    ImageButton vic_ib_rotation_horizontal;
    @ViewById
    ImageButton vic_ib_rotation_vertical;
    @ViewById
    ImageButton vic_ib_rotation_180;
    @ViewById
    TextView vic_tv_rotation_left_90;
    @ViewById
    TextView vic_tv_rotation_right_90;
    @ViewById
    ImageButton vic_ib_rotation_left_90;
    @ViewById
    ImageButton vic_ib_rotation_right_90;
    @ViewById
    ImageButton cruise_menu_ib;
    @ViewById
    ImageButton cruise_land_ib;
    @ViewById
    ImageButton preset_list_land;
    @ViewById
    LinearLayout cruise_land;
    @ViewById
    ImageButton add_preset_ib;
    @ViewById
    ImageButton add_preset_land;
    @ViewById
    EditText add_preset_dialog_input;
    @ViewById
    RelativeLayout preset_land;
    //横屏
    @ViewById
    TextView arp_tv_rulerview_time_land;
    @ViewById
    FrameLayout arp_fl_rulerview_time_land;
    @ViewById
    TextView arp_iv_calendar_time;
    private CustomCalendarDialog calendarDialog;
    protected float VIDEO_HEIGHT_RATE = 1.0f;
    /**
     * 图像调节
     */
    @ViewById
    TextView vic_tv_saturation_land;
    @ViewById
    ImageButton vic_ib_saturation_land;
    @ViewById
    SeekBar vic_sb_seek_bar_land;
    @ViewById
    TextView vic_tv_image_param_name_land;
    @ViewById
    TextView vic_tv_image_param_value_land;
    @ViewById
    ImageButton vic_ib_contrast_land;
    @ViewById
    TextView vic_tv_contrast_land;
    @ViewById
    ImageButton vic_ib_brightness_land;
    @ViewById
    TextView vic_tv_brightness_land;
    @ViewById
    TextView vic_tv_3d_nr_land;
    @ViewById
    ImageButton vic_ib_3d_nr_land;
    @ViewById
    TextView vic_tv_2d_nr_land;
    @ViewById
    ImageButton vic_ib_2d_nr_land;
    @ViewById
    TextView vic_tv_sharpness_land;
    @ViewById
    ImageButton vic_ib_sharpness_land;
    @ViewById
    RelativeLayout vic_rl_seek_value_set_land;
    @ViewById
    RelativeLayout vic_rl_image_config_rotation_bar;
    @ViewById
    RelativeLayout vic_rl_image_config_rotation_bar_land;
    @ViewById
    ImageButton vic_ib_rotation_land;
    @ViewById
    TextView vic_tv_rotation_land;
    @ViewById
    TextView vic_tv_rotation_normal_land;
    @ViewById
    ImageButton vic_ib_rotation_horizontal_land;
    @ViewById
    ImageButton vic_ib_rotation_vertical_land;
    @ViewById
    TextView vic_tv_rotation_horizontal_land;
    @ViewById
    TextView vic_tv_rotation_vertical_land;
    @ViewById
    ImageButton vic_ib_rotation_180_land;
    @ViewById
    TextView vic_tv_rotation_180_land;
    @ViewById
    ImageButton vic_ib_rotation_left_90_land;
    @ViewById
    ImageButton vic_ib_rotation_right_90_land;
    @ViewById
    TextView vic_tv_rotation_left_90_land;
    @ViewById
    TextView vic_tv_rotation_right_90_land;
    private ImageEnhanceBean channelImageEnhanceBean;
    private ImageEnhanceCapBean imageEnhanceCapBean;
    private ImageEnhanceBean imageEnhanceModifyBean;
    @ViewById
    RelativeLayout ar_rl_live_config;
    @ViewById
    RelativeLayout vrs_rl_yutai_frame;
    @ViewById
    RelativeLayout yuntai_control;

    private Handler _Handler;

    @ViewById
    ImageButton vrs_ib_intercom;

    @ViewById
    ImageButton vrls_iv_intercom;

    private HeadsetReceiver headsetReceiver;

    @ViewById
    ImageButton vrs_ib_video;

    @ViewById
    ImageView vrf_ib_audio;

    @ViewById(R.id.arp_ib_back)
    ImageButton arp_ib_back;

    @ViewById
    ImageButton arp_ib_land_multi_playback;

    @ViewById
    ImageButton arp_ib_image_config_land;

    @ViewById
    TextView present_time_remark_range;
    @ViewById
    TextView present_time_remark_range_land;
    private long lLastToastTime = 0;

    @ViewById
    ImageView vrf_ib_sliceScreen;

    @ViewById
    ImageButton vrlf_ib_sliceScreen;

    /**
     * 竖屏分屏选择工具栏
     */

    @ViewById
    LinearLayout vsdp_ll_slicescreen_port;

    @ViewById
    ImageView vsdp_ib_1;

    @ViewById
    ImageView vsdp_ib_4;

    @ViewById
    ImageView vsdp_ib_6;

    @ViewById
    ImageView vsdp_ib_9;

    @ViewById
    ImageView vsdp_ib_12;

    @ViewById
    ImageView vsdp_ib_16;

    /**
     * 视频播放暂停按钮
     */
    @ViewById
    ImageButton vrf_ib_pause;
    @ViewById
    TextView vrf_ib_maliu;

    private PlayView mLastFocusView = null;

    @ViewById
    ImageView vrls_iv_shotScreen;

    @ViewById
    ImageButton vrlf_ib_pause;

    @ViewById
    ImageButton vrs_ib_shotCamera;
    @ViewById
    ImageButton vrls_ib_video;

    @ViewById
    TextView vrlf_ib_maliu;
    @ViewById
    ImageButton vrls_ib_pause_port_full;

    @ViewById
    TextView vrls_ib_maliu_port_full;

    @ViewById
    LinearLayout vsdl_ll_slicescreen_land;

    @ViewById(R.id.vrlf_ib_playAudio)
    ImageButton vrlf_ib_playAudio;

    @ViewById
    ImageView vsdl_iv_onescreen;

    @ViewById
    ImageView vsdl_iv_fourscreen;

    @ViewById
    ImageView vsdl_iv_sixscreen;

    @ViewById
    ImageView vsdl_iv_ninescreen;

    @ViewById
    ImageView vsdl_iv_twelvescreen;

    @ViewById
    ImageView vsdl_iv_sixteenscreen;

    /**
     * 云台开关
     */

    @ViewById
    ImageButton vrs_ib_yuntai;

    @ViewById
    ImageButton vrls_iv_yuntai;

    /**
     * 焦距和镜头缩放的按钮
     */
    @ViewById
    ImageView vpy_iv_focus;

    @ViewById
    ImageView vpy_iv_zoom;

    @ViewById
    ImageView vpyl_iv_focus_land;

    @ViewById
    ImageView vpyl_iv_zoom_land;

    @ViewById
    RelativeLayout vpyl_yuntai_land;

    @ViewById
    RelativeLayout vrb_playback_list;
    @ViewById
    RelativeLayout vrs_rl_shotCamera_frame;
    @ViewById
    RelativeLayout vrs_rl_live_config;
    @ViewById
    RelativeLayout vrs_rl_intercom_frame;
    @ViewById
    RelativeLayout vrs_rl_video_frame;
    @ViewById
    ImageButton vrs_ib_live_config;
    @ViewById
    FrameLayout fel_rl_alarm_switch_tip;
    @ViewById
    FrameLayout fel_rl_alarm_tip;
    @ViewById
    TextView vrs_tv_yuntai;
    @ViewById
    TextView vrs_tv_live_config;
    @ViewById
    TextView vrs_tv_shotCamera;
    @ViewById
    TextView vrs_tv_video;
    @ViewById(R.id.vrs_tv_multi_playback)
    TextView vrs_tv_multi_playback;
    @ViewById(R.id.vrs_ib_multi_playback)
    ImageButton vrs_ib_multi_playback;
    @ViewById
    TextView vrs_tv_intercom;
    @ViewById
    CheckBox cruise_switch_cb_land;
    @ViewById
    TextView cruise_time_site_custom_tv_land;
    @ViewById
    ImageView cruise_time_site_custom_cb_land;
    @ViewById
    ImageView cruise_time_site_all_day_cb_land;
    @ViewById
    PTZControlView ptz_control_view_land;
    @ViewById
    GridView preset_gridView_land;
    @ViewById
    PTZControlView ptz_control_view;
    @ViewById
    TextView cruise_time_site_custom_tv;

    @ViewById
    ImageView cruise_time_site_custom_cb;
    @ViewById
    TextView cruise_time_site_all_day_tv;
    @ViewById
    ImageView cruise_time_site_all_day_cb;
    @ViewById
    TextView cruise_time_custom_tv;

    @ViewById
    TextView videoLaggyHint;
    @ViewById
    View view_tap;
    @ViewById
    View videoLaggyHintRl;
    private Handler mLaggyHandler;

    @ViewById
    RelativeLayout vsdp_rl_6;
    @ViewById
    RelativeLayout vsdp_rl_12;
    private Animation mHideAnimation;

    @ViewById(R.id.arp_rl_content)
    RelativeLayout playContainView;

    @ViewById
    View bottom_event_view;

    private Runnable startPlayRunnable;
    private Runnable switchToOneGridsRunnable;
    private Runnable switchToFourGridsRunnable;
    private Runnable switchToSixGridsRunnable;
    private Runnable switchToNineGridsRunnable;
    private Runnable switchToTwelveGridsRunnable;
    private Runnable switchToSixTeenGridsRunnable;
    private Runnable cropScreenRunnable;

    /**
     * Request code passed to EasyPermissions. It must differ from every other request code this
     * activity handles, or the callbacks cannot tell the requests apart.
     */
    public static final int RC_VOICETALK_PERM = 102;

    Runnable isLoudSpeakRunnable;

    @ViewById(R.id.arp_land_firstbar)
    FrameLayout arp_land_firstbar;

    @ViewById
    TextView arp_record_tv;

    @ViewById(R.id.arp_land_secondbar)
    FrameLayout arp_land_secondbar;

    @ViewById
    ImageButton preset_edit_close_land;

    /**
     * 回放时间坐标轴控件
     */

    @ViewById
    RulerView apb_RulerView;
    @ViewById
    LinearLayout vml_ll_maliu_land;

    @ViewById
    LinearLayout vmp_ll_maliu_port;

    @ViewById
    ImageButton preset_delete_land;

    @ViewById
    TextView vml_tv_smooth;

    @ViewById
    TextView vml_tv_sd;

    @ViewById
    TextView vml_tv_hd;

    @ViewById
    TextView vmp_tv_smooth;

    @ViewById
    TextView vmp_tv_sd;

    @ViewById
    TextView vmp_tv_hd;
    @ViewById
    TextView yuntai_menu_tv;

    private PatrolsWeekPlanInfoBean patrolsWeekPlanInfoBean;
    private PatrolInfoBean patrolInfo;

    @ViewById
    Button vpyl_btn_zoom_up_land;

    @ViewById
    Button vpyl_btn_zoom_down_land;

    @ViewById
    Button vpyl_btn_focus_up_land;

    @ViewById
    Button vpyl_btn_focus_down_land;

    @ViewById
    RelativeLayout vpy_rl_direction;
    @ViewById
    RelativeLayout vpy_rl_direction_land;

    // 耳机插拔时切换扬声器：拔出耳机后打开扬声器
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Despite its name, this holds the index of the matched action: 0 for headset plug, -1
            // for anything else.
            int hashCode;

            // getAction() must not return null here, because its hash is taken at once.
            String action = intent.getAction();
            // Dispatches on the hash first, then confirms with equals(). Two strings can share a
            // hash, so the hash alone does not prove a match.
            switch (action.hashCode()){
                // This label must equal ACTION_HEADSET_PLUG.hashCode(). If it does not, the plug
                // event is never handled.
                case -1676458352:
                    if(action.equals(Intent.ACTION_HEADSET_PLUG)){
                        hashCode = 0;
                        // This break sits inside the if. When equals() fails, control falls
                        // through into default and the action counts as unknown.
                        break;
                    }
                default:
                    hashCode = -1;
                    break;
            }
            // Only index 0 does anything. Any other action is ignored.
            switch (hashCode) {
                case 0:
                    // For this broadcast, "state" is 0 when unplugged and 1 when plugged. A
                    // missing extra also reads as 0, so it is treated as unplugged and the speaker
                    // turns on.
                    int intExtra = intent.getIntExtra("state", 0);
                    // The AudioManager is shared through MainActivity and created on first use if
                    // nothing has set it yet.
                    if (MainActivity.mAudioManager == null) {
                        MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    }
                    // Switches to communication mode on every plug event, whichever way the
                    // headset went, before routing is chosen. Speakerphone routing is tied to this
                    // mode.
                    MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    // Speaker on only for state 0 (unplugged). Any other state, including 1, turns
                    // it off.
                    MainActivity.mAudioManager.setSpeakerphoneOn(intExtra == 0);
                    break;
            }
        }
    }
}
