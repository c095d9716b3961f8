/*
 * Shows the camera tree held by CameraDataManager so the user can tick channels, then hands the
 * ticked channels either to RealPlayChannelManager for live view or, after resetting their
 * playback state, to PlayBackChannelManager, and posts an EventBus message for the chosen module.
 * Which path runs, and whether the record event type panel appears, depends on the whichComeFrom
 * string. The window is sized and coloured for portrait or landscape on each show, and
 * pull-to-refresh reloads device data on a thread pool while a main-thread runnable rebuilds the
 * list a second later. Dismissing restores CameraDataManager defaults and shuts the pool down; the
 * next pull creates a new one.
 */
package lanvitia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.adapter.CameraListAdapter;
import lanvitia.view.adapter.PlaybackEventTypeAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * DES:相机列表对话框（实况、回放选择播放通道的弹窗）
 */
public class CameraListDialog extends Dialog
{
    /**
     * 关闭对话框按钮
     */
    public ImageButton viewClose;

    /**
     * 相机列表窗口标题
     */
    public TextView viewTitle;

    /**
     * 播放按钮
     */
    public TextView viewPlay;

    /**
     * 上拉下拉刷新界面
     */
    public PullToRefreshBase<ListView> viewRefreshView;

    /**
     * 相机列表
     */
    public PullToRefreshListView viewCameraListView;

    /**
     * 相机列表适配器
     */
    public CameraListAdapter cameraListAdapter;

    /**
     * 相机列表所在界面
     */
    public RelativeLayout viewParent;

    /**
     * Header row that expands or collapses the record event type list; used only for playback.
     */
    public RelativeLayout viewChooseEventType;

    /**
     * Container for the record event type section, hidden with GONE for live view.
     */
    public RelativeLayout dcl_playEventType;

    public ListView list_eventType;

    /**
     * Wrapper around list_eventType whose visibility is what actually shows or hides the event
     * type list.
     */
    public RelativeLayout list_eventType11;

    public ImageView iv_arrow;

    public TextView dcl_tv_event_type_title;

    public ImageView diving_i;

    /**
     * 界面分割线（录像事件类型左侧）
     */
    public ImageView view_diving_big_line;

    /**
     * 顶部栏下方的分割线控件
     */
    public ImageView view_top_bar_dividing_line;

    /**
     * 底部播放按钮上方的分割线控件
     */
    public ImageView view_bottom_play_dividing_line;

    /**
     * 自定义事件分割线
     */
    public ImageView dcl_dive_line;

    /**
     * 相机节点列表（适配器数据）
     */
    private List<CameraNodeBean> cameraNodeList = new ArrayList();

    /**
     * 实况、回放选择播放对象时选中的通道节点列表
     */
    private List<CameraNodeBean> checkedChannelNodeList = new ArrayList<>();

    /**
     * 区别对话框对应的功能模块（实况、回放）
     * usedforRealPlay为实况功能
     * usedforPlayback为录像功能
     */
    private String whichComeFrom;

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * True while the event type list is collapsed; flipped by the header click and reset by
     * setEventListViewGone.
     */
    private boolean isFold = true;

    /**
     * Five selection flags handed to PlaybackEventTypeAdapter and replaced by its callback; all
     * start selected, and an all-false set is turned back to all-true when playback starts.
     */
    private boolean[] recordTypeStatus = new boolean[]{true, true, true, true, true};

    /**
     * Value reported by the event type adapter together with the flags and copied unchanged to
     * each playback channel.
     */
    private int recordTypeValue = 0x00;

    /**
     * 上拉刷新时请求设备列表的线程池
     */
    private ExecutorService refreshThreadExecutor = Executors.newFixedThreadPool(5);

