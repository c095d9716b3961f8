package lanvitia.view.activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.ImageConfigUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.adapter.RealPlayEventAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks, RulerView.RulerViewListener,
        SearchRecordFileUtil.RefreshUIListener,  PresetPositionAdapter.OnEventListClickListener,
        PTZControlView.PTZControlViewListener {

    @ViewById(R.id.ar_rl_top_bar)//顶部工具栏
    RelativeLayout menu_title;

    @ViewById(R.id.arp_view_realplay_pageview)//田字格
    DragDropPageView dragDropPageView;

    @ViewById(R.id.arp_in_firstBar)//包含所有的按钮
    LinearLayout arp_in_firstBar;

    @ViewById
    FrameLayout arp_land_firstbar,//横向排列第一行
            arp_land_secondbar,//横向排列第二行
            arp_land_image_config_bar;//横向排列影像配置时的底部
    @ViewById
    RelativeLayout vrb_playback_list;//录像列表按钮
    @ViewById
    RelativeLayout vpb_playback_button;//横向排列回放按钮

    @ViewById
    RelativeLayout textView_more;//布局

    @ViewById
    FrameLayout fel_rl_alarm_tip;

    @ViewById
    TextView ar_tv_title;//标题

    @ViewById
    RulerView apb_RulerView;//竖向时间刻度绳

    @ViewById
    ImageButton vrs_ib_live_config,//图像配置按钮
            arp_ib_image_config_land;//横向排列图像配置

    @ViewById
    View bottom_event_view;//底部事件布局

    @ViewById
    RelativeLayout arp_rl_port;//录像后显示的预览图

    @ViewById
    TextView vrs_tv_live_config, arp_port_tip_string;//图像配置TV和预览图提示

    @ViewById
    ImageView arp_port_pic_thumb,//预览图
            arp_port_video_type;//视频样式

    private BottomSheetBehavior behavior;//底部滑上来的布局

    @ViewById
    RelativeLayout ar_rl_live_config;//顶部包含图像配置对应的布局(图像配置竖向时)

    /**
     * Static, so the saved grid mode is shared by every instance of this activity.
     */
    public static int mPreMode = 2;

    public static int mScreenWidth = 0;

    public static int mScreenHeight = 0;

    public static int mColumns = 2;//田字格2列
    public static int mRowNum = 3;//田字格3行

    public static boolean isImageConfigMode = false;

    public static boolean isGridOneFullScreenPlay = false;
    private long lLastToastTime = 0;
    private DragDropGridAdapter mAdapter;
    private RealPlayEventAdapter mRealPlayEventAdapter;
    private Handler mScreenHandler, mCrossHandler, mBackHandler;

    private boolean unableImageConfigDialogShow = false;

    private int imageConfigItemMode;

    private Handler _Handler;

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        switch (messageBean.event) {
            case 40961:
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
            case 40963: { //错误码提示，1秒内只提示一次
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
            case 40971:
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
            case 40973:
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
            case 40975:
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
            case 40976:
                refreshToolBar(getFocusView());
                break;
            case 40981:
                switchToolBar();
                break;
            case 40982:
                ar_tv_title.setText(R.string.menu_live);
                break;
            case 40996: //更新设备状态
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
            case 41008:
                refreshToolBar(getFocusView());
                break;
            case 41059:
                initPageView(mColumns, mRowNum);
                break;
            case 41076:
                // Only acts while one of the trial timers still has a non-zero count.
                if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                    showLoadingWhenNoNetWork();
                    closeAllVoiceTalkBG();
                    refreshToolBar(getFocusView());
                }
                break;
            case 41079:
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
            case 41084:
                // Single-grid full screen is held in portrait. Otherwise rotation follows the
                // screen-rotation switch for the current size.
                if (isGridOneFullScreenPlay) {//单个方格旋转屏幕时为竖直方向
                    ScreenUtil.setPortrait(this);
                } else {
                    ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
                }
                break;
            case 41087:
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
            case 41098:
                resumeCDNDemo();
                break;
            case 41099:
                hideBottomUIMenu();
                break;
            case 41101:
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
            case 41109:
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
            case 41120: //移除指定设备的通道
                String deviceId = (String) messageBean.data;
                RealPlayChannelManager.getInstance().clearOneDevice(deviceId);
                initPageView(mColumns, mRowNum);//刷新预览画面
                break;
            case 41173: //启动事件回放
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
            case 41180:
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
            case 41181:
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
            case 41182:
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

}
