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
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import java.util.ArrayList;
import org.androidannotations.annotations.AfterViews;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.RealPlayChannelInfoBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ImageConfigUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import android.os.Message;
import android.view.ViewGroup;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.UiThread;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayLoadingView;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import android.content.pm.ActivityInfo;
import android.view.animation.AnimationUtils;
import org.androidannotations.annotations.Click;
import android.content.res.AssetFileDescriptor;
import android.view.animation.AlphaAnimation;
import java.io.IOException;
import lanvitia.application.BaseApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.StringUtil;
import com.google.gson.Gson;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.operation.manager.AsyncPlayManager;
import lanvitia.operation.manager.PlayManager;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.DensityUtil;
import android.content.res.Configuration;
import android.view.WindowManager;
import de.greenrobot.event.EventBus;
import org.androidannotations.annotations.Touch;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.YunTaiUtil;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.util.SDKUtil;
import android.os.Build;
import org.androidannotations.api.BackgroundExecutor;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.util.TimeFormatUtil;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.util.SystemNotificationEnabledUtil;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.PTZ.ActionBean;
import lanvitia.model.bean.lapi.PTZ.PresetBean;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.model.bean.lapi.PTZ.PatrolsDayPlanInfoBean;
import lanvitia.model.bean.lapi.PTZ.PatrolsTimeSectionInfoBean;
import lanvitia.operation.util.InputRuleUtil;
import java.util.Collections;
import java.util.Comparator;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import lanvitia.model.bean.lapi.PTZ.PTZCapabilityInfoBean;
import lanvitia.model.bean.lapi.PTZ.PresetInforList;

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
    /**
     * Accumulates across all delete callbacks of a batch and is passed to the summary by the last
     * one.
     */
    private int deletePresetFailure = 0;//删除预置位失败的计数
    private int deletePresetSuccess = 0;//删除预置位成功的计数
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

    private MediaPlayer mp = null;

    /**
     * 7200 seconds, which is two hours.
     */
    private long TwoHourValue = 7200;

    RealPlayChannelInfoBean realPlayChannelInfoBean = new RealPlayChannelInfoBean();
    private boolean unableImageConfigDialogShow = false;

    /***时间轴是否正在拖动标志位***/
    public boolean isRuleViewDraging = false;

    private boolean cruiseSwitchStatus = false;

    private boolean cruiseTimeAllDayStatus = false;

    private boolean cruiseTimeCustomizeStatus = false;

    private String beginTime = "00:00:00";

    private String endTime = "23:59:59";

    /**
     * 2 * 60 = 120.
     */
    private long stayTime = 2 * 60;

    private boolean isFailedToUsed = false;

    private String MENU_YUNTAI = "menu_yuntai";

    private String MENU_PRESET = "menu_preset";

    private String MENU_CRUISE = "menu_cruise";

    /***当前播放时间(秒)***/
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;

    /***时间轴刷新间隔(毫秒)***/
    private long mUpdateFreqMills = 1000;

    private final String formatstr = "yyyy-MM-dd HH:mm:ss";

    Handler mHandler = new Handler(Looper.getMainLooper());
    Handler mhandler = new Handler(Looper.getMainLooper());

    /***收起工具栏***/
    Runnable showBottomToolRunnable = new Runnable() {
        @Override
        public void run() {
            closeToolBar(true);
        }
    };

    private boolean isNeedPageTip = false;

    int mItemNumInOnePager = 6;

    private Handler mBackHandler = new Handler(Looper.getMainLooper());
    private Handler mScreenHandler = new Handler(Looper.getMainLooper());
    private Handler mCrossHandler = new Handler(Looper.getMainLooper());

    /***当前配置的图像参数项***/
    private int imageConfigItemMode = 1;

    private long lastMaliuStuckTime = 0;

    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    private int DELAY_TO_SHOW_MALIU_STUCK_DIALOG = 3 * 60 * 1000;

    /***码流诊断刷新handler***/
    private Handler mHandlerMaliuStuck = new Handler();

    /***每秒刷新码流诊断并检查是否需要卡顿提示***/
    private Runnable mRunnableMaliuStuck = new Runnable() {
        @Override
        public void run() {
            // Pending callbacks are removed before reposting so only one diagnosis loop is ever
            // queued. It then reschedules itself every 1000 ms.
            if (mHandlerMaliuStuck != null) {
                mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
            }
            updateStreamDiagnosis();
            isShowMaliuStuckTip();
            if (mHandlerMaliuStuck != null) {
                mHandlerMaliuStuck.postDelayed(mRunnableMaliuStuck, 1000);
            }
        }
    };

    /***时间轴播放刷新handler***/
    private Handler mHandlerRuler = new Handler(Looper.getMainLooper());

    /***每个刷新周期更新时间轴，并按周期更新录像文件***/
    private Runnable mRunnableUpdateRuler = new Runnable() {
        @Override
        public void run() {
            // As with the diagnosis loop, callbacks are cleared first so that restarting never
            // stacks a second timer.
            if (mHandlerRuler != null) {
                mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
            }
            updateRulerViewUIPerSecond();
            // The count is checked before it is incremented, so the first tick (count 0) refreshes
            // the record files at once. After that the refresh runs every UpdateVideoFileTime
            // ticks: 300 ticks at 1000 ms each is about five minutes.
            if (0 == mUpdateUICnt % UpdateVideoFileTime) {
                updateAdapterFile();
            }
            mUpdateUICnt++;
            if (mHandlerRuler != null) {
                mHandlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
            }
        }
    };

    /***刷新周期 计数***/
    private long mUpdateUICnt = 0;

    /***录像文件更新周期(刷新次数)***/
    private int UpdateVideoFileTime = 5 * 60;

    private boolean isTipNotification = false;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.s("点击开始实况");
        LogUtil.i(true,"app speed test, live open");

        // These fields are static and outlive any single activity instance, so each launch resets
        // them. Otherwise state from the previous session would carry over.
        isGridOneFullScreenPlay = false;
        CustomApplication.realPlayActivityFinished = false;
        isImageConfigMode = false;
        unableImageConfigDialogShow = false;

        // 默认配置亮度
        imageConfigItemMode = 1;

        //默认显示
        isYunTaiUnShow = true;
        isPTZUnShow = true;
        isPresetUnShow = true;
        isPresetEditUnShow = true;
        isCruiseUnShow = true;

        //第一次进入界面
        firstOnResume = true;

        playBackFileList = new ArrayList<>();

        // 当前分屏模式
        mGridSize = getIntent().getIntExtra("mGridSize", 1);
        mFocusIndex = 0;

        //当前分屏中选中通道
        mFocusIdInGrid = getIntent().getIntExtra("mIdInGrid", 0);
        mLastFocusIdInGrid = mFocusIdInGrid;

        isSupportSixAndTwelve = SharedXmlUtil.getInstance(this).read("isSupportSixAndTwelve", false);
        setColAndRowByGridSize(mGridSize);

        // Channel switching is posted to this background thread so it does not block the main
        // thread.
        HandlerThread thread = new HandlerThread("ChangeChannel");
        thread.start();
        //切换通道处理handler
        changeChannelHandler = new Handler(thread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);

        // 创建监听
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }
        registerReceiver(headsetReceiver, filter);
    }

    @AfterViews
    void main() {
        // 监听虚拟按键改变的回调监听
        arp_rl_layout.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeWidth(final int width) {
                RealPlayActivity.mScreenWidth = width;
                onScreenChanged();
            }

            @Override
            public void onLayoutKeyChangeHeight(final int height) {
                RealPlayActivity.mScreenHeight = height;
                onScreenChanged();
            }

            @Override
            public void onPortLandChange(int portLand, int relayoutValue) {
                // On a rotation both dimensions arrive together, so both are stored before the
                // layout is recomputed.
                RealPlayActivity.mScreenWidth = portLand;
                RealPlayActivity.mScreenHeight = relayoutValue;
                onScreenChanged();
            }
        });

        apb_RulerView.setIsSychro(false);
        apb_RulerView.setRulerViewListener(this);
        apb_RulerView.setRealPlayView(true);

        setImageConfigSeekBarListener();

        ptz_control_view.setEnableDistance(200);
        ptz_control_view.setIsFromFingerWithClick(true);
        ptz_control_view.setPtzControlViewListener(this);

        ptz_control_view_land.setEnableDistance(200);
        ptz_control_view_land.setIsFromFingerWithClick(true);
        ptz_control_view_land.setPtzControlViewListener(this);

        // mCurrentPlayTime is in seconds, and the date formatter takes milliseconds, hence the *
        // 1000.
        String str = DateUtil.getStringByFormat(mCurrentPlayTime * 1000, formatstr);

        apb_RulerView.setCurrentTime(str);
        _Handler = new Handler(Looper.getMainLooper());

        mScreenWidth = ScreenUtil.getScreenWidth(RealPlayActivity.this);
        mScreenHeight = ScreenUtil.getScreenHeight(RealPlayActivity.this);

        // 不支持6分屏和12分屏时隐藏对应入口
        if (!isSupportSixAndTwelve) {
            vsdl_iv_sixscreen.setVisibility(View.GONE);
            vsdl_iv_twelvescreen.setVisibility(View.GONE);
            vsdp_rl_6.setVisibility(View.GONE);
            vsdp_rl_12.setVisibility(View.GONE);
        }

        if (RealPlayChannelManager.getInstance().getmListChannelInfoBean().isEmpty()) {
            ToastUtil.longShow(RealPlayActivity.this, R.string.living_no_camera);
        }

        initPageView(mColumns, mRowNum);
        if (!isGridOneFullScreenPlay) {
            // Orientation is inferred from the stored screen size: wider than tall selects the
            // landscape layout.
            if (RealPlayActivity.mScreenWidth > RealPlayActivity.mScreenHeight) {
                initLandUI();
            } else {
                initPortUI();
            }
        } else {
            initPortFullScreenUI();
        }

        refreshToolBar(getFocusView());

        // 对讲进行中时使用通话音量
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    private void initPageView(int mColumns, int mRowNum) {
        // Logged-out devices are logged in first, then the grid is sized, and only then are the
        // play views set up and playback started.
        loginDevice();

        // 当前模式下，已设置的总通道数
        int mChannelCount = RealPlayChannelManager.getInstance().getPlayChannelNum();

        setItemNum(mColumns, mRowNum);
        setVideotRate(); // Set video rate by net

        boolean isConnect = NetworkUtil.isConnect(this);
        int activeNetworkType = NetworkUtil.getActiveNetworkType(this);
        if (isConnect && activeNetworkType != ConnectivityManager.TYPE_WIFI) {
            // The cellular data warning appears once per application run, guarded by the
            // CustomApplication flag. It appears only when connected over a non-Wi-Fi network.
            if (!CustomApplication.isAskMobileTraffic) {
                CustomApplication.isAskMobileTraffic = true;
                ToastUtil.longShow(RealPlayActivity.this, R.string.toast_using_cellular_network);
            }
        } // 提醒用户使用移动网络

        // 页数
        pageSize = PageUtil.getPageNum(mChannelCount, mColumns * mRowNum);

        setUpPlayViews(RealPlayChannelManager.getInstance().getmListChannelInfoBean());
        startRealPlay();
        refreshToolBar(getFocusView());
    }

    /***图像参数配置seek对象处理***/
    private void setImageConfigSeekBarListener() {
        vic_sb_seek_bar.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes the touch, so the bar cannot be dragged while offline or
            // while the focused stream is still loading. Returning false lets the SeekBar handle
            // the touch normally.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断网络连接是否正常
                boolean mIsConnect = NetworkUtil.isConnect(mContext);
                if (!mIsConnect) {
                    ToastUtil.longShow(RealPlayActivity.this.mContext, R.string.network_disconnect);
                    return true;
                }
                PlayView focusView = getFocusView();
                if (focusView != null && focusView.getmPlayContainView() != null) {
                    View mLoaddingView = focusView
                            .getmPlayContainView()._LoaddingView;
                    if (mLoaddingView.getVisibility() == View.VISIBLE) {
                        showUnableToConfigImageDialog();
                        return true;
                    }
                }
                return false;
            }

        });

        vic_sb_seek_bar_land.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断网络连接是否正常
                boolean mIsConnect = NetworkUtil.isConnect(mContext);
                if (!mIsConnect) {
                    ToastUtil.longShow(RealPlayActivity.this.mContext, R.string.network_disconnect);
                    return true;
                }
                PlayView focusView = getFocusView();
                if (focusView != null && focusView.getmPlayContainView() != null) {
                    View mLoaddingView = focusView
                            .getmPlayContainView()._LoaddingView;
                    if (mLoaddingView.getVisibility() == View.VISIBLE) {
                        showUnableToConfigImageDialog();
                        return true;
                    }
                }
                return false;
            }

        });

        vic_sb_seek_bar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PlayView mFocusView = getFocusView();
                        // Nothing is sent unless the focused view is live and still has a channel
                        // with a device. In that case the dialog is not shown either.
                        if (mFocusView == null || mFocusView.isDelete() || mFocusView.mPlayer == null) {
                            return;
                        }

                        ChannelInfoBean mChannelInfo = mFocusView.getmChannelInfoBean();
                        if (mChannelInfo == null) {
                            return;
                        }

                        DeviceInfoBean mDeviceInfo = mChannelInfo.getDeviceInfoBean();
                        if (mDeviceInfo == null) {
                            return;
                        }

                        // The progress dialog dismisses itself after IMAGE_PARAM_CONFIG (15000
                        // ms). It is shown before the request is sent.
                        DialogUtil.showVoiceTalkProgressDialogAutoDismiss(mContext, IMAGE_PARAM_CONFIG, new Handler(), null);

                        ImageConfigUtil.getInstance().setImageConfigInfoEx(mDeviceInfo, mChannelInfo, imageEnhanceModifyBean);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        setValueSeekBarChanged(progress);
                    }

                });

        vic_sb_seek_bar_land
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PlayView mFocusView = getFocusView();
                        if (mFocusView == null) {
                            return;
                        }

                        if (mFocusView.isDelete()) {
                            return;
                        }

                        if (mFocusView.mPlayer == null) {
                            return;
                        }

                        ChannelInfoBean mChannelInfo = mFocusView.getmChannelInfoBean();
                        if (mChannelInfo == null) {
                            return;
                        }

                        DeviceInfoBean mDeviceInfo = mChannelInfo.getDeviceInfoBean();
                        if (mDeviceInfo == null) {
                            return;
                        }

                        DialogUtil.showVoiceTalkProgressDialogAutoDismiss(
                                mContext, IMAGE_PARAM_CONFIG, new Handler(), null);

                        ImageConfigUtil.getInstance().setImageConfigInfoEx(mDeviceInfo, mChannelInfo, imageEnhanceModifyBean);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        setValueSeekBarChanged(progress);
                    }
                });
    }

    /***图像参数配置滑动条变化处理函数***/
    void setValueSeekBarChanged(int progress) {
        vic_tv_image_param_value.setText("" + progress);
        vic_tv_image_param_value_land.setText("" + progress);

        // Modes 1 to 6 select the image parameter the slider edits. Any other mode only updates
        // the displayed value and leaves the bean unchanged.
        switch (imageConfigItemMode) {
            case 1:
                imageEnhanceModifyBean.setBrightness(progress);
                break;
            case 2:
                imageEnhanceModifyBean.setSaturation(progress);
                break;
            case 3:
                imageEnhanceModifyBean.setContrast(progress);
                break;
            case 4:
                imageEnhanceModifyBean.setSharpness(progress);
                break;
            case 5:
                imageEnhanceModifyBean.setUdw2DNoiseReduce(progress);
                break;
            case 6:
                imageEnhanceModifyBean.setUdw3DNoiseReduce(progress);
                break;
            default:
        }
        // Both bars are set so the portrait and landscape controls stay in step. Setting the other
        // bar fires its onProgressChanged and calls back into this method with the same value. The
        // loop ends because SeekBar ignores a progress equal to its current one.
        vic_sb_seek_bar.setProgress(progress);
        vic_sb_seek_bar_land.setProgress(progress);
    }

    /***根据分屏模式设置列数和行数***/
    private void setColAndRowByGridSize(int gridSize) {
        // Only 1, 2, 3, 4, 6 and 12 are handled. Any other value leaves mColumns and mRowNum at
        // their previous static values, while mGridSize keeps whatever the caller already
        // assigned.
        switch (gridSize) {
            case 1:
                mGridSize = 1;
                mColumns = 1;
                mRowNum = 1;
                break;

            case 2:
                mGridSize = 2;
                mColumns = 2;
                mRowNum = 2;
                break;

            case 3:
                mGridSize = 3;
                mColumns = 3;
                mRowNum = 3;
                break;

            case 4:
                mGridSize = 4;
                mColumns = 4;
                mRowNum = 4;
                break;

            case 6:
                mGridSize = 6;
                mColumns = 2;
                mRowNum = 3;
                break;

            case 12:
                mGridSize = 12;
                mColumns = 3;
                mRowNum = 4;
                break;
        }
    }

    /***设备登录***/
    private void loginDevice() {
        DeviceListManager.getInstance().loginDevicesList(RealPlayChannelManager.getInstance().getAllPlayLogoutDevice(), true, true);
    }

    /***更改分屏设置***/
    private void switchToGridsByMode(int gridSize, int mColumn) {
        //如果当前分屏已经选中，直接返回
        int mLastGridSize = mAdapter.getmScreenMode();
        // Square layouts are keyed by their side length, so a 2x2 grid is mode 2. The 2x3 and 3x4
        // layouts are keyed by cell count, 6 and 12. This matches setColAndRowByGridSize, and both
        // keys must change together.
        if (gridSize == mColumn) {
            if (mLastGridSize == gridSize) {
                return;
            }
        } else {
            // Non-square layouts are compared by cell count, for example 2 * 3 = 6. The method
            // returns early when that layout is already shown.
            if (mLastGridSize == gridSize * mColumn) {
                return;
            }
        }

        int clickIdInGrid = RealPlayActivity.mFocusIdInGrid;
        // This is the total cell count of the new layout, used to find which page will hold the
        // focused channel.
        int newSize = gridSize * mColumn;
        int newPageIndex = PageUtil.getCurrentPageById(clickIdInGrid, newSize);
        // -1 means no page was found for the focused channel, so the current page is kept.
        if (newPageIndex != -1) {
            dragDropPageView.restoreCurrentPage(newPageIndex);
        }
        hideLaggyHint();
        //切换分屏前暂停播放
        pausePlayViews(newSize, mLastGridSize);

        // Rows go in as gridSize and columns as mColumn, matching initPageView's parameter order.
        initPageView(mColumn, gridSize);
    }

    private void switchToSixTeenGrids() {
        // The early return compares against the same value the runnable later stores in mGridSize.
        if(mAdapter.getmScreenMode() == 4){
            return;
        }
        // Cancels a switch that is still pending so quick repeated taps do not rebuild the grid
        // twice. The field still holds the earlier runnable at this point.
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToSixTeenGridsRunnable);
        }
        switchToSixTeenGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                // With no usable focus view, focus falls back to the first cell of the first page.
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position of the focus cell within its page in the 16-cell layout, e.g. focus
                    // id 21 gives index 5 on the second page.
                    mFocusIndex = mFocusIdInGrid%16;
                }
                switchToGridsByMode(4,4);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16_land);
                mGridSize = 4;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToSixTeenGridsRunnable);
        }
    }

    private void switchToTwelveGrids() {
        if(mAdapter.getmScreenMode() == 12){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToTwelveGridsRunnable);
        }
        switchToTwelveGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 12-cell page, e.g. focus id 13 gives index 1.
                    mFocusIndex = mFocusIdInGrid%12;
                }
                switchToGridsByMode(3,4);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12_land);
                mGridSize = 12;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToTwelveGridsRunnable);
        }
    }

    private void switchToNineGrids() {
        if(mAdapter.getmScreenMode() == 3){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToNineGridsRunnable);
        }
        switchToNineGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 9-cell page, e.g. focus id 10 gives index 1.
                    mFocusIndex = mFocusIdInGrid%9;
                }
                switchToGridsByMode(3,3);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9_land);
                mGridSize = 3;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToNineGridsRunnable);
        }
    }

    private void switchToSixGrids() {
        if(mAdapter.getmScreenMode() == 6){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToSixGridsRunnable);
        }
        switchToSixGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 6-cell page, e.g. focus id 7 gives index 1.
                    mFocusIndex = mFocusIdInGrid%6;
                }
                switchToGridsByMode(3,2);
                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6_land);
                mGridSize = 6;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToSixGridsRunnable);
        }
    }

    private void switchToFourGrids() {
        if(mAdapter.getmScreenMode() == 2){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToFourGridsRunnable);
        }
        switchToFourGridsRunnable = new Runnable() {
            @Override
            public void run() {
                PlayView tempView = getFocusView();
                if (tempView == null || tempView.isDelete()) {
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                    mLastFocusIdInGrid = 0;
                } else {
                    // Position within a 4-cell page, e.g. focus id 6 gives index 2.
                    mFocusIndex = mFocusIdInGrid%4;
                }
                switchToGridsByMode(2,2);

                vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4);
                vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4_land);
                mGridSize = 2;
                reInitEventHeight();
            }
        };
        if (_Handler != null) {
            _Handler.post(switchToFourGridsRunnable);
        }
    }

    private void switchToOneGrids() {
        if(mAdapter.getmScreenMode() == 1){
            return;
        }
        if (_Handler != null) {
            _Handler.removeCallbacks(switchToOneGridsRunnable);
        }
        switchToOneGridsRunnable = () -> {
            PlayView tempView = getFocusView();
            if (tempView == null || tempView.isDelete()) {
                mFocusIndex = 0;
                mFocusIdInGrid = 0;
                mLastFocusIdInGrid = 0;
            } else {
                // With one cell per page the index is always 0, while mFocusIdInGrid keeps the
                // focused channel.
                mFocusIndex = 0;
            }
            switchToGridsByMode(1,1);

            vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1);

            vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1_land);
            mGridSize = 1;
            reInitEventHeight();
        };
        if (_Handler != null) {
            _Handler.post(switchToOneGridsRunnable);
        }
    }

    /**
     * 停止所有子窗口录像
     */
    private void stopALLRecord(final boolean isVoice) {
        if (dragDropPageView != null) {
            Message msg = new Message();
            msg.what = 0;
            List<PlayContainView> mViewPlayContainViews = null;
            if (mAdapter != null) {
                mViewPlayContainViews = mAdapter.getPlayContainViews();
            }

            if (mViewPlayContainViews != null) {
                for (int i = 0; i < mViewPlayContainViews.size(); i++) {
                    PlayView tempView = mViewPlayContainViews.get(i).getPlayView();
                    if (tempView != null) {

                        tempView.stopRecordVideo(isVoice, 0);

                    }
                }
            }
        }

    }

    /**
     * 开始实况
     */
    private void startRealPlay() {
        // Collapses calls made within the 50 ms delay into a single startPlay. Without a handler
        // nothing is started.
        if (_Handler != null) {
            _Handler.removeCallbacks(startPlayRunnable);
        }
        startPlayRunnable = new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        };
        if (_Handler != null) {
            _Handler.postDelayed(startPlayRunnable, 50);
        }

    }

    @Background
    void startPlay() {
        indexPlayViewFocus();//自动播放，先获得焦点
        List<PlayContainView> mViewPlayContainViews = mAdapter.getPlayContainViews();

        showLoadingViews(mViewPlayContainViews);


        for (int i = 0; i < mViewPlayContainViews.size(); i++) {
            PlayContainView playContainView = mViewPlayContainViews.get(i);
            PlayView tempView = playContainView.getPlayView();
            if (tempView != null && !tempView.isDelete()) {
                tempView.onResume();
                if(RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(tempView)){
                    long handle = tempView.getmChannelInfoBean().getRealPlayUlStreamHandle();
                    if (handle == -1) {
                        // A handle of -1 means no stream has been requested for this channel yet.
                        // The stream is set up for the full cell count of the layout, e.g. 3 rows
                        // by 4 columns gives 12.
                        tempView.initStreamForAutoModel(mRowNum * mColumns);
                    }
                    tempView.onRealPlayResumeView(playContainView._LoaddingView);
                }else {
                    showNoPermissionUI(playContainView);
                }
                String timeZone = null;
                if (tempView.getmChannelInfoBean() != null) {
                    DeviceInfoBean device = tempView.getmChannelInfoBean()
                            .getDeviceInfoBean();
                    if (device != null)
                        timeZone = device.getTimeZone();
                    // A missing device leaves timeZone null, and that null is still passed to the
                    // conversion.
                    mCurrentPlayTime = DateTimeUtil.mobile2device(System.currentTimeMillis() / 1000, timeZone);
                }
                // The ruler always follows the focus view, not the view handled in this iteration.
                updateRulerViewTimeUI(mCurrentPlayTime, getFocusView());

                LogUtil.i(true, "app speed test，live（playback）searchRecordFile start : ");
                // Searches recordings from two hours before to two hours after the current play
                // time, e.g. 1,000,000 gives 992,800 to 1,007,200. mCurrentPlayTime is only
                // refreshed when the view has channel info; otherwise the value from an earlier
                // view is reused.
                searchRecordFile(tempView, mCurrentPlayTime,
                        mCurrentPlayTime - TwoHourValue, mCurrentPlayTime + TwoHourValue, true);

            }
        }
        refreshFocusViewToolBarUI();
    }

    @UiThread
    void refreshFocusViewToolBarUI() {
        refreshToolBar(getFocusView());
    }

    @UiThread
    void showNoPermissionUI(PlayContainView playContainView){
        if(playContainView != null){
            playContainView.showNoPermissionView();
        }
    }


    @UiThread
    void indexPlayViewFocus() {
        int page = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        // A result of -1 means no page was found for the focus id, so the first page is used.
        if (page == -1) {
            page = 0;
        }
        dragDropPageView.restoreCurrentPage(page);
        // Page numbers shown are 1-based. The total is shown separately in ar_tv_page_count.
        ar_tv_page_current.setText((page + 1) + "/");


        setPlayViewFocus(mFocusIndex);
    }

    /**
     * index is a position within the current page. The call does nothing if the adapter or that
     * cell is missing.
     */
    private void setPlayViewFocus(int index) {
        if (mAdapter == null) {
            return;
        }
        PlayContainView tempPlayContainView = mAdapter.getPlayContainViewByIndex(index);

        if (tempPlayContainView == null) {
            return;
        }
        PlayView tempView = tempPlayContainView.getPlayView();
        if (tempView != null) {
            tempView.requestFocus();

            tempView.getmChannelInfoBean();

        }
    }

    void showLoadingViews(List<PlayContainView> containViews) {
        for (int i = 0; i < containViews.size(); i++) {
            PlayContainView playContainView = containViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (playView == null || playView.isDelete()) {
                continue;
            }
            // Loading state only changes while either time-limit counter is running.
            if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                if (playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1)// 如果句柄不为-1，说明已经下发了码流
                {
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_DECODING);
                    playContainView.showLoadingView(false);
                } else {
                    playContainView.showLoadingView(true);
                }
            }

        }
    }

    /**
     * deviceID must not be null. Cells showing other devices are left as they are.
     */
    void showLoadingViewsByDeviceID(List<PlayContainView> containViews, String deviceID) {
        for (int i = 0; i < containViews.size(); i++) {
            PlayContainView playContainView = containViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (playView == null || playView.isDelete()) {
                continue;
            }
            String currentDeviceID = playView.getmChannelInfoBean().getDeviceID();
            if (!deviceID.equals(currentDeviceID)) {
                continue;
            }
            if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                if (playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1)// 如果句柄不为-1，说明已经下发了码流
                {
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_DECODING);
                    playContainView.showLoadingView(false);
                } else {
                    playContainView.showLoadingView(true);
                }
            }

        }
    }

    private void setUpPlayViews(List<ChannelInfoBean> mVideoInfoBeanList) {
        ar_tv_page_count.setText(pageSize + "");
        setPageView();
        int width, height;

        if (isGridOneFullScreenPlay) {
            width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
            height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
            ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
            linerParam.width = mScreenWidth;
            linerParam.height = mScreenHeight;
            dragDropPageView.setLayoutParams(linerParam);
        }else{
            // A square screen is treated as portrait.
            if(mScreenHeight < mScreenWidth){
                //横屏
                width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
                height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
                ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
                linerParam.width = mScreenWidth;
                linerParam.height = mScreenHeight;
                dragDropPageView.setLayoutParams(linerParam);
            }else {
                //竖屏
                width = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
                // In portrait the cell height follows the width, e.g. width 1080 with a zoom rate
                // of 0.75 gives 810.
                height = Math.round(mScreenWidth * getZoomRate() * VIDEO_HEIGHT_RATE);
                ViewGroup.LayoutParams linerParam = dragDropPageView.getLayoutParams();
                linerParam.width = mScreenWidth;
                linerParam.height = (int) (linerParam.width * getZoomRate());
                dragDropPageView.setLayoutParams(linerParam);
            }
        }

        // A new adapter is built on every call, so any cell state kept only in the old adapter is
        // lost.
        mAdapter = new DragDropGridAdapter(this, dragDropPageView, pageSize,
                mVideoInfoBeanList, width, height,_Handler);

        mAdapter.setmScreenMode(mColumns, mRowNum);

        // Old cells are removed before the new adapter is attached.
        dragDropPageView.clearViews();



        // Marked not ready and the rotate button hidden until the new cells initialise again.
        isPlayViewInit = false;
        arp_iv_rotate.setVisibility(View.GONE);
        dragDropPageView.setAdapter(mAdapter);



        dragDropPageView.setOnPageChangedListener((dragDropBasePageView, page) -> {
            isPlayViewInit = false;
            arp_iv_rotate.setVisibility(View.GONE);
            ar_tv_page_current.setText((page + 1) + "/");
            // If the focus view is on the page just shown, focus stays on it, e.g. 4 per page with
            // focus id 6 on page 1 gives index 2. Otherwise focus moves to the first cell of the
            // page, e.g. page 2 gives id 8. mItemNumInOnePager must be above zero here.
            if (mFocusIdInGrid / mItemNumInOnePager == page) {// 焦点view在该页面，则直接聚焦，把其他view隐藏
                mFocusIndex = mFocusIdInGrid % mItemNumInOnePager;
                mAdapter.smotherAllViewsExceptOne(mFocusIndex);
            } else {
                mFocusIndex = 0;
                mFocusIdInGrid = page * mItemNumInOnePager;
                mAdapter.smotherAllViewsExceptOne(mFocusIndex);
            }
            mLastFocusIdInGrid = 0;

            changePlayViewsUI(page);
            hideLaggyHint();
            // Only the newest page change refreshes channels; a refresh still waiting from a
            // quicker swipe is cancelled.
            if (mRunnableChangeChannel != null) {
                changeChannelHandler.removeCallbacks(mRunnableChangeChannel);
            }
            // 刷新新页面的通道
            mRunnableChangeChannel = new Runnable() {
                @Override
                public void run() {

                    // Checked when the runnable runs, not when it is posted, so entering single
                    // full-screen play in between skips the refresh.
                    if (isGridOneFullScreenPlay) {
                        return;
                    }
                    changePlayViewsInPage(page);
                    changePlayViewsUI(page);

                }
            };
            changeChannelHandler.post(mRunnableChangeChannel);

        });
    }

    private void setPageView() {
        if (isGridOneFullScreenPlay) {
            isNeedPageTip = false;
            ar_ll_page_num.setVisibility(View.GONE);
        } else {
            // The page indicator needs more than one page and a visible top bar. isNeedPageTip
            // records the need even when the bar is hidden.
            if (pageSize > 1) {
                isNeedPageTip = true;
                if (menu_title != null && menu_title.getVisibility() == View.VISIBLE)
                    ar_ll_page_num.setVisibility(View.VISIBLE);
                else
                    ar_ll_page_num.setVisibility(View.GONE);
            } else {
                isNeedPageTip = false;
                ar_ll_page_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Description: 画面开窗布局
     */
    private void setVideotRate() {

        // Each rate is a window's share of the screen. 0.3333 stands for one third. Counts not
        // listed here leave the previous rates unchanged.
        if (mItemNumInOnePager == 1) {
            VIDEO_WIDTH_RATE = 1f;
            VIDEO_HEIGHT_RATE = 1f;
        } else if (mItemNumInOnePager == 4) {
            VIDEO_WIDTH_RATE = 0.5f;
            VIDEO_HEIGHT_RATE = 0.5f;
        } else if (mItemNumInOnePager == 6) {
            // In landscape, 6 windows form 3 columns by 2 rows, so a window is 1/3 wide and 1/2
            // high. Portrait swaps the two.
            if (mScreenWidth > mScreenHeight) {

                VIDEO_WIDTH_RATE = 0.3333f;
                VIDEO_HEIGHT_RATE = 0.5f;
            } else {
                VIDEO_WIDTH_RATE = 0.5f;
                VIDEO_HEIGHT_RATE = 0.3333f;
            }

        } else if (mItemNumInOnePager == 9) {
            VIDEO_WIDTH_RATE = 0.3333f;
            VIDEO_HEIGHT_RATE = 0.3333f;
        } else if (mItemNumInOnePager == 12) {

            // In landscape, 12 windows form 4 columns by 3 rows. Portrait swaps them to 3 by 4.
            if (mScreenWidth > mScreenHeight) {
                VIDEO_WIDTH_RATE = 0.25f;
                VIDEO_HEIGHT_RATE = 0.3333f;
            } else {
                VIDEO_WIDTH_RATE = 0.3333f;
                VIDEO_HEIGHT_RATE = 0.25f;
            }
        } else if (mItemNumInOnePager == 16) {
            VIDEO_WIDTH_RATE = 0.25f;
            VIDEO_HEIGHT_RATE = 0.25f;
        }
    }

    /**
     * 改变每個page中窗口的狀态
     *
     * @param currentPage
     */
    private void changePlayViewsUI(final int currentPage) {
        // The lock is static, so every instance and both page-change methods share it. A UI
        // refresh and a stream swap for the same windows therefore never interleave.
        synchronized (lock) {
            // Only the views are updated here. Streams are switched in changePlayViewsInPage.
            for (int i = 0; i < mItemNumInOnePager; i++) {
                int index = currentPage * mItemNumInOnePager + i;
                int newPageWindowNo = i + 1;
                PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
                if (playContainView == null) {
                    continue;
                }
                PlayView playView = playContainView.getPlayView();
                if (playView == null) {
                    continue;
                }
                ChannelInfoBean channelInfoBean =
                        RealPlayChannelManager.getInstance().isInInfoBeanList(index);
                if (channelInfoBean != null) {
                    playView.setDelete(false);
                    playContainView.showLoadingView(channelInfoBean);
                    playView.setVisibility(View.VISIBLE);
                    playContainView.setChannelCameraName(
                            channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
                    playContainView.setVideoView(channelInfoBean.isRecording());
                    playContainView.setSpeakView(channelInfoBean.isSpeaking());
                    playContainView.setInterComView(channelInfoBean.isVoiceTalking());
                    playContainView.setCruiseView(channelInfoBean.isCruise());
                    LogUtil.i(true,
                            "app speed test, page change----newPageWindowNo.[" + (newPageWindowNo)
                                    + "] channelName[" + channelInfoBean.getVideoChlDetailInfoBean()
                                    .getSzChlName() + "] channelIndex["
                                    + channelInfoBean.getChannel());

                } else {
                    LogUtil.i(true, "app speed test, page change----newPageWindowNo.[" + (
                            newPageWindowNo) + ", window is empty");
                    playView.setDelete(true);
                    playView.setVisibility(View.GONE);
                    playContainView.changeDefaultStyle();
                    playContainView.setVideoView(false);
                    playContainView.setSpeakView(false);
                    playContainView.setInterComView(false);
                    playContainView.setCruiseView(false);
                }
            }
        }
    }

    /**
     * 改变拖拽后的每个page对应窗口的播放流及状态
     *
     * @param currentPage
     */
    void changePlayViewsInPage(int currentPage) {
        synchronized (lock) {
            for (int i = 0; i < mItemNumInOnePager; i++) {
                // 拖拽后切屏太快，在循环中停止取流后，以下代码不再执行
                if (currentPage != dragDropPageView.currentPage()) {
                    break;
                }
                // The channel slot is global across pages. For example, page 2 with 4 windows per
                // page and i = 1 gives index 2 * 4 + 1 = 9.
                int index = currentPage * mItemNumInOnePager + i;
                PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
                if (playContainView == null) {
                    continue;
                }
                PlayView playView = playContainView.getPlayView();
                if (playView == null) {
                    continue;
                }
                // Recording is stopped before the stream is replaced, so a recording never
                // continues onto a different channel.
                if (playView.getmChannelInfoBean() != null
                        && playView.getmChannelInfoBean().isRecording()) {
                    playView.stopRecordVideo(true, 0);
                }
                ChannelInfoBean channelInfoBean =
                        RealPlayChannelManager.getInstance().isInInfoBeanList(index);
                if (channelInfoBean != null) {
                    playView.stopOldAndStartNewStream(channelInfoBean, mRowNum, mColumns);
                    playContainView._LoaddingView.setStreamStates(PlayLoadingView.STATES_STREAMING,
                            true);
                    if (playView.getScale() != 1.0f) {
                        playView.resetScale();
                    }
                    // The ruler keeps milliseconds and the search takes seconds, so each bound is
                    // divided by 1000.
                    searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000L,
                            apb_RulerView.mLeftMiSeconds / 1000L, apb_RulerView.mRightMiSeconds / 1000L,
                            true);
                } else {
                    playView.onStopView();
                    playView.setDelete(true);
                    // An empty window is stopped, marked deleted and given a blank bean rather
                    // than null, so later focus checks read an empty channel.
                    playView.setChannelInfoBean(new ChannelInfoBean());
                }
            }
            // 竖屏模式下刷新事件列表
            if (mScreenWidth < mScreenHeight && (!isGridOneFullScreenPlay)){
                initEventData();
            }
            refreshToolBar(getFocusView());
        }
    }

    /**
     * The orientation decides which value becomes the column count. Landscape keeps columns >=
     * rows and portrait keeps columns <= rows. For example, (2, 3) in landscape gives 3 columns
     * and 2 rows, so 6 windows. Equal values give the same result either way.
     */
    public void setItemNum(int column, int row) {
        if (mScreenWidth > mScreenHeight) {
            // 横屏时列数取较大值，竖屏时列数取较小值
            if (column > row) {
                mColumns = column;
                mRowNum = row;
                LogUtil.i(true, "h05018_kLog_error: 横屏，列大于行， 列 ：" + mColumns + "   行：" + mRowNum);
            } else {
                mColumns = row;
                mRowNum = column;
                LogUtil.i(true, "h05018_kLog_error: 横屏，列小于行，翻转后， 列 ：" + mColumns + "   行：" + mRowNum);
            }
        } else {

            if (column < row) {
                mColumns = column;
                mRowNum = row;
                LogUtil.i(true, "h05018_kLog_error: 竖屏，列小于行， 列 ：" + mColumns + "   行：" + mRowNum);
            } else {
                mColumns = row;
                mRowNum = column;
                LogUtil.i(true, "h05018_kLog_error: 竖屏，列大于行，翻转后， 列 ：" + mColumns + "   行：" + mRowNum);
            }
        }
        mItemNumInOnePager = mColumns * mRowNum;
    }

    /**
     * 全屏(横) 或者 图像页面跳回
     */
    @Click(R.id.vml_ll_slicescreen)
    void clickRotate() {

        if (isFastDoubleClick())
            return;
        // The full-screen flag must be set before setPageView and onScreenChanged, because both
        // read it.
        isGridOneFullScreenPlay = true;
        setPageView();
        // Pending callbacks are dropped here, including the 5-second return to sensor rotation
        // posted by clickBack. Without this, that callback could undo the forced portrait.
        mCrossHandler.removeCallbacksAndMessages(null);
        mBackHandler.removeCallbacksAndMessages(null);
        // 横屏时，点击右下角全屏按钮竖屏后，保持全屏竖屏至返回
        ScreenUtil.setPortrait(RealPlayActivity.this);
        onScreenChanged();
    }

    /**
     * 返回按钮
     */
    @Click(R.id.apb_iv_back)
    void clickBack() {
        if (isFastDoubleClick())
            return;
        // Back has three outcomes. Single-window full screen returns to the grid and restores the
        // rotation setting. Landscape forces portrait. Portrait closes the activity.
        if (isGridOneFullScreenPlay) {
            isGridOneFullScreenPlay = false;
            setPageView();
            ScreenUtil.setScreenRotationSwitch(RealPlayActivity.this, mScreenWidth, mScreenHeight);
            onScreenChanged();
        } else {
            //横屏下点击返回，竖屏返回
            if (mScreenWidth > mScreenHeight) {
                ScreenUtil.setPortrait(RealPlayActivity.this);

                if (mBackHandler != null) {
                    //竖屏5秒后转为自动模式
                    mBackHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sensor rotation is only restored when the rotation switch reports 1.
                            // Otherwise the screen stays in portrait.
                            if (1 == ScreenUtil.setScreenRotationSwitchStatus(RealPlayActivity.this)) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, 5000);
                }
            } else {

                finish();
            }
        }
    }

    /**
     * 暂停按钮
     */
    @Click({R.id.vmpl_ll_btn_pause, R.id.vtpl_btn_pause, R.id.vtp_iv_btn_pause})
    void clickPause() {
        if (isFastDoubleClick())
            return;
        final PlayView focusPlayView = getFocusView();
        // Pausing needs a live, non-deleted focus window with real-play permission. The toolbar is
        // refreshed either way.
        if (focusPlayView != null && !focusPlayView.isDelete() && RealPlayChannelManager.getInstance()
                .playViewHasRealPlayPermission(focusPlayView)) {
            focusPlayView.getmChannelInfoBean().setRealplayPause(
                    !focusPlayView.getmChannelInfoBean().isRealplayPause());
            if (focusPlayView.getmChannelInfoBean().isRealplayPause()) {
                focusPlayView.getmPlayContainView().showPauseView();
            } else {
                // Resuming goes through the loading view's reload, which restarts the stream
                // display.
                focusPlayView.getmPlayContainView()._LoaddingView.clickReloadView();
            }
            // An open PTZ panel is closed when the pause state changes.
            if (!isYunTaiUnShow) {
                closeYunTaiUI();
            }
        }
        refreshToolBar(getFocusView());
        if (mhandler != null) {
            // The pending hide is removed before posting again, so the 5-second toolbar timer
            // restarts from the latest click instead of stacking.
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    /**
     * 开启或关闭声音
     */
    @Click({R.id.vmpl_ll_btn_volue, R.id.vtpl_btn_volue, R.id.vtp_iv_btn_volue})
    void clickVolue() {
        if (isFastDoubleClick())
            return;

        if (getFocusView() != null && getFocusView().getmChannelInfoBean().isSpeaking()) {
            stopAudio(getFocusView());
        } else {
            // The dialog is asynchronous. The refresh below runs before the user answers, so the
            // callback refreshes the toolbar again after audio opens.
            if (PCMUtil.mVoiceComHandle != -1) {
                // 是否提示语音对讲对其它通道的语音广播
                if (CustomApplication.isAskSpeakingLive) {
                    DialogUtil.showAskDialogWithCheckBox(RealPlayActivity.this, R.string.dialog_title_notify,
                            R.string.voicetalk_waring_audio_voice, R.string.sure, R.string.confirm_delete_no,
                            new DialogUtil.OnCheckBoxDialogListener() {
                                @Override
                                public void onClickDialogBtn(int which) {
                                    if (which == 1) {
                                        openAudio(getFocusView());
                                        refreshToolBar(getFocusView());
                                    }
                                }

                                @Override
                                public void onCheckChange(boolean checked) {
                                    // Ticking the box turns this prompt off for later clicks.
                                    CustomApplication.isAskSpeakingLive = !checked;
                                }
                            }, false);
                } else {
                    openAudio(getFocusView());
                    refreshToolBar(getFocusView());
                }
            } else {
                openAudio(getFocusView());
            }
        }
        refreshToolBar(getFocusView());
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    private void openAudio(PlayView focusView) {
        ChannelInfoBean _chInfoBean = focusView.getmChannelInfoBean();
        if (_chInfoBean == null) {
            ToastUtil.longShow(this, R.string.no_channel);
            return;
        }
        // A handle of -1 means the channel has no live stream to take audio from.
        if (_chInfoBean.getRealPlayUlStreamHandle() == -1) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }

        // A visible loading view means the stream has not started rendering yet.
        if (focusView.getmPlayContainView() != null && focusView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }
        // Speaking is closed on every window first, so only one window plays audio at a time.
        if (mAdapter != null) {
            mAdapter.closeAllSpeaking();
        }
        // 关闭其他的语音广播
        closeAllVoiceTalkBG();
        focusView.playAudio();
    }

    /**
     * @Description: 关闭声音
     */
    private void stopAudio(PlayView playView) {
        playView.stopPlayAudio();
    }

    /**
     * Runs off the UI thread. Any exception is printed and swallowed, so a failure here never
     * stops openAudio from playing.
     */
    @Background
    void closeAllVoiceTalkBG() {
        try {
            PCMUtil.getInstance().closeAllVoiceTalk();
            // This call is @UiThread, so the dialog change is posted back to the main thread.
            closeIntercomDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void closeIntercomDialog() {
        closeIntercomPopDialog();
    }

    @UiThread
    public void openIntercomDialog() {
        openIntercomPopDialog();
    }

    /**
     * 分屏显示 横屏
     */
    @Click(R.id.pnl_rl_slicescreen)
    void clickSliceScreenLand() {
        if (isFastDoubleClick())
            return;
        // The split-screen panel only opens when the PTZ panel is hidden and image configuration
        // mode is off.
        if (isYunTaiUnShow && !isImageConfigMode) {
            closeToolBar(false);
            showSliceScreenViewLand();
            if (mhandler != null) {
                mhandler.removeCallbacks(showBottomToolRunnable);
                mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
            }
        }
    }

    private void showSliceScreenViewLand() {
        // The slide-in animation only runs when the panel goes from GONE to visible. The content
        // is refreshed on every click.
        if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.GONE) {
            vsdl_ll_slicescreen_land.setVisibility(View.VISIBLE);
            vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
        }
        refreshSliceScreenUI();
    }

    /**
     * 分屏显示 竖屏
     */
    @Click(R.id.pnp_rl_slicescreen)
    void clickSliceScreenPort() {
        if (isFastDoubleClick())
            return;
        if (isYunTaiUnShow && !isImageConfigMode) {
            closeToolBar(false);
            showSliceScreenViewPort();
            if (mhandler != null) {
                mhandler.removeCallbacks(showBottomToolRunnable);
                mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
            }

        }
    }

    private void showSliceScreenViewPort() {
        if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.GONE) {
            vsdp_ll_slicescreen_port.setVisibility(View.VISIBLE);
            vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_in));
        }
        refreshSliceScreenUI();
    }

    /**
     * 码流选择 横屏
     */
    @Click({R.id.vml_ll_maliu, R.id.vmpl_ll_slicescreennew})
    void clickMaliuLand() {

        if (isFastDoubleClick())
            return;
        closeToolBar(false);
        refreshMaliuUI();
        if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.GONE) {
            // HD stream selection is disabled for demo devices.
            if (getFocusView() != null
                    && getFocusView().getmChannelInfoBean() != null
                    && getFocusView().getmChannelInfoBean().isDemoDevice()) {

                vml_tv_hd.setEnabled(false);
            } else {

                vml_tv_hd.setEnabled(true);
            }
            vml_ll_maliu_land.setVisibility(View.VISIBLE);
            // The panel slides in from the right in single-window full screen and from the left
            // otherwise.
            if (isGridOneFullScreenPlay) {
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
            } else {
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
            }
        }
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    /**
     * 码流选择 竖屏
     */
    @Click({R.id.vmp_ll_maliu, R.id.vmpp_ll_slicescreen})
    void clickMaliuPort() {

        if (isFastDoubleClick())
            return;
        closeToolBar(false);
        refreshMaliuUI();
        if (vmp_ll_maliu_port != null
                && vmp_ll_maliu_port.getVisibility() == View.GONE) {
            if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().isDemoDevice()) {

                vmp_tv_hd.setEnabled(false);
            } else {

                vmp_tv_hd.setEnabled(true);
            }
            vmp_ll_maliu_port.setVisibility(View.VISIBLE);
            vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_in));
        }
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5 * 1000);
        }
    }

    private void refreshMaliuUI() {
        PlayView playView = getFocusView();
        if (playView != null) {
            // Stream codes: 1 = HD, 2 = SD, 3 = fluent. Any other value leaves the current
            // selection untouched. Both button sets (vml_ and vmp_) are kept in step.
            int stream = playView.getmChannelInfoBean().getRealPlayStream();
            switch (stream) {
                case 1:// HD
                    if (BaseApplication.mCurrentSetting.isNeedStreamHD) {
                        vml_tv_hd.setSelected(true);
                        vml_tv_sd.setSelected(false);
                        vml_tv_smooth.setSelected(false);
                        vmp_tv_hd.setSelected(true);
                        vmp_tv_sd.setSelected(false);
                        vmp_tv_smooth.setSelected(false);
                    } else {
                        vml_tv_hd.setSelected(false);
                        vml_tv_sd.setSelected(true);
                        vml_tv_smooth.setSelected(false);
                        vmp_tv_hd.setSelected(false);
                        vmp_tv_sd.setSelected(true);
                        vmp_tv_smooth.setSelected(false);
                    }
                    break;
                case 2:// SD
                    vml_tv_hd.setSelected(false);
                    vml_tv_sd.setSelected(true);
                    vml_tv_smooth.setSelected(false);
                    vmp_tv_hd.setSelected(false);
                    vmp_tv_sd.setSelected(true);
                    vmp_tv_smooth.setSelected(false);
                    break;
                case 3:// FLUENT
                    vml_tv_hd.setSelected(false);
                    vml_tv_sd.setSelected(false);
                    vml_tv_smooth.setSelected(true);
                    vmp_tv_hd.setSelected(false);
                    vmp_tv_sd.setSelected(false);
                    vmp_tv_smooth.setSelected(true);
                    break;
            }

            //可视门铃特殊处理,流畅不可选
            DeviceInfoBean deviceInfoBean = playView.getmChannelInfoBean().getDeviceInfoBean();
            // Doorbell devices cannot pick the fluent stream, so that button is disabled. For
            // every other device it is re-enabled, because the views are shared across focus
            // changes.
            if (deviceInfoBean != null && deviceInfoBean.isDoorbell()) {
                vml_tv_smooth.setEnabled(false);
                vmp_tv_smooth.setEnabled(false);
            } else {
                vml_tv_smooth.setEnabled(true);
                vmp_tv_smooth.setEnabled(true);
            }
        } else {
            // With no focused view, nothing is selected.
            vml_tv_hd.setSelected(false);
            vml_tv_sd.setSelected(false);
            vml_tv_smooth.setSelected(false);
            vmp_tv_hd.setSelected(false);
            vmp_tv_sd.setSelected(false);
            vmp_tv_smooth.setSelected(false);
        }

        if (BaseApplication.mCurrentSetting.isNeedStreamHD) {
            vml_tv_hd.setVisibility(View.VISIBLE);
            vmp_tv_hd.setVisibility(View.VISIBLE);
        } else {
            vml_tv_hd.setVisibility(View.GONE);
            vmp_tv_hd.setVisibility(View.GONE);
        }
    }

    @Click(R.id.vrf_ib_landscreen)
    void clickCrossScreen() {
        if (isFastDoubleClick()) {
            return;
        }
        ScreenUtil.setLandscape(this);
        if (mCrossHandler != null) {
            // 5秒后若系统自动旋转已打开,恢复跟随传感器旋转
            mCrossHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ScreenUtil.setScreenRotationSwitchStatus(RealPlayActivity.this) == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, 5000L);
        }
    }

    @Click({R.id.vrs_ib_intercom, R.id.vrls_iv_intercom, R.id.vrs_tv_intercom})
    void clickInterCom(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        // The three intercom buttons share this handler. Only vrs_ib_intercom's enabled state
        // gates all three.
        if (!vrs_ib_intercom.isEnabled())
            return;
        if (getFocusView() == null || getFocusView().isDelete()) {
            return;
        }
        if (getFocusView().getmChannelInfoBean().isVoiceTalking()) {
            closeVoiceTalk(getFocusView().getmChannelInfoBean());
            // closeVoiceTalk has already cleared the flag, so this passes false and turns the
            // cell's intercom marker off.
            getFocusView().getmPlayContainView().setInterComView(getFocusView().getmChannelInfoBean().isVoiceTalking());
        } else {
            clickVoiceTalk();
        }

        refreshToolBar(getFocusView());
        // Restarts the 5000 ms toolbar timer. Removing the old callback first keeps only one
        // pending post.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }

    void clickVoiceTalk() {
        // 102 is the request code. When permission is missing, the talk starts only through the
        // permission callbacks, never from here.
        if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
            startVoiceTalk();
        } else {
            PermissionUtils.requestPhoneAndRecordPermission(this, 102);
        }
    }

    private void startVoiceTalk() {
        PlayView playView = getFocusView();
        if (playView == null || playView.isDelete() || playView.getmChannelInfoBean() == null) {
            return;
        }
        final ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();

        final DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();

        // When offline, the talking flag and the intercom button selection are both reset, so the
        // UI does not show a talk that never began.
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
            closeVoiceTalk(channelInfoBean);

            vrls_iv_intercom.setSelected(false);
            return;
        }
        if (deviceInfoBean.isDemoDevice()) {
            ToastUtil.longShow(this, R.string.NETDEV_E_USER_NO_AUTH);
            vrls_iv_intercom.setSelected(false);
            return;
        }
        // No voice-talk handle is open (-1). Even so, another grid cell may be speaking. In that
        // case the user is warned about the voice/audio conflict, unless asking was turned off
        // before.
        if (PCMUtil.mVoiceComHandle == -1) {
            if (mAdapter.isGridSpeaking()) {//已经占用了语音通道
                if (CustomApplication.isAskSpeakingLive) {     //询问
                    final ChannelInfoBean finalChannelInfoBean = channelInfoBean;
                    DialogUtil.showAskDialogWithCheckBox(this, R.string.dialog_title_notify, R.string.voicetalk_waring_voice_audio, R.string.sure, R.string.confirm_delete_no, new DialogUtil.OnCheckBoxDialogListener() {
                        @Override
                        public void onClickDialogBtn(int which) {
                            // Only which == 1 (the confirm button) starts the talk. Any other
                            // answer leaves the current state as it is.
                            if (which == 1) {
                                openVoiceTalk(finalChannelInfoBean);
                            }
                        }

                        @Override
                        public void onCheckChange(boolean isChecked) {
                            // A ticked checkbox means "don't ask again". The flag lives in a
                            // static field, so it holds for every later talk in this process.
                            CustomApplication.isAskSpeakingLive = !isChecked;
                        }
                    }, false);
                } else {
                    openVoiceTalk(channelInfoBean);
                }
            } else {
                openVoiceTalk(channelInfoBean);
            }
        } else {
            if (CustomApplication.isAskSpeakingLive) {
                final ChannelInfoBean finalChannelInfoBean = channelInfoBean;
                DialogUtil.showAskDialogWithCheckBox(this, R.string.dialog_title_notify, R.string.voicetalk_waring_voice_voice, R.string.sure, R.string.confirm_delete_no, new DialogUtil.OnCheckBoxDialogListener() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        if (which == 1) {
                            closeAllVoiceTalkBG();
                            openVoiceTalk(finalChannelInfoBean);
                        }
                    }

                    @Override
                    public void onCheckChange(boolean isChecked) {
                        CustomApplication.isAskSpeakingLive = !isChecked;
                    }
                }, false);
            } else {
                closeAllVoiceTalkBG();
                openVoiceTalk(channelInfoBean);
            }
        }
    }

    void openVoiceTalk(ChannelInfoBean channelInfoBean) {
        // The progress dialog dismisses itself after VOICE_TALK_TIMEOUT (45000 ms = 45 s) if the
        // device gives no answer.
        DialogUtil.showVoiceTalkProgressDialogAutoDismiss(this, VOICE_TALK_TIMEOUT, new Handler(), null);
        voiceTalk_startInputVoice(channelInfoBean);
    }

    /**
     * The talking flag is cleared in every case. Input is stopped and the intercom dialog closed
     * only when a handle is open, so this is harmless when nothing is talking.
     */
    private void closeVoiceTalk(ChannelInfoBean channelInfoBean) {
        channelInfoBean.setVoiceTalking(false);
        if (PCMUtil.mVoiceComHandle != -1) {
            PCMUtil.getInstance().stopInputVoice();
            closeIntercomDialog();
        }
    }

    @Click({R.id.vrs_ib_shotCamera, R.id.vrls_iv_shotScreen, R.id.vrs_tv_shotCamera})
    void clickCameraShot() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!vrs_ib_shotCamera.isEnabled())
            return;
        clickCropScreenBtn();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }

    @Click({R.id.vrs_ib_live_config, R.id.vrs_tv_live_config, R.id.arp_ib_image_config_land})
    void clickImageConfig() {
        if (isFastDoubleClick()) {
            return;
        }
        // The same buttons toggle image-config mode. isImageConfigMode is static, so the mode is
        // shared by all instances.
        if (isImageConfigMode) {
            quiteImageConfigMode();
        } else {
            PlayView playView = getFocusView();
            if (playView == null || playView.isDelete() || playView.mPlayer == null) {
                return;
            }
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (channelInfoBean == null) {
                return;
            }
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (deviceInfoBean == null) {
                return;
            }
            if (!NetworkUtil.isConnect(this)) {
                ToastUtil.longShow(this, R.string.network_disconnect);
                return;
            }

            if (!focusSupportImageConfig()) {
                ToastUtil.longShow(this, R.string.NETDEV_E_USER_NO_AUTH);
                return;
            }

            // A stream handle of -1 means the channel is not playing. A visible loading view means
            // the picture is not shown yet. Both block image config, snapshots and recording.
            if (channelInfoBean.getRealPlayUlStreamHandle() == -1) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }

            if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }

            // The dialog closes itself after IMAGE_PARAM_CONFIG (15 s) if no config reply arrives.
            DialogUtil.showVoiceTalkProgressDialogAutoDismiss(this, IMAGE_PARAM_CONFIG, new Handler(), null);
            ImageConfigUtil.getInstance().getImageConfigInfoEx(deviceInfoBean, channelInfoBean);
        }
    }

    @Click({R.id.vrs_ib_video, R.id.vrls_ib_video, R.id.vrs_tv_video})
    void clickVideo() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!vrs_ib_video.isEnabled())
            return;
        checkRecord();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }

    void clickCropScreenBtn() {

        final PlayView mView = getFocusView();
        if (mView == null || mView.isDelete()) {
            ToastUtil.longShow(this, R.string.no_channel);
            return;
        }
        ChannelInfoBean channelInfoBean = mView.getmChannelInfoBean();
        if (channelInfoBean != null && channelInfoBean.getRealPlayUlStreamHandle() == -1) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }
        if (mView.getmPlayContainView() != null && mView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }
        if (mView.mPlayer != null) {
            DialogUtil.showCatchPicDialog(this);

            // The shutter player is created once and reused for each snapshot. It plays the sound
            // before the capture runs.
            if (mp == null) {
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor afd = null;
                afd = getResources().openRawResourceFd(R.raw.shutter);
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mp.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mp.start();

            // A pending capture is cancelled first, so quick repeated taps give one screenshot, of
            // the latest focused view. Without _Handler no screenshot is taken.
            if (_Handler != null) {
                _Handler.removeCallbacks(cropScreenRunnable);
            }
            cropScreenRunnable = new Runnable() {

                @Override
                public void run() {
                    ScreenshotUtil.screenShots(mView);
                    toastScreenStot();
                }
            };
            if (_Handler != null) {
                // The capture runs 100 ms after the dialog and shutter sound start.
                _Handler.postDelayed(cropScreenRunnable, 100);
            }
        }
    }

    void checkRecord() {
        PlayView playView = getFocusView();
        if (playView == null || playView.isDelete() || playView.getmChannelInfoBean() == null) {
            ToastUtil.longShow(this, R.string.no_channel);
            return;
        }
        // Toggles recording. Starting needs a playing, loaded stream. Stopping needs no checks.
        if (!playView.getmChannelInfoBean().isRecording()) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (channelInfoBean == null) {
                ToastUtil.longShow(this, R.string.no_channel);
                return;
            }
            if (channelInfoBean.getRealPlayUlStreamHandle() == -1) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }
            if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }
            playView.recordVideo(0);
        } else {
            playView.stopRecordVideo(true, 0);
        }
        // The toolbar is refreshed after either branch, so the record button shows the new state.
        refreshToolBar(getFocusView());
    }

    @UiThread
    void toastScreenStot() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AlbumActivity.initPic(SharedXmlUtil.getInstance(mContext).read("uid", null));
        FileBean pictureFile = new FileBean();
        if (AlbumActivity.mPicBeans.size() != 0) {
            pictureFile = AlbumActivity.mPicBeans.get(0);
        }

        // A hidden video-type icon marks the banner as a picture. clickPortTip reads this
        // visibility to choose isPic.
        arp_port_video_type.setVisibility(View.GONE);
        arp_rl_port.setVisibility(View.VISIBLE);
        arp_port_tip_string.setText(R.string.snapshot_saved_successfully);
        initThumbPic(arp_port_pic_thumb, pictureFile);
        if (null != mScreenHandler) {
            // The banner stays for 2000 ms, then fades out over 1000 ms.
            mScreenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHideAnimation(arp_rl_port, 1000);
                }
            }, 2000);
        }
    }

    public void initThumbPic(ImageView imageView, FileBean pictureFile) {
        // Only files of type 1 get a thumbnail, loaded at 120x90. A path that is null or empty is
        // skipped.
        if (pictureFile.getType() == 1) {
            String filePath = pictureFile.getPath();
            if (!StringUtil.isEmpty(filePath)) {
                PicassoUtil.getInstance().showLocalImage(imageView, filePath, 120, 90);
            }
        }
    }

    @Click(R.id.arp_rl_port)
    void clickPortTip() {
        if (isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        if (arp_port_video_type.getVisibility() == View.VISIBLE) {// 视频
            intent.putExtra("isPic", false);
        } else {
            intent.putExtra("isPic", true);
        }
        // All recordings are stopped before the album opens.
        stopALLRecord(false);
        intent.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
        mContext.startActivity(intent);
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }

    @UiThread
    public void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        // With fillAfter false the view returns to full alpha when the fade ends. Hiding it is
        // left to onAnimationEnd.
        mHideAnimation.setFillAfter(false);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This always hides arp_rl_port, whatever view was animated.
                arp_rl_port.setVisibility(View.GONE);
            }
        });
        view.startAnimation(mHideAnimation);
    }

    /**
     * Syncs each cell's intercom marker with its channel's talking flag. Empty, deleted or
     * channel-less cells are set to off.
     */
    void setPlayContainInterComUI() {
        if (mAdapter != null) {
            for (PlayContainView playContainView : mAdapter.getPlayContainViews()) {
                if (playContainView.getPlayView() != null && !playContainView.getPlayView().isDelete()
                        && playContainView.getPlayView().getmChannelInfoBean() != null) {
                    playContainView.setInterComView(playContainView.getPlayView().getmChannelInfoBean().isVoiceTalking());
                } else {
                    playContainView.setInterComView(false);
                }
            }
        }
    }

    /**
     * Same as above, for the speaking marker and the isSpeaking flag.
     */
    void setPlayContainSpeakUI() {
        if (mAdapter != null) {
            for (PlayContainView playContainView : mAdapter.getPlayContainViews()) {
                if (playContainView.getPlayView() != null && !playContainView.getPlayView().isDelete()
                        && playContainView.getPlayView().getmChannelInfoBean() != null) {
                    playContainView.setSpeakView(playContainView.getPlayView().getmChannelInfoBean().isSpeaking());
                } else {
                    playContainView.setSpeakView(false);
                }
            }
        }
    }

    private static class InputTalkThread extends Thread {

        @Override
        public void run() {
            PCMUtil.getInstance().recordToByteArr(8000, 2);
        }
    }

    /**
     * Runs off the UI thread and holds voice_talk_lock for the whole attempt, so two talk requests
     * never interleave. Any earlier talk session is closed, both in the grid and in PCMUtil,
     * before the new device is logged in.
     */
    @Background
    void voiceTalk_startInputVoice(ChannelInfoBean channelInfoBean) {
        synchronized (voice_talk_lock) {
            try {
                // Stays -1 when the recorder cannot be used or the login handle is 0, so every
                // such path reaches talkResult as a failure.
                int ret = -1;
                if (mAdapter != null) {
                    mAdapter.closeAllSpeaking();
                }
                PCMUtil.getInstance().closeAllVoiceTalk(); // 关闭其他正在对讲的资源
                closeIntercomDialog(); // 关闭其他正在对讲的UI显示面
                DeviceInfoBean deviceInfoBean = DeviceListManager
                        .getInstance().getDeviceInfoBeanByDeviceID(
                                channelInfoBean.getDeviceID());
                // Set only when the recorder is usable. A failure without it waits one second
                // before the result is shown.
                boolean ifSpeaks = false;
                voiceDevId = channelInfoBean.getDeviceID();
                // A handle of 0 means no login. startInputVoice is then skipped and ret keeps its
                // -1.
                long ulhandle = voiceTalk_login(deviceInfoBean);
                if (PCMUtil.getInstance().isAudioRecorderCanUse()) {
                    ifSpeaks = true;
                    if (ulhandle != 0) {
                        ret = PCMUtil.getInstance().startInputVoice(ulhandle,
                                channelInfoBean.getChannel(),
                                channelInfoBean.getVideoChlDetailInfoBean()
                                        .getSzChlName(), channelInfoBean
                                        .getDeviceID(), deviceInfoBean
                                        .isSupportFastTalk(),
                                channelInfoBean.getRealPlayStream());

                    }
                    if (ret == 0) {
                        openIntercomDialog();
                        MainActivity.isOpenVoiceTalk = true;
                        if (MainActivity.mAudioManager == null) {
                            MainActivity.mAudioManager = (AudioManager) mContext
                                    .getSystemService(AUDIO_SERVICE);
                        } else {
                            MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            if (MainActivity.mAudioManager.isWiredHeadsetOn()) {// 如果连接了耳机
                                MainActivity.mAudioManager.setSpeakerphoneOn(false);
                            } else {// 如果没有连接耳机
                                MainActivity.mAudioManager.setSpeakerphoneOn(true);
                            }
                        }
                        // Started only after startInputVoice returned 0, so recording never runs
                        // without an open talk session.
                        new InputTalkThread().start();
                    }
                }
                if(ret == 0){
                    talkResult(ret);
                    LogUtil.i(true, "EZLive----voiceTalk success");
                }else{
                    if(!ifSpeaks){
                        LogUtil.i(true, "EZLive----voiceTalk fail，audio recorder");
                        Thread.sleep(1000);
                    }
                    talkResult(ret);
                    LogUtil.i(true, "EZLive----voiceTalk fail:"+ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the talk result on the UI thread. The finally block always syncs the intercom icon,
     * refreshes the toolbar and dismisses the progress dialog, even if the body throws.
     */
    @UiThread
    void talkResult(int ret) {
        PlayView v = getFocusView();
        try {
            if (ret == 0) {
                ToastUtil.shortShow(this, R.string.voicetalk_open_success);

                if (v != null && !v.isDelete()) {
                    if (v.getmChannelInfoBean() != null) {
                        v.getmChannelInfoBean().setVoiceTalking(true);
                    }
                }
                // A width greater than the height is taken as landscape. There, and in one-pane
                // full screen, the toolbar is reopened after the talk attempt.
                if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
                    openToolBar();
                }
            } else {
                ToastUtil.shortShow(this, getString(R.string.voicetalk_open_fail));
                // On failure, releases the SDK3 login that voiceTalk_login may have opened for
                // protocol 0 devices.
                PCMUtil.getInstance().logoutSDK3();
                if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
                    openToolBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (v != null && !v.isDelete()) {
                if (v.getmChannelInfoBean() != null) {
                    v.getmPlayContainView().setInterComView(
                            v.getmChannelInfoBean().isVoiceTalking());
                }
            }
            // The focus is read again here rather than reusing v, so the toolbar follows whichever
            // pane has focus once the result arrives.
            refreshToolBar(getFocusView());
            DialogUtil.dismissVoiceTalkProgressDialog();
        }
    }


    /**
     * Media protocol 1 reuses the device's existing user ID as the handle. Protocol 0 needs a
     * separate SDK3 login and uses its handler only when sdk3Login returns 0. Any other protocol,
     * or a failed login, yields 0.
     */
    private long voiceTalk_login(DeviceInfoBean deviceInfoBean) {
        long loginHandle = 0;
        if (deviceInfoBean.getMediaProtocol() == 1) {
            loginHandle = deviceInfoBean.getlUserID();
        } else if (deviceInfoBean.getMediaProtocol() == 0) {
            if (PCMUtil.getInstance().sdk3Login(deviceInfoBean) == 0) {
                loginHandle = PCMUtil.mSDK3LoginHandler;
            }
        }
        return loginHandle;
    }

    @Click({R.id.vsdp_rl_yuntai, R.id.vsdl_rl_yuntai})
    void clickYunTai() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!vrs_ib_yuntai.isEnabled()) {
            return;
        }
        // UnShow flags are true when their panel is hidden. Opening PTZ shows the PTZ panel and
        // hides preset and cruise.
        if (isYunTaiUnShow) {
            if (!isPlayVideo()) {
                return;
            }
            // The previous mode is saved only when leaving a multi-pane mode, so switching to one
            // pane never overwrites it with 1.
            if (mAdapter.getmScreenMode() != 1) {
                mPreMode = mAdapter.getmScreenMode();
            }
            isPTZUnShow = false;
            isPresetUnShow = true;
            isCruiseUnShow = true;
            getPTZCapabilities();
            switchToOneGrids();
        } else {
            closeYunTaiUI();
        }
    }

    /**
     * Landscape entry to the same PTZ toggle. Unlike the portrait path, closing it also reopens
     * the toolbar.
     */
    @Click(R.id.vrs_ib_yuntai)
    void clickYunTaiLand() {
        if (isFastDoubleClick()) {
            return;
        }

        if (isYunTaiUnShow) {
            if (!isPlayVideo()) {
                return;
            }
            if (mAdapter.getmScreenMode() != 1) {
                mPreMode = mAdapter.getmScreenMode();
            }

            isPTZUnShow = false;
            isPresetUnShow = true;
            isCruiseUnShow = true;
            getPTZCapabilities();

            switchToOneGrids();
        } else {
            closeYunTaiUI();
            openToolBar();
        }
    }

    /**
     * Holds lock so teardown cannot overlap itself. Every channel gets its stream handle reset to
     * -1 and its stream reset to the device's default before the channels are saved. The saved
     * JSON therefore never carries live handles.
     */
    void deleteBackground() {
        synchronized (lock) {
            stopALLRecord(false); // 停止所有录像
            if (mAdapter != null) {
                mAdapter.closeAllSpeaking();
            }
            hideLaggyHint();
            List<ChannelInfoBean> realChannels = RealPlayChannelManager
                    .getInstance().getmListChannelInfoBean();
            List<PlayHandleBean> mListPlayHandleBean = new ArrayList<>();
            // With no channels, nothing is stopped and cancelTimer is not called, but the channels
            // are still saved and the page is rebuilt.
            if (realChannels != null && realChannels.size() > 0) {
                PlayHandleBean playHandleBean;
                ChannelInfoBean channelInfoBean;
                DeviceInfoBean deviceInfoBean;
                for (int i = 0; i < realChannels.size(); i++) {
                    channelInfoBean = realChannels.get(i);
                    playHandleBean = new PlayHandleBean(
                            channelInfoBean.getKey());
                    playHandleBean.setStreamIndex(channelInfoBean
                            .getRealPlayStream());
                    mListPlayHandleBean.add(playHandleBean);

                    channelInfoBean.setRealPlayUlStreamHandle(-1L);
                    deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                    if (deviceInfoBean != null) {
                        channelInfoBean.setRealPlayStream(deviceInfoBean
                                .getRealPlayStream());
                    }
                }
                cancelTimer();
                // Stopping is asynchronous, so the channel list can be cleared and the page
                // rebuilt while streams are still closing.
                AsyncPlayManager.getInstance().asyncStopRealPlay(
                        mListPlayHandleBean);
            }
            saveRealChannels();
            RealPlayChannelManager.getInstance().clearTempChannelList();
            initPageView(mColumns, mRowNum);
            DialogUtil.dismissProgressDialog();
            // Focus returns to the first pane because the grid has just been rebuilt.
            mFocusIndex = 0;// 默认前台选择第一窗口
            mFocusIdInGrid = 0;
        }
    }

    /**
     * A null or empty channel list stores null as the channel JSON. The grid mode is always taken
     * from the adapter's current screen mode.
     */
    private void saveRealChannels() {
        try {
            List<ChannelInfoBean> list = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
            String str = null;
            if (list != null && list.size() > 0) {
                Gson gson = new Gson();
                str = gson.toJson(list);

            }
            mGridSize = mAdapter.getmScreenMode();
            realPlayChannelInfoBean.setChannelGson(str);
            realPlayChannelInfoBean.setGrideSize(mGridSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.vgr_iv_sdk_config)
    void clickPortConfigure() {
        if (isFastDoubleClick()) {
            return;
        }
        PlayView v = getFocusView();
        PlayManager.getInstance().configDevice(RealPlayActivity.this, v);
    }

    @Click({R.id.vsdp_ll_sixteenscreen, R.id.vsdl_ll_sixteenscreen})
    void clickSixteenScreen() {
        if (isFastDoubleClick()) {
            return;
        }
        switchToSixTeenGrids();
        openToolBar();
        // removeCallbacks comes first so repeated taps leave a single pending run, 5 seconds after
        // the last tap.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_twelvescreen, R.id.vsdp_ll_twelvescreen})
    void clickTwelveScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToTwelveGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }

    }

    @Click({R.id.vsdl_ll_ninescreen, R.id.vsdp_ll_ninescreen})
    void clickNineScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToNineGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_sixscreen, R.id.vsdp_ll_sixscreen})
    void clickSixScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToSixGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }
    }

    @Click({R.id.vsdl_ll_fourscreen, R.id.vsdp_ll_fourscreen})
    void clickFourScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        switchToFourGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);

        }

    }

    @Click({R.id.vsdl_ll_onescreen, R.id.vsdp_ll_onescreen})
    void clickOneScreen() {
        if (isFastDoubleClick()) {
            return;
        }

        // Only the one-pane button records the mode to return to, because the other layouts are
        // chosen directly.
        if (mAdapter.getmScreenMode() != 1) {
            mPreMode = mAdapter.getmScreenMode();
        }
        switchToOneGrids();
        openToolBar();
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);
        }
    }

    /**
     * Screen mode values map to buttons as 1→one, 2→four, 3→nine, 4→sixteen, 6→six and 12→twelve
     * panes. Any other value leaves every selection unchanged.
     */
    private void refreshSliceScreenUI() {
        switch (mAdapter.getmScreenMode()) {
            case 1:
                vsdl_iv_onescreen.setSelected(true);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);

                vsdp_ib_1.setSelected(true);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 2:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(true);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(true);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 3:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(true);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(true);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 4:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(true);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(true);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(false);
                break;
            case 6:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(true);
                vsdl_iv_twelvescreen.setSelected(false);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(true);
                vsdp_ib_12.setSelected(false);
                break;
            case 12:
                vsdl_iv_onescreen.setSelected(false);
                vsdl_iv_fourscreen.setSelected(false);
                vsdl_iv_ninescreen.setSelected(false);
                vsdl_iv_sixteenscreen.setSelected(false);
                vsdl_iv_sixscreen.setSelected(false);
                vsdl_iv_twelvescreen.setSelected(true);
                vsdp_ib_1.setSelected(false);
                vsdp_ib_4.setSelected(false);
                vsdp_ib_9.setSelected(false);
                vsdp_ib_16.setSelected(false);
                vsdp_ib_6.setSelected(false);
                vsdp_ib_12.setSelected(true);
                break;
        }
    }


    /**
     * @description 横屏：高清
     */
    @Click(R.id.vml_tv_intelligence_hd)
    void landClickHD() {
        if (isFastDoubleClick()) {
            return;
        }

        // Stream 1 is high definition, 2 standard and 3 smooth, matching the handlers below.
        setStream(1);
        if (vml_ll_maliu_land != null) {
            // The menu is hidden and animated only if visible, so a hidden menu never plays the
            // exit animation. Full-screen one-pane play slides it out to the right, otherwise to
            // the left.
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 横屏：标清
     */
    @Click(R.id.vml_tv_intelligence_sd)
    void landClickSD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(2);
        if (vml_ll_maliu_land != null) {
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 横屏：流畅
     */
    @Click(R.id.vml_tv_intelligence_clear)
    void landClickSmooth() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(3);
        if (vml_ll_maliu_land != null) {
            if (vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                if (isGridOneFullScreenPlay) {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                } else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
        }
        openToolBar();
    }

    /**
     * @description 竖屏：高清
     */
    @Click(R.id.vmp_tv_intelligence_hd)
    void portClickHD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(1);
        if (vmp_ll_maliu_port != null) {
            if (vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                // Portrait stream menu always slides down on exit.
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }
        }
        openToolBar();
    }

    /**
     * @description 竖屏：标清
     */
    @Click(R.id.vmp_tv_intelligence_sd)
    void portClickSD() {
        if (isFastDoubleClick()) {
            return;
        }

        setStream(2);
        if (vmp_ll_maliu_port != null) {
            if (vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }
        }
        openToolBar();
    }

    @Click(R.id.vmp_tv_smooth)
    void portClickSmooth() {
        // 切换到平滑码流
        if (isFastDoubleClick()) {
            return;
        }
        setStream(3);

        // The panel is hidden and animated only if it is currently visible, so the out animation
        // never plays on a hidden panel.
        if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
            vmp_ll_maliu_port.setVisibility(View.GONE);
            Animation animationIn = AnimationUtils.loadAnimation(this,
                    R.anim.pop_down_out);
            vmp_ll_maliu_port.startAnimation(animationIn);
        }

        openToolBar();
    }


    //同步回放

    @Click({R.id.arp_vrls_iv_synchroplayback_land, R.id.arpl_iv_synchroplayback_port, R.id.arp_vrls_iv_synchroplayback_port})
    void clickSynchroPlayBack() {
        if (isFastDoubleClick()) {
            return;
        }

        //清除或者重新开始新的加入
        PlayBackChannelManager.getInstance().clearTempChannelList();
        int firstItemId = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        int activeNums = 0;
        for (int i = 0; i < mItemNumInOnePager; i++) {
            // firstItemId is multiplied by the page size, so it acts as a page number. With 4
            // items per page on page 1, the grid ids run 4 to 7, while the adapter below is
            // indexed by the slot i on the page, 0 to 3.
            int curPlayViewId = firstItemId * mItemNumInOnePager + i;
            // Only channels actually added count toward the limit of four, so empty or deleted
            // slots do not use up a place.
            if (activeNums >= 4) {
                break;//最多的回放同步的是四路
            }
            PlayContainView playContainView = mAdapter.getPlayContainViewById(i);
            if (playContainView == null) {
                continue;
            }

            PlayView playView = playContainView.getPlayView();
            if (playView != null && playView.isDelete()) {
                continue;
            }

            ChannelInfoBean channelInfoBean = RealPlayChannelManager.getInstance().isInInfoBeanList(curPlayViewId);

            if (channelInfoBean != null) {
                // Resets the per-channel playback state so each sync session starts with no
                // records, search window or ruler time left from before.
                channelInfoBean.setPlayBackIdInGrid(-1);
                channelInfoBean.setPlayBackSpeed(9);
                channelInfoBean.setRecordBeanList(new ArrayList<>());
                channelInfoBean.setlBeginSearchTime(0L);
                channelInfoBean.setlEndSearchTime(0L);
                if (channelInfoBean.getDeviceInfoBean() != null) {
                    // Playback stream follows the device only when its value is 3; any other value
                    // falls back to 1.
                    if (channelInfoBean.getDeviceInfoBean().getPlayBackStream() == 3) {
                        channelInfoBean.setPlayBackStream(3);
                    } else {
                        channelInfoBean.setPlayBackStream(1);
                    }
                    // Record location is only chosen for DVR type 2; for other types the channel
                    // keeps its existing value.
                    if (channelInfoBean.getDeviceInfoBean().getByDVRType() == 2) {
                        if (channelInfoBean.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                            channelInfoBean.setRecordLocation(1);
                        } else {
                            channelInfoBean.setRecordLocation(2);
                        }
                    }
                }

                channelInfoBean.setPlayBackSpeaking(false);
                channelInfoBean.setPlayBackRecording(false);
                channelInfoBean.setRulerViewUpdateTime(0);
                // Five event type flags, all enabled, so every event type is shown at first.
                channelInfoBean.setPlaybackEventType(new boolean[]{true, true, true, true, true});
                activeNums++;
                PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
            }

        }
        // These extra keys and values are read by PlaybackControlActivity and must match what it
        // expects.
        Intent intent = new Intent();
        intent.putExtra("gridIndex", 2);
        intent.putExtra("fromWhichActivity", "PLAYLIVE");
        intent.putExtra("isSinglePlayBackView", false);
        // The start time is an hour before the focused device's clock, in its time zone.
        PlayView focusView = getFocusView();
        if (focusView != null && focusView.getmChannelInfoBean() != null && focusView.getmChannelInfoBean().getDeviceInfoBean() != null) {
            intent.putExtra("timeZone", focusView.getmChannelInfoBean().getDeviceInfoBean().getTimeZone());
        }
        intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
        mContext.startActivity(intent);
    }


    /**
     * 竖屏分享按钮
     */
    @Click(R.id.arp_ib_port_share)
    void clickPortShareButton() {
        if (isFastDoubleClick()) {
            return;
        }

        PlayManager.getInstance().shareDevice(this, getFocusView());
    }


    /**
     * 横屏点击了录像更多按钮
     */
    @Click(R.id.vpb_playback_button)
    void clickLandPlaybackButton() {
        if (isFastDoubleClick()) {
            return;
        }
        showLandRulerView();
    }


    /**
     * 显示横屏时的标尺
     */
    void showLandRulerView() {

        // The toolbar is closed before the ruler is shown.
        closeToolBar(false);
        // In image config mode the ruler stays hidden, but the animation and timer still run.
        if (isImageConfigMode) {
            apb_RulerView.setVisibility(View.GONE);
        } else {
            apb_RulerView.setVisibility(View.VISIBLE);
        }
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.down_bar_in);
        apb_RulerView.startAnimation(outAnimation);

        // The pending runnable is removed before posting again, so repeated taps restart the 5 s
        // timer instead of stacking calls. No timer is set while mhandler is null.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000L);
        }
    }

    /**
     * Only streams 1 to 3 are handled; any other value and a missing or deleted focus view are
     * ignored.
     */
    private void setStream(int target_stream) {
        PlayView focusedView = getFocusView();
        if (focusedView == null || focusedView.isDelete()) {
            return;
        } else {
            switch (target_stream) {
                case 1:
                    setRealPlayStream(focusedView, 1);
                    break;
                case 2:
                    setRealPlayStream(focusedView, 2);
                    break;
                case 3:
                    setRealPlayStream(focusedView, 3);
            }
        }
    }

    @Background
    protected void setRealPlayStream(PlayView focusedView, int stream) {

        // When the requested stream is already in use, nothing happens, so choosing the same
        // stream again does not restart playback.
        if (stream != focusedView.getmChannelInfoBean().getRealPlayStream()) {
            PlayContainView pcv = focusedView.getmPlayContainView();
            if (pcv != null) {
                pcv.showLoadingView(true);
                pcv.setPlayViewVisibility(View.GONE);
            }
            // Any recording is stopped before the stream changes.
            focusedView.stopRecordVideo(false, 0);
            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(focusedView)) {
                focusedView.setRealPlayStream(stream);
            } else {
                showNoPermissionUI(pcv);
            }
            // The toolbar is refreshed for the current focus view, which may differ from
            // focusedView.
            refreshToolBar(getFocusView());
        }
    }

    /**
     * 根据工具栏模式和屏幕宽高比确定竖屏播放区域的缩放比例
     */
    private float getZoomRate() {
        float zoomRate = 0.75f;
        int toolbarMode = getToolbarMode();
        // Mode 1 always keeps 0.75. The other rates are 9/14 (0.642857) and 9/16 (0.5625) of the
        // width.
        if (toolbarMode != 1) {
            // The float cast keeps the ratio from being truncated. For example, 2400/1080 is about
            // 2.22. mScreenWidth must be set before this runs: with 0 the ratio is infinite, or
            // NaN when both are 0, and NaN falls through to 0.5625.
            if (((float) mScreenHeight / mScreenWidth) > 1.9) {
                // On tall screens only 6- and 12-cell grids switch to 1.0; other grids keep 0.75.
                if (mColumns * mRowNum == 12 || mColumns * mRowNum == 6) {
                    zoomRate = 1.0f;
                }
            } else if (((float) mScreenHeight / mScreenWidth) > 1.7) {
                zoomRate = 0.642857f;
            } else {
                zoomRate = 0.5625f;
            }
        }

        LogUtil.i(true, "getZoomRate" + zoomRate);
        return zoomRate;
    }

    /**
     * 0表示需要回放及其他功能，或需要云台；
     * 1表示只需要播放和分享；
     * 2表示不需要回放和云台，但需要相册、对讲或全部关闭；
     * 3表示只需要回放；
     */
    private int getToolbarMode() {
        ClientsettingBean settingBean = BaseApplication.mCurrentSetting;
        // Playback is checked first, so playback together with any other feature gives 0, and 3 is
        // returned only when playback is the only feature.
        if (settingBean.isNeedPlayback) {
            if (!settingBean.isNeedAlbum && !settingBean.isNeedVoiceTalk && !settingBean.isNeedPTZ && !settingBean.isNeedCloseAll) {
                return 3;
            } else {
                return 0;
            }
        } else if (settingBean.isNeedPTZ) {
            return 0;
        } else if (!settingBean.isNeedAlbum && !settingBean.isNeedVoiceTalk && !settingBean.isNeedCloseAll) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 竖屏初始化函数
     */

    void initPortUI() {
        // Without an adapter no layout is changed at all.
        if (mAdapter == null) {//适配器为空就不显示这个界面
            return;
        }
        ScreenUtil.showBottomBar(getWindow());
        ScreenUtil.clearFullScreen(this);
        // Paging is disabled while isYunTaiUnShow is false or image config mode is on.
        if (isYunTaiUnShow && !isImageConfigMode) {
            dragDropPageView.enableScroll();//滑动界面允许滑动
        } else {
            dragDropPageView.disableScroll();//滑动界面不可以滑动
        }
        if (isImageConfigMode) {//图像配置模式下隐藏竖屏工具布局
            arp_in_firstBar.setVisibility(View.GONE);
            vrb_playback_list.setVisibility(View.GONE);
            bottom_event_view.setVisibility(View.GONE);
            textView_more.setVisibility(View.GONE);
            menu_title.setVisibility(View.GONE);//头部功能图
            apb_RulerView.setVisibility(View.GONE);
            enterImageConfigMode(getFocusViewChannel());
        } else {
            arp_in_firstBar.setVisibility(View.VISIBLE);
            vrb_playback_list.setVisibility(View.VISIBLE);
            bottom_event_view.setVisibility(View.VISIBLE);
            textView_more.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
            apb_RulerView.setVisibility(View.VISIBLE);
        }
        arp_in_secondBar.setVisibility(View.VISIBLE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);//竖屏幕分屏
        vmp_ll_maliu_port.setVisibility(View.GONE);//竖屏分窗
        arp_land_firstbar.setVisibility(View.GONE);
        arp_land_secondbar.setVisibility(View.GONE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);//横屏幕分屏
        vml_ll_maliu_land.setVisibility(View.GONE);//横屏分窗口
        vpb_playback_button.setVisibility(View.GONE);//横屏回放按钮

        boolean nowLoginNeedPlaybackEnter = BaseApplication.mCurrentSetting.isNeedPlayback;

        ViewGroup.LayoutParams rlParams = menu_title.getLayoutParams();//头部的通用布局
        // Title height is the status bar plus the base title height, and the top padding keeps its
        // content below the status bar.
        rlParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        menu_title.setLayoutParams(rlParams);
        menu_title.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        setTitleViewMode(1);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        int toolbarMode = getToolbarMode();
        // The top margin of the play area depends on the toolbar mode: 100dp for mode 1, 80dp for
        // modes 2 and 3, and the status bar height otherwise.
        if (toolbarMode == 1) {
            layoutParams1.setMargins(0, DensityUtil.dip2px(this, 100.0F), 0, 0);
        } else if (toolbarMode == 2 || toolbarMode == 3) {
            layoutParams1.setMargins(0, DensityUtil.dip2px(this, 80.0F), 0, 0);
        } else {
            layoutParams1.setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        }
        playContainView.setLayoutParams(layoutParams1);

        // The item count is set before the sizes are passed to the adapter and changeViews.
        setItemNum(mColumns, mRowNum);
        int with = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        // Worked example: width 1080 with rate 0.5625 and VIDEO_HEIGHT_RATE 1.0 gives 607.5, which
        // rounds to 608.
        int height = Math.round(mScreenWidth * getZoomRate() * VIDEO_HEIGHT_RATE);
        ViewGroup.LayoutParams layoutParams = dragDropPageView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        // The page view takes the full screen width and the zoom rate only; the two RATE factors
        // are not applied here.
        layoutParams.height = (int) (layoutParams.width * getZoomRate());
        dragDropPageView.setLayoutParams(layoutParams);

        mAdapter.setmWith(with);
        mAdapter.setmHeight(height);
        //适配行列数-列数和行数
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(with, height);

        arp_rl_port.setVisibility(View.GONE);
        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);

        apb_RulerView.setTimeView(arp_iv_calendar_time, arp_tv_rulerview_time_land);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The same LayoutParams object carries the rules set for landscape, so the bottom
        // alignment must be removed as well as BELOW being added.
        params.addRule(RelativeLayout.BELOW, R.id.vrb_playback_list);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        apb_RulerView.setLayoutParams(params);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.rulerview_background_color));
        apb_RulerView.initPort();

        // The guide shows only while "hasToPlaybackGuide" is still false and playback is enabled;
        // otherwise it is dismissed so a dialog opened in the other orientation does not remain.
        if (!SharedXmlUtil.getInstance(this).read("hasToPlaybackGuide", false) && BaseApplication.mCurrentSetting.isNeedPlayback) {

            DialogUtil.showGoToPlaybackGuideDialog(this, layoutParams.height);
        } else {
            DialogUtil.dismissGoToPlaybackGuideDialog();
        }

        reInitEventHeight();
        // The behavior and its callback are set again on every portrait init, replacing the
        // previous callback.
        behavior = BottomSheetBehavior.from(bottom_event_view);//实例化
        ViewGroup.LayoutParams layoutParams2 = bottom_event_view.getLayoutParams();
        // The integer division happens first: a height of 2400 gives 2400 / 20 * 17 = 2040.
        layoutParams2.height = MainActivity.mScreenHeight / 20 * 17;
        bottom_event_view.setLayoutParams(layoutParams2);
        //监听滑动
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 状态改变监听 每次状态改变的时候执行
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 滑动状态监听，当滑动的时候
            }
        });
        // 设置一个点击方法 监听到点击view 切换状态
        view_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = behavior.getState();
                LogUtil.e(true, "test1028 state:" + state);
                // 4 and 3 are BottomSheetBehavior STATE_COLLAPSED and STATE_EXPANDED; taps during
                // dragging, settling or hidden states do nothing.
                if (state == 4) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (state == 3) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


        });

        // 初始化事件列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_eventList.setLayoutManager(linearLayoutManager);
        initEventData();

        refreshToolBar(getFocusView());
        openToolBar();
    }


    /**
     * 横屏初始化函数
     **/
    private void initLandUI() {
        if (mAdapter == null) {
            return;
        }
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);
        if (isYunTaiUnShow && !isImageConfigMode) {
            dragDropPageView.enableScroll();
        } else {
            dragDropPageView.disableScroll();
        }
        if (isImageConfigMode) {
            arp_land_firstbar.setVisibility(View.GONE);
            arp_land_secondbar.setVisibility(View.GONE);
            vpb_playback_button.setVisibility(View.GONE);
            menu_title.setVisibility(View.GONE);
            enterImageConfigMode(getFocusViewChannel());
        } else {
            arp_land_firstbar.setVisibility(View.VISIBLE);
            arp_land_secondbar.setVisibility(View.VISIBLE);
            vpb_playback_button.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
        }
        arp_in_firstBar.setVisibility(View.GONE);
        arp_in_secondBar.setVisibility(View.GONE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);
        vmp_ll_maliu_port.setVisibility(View.GONE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);
        vml_ll_maliu_land.setVisibility(View.GONE);
        vrb_playback_list.setVisibility(View.GONE);
        bottom_event_view.setVisibility(View.GONE);
        textView_more.setVisibility(View.GONE);
        ViewGroup.LayoutParams rlParams = menu_title.getLayoutParams();
        rlParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_top_height);
        menu_title.setPadding(0, 0, 0, 0);
        menu_title.setLayoutParams(rlParams);
        setTitleViewMode(2);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 0);
        playContainView.setLayoutParams(layoutParams1);

        setItemNum(mColumns, mRowNum);
        int with = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        // In landscape the height is the full screen height and no zoom rate is applied.
        int height = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);
        ViewGroup.LayoutParams layoutParams = dragDropPageView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        dragDropPageView.setLayoutParams(layoutParams);

        mAdapter.setmWith(with);
        mAdapter.setmHeight(height);
        //适配行列数
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(with, height);

        arp_rl_port.setVisibility(View.GONE);

        // 需要云台且焦点通道有云台权限时才显示云台按钮
        if (BaseApplication.mCurrentSetting.isNeedPTZ) {
            if (focusHasPtzPermission()) {
                vrls_iv_yuntai.setVisibility(View.VISIBLE);
            } else {
                vrls_iv_yuntai.setVisibility(View.GONE);
            }

        } else {
            vrls_iv_yuntai.setVisibility(View.GONE);
        }
        vrls_ib_pause_port_full.setVisibility(View.GONE);
        vrls_ib_maliu_port_full.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) vml_ll_maliu_land.getLayoutParams();
        params0.width = ScreenUtil.dip2px(this, 120.0F);
        params0.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Passing 0 clears any right-alignment rule so the panel stays pinned to the left at
        // 120dp.
        params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        vml_ll_maliu_land.setLayoutParams(params0);
        vml_ll_maliu_land.setBackgroundColor(getResources().getColor(R.color.color_land_dialog_background));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);
        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);
        apb_RulerView.setTimeView(arp_iv_calendar_time, arp_tv_rulerview_time_land);
        // Reverses the portrait rules: pinned to the bottom, and the BELOW rule is removed.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.removeRule(RelativeLayout.BELOW);
        apb_RulerView.setLayoutParams(params);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        // The ruler starts hidden in landscape and appears through showLandRulerView.
        apb_RulerView.setVisibility(View.GONE);
        apb_RulerView.initLand();

        refreshToolBar(getFocusView());
        // The toolbar opens only when all three flags are true. If only isPTZUnShow is false, it
        // is left unchanged; if preset or cruise is false, it closes.
        if (isPTZUnShow && isPresetUnShow && isCruiseUnShow) {
            openToolBar();
        } else if (isPresetUnShow && isCruiseUnShow) {

        } else {
            closeToolBar(true);
        }


        // In landscape the ruler is also shown with the guide, which starts the delayed toolbar
        // runnable.
        if (!SharedXmlUtil.getInstance(this).read("hasToPlaybackGuide", false) && BaseApplication.mCurrentSetting.isNeedPlayback) {
            DialogUtil.showGoToPlaybackGuideDialog(this, layoutParams.height);
            showLandRulerView();
        } else {
            DialogUtil.dismissGoToPlaybackGuideDialog();
        }
    }

    /**
     * Does nothing if the adapter does not exist yet. Otherwise it hides the portrait and
     * landscape bars and panels and stretches the page view over the whole screen.
     */
    private void initPortFullScreenUI() {

        if (mAdapter == null) {
            return;
        }
        //全屏切换
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);
        // Paging is disabled so a swipe cannot move the grid to another page while in full screen.
        dragDropPageView.disableScroll();

        arp_in_firstBar.setVisibility(View.GONE);
        arp_in_secondBar.setVisibility(View.GONE);
        vsdp_ll_slicescreen_port.setVisibility(View.GONE);
        vmp_ll_maliu_port.setVisibility(View.GONE);
        arp_land_firstbar.setVisibility(View.GONE);
        arp_land_secondbar.setVisibility(View.VISIBLE);
        vsdl_ll_slicescreen_land.setVisibility(View.GONE);
        vml_ll_maliu_land.setVisibility(View.GONE);
        vrb_playback_list.setVisibility(View.GONE);
        bottom_event_view.setVisibility(View.GONE);
        textView_more.setVisibility(View.GONE);
        vpb_playback_button.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = menu_title.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_top_height);
        menu_title.setPadding(0, 0, 0, 0);
        menu_title.setLayoutParams(layoutParams);
        setTitleViewMode(3);
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) playContainView.getLayoutParams();
        layoutParams0.setMargins(0, 0, 0, 0);
        playContainView.setLayoutParams(layoutParams0);

        setItemNum(mColumns, mRowNum);
        // The page view gets the full screen size, while each cell gets the size scaled by the
        // rate, e.g. width 1080 at rate 0.5 gives 540. Both rates start at 1.
        int mWith = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        int mHeight = Math.round(mScreenHeight * VIDEO_HEIGHT_RATE);

        ViewGroup.LayoutParams layoutParams1 = dragDropPageView.getLayoutParams();
        layoutParams1.width = mScreenWidth;
        layoutParams1.height = mScreenHeight;
        dragDropPageView.setLayoutParams(layoutParams1);
        mAdapter.setmWith(mWith);
        mAdapter.setmHeight(mHeight);
        mAdapter.setmScreenMode(mColumns, mRowNum);
        changeViews(mWith, mHeight);

        arp_rl_port.setVisibility(View.GONE);
        vrls_iv_yuntai.setVisibility(View.GONE);
        vrls_ib_pause_port_full.setVisibility(View.VISIBLE);
        vrls_ib_maliu_port_full.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams vml_ll_maliu_landLayoutParams = (RelativeLayout.LayoutParams) vml_ll_maliu_land.getLayoutParams();
        vml_ll_maliu_landLayoutParams.width = ScreenUtil.dip2px(this, 80.0F);
        vml_ll_maliu_landLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the left-alignment rule leaves the 80 dp panel aligned only to the right edge.
        vml_ll_maliu_landLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        vml_ll_maliu_landLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vml_ll_maliu_land.setLayoutParams(vml_ll_maliu_landLayoutParams);
        vml_ll_maliu_land.setBackgroundColor(getResources().getColor(R.color.color_land_paly_menu_unchoosed));
        apb_RulerView.setVisibility(View.GONE);

        DialogUtil.dismissGoToPlaybackGuideDialog();

        // The toolbar is refreshed for the focused view only after all layout changes, and then
        // opened.
        refreshToolBar(getFocusView());

        openToolBar();
    }

    /**
     * Mode 1 depends on the share and device-setting options, mode 2 on the playback option and
     * image-config support, and mode 3 shows only the audio button. Any other value changes
     * nothing, and the rotate button is hidden in all three modes.
     */
    private void setTitleViewMode(int mode) {
        switch (mode) {
            case 1:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                //是否需要分享
                if (BaseApplication.mCurrentSetting.isNeedShare)
                    arp_ib_port_share.setVisibility(View.VISIBLE);
                else
                    arp_ib_port_share.setVisibility(View.GONE);
                //是否需要进入设备设置界面
                if (BaseApplication.mCurrentSetting.isNeedDeviceSetting)
                    arp_ib_port_configure.setVisibility(View.VISIBLE);
                else
                    arp_ib_port_configure.setVisibility(View.GONE);

                arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.GONE);
                arp_ib_image_config_land.setVisibility(View.GONE);
                break;
            case 2:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                arp_ib_port_share.setVisibility(View.GONE);
                arp_ib_port_configure.setVisibility(View.GONE);
                if (BaseApplication.mCurrentSetting.isNeedPlayback)
                    arp_ib_land_multi_playback.setVisibility(View.VISIBLE);
                else
                    arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.GONE);
                //设备支持图像参数配置显示此按钮
                if (focusSupportImageConfig())
                    arp_ib_image_config_land.setVisibility(View.VISIBLE);
                else
                    arp_ib_image_config_land.setVisibility(View.GONE);
                break;
            case 3:
                arp_ib_back.setVisibility(View.VISIBLE);
                ar_tv_title.setVisibility(View.VISIBLE);
                arp_ib_port_share.setVisibility(View.GONE);
                arp_ib_port_configure.setVisibility(View.GONE);
                arp_ib_land_multi_playback.setVisibility(View.GONE);
                arp_iv_rotate.setVisibility(View.GONE);
                arp_iv_title_playAudio.setVisibility(View.VISIBLE);
                arp_ib_image_config_land.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Resizes every grid cell and its PlayView, always keeping a 2 px difference between them.
     * With a 400x300 size, mode 1 gives a 402x302 cell around a 400x300 PlayView, and other modes
     * give a 400x300 cell around a 398x298 PlayView.
     */
    void changeViews(int mWith, int mHeight) {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            ViewGroup.LayoutParams layoutParams = playContainView.getLayoutParams();
            //单画面界面不需要留空隙
            if (mAdapter.getmScreenMode() == 1) {
                layoutParams.width = mWith + 2;
                layoutParams.height = mHeight + 2;
            } else {
                layoutParams.width = mWith;
                layoutParams.height = mHeight;
            }
            playContainView.setLayoutParams(layoutParams);
            //判断此时是否显示LoaddingView，若显示执行操作否则不执行操作
            if (playContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                playContainView.changeThumbnail();
            }
            PlayView playView = playContainView.getPlayView();
            if (playView != null) {
                ViewGroup.LayoutParams layoutParams1 = playView.getLayoutParams();
                if (mAdapter.getmScreenMode() == 1) {
                    layoutParams1.width = mWith;
                    layoutParams1.height = mHeight;
                } else {
                    layoutParams1.width = mWith - 2;
                    layoutParams1.height = mHeight - 2;
                }
                playView.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Each handler is bound to two views. Pressing sends one PTZ command to the focused view and
     * releasing sends another, and other touch actions send nothing.
     */
    @Touch({R.id.vpy_btn_zoom_up, R.id.vpyl_btn_zoom_up_land})
    public void touchZoomUp(MotionEvent event) {

        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(770, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                // Both zoom handlers send the same release command.
                YunTaiUtil.getInstance(this).startCommand(2305, getFocusView());
                break;
        }

    }

    @Touch({R.id.vpy_btn_zoom_down, R.id.vpyl_btn_zoom_down_land})
    public void touchZoomDown(MotionEvent event) {

        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(772, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                YunTaiUtil.getInstance(this).startCommand(2305, getFocusView());
                break;
        }

    }

    @Touch({R.id.vpy_btn_focus_up, R.id.vpyl_btn_focus_up_land})
    public void touchFocusUp(MotionEvent event) {
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(516, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                // Each focus direction has its own release command, unlike zoom.
                YunTaiUtil.getInstance(this).startCommand(515, getFocusView());
                break;
        }
    }

    @Touch({R.id.vpy_btn_focus_down, R.id.vpyl_btn_focus_down_land})
    public void touchFocusDown(MotionEvent event) {
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                YunTaiUtil.getInstance(this).startCommand(514, getFocusView());
                break;
            case MotionEvent.ACTION_UP:
                YunTaiUtil.getInstance(this).startCommand(513, getFocusView());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Landscape means width strictly greater than height, so a square size takes the portrait
     * branch. Full-screen single-cell play ignores orientation and always uses the portrait
     * full-screen layout.
     */
    private void onScreenChanged() {
        setVideotRate();
        //全屏管理
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {
                //横屏布局
                if (isYunTaiUnShow) {
                    initLandUI();
                } else {
                    // While the PTZ panel is open, the landscape preset adapter is built from the
                    // portrait one the first time, or refreshed from it after that. The checked
                    // presets are copied too, so the selection survives rotation.
                    if (presetPositionAdapter != null) {

                        if (presetPositionAdapterLand == null) {
                            presetPositionAdapterLand = new PresetPositionAdapter(presetPositionAdapter.getPresetInfos(),
                                    mContext, presetPositionAdapter.name, getFocusView(), true);
                            presetPositionAdapterLand.setOnEventListClickListener(this);
                            presetPositionAdapterLand.setCheckedPresetInfos(presetPositionAdapter.getCheckedPresetInfos());
                            if (preset_gridView_land != null) {
                                preset_gridView_land.setAdapter(presetPositionAdapterLand);
                            }

                        } else {
                            presetPositionAdapterLand.initData(presetPositionAdapter.getPresetInfos(), presetPositionAdapter.name);
                            presetPositionAdapterLand.setCheckedPresetInfos(presetPositionAdapter.getCheckedPresetInfos());
                        }
                    }
                    openYunTaiUI();
                    initLandUI();
                }

            } else {
                //竖屏布局
                if (mhandler != null) {
                    mhandler.removeCallbacks(showBottomToolRunnable);
                }

                if (isYunTaiUnShow) {
                    initPortUI();
                } else {
                    // This mirrors the landscape branch, copying presets and checked items from
                    // the landscape adapter into the portrait one.
                    if (presetPositionAdapterLand != null) {

                        if (presetPositionAdapter == null) {
                            presetPositionAdapter = new PresetPositionAdapter(presetPositionAdapterLand.getPresetInfos(),
                                    mContext, presetPositionAdapterLand.name, getFocusView(), false);
                            presetPositionAdapter.setOnEventListClickListener(this);
                            presetPositionAdapter.setCheckedPresetInfos(presetPositionAdapterLand.getCheckedPresetInfos());
                            if (preset_gridView != null) {
                                preset_gridView.setAdapter(presetPositionAdapter);
                            }
                        } else {
                            presetPositionAdapter.initData(presetPositionAdapterLand.getPresetInfos(), presetPositionAdapterLand.name);
                            presetPositionAdapter.setCheckedPresetInfos(presetPositionAdapterLand.getCheckedPresetInfos());
                        }

                    }
                    openYunTaiUI();
                    initPortUI();
                }

            }
        } else {
            if (!isYunTaiUnShow) {
                openYunTaiUI();
            }
            initPortFullScreenUI();
        }
        // Every layout path ends by resuming all PlayViews.
        replayViews();
    }

    @UiThread
    void replayViews() {
        //重新播放开始
        List<PlayContainView> playContainViewList = mAdapter.getPlayContainViews();

        for (int i = 0; i < playContainViewList.size(); i++) {
            PlayView playView = playContainViewList.get(i).getPlayView();
            if (playView == null) {
                continue;
            }
            playView.onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the window draw the system bar backgrounds itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 是否是全屏
         */
        if (RealPlayActivity.isGridOneFullScreenPlay) {
            ScreenUtil.setPortrait(this);
        } else {
            ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
        }

        //重绘时间轴
        updateRulerViewTimer();
        EventBusUtil.getInstance().post(new BaseMessageBean(41096, null));

        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, Boolean.valueOf(true)));

        //保持屏幕常亮
        ScreenUtil.setScreenKeepOn(this, true);

        //检测码流卡顿
        if (mHandlerMaliuStuck != null) {
            mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
            mHandlerMaliuStuck.postDelayed(mRunnableMaliuStuck, 1000);
        }

        SearchRecordFileUtil.getInstance().setRefreshUIListener(this);

        // The flag is static, so only the first resume in the whole process returns early. That
        // resume skips login, playback and event refresh, and every later resume, including one on
        // a recreated activity, does them.
        if (firstOnResume) {
            firstOnResume = false;
            return;
        }

        loginDevice();


        // Nothing is started when the channel list is empty.
        if (RealPlayChannelManager.getInstance().getmListChannelInfoBean().size() > 0) {

            int screenResult = NetworkUtil.getActiveNetworkType(this);
            if (screenResult != ConnectivityManager.TYPE_WIFI) {
                //移动网络
                if (CustomApplication.isAskMobileTraffic) {
                    startPlayViews();
                } else {
                    CustomApplication.isAskMobileTraffic = true;
                    ToastUtil.longShow(this, R.string.toast_using_cellular_network);
                    startPlayViews();
                }
            } else {
                //wifi网络下播放
                startPlayViews();
            }
        }

        initEventData();

        refreshToolBar(getFocusView());
    }

    /**
     * AndroidAnnotations runs this on a background thread 500 ms after the call.
     */
    @Background(delay = 500)
    void startPlayViews() {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();
        showLoadingViews(listPlayContainView);
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            PlayView playView = playContainView.getPlayView();

            //设置进度
            playContainView._LoaddingView.mProcess = 0;
            if (playView == null || playView.isDelete() == true) {
                continue;
            }

            // A cell is skipped only when both countdowns are zero. If either one still has time
            // left, it is played.
            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            playView.onResume();
            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
                playView.RealPlay(playContainView._LoaddingView, true);
            } else {
                //无权限显示
                showNoPermissionUI(playContainView);
            }

            //聚焦窗口搜索录像文件
            if (playView.getmChannelInfoBean() != null && mFocusIdInGrid == playView.getmChannelInfoBean().getIdInGrid()) {
                String timeZone = null;
                if (playView.getmChannelInfoBean() != null) {
                    DeviceInfoBean deviceBean = playView.getmChannelInfoBean().getDeviceInfoBean();
                    timeZone = deviceBean != null ? deviceBean.getTimeZone() : null;
                    /**
                     * 手机时间转换为设备时间
                     */
                    mCurrentPlayTime = DateTimeUtil.mobile2device(System.currentTimeMillis() / 1000, timeZone);
                    updateRulerViewTimeUI(mCurrentPlayTime, getFocusView());
                }
                // Searches records within two hours on either side of the device-local time, e.g.
                // 1,000,000 gives 992,800 to 1,007,200.
                searchRecordFile(playView, mCurrentPlayTime, mCurrentPlayTime - TwoHourValue, mCurrentPlayTime + TwoHourValue, false);
            }
        }
    }

    @Background(delay = 500)
    void startPlayViewsByDeviceID(String deviceID, boolean isSeekTime) {
        List<PlayContainView> listPlayContainView = mAdapter.getPlayContainViews();


        // A seek keeps the current streams: no loading views, no onResume and no new RealPlay.
        // Only the permission UI and the record search run again.
        if (!isSeekTime) {
            showLoadingViewsByDeviceID(listPlayContainView, deviceID);
        }
        for (int i = 0; i < listPlayContainView.size(); i++) {
            PlayContainView playContainView = listPlayContainView.get(i);
            PlayView playView = playContainView.getPlayView();

            if (playView == null || playView.isDelete() == true) {
                continue;
            }
            if (!deviceID.equals((playView.getmChannelInfoBean()).getDeviceID())) {
                continue;
            }

            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            if (!isSeekTime) {
                playView.onResume();
            }

            if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
                if (!isSeekTime) {
                    playView.RealPlay(playContainView._LoaddingView, true);
                }
            } else {
                //无权限显示
                showNoPermissionUI(playContainView);
            }

            //聚焦窗口搜索录像文件
            if (playView.getmChannelInfoBean() != null && mFocusIdInGrid == playView.getmChannelInfoBean().getIdInGrid()) {

                // The ruler keeps milliseconds and the record search takes seconds, so all three
                // values are divided by 1000 and truncated, e.g. 7,201,999 ms becomes 7201 s.
                searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, true);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        switch (messageBean.event) {
            case EventConstant.VIEW_WINDOW_FOCUS_CHANGE:
                if (CustomApplication.topActivity instanceof RealPlayActivity) {
                    refreshToolBar(getFocusView());
                    // Event data is reloaded only in portrait and outside single-grid full screen.
                    if (mScreenWidth < mScreenHeight && !isGridOneFullScreenPlay) {
                        initEventData();
                    }
                }
                break;
            // Error toasts are limited to one per 1000 ms. The stamp is set only once the post is
            // queued, so while _Handler is null the next event still gets its chance.
            case EventConstant.VIEW_YUN_TAI_OPTION_FAILE: { //错误码提示，1秒内只提示一次
                long currentTime = System.currentTimeMillis();
                int errorCode = (Integer) messageBean.data;
                if (currentTime - lLastToastTime >= 1000) {
                    Handler handler = _Handler;
                    if (handler != null) {
                        lLastToastTime = currentTime;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1 gets the generic failure text with the code appended,
                                // e.g. "...(1)". Every other code is looked up through
                                // ErrorCodeUtil.
                                String message = errorCode == 1
                                        ? mContext.getString(R.string.err_code_false) + "(" + errorCode + ")"
                                        : ErrorCodeUtil.getStringByErrorCode(0, mContext, errorCode, true);
                                ToastUtil.longShow(mContext, message);
                            }
                        });
                    }
                }
                break;
            }
            case EventConstant.DEFAULT_GESTURE_LONG_CLICK: // a long press on a window: drag it
                if (!isGridOneFullScreenPlay && messageBean.data != null) {
                    dragDropPageView.onLongClick((PlayContainView) messageBean.data);
                }
                break;
            case EventConstant.VIEW_DOUBLE_CLICK_PLAYING:
                if (CustomApplication.topActivity instanceof RealPlayActivity) {
                    if (!isGridOneFullScreenPlay) {
                        onDoubleTap();
                    } else {
                        PlayView playView1 = getFocusView();
                        if (playView1 == null) {
                            break;
                        }
                        // In single-grid full screen the first event only resets a zoomed view.
                        // Leaving needs a second event at scale 1.0.
                        float currentZoom = playView1.getScale();
                        if (currentZoom != 1.0f) {
                            playView1.resetScale();
                        } else {
                            clickBack();
                        }
                    }
                }
                break;
            case EventConstant.VIEW_DISABLE_SCROLL:
                if (CustomApplication.topActivity instanceof RealPlayActivity) {
                    // Scrolling is allowed only when the event carries true and neither image
                    // config mode nor single-grid full screen is active.
                    if ((Boolean) messageBean.data) {
                        if (isImageConfigMode) {
                            dragDropPageView.disableScroll();
                        } else if (isGridOneFullScreenPlay) {
                            dragDropPageView.disableScroll();
                        } else {
                            dragDropPageView.enableScroll();
                        }
                    } else {
                        dragDropPageView.disableScroll();
                    }
                }
                break;
            case EventConstant.VIEW_SAVE_RECORD_SUCCESS:
                // Returning here ends the handler just as break would, since nothing follows the
                // switch.
                if(CustomApplication.topActivity != this) {
                    return;
                }
                AlbumActivity.initVideo(SharedXmlUtil.getInstance(mContext).read("uid", null));
                // This takes the first entry that initVideo leaves in mVideoBeans, so that list
                // must hold at least one entry at this point.
                String imagePath = AlbumActivity.mVideoBeans.get(0).getThumbPath();

                arp_rl_port.setVisibility(View.VISIBLE);
                arp_port_tip_string.setText(R.string.recording_saved_successfully);
                arp_port_video_type.setVisibility(View.VISIBLE);
                PicassoUtil.getInstance().showImageAuto(arp_port_pic_thumb, imagePath);
                //2秒后自动隐藏
                if (mScreenHandler != null) {
                    // The saved-recording preview stays for 2000 ms and then fades over 1000 ms.
                    // Without mScreenHandler it stays visible.
                    mScreenHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setHideAnimation(arp_rl_port, 1000);
                        }
                    }, 2000);
                }
                break;
            case EventConstant.SWITCH_STREAM:
                refreshToolBar(getFocusView());
                break;
            case EventConstant.SHOW_BOTTOM_TOOL:
                switchToolBar();
                break;
            case EventConstant.VIEW_WINDOW_DELETE:
                ar_tv_title.setText(R.string.menu_live);
                break;
            case EventConstant.APIEVENT_DEVICE_LOGINSUCCESS: //更新设备状态
                if (CustomApplication.topActivity == this){
                    DeviceInfoBean info = (DeviceInfoBean) messageBean.data;
                    if (info != null) {
                        boolean isDeviceInPlay = RealPlayChannelManager
                                .getInstance().isDeviceInPlay(info.getDeviceID());
                        boolean isincurrentpage = isDeviceInCurrentPage(info.getDeviceID());
                        // Play state is switched only for a playing device on the current page
                        // while the app is in the foreground.
                        if (isDeviceInPlay && !CustomApplication.isAppBackGround
                                && isincurrentpage && dragDropPageView != null) {
                            //切换当前的网络类型，开启或者暂停播放
                            //当前有wifi网络，播放界面显示
                            if (NetworkUtil.getActiveNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
                                startPausePlayViewsExceptCurrentPage(info.getDeviceID(), info.isDemoDevice());
                            } else {
                                //已提示过使用移动网络，不再提示
                                if (CustomApplication.isAskMobileTraffic) {
                                    startPausePlayViewsExceptCurrentPage(info.getDeviceID(), info.isDemoDevice());
                                } else {
                                    CustomApplication.isAskMobileTraffic = true;
                                    ToastUtil.longShow(this, R.string.toast_using_cellular_network);
                                    startPausePlayViewsExceptCurrentPage(info.getDeviceID(), info.isDemoDevice());
                                }
                            }
                        }
                    }
                }
                break;
            case EventConstant.VIEW_POST_REALPLAY_AGAIN:
                refreshToolBar(getFocusView());
                break;
            case EventConstant.VIEW_MESSAGE_REALPLAY_CHANNEL_INFO:
                initPageView(mColumns, mRowNum);
                break;
            case EventConstant.VIEW_PLAYCONTAINVIEW_ADDVIEW: // the "+" of an empty window: choose channels to add
                DialogUtil.showCameraListDialog(this, "usedforRealPlay");
                break;
            case EventConstant.NODE_INFO_COMPLETED: // the camera list was rebuilt
                if (DialogUtil.cameraListDialog != null && DialogUtil.cameraListDialog.isShowing()) {
                    DialogUtil.cameraListDialog.initMVC();
                }
                break;
            case EventConstant.VIEW_PLAYCONTAINVIEW_SHOW_LOADINGVIEW:
                // Only acts while one of the trial timers still has a non-zero count.
                if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                    showLoadingWhenNoNetWork();
                    closeAllVoiceTalkBG();
                    refreshToolBar(getFocusView());
                }
                break;
            case EventConstant.SDK_ALARM_CALL_BACK:
                boolean havedChange = false;
                if (messageBean.data != null) {
                    // Data is "deviceId;alertType;ability". For example "12;1544;0" gives device
                    // 12, type 1544 and ability "0", which reaches onJiaRaoAlarm. The first two
                    // fields must be numeric, or valueOf throws NumberFormatException.
                    String alarm = (String) messageBean.data;//; 0-deviceId  1-alertType   2-ability
                    if (alarm != null && !alarm.isEmpty()) {
                        String[] ha = alarm.split(";");
                        if (ha.length > 1) {
                            long device = Long.valueOf(ha[0]);//deviceId
                            int alartTyp = Integer.valueOf(ha[1]);//alertType
                            // Types in this list go to onRTMPAlarm. All others fall through to the
                            // check below.
                            switch (alartTyp) {
                                case 200:
                                case 201:
                                case 203:
                                case 204:
                                case 206:
                                case 207:
                                case 1900:
                                case 1903:
                                case 1904:
                                case 1907:
                                case 1908:
                                    onRTMPAlarm(device, alartTyp);
                                    havedChange = true;
                                    break;
                                default:
                                    havedChange = false;
                                    break;
                            }
                            // A type already handled by onRTMPAlarm leaves the outer case here and
                            // never reaches the second check.
                            if (havedChange) {
                                break;
                            }
                            // Types 1544 and 2287 read a third field, so their string must carry
                            // one. Ability "1", in any case, suppresses the call.
                            if ((alartTyp == 1544 || alartTyp == 2287)
                                    && !"1".equalsIgnoreCase(ha[2])) {
                                onJiaRaoAlarm(device, alartTyp);
                            }
                        }
                    }
                }
                break;
            case EventConstant.SCREEN_ROTATION_SWITCH:
                // Single-grid full screen is held in portrait. Otherwise rotation follows the
                // screen-rotation switch for the current size.
                if (isGridOneFullScreenPlay) {//单个方格旋转屏幕时为竖直方向
                    ScreenUtil.setPortrait(this);
                } else {
                    ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
                }
                break;
            case EventConstant.VIEW_REFRESH_TOOL_BAR:
                refreshToolBar(getFocusView());
                break;
            case 41093: //所有通道暂停
                allPlayPause();
                break;
            case 41094: //所有通道恢复
                allPlayRecover();
                break;
            case 41095: //试用通道时间到
                // The trial-limit dialog opens only while some channel is playing and this
                // activity is on top.
                if (hasChannelPlaying() && CustomApplication.topActivity instanceof RealPlayActivity) {
                    DialogUtil.showTimeLimitDialog(CustomApplication.topActivity);
                }
                break;
            case EventConstant.CDN_DEMO_RESUME:
                resumeCDNDemo();
                break;
            case EventConstant.DIALOG_DISMISS_FULLSCREEN:
                hideBottomUIMenu();
                break;
            case EventConstant.ALARM_INFO_SEARCH_MANAGE:
                PlayView playView = getFocusView();
                if (playView == null) {
                    return;
                }
                ChannelInfoBean mChannelInfoBean = playView.getmChannelInfoBean();
                if (mChannelInfoBean == null) {
                    return;
                }
                int mPlayChannel = mChannelInfoBean.getChannel();
                List<AlarmInfoListBean> infoBeans = new ArrayList<>();
                if (mChannelInfoBean.getDeviceID() != null) {
                    // byDVRType values other than 0 and 100 read events for the focused channel.
                    // For 0 and 100 the device-wide list is read.
                    if (mChannelInfoBean.getByDVRType() != 0 && mChannelInfoBean.getByDVRType() != 100) {
                        //从数据库获取通道事件信息
                        infoBeans.addAll(LocalDataModel.getInstance(this).getEvenListBeanInfo(mChannelInfoBean.getDeviceID(), mPlayChannel));
                    } else {
                        //从数据库获取IPC设备事件信息
                        infoBeans.addAll(LocalDataModel.getInstance(this).getIPCEvenListBeanInfo(mChannelInfoBean.getDeviceID()));
                    }
                }
                // The alarm tip is shown when the adapter has no items (null max time) or when the
                // first record's alertTime is later than the newest shown. Both are parsed as
                // long. Nothing here hides the tip.
                if (infoBeans.size() != 0) {
                    if (mRealPlayEventAdapter.getMaxItemTime() == null) {
                        fel_rl_alarm_tip.setVisibility(View.VISIBLE);
                    } else {
                        long updataTime = Long.valueOf(infoBeans.get(0).alertTime);
                        long maxTime = Long.valueOf(mRealPlayEventAdapter.getMaxItemTime());
                        if (updataTime > maxTime) {
                            fel_rl_alarm_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case EventConstant.ONE_KEY_FULL_SCREEN_LIVE:
                // Rapid repeats are dropped.
                if (isFastDoubleClick()) {
                    return;
                }
                // The flag must be set before setPageView so the page is rebuilt for one grid.
                // Pending cross and back callbacks are cleared so none of them runs after entering
                // full screen.
                isGridOneFullScreenPlay = true;
                setPageView();
                mCrossHandler.removeCallbacksAndMessages(null);
                mBackHandler.removeCallbacksAndMessages(null);
                ScreenUtil.setPortrait(this);
                onScreenChanged();
                break;
            case EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND: //移除指定设备的通道
                String deviceId = (String) messageBean.data;
                RealPlayChannelManager.getInstance().clearOneDevice(deviceId);
                initPageView(mColumns, mRowNum);//刷新预览画面
                break;
            case EventConstant.ALARM_LINKAGE_PLAYABCK_JUMP: //启动事件回放
                if (messageBean.data != null) {
                    // The bottom sheet is collapsed before playback starts.
                    // overridePendingTransition(0, 0) removes the switch animation.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    String time = (String) messageBean.data;
                    Intent intent = new Intent();
                    intent.putExtra("gridIndex",1);
                    intent.putExtra("alarmLinkagePlayBackTime", time);
                    intent.putExtra("isSinglePlayBackView", true);
                    intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
                    intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
                    mContext.startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
            case EventConstant.GET_IMAGE_CAP_INFO_RESULT_TOAST:
                if (messageBean.data == null) {
                    return;
                }
                if ((Boolean) messageBean.data) {
                    PlayView currentfocusView = getFocusView();
                    // Each failed check dismisses the progress dialog so it never stays open. On
                    // success it stays until the 41181 or 41182 result arrives.
                    if (currentfocusView == null || currentfocusView.isDelete() || currentfocusView.mPlayer == null) {
                        DialogUtil.dismissVoiceTalkProgressDialog();
                        return;
                    }
                    ChannelInfoBean currentChannelInfoBean = currentfocusView.getmChannelInfoBean();
                    if (currentChannelInfoBean == null) {
                        DialogUtil.dismissVoiceTalkProgressDialog();
                        return;
                    }
                    DeviceInfoBean currentDeviceInfo = currentChannelInfoBean.getDeviceInfoBean();
                    if (currentDeviceInfo == null) {
                        DialogUtil.dismissVoiceTalkProgressDialog();
                        return;
                    }
                    if (!NetworkUtil.isConnect(this)) {
                        DialogUtil.dismissVoiceTalkProgressDialog();
                        ToastUtil.longShow(this, R.string.network_disconnect);
                        return;
                    }
                    ImageConfigUtil.getInstance().getImageConfigInfoEx(currentDeviceInfo, currentChannelInfoBean);
                } else {
                    ToastUtil.shortShow(this, R.string.image_config_get_fail);
                    DialogUtil.dismissVoiceTalkProgressDialog();
                }
                break;
            case EventConstant.GET_IMAGE_CONFIG_RESULT_TOAST:
                if (messageBean.data == null) {
                    ToastUtil.shortShow(this, R.string.image_config_get_fail);
                    DialogUtil.dismissVoiceTalkProgressDialog();
                    break;
                }
                // The result is applied only while the progress dialog is still showing. A late
                // result that arrives after a failure path has closed it is ignored.
                if (DialogUtil._voiceTalkProgressDialog != null && DialogUtil._voiceTalkProgressDialog.isShowing()) {
                    ChannelInfoBean changedChannelbean = (ChannelInfoBean) messageBean.data;
                    DialogUtil.dismissVoiceTalkProgressDialog();
                    if (changedChannelbean != null) {
                        enterImageConfigMode(changedChannelbean);
                    }
                }
                break;
            case EventConstant.SET_IMAGE_CONFIG_RESULT_TOAST:
                if (messageBean.data != null) {
                    boolean isContinue = (boolean) messageBean.data;
                    imageConfigResultShow(isContinue);
                }
                // Dismissed whether or not the event carried data.
                DialogUtil.dismissVoiceTalkProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the portrait button, its label and the landscape button in the same enabled and
     * selected state.
     */
    private void setImageConfigStatus(boolean enabled, boolean selected) {
        vrs_ib_live_config.setEnabled(enabled);
        vrs_tv_live_config.setEnabled(enabled);
        vrs_ib_live_config.setSelected(selected);
        vrs_tv_live_config.setSelected(selected);
        arp_ib_image_config_land.setEnabled(enabled);
        arp_ib_image_config_land.setSelected(selected);
    }

    /**
     * Does nothing unless both the capability bean and the config bean are present.
     */
    private void enterImageConfigMode(ChannelInfoBean mChannel) {
        if (mChannel.getImageEnhanceCapBean() == null
                || mChannel.getImageEnhanceBean() == null) {
            return;
        }
        isImageConfigMode = true;
        // Height below width is treated as landscape, which uses the bottom config bar instead of
        // the top one.
        if (mScreenHeight < mScreenWidth) {
            ar_rl_live_config.setVisibility(View.GONE);
            arp_land_image_config_bar.setVisibility(View.VISIBLE);
        } else {
            ar_rl_live_config.setVisibility(View.VISIBLE);
            arp_land_image_config_bar.setVisibility(View.GONE);
        }
        initImageConfigView(mChannel);
        menu_title.setVisibility(View.GONE);
        arp_in_firstBar.setVisibility(View.GONE);
        arp_land_firstbar.setVisibility(View.GONE);
        arp_land_secondbar.setVisibility(View.GONE);
        vpb_playback_button.setVisibility(View.GONE);
        bottom_event_view.setVisibility(View.GONE);
        textView_more.setVisibility(View.GONE);
        vrb_playback_list.setVisibility(View.GONE);
        apb_RulerView.setVisibility(View.GONE);

        refreshToolBar(getFocusView());
        dragDropPageView.disableScroll();
        if (mAdapter != null) {
            // The current mode is saved to mPreMode only when it is not already 1, so a repeated
            // entry never overwrites the saved mode with 1.
            if (mAdapter.getmScreenMode() != 1) {
                mPreMode = mAdapter.getmScreenMode();
                switchToOneGrids();
            }
        }
    }

    /**
     * Resets imageConfigItemMode to 1 and allows the unable-config dialog again. Then it restores
     * the bars for the current orientation and re-enables scrolling.
     */
    private void quiteImageConfigMode() {
        imageConfigItemMode = 1;
        isImageConfigMode = false;
        unableImageConfigDialogShow = false;
        ar_rl_live_config.setVisibility(View.GONE);
        arp_land_image_config_bar.setVisibility(View.GONE);
        if (mScreenHeight < mScreenWidth) {
            arp_land_firstbar.setVisibility(View.VISIBLE);
            arp_land_secondbar.setVisibility(View.VISIBLE);
            vpb_playback_button.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
        } else {
            arp_in_firstBar.setVisibility(View.VISIBLE);
            vrb_playback_list.setVisibility(View.VISIBLE);
            bottom_event_view.setVisibility(View.VISIBLE);
            textView_more.setVisibility(View.VISIBLE);
            menu_title.setVisibility(View.VISIBLE);
            apb_RulerView.setVisibility(View.VISIBLE);
        }
        refreshToolBar(getFocusView());
        dragDropPageView.enableScroll();
        openToolBar();
    }

    /**
     * Loads one channel into the panel. It enables or disables each setting from the capability
     * bean, then redraws the current item. Brightness, saturation and contrast are never disabled
     * here. Each capability switches four views together: button and label, in portrait and
     * landscape.
     */
    private void initImageConfigView(ChannelInfoBean channelInfoBean) {
        channelImageEnhanceBean = channelInfoBean.getImageEnhanceBean();

        /* 深拷贝 */
        Gson gson = new Gson();
        // A Gson round trip builds a new object graph, so later edits cannot leak into the
        // channel's bean. Only fields that Gson serializes are carried over.
        String json = gson.toJson(channelInfoBean.getImageEnhanceBean());
        imageEnhanceModifyBean = gson.fromJson(json, ImageEnhanceBean.class);

        // This is dereferenced right away below, so a channel without capability data fails here.
        imageEnhanceCapBean = channelInfoBean.getImageEnhanceCapBean();

        /* 处理锐度开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupportSharpness()) {
            vic_ib_sharpness.setEnabled(true);
            vic_tv_sharpness.setEnabled(true);
            vic_ib_sharpness_land.setEnabled(true);
            vic_tv_sharpness_land.setEnabled(true);
        } else {
            vic_ib_sharpness.setEnabled(false);
            vic_tv_sharpness.setEnabled(false);
            vic_ib_sharpness_land.setEnabled(false);
            vic_tv_sharpness_land.setEnabled(false);
        }

        /* 处理2D降噪开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupport2DNoiseReduce()) {
            vic_ib_2d_nr.setEnabled(true);
            vic_tv_2d_nr.setEnabled(true);
            vic_ib_2d_nr_land.setEnabled(true);
            vic_tv_2d_nr_land.setEnabled(true);
        } else {
            vic_ib_2d_nr.setEnabled(false);
            vic_tv_2d_nr.setEnabled(false);
            vic_ib_2d_nr_land.setEnabled(false);
            vic_tv_2d_nr_land.setEnabled(false);
        }

        /* 处理3D降噪开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupport3DNoiseReduce()) {
            vic_ib_3d_nr.setEnabled(true);
            vic_tv_3d_nr.setEnabled(true);
            vic_ib_3d_nr_land.setEnabled(true);
            vic_tv_3d_nr_land.setEnabled(true);
        } else {
            vic_ib_3d_nr.setEnabled(false);
            vic_tv_3d_nr.setEnabled(false);
            vic_ib_3d_nr_land.setEnabled(false);
            vic_tv_3d_nr_land.setEnabled(false);
        }

        /* 处理旋转开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.getUdwImageRotationModeNum() > 0) {
            // Whether the rotation item itself is enabled depends only on the mode count. With a
            // count above 0 but a null or empty list, the rotation item is enabled while every
            // rotation choice except normal is disabled.
            vic_ib_rotation.setEnabled(true);
            vic_tv_rotation.setEnabled(true);
            vic_ib_rotation_land.setEnabled(true);
            vic_tv_rotation_land.setEnabled(true);
        } else {
            vic_ib_rotation.setEnabled(false);
            vic_tv_rotation.setEnabled(false);
            vic_ib_rotation_land.setEnabled(false);
            vic_tv_rotation_land.setEnabled(false);
        }

        /* 处理旋转模式开启或关闭时对应页面的显示状态 */
        List<Integer> udwImageRotationModeList = imageEnhanceCapBean.getUdwImageRotationModeList();

        // The values in the mode list gate the rotation buttons one by one: 1 vertical, 2
        // horizontal, 3 180, 4 right 90, 5 left 90. A null list disables all five. Other values
        // have no effect here.
        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(1)) {
            vic_ib_rotation_vertical.setEnabled(true);
            vic_tv_rotation_vertical.setEnabled(true);
            vic_ib_rotation_vertical_land.setEnabled(true);
            vic_tv_rotation_vertical_land.setEnabled(true);
        } else {
            vic_ib_rotation_vertical.setEnabled(false);
            vic_tv_rotation_vertical.setEnabled(false);
            vic_ib_rotation_vertical_land.setEnabled(false);
            vic_tv_rotation_vertical_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(2)) {
            vic_ib_rotation_horizontal.setEnabled(true);
            vic_tv_rotation_horizontal.setEnabled(true);
            vic_ib_rotation_horizontal_land.setEnabled(true);
            vic_tv_rotation_horizontal_land.setEnabled(true);
        } else {
            vic_ib_rotation_horizontal.setEnabled(false);
            vic_tv_rotation_horizontal.setEnabled(false);
            vic_ib_rotation_horizontal_land.setEnabled(false);
            vic_tv_rotation_horizontal_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(3)) {
            vic_ib_rotation_180.setEnabled(true);
            vic_tv_rotation_180.setEnabled(true);
            vic_ib_rotation_180_land.setEnabled(true);
            vic_tv_rotation_180_land.setEnabled(true);
        } else {
            vic_ib_rotation_180.setEnabled(false);
            vic_tv_rotation_180.setEnabled(false);
            vic_ib_rotation_180_land.setEnabled(false);
            vic_tv_rotation_180_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(4)) {
            vic_ib_rotation_right_90.setEnabled(true);
            vic_tv_rotation_right_90.setEnabled(true);
            vic_ib_rotation_right_90_land.setEnabled(true);
            vic_tv_rotation_right_90_land.setEnabled(true);
        } else {
            vic_ib_rotation_right_90.setEnabled(false);
            vic_tv_rotation_right_90.setEnabled(false);
            vic_ib_rotation_right_90_land.setEnabled(false);
            vic_tv_rotation_right_90_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(5)) {
            vic_ib_rotation_left_90.setEnabled(true);
            vic_tv_rotation_left_90.setEnabled(true);
            vic_ib_rotation_left_90_land.setEnabled(true);
            vic_tv_rotation_left_90_land.setEnabled(true);
        } else {
            vic_ib_rotation_left_90.setEnabled(false);
            vic_tv_rotation_left_90.setEnabled(false);
            vic_ib_rotation_left_90_land.setEnabled(false);
            vic_tv_rotation_left_90_land.setEnabled(false);
        }
        // Redraws whichever item was already chosen, using the fresh copy. Before any choice the
        // mode is 0, so this only clears the highlights.
        imageConfigItemChange(imageConfigItemMode);

    }

    /**
     * 图像设置项选中情况设置为默认样式
     */
    private void imageConfigItemSelectedDefault() {
        // Clears every item in both orientations so that imageConfigItemChange leaves exactly one
        // highlighted.
        vic_ib_brightness.setSelected(false);
        vic_tv_brightness.setSelected(false);
        vic_ib_brightness_land.setSelected(false);
        vic_tv_brightness_land.setSelected(false);

        vic_ib_saturation.setSelected(false);
        vic_tv_saturation.setSelected(false);
        vic_ib_saturation_land.setSelected(false);
        vic_tv_saturation_land.setSelected(false);

        vic_ib_contrast.setSelected(false);
        vic_tv_contrast.setSelected(false);
        vic_ib_contrast_land.setSelected(false);
        vic_tv_contrast_land.setSelected(false);

        vic_ib_sharpness.setSelected(false);
        vic_tv_sharpness.setSelected(false);
        vic_ib_sharpness_land.setSelected(false);
        vic_tv_sharpness_land.setSelected(false);

        vic_ib_2d_nr.setSelected(false);
        vic_tv_2d_nr.setSelected(false);
        vic_ib_2d_nr_land.setSelected(false);
        vic_tv_2d_nr_land.setSelected(false);

        vic_ib_3d_nr.setSelected(false);
        vic_tv_3d_nr.setSelected(false);
        vic_ib_3d_nr_land.setSelected(false);
        vic_tv_3d_nr_land.setSelected(false);

        vic_ib_rotation.setSelected(false);
        vic_tv_rotation.setSelected(false);
        vic_ib_rotation_land.setSelected(false);
        vic_tv_rotation_land.setSelected(false);
    }

    /**
     * 图像设置旋转项中各旋转项的状态设置为默认样式
     */
    private void imageConfigRotationItemSelectedDefault() {
        // This does not touch the rotation item in the item row. That is handled by
        // imageConfigItemSelectedDefault.
        vic_tv_rotation_normal.setSelected(false);
        vic_tv_rotation_normal_land.setSelected(false);

        vic_ib_rotation_vertical.setSelected(false);
        vic_tv_rotation_vertical.setSelected(false);
        vic_ib_rotation_vertical_land.setSelected(false);
        vic_tv_rotation_vertical_land.setSelected(false);

        vic_ib_rotation_horizontal.setSelected(false);
        vic_tv_rotation_horizontal.setSelected(false);
        vic_ib_rotation_horizontal_land.setSelected(false);
        vic_tv_rotation_horizontal_land.setSelected(false);

        vic_ib_rotation_180.setSelected(false);
        vic_tv_rotation_180.setSelected(false);
        vic_ib_rotation_180_land.setSelected(false);
        vic_tv_rotation_180_land.setSelected(false);

        vic_ib_rotation_right_90.setSelected(false);
        vic_tv_rotation_right_90.setSelected(false);
        vic_ib_rotation_right_90_land.setSelected(false);
        vic_tv_rotation_right_90_land.setSelected(false);

        vic_ib_rotation_left_90.setSelected(false);
        vic_tv_rotation_left_90.setSelected(false);
        vic_ib_rotation_left_90_land.setSelected(false);
        vic_tv_rotation_left_90_land.setSelected(false);
    }

    /**
     * 图像设置模式切换
     * @param mode 设置项索引
     */
    private void imageConfigItemChange(int mode) {
        // Clearing must come first: the matching case then re-selects only its own item. An
        // unknown mode ends with nothing highlighted and the panels left as they were.
        imageConfigItemSelectedDefault();
        switch (mode) {
            case 1:
                imageConfigItemMode = 1;
                // The slider panel and the rotation bar are mutually exclusive. Cases 1 to 6 show
                // the slider and case 7 shows the rotation bar.
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_brightness));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_brightness));
                // Concatenating with "" passes a String. A bare int would go to setText(int),
                // which treats the number as a string resource id.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getBrightness());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getBrightness());
                // SeekBar clamps progress to 0..max. A stored value above the bar's max shows the
                // bar at its end while the text shows the real number. A registered change
                // listener gets this call with fromUser false, which tells it apart from a drag.
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getBrightness());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getBrightness());
                vic_ib_brightness.setSelected(true);
                vic_tv_brightness.setSelected(true);
                vic_ib_brightness_land.setSelected(true);
                vic_tv_brightness_land.setSelected(true);
                break;
            case 2:
                imageConfigItemMode = 2;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_saturation));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_saturation));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getSaturation());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getSaturation());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getSaturation());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getSaturation());
                vic_ib_saturation.setSelected(true);
                vic_tv_saturation.setSelected(true);
                vic_ib_saturation_land.setSelected(true);
                vic_tv_saturation_land.setSelected(true);
                break;
            case 3:
                imageConfigItemMode = 3;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_contrast));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_contrast));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getContrast());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getContrast());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getContrast());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getContrast());
                vic_ib_contrast.setSelected(true);
                vic_tv_contrast.setSelected(true);
                vic_ib_contrast_land.setSelected(true);
                vic_tv_contrast_land.setSelected(true);
                break;
            case 4:
                imageConfigItemMode = 4;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_sharpness));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_sharpness));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getSharpness());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getSharpness());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getSharpness());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getSharpness());
                vic_ib_sharpness.setSelected(true);
                vic_tv_sharpness.setSelected(true);
                vic_ib_sharpness_land.setSelected(true);
                vic_tv_sharpness_land.setSelected(true);
                break;
            case 5:
                imageConfigItemMode = 5;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_2d_nr));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_2d_nr));
                // Same pattern as brightness, reading the 2D noise reduction field of the copy.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_ib_2d_nr.setSelected(true);
                vic_tv_2d_nr.setSelected(true);
                vic_ib_2d_nr_land.setSelected(true);
                vic_tv_2d_nr_land.setSelected(true);
                break;
            case 6:
                imageConfigItemMode = 6;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_3d_nr));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_3d_nr));
                // Same pattern, reading the 3D noise reduction field of the copy.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_ib_3d_nr.setSelected(true);
                vic_tv_3d_nr.setSelected(true);
                vic_ib_3d_nr_land.setSelected(true);
                vic_tv_3d_nr_land.setSelected(true);
                break;
            case 7:
                imageConfigItemMode = 7;
                // Rotation has no slider value, so the value text and slider positions are left as
                // the last slider item set them.
                vic_rl_seek_value_set.setVisibility(View.GONE);
                vic_rl_seek_value_set_land.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.VISIBLE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_rotation));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_rotation));
                vic_ib_rotation.setSelected(true);
                vic_tv_rotation.setSelected(true);
                vic_ib_rotation_land.setSelected(true);
                vic_tv_rotation_land.setSelected(true);
                // The rotation choice is taken from the edited copy, like the slider values, so a
                // rotation picked but not yet saved stays shown.
                imageConfigRotationItemChange(imageEnhanceModifyBean.getImageRotation());
                break;
            default:
                break;
        }
    }



	/**
	 * Clears every rotation item first, then selects both the portrait and landscape views for one
	 * mode. Mode 0 has only text views. Values outside 0-5 leave everything cleared. These codes
	 * must match the ones written in clickImageConfigRotationItem.
	 */
	private void imageConfigRotationItemChange(int mode) {
		//画面旋转时根据最新状态更新图像配置画面
		imageConfigRotationItemSelectedDefault();

		switch (mode) {
			case 0:
				vic_tv_rotation_normal.setSelected(true);
				vic_tv_rotation_normal_land.setSelected(true);
				break;
			case 1:
				vic_ib_rotation_vertical.setSelected(true);
				vic_tv_rotation_vertical.setSelected(true);
				vic_ib_rotation_vertical_land.setSelected(true);
				vic_tv_rotation_vertical_land.setSelected(true);
				break;
			case 2:
				vic_ib_rotation_horizontal.setSelected(true);
				vic_tv_rotation_horizontal.setSelected(true);
				vic_ib_rotation_horizontal_land.setSelected(true);
				vic_tv_rotation_horizontal_land.setSelected(true);
				break;
			case 3:
				vic_ib_rotation_180.setSelected(true);
				vic_tv_rotation_180.setSelected(true);
				vic_ib_rotation_180_land.setSelected(true);
				vic_tv_rotation_180_land.setSelected(true);
				break;
			case 4:
				vic_ib_rotation_right_90.setSelected(true);
				vic_tv_rotation_right_90.setSelected(true);
				vic_ib_rotation_right_90_land.setSelected(true);
				vic_tv_rotation_right_90_land.setSelected(true);
				break;
			case 5:
				vic_ib_rotation_left_90.setSelected(true);
				vic_tv_rotation_left_90.setSelected(true);
				vic_ib_rotation_left_90_land.setSelected(true);
				vic_tv_rotation_left_90_land.setSelected(true);
				break;
			default:
				break;
		}

	}


	/**
	 * Every portrait and landscape icon or label of one item maps to the same item code, 1 to 7.
	 */
	@Click({R.id.vic_ib_brightness, R.id.vic_ib_brightness_land, R.id.vic_tv_brightness,
			R.id.vic_tv_brightness_land,R.id.vic_ib_saturation, R.id.vic_ib_saturation_land, R.id.vic_tv_saturation,
			R.id.vic_tv_saturation_land,R.id.vic_ib_contrast, R.id.vic_ib_contrast_land, R.id.vic_tv_contrast,
			R.id.vic_tv_contrast_land,R.id.vic_ib_sharpness, R.id.vic_ib_sharpness_land, R.id.vic_tv_sharpness,
			R.id.vic_tv_sharpness_land,R.id.vic_ib_2d_nr, R.id.vic_ib_2d_nr_land, R.id.vic_tv_2d_nr, R.id.vic_tv_2d_nr_land,
			R.id.vic_ib_3d_nr, R.id.vic_ib_3d_nr_land, R.id.vic_tv_3d_nr, R.id.vic_tv_3d_nr_land,R.id.vic_ib_rotation,
			R.id.vic_ib_rotation_land,R.id.vic_tv_rotation, R.id.vic_tv_rotation_land})
	void clickImageConfigItem(View view) {
		if (isFastDoubleClick()) {
			return;
		}

		switch (view.getId()) {
			case R.id.vic_ib_brightness:
			case R.id.vic_ib_brightness_land:
			case R.id.vic_tv_brightness:
			case R.id.vic_tv_brightness_land:
				imageConfigItemChange(1);
				break;
			case R.id.vic_ib_saturation:
			case R.id.vic_ib_saturation_land:
			case R.id.vic_tv_saturation:
			case R.id.vic_tv_saturation_land:
				imageConfigItemChange(2);
				break;
			case R.id.vic_ib_contrast:
			case R.id.vic_ib_contrast_land:
			case R.id.vic_tv_contrast:
			case R.id.vic_tv_contrast_land:
				imageConfigItemChange(3);
				break;
			case R.id.vic_ib_sharpness:
			case R.id.vic_ib_sharpness_land:
			case R.id.vic_tv_sharpness:
			case R.id.vic_tv_sharpness_land:
				imageConfigItemChange(4);
				break;
			case R.id.vic_ib_2d_nr:
			case R.id.vic_ib_2d_nr_land:
			case R.id.vic_tv_2d_nr:
			case R.id.vic_tv_2d_nr_land:
				imageConfigItemChange(5);
				break;
			case R.id.vic_ib_3d_nr:
			case R.id.vic_ib_3d_nr_land:
			case R.id.vic_tv_3d_nr:
			case R.id.vic_tv_3d_nr_land:
				imageConfigItemChange(6);
				break;
			case R.id.vic_ib_rotation:
			case R.id.vic_ib_rotation_land:
			case R.id.vic_tv_rotation:
			case R.id.vic_tv_rotation_land:
				imageConfigItemChange(7);
				break;
			default:
				break;
		}
	}

	@Click({R.id.vic_tv_rotation_normal,
			R.id.vic_tv_rotation_normal_land, R.id.vic_ib_rotation_vertical,
			R.id.vic_ib_rotation_vertical_land, R.id.vic_tv_rotation_vertical,
			R.id.vic_tv_rotation_vertical_land, R.id.vic_ib_rotation_horizontal,
			R.id.vic_ib_rotation_horizontal_land, R.id.vic_tv_rotation_horizontal,
			R.id.vic_tv_rotation_horizontal_land, R.id.vic_ib_rotation_180,
			R.id.vic_ib_rotation_180_land, R.id.vic_tv_rotation_180, R.id.vic_tv_rotation_180_land,
			R.id.vic_ib_rotation_left_90, R.id.vic_ib_rotation_left_90_land,
			R.id.vic_tv_rotation_left_90, R.id.vic_tv_rotation_left_90_land,
			R.id.vic_ib_rotation_right_90, R.id.vic_ib_rotation_right_90_land,
			R.id.vic_tv_rotation_right_90, R.id.vic_tv_rotation_right_90_land})
	void clickImageConfigRotationItem(View view) {
		if (isFastDoubleClick()) {
			return;
		}

		PlayView playView = getFocusView();
		// A setting can only be sent for a focused view that exists, is not deleted and has a
		// player.
		if ((null == playView) || playView.isDelete() || (null == playView.mPlayer)) {
			return;
		}

		ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
		if (null == channelInfoBean) {
			return;
		}

		final DeviceInfoBean deviceInfo = channelInfoBean.getDeviceInfoBean();
		if (null == deviceInfo) {
			return;
		}

		if (!NetworkUtil.isConnect(this)) {
			ToastUtil.longShow(this, R.string.network_disconnect);
			return;
		}

		// A visible loading view means the channel is not playing. A dialog is shown instead of
		// sending the setting.
		if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView
				.getVisibility() == View.VISIBLE) {
			showUnableToConfigImageDialog();
			return;
		}

		switch (view.getId()) {
			case R.id.vic_tv_rotation_normal:
			case R.id.vic_tv_rotation_normal_land:
				imageEnhanceModifyBean.setImageRotation(0);
				break;
			case R.id.vic_ib_rotation_vertical:
			case R.id.vic_ib_rotation_vertical_land:
			case R.id.vic_tv_rotation_vertical:
			case R.id.vic_tv_rotation_vertical_land:
				imageEnhanceModifyBean.setImageRotation(1);
				break;
			case R.id.vic_ib_rotation_horizontal:
			case R.id.vic_ib_rotation_horizontal_land:
			case R.id.vic_tv_rotation_horizontal:
			case R.id.vic_tv_rotation_horizontal_land:
				imageEnhanceModifyBean.setImageRotation(2);
				break;
			case R.id.vic_ib_rotation_180:
			case R.id.vic_ib_rotation_180_land:
			case R.id.vic_tv_rotation_180:
			case R.id.vic_tv_rotation_180_land:
				imageEnhanceModifyBean.setImageRotation(3);
				break;
			case R.id.vic_ib_rotation_left_90:
			case R.id.vic_ib_rotation_left_90_land:
			case R.id.vic_tv_rotation_left_90:
			case R.id.vic_tv_rotation_left_90_land:
				// Left 90 is code 5 and right 90 is code 4, the reverse of the button order. This
				// matches cases 4 and 5 in imageConfigRotationItemChange.
				imageEnhanceModifyBean.setImageRotation(5);
				break;
			case R.id.vic_ib_rotation_right_90:
			case R.id.vic_ib_rotation_right_90_land:
			case R.id.vic_tv_rotation_right_90:
			case R.id.vic_tv_rotation_right_90_land:
				imageEnhanceModifyBean.setImageRotation(4);
				break;
			default:
				break;
		}

		// The progress dialog is shown before the request, so it covers the whole call.
		DialogUtil.showVoiceTalkProgressDialogAutoDismiss(RealPlayActivity.this, IMAGE_PARAM_CONFIG, new
				Handler(), null);
		//设备图像配置接口调用
		ImageConfigUtil.getInstance().setImageConfigInfoEx(deviceInfo, channelInfoBean, imageEnhanceModifyBean);
	}

	@Click({R.id.vic_ib_reset, R.id.vic_ib_reset_land})
	void clickImageConfigReset(){
		if (isFastDoubleClick()) {
			return;
		}

		PlayView playView = getFocusView();
		if ((null == playView) || playView.isDelete() || (null == playView.mPlayer)) {
			return;
		}

		final ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
		if (null == channelInfoBean) {
			return;
		}

		final DeviceInfoBean deviceInfo = channelInfoBean.getDeviceInfoBean();
		if (null == deviceInfo) {
			return;
		}

		if (!NetworkUtil.isConnect(this)) {
			ToastUtil.longShow(this, R.string.network_disconnect);
			return;
		}

		if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView
				.getVisibility() == View.VISIBLE) {
			showUnableToConfigImageDialog();
			return;
		}

		DialogUtil.OnClickDialogBtnListenner onClickDialogBtnListenner = new DialogUtil
				.OnClickDialogBtnListenner() {
			@Override
			public void onClickDialogBtn(int index) {
				// Only index 1 applies the reset. Any other index leaves the modify bean as it
				// was.
				if (index == 1) {
					// A reset writes 128 to all six values and rotation 0, which is the "normal"
					// item.
					imageEnhanceModifyBean.setBrightness(128);
					imageEnhanceModifyBean.setSaturation(128);
					imageEnhanceModifyBean.setContrast(128);
					imageEnhanceModifyBean.setSharpness(128);
					imageEnhanceModifyBean.setUdw2DNoiseReduce(128);
					imageEnhanceModifyBean.setUdw3DNoiseReduce(128);
					imageEnhanceModifyBean.setImageRotation(0);

					DialogUtil.showVoiceTalkProgressDialogAutoDismiss(mContext, IMAGE_PARAM_CONFIG, new
							Handler(), null);
					ImageConfigUtil.getInstance().setImageConfigInfoEx(deviceInfo, channelInfoBean,
							imageEnhanceModifyBean);
				}
			}
		};

		DialogUtil.showAskDialogDeleteAlarm(this, R.string.image_config_reset_tip, R.string.file_confirm, R
				.string.confirm_delete_no, onClickDialogBtnListenner, false, MainActivity.density);
	}

	@Click({R.id.vic_ib_close, R.id.vic_ib_close_land})
	void clickImageConfigQuit(){
		if (isFastDoubleClick()) {
			return;
		}
		quiteImageConfigMode();
	}

	private void showUnableToConfigImageDialog() {
		// The flag keeps the dialog from stacking. While it stays true, later calls show nothing.
		if (!unableImageConfigDialogShow) {
			unableImageConfigDialogShow = true;
			DialogUtil.OnClickDialogBtnListenner listenner = new DialogUtil.OnClickDialogBtnListenner() {
				@Override
				public void onClickDialogBtn(int which) {
					if (which == 1) {
						quiteImageConfigMode();
					}
				}
			};
			DialogUtil.showConfirmDialog(this, R.string.image_config_no_play_tip, R.string.file_confirm, listenner,
					false);
		}
	}


	private void imageConfigResultShow(boolean isSucess) {
		if (!isSucess) {
			Gson gson = new Gson();
			// On failure the modify bean becomes a deep copy of the confirmed bean, made by a Gson
			// round trip. A plain assignment would alias the two, and later edits would then
			// change the confirmed values too.
			imageEnhanceModifyBean = gson.fromJson(gson.toJson(channelImageEnhanceBean), ImageEnhanceBean.class);
			ToastUtil.shortShow(this, R.string.image_config_set_fail);
		} else {
			// On success the values are copied field by field, so the confirmed bean and the
			// modify bean stay separate objects.
			channelImageEnhanceBean.setBrightness(imageEnhanceModifyBean.getBrightness());
			channelImageEnhanceBean.setSaturation(imageEnhanceModifyBean.getSaturation());
			channelImageEnhanceBean.setContrast(imageEnhanceModifyBean.getContrast());
			channelImageEnhanceBean.setSharpness(imageEnhanceModifyBean.getSharpness());
			channelImageEnhanceBean.setUdw2DNoiseReduce(imageEnhanceModifyBean.getUdw2DNoiseReduce());
			channelImageEnhanceBean.setUdw3DNoiseReduce(imageEnhanceModifyBean.getUdw3DNoiseReduce());
			channelImageEnhanceBean.setImageRotation(imageEnhanceModifyBean.getImageRotation());
			ToastUtil.shortShow(this, R.string.image_config_set_success);
		}

		// Redraws the open item with either the restored or the confirmed values.
		imageConfigItemChange(imageConfigItemMode);
	}

	/**
	 * 是否有正在播放的窗口
	 */
	private boolean hasChannelPlaying() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			if (containViews.size() > 0) {
				for (int i = 0; i < containViews.size(); i++) {
					PlayView playView = containViews.get(i).getPlayView();
					// A view counts as playing only when its loading view is GONE. INVISIBLE
					// counts as not playing.
					if (playView != null && !playView.isDelete() && playView.getmPlayContainView()._LoaddingView
							.getVisibility() == View.GONE) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}

	@Background
	void allPlayRecover() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			// Loading views are shown for every cell before any view is resumed.
			showLoadingViews(containViews);
			for (int i = 0; i < containViews.size(); i++) {
				PlayContainView playContainView = containViews.get(i);
				PlayView playView = playContainView.getPlayView();
				if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
					playView.onResume();
					//check real-play permission before resuming
					if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
						playView.onRealPlayResumeView(playContainView._LoaddingView);
					} else {
						showNoPermissionUI(playContainView);
					}
					// Ruler times are divided by 1000L with integer division, for example 90500
					// becomes 90.
					searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000L, apb_RulerView.mLeftMiSeconds /
							1000L, apb_RulerView.mRightMiSeconds / 1000L, false);
					refreshToolBar(playView);
				}

			}
		}
	}

	@Background
	void allPlayPause() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			if (containViews.size() > 0) {
				for (int i = 0; i < containViews.size(); i++) {
					PlayContainView playContainView = containViews.get(i);
					PlayView playView = playContainView.getPlayView();
					// Only views that are currently playing, with their loading view GONE, are
					// switched to the timeout-pause state.
					if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null &&
							playView.getmPlayContainView()._LoaddingView.getVisibility() == View.GONE) {
						// A view already marked as paused is unmarked and its loading view hidden
						// first, so the showLoadingView call below starts from a clean state.
						if (playView.getmChannelInfoBean().isRealplayPause()) {
							playView.getmChannelInfoBean().setRealplayPause(false);
							playContainView.hideLoadingView();
						}
						//显示加载界面
						playContainView.showLoadingView(true);
						// 更改字符串为超时暂停
						playContainView.showTimeLimitLoadingText(getResources().getString(R.string.time_limit_pause));
						//显示超时暂停控件
						playContainView.showTimeoutPauseView();
						refreshToolBar(playView);
					}
				}
			}
		}
	}

	/**
	 * 当前选中的窗口是否空
	 */
	private boolean isFocusOnEmptyWindow() {
		// A window counts as empty when there is no focused view, it has no container, or the
		// container's view is missing or deleted.
		PlayView playView = getFocusView();

		if (null == playView) {
			return true;
		} else {
			PlayContainView playContainView = playView.getmPlayContainView();
			if (null == playContainView || null == playContainView.getPlayView() || playContainView.getPlayView()
					.isDelete()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the cell by mFocusIndex. Returns null when there is no adapter or no container at
	 * that index.
	 */
	PlayView getFocusViewByStream() {
		if (mAdapter != null) {
			final PlayContainView playContainView = mAdapter.getPlayContainViewByIndex
					(mFocusIndex);
			if (playContainView != null) {
				PlayView playView = playContainView.getPlayView();
				return playView;
			}
		}
		return null;
	}

	private void showLoadingWhenNoNetWork() {
		List<PlayContainView> containViews = mAdapter.getPlayContainViews();
		for (int i = 0; i < containViews.size(); i++) {
			PlayContainView playContainView = containViews.get(i);
			PlayView playView = playContainView.getPlayView();

			// Only live views holding channel info get the disconnect text and the camera name.
			if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
				playContainView.showLoadingView(true);
				playContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
				playContainView.setChannelCameraName(playView.getmChannelInfoBean().getVideoChlDetailInfoBean()
						.getSzChlName());
			}
		}
	}

	/**
	 * deviceID must not be null. The loop stops at the first live view whose device matches.
	 */
	private boolean isDeviceInCurrentPage(String deviceID) {
		boolean isInCurrentPage = false;
		List<PlayContainView> containViews = mAdapter.getPlayContainViews();
		for (int i = 0; i < containViews.size(); i++) {
			PlayContainView playContainView = containViews.get(i);
			PlayView playView = playContainView.getPlayView();

			if (playView != null && !playView.isDelete()) {
				if (deviceID.equals(playView.getmChannelInfoBean().getDeviceID())) {
					isInCurrentPage = true;
					break;
				}
			}
		}
		return isInCurrentPage;
	}

	/**
	 * Runs off the UI thread after a 50 ms delay.
	 */
	@Background(delay = 50)
	void startPausePlayViewsExceptCurrentPage(String deviceID, boolean isPlay) {
		startPlayViewsByDeviceID(deviceID, isPlay);
	}

	private void switchToolBar() {
		// Moving focus to another cell always opens the toolbar. Tapping the same cell toggles it,
		// based on whether the top bar is visible.
		if (mLastFocusIdInGrid != mFocusIdInGrid) {
			openToolBar();
		} else {
			if (menu_title.getVisibility() == View.VISIBLE) {
				closeToolBar(false);
			} else {
				openToolBar();
			}
		}
	}

    private void openToolBar() {

        // No bars are shown in image config mode, and the 5000 ms timer is not restarted either.
        if (isImageConfigMode) {
            return;
        }

        // In single-channel full screen, only the landscape second bar is shown. The first bar,
        // ruler and playback button are forced hidden, and the slice-screen and maliu panels are
        // closed.
        if (isGridOneFullScreenPlay) {
            arp_land_firstbar.setVisibility(View.GONE);
            if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.GONE) {
                arp_land_secondbar.setVisibility(View.VISIBLE);
                arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
            }

            if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
            }
            if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
            }

            apb_RulerView.setVisibility(View.GONE);
            vpb_playback_button.setVisibility(View.GONE);
        } else {
            // Landscape is detected by comparing the static screen size. When width equals height,
            // including the initial 0 and 0, the portrait branch runs.
            if (mScreenWidth > mScreenHeight) {
                if (arp_land_firstbar != null && arp_land_firstbar.getVisibility() == View.GONE) {
                    arp_land_firstbar.setVisibility(View.VISIBLE);
                    arp_land_firstbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
                }

                if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.GONE) {
                    arp_land_secondbar.setVisibility(View.VISIBLE);
                    arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
                }

                if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                    vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                    vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }

                if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                    vml_ll_maliu_land.setVisibility(View.GONE);
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }

                if (apb_RulerView != null && apb_RulerView.getVisibility() ==  View.VISIBLE){
                    apb_RulerView.setVisibility(View.GONE);
                    apb_RulerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
                }

                // The playback button comes back only while the PTZ panel is hidden.
                if (vpb_playback_button != null && vpb_playback_button.getVisibility() == View.GONE && isYunTaiUnShow) {
                    vpb_playback_button.setVisibility(View.VISIBLE);
                    vpb_playback_button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_in));
                }

                // An open preset panel is swapped back to the PTZ panel, and the three flags are
                // updated to match the visible panels. Only this path also leaves preset edit
                // mode.
                if (preset_land != null && preset_land.getVisibility() == View.VISIBLE) {
                    yuntai_land.setVisibility(View.VISIBLE);
                    preset_land.setVisibility(View.GONE);
                    cruise_land.setVisibility(View.GONE);

                    isPTZUnShow = false;
                    isPresetUnShow = true;
                    isCruiseUnShow = true;

                    closePresetEditUI();
                }

                // An open cruise panel is swapped back to the PTZ panel in the same way, but
                // without touching the preset edit UI.
                if (cruise_land != null && cruise_land.getVisibility() == View.VISIBLE) {
                    yuntai_land.setVisibility(View.VISIBLE);
                    preset_land.setVisibility(View.GONE);
                    cruise_land.setVisibility(View.GONE);

                    isPTZUnShow = false;
                    isPresetUnShow = true;
                    isCruiseUnShow = true;
                }

            } else {
                if (arp_in_firstBar != null && arp_in_firstBar.getVisibility() == View.GONE) {
                    arp_in_firstBar.setVisibility(View.VISIBLE);
                    arp_in_firstBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_in));
                }

                if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.VISIBLE) {
                    vsdp_ll_slicescreen_port.setVisibility(View.GONE);
                    vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
                }
                if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                    vmp_ll_maliu_port.setVisibility(View.GONE);
                    vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
                }
            }
        }
        if (menu_title != null && menu_title.getVisibility() == View.GONE) {
            menu_title.setVisibility(View.VISIBLE);
            menu_title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
        }
        // The page number is shown only when isNeedPageTip is set, whatever the orientation.
        if (ar_ll_page_num != null && ar_ll_page_num.getVisibility() == View.GONE && isNeedPageTip) {
            ar_ll_page_num.setVisibility(View.VISIBLE);
            ar_ll_page_num.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
        }

        // The pending runnable is removed before it is posted again, so repeated calls restart one
        // 5000 ms countdown instead of queueing several. After removeAllHandler sets mhandler to
        // null, nothing is scheduled.
        if (mhandler != null) {
            mhandler.removeCallbacks(showBottomToolRunnable);
            mhandler.postDelayed(showBottomToolRunnable, 5000);
        }
    }

    /**
     * With isOnlyTop true, only the bars, title, page number and playback button are hidden. With
     * false, the slice-screen, maliu, ruler, preset and cruise panels are hidden as well.
     */
    private void closeToolBar(boolean isOnlyTop) {
        if (arp_in_firstBar != null && arp_in_firstBar.getVisibility() == View.VISIBLE) {
            arp_in_firstBar.setVisibility(View.GONE);
            arp_in_firstBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
        }
        if (arp_land_firstbar != null && arp_land_firstbar.getVisibility() == View.VISIBLE) {
            arp_land_firstbar.setVisibility(View.GONE);
            arp_land_firstbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
        }

        if (arp_land_secondbar != null && arp_land_secondbar.getVisibility() == View.VISIBLE) {
            arp_land_secondbar.setVisibility(View.GONE);
            arp_land_secondbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
        }
        if (menu_title != null && menu_title.getVisibility() == View.VISIBLE) {
            menu_title.setVisibility(View.GONE);
            menu_title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (ar_ll_page_num != null && ar_ll_page_num.getVisibility() == View.VISIBLE) {
            ar_ll_page_num.setVisibility(View.GONE);
            ar_ll_page_num.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (vpb_playback_button != null && vpb_playback_button.getVisibility() == View.VISIBLE) {
            vpb_playback_button.setVisibility(View.GONE);
            vpb_playback_button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
        }

        if (!isOnlyTop) {
            if (vsdl_ll_slicescreen_land != null && vsdl_ll_slicescreen_land.getVisibility() == View.VISIBLE) {
                vsdl_ll_slicescreen_land.setVisibility(View.GONE);
                vsdl_ll_slicescreen_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
            }
            if (vsdp_ll_slicescreen_port != null && vsdp_ll_slicescreen_port.getVisibility() == View.VISIBLE) {
                vsdp_ll_slicescreen_port.setVisibility(View.GONE);
                vsdp_ll_slicescreen_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }

            if (vml_ll_maliu_land != null && vml_ll_maliu_land.getVisibility() == View.VISIBLE) {
                vml_ll_maliu_land.setVisibility(View.GONE);
                // The exit animation depends on the mode: it slides right in single-channel full
                // screen and left otherwise, matching the direction openToolBar uses to hide this
                // panel.
                if(isGridOneFullScreenPlay){
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                }else {
                    vml_ll_maliu_land.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }

            if (vmp_ll_maliu_port != null && vmp_ll_maliu_port.getVisibility() == View.VISIBLE) {
                vmp_ll_maliu_port.setVisibility(View.GONE);
                vmp_ll_maliu_port.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_down_out));
            }

            // The ruler is hidden here only in landscape, so in portrait it keeps its visibility.
            if (mScreenWidth > mScreenHeight) {
                if (apb_RulerView != null && apb_RulerView.getVisibility() ==  View.VISIBLE){
                    apb_RulerView.setVisibility(View.GONE);
                    apb_RulerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_bar_out));
                }
            }

            if (preset_land != null && preset_land.getVisibility() == View.VISIBLE) {
                preset_land.setVisibility(View.GONE);
                // Closing the preset or cruise panel also closes the PTZ UI, but only if the PTZ
                // UI is flagged as shown.
                if (!isYunTaiUnShow) {
                    closeYunTaiUI();
                }
            }

            if (cruise_land != null && cruise_land.getVisibility() == View.VISIBLE) {
                cruise_land.setVisibility(View.GONE);
                if (!isYunTaiUnShow) {
                    closeYunTaiUI();
                }
            }
        }
    }

    /**
     * A double tap on a zoomed view only resets the zoom. On an unzoomed view it switches between
     * one grid and the previous layout.
     */
    private void onDoubleTap() {
        if (mAdapter == null || dragDropPageView == null) {
            return;
        }

        PlayView focusView = getFocusView();
        if (focusView == null) {
            return;
        }

        float ratio = focusView.getScale();

        // The scale is compared exactly with 1, so any other value, even one very close to 1,
        // counts as zoomed.
        if (1 != ratio) {
            focusView.resetScale();
        } else {
            if (isImageConfigMode) {
                return;
            }
            // The focus index and grid id are saved before the layout changes, so the same channel
            // can be focused again afterwards.
            mFocusIndex = focusView.getId();
            mFocusIdInGrid = focusView.getmChannelInfoBean().getIdInGrid();

            if(mAdapter.getmScreenMode() == 1){
                // If the saved previous mode is also 1, the view stays on one grid.
                if(mPreMode != 1){
                    selectmode(mPreMode);
                }

            } else {
                // The current mode is saved first, so a later double tap returns to it. For
                // example, a tap from mode 3 goes to one grid, and the next tap calls
                // selectmode(3).
                mPreMode = mAdapter.getmScreenMode();
                switchToOneGrids();
            }
        }
    }

    /**
     * Mode codes are not grid counts: 2 is four grids, 3 is nine, 12 is twelve, 4 is sixteen and 6
     * is six. Any other value, including 1, changes nothing.
     */
    private void selectmode(int mode) {
        switch (mode) {
            case 2:
                switchToFourGrids();
                break;
            case 3:
                switchToNineGrids();
                break;
            case 12:
                switchToTwelveGrids();
                break;
            case 4:
                switchToSixTeenGrids();
                break;
            case 6:
                switchToSixGrids();
                break;
        }
    }

    /**
     * Returns null when there is no adapter, no container at mFocusIndex, or the play view is
     * marked deleted.
     */
    PlayView getFocusView() {

        PlayContainView focusViewContainer = null;
        PlayView focusView;
        if (mAdapter != null) {
            focusViewContainer = mAdapter.getPlayContainViewByIndex(mFocusIndex);
        }
        if (null != focusViewContainer) {
            focusView = focusViewContainer.getPlayView();
            if (!focusView.isDelete()) {
                return focusView;
            }
            return null;
        }

        return null;
    }

    /**
     * 获取焦点窗口的通道
     *
     * @return
     */
    ChannelInfoBean getFocusViewChannel() {
        PlayContainView focusViewContainer = null;
        if (mAdapter != null) {
            focusViewContainer = mAdapter.getPlayContainViewByIndex(mFocusIndex);
        }
        if (null != focusViewContainer) {
            return focusViewContainer.getPlayView().getmChannelInfoBean();
        }

        return null;
    }

    /**
     * On stop, screen keep-on is released and every play view is paused with its zoom reset. The
     * current screen mode is kept in the static mGridSize.
     */
    @Override
    protected void onStop() {
        super.onStop();

        ScreenUtil.setScreenKeepOn(this, false);

        // The pending maliu-stuck check is cancelled so it does not fire while the activity is
        // stopped.
        if (mRunnableMaliuStuck != null) {
            mHandlerMaliuStuck.removeCallbacks(mRunnableMaliuStuck);
        }

        arp_rl_port.setVisibility(View.GONE);
        List<PlayContainView> playContainViews = mAdapter.getPlayContainViews();
        mGridSize = mAdapter.getmScreenMode();

        for (int i = 0; i < playContainViews.size(); i++) {
            PlayContainView dragDropGridLayout = playContainViews.get(i);
            PlayView mContainerPlayView = dragDropGridLayout.getPlayView();
            if (null != mContainerPlayView) {
                mContainerPlayView.onPause();
                mContainerPlayView.resetScale();
                // The loading view is hidden because the paused views are no longer loading.
                dragDropGridLayout.showLoadingView(false);
            }
        }

        pausePlayViews(-1, -1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Handlers are cleared first, so no delayed runnable runs on the activity once it is torn
        // down.
        removeAllHandler();

        if (mAdapter != null){
            mAdapter.closeAllSpeaking();
        }
        stopALLRecord(false);
        RealPlayChannelManager.getInstance().clearTempChannelList();
        PlaybackUtil.getInstance().setPlaybackUtil();
        SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
        // This is set so code outside the activity can tell the real-play screen has finished.
        CustomApplication.realPlayActivityFinished = true;

        isRuleViewDraging = false;
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, Boolean.valueOf(false)));

        // The receiver is unregistered only if it was created. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (headsetReceiver != null){
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * Passing null removes every callback and message. Each handler field is then set to null, so
     * later null checks such as the one in openToolBar skip posting.
     */
    private void removeAllHandler() {
        if (null != _Handler) {
            _Handler.removeCallbacksAndMessages(null);
            _Handler = null;
        }
        if (null != mHandlerMaliuStuck) {
            mHandlerMaliuStuck.removeCallbacksAndMessages(null);
            mHandlerMaliuStuck = null;
        }
        if (null != mLaggyHandler) {
            mLaggyHandler.removeCallbacksAndMessages(null);
            mLaggyHandler = null;
        }
        if (null != mBackHandler) {
            mBackHandler.removeCallbacksAndMessages(null);
            mBackHandler = null;
        }
        if (null != mScreenHandler) {
            mScreenHandler.removeCallbacksAndMessages(null);
            mScreenHandler = null;
        }
        if (null != mhandler) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        if (null != mCrossHandler) {
            mCrossHandler.removeCallbacksAndMessages(null);
            mCrossHandler = null;
        }
        if(null != mHandlerRuler){
            mHandlerRuler.removeCallbacksAndMessages(null);
            mHandlerRuler = null;
        }
    }

    /**
     * 停止非焦点页窗口的预览
     */
    void pausePlayViews(int gridSize, int fromType) {

        // Page that holds the focused window, e.g. mFocusIdInGrid 5 with gridSize 4 gives page 1.
        // A gridSize of 0 would throw ArithmeticException here. With -1 the quotient is unused,
        // because that branch stops every stream.
        int focusRule = mFocusIdInGrid / gridSize;
        List<ChannelInfoBean> listChannelInfoBean = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
        List<PlayHandleBean> listPlayHandles = new ArrayList<>();

        stopALLRecord(false);

        // 如果开启了预览，先关闭
        for (int i = 0, size = listChannelInfoBean.size(); i < size; ++i) {
            ChannelInfoBean channelInfoBean = listChannelInfoBean.get(i);
            if (null == channelInfoBean) {
                continue;
            }

            // A handle of -1 means no stream is open, so such channels are skipped.
            if (-1 != channelInfoBean.getRealPlayUlStreamHandle()) {
                int idInGird = channelInfoBean.getIdInGrid();
                // Page of this channel, e.g. idInGrid 9 with gridSize 4 gives page 2.
                int mRuleId = idInGird / gridSize;

                // A gridSize of -1 stops every open stream, whatever page it is on.
                if (-1 == gridSize) { //gridSize为-1时全部停止
                    channelInfoBean.setSpeaking(false);

                    PlayHandleBean handleBean = new PlayHandleBean(channelInfoBean.getKey());
                    handleBean.setStreamIndex(channelInfoBean.getRealPlayStream());
                    listPlayHandles.add(handleBean);
                    // The handle is reset to -1 as soon as it is queued, so the channel counts as
                    // not playing from here on. The real stop runs later and asynchronously, in
                    // the single batch call at the end.
                    channelInfoBean.setRealPlayUlStreamHandle(-1);
                } else {
                    if (focusRule != mRuleId) {
                        channelInfoBean.setSpeaking(false);

                        PlayHandleBean handleBean = new PlayHandleBean(channelInfoBean.getKey());
                        handleBean.setStreamIndex(channelInfoBean.getRealPlayStream());
                        listPlayHandles.add(handleBean);
                        channelInfoBean.setRealPlayUlStreamHandle(-1);
                    }else {
                        // On the focused page, streams are checked only in the one-window layout
                        // or when fromType is 1. They are stopped only if their stream type
                        // differs from the preset type. Demo devices always keep their stream.
                        if (gridSize == 1 || fromType == 1) {
                            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                            if (!deviceInfoBean.isDemoDevice()) {
                                // Doorbells are treated as not supporting the CDN preset, so in 9,
                                // 12 and 16 window layouts they get stream 2 instead of 3.
                                boolean isSupportCdnPreset = !deviceInfoBean.isDoorbell();

                                int presetStreamType = getPresetStreamType(gridSize, channelInfoBean.isSupportCDN(), isSupportCdnPreset);
                                int realPlayStream = channelInfoBean.getRealPlayStream();
                                // 预设码流与当前码流不一致时停止当前流句柄
                                if (presetStreamType != realPlayStream) {
                                    // The handle bean takes the stream index that is open now, not
                                    // the preset one, so the stop targets the stream that is
                                    // actually running.
                                    PlayHandleBean handleBean = new PlayHandleBean(channelInfoBean.getKey());
                                    handleBean.setStreamIndex(channelInfoBean.getRealPlayStream());
                                    listPlayHandles.add(handleBean);
                                    channelInfoBean.setRealPlayUlStreamHandle(-1);
                                }
                            }
                        }
                    }
                }
            }

        }//end for

        cancelTimer();

        // All collected handles go out in one call. The list may be empty when nothing needs
        // stopping.
        AsyncPlayManager.getInstance().asyncStopRealPlay(listPlayHandles);
    }

    private int getPresetStreamType(int gridSize, boolean isSupportCdn, boolean isSupportCdnPreset) {
        NetworkUtil.getActiveNetworkType(CustomApplication.getInstance());
        // Layouts of 1, 4 and 6 windows always use stream 2. Any other gridSize, such as 9 with
        // CDN preset support, or 25, gets 3.
        if (gridSize == 1 || gridSize == 4 || gridSize == 6) {
            return 2;
        }
        // 9、12、16画面下不支持时使用2码流
        if ((gridSize == 9 || gridSize == 12 || gridSize == 16) && !isSupportCdnPreset) {
            return 2;
        }
        return 3;
    }

    /**
     * 更新拉流信息
     */
    void updateStreamDiagnosis() {
        PlayView focus = getFocusView();
        if (mLastFocusView == null) {
            mLastFocusView = focus;
        }
        // The view refreshed is the one that was focused on the previous call, not the current
        // focus. For example, if focus moves from A to B, this call refreshes A and the next call
        // refreshes B. On the first call both are the same view.
        if (mLastFocusView != null && !mLastFocusView.isDelete()) {
            mLastFocusView.getmPlayContainView().updateStreamDiagnosis();
        }
        mLastFocusView = focus;
    }

    /**
     * 判断Focus的Pageview设备是否支持图像调节
     *
     * @return true：支持图像调节,false:不支持图像调节
     */
    private boolean focusSupportImageConfig() {
        PlayView focus = getFocusView();
        // With no focused view, or a deleted one, image config is reported as supported. An
        // unknown device is also reported as supported.
        if (focus == null || focus.isDelete()) {
            return true;
        }

        ChannelInfoBean channelInfoBean = focus.getmChannelInfoBean();
        String deviceID = channelInfoBean.getDeviceID();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        if (deviceInfoBean == null) {
            return true;
        }

        // Shared devices allow image config only with a limit bean whose getCh() is 0 and which
        // holds manager permission. An EZView share never allows it.
        if (deviceInfoBean.isShare()) {
            if (deviceInfoBean.isShareFromEZView()) {
                return false;
            }

            if (deviceInfoBean.getShareLimitBean() != null) {
                return deviceInfoBean.getShareLimitBean().getCh() == 0 && deviceInfoBean.getShareLimitBean().hasManagerPermission();
            }
            return false;
        } else if (deviceInfoBean.isDemoDevice()) {//演示设备不支持图像调节
            return false;
        }
        return true;
    }

    /**
     * 判断Focus的Pageview设备是否支持云台控制
     * <p>
     * 根据设备类型和媒体协议更新通道的云台能力，分享设备还需判断云台权限
     *
     * @return 是否支持云台控制
     */
    private boolean focusHasPtzPermission() {
        PlayView focus = getFocusView();
        if (focus == null || focus.isDelete()) {
            return true;
        }

        ChannelInfoBean channelInfoBean = focus.getmChannelInfoBean();
        String deviceID = channelInfoBean.getDeviceID();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        // With no matching device, only the channel's stored PTZ flag decides, and the share and
        // doorbell rules are skipped.
        if (deviceInfoBean == null) { //根据deviceID没有找到，以通道自身的云台能力判断

            return channelInfoBean.getVideoChlDetailInfoBean().isbPtzSupported();
        }

        // This also overwrites the channel's own PTZ flag. With DVR type 0, media protocol 0
        // forces it to true, and protocol 1 copies the flag of the device's first listed channel.
        // With DVR type 1, the flag is copied from the list entry with the same channel index.
        // Other values leave it unchanged.
        if (deviceInfoBean.getByDVRType() == 0) {
            if (deviceInfoBean.getMediaProtocol() == 0) {
                channelInfoBean.getVideoChlDetailInfoBean().setBPtzSupported(true);
            } else if (deviceInfoBean.getMediaProtocol() == 1) {
                //取第一个通道的能力值为准
                List<ChannelInfoBean> channelInfoBeanListByDeviceID = ChannelListManager.getInstance().getChannelInfoByDeviceID(channelInfoBean.getDeviceID());
                if (channelInfoBeanListByDeviceID.size() > 0) {
                    boolean bPtzSupported = channelInfoBeanListByDeviceID.get(0)
                            .getVideoChlDetailInfoBean().isbPtzSupported();
                    channelInfoBean.getVideoChlDetailInfoBean().setBPtzSupported(bPtzSupported);
                }
            }
        } else if (deviceInfoBean.getByDVRType() == 1) {
            ChannelInfoBean channelInfoByDeviceIDAndChlIndex = ChannelListManager.getInstance()
                    .getChannelInfoByDeviceIDAndChlIndex(channelInfoBean.getDeviceID(), channelInfoBean.getChannel());     // 与设备通道列表匹配
            if (channelInfoByDeviceIDAndChlIndex != null) {
                boolean bPtzSupported = channelInfoByDeviceIDAndChlIndex.getVideoChlDetailInfoBean().isbPtzSupported();
                channelInfoBean.getVideoChlDetailInfoBean().setBPtzSupported(bPtzSupported);
            }
        }

        // 演示设备默认显示云台按钮
        if (deviceInfoBean != null && deviceInfoBean.isDemoDevice()) {
            return true;
        }
        // 门铃无云台
        if (deviceInfoBean.isDoorbell()) {
            return false;
        }

        if (!channelInfoBean.getVideoChlDetailInfoBean().isbPtzSupported()) {

            return false;
        }

        // A shared device from EZView never gets PTZ. Otherwise its share limit decides, and a
        // share without a limit bean is allowed.
        if (deviceInfoBean != null && deviceInfoBean.isShare()) {
            if (deviceInfoBean.isShareFromEZView()) {
                return false;
            }

            if (deviceInfoBean.getShareLimitBean() != null) {
                return deviceInfoBean.getShareLimitBean().hasPtzPermission();
            } else {
                return true;
            }
        }

        // 普通设备有云台
        return true;
    }

    /**
     * 判断Focus窗口的Pageview设备是否支持对讲
     *
     * @return true : has voice permission.
     */
    private boolean focusHasVoiceTalkPermission() {
        PlayView focus = getFocusView();
        if (focus == null || focus.isDelete()) {
            return true;
        }
        ChannelInfoBean channelInfoBean = focus.getmChannelInfoBean();

        String deviceID = channelInfoBean.getDeviceID();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        // Only shared devices can lose voice talk. Unknown devices and non-shared devices always
        // allow it.
        if (deviceInfoBean != null && deviceInfoBean.isShare()) {
            if (deviceInfoBean.isShareFromEZView()) {
                return false;
            }
            if (deviceInfoBean.getShareLimitBean() != null) {
                return deviceInfoBean.getShareLimitBean().hasVoicePermission();
            }
            return true;
        }
        return true;
    }

    /**
     * 关闭扩展控制主界面
     */
    private void closeYunTaiUI() {
        PlayView playView = getFocusView();
        if (playView == null) {
            setImageConfigStatus(false, false);

            vrs_rl_live_config.setVisibility(View.VISIBLE);
            // Width greater than height is treated as landscape. While both statics are still 0,
            // the portrait branch is taken.
            if (mScreenWidth > mScreenHeight) {
                arp_ib_image_config_land.setVisibility(View.VISIBLE);
            } else {
                arp_ib_image_config_land.setVisibility(View.GONE);
            }
        } else {
            if (focusSupportImageConfig()) {
                vrs_rl_live_config.setVisibility(View.VISIBLE);
            } else {
                vrs_rl_live_config.setVisibility(View.GONE);
            }

            if (mScreenWidth > mScreenHeight) {
                if (focusSupportImageConfig()) {
                    arp_ib_image_config_land.setVisibility(View.VISIBLE);
                } else {
                    arp_ib_image_config_land.setVisibility(View.GONE);
                }
            } else {
                arp_ib_image_config_land.setVisibility(View.GONE);
            }

            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            // A paused stream turns image config fully off. Otherwise it stays enabled, and it
            // stays active only while image config mode is on.
            if (channelInfoBean != null && channelInfoBean.isRealplayPause()) {
                setImageConfigStatus(false, false);
            } else {
                if (isImageConfigMode) {
                    setImageConfigStatus(true, true);
                } else {
                    setImageConfigStatus(true, false);
                }
            }
        }

        if (mScreenWidth > mScreenHeight) {
            vrs_ib_yuntai.setSelected(false);
            vrs_tv_yuntai.setSelected(false);
            vrls_iv_yuntai.setSelected(false);
            // The PTZ entry needs both the global PTZ setting and permission on the focused
            // device. The small PTZ icon is hidden in single-window full-screen play.
            if (BaseApplication.mCurrentSetting.isNeedPTZ) {
                if (focusHasPtzPermission()) {
                    vrs_rl_yutai_frame.setVisibility(View.VISIBLE);
                    if (isGridOneFullScreenPlay) {
                        vrls_iv_yuntai.setVisibility(View.GONE);
                    } else {
                        vrls_iv_yuntai.setVisibility(View.VISIBLE);
                    }
                } else {
                    vrs_rl_yutai_frame.setVisibility(View.GONE);
                    vrls_iv_yuntai.setVisibility(View.GONE);
                }
            } else {
                vrs_rl_yutai_frame.setVisibility(View.GONE);
                vrls_iv_yuntai.setVisibility(View.GONE);
            }

            arp_in_check_yuntai.setVisibility(View.GONE);

            vpyl_yuntai_land.setVisibility(View.GONE);
            yuntai_land.setVisibility(View.GONE);
            preset_land.setVisibility(View.GONE);
            cruise_land.setVisibility(View.GONE);
            vrlf_ib_sliceScreen.setEnabled(true);
        } else {
            vrs_ib_yuntai.setSelected(false);
            vrs_tv_yuntai.setSelected(false);
            vrls_iv_yuntai.setSelected(false);
            // In portrait, the bottom event bar and the more button stay hidden during image
            // config or single-window full screen.
            if (isImageConfigMode) {
                bottom_event_view.setVisibility(View.GONE);
                textView_more.setVisibility(View.GONE);
            } else if (isGridOneFullScreenPlay) {
                bottom_event_view.setVisibility(View.GONE);
                textView_more.setVisibility(View.GONE);
            } else {
                bottom_event_view.setVisibility(View.VISIBLE);
                textView_more.setVisibility(View.VISIBLE);
            }

            if (BaseApplication.mCurrentSetting.isNeedPTZ) {
                if (focusHasPtzPermission()) {
                    vrs_rl_yutai_frame.setVisibility(View.VISIBLE);
                    if (isGridOneFullScreenPlay) {
                        vrls_iv_yuntai.setVisibility(View.GONE);
                    } else {
                        vrls_iv_yuntai.setVisibility(View.VISIBLE);
                    }
                } else {
                    vrs_rl_yutai_frame.setVisibility(View.GONE);
                    vrls_iv_yuntai.setVisibility(View.GONE);
                }
            } else {
                vrs_rl_yutai_frame.setVisibility(View.GONE);
                vrls_iv_yuntai.setVisibility(View.GONE);
            }

            boolean needPlayback = BaseApplication.mCurrentSetting.isNeedPlayback;
            arp_in_check_yuntai.setVisibility(View.GONE);

            vpyl_yuntai_land.setVisibility(View.GONE);
            vrf_ib_sliceScreen.setEnabled(true);
        }

        // Page swiping stays off while image config mode or single-window full screen is active,
        // even after PTZ closes.
        if (isImageConfigMode) {
            dragDropPageView.disableScroll();
        } else if (isGridOneFullScreenPlay) {
            dragDropPageView.disableScroll();
        } else {
            dragDropPageView.enableScroll();
        }

        if (getFocusView() != null) {
            getFocusView().setYunTaiEnable(false);
        }
        // All panel flags are reset together. These are statics shared by every instance, and
        // openYunTaiUI reads them to pick a submenu, so after this no submenu is reopened until a
        // caller clears one.
        isYunTaiUnShow = true;
        isPTZUnShow = true;
        isPresetUnShow = true;
        isPresetEditUnShow = true;
        isCruiseUnShow = true;
    }

    /**
     * 打开云台控制
     */
    @UiThread
    void openYunTaiUI() {
        // Image config is switched off before the PTZ panel is shown.
        setImageConfigStatus(false, false);

        boolean supportPerset = false;//是否支持预置点
        int supportPlanPatrol = 0;//是否支持计划巡航
        PlayView playView = getFocusView();
        if (playView != null) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (channelInfoBean != null) {
                supportPerset = channelInfoBean.isSupportPreset();
                // Plan patrol counts as supported only when patrol info exists and reports exactly
                // 1.
                if (channelInfoBean.getPlanPatrolInfo() != null && channelInfoBean.getPlanPatrolInfo().getSupportPlanPatrol() == 1) {
                    supportPlanPatrol = 1;
                }
            }
        }

        if (mScreenWidth > mScreenHeight) {
            vrs_ib_yuntai.setSelected(true);
            vrs_tv_yuntai.setSelected(true);
            vrls_iv_yuntai.setSelected(true);

            arp_in_check_yuntai.setVisibility(View.GONE);

            vpb_playback_button.setVisibility(View.GONE);
            vrlf_ib_sliceScreen.setEnabled(false);
            vpyl_yuntai_land.setVisibility(View.VISIBLE);
            // Only one submenu is restored, in the order PTZ, preset, cruise. If all three flags
            // are true, no bottom menu is switched.
            if (!isPTZUnShow) {
                setBottomMenuStatusNoUIThread(MENU_YUNTAI);

                // Preset buttons appear only when the channel supports presets. The cruise button
                // also needs plan patrol support.
                if (supportPerset) {
                    // 支持预置点
                    if (supportPlanPatrol == 0) {
                        // 不支持计划巡航
                        add_preset_land.setVisibility(View.VISIBLE);
                        preset_list_land.setVisibility(View.VISIBLE);
                        cruise_land_ib.setVisibility(View.GONE);
                    } else {
                        // 支持计划巡航
                        add_preset_land.setVisibility(View.VISIBLE);
                        preset_list_land.setVisibility(View.VISIBLE);
                        cruise_land_ib.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 不支持预置点
                    add_preset_land.setVisibility(View.GONE);
                    preset_list_land.setVisibility(View.GONE);
                    cruise_land_ib.setVisibility(View.GONE);
                }

            } else if (!isPresetUnShow) {
                setBottomMenuStatusNoUIThread(MENU_PRESET);
            } else if (!isCruiseUnShow) {
                setBottomMenuStatusNoUIThread(MENU_CRUISE);
            }
        } else {
            vrs_ib_yuntai.setSelected(true);
            vrs_tv_yuntai.setSelected(true);
            vrls_iv_yuntai.setSelected(true);

            vrf_ib_sliceScreen.setEnabled(false);
            bottom_event_view.setVisibility(View.GONE);
            textView_more.setVisibility(View.GONE);
            arp_in_check_yuntai.setVisibility(View.VISIBLE);

            vpyl_yuntai_land.setVisibility(View.GONE);
            yuntai_land.setVisibility(View.GONE);
            preset_land.setVisibility(View.GONE);
            cruise_land.setVisibility(View.GONE);
            if (!isPTZUnShow) {
                setBottomMenuStatusNoUIThread(MENU_YUNTAI);

                if (supportPerset) {
                    // 支持预置点
                    if (supportPlanPatrol == 0) {
                        // 不支持计划巡航
                        yuntai_menu_ll.setVisibility(View.VISIBLE);
                        preset_menu.setVisibility(View.VISIBLE);
                        add_preset_ib.setVisibility(View.VISIBLE);
                        cruise_menu.setVisibility(View.GONE);
                    } else {
                        // 支持计划巡航
                        yuntai_menu_ll.setVisibility(View.VISIBLE);
                        preset_menu.setVisibility(View.VISIBLE);
                        add_preset_ib.setVisibility(View.VISIBLE);
                        cruise_menu.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 不支持预置点
                    yuntai_menu_ll.setVisibility(View.GONE);
                    add_preset_ib.setVisibility(View.GONE);
                }
            } else if (!isPresetUnShow) {
                setBottomMenuStatusNoUIThread(MENU_PRESET);
            } else if (!isCruiseUnShow) {
                setBottomMenuStatusNoUIThread(MENU_CRUISE);
            }

        }

        // The preset edit state is rebuilt only when both the preset panel and the edit panel are
        // shown. Otherwise, edit mode is closed for channels that support presets.
        if (isPresetUnShow || isPresetEditUnShow) {
            if (supportPerset) { //退出预置点编辑
                closePresetEditUI();
            }
        } else { //预置点编辑ui显示
            if (mScreenHeight < mScreenWidth) { //横屏
                preset_edit_land.setVisibility(View.GONE);
                preset_delete_land.setVisibility(View.VISIBLE);
                preset_edit_close_land.setVisibility(View.VISIBLE);
                preset_edit_check_all_land.setVisibility(View.VISIBLE);
                // Check-all is shown as selected when every item is checked. An empty list also
                // counts as all checked. The adapter for the current orientation must already be
                // set when this panel is reached.
                if (presetPositionAdapterLand.getCheckNum() == presetPositionAdapterLand.getCount()) {
                    preset_edit_check_all_land.setSelected(true);
                } else {
                    preset_edit_check_all_land.setSelected(false);
                }
            } else {
                yuntai_menu_ll.setVisibility(View.GONE);
                preset_title.setVisibility(View.GONE);
                preset_delete.setVisibility(View.VISIBLE);
                preset_edit_select.setVisibility(View.VISIBLE);
                if (presetPositionAdapter.getCheckNum() == presetPositionAdapter.getCount()) {
                    preset_edit_check_all.setSelected(true);
                } else {
                    preset_edit_check_all.setSelected(false);
                }


            }
        }

        // Swiping between pages stays off while the PTZ panel is open. closeYunTaiUI turns it back
        // on unless image config or single full screen holds it off.
        dragDropPageView.disableScroll();

        playView = getFocusView();
        if (playView != null) {
            playView.setYunTaiEnable(true);
        }

        // Only the PTZ flag is changed here. The submenu flags keep whatever the caller set.
        isYunTaiUnShow = false;
    }



	/**
	 * 刷新工具栏UI
	 */
	@UiThread
	void refreshToolBar(PlayView focusView) {
		// The null check comes first so that every later focusView call in this branch is skipped.
		// A deleted pane counts as having no channel.
		if (focusView == null
				|| focusView.isDelete()
				|| focusView.getmChannelInfoBean() == null) {
			//通道数为0不显示开启音频
			vrf_ib_pause.setEnabled(false);
			vrlf_ib_pause.setEnabled(false);
			vrls_ib_pause_port_full.setEnabled(false);
			vrf_ib_audio.setEnabled(false);
			vrlf_ib_playAudio.setEnabled(false);
            arp_iv_title_playAudio.setEnabled(false);
			// Slice-screen stays enabled with no channel, so the grid layout can still change on
			// an empty screen.
			vrf_ib_sliceScreen.setEnabled(true);
			vrlf_ib_sliceScreen.setEnabled(true);
			vrf_ib_maliu.setEnabled(false);
			vrlf_ib_maliu.setEnabled(false);
			vrls_ib_maliu_port_full.setEnabled(false);
			vrs_ib_shotCamera.setEnabled(false);
			vrs_tv_shotCamera.setEnabled(false);
			vrls_iv_shotScreen.setEnabled(false);
			vrs_ib_video.setEnabled(false);
            vrs_tv_video.setEnabled(false);
			vrls_ib_video.setEnabled(false);
			vrs_ib_yuntai.setEnabled(false);
			vrs_tv_yuntai.setEnabled(false);
			vrls_iv_yuntai.setEnabled(false);
			vrs_rl_live_config.setVisibility(View.VISIBLE);
			// Across all branches the first argument is false only when paused, and the second is
			// true only in image config mode.
			setImageConfigStatus(true,false);
			// Width greater than height is treated as landscape, and only then is the title-bar
			// image-config button shown.
			if(mScreenWidth > mScreenHeight){
				arp_ib_image_config_land.setVisibility(View.VISIBLE);
			}else {
				arp_ib_image_config_land.setVisibility(View.GONE);
			}
			vrs_ib_multi_playback.setEnabled(true);
			arp_ib_land_multi_playback.setEnabled(true);
			vrs_tv_multi_playback.setEnabled(true);
			// The album and voice-talk settings decide visibility in every branch, independent of
			// the enabled state set above.
			if (BaseApplication.mCurrentSetting.isNeedAlbum){
                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
                vrls_iv_shotScreen.setVisibility(View.VISIBLE);
				vrs_rl_video_frame.setVisibility(View.VISIBLE);
				vrls_ib_video.setVisibility(View.VISIBLE);
			}else{
                vrs_rl_shotCamera_frame.setVisibility(View.GONE);
				vrls_iv_shotScreen.setVisibility(View.GONE);
                vrs_rl_video_frame.setVisibility(View.GONE);
                vrls_ib_video.setVisibility(View.GONE);
			}
            vrs_ib_intercom.setEnabled(false);
            vrs_tv_intercom.setEnabled(false);
            vrls_iv_intercom.setEnabled(false);
            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
				vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
				vrls_iv_intercom.setVisibility(View.VISIBLE);
			}else{
				vrs_rl_intercom_frame.setVisibility(View.GONE);
				vrls_iv_intercom.setVisibility(View.GONE);
			}
			vrs_ib_yuntai.setEnabled(false);
			vrs_tv_yuntai.setEnabled(false);
			vrls_iv_yuntai.setEnabled(false);
			closeYunTaiUI();
			//设置标题文字
			ar_tv_title.setText(R.string.menu_live);
			// With no channel, code 3 shows the stream_lc label on all three stream buttons.
			refreshStreamUI(3);
		} else {
			//云台权限控制云台按键显示
			if(focusHasPtzPermission()){
				vrls_iv_yuntai.setVisibility(View.VISIBLE);
			}else {
				vrls_iv_yuntai.setVisibility(View.GONE);
			}
			if (focusSupportImageConfig()) {
				vrs_rl_live_config.setVisibility(View.VISIBLE);
			} else {
				vrs_rl_live_config.setVisibility(View.GONE);
			}
			//全屏才显示
			if(mScreenWidth > mScreenHeight){
				if (focusSupportImageConfig()) {
					arp_ib_image_config_land.setVisibility(View.VISIBLE);
				} else {
					arp_ib_image_config_land.setVisibility(View.GONE);
				}
			}else {
				arp_ib_image_config_land.setVisibility(View.GONE);
			}

			// Paused: audio is disabled, but its selected state still follows isSpeaking(), so it
			// shows correctly when playback resumes.
			if (focusView.getmChannelInfoBean().isRealplayPause()) {
				//播放通道暂停
				vrf_ib_pause.setEnabled(true);
				vrlf_ib_pause.setEnabled(true);
				vrls_ib_pause_port_full.setEnabled(true);
				vrf_ib_pause.setSelected(true);
				vrlf_ib_pause.setSelected(true);
				vrls_ib_pause_port_full.setSelected(true);
				//暂停不播放声音
				vrf_ib_audio.setEnabled(false);
				vrlf_ib_playAudio.setEnabled(false);
	            arp_iv_title_playAudio.setEnabled(false);
				vrf_ib_audio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrlf_ib_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				arp_iv_title_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());

				vrf_ib_sliceScreen.setEnabled(true);
				vrlf_ib_sliceScreen.setEnabled(true);
				vrf_ib_maliu.setEnabled(false);
				vrlf_ib_maliu.setEnabled(false);
				vrls_ib_maliu_port_full.setEnabled(false);
				vrs_ib_shotCamera.setEnabled(false);
				vrs_tv_shotCamera.setEnabled(false);
				vrls_iv_shotScreen.setEnabled(false);
				vrs_ib_video.setEnabled(false);
				vrs_tv_video.setEnabled(false);
				vrls_ib_video.setEnabled(false);
	            vrs_ib_yuntai.setEnabled(false);
	            vrs_tv_yuntai.setEnabled(false);
	            vrls_iv_yuntai.setEnabled(false);
				vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
				vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
				vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());

				setImageConfigStatus(false,false);

				vrs_ib_multi_playback.setEnabled(true);
				arp_ib_land_multi_playback.setEnabled(true);
				vrs_tv_multi_playback.setEnabled(true);
				// The overlay indicators update only when the pane has a container view.
				if (focusView.getmPlayContainView() != null) {
					focusView.getmPlayContainView().setSpeakView(focusView.getmChannelInfoBean().isSpeaking());
					focusView.getmPlayContainView().setVideoView(focusView.getmChannelInfoBean().isRecording());
					focusView.getmPlayContainView().setCruiseView(focusView.getmChannelInfoBean().isCruise());
				}
				if (BaseApplication.mCurrentSetting.isNeedAlbum){
	                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
	                vrls_iv_shotScreen.setVisibility(View.VISIBLE);
					vrs_rl_video_frame.setVisibility(View.VISIBLE);
					vrls_ib_video.setVisibility(View.VISIBLE);
				}else{
	                vrs_rl_shotCamera_frame.setVisibility(View.GONE);
					vrls_iv_shotScreen.setVisibility(View.GONE);
	                vrs_rl_video_frame.setVisibility(View.GONE);
	                vrls_ib_video.setVisibility(View.GONE);
				}
	            // Intercom stays enabled while paused, unlike snapshot, record and yuntai.
	            vrs_ib_intercom.setEnabled(true);
	            vrs_tv_intercom.setEnabled(true);
	            vrls_iv_intercom.setEnabled(true);
	            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
	                // Voice-talk needs both the global setting and channel permission. Without
	                // permission the selected state is cleared as well.
	                if (focusHasVoiceTalkPermission()) {
	                	vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
						vrls_iv_intercom.setVisibility(View.VISIBLE);
						vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
						vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
						vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
	                }else {
	                    vrs_rl_intercom_frame.setVisibility(View.GONE);
	                    vrls_iv_intercom.setVisibility(View.GONE);
						vrs_ib_intercom.setSelected(false);
						vrs_tv_intercom.setSelected(false);
						vrls_iv_intercom.setSelected(false);
	                }
	            }else{
	            	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                vrls_iv_intercom.setVisibility(View.GONE);
	            }
				closeYunTaiUI();

			} else {
				//播放通道播放中
				vrf_ib_pause.setEnabled(true);
				vrlf_ib_pause.setEnabled(true);
				vrls_ib_pause_port_full.setEnabled(true);
				vrf_ib_pause.setSelected(false);
				vrlf_ib_pause.setSelected(false);
				vrls_ib_pause_port_full.setSelected(false);
				vrf_ib_audio.setEnabled(true);
				vrlf_ib_playAudio.setEnabled(true);
	            arp_iv_title_playAudio.setEnabled(true);
				vrf_ib_audio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrlf_ib_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				arp_iv_title_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrf_ib_maliu.setEnabled(true);
				vrlf_ib_maliu.setEnabled(true);
				vrls_ib_maliu_port_full.setEnabled(true);
				// Image config mode locks out snapshot, record, yuntai, intercom, multi playback
				// and slice-screen. Their selected states still follow the channel so nothing is
				// lost when the mode ends.
				if (isImageConfigMode){
					vrs_ib_shotCamera.setEnabled(false);
					vrs_tv_shotCamera.setEnabled(false);
					vrls_iv_shotScreen.setEnabled(false);
					vrs_ib_video.setEnabled(false);
					vrs_tv_video.setEnabled(false);
					vrls_ib_video.setEnabled(false);
					vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_ib_yuntai.setEnabled(false);
					vrs_tv_yuntai.setEnabled(false);
					vrls_iv_yuntai.setEnabled(false);

					setImageConfigStatus(true,true);

					vrs_ib_multi_playback.setEnabled(false);
					arp_ib_land_multi_playback.setEnabled(false);
					vrs_tv_multi_playback.setEnabled(false);

					vrs_ib_intercom.setEnabled(false);
					vrs_tv_intercom.setEnabled(false);
					vrls_iv_intercom.setEnabled(false);

					vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());

					closeYunTaiUI();
					vrf_ib_sliceScreen.setEnabled(false);
					vrlf_ib_sliceScreen.setEnabled(false);
				}else {
					vrs_ib_shotCamera.setEnabled(true);
					vrs_tv_shotCamera.setEnabled(true);
					vrls_iv_shotScreen.setEnabled(true);
					vrs_ib_video.setEnabled(true);
					vrs_tv_video.setEnabled(true);
					vrls_ib_video.setEnabled(true);
					vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_ib_yuntai.setEnabled(true);
					vrs_tv_yuntai.setEnabled(true);
					vrls_iv_yuntai.setEnabled(true);

					setImageConfigStatus(true,false);

					vrs_ib_multi_playback.setEnabled(true);
					arp_ib_land_multi_playback.setEnabled(true);
					vrs_tv_multi_playback.setEnabled(true);

					vrs_ib_intercom.setEnabled(true);
					vrs_tv_intercom.setEnabled(true);
					vrls_iv_intercom.setEnabled(true);

					vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					// The yuntai panel closes only when all four flags are true; any one false
					// reopens it. The slice-screen buttons are re-enabled only on the closing
					// path, so with the panel open they keep whatever state they had before.
					if (isYunTaiUnShow && isPTZUnShow && isPresetUnShow && isCruiseUnShow){
						closeYunTaiUI();
						vrf_ib_sliceScreen.setEnabled(true);
						vrlf_ib_sliceScreen.setEnabled(true);
					}else{
						openYunTaiUI();
					}
				}

				if (focusView.getmPlayContainView() != null) {
					focusView.getmPlayContainView().setSpeakView(focusView.getmChannelInfoBean().isSpeaking());
					focusView.getmPlayContainView().setVideoView(focusView.getmChannelInfoBean().isRecording());
					focusView.getmPlayContainView().setCruiseView(focusView.getmChannelInfoBean().isCruise());
				}
				if (BaseApplication.mCurrentSetting.isNeedAlbum){
	                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
					vrls_iv_shotScreen.setVisibility(View.VISIBLE);
	                vrs_rl_video_frame.setVisibility(View.VISIBLE);
	                vrls_ib_video.setVisibility(View.VISIBLE);
				}else{
					vrs_rl_shotCamera_frame.setVisibility(View.GONE);
	                vrls_iv_shotScreen.setVisibility(View.GONE);
	                vrs_rl_video_frame.setVisibility(View.GONE);
	                vrls_ib_video.setVisibility(View.GONE);
				}
	            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
	                if (focusHasVoiceTalkPermission()) {
	                	vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
						vrls_iv_intercom.setVisibility(View.VISIBLE);
	                }else {
	                	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                    vrls_iv_intercom.setVisibility(View.GONE);
	                }
	            }else{
	            	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                vrls_iv_intercom.setVisibility(View.GONE);
	            }
			}


			// The else branch already requires a channel bean, but getVideoChlDetailInfoBean() is
			// used unchecked, so every channel bean reaching here must carry one.
			if (focusView.getmChannelInfoBean() != null) {
				//设置标题文字
				ar_tv_title.setText(focusView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
				//设置码流状态
				refreshStreamUI(focusView.getmChannelInfoBean().getRealPlayStream());
				// This must run after the refreshStreamUI call above, because it overrides that
				// label with code 2 and locks the three stream buttons for demo devices.
				if (SDKUtil.isCDNDemoSupport() && focusView.getmChannelInfoBean().isDemoDevice()){
					refreshStreamUI(2);
					vrf_ib_maliu.setEnabled(false);
					vrlf_ib_maliu.setEnabled(false);
					vrls_ib_maliu_port_full.setEnabled(false);
				}
			}
		}

		// This runs in every branch, including the first, so updateRulerViewTimeUI can be called
		// with a null focusView.
		updateRulerViewTimeUI(mCurrentPlayTime, focusView);

		//更新对讲ui
		setPlayContainInterComUI();
		//更新音频ui
		setPlayContainSpeakUI();

		// mAdapter must be set before the first refresh. Codes 1 to 4 pick the 1-, 4-, 9- and
		// 16-pane icons, while 6 and 12 map directly. Any other value leaves both icons unchanged.
		switch (mAdapter.getmScreenMode()) {
			case 1:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1_land);
				break;
			case 2:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4_land);
				break;
			case 3:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9_land);
				break;
			case 4:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16_land);
				break;
			case 6:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6_land);
				break;
			case 12:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12_land);
				break;
		}
	}


	/**
	 * Sets the same label on all three stream buttons. Code 1 shows the HD label only when
	 * isNeedStreamHD is set; otherwise it shows the same label as 2. Any code other than 1 to 3
	 * leaves the text unchanged.
	 */
	private void refreshStreamUI(int realPlayStream) {

		switch (realPlayStream) {
			case 1:
				if (BaseApplication.mCurrentSetting.isNeedStreamHD) {
					vrf_ib_maliu.setText(R.string.stream_qx_info);
					vrlf_ib_maliu.setText(R.string.stream_qx_info);
					vrls_ib_maliu_port_full.setText(R.string.stream_qx_info);
				}else {
					vrf_ib_maliu.setText(R.string.stream_jh_info);
					vrlf_ib_maliu.setText(R.string.stream_jh_info);
					vrls_ib_maliu_port_full.setText(R.string.stream_jh_info);
				}
				break;
			case 2:
				vrf_ib_maliu.setText(R.string.stream_jh_info);
				vrlf_ib_maliu.setText(R.string.stream_jh_info);
				vrls_ib_maliu_port_full.setText(R.string.stream_jh_info);
				break;
			case 3:
				vrf_ib_maliu.setText(R.string.stream_lc);
				vrlf_ib_maliu.setText(R.string.stream_lc);
				vrls_ib_maliu_port_full.setText(R.string.stream_lc);
				break;
		}
	}

	/**
	 * No-op when mAdapter is null. Each pane with an open stream, meaning a handle other than -1,
	 * gets a snapshot before its timers stop.
	 */
	public void cancelTimer() {
		if (mAdapter != null) {
			for (PlayContainView playContainView :
					mAdapter.getPlayContainViews()) {
				PlayView playView = playContainView.getPlayView();
				if (playView != null) {
					if (playView.getmChannelInfoBean() != null
							&& playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1L) {
						// 截图
						ScreenshotUtil.SDKShotsAuto(playView, ScreenshotUtil.PLAY_MODE_REALPLAY);
					}

					// Each timer is set to null after cancel, so calling this again skips it
					// instead of cancelling twice.
					if (playView.mTimer != null) {
						playView.mTimer.cancel();
						playView.mTimer = null;
					}
					if (playView.decodeTimeoutTimer != null) {
						playView.decodeTimeoutTimer.cancel();
						playView.decodeTimeoutTimer = null;
					}
					if (playView.realPlayTimeoutTimer != null) {
						playView.realPlayTimeoutTimer.cancel();
						playView.realPlayTimeoutTimer = null;
					}
				}
			}
		}
	}

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Inside the 500 ms window the stored time is not updated, so repeated taps are measured
        // from the last accepted one. Example: accepted at 1000 ms, tap at 1300 rejected, tap at
        // 1600 accepted. A zero or negative gap counts as not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        int what = apiMessageBean.event;
        switch (what) {
            // Either event clears that device's channels, rebuilds the grid with the current
            // columns and rows, and closes the page.
            case EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND:
            case EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED: {
                String ip = apiMessageBean.extraData;
                // 退回到初始状态
                RealPlayChannelManager.getInstance().clearOneDevice(ip);
                initPageView(mColumns, mRowNum);
                finish();
                break;
            }
        }
    }

    @Override
    public void setSubClassContext() {
        this.mContext = RealPlayActivity.this;
    }

    @UiThread
    void hideLaggyHint() {
        videoLaggyHintRl.setVisibility(View.GONE);
    }

    private void showLaggyHint() {
        videoLaggyHintRl.setVisibility(View.VISIBLE);
        mLaggyHandler = new Handler();
        // The tip closes itself after 5000 ms, but only if it is still visible.
        mLaggyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动调用关闭抖动提示
                if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                    hideMaliuStuckTip();
                }
            }
        }, 5000);
    }

    /**
     * 回调接口，RTMP摄像设备异常
     */
    public void onRTMPAlarm(long lpUserID, int streamHandle) {
        LogUtil.i(true, "hqr lpUserID:" + lpUserID + "  errType:" + streamHandle);
        if (mAdapter != null) {
            List<PlayContainView> list = mAdapter.getPlayContainViews();
            for (int i = 0; i < list.size(); i++) {
                PlayContainView currentPlayContainView = list.get(i);
                PlayView activeView = currentPlayContainView.getPlayView();
                // Every view whose stream handle equals lpUserID is flagged and stopped, not just
                // the first one.
                if (activeView != null && activeView.getmChannelInfoBean() != null &&
                        activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() == lpUserID) {
                    // 显示rtmp错误提示信息
                    currentPlayContainView.onRTMPAlarm(streamHandle);
                    // 停止播放
                    activeView.onStopView();
                }
            }
        }
    }

    /**
     * 回调接口，嘉绕服务异常
     */
    public void onJiaRaoAlarm(long lpUserID, int streamHandle) {
        if (mAdapter != null) {
            List<PlayContainView> list = mAdapter.getPlayContainViews();
            for (int i = 0; i < list.size(); i++) {
                PlayContainView currentPlayContainView = list.get(i);
                PlayView activeView = currentPlayContainView.getPlayView();
                // Same matching as onRTMPAlarm. The inner null check repeats the outer condition.
                if (activeView != null && activeView.getmChannelInfoBean() != null && activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() == lpUserID) {
                    // 显示rtmp错误提示信息
                    currentPlayContainView.onRTMPAlarm(streamHandle);
                    // 停止播放
                    if (activeView != null)
                        activeView.onStopView();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Event 41097 is posted on every pause, before the time-limit dialog is dismissed.
        EventBusUtil.getInstance().post(new BaseMessageBean(41097, null));

        DialogUtil.dimissTimeLimitDialog(mContext);
        // Stops ruler ticks while the page is not in the foreground.
        cancelUpdateRulerViewTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the time-limit countdown before normal dispatch.
        if (MainActivity.mTimeLimitTimer != null)
            MainActivity.mTimeLimitTimer.resetTimer(SDKUtil.getTimeLimitTime());
        return super.dispatchTouchEvent(ev);
    }


    private void resumeCDNDemo() {
        LogUtil.i(true);
        if (mAdapter == null) {
            return;
        }
        if (!SDKUtil.isCDNDemoSupport()) {
            return;
        }

        //没有体验推流源
        if (null == RealPlayChannelManager.getInstance().getDemoDeviceId()) {
            return;
        }

        List<PlayContainView> list = mAdapter.getPlayContainViews();
        for (int i = 0; i < list.size(); i++) {
            PlayContainView currentPlayContainView = list.get(i);
            PlayView activeView = list.get(i).getPlayView();
            if (activeView == null || activeView.isDelete()) {
                continue;
            }
            if (activeView.getmChannelInfoBean() == null || !activeView.getmChannelInfoBean().isDemoDevice()) {
                continue;
            }
            // Demo channels are not resumed once both countdowns have reached 0.
            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            // -1 means no open stream. An open one is stopped before reconnecting.
            if (activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1) {
                activeView.onStopView();
            }
            currentPlayContainView.showLoadingView(true);//loading显示

            // 播放重连
            activeView.onRealPlayResumeView(list.get(i)._LoaddingView);
            //增加录像查询
            searchRecordFile(activeView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, false);
        }

    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Immersive sticky hides both bars. A swipe shows them briefly, then they hide again.
            int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(options);
        }
    }

    void isShowMaliuStuckTip() {
        //遍历所有视图，判断是否显示maliu stuck提示
        for (int i = 0; i < mItemNumInOnePager; i++) {
            PlayContainView pcView = mAdapter.getPlayContainViewById(i);
            if (pcView == null || pcView.getPlayView() == null || pcView.getPlayView().isDelete() || pcView._LoaddingView == null)
                continue;

            if (pcView._LoaddingView.getVisibility() == View.VISIBLE)
                continue;

            PlayView playerView = pcView.getPlayView();

            //最后1秒是否收到帧
            if (playerView.mPlayer.isLastSecondReceiveFrame(System.currentTimeMillis()) == 0) {
                // When the last-second frame check returns 0, the counter rises by 1, capped at
                // 10. Otherwise it drops by 2 and is floored at 0. From 10, five straight non-zero
                // seconds bring it to 0.
                if (playerView.maliuInfoValue < 10)
                    playerView.maliuInfoValue++;
            } else {
                playerView.maliuInfoValue -= 2;
                if (playerView.maliuInfoValue < 0)
                    playerView.maliuInfoValue = 0;
            }

            //判断是否越过阈值
            if (playerView.maliuInfoValue == 0) {
                // 不存在上次关闭抖动提示框的时间 或 超过DELAY_TO_SHOW_MALIU_STUCK_DIALOG毫秒，则弹框显示
                if (lastMaliuStuckTime == 0 || System.currentTimeMillis() - lastMaliuStuckTime > DELAY_TO_SHOW_MALIU_STUCK_DIALOG) {
                    if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                        // At most one tip per pass. If it is already showing, scanning stops.
                        break;
                    }
                    videoLaggyHint.setText(getString(R.string.maliu_stuck_tip));
                    showLaggyHint();
                    break;
                } else {
                    if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                        break;
                    }
                }
            }
        }
    }

    void hideMaliuStuckTip() {
        // This records the close time, including the 5-second auto close, so the next tip waits
        // the full interval.
        lastMaliuStuckTime = System.currentTimeMillis();
        hideLaggyHint();
        //遍历当前页所有播放控件，重置抖动计数
        int currentPageId = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        for (int i = 0; i < mItemNumInOnePager; i++) {
            // Views are addressed with the current page offset. With 4 per page and focus on page
            // 1, ids 4 to 7 are reset.
            PlayContainView pcView = mAdapter.getPlayContainViewById(currentPageId * mItemNumInOnePager + i);
            if (pcView == null || pcView.getPlayView() == null
                    || (pcView.getPlayView() != null && pcView.getPlayView().isDelete())
                    )
                continue;
            // Starting at 8, four non-zero seconds are needed before the counter can reach 0
            // again.
            pcView.getPlayView().maliuInfoValue = 8;//直接置为8
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Voice talk starts only when both phone and record permissions are held, since a partial
        // grant also reaches this callback.
        if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
            startVoiceTalk();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtils.showAskSettingDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions only dispatches the granted and denied callbacks when the result is
        // forwarded here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }


    /**
     * 配置标题栏高度
     */
    @Override
    public void initBaseTitle() {
        if (null != menu_title) {
            RelativeLayout.LayoutParams mTemLayparams = (RelativeLayout.LayoutParams) menu_title.getLayoutParams();
            // Bar height is the status bar height plus baseTitleHeight converted from dp to px.
            mTemLayparams.height = ScreenUtil.getStatusBarHeight(RealPlayActivity.this) + ScreenUtil.dip2px(RealPlayActivity.this, MainActivity.baseTitleHeight);
            menu_title.setLayoutParams(mTemLayparams);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while in image config mode.
        if (!isImageConfigMode) {
            clickBack();
        }
    }

    //rec begin
    @Override
    public void onSearchFileResult(PlayView playView, long currentDrawleTime, boolean isRecSearchReset, boolean isSetDSTTime, boolean isCurTimeQuery, boolean isSetIndexByTime) {
        // Results are ignored while dragging and for any view other than the focused one, so they
        // cannot overwrite the ruler.
        if (playView == null || isRuleViewDraging || playView.getmChannelInfoBean() == null || playView.getmChannelInfoBean().getIdInGrid() != RealPlayActivity.mFocusIdInGrid) {
            return;
        }
        updateRulerViewTimeUI(currentDrawleTime, playView);
        refreshRulerViewData();
        LogUtil.i(true, "app speed test，live（playback）searchRecordFile end updateRulerViewTimeUI : ");
    }

    @UiThread
    void updateRulerViewTimeUI(long currentDrawleTime, PlayView playView) {
        //更新时间
        if (apb_RulerView == null || isRuleViewDraging) {
            return;
        }
        // The input is in seconds and the formatter takes milliseconds, so 1700000000 becomes
        // 1700000000000.
        String dateStr = DateUtil.getStringByFormat(currentDrawleTime * 1000, "yyyy-MM-dd HH:mm:ss");
        apb_RulerView.setCurrentTime(dateStr);
        setRulerViewDSTTime(currentDrawleTime, playView);
    }

    @UiThread
    void refreshRulerViewData() {
        apb_RulerView.drawDateVieTimeQuantum();
        apb_RulerView.invalidate();
    }

    private void setRulerViewDSTTime(long currentDrawleTime, PlayView playView) {
        if (playView == null || playView.isPlayBackDelete()) {
            return;
        }
        DeviceInfoBean deviceInfo = playView.getmChannelInfoBean().getDeviceInfoBean();
        // A time of 0 is treated as unknown, and DST marking is turned off.
        if (deviceInfo == null || currentDrawleTime == 0) {
            LogUtil.e(true, "DST:GET failure");
            apb_RulerView.setDSTTime(false);
            return;
        }

        DSTBean beanDST = DateTimeUtil.getDSTTime(deviceInfo, currentDrawleTime);
        // DST is marked only in the single-view layout (mGridSize == 1) and when enableDST is 1.
        if (beanDST != null && beanDST.enableDST == 1 && mGridSize == 1) {
            apb_RulerView.setmDSTStartTime(beanDST.startTimeSec);
            apb_RulerView.setmDSTEndTime(beanDST.endTimeSec);
            apb_RulerView.setDSTBean(beanDST);
            apb_RulerView.setDSTTime(true);
            LogUtil.e(true, "DST:GET success");
        } else {
            apb_RulerView.setDSTTime(false);
        }
    }

    //标尺时间前进一秒并更新UI
    void updateRulerViewUIPerSecond() {
        // Runs off the UI thread. updateRulerViewTimeUI is @UiThread, so the view update is posted
        // back to the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long milliSecond = TimeFormatUtil.getStringTimeToLongTimeDay(apb_RulerView.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss");
                // Parses the ruler's displayed time and steps it by one second. mCurrentPlayTime
                // holds seconds.
                milliSecond += 1000;
                mCurrentPlayTime = milliSecond / 1000;

                PlayView playView = getFocusView();
                updateRulerViewTimeUI(mCurrentPlayTime, playView);
            }
        });
    }

    public void updateRulerViewTimer() {
        // Cancelling first keeps at most one pending tick. Without mHandlerRuler this does
        // nothing.
        cancelUpdateRulerViewTimer();
        if (mHandlerRuler != null) {
            mHandlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
        }
    }

    public void cancelUpdateRulerViewTimer() {
        if (mHandlerRuler != null) {
            // The update counter restarts whenever the timer is stopped.
            mUpdateUICnt = 0;
            mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
        }
    }

    void updateAdapterFile() {
        PlayView playView = getFocusView();
        // A focused view with an open stream (handle not -1) and a ruler are required.
        if (playView == null || playView.isDelete() || playView.mPlayer == null || apb_RulerView == null
                || playView.getmChannelInfoBean() == null || playView.getmChannelInfoBean().getRealPlayUlStreamHandle() == -1) {
            return;
        }
        searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, false);
    }

    /**
     * Runs on a background thread. It searches only when the device login status is 1 and the
     * search is permitted.
     */
    @Background
    void searchRecordFile(PlayView playView, long miSearchConditionTime, long miMinSearchConditionTime, long miMaxSearchConditionTime, boolean isOnlyRfreshUI) {
        if (playView == null || playView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return;
        }
        if (!PlaybackUtil.getInstance().hasPermissiontoSearchRecordFiles(deviceInfoBean, channelInfoBean)) {
            return;
        }
        //录像查询
        if (deviceInfoBean.getmLoginStatus() == 1) {
            SearchRecordFileUtil.getInstance().setSearchRecordInfo(playView, miSearchConditionTime, miMinSearchConditionTime, miMaxSearchConditionTime, isOnlyRfreshUI, false, false);
        }

    }

    @Override
    public List<RecordBean> getVideoInfoList() {
        List<RecordBean> list = new ArrayList<RecordBean>();
        PlayView playView = getFocusView();
        // With no usable focus view, an empty list is returned rather than null.
        if (playView == null || playView.isDelete()) {
            return list;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (channelInfoBean != null) {
            list = channelInfoBean.getRecordBeanList();
        }
        return list;
    }

    private void switchToPlayBackView(long milliSecond) {

        // Rapid repeat taps would open the playback page twice, so they are dropped here.
        if (isFastDoubleClick()) {
            return;
        }
        PlayView playView = getFocusView();
        // The temporary list is cleared first, so playback opens with only the focused channel.
        PlayBackChannelManager.getInstance().clearTempChannelList();
        String timezone = null;
        if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            channelInfoBean.setPlayBackIdInGrid(-1);
            channelInfoBean.setPlayBackSpeed(9);
            channelInfoBean.setPlayBackSpeaking(false);
            channelInfoBean.setPlayBackRecording(false);
            channelInfoBean.setRulerViewUpdateTime(0);
            PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (deviceInfoBean != null) {
                timezone = deviceInfoBean.getTimeZone();
            }
            List<RecordBean> recordBeans = channelInfoBean.getRecordBeanList();
            // Stream 1 is switched to 3 and the search range is reset to 0. Otherwise the range
            // runs from the first record's begin time to the last record's end time.
            if (channelInfoBean.getPlayBackStream() == 1) {
                channelInfoBean.setPlayBackStream(3);
                //每次打开回放设置录像时间段清空
                channelInfoBean.setlBeginSearchTime(0);
                channelInfoBean.setlEndSearchTime(0);
            } else {
                if (recordBeans != null && recordBeans.size() > 0) {
                    channelInfoBean.setlBeginSearchTime(recordBeans.get(0).getlBeginTime());
                    channelInfoBean.setlEndSearchTime(recordBeans.get(recordBeans.size() - 1).getlEndTime());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("gridIndex", 1);
        intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
        intent.putExtra("timeZone", timezone);
        // The value passed in is multiplied by 1000 and sent as a string. timezone stays null when
        // there is no focused channel or device info.
        intent.putExtra("alarmLinkagePlayBackTime", String.valueOf(milliSecond * 1000));
        intent.putExtra("isSinglePlayBackView", true);
        intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
        mContext.startActivity(intent);
        // 0, 0 turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    //rec end

    @Override
    public void onRulerDragComplete(long currentMiSeconds, long miSearchConditionTime, long miMinSearchConditionTime, boolean isSetDSTTime, boolean islocalRecord) {

        arp_record_tv.setVisibility(View.VISIBLE);

        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);

        switchToPlayBackView(currentMiSeconds);
        LogUtil.i(true, "app speed test，live（playback）RulerIsDragIng start : ");

        // The drag flag is cleared only after the switch, so search results arriving during the
        // switch are still ignored.
        isRuleViewDraging = false;
        //如果Rule形横屏显示，在切换视图的事后，就不显示他
        if (apb_RulerView != null && apb_RulerView.getVisibility() == View.VISIBLE && mScreenWidth > mScreenHeight) {
            apb_RulerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRulerIsDragIng() {
        // While set, search results and ruler time updates are skipped so the drag position stays
        // put.
        isRuleViewDraging = true;

        arp_record_tv.setVisibility(View.GONE);

        if (mScreenWidth > mScreenHeight) {
            arp_fl_rulerview_time_land.setVisibility(View.VISIBLE);
            arp_iv_calendar_time.setVisibility(View.GONE);

        } else {
            arp_fl_rulerview_time_land.setVisibility(View.GONE);
            arp_iv_calendar_time.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * Runs off the UI thread. Both tips are hidden first, then events for the focused channel are
	 * loaded and cut down to the current day. A missing focus view or channel leaves the tips
	 * hidden and the list unchanged.
	 */
	@Background
	void initEventData()
	{
		updateAlarmInfoTipUI(false);
		updateAlarmSwitchTipUI(false);
		PlayView playView = getFocusView();

		if (null == playView)
		{
			return;
		}

		ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();

		if (null == channelInfoBean)
		{
			return;
		}

		int showDvrChannel = channelInfoBean.getChannel();
		
		List<AlarmInfoListBean> alarmInfoListBeans = new ArrayList<>();
		
		if (channelInfoBean.getDeviceID() != null)
		{
			// DVR types 0 and 100 read the device-wide event list. Every other type reads only the
			// events of the shown channel.
			if (channelInfoBean.getByDVRType()!= 0 && channelInfoBean.getByDVRType() != 100) {
				alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
						.getEvenListBeanInfo(channelInfoBean.getDeviceID(), showDvrChannel));
			}else {
				alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
                        .getIPCEvenListBeanInfo(channelInfoBean.getDeviceID()));
			}
		}

		refreshEventUI(filterCurrentDayAlarmInfo(alarmInfoListBeans, channelInfoBean.getDeviceInfoBean()));

		if (channelInfoBean.getDeviceInfoBean() == null)
		{
			return;
		}

		initAlarmTipView(channelInfoBean.getDeviceInfoBean());

		// A remote search is started only when nothing was stored locally. The device must also
		// pass the camera alarm filter and must not be cloud-with-alarm-closed.
		if (alarmInfoListBeans.size() == 0)
		{
			List<DeviceInfoBean> searchDevices = new ArrayList<>();
			boolean isFilterAlarm = CameraDataManager.getInstance().isFilterCameraAlarmFilter(channelInfoBean.getDeviceInfoBean());

			if (!isFilterAlarm)
			{
				return;
			}
			if (AlarmInfoSearchManager.isCloudAndCloseAlarm(channelInfoBean.getDeviceInfoBean()))
			{
				return;
			}

			searchDevices.add(channelInfoBean.getDeviceInfoBean());
			AlarmInfoSearchManager.getInstance().searchAlarmDevice(searchDevices, this);

			// The local store is read again right after the search call and appended to the
			// still-empty list, so the view is refreshed a second time.
			if (channelInfoBean.getDeviceID() != null)
			{
				if (channelInfoBean.getByDVRType()!= 0 && channelInfoBean.getByDVRType() != 100) {
					alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
							.getEvenListBeanInfo(channelInfoBean.getDeviceID(), showDvrChannel));
				}else {
					alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
                            .getIPCEvenListBeanInfo(channelInfoBean.getDeviceID()));
				}
			}

			refreshEventUI(filterCurrentDayAlarmInfo(alarmInfoListBeans, channelInfoBean.getDeviceInfoBean()));

		}
	}

	@UiThread
	void initAlarmTipView(DeviceInfoBean deviceInfoBean)
	{
		// Disabled system notifications take priority over the alarm-switch hint.
		// isTipNotification records which hint is shown so the click handler knows where to go.
		boolean isNotification = SystemNotificationEnabledUtil.areNotificationsEnabled(this);
		boolean isCloudAndCloseAlarm = AlarmInfoSearchManager.isCloudAndCloseAlarm(deviceInfoBean);
		boolean isFilterAlarm = CameraDataManager.getInstance().isFilterCameraAlarmFilter(deviceInfoBean);
		if (isNotification)
		{
			isTipNotification = false;
			if (isCloudAndCloseAlarm && isFilterAlarm)
			{
				fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
				fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.open_alarm_switch_tip));
			}else {
				fel_rl_alarm_switch_tip.setVisibility(View.GONE);
			}
		}else {
			fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
			isTipNotification = true;
			fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.notice_enable_notification));
		}
	}

	@UiThread
	void refreshEventUI(List<AlarmInfoListBean> alarmInfoListBeans)
	{
		if (null == mRealPlayEventAdapter)
		{
			// The adapter is created on the first refresh. Later refreshes swap its list and
			// notify a full change.
			mRealPlayEventAdapter = new RealPlayEventAdapter(this, alarmInfoListBeans, 1);
			recyclerView_eventList.setAdapter(mRealPlayEventAdapter);
		}
		else
		{
			mRealPlayEventAdapter.setmList(alarmInfoListBeans);
			mRealPlayEventAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the alarms whose adjusted alert time formats to the same string as the current time.
	 * The alert time is a millisecond string, and a non-numeric value makes Long.parseLong throw.
	 */
	List<AlarmInfoListBean> filterCurrentDayAlarmInfo(List<AlarmInfoListBean> alarmInfoListBeans, DeviceInfoBean deviceInfoBean)
	{
		List<AlarmInfoListBean> currentDayAlarmInfolist = new ArrayList<>();
		for (AlarmInfoListBean alarmInfoListBean : alarmInfoListBeans)
		{
			String showAlertTime = alarmInfoListBean.getAlertTime();
			String deviceTimeZone = null;
			DSTBean deviceDst = null;


			if (deviceInfoBean != null)
			{
				deviceTimeZone = deviceInfoBean.getTimeZone();

				deviceDst = deviceInfoBean.getDst();
			}
			if (deviceTimeZone != null)
			{
				// The device time zone, when known, replaces the raw alert time string.
				showAlertTime = alarmInfoListBean.getAlertTime(deviceTimeZone);
			}

			if (deviceDst != null)
			{
				// The DST helper works in seconds, so milliseconds are dropped here. For example,
				// 1700000000123 becomes 1700000000, and the result is multiplied back to ms,
				// ending in 000.
				showAlertTime = String.valueOf(DateTimeUtil.getDSTTimeByDevice(deviceInfoBean, Long.parseLong(showAlertTime)/1000L, true)*1000L);
			}

			if (TimeFormatUtil.getStringTimeToLongTimeMs(Long.parseLong(showAlertTime)).equals
					     (TimeFormatUtil.getStringTimeToLongTimeMs(System.currentTimeMillis())))
				     {
						currentDayAlarmInfolist.add(alarmInfoListBean);
				     }
		}
		return currentDayAlarmInfolist;
	}

	@UiThread
	void showAlarmSwitchTip()
	{
		fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
	}

	@Click(R.id.fel_iv_close_alarm)
	void hideAlarmTip()
	{
		fel_rl_alarm_tip.setVisibility(View.GONE);
	}

	@UiThread
	void updateAlarmInfoTipUI(boolean flag)
	{
		if (flag)
		{
			fel_rl_alarm_tip.setVisibility(View.VISIBLE);
		}else {
			fel_rl_alarm_tip.setVisibility(View.GONE);
		}

	}

	@UiThread
	void updateAlarmSwitchTipUI(boolean flag)
	{
		if (flag)
		{
			fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
		}else {
			fel_rl_alarm_switch_tip.setVisibility(View.GONE);
		}
	}

	@Click(R.id.fel_ll_event_hint)
	void clickAlarmTipInfo()
	{
		initEventData();
	}

	@Click(R.id.fel_rl_alarm_switch_tip)
	void clickAlarmSwitchTip()
	{
		// The notification-settings hint opens the system settings. Any other hint opens remote
		// configuration for the focused device.
		if (isTipNotification)
		{
			try
			{
				Intent intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				//8.0及以上
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
				{
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
					intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
				}
				//5.0-7.1
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					intent.putExtra("app_package", getPackageName());
					intent.putExtra("app_uid", getApplicationInfo().uid);
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
				}

				// On this model the action and data are always replaced with the app details page,
				// whatever the version branch set.
				if ("MI 6".equals(Build.MODEL))
				{
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
				}
				startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		}
		else
		{
			PlayView playView = getFocusView();

			if (null == playView)
			{
				return;
			}
			ChannelInfoBean mChannelInfoBean = playView.getmChannelInfoBean();
			if (null == mChannelInfoBean)
			{
				return;
			}

			DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();

			if (mChannelInfoBean.getDeviceInfoBean() == null)
			{
				return;
			}


			if (deviceInfoBean != null)
			{
				Intent intent = new Intent();
				intent.putExtra("deviceID",deviceInfoBean.getDeviceID());

				// Only DVR type 0, type 1, or type 2 with isShareFromEZView open remote
				// configuration. Other types do nothing.
				if (deviceInfoBean.getByDVRType() == 0)
				{

					intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(), 0, false));

					intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());

					intent.putExtra("entranceName", "1");

					intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));

					mContext.startActivity(intent);

				}
				else if (1 == deviceInfoBean.getByDVRType() ||
						(2 == deviceInfoBean.getByDVRType() && deviceInfoBean.isShareFromEZView()))
				{
					intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(), 0, false));

					intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());

					intent.putExtra("entranceName", "1");

					intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));

					mContext.startActivity(intent);
				}
			}
		}
	}

	@Click(R.id.fel_tv_can_see_value)
	void jumpAlarmActivity()
	{
		PlayView focusView = getFocusView();

		if (null == focusView)
		{
			return;
		}

		ChannelInfoBean channelInfoBean = focusView.getmChannelInfoBean();

		if (null == channelInfoBean)
		{
			return;
		}

		Intent intent = new Intent();

		intent.putExtra("alarmDeviceId", channelInfoBean.getDeviceID());

		intent.putExtra("alarmDwChlIndex", channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());

		openAct(intent, AlarmInfoListActivity.class, true);
	}

	@UiThread
	void reInitEventHeight()
	{
		final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_event_view);

		// A one-shot layout listener. It removes itself so the peek height is computed only once,
		// after rel_yuntai has a measured height.
		rel_yuntai.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout()
			{
				rel_yuntai.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// The peek height is the height of rel_yuntai minus 109dp. For example, 800px
				// minus 109dp at density 2 (218px) gives 582px.
				int tabHeight = rel_yuntai.getHeight() - ScreenUtil.dip2px(mContext, 109);

				LogUtil.w(true, "test1118  height=" + tabHeight);

				behavior.setPeekHeight(tabHeight);

				// The static peekHeight only grows, so it keeps the largest value seen across
				// calls and instances.
				if (tabHeight >= peekHeight)
				{
					peekHeight = tabHeight;
				}
			}
		});
	}

	
	
	/****云台****/
	@Click({R.id.bottom_preset_layout,
			R.id.bottom_preset_im})
	void clickYunTaiMenu(){
		if (isFastDoubleClick())
		{
			return;
		}
		setBottomMenuStatus(MENU_YUNTAI);
	}

	@Click({R.id.bottom_preset_name,
			R.id.bottom_preset_name_im})
	void clickPresetMenu(){		
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(0);
	}

	@Click(R.id.preset_land)
	void clickPresetMenuLand(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(0);

		// Restarts the 5-second countdown. A pending runnable is removed before posting, so
		// repeated taps do not queue several.
		if (mhandler != null)
		{
			mhandler.removeCallbacks(showBottomToolRunnable);
			mhandler.postDelayed(showBottomToolRunnable, 5000);
		}
	}

	
	@Click({R.id.bottom_cruise_layout,
			R.id.bottom_cruise_im,
			})
	void clickCruiseMenu(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(6);
		
	}

	@Click({R.id.cruise_land})
	void clickCruiseMenuLand(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(6);
		
	}

	
	@Click({R.id.add_preset_title,R.id.add_preset_ib})
	void clickAddPreset()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Adding needs both the portrait and the landscape add buttons to be enabled.
		if(!add_preset_ib.isEnabled()){
			return;
		}
		if(!add_preset_land.isEnabled()){
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(2);
	}

	
	@Click({R.id.cruise_preset_edit_ib,R.id.cruise_preset_edit_title})
	void clickPresetEdit()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(presetInfos == null || presetInfos.size() == 0){
			yuntaiHint(7);
		}else{
			setPresetEditUI();
		}
	}

	
	@Click({R.id.preset_edit_check_all,R.id.preset_edit_check_all_tv})
	void clickPresetEditAll()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Landscape means height is smaller than width. A square screen counts as portrait. Both
		// values are static and shared by every instance.
		if(mScreenHeight < mScreenWidth){//横屏
			// The check-all button state is read from the adapter before selectEvenBeans is
			// called.
			if (presetPositionAdapterLand.isAllCheck())
			{
				preset_edit_check_all_land.setSelected(true);
			}
			else
			{
				preset_edit_check_all_land.setSelected(false);
			}
			presetPositionAdapterLand.selectEvenBeans();
			
		}else{//竖屏
			if (presetPositionAdapter.isAllCheck())
			{
				preset_edit_check_all.setSelected(true);
			}
			else
			{				
				preset_edit_check_all.setSelected(false);
			}
			presetPositionAdapter.selectEvenBeans();
		}
	}

	@Click({R.id.preset_delete,R.id.delete_preset_ib})
	void ClickPresetDelete()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(mScreenHeight < mScreenWidth){//横屏
			if (presetPositionAdapterLand.getCheckNum() == 0)
			{
				yuntaiHint(8);
				return;
			}
		}else{
			if (presetPositionAdapter.getCheckNum() == 0)
			{
				yuntaiHint(8);
				return;
			}
		}
		deletePresetDialog();
	}

	
	@Click({R.id.close_preset_edit,R.id.close_preset_edit_title})
	void ClickEditClose()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		closePresetEditUI();
	}

	
	@Click({R.id.cruise_set_switch_ib,R.id.cruise_set_switch})
	void ClickCruiseSwitch()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// When the switch is on, request type 8 is sent. Turning it on needs at least two presets
		// and sends type 7, otherwise hint 15 is shown.
		if(cruiseSwitchStatus == true){
			DialogUtil.showPTZProgressDialog(mContext);
			getCruiseWeekPlan(8,null);
		}else{
			if(presetInfos!=null&&presetInfos.size()>=2){
				DialogUtil.showPTZProgressDialog(mContext);
				getCruiseWeekPlan(7,null);
			}else{
				yuntaiHint(15);
			}
		}		
	}

	@Click({R.id.cruise_time_site_all,R.id.cruise_time_site_all_tv})
	void ClickCruiseTimeAll()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Nothing is sent when all-day cruising is already set.
		if(cruiseTimeAllDayStatus != true){
			DialogUtil.showPTZProgressDialog(mContext);
			setCruiseWeekPlan(9,null,null);
		}
	}

	
	@Click({R.id.click_cruise_time_custom_ib,R.id.click_cruise_time_custom})
	void ClickCruiseTimeCustomize()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// The custom time text must read "HH:mm-HH:mm". For example, "08:30-17:45" gives a start
		// of 8:30:00 and an end of 17:45:00, with seconds always 0. Text in another form makes the
		// parsing below throw.
		String mDaoubleTime[];
		if(mScreenHeight < mScreenWidth){//横屏
			mDaoubleTime = cruise_time_site_custom_tv_land.getText().toString().split("-");
		}else{//竖屏
			mDaoubleTime = cruise_time_site_custom_tv.getText().toString().split("-");
		}
		DoubleTimeBean doubleTimeBean = new DoubleTimeBean();
		doubleTimeBean.setStartHour(Integer.valueOf(mDaoubleTime[0].split(":")[0]));
		doubleTimeBean.setStartMin(Integer.valueOf(mDaoubleTime[0].split(":")[1]));
		doubleTimeBean.setStartSec(0);
		doubleTimeBean.setEndHour(Integer.valueOf(mDaoubleTime[1].split(":")[0]));
		doubleTimeBean.setEndMin(Integer.valueOf(mDaoubleTime[1].split(":")[1]));
		doubleTimeBean.setEndSec(0);
		// The density is refreshed from the current display each time, before the dialog is sized
		// with it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		DialogUtil.showTimeChooseDialog(
				RealPlayActivity.this, 
				doubleTimeBean, 
				true,
				(viewId, bean)->{
					switch (viewId) {
                    case R.id.dtcd_bt_confirm:
                        DialogUtil.showPTZProgressDialog(mContext);
						// Only the confirm button sends request type 10 with the chosen times.
						// Other buttons do nothing.
						getCruiseWeekPlan(10, bean);
                        break;

                    default:
                        break;
                    }	
				},
				density);
	}

	
	@Click({R.id.preset_time,R.id.preset_time_tv})
	void ClickPresetTime()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(mScreenHeight < mScreenWidth){//横屏
			// The stay-time label must hold a plain integer, or Integer.valueOf throws.
			setPresetStayTimeView(Integer.valueOf(preset_time_tv_land.getText().toString()));
		}else{//竖屏
			setPresetStayTimeView(Integer.valueOf(preset_time_tv.getText().toString()));
		}
		
	}

	
	@Background
	public void getPTZCapabilities()
	{
		// Type 0 devices query PTZ capabilities over LAPI unless a patrol plan is already on the
		// channel. All other types open the PTZ UI directly.
		if(getFocusView().getmChannelInfoBean().getDeviceInfoBean().getByDVRType() == 0){						
			ChannelInfoBean mChannelInfoBean = getFocusView().getmChannelInfoBean();
			if (mChannelInfoBean != null && mChannelInfoBean.getPlanPatrolInfo() != null) {
							openYunTaiUI();

			}else {
				LAPIAsyncTask.getInstance().doGet(getPTZUrl() + HttpUrlConstant.PTZ_CAPABILITIES,
						getFocusView().getmChannelInfoBean().getDeviceInfoBean(),
						new getPTZCapabilitiesTaskCallBack());
			}
		}else{
			openYunTaiUI();
		}

	}

	

	/**
	 * Runs off the UI thread. The type is handed to the callback, which routes the result to
	 * getPresetSuccess.
	 */
	@Background
	void getPresetInforList(int type)
	{
		DeviceInfoBean deviceInfoBean=getFocusView().getmChannelInfoBean().getDeviceInfoBean();
		LAPIAsyncTask.getInstance().doGet(getPTZUrl() + HttpUrlConstant.PRESENT_INFOR_LIST, deviceInfoBean, new getPresetTaskCallBack(type));
	}

	//0: 预置点菜单, 2: 添加预置点, 6: 巡航菜单
	public void getPresetSuccess(int ptzType,List<PresetInfo> presetInforList,PlayView playView,String sFilePath, int recordType){
		// Type 6 loads cruise paths only. Type 0 switches to the preset menu first. Type 2 adds a
		// preset.
		switch (ptzType) {
			case 6:
				getCruisePaths(6,"",0);
				break;
			case 0:
				setBottomMenuStatus(MENU_PRESET);
				getCruisePaths(0,sFilePath+recordType,0);
				break;
			case 2:
				// A list of 12 or more presets refuses the add. The progress dialog is dismissed
				// here because no request follows.
				if(presetInforList.size()>11){
					DialogUtil.dismissPTZProgressDialog();
					yuntaiHint(0);
					return;
				}
				int preid = getAddPresetId(presetInforList);
				String path = generatePlaceholder(preid,sFilePath,recordType);
				// The cached image for this placeholder path is cleared, so a regenerated file at
				// the same path is not shown stale.
				PicassoUtil.getInstance().cleanCache("file:///"+path);
				setAddPresetView(preid,playView,path);
				break;

			default:
				break;
		}
	}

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
        ArrayList<PresetInfo> deletedPresetNums = new ArrayList<>();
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
                && this.patrolInfo.getActions().get(0).getDuration() != 0) {
            // Action durations are in milliseconds. For example, 30000 ms becomes 30 s here and is
            // written back as 30000 ms below.
            cycleTime = this.patrolInfo.getActions().get(0).getDuration() / 1000;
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

       /**
        * 设置获取到的预置点
        */
       @UiThread
       void restorePreset(List<PresetInfo> presetList) {
              // Refills the adapter for the current orientation with the list from the device,
              // after closing the progress dialog.
              DialogUtil.dismissPTZProgressDialog();
              // Orientation is taken from the static screen size: landscape only when height <
              // width. Equal sizes, including the initial 0 and 0, go to the portrait views. The
              // adapter for the chosen orientation must already be created by setPresetGridView.
              if (mScreenHeight < mScreenWidth) {
                     presetPositionAdapterLand.initData(presetList);
              } else {
                     presetPositionAdapter.initData(presetList);
              }
       }

       /**
        * 设置预置点到达停留时间提示框
        */
       @UiThread
       void setPresetStayTimeView(int stayTime) {
              // The screen density is refreshed before each dialog and passed along for its
              // sizing.
              DisplayMetrics dm = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(dm);
              density = dm.density;
              long minStayTime = 120;
              long maxStayTime = 1800;
              if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                     minStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
                     maxStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMaxStayTime();
              }
              // The dialog starts with the current stayTime and gets the same limits that the
              // confirm handler checks.
              DialogUtil.showSetStayTimeDialog(RealPlayActivity.this, mContext.getString(R.string.preset_stay_time),
                      mContext.getString(R.string.file_confirm), mContext.getString(R.string.file_cancel), stayTime,
                      new DialogUtil.OnClickDialogBtnStayTimeListenner() {
                             @Override
                             public void onClickDialogBtn(int btnId, EditText editText) {
                                    switch (btnId) {
                                           case 1:
                                                  // The limits are read again when the button is
                                                  // pressed, so they follow the focused view at
                                                  // confirm time. The defaults 120 and 1800 apply when
                                                  // that view, its channel or its patrol info is null.
                                                  long minStayTime = 120;
                                                  long maxStayTime = 1800;
                                                  if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                                                         minStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
                                                         maxStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMaxStayTime();
                                                  }
                                                  // Empty input fills the field with the minimum and
                                                  // shows the time-limit hint, and no request is sent.
                                                  if (editText.getText() == null || editText.getText().toString().equals("")) {
                                                         editText.setText(String.valueOf(minStayTime));
                                                         yuntaiHint(22);
                                                  } else {
                                                         String editTextValue = editText.getText().toString();
                                                         // Input longer than 18 digits is treated as
                                                         // Long.MAX_VALUE instead of being parsed, because a
                                                         // 19-digit value can exceed the long range and make
                                                         // Long.valueOf throw. Any 18-digit number fits, so
                                                         // over-long input simply counts as "above the
                                                         // maximum".
                                                         long inputValue = editTextValue.length() > 18 ? Long.MAX_VALUE : Long.valueOf(editTextValue);
                                                         if (inputValue <= maxStayTime && inputValue >= minStayTime) {
                                                                DialogUtil.showPTZProgressDialog(RealPlayActivity.this.mContext);
                                                                setCruisePath(11, 0, editText.getText().toString());
                                                         } else {
                                                                // Out-of-range input is clamped in the field and
                                                                // nothing is sent; the user has to confirm again.
                                                                // Example with the defaults 120 and 1800: typing
                                                                // 2000 leaves 1800 in the field, typing 30 leaves
                                                                // 120.
                                                                editText.setText(inputValue > maxStayTime ? String.valueOf(maxStayTime) : String.valueOf(minStayTime));
                                                                yuntaiHint(22);
                                                         }
                                                  }
                                                  break;
                                           default:
                                                  break;
                                    }
                             }
                      }, false, density, (int) minStayTime, (int) maxStayTime);
       }

       /**
        * 显示预置点图片
        */
       @UiThread(delay = 5000)
       void transferPresetUI(ImageView ivImageView, String fileUrl, String strFile) {
              ScreenshotUtil.screenShotsPlaceholder(getFocusView(), strFile);
              try {
                     Thread.sleep(500);
              } catch (InterruptedException e) {
                     e.printStackTrace();
              }
              loadImageTran(ivImageView, fileUrl);
       }

       /**
        * 加载转移后的预置点图片
        * @param ivImageView 图片控件
        * @param fileUrl 图片地址
        */
       @UiThread(delay = 500)
       void loadImageTran(ImageView ivImageView, String fileUrl) {
              PicassoUtil.getInstance().showPTZImage(ivImageView,fileUrl);
       }

       /**
        * 预置点列表显示数据
        */
       @UiThread
       public void setPresetGridView(List<PresetInfo> presetInfos, String strFile) {
              // The progress dialog is closed before the grid is filled, on both paths.
              DialogUtil.dismissPTZProgressDialog();
              if (mScreenHeight < mScreenWidth) {
                     // Each orientation gets its own adapter, created on the first data and only
                     // refilled afterwards. The adapter is created even when the grid view is
                     // null, so later initData calls still have a target.
                     if (presetPositionAdapterLand == null) {
                            presetPositionAdapterLand = new PresetPositionAdapter(presetInfos, mContext, strFile, getFocusView(), true);
                            presetPositionAdapterLand.setOnEventListClickListener(this);
                            if (preset_gridView_land != null)
                                   preset_gridView_land.setAdapter(presetPositionAdapterLand);
                     } else {
                            presetPositionAdapterLand.initData(presetInfos, strFile);
                     }
              } else {
                     if (presetPositionAdapter == null) {
                            presetPositionAdapter = new PresetPositionAdapter(presetInfos, mContext, strFile, getFocusView(), false);
                            presetPositionAdapter.setOnEventListClickListener(this);
                            if (preset_gridView != null)
                                   preset_gridView.setAdapter(presetPositionAdapter);
                     } else {
                            presetPositionAdapter.initData(presetInfos, strFile);
                     }
              }
       }

       /**
        * 删除预置点服务器返回数据总结
        * 如果有部分删除失败的，立即更改显示
        */
       @UiThread
       void deletePresertUI(int failureCount, int failureNum, List<PresetInfo> successDeletedList, boolean isPresetUsing) {
              // The choice between clearing and removeAll is made from the field
              // deletePresetFailure, not from the failureCount parameter. The later blocks use
              // failureCount.
              if (mScreenHeight < mScreenWidth) {
                     if (deletePresetFailure == 0) {//全部删除成功
                            presetPositionAdapterLand.checkedPresetInfos.clear();
                     } else {//如果部分删除成功，本地将删除成功的预置点信息删除并显示
                            presetPositionAdapterLand.checkedPresetInfos.removeAll(successDeletedList);//删除成功的预置点信息
                     }
              } else {
                     if (deletePresetFailure == 0) {//全部删除成功
                            presetPositionAdapter.checkedPresetInfos.clear();
                     } else {//如果部分删除成功，本地将删除成功的预置点信息删除并显示
                            presetPositionAdapter.checkedPresetInfos.removeAll(successDeletedList);//删除成功的预置点信息
                     }
              }
              // The master list must be non-null. Successfully deleted presets are removed from it
              // before the adapter is refreshed, so the grid never shows them again.
              presetInfos.removeAll(successDeletedList);
              DialogUtil.dismissPTZProgressDialog();
              if (failureCount != 0) {//删除过程中存在失败
                     if (isPresetUsing) {//删除的预置点正在使用
                            yuntaiHint(12);
                     } else {
                            yuntaiHint(11);
                     }
              }
              // Edit mode stays open after a delete, whatever the outcome.
              isPresetEditUnShow = false;
              if (mScreenHeight < mScreenWidth) {
                     // On full success the checkboxes stay visible but the selection and the
                     // select-all state are reset. After a partial failure the remaining checked
                     // presets stay selected, so they can be deleted again.
                     if (failureCount == 0) {//删除成功
                            if (presetPositionAdapterLand != null) {
                                   presetPositionAdapterLand.setCheckBox(true);
                                   presetPositionAdapterLand.checkedPresetInfos.clear();
                            }
                            // Must be non-null in landscape, because select-all is reset here
                            // without a check.
                            preset_edit_check_all_land.setSelected(false);
                     }
                     presetPositionAdapterLand.initData(presetInfos);
              } else {
                     if (failureCount == 0) {//删除成功
                            if (presetPositionAdapter != null) {
                                   presetPositionAdapter.setCheckBox(true);
                                   presetPositionAdapter.checkedPresetInfos.clear();
                            }
                            preset_edit_check_all.setSelected(false);
                     }
                     presetPositionAdapter.initData(presetInfos);
              }
       }

       /**
        * 显示预置点编辑框
        */
       void setPresetEditUI() {
              // The flag is static, so it is shared by every instance of this activity.
              isPresetEditUnShow = false;
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_edit_land.setVisibility(View.GONE);
                     preset_delete_land.setVisibility(View.VISIBLE);
                     preset_edit_close_land.setVisibility(View.VISIBLE);
                     preset_edit_check_all_land.setVisibility(View.VISIBLE);
                     if (presetPositionAdapterLand != null) {
                            presetPositionAdapterLand.setCheckBox(true);
                            presetPositionAdapterLand.checkedPresetInfos.clear();
                     }
              } else {
                     yuntai_menu_ll.setVisibility(View.GONE);
                     preset_title.setVisibility(View.GONE);
                     preset_delete.setVisibility(View.VISIBLE);
                     preset_edit_select.setVisibility(View.VISIBLE);
                     if (presetPositionAdapter != null) {
                            presetPositionAdapter.setCheckBox(true);
                            presetPositionAdapter.checkedPresetInfos.clear();
                     }
              }
       }

       /**
        * 关闭预置点编辑框
        */
       void closePresetEditUI() {
              isPresetEditUnShow = true;
              if (mScreenHeight < mScreenWidth) {//横屏
                     // In landscape the edit controls are hidden only when the landscape adapter
                     // exists. The flag is still reset either way.
                     if (presetPositionAdapterLand != null) {
                            preset_edit_land.setVisibility(View.VISIBLE);
                            preset_delete_land.setVisibility(View.GONE);
                            preset_edit_close_land.setVisibility(View.GONE);
                            preset_edit_check_all_land.setVisibility(View.GONE);
                            preset_edit_check_all_land.setSelected(false);
                            if (presetPositionAdapterLand != null) {
                                   presetPositionAdapterLand.setCheckBox(false);
                                   presetPositionAdapterLand.checkedPresetInfos.clear();
                            }
                     }
              } else {
                     yuntai_menu_ll.setVisibility(View.VISIBLE);
                     preset_delete.setVisibility(View.GONE);
                     preset_title.setVisibility(View.VISIBLE);
                     preset_edit_select.setVisibility(View.GONE);
                     preset_edit_check_all.setSelected(false);
                     if (presetPositionAdapter != null) {
                            presetPositionAdapter.setCheckBox(false);
                            presetPositionAdapter.checkedPresetInfos.clear();
                     }
              }
       }

       /**
        * 删除预置点
        */
       private void deletePresetDialog() {
              int presetNum;
              int finalLastNum;
              // The adapter for the current orientation must already exist, because its count and
              // checked count are read without a null check.
              if (mScreenHeight < mScreenWidth) {//横屏
                     presetNum = presetPositionAdapterLand.getCount();
                     finalLastNum = presetNum - presetPositionAdapterLand.getCheckNum();
              } else {
                     presetNum = presetPositionAdapter.getCount();
                     finalLastNum = presetNum - presetPositionAdapter.getCheckNum();
              }
              DisplayMetrics dm = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(dm);
              density = dm.density;
              // finalLastNum is the number of presets left after the delete. Example: 5 presets
              // with 4 checked leaves 1, which takes this warning branch. With 5 presets and 2
              // checked, 3 remain and the plain confirm is used.
              if (finalLastNum < 2) {//剩余预置点少于两个
                     DialogUtil.showAskDialogDeletePreset(RealPlayActivity.this,mContext.getString(R.string.delete_preset_two),
                             mContext.getString(R.string.file_confirm),mContext.getString(R.string.file_cancel), new DialogUtil.OnClickDialogBtnListenner() {
                                    @Override
                                    public void onClickDialogBtn(int btnId) {
                                           switch (btnId) {
                                                  case 1:
                                                         DialogUtil.showPTZProgressDialog(mContext);
                                                         // No presets left uses request code 5, exactly one
                                                         // left uses 4. Both go through getCruisePaths rather
                                                         // than setCruisePath.
                                                         if (finalLastNum == 0) {//全部删除
                                                                getCruisePaths(5, null, 0);
                                                         } else {
                                                                getCruisePaths(4, null, 0);
                                                         }
                                                         break;
                                           }
                                    }
                             },false,density);
              } else {//多个删除
                     DialogUtil.showAskDialogDeletePreset(RealPlayActivity.this,mContext.getString(R.string.delete_preset),
                             mContext.getString(R.string.file_confirm),mContext.getString(R.string.file_cancel), new DialogUtil.OnClickDialogBtnListenner() {
                                    @Override
                                    public void onClickDialogBtn(int btnId) {
                                           switch (btnId) {
                                                  case 1:
                                                         DialogUtil.showPTZProgressDialog(mContext);
                                                         setCruisePath(3, 0, "");
                                                         break;
                                           }
                                    }
                             }, false, density);
              }
       }

       /**
        * 设置云台预置点到达停留时间显示
        */
       @UiThread
       void setStayTimeUI(String str) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_time_tv_land.setText(str);
              } else {
                     preset_time_tv.setText(str);
              }
       }

       /**
        * 设置云台输入提示并改变设置控件值
        */
       @UiThread
       void yuntaiHint(int hintNum) {
              // Each code maps to one toast. Codes 18 and 19 show the same text, and unknown codes
              // show nothing.
              switch (hintNum) {
                     case 22://时间限制
                            ToastUtil.shortShow(mContext, getString(R.string.preset_time_limit));
                            break;
                     case 7:
                            ToastUtil.longShow(this, R.string.preset_list_back);
                            break;
                     case 0:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_limit));
                            break;
                     case 5:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_abnormal));
                            break;
                     case 4:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_failed));
                            break;
                     case 1:
                            ToastUtil.shortShow(mContext, getString(R.string.add_get_preset_abnormal));
                            break;
                     case 2:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_licit));
                            break;
                     case 3:
                            ToastUtil.shortShow(mContext, getString(R.string.preset_name_input));
                            break;
                     case 11:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_abnormal));
                            break;
                     case 12:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_fail_used));
                            break;
                     case 8:
                            ToastUtil.shortShow(mContext, getString(R.string.please_chose_preset));
                            break;
                     case 21:
                            ToastUtil.shortShow(mContext, getString(R.string.set_stay_time_failed));
                            break;
                     case 18:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_failed));
                            break;
                     case 19:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_failed));
                            break;
                     case 20:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_overlap));
                            break;
                     case 16:
                            ToastUtil.shortShow(mContext, getString(R.string.open_cruise_failed));
                            break;
                     case 17:
                            ToastUtil.shortShow(mContext, getString(R.string.close_cruise_failed));
                            break;
                     case 26:
                            ToastUtil.shortShow(mContext, getString(R.string.get_preset_to_add));
                            break;
                     case 9:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_failed));
                            break;
                     case 25:
                            ToastUtil.shortShow(mContext, getString(R.string.cruise_failed));
                            break;
                     case 6:
                            ToastUtil.shortShow(mContext, getString(R.string.pzt_list_get_failed));
                            break;
                     case 24:
                            ToastUtil.shortShow(mContext, getString(R.string.get_cruise_view_failed));
                            break;
                     // Besides the hint, code 15 unchecks the cruise switch for the current
                     // orientation, since cruising needs at least one preset.
                     case 15:
                            ToastUtil.shortShow(mContext, getString(R.string.please_add_preset));
                            if (mScreenHeight < mScreenWidth) {//横屏
                                   cruise_switch_cb_land.setChecked(false);
                            } else {
                                   cruise_switch_cb.setChecked(false);
                            }
                            break;
                     case 13:
                            ToastUtil.shortShow(mContext, getString(R.string.transfer_preset_failed));
                            break;
                     default:
                            break;
              }
       }

       /**
        * 设置云台巡航时间显示
        */
       @UiThread
       void setCruiseTimeCusTomizeSuccess(String str, int intNum) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     // Only code 10 updates the custom time text. Every call refreshes both ticks
                     // from the two status fields.
                     if (intNum == 10) {
                            cruise_time_site_custom_tv_land.setText(str);
                     }
                     cruise_time_site_all_day_cb_land.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb_land.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              } else {
                     if (intNum == 10) {
                            cruise_time_site_custom_tv.setText(str);
                     }
                     cruise_time_site_all_day_cb.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              }
       }

       @UiThread
       void openCruiseFailed() {
              if (mScreenHeight < mScreenWidth) {//横屏
                     // A failed open puts the switch back to unchecked before the hint.
                     // closeCruiseFailed puts it back to checked.
                     cruise_switch_cb_land.setChecked(false);
              } else {
                     cruise_switch_cb.setChecked(false);
              }
              yuntaiHint(16);
       }

       @UiThread
       void closeCruiseFailed() {
              if (mScreenHeight < mScreenWidth) {//横屏
                     cruise_switch_cb_land.setChecked(true);
              } else {
                     cruise_switch_cb.setChecked(true);
              }
              yuntaiHint(17);
       }

       /**
        * 设置云台巡航时间周计划成功后的显示
        */
       @UiThread
       void setCruiseWeekPlanSuccess() {
              // Only the HH:mm part of each time is shown. The defaults give "00:00-23:59", and
              // both strings need at least 5 characters.
              String str = beginTime.substring(0, 5) + "-" + endTime.substring(0, 5);
              if (mScreenHeight < mScreenWidth) {//横屏
                     cruise_time_site_custom_tv_land.setText(str);
                     cruise_time_site_all_day_cb_land.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb_land.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              } else {
                     cruise_time_site_custom_tv.setText(str);
                     cruise_time_site_all_day_cb.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              }
       }

       @Override
       public void setPresetEditCheckAllStatus(boolean ischeck) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_edit_check_all_land.setSelected(ischeck);
              } else {
                     preset_edit_check_all.setSelected(ischeck);
              }
       }

       @Override
       public void restorePreset(int position) {
              DialogUtil.showPTZProgressDialog(mContext);
              // Restoring goes through getCruisePaths with code 1 and the grid position. The
              // progress dialog is shown first and dismissed in restorePreset(List).
              getCruisePaths(1, "", position);
       }

       @Override
       public void transferPresetPos(int position, ImageView ivImageView) {
              DialogUtil.showPTZProgressDialog(RealPlayActivity.this);
              transferPreset(position, ivImageView);
       }

       /**
        * 整理成仅包含 244~255 的列表
        */
       public List<PresetInfo> getPresetInfos(List<PresetInfo> rawInfo) {
              List<PresetInfo> info = new ArrayList<>();
              for (PresetInfo itemInfo : rawInfo) {
                     if ((itemInfo.getID() >= 244 && itemInfo.getID() <= 255)) {
                            info.add(itemInfo);
                     }
              }
              if (info.size() > 1) {//进行排序
                     info = sortPresetInfo(info);
              }
              return info;
       }

       /**
        * 对预置点进行排序
        */
       public List<PresetInfo> sortPresetInfo(List<PresetInfo> info) {
              // Sorts the given list in place and returns the same list object.
              Collections.sort(info, new Comparator<PresetInfo>() {
                     @Override
                     public int compare(PresetInfo o1, PresetInfo o2) {
                            // Subtraction gives ascending order. For lists from getPresetInfos the
                            // difference is at most 11.
                            return o1.getID() - o2.getID();
                     }
              });
              return info;
       }

       public String getPTZUrl() {
              // The focused view, its channel and its device must all be non-null here. Type 0
              // always addresses channel "0" after the LAPI base path; other types use the channel
              // number.
              ChannelInfoBean channelInfoBean = getFocusView().getmChannelInfoBean();
              DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
              if (deviceInfoBean.getByDVRType() == 0) {
                     return "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + HttpUrlConstant.LAPI_BASIC + "0";
              } else {
                     return "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + HttpUrlConstant.LAPI_BASIC + channelInfoBean.getChannel();
              }
       }

       /**
        * 判断是否正在播放视频
        * 播放窗为空或已删除、播放流句柄无效或播放视图正在加载时，返回false
        */
       public boolean isPlayVideo() {
              // Every false result shows a toast, so callers do not need their own message.
              PlayView playView = getFocusView();
              if (playView == null || playView.isDelete()) {
                     ToastUtil.longShow(this,R.string.no_channel);
                     return false;
              } else {
                     ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                     // A stream handle of -1 means the channel is not playing. When the channel
                     // info is null, only the loading-view check decides.
                     if (channelInfoBean != null && channelInfoBean.getRealPlayUlStreamHandle() == -1) {
                            ToastUtil.longShow(this,R.string.no_play);
                            return false;
                     } else if (playView.getmPlayContainView() != null &&
                             playView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
                            ToastUtil.longShow(this,R.string.no_play);
                            return false;
                     } else {
                            return true;
                     }
              }
       }

       String generatePlaceholder(int presetID, String fileSize, int c){
              // The name joins fileSize, c and presetID as text with no separator. Example:
              // "1024", 2 and 245 give "10242245".
              String fileName = fileSize + c + presetID;
              return ScreenshotUtil.screenShotsPlaceholder(getFocusView(), fileName);
       }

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
}