    /**
     * 主线程Handler，用于延时结束刷新
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper());

    /**
     * 结束刷新：更新刷新时间并重新加载列表
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The runnable is only posted from onRefresh, which has already stored
            // viewRefreshView, so the label update below has a view to work on.
            if (null != viewCameraListView)
            {
                // Finishes the pull animation and re-reads the camera list after a fixed
                // one-second delay, whether or not the background device request has finished by
                // then.
                String refreshTime = TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
                String lastRefreshTime = mContext.getResources().getString(R.string.recent_refresh) + ": " + refreshTime;
                viewRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastRefreshTime);
                viewCameraListView.onRefreshComplete();
                initMVC();
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context           上下文
     * @param whichComeFrom     区别对话框对应的功能模块（实况、回放）
     */
    public CameraListDialog(@NonNull Context context, String whichComeFrom)
    {
        // The no-title feature is requested here, once, so that show() can call setContentView as
        // often as it is shown.
        super(context);
        this.mContext = context;
        this.whichComeFrom = whichComeFrom;
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 显示相机列表
     */
    @Override
    public void show()
    {
        // The layout is inflated again on each show, so orientation-dependent sizes and colours
        // match the current screen.
        initviews();
        super.show();
    }

    /**
     * 初始化相机列表view集合
     */
    public void initviews()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_list, null);
        viewClose = view.findViewById(R.id.dcl_ib_dialog_dismiss);//关闭
        viewPlay = view.findViewById(R.id.dcl_tv_play_text);//播放对象
        viewCameraListView = view.findViewById(R.id.dcl_ptrlv_camera_list);//列表
        viewParent = view.findViewById(R.id.dcl_rl_parent);//父view
        viewTitle = view.findViewById(R.id.dcl_tv_title);//名称
        dcl_playEventType = view.findViewById(R.id.dcl_playEventType);//布局
        viewChooseEventType = view.findViewById(R.id.dcl_chooseEventType);

        list_eventType = view.findViewById(R.id.list_eventType);
        list_eventType11 = view.findViewById(R.id.list_eventType11);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        dcl_tv_event_type_title = view.findViewById(R.id.dcl_tv_event_type_title);
        diving_i = view.findViewById(R.id.diving_i);
        //实例化分割线控件，用于横竖屏切换时自适应分割线的颜色
        view_diving_big_line = view.findViewById(R.id.view_diving_big_line);
        dcl_dive_line = view.findViewById(R.id.dcl_dive_line);
        view_top_bar_dividing_line = view.findViewById(R.id.view_top_bar_dividing_line);
        view_bottom_play_dividing_line = view.findViewById(R.id.view_bottom_play_dividing_line);

        // whichComeFrom must be non-null; any value other than "usedforRealPlay" shows the event
        // type section.
        if (whichComeFrom.equals("usedforRealPlay"))//实况（选择设备）去掉录像事件类型
        {
            dcl_playEventType.setVisibility(View.GONE);//隐藏且不占用布局位置
        }
        else
        {
            dcl_playEventType.setVisibility(View.VISIBLE);
        }

