package lanvitia.view.activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.AsyncPlayManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

/**
 * @Description:实时播放界面
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    /**
     * 云台界面是否隐藏
     */
    public static boolean isYunTaiUnShow = true;

    /**
     * 扩展控制界面是否隐藏
     */
    public static boolean isPTZUnShow = true;

    /**
     * 预置点界面是否隐藏
     */
    public static boolean isPresetUnShow = true;

    /**
     * 巡航界面是否隐藏
     */
    public static boolean isCruiseUnShow = true;

    /**
     * 预置点编辑界面是否隐藏
     */
    public static boolean isPresetEditUnShow = true;

    /**
     * 屏幕宽度
     */
    public static int mScreenWidth = 0;

    // 屏幕高度
    public static int mScreenHeight = 0;

    /**
     * 是否是图像调节
     */
    public static boolean isImageConfigMode = false;

    /**
     * 焦点窗口在网格中的索引
     */
    public static int mFocusIdInGrid = 0;

    /**
     * 是否单窗口全屏播放
     */
    public static boolean isGridOneFullScreenPlay = false;

    @ViewById
    RelativeLayout preset_land;
    @ViewById
    LinearLayout cruise_land;
    @ViewById
    RelativeLayout vrs_rl_live_config;
    @ViewById
    ImageView vrf_ib_sliceScreen;

    @ViewById
    View bottom_event_view;
    @ViewById
    RelativeLayout vrs_rl_yutai_frame, textView_more, vpb_playback_button;
    @ViewById
    ImageButton add_preset_ib, arp_ib_image_config_land;
    @ViewById
    LinearLayout yuntai_menu_ll;
    @ViewById
    RelativeLayout preset_menu, cruise_menu;
    @ViewById
    ImageButton vrls_iv_yuntai;

    @ViewById
    RelativeLayout vpyl_yuntai_land, preset_title, yuntai_land, preset_edit_select;
    @ViewById
    ImageButton add_preset_land, preset_list_land, cruise_land_ib, vrlf_ib_sliceScreen, preset_delete, preset_edit_close_land, preset_edit_land,
            preset_delete_land, preset_edit_check_all, preset_edit_check_all_land;

    @ViewById
    TextView vrs_tv_yuntai;
    @ViewById
    ImageButton vrs_ib_yuntai;

    @ViewById(R.id.arp_in_check_yuntai)
    RelativeLayout arp_in_check_yuntai;

    /**
     * This is the view that the next updateStreamDiagnosis call refreshes.
     */
    private PlayView mLastFocusView = null;

    /**
     * These menu keys are passed to setBottomMenuStatusNoUIThread to pick the bottom menu.
     */
    private String MENU_YUNTAI = "menu_yuntai";

    private String MENU_PRESET = "menu_preset";

    private String MENU_CRUISE = "menu_cruise";

    private PresetPositionAdapter presetPositionAdapter;

    private PresetPositionAdapter presetPositionAdapterLand;

    @ViewById(R.id.arp_view_realplay_pageview)
    DragDropPageView dragDropPageView;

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

}