        //获取父布局参数
        ViewGroup.LayoutParams parentLayoutParams = viewParent.getLayoutParams();
        if (ScreenUtil.isPort(mContext))//竖屏
        {
            //设置竖屏时窗口高度(窗口高度占屏幕高度的3/4)
            parentLayoutParams.height = ScreenUtil.getScreenHeight(mContext) * 3 / 4;
            //设置竖屏时窗口宽度为屏幕宽度
            parentLayoutParams.width = ScreenUtil.getScreenWidth(mContext);

            //设置文字颜色
            viewTitle.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));//标题
            //显示关闭按钮
            viewClose.setVisibility(View.VISIBLE);
            dcl_tv_event_type_title.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));

            //设置竖屏分割线颜色
            diving_i.setBackgroundResource(R.color.color_background_dividing_line);
            view_diving_big_line.setBackgroundResource(R.color.background);
            view_top_bar_dividing_line.setBackgroundResource(R.color.color_background_dividing_line);
            view_bottom_play_dividing_line.setBackgroundResource(R.color.color_background_dividing_line);
        }
        else//横屏 (弹出的窗口占用屏幕宽度的一半)
        {
            //设置横屏时窗口高度
            parentLayoutParams.height = ScreenUtil.getScreenHeight(mContext);
            //设置横屏时窗口宽度为屏幕宽度的一半
            parentLayoutParams.width = ScreenUtil.getScreenWidth(mContext) / 2;

            viewTitle.setTextColor(mContext.getResources().getColor(R.color.color_white));
            //横屏隐藏关闭按钮
            viewClose.setVisibility(View.GONE);
            dcl_tv_event_type_title.setTextColor(mContext.getResources().getColor(R.color.color_white));
            //设置横屏分割线颜色
            diving_i.setBackgroundResource(R.color.camera_list_item_dividing_line);
            view_diving_big_line.setBackgroundResource(R.color.playback_event_type_dividing_line);
            view_top_bar_dividing_line.setBackgroundResource(R.color.camera_list_item_dividing_line);
            view_bottom_play_dividing_line.setBackgroundResource(R.color.camera_list_item_dividing_line);
        }

        viewParent.setLayoutParams(parentLayoutParams);
        // Runs before setContentView and only changes layout params of views from the freshly
        // inflated tree.
        initRecordTypeView();
        // Must follow requestWindowFeature (done in the constructor), because Android rejects
        // window feature requests once content is set.
        setContentView(view);
        setCancelable(true);

        // Cleared so initMVC builds a new adapter bound to the newly inflated list view instead of
        // updating one attached to the previous view.
        cameraListAdapter = null;
        initMVC();

        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Only a landscape dismissal sends DIALOG_DISMISS_FULLSCREEN; in portrait nothing
                // is posted.
                if(ScreenUtil.isLandscape(mContext))//横屏时发送对话框关闭消息
                {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DIALOG_DISMISS_FULLSCREEN, null));
                }
            }
        });

        viewCameraListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Kept for refreshRunnable, which sets the last-updated label through this view.
                viewRefreshView = refreshView;
                // dismiss shuts the pool down, so a pull after the dialog is shown again would
                // otherwise submit to a terminated executor and be rejected.
                if (refreshThreadExecutor.isShutdown())
                {
                    refreshThreadExecutor = Executors.newFixedThreadPool(5);
                }
                refreshThreadExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skips the whole refresh when DeviceListManager reports that refreshing
                        // should not run now.
                        if (!DeviceListManager.getInstance().isExecuteRefresh())
                        {
                            return;
                        }
                        // The HTTP device request is made only when the "islogin" preference is
                        // true (default false); the local device list is pushed to
                        // DeviceListManager either way.
                        if(SharedXmlUtil.getInstance(mContext).read("islogin", false))
                        {
                            HttpDataModel.getInstance(mContext).getDeviceInfo();
                        }
                        //处理设备信息集合发生改变的业务（新增设备、删除设备、修改设备参数）
                        DeviceListManager.getInstance().updateDeviceList(DeviceListManager.getInstance().getAllDeviceList(mContext));
                    }
                });
                // Removing the pending runnable first means several pulls within one second
                // produce a single completion, one second after the last pull.
                refreshHandler.removeCallbacks(refreshRunnable);
                refreshHandler.postDelayed(refreshRunnable, 1000L);
            }
        });

        viewClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击关闭按钮只退出对话框
                dismiss();
            }
        });

        viewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //实况:选择设备事件（将设备列表选中的节点添加进窗口列表）
                if (whichComeFrom.equals("usedforRealPlay"))//实况
                {
                    // Channels already playing in live view are skipped so they are not added
                    // twice; each channel first copies its device's live stream setting when
                    // device info is present.
                    int size = checkedChannelNodeList.size();
                    List<ChannelInfoBean> chooseChannelInfoBeanList = new ArrayList<>();
                    for (int i = 0; i < size; i++)
                    {
                        ChannelInfoBean channelInfoBean = checkedChannelNodeList.get(i).getChannelInfoBean();
                        if (channelInfoBean.getDeviceInfoBean() != null)
                        {
                            channelInfoBean.setRealPlayStream(channelInfoBean.getDeviceInfoBean().getRealPlayStream());
                        }
                        if (!RealPlayChannelManager.getInstance().isInRealChannel(channelInfoBean))
                        {
                            chooseChannelInfoBeanList.add(channelInfoBean);
                        }
                    }
                    // The whole batch is added in one call; with nothing ticked the list is empty,
                    // though the play button stays disabled in that case.
                    RealPlayChannelManager.getInstance().addChannelList(chooseChannelInfoBeanList);
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_REALPLAY_CHANNEL_INFO, null));
                }
                else if (whichComeFrom.equals("usedforPlayback"))//录像
                {
                    int size = checkedChannelNodeList.size();
                    // More than four channels only posts the tip event and returns without
                    // dismissing, so the user can change the selection; e.g. five ticked channels
                    // hit this branch.
                    if (size > 4)
                    {
                        //超过回放最大通道数
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.APIEVENT_GET_CAMERA_NODE_TIP, null));
                        return;
                    }
                    for (int i = 0; i < size; i++)
                    {
                        //通过遍历设备列表的通道节点，获取选择的通道参数
                        ChannelInfoBean channelInfoBean = checkedChannelNodeList.get(i).getChannelInfoBean();
                        // Clears earlier playback state so the channel starts with no grid slot,
                        // no found records, a zero search window and no talk or recording active.
                        channelInfoBean.setPlayBackIdInGrid(-1);
                        channelInfoBean.setRecordBeanList(new ArrayList());
                        channelInfoBean.setlBeginSearchTime(0);
                        channelInfoBean.setlEndSearchTime(0);
                        //设置回放码流
                        if(null != channelInfoBean.getDeviceInfoBean())
                        {
                            // Stream 3 is kept when the device uses it, any other device value
                            // becomes 1, and with no device info the channel's stream is left as
                            // is.
                            if(channelInfoBean.getDeviceInfoBean().getPlayBackStream() == 3)
                            {
                                channelInfoBean.setPlayBackStream(3);
                            }
                            else
                            {
                                channelInfoBean.setPlayBackStream(1);
                            }
                        }
                        channelInfoBean.setPlayBackSpeaking(false);
                        channelInfoBean.setPlayBackRecording(false);
                        //重置时间轴更新时间
                        channelInfoBean.setRulerViewUpdateTime(0);
                        //没有选中事件类型，则默认选中全部类型
                        if(!recordTypeStatus[0] && !recordTypeStatus[1] && !recordTypeStatus[2] && !recordTypeStatus[3] && !recordTypeStatus[4])
                        {
                            recordTypeStatus[0] = true;
                            recordTypeStatus[1] = true;
                            recordTypeStatus[2] = true;
                            recordTypeStatus[3] = true;
                            recordTypeStatus[4] = true;
                        }
                        // The same flags array object and value are handed to every selected
                        // channel.
                        channelInfoBean.setPlaybackEventType(recordTypeStatus);
                        channelInfoBean.setPlaybackEventTypeValue(recordTypeValue);
                        //添加到窗口列表
                        PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
                    }

                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_PALYBACK_CHANNEL_INFO, null));
                }

                //关闭对话框
                dismiss();
            }
        });

        viewChooseEventType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A new adapter is built from the current flags on each click, so the list
                // reflects choices made while it was last open.
                PlaybackEventTypeAdapter adapter = new PlaybackEventTypeAdapter(mContext, recordTypeStatus, true);
                if (isFold)
                {
                    list_eventType11.setVisibility(View.VISIBLE);
                    adapter.setEventTypeListener(new PlaybackEventTypeAdapter.IEventTypeClickListener() {
                        @Override
                        public void choose(boolean[] newArr, int value)
                        {
                            // Replaces the flags array and value with what the adapter reports;
                            // they are read when Play is pressed.
                            recordTypeStatus = newArr;
                            recordTypeValue = value;
                        }
                    });

                    list_eventType.setAdapter(adapter);
                    iv_arrow.setImageResource(R.drawable.node_expand_true);
                    isFold = false;
                }
                else
                {
                    setEventListViewGone();
                }
            }
        });


    }

    /**
     * 根据横竖屏设置录像事件类型列表的高度
     */
    private void initRecordTypeView()
    {
        if(whichComeFrom.equals("usedforRealPlay"))//实况--选择设备(去掉录像事件类型)
        {
            return;
        }
        //回放，选择设备（回放录像事件RecordEventType）
        if(list_eventType != null)
        {
            RelativeLayout.LayoutParams eventTypeListParam = (RelativeLayout.LayoutParams) list_eventType.getLayoutParams();
            if(ScreenUtil.isLandscape(mContext))//横屏
            {
                eventTypeListParam.height = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext, 144.0F);
            }
            else//竖屏
            {
                eventTypeListParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;//竖屏，wrap_content
            }
            list_eventType.setLayoutParams(eventTypeListParam);
        }
    }

    /**
     * Collapses the event type list and resets the arrow and fold state; public so it can also be
     * called from outside the dialog.
     */
    public void setEventListViewGone()
    {
        iv_arrow.setImageResource(R.drawable.node_expand_false);
        isFold = true;
        list_eventType11.setVisibility(View.GONE);
    }

    /**
     * 初始化控件显示内容
     */
    public void initMVC()
    {
        //获取全局单例内的设备列表
        cameraNodeList.clear();
        // Refills this same list object so the adapter, which was given this list, sees the new
        // nodes.
        cameraNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
        // First call after initviews: creates the adapter and listener and shows a disabled "(0)"
        // play button; later calls, such as after a refresh, only reload data and redraw.
        if (null == cameraListAdapter)
        {
            cameraListAdapter = new CameraListAdapter(cameraNodeList, mContext, viewCameraListView, whichComeFrom, null);
            cameraListAdapter.setOnCameraNodeCheckedChangeListener(new CameraListAdapter.OnCameraNodeCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(List<CameraNodeBean> checkedChannelNodeList)
                {
                    // Copies the adapter's checked nodes into this dialog's own list, which the
                    // Play handler reads.
                    CameraListDialog.this.checkedChannelNodeList.clear();
                    CameraListDialog.this.checkedChannelNodeList.addAll(checkedChannelNodeList);
                    int checkSize = CameraListDialog.this.checkedChannelNodeList.size();
                    // Play is enabled only with at least one channel ticked, and the label shows
                    // the count, e.g. three ticked channels give the start-play text followed by
                    // "(3)".
                    if (checkSize == 0)
                    {
                        viewPlay.setEnabled(false);
                    }
                    else
                    {
                        viewPlay.setEnabled(true);
                    }
                    viewPlay.setText(mContext.getResources().getString(R.string.device_manager_start_play) + "(" + checkSize + ")");
                }
            });
            viewCameraListView.setAdapter(cameraListAdapter);

            viewPlay.setEnabled(false);
            viewPlay.setText(mContext.getResources().getString(R.string.device_manager_start_play) + "(" + "0" + ")");
        }
        else
        {
            cameraListAdapter.initData(cameraNodeList, whichComeFrom, null);
            cameraListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 相机列表对话框关闭时恢复相机数据的默认状态
     */
    @Override
    public void dismiss()
    {
        // Runs on every close path, including Play, the close button and cancel, so
        // CameraDataManager returns to its defaults each time.
        CameraDataManager.getInstance().restoreDefaults();
        // shutdown stops new refresh tasks but lets an already submitted one run to its end;
        // onRefresh creates a new pool later if needed.
        refreshThreadExecutor.shutdown();
        super.dismiss();
    }
}
