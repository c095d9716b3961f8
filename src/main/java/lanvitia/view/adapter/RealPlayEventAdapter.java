/*
 * Binds a list of alarm records to a RecyclerView row by row, and shows one placeholder row when
 * the list is empty. onBindViewHolder formats each record's time with the owning device's time
 * zone and daylight-saving data. It then picks a local-alarm layout or one of several cloud-alarm
 * layouts, driven by the sub-type and the JSON media list, and loads face photos or a single
 * snapshot through Glide. showPlaybackButton decides whether the playback button is enabled;
 * alarmPicManage and the face click handlers open the picture detail screen with the whole list
 * serialized to JSON; setAlarmLinkageRead marks a record read in memory and in LocalDataModel. A
 * playback click either posts a set-time event or prepares a channel in PlayBackChannelManager and
 * posts a jump event.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.glideModule.GlideApp;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynctask.UpdateAlarmPicURLTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.activity.AlarmPicDetailsActivity_;

public class RealPlayEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned by getItemViewType when mEvenBeans has no entries; onCreateViewHolder
     * inflates the empty layout for it and onBindViewHolder leaves that row untouched.
     */
    public static final int VIEW_TYPE_EMPTY = 0;        // 空数据的ViewType
    public static final int VIEW_TYPE_ITEM = 1;         // 有数据的ViewType
    /**
     * Public so the host can assign it; every click path in this adapter hands it to
     * setAlarmLinkageRead.
     */
    public AlarmInfoListAdapter.OnEventListClickListener mOnEventListClickListener;
    private Context mContext;
    /**
     * The records shown; the RecyclerView position is used directly as the index here.
     * getItemCount and getItemViewType call size() on it, so a list must be set before the
     * RecyclerView asks for items.
     */
    private List<AlarmInfoListBean> mEvenBeans;

    /**
     * When true and the device reports a time zone, each row's time carries the zone label. The
     * three-argument constructor loads it from shared preferences under "timePlayBack"; the
     * one-argument constructor keeps the default true.
     */
    private boolean timePlayBack = true;//告警播放默认是播放时区时间
    /**
     * 一开始默认是number为0
     */
    private int comFromWhichAcitity = 0;

    /**
     * Leaves the list unset, so setmList must supply one before the adapter is attached.
     */
    public RealPlayEventAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public RealPlayEventAdapter(Context mContext, List<AlarmInfoListBean> mEvenBeans, int comFromWhichAcitity) {
        this.mContext = mContext;
        this.mEvenBeans = mEvenBeans;
        this.comFromWhichAcitity = comFromWhichAcitity;
        // Read once at construction, so a later change of the preference only shows in a new
        // adapter instance.
        timePlayBack = SharedXmlUtil.getInstance(mContext).read("timePlayBack", true);
    }

    /**
     * Replaces the list reference without calling any notify method; the caller must notify the
     * adapter so that rows are rebound.
     */
    public void setmList(List<AlarmInfoListBean> mEvenBeans) {
        this.mEvenBeans = mEvenBeans;
    }

    /**
     * Picks the layout from the view type: the empty type gets a plain EmptyViewHolder, and every
     * other type gets a ViewHolder that caches the row's child views.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_tab, parent, false);
            return new EmptyViewHolder(view) {
            };
        }

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_realplay_alarm_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only item rows are bound, because the empty row carries no data. Each bind sets the title,
     * the time, the picture or face layout, the playback button, the timeline segments and the
     * read icon. Every visibility and click state is set on each pass because rows are recycled.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            //获取该数据实例
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Safe to index by position here, because the item view type, and so a ViewHolder, is
            // only produced when the list has entries.
            final AlarmInfoListBean evenListBean = mEvenBeans.get(position);
            // One Gson instance serves the media parsing, the smart-alarm parsing and the list
            // serialization captured by the face click handlers.
            final Gson gson = new Gson();

            String deviceID = evenListBean.getDeviceID();
            int dwChannel = evenListBean.getDwChannel();

            // May be null when the device is not in the device list. Every later use of object
            // checks for null first, so the time zone, DST and cloud DVR type then fall back to
            // the record's raw values.
            DeviceInfoBean object = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
            //获取到错误码或者告警Type
            final int sdkType = evenListBean.getSdkType();

            // Title comes from the SDK alarm type and the sub-type; cloud alarms overwrite it
            // below using type 0.
            String ErroCodesArray = ErrorCodeUtil.getAlarmHintType(sdkType,
                    mContext, evenListBean.getEnSubType(), false);
            //保存到holder中
            viewHolder.title.setText(ErroCodesArray);

            String alertTime = evenListBean.getAlertTime();
            String device_TimeZone = null;
            DSTBean dstBean = null;
            if (object != null) {
                device_TimeZone = object.getTimeZone();
                dstBean = object.getDst();
            }
            // The zone-adjusted time replaces the raw value only when the device has a time zone.
            if (device_TimeZone != null)
                alertTime = evenListBean.getAlertTime(device_TimeZone);


            if (dstBean != null && object != null) {
                // The alert time string holds milliseconds while the DST helper takes seconds, so
                // the value is divided by 1000, adjusted, and multiplied back. For example,
                // "1700000000000" is passed as 1700000000, and the helper's result times 1000
                // becomes the new string.
                alertTime = String.valueOf(DateTimeUtil.getDSTTimeByDevice(object, Long.parseLong(alertTime) / 1000, true) * 1000);
            }

            // parseLong throws NumberFormatException if alertTime is not a plain integer string.
            long lAlertTime = Long.parseLong(alertTime);
            // Converts the millisecond value into a time bean and then into its formatted string.
            String stringTime = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(lAlertTime));

            // Keeps the characters at indexes 11 to 18 of the formatted time as the displayed time
            // of day; substring throws if the formatted string is shorter than 19 characters.
            CharSequence charSequence = stringTime.substring(11,19);

            if (timePlayBack && object != null && object.getTimeZone() != null) {
                String timeZone = object.getTimeZone();
                // GMT labels are shown as UTC, so "GMT+08:00" is displayed as "UTC+08:00".
                if (timeZone.contains("GMT")){
                    timeZone = object.getTimeZone().replace("GMT","UTC");
                }
                // Html.fromHtml renders the zone label smaller and in grey after the time of day.
                charSequence = Html.fromHtml(
                        stringTime.substring(11, 19) + " <small><font color=\"#999999\">" + "(" + timeZone + ")" + "</font></small>");
                stringTime = stringTime + " " + "(" + timeZone + ")";
            }
            // With timePlayBack off, or with no device time zone, the row shows only the time of
            // day.
            viewHolder.time.setText(charSequence);

            //云告警
            if (evenListBean.isCloudAlarm) {
                // Cloud alarms take their wording from the sub-type with SDK type 0, overriding
                // the title set above.
                String cloudErrorCodeArray = ErrorCodeUtil.getAlarmHintType(0,
                        mContext, evenListBean.getEnSubType(), false);
                viewHolder.title.setText(cloudErrorCodeArray);

                //支持访客记录。不支持图片下载和录像回放
                if (evenListBean.getEnSubType() == -2 || evenListBean.getEnSubType() == -3) {
                    // Both face groups are hidden explicitly because a recycled row may still show
                    // the face layout of a previous record.
                    viewHolder.gpFace.setVisibility(View.GONE);
                    viewHolder.gpFaceWhite.setVisibility(View.GONE);

                    initPicIcon(viewHolder.mAlarmPic);
                    //点击告警图片事件
                    alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);
                    // On this visitor path showPlaybackButton is never consulted; the button is
                    // simply disabled.
                    viewHolder.videoBtn2.setEnabled(false);//只要是访客，都不支持回放
                } else {
                    //包含图片的CloudAlarm
                    String mediaList = evenListBean.getMediaList();
                    if (mediaList != null) {
                        // The button is enabled here, but showPlaybackButton below has the final
                        // say for this branch.
                        viewHolder.videoBtn2.setEnabled(true);//访客以外，一定支持回放
                        String cloudAlarmID = evenListBean.CloudAlarmID;
                        int dvrType = -1;
                        // Dvt is parsed only when it is present and non-empty; otherwise dvrType
                        // stays -1, which showPlaybackButton treats like any type other than 0 and
                        // 100. A non-numeric Dvt makes parseInt throw.
                        if (object != null && object.getDvt() != null && !object.getDvt().isEmpty())
                            dvrType = Integer.parseInt(object.getDvt());
                        List<AlarmEventBean.MediaListBean> mediaLists;
                        // A media list beginning with "[null]" is treated as having no usable
                        // picture: the plain snapshot button is shown and Gson is not called.
                        if (mediaList.startsWith("[null]")) {
                            viewHolder.gpFace.setVisibility(View.GONE);
                            viewHolder.gpFaceWhite.setVisibility(View.GONE);
                            initPicIcon(viewHolder.mAlarmPic);
                            alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);
                        } else {
                            // The TypeToken lets Gson build a List of MediaListBean from the JSON
                            // array instead of a list of generic maps.
                            mediaLists = gson.fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
                            }.getType());
                            if (mediaLists != null && mediaLists.size() > 0) {
                                // The first entry supplies the expiry checked below and the URL
                                // used for the whitelist face and for the single-snapshot case.
                                AlarmEventBean.MediaListBean mediaListBean = mediaLists.get(0);
                                String getURL = mediaListBean.getURL();
                                long expire = mediaListBean.getExpire();
                                long systemCurrentTime = System.currentTimeMillis() / 1000;
                                // Both sides are in seconds, and the URL is refreshed when it
                                // expires within 180 seconds. For example, with expire 1000 and
                                // now 850, 1030 > 1000, so a refresh runs.
                                if (systemCurrentTime + 180 > expire) {
                                    //url过期，重新获取,创建异步任务并执行
                                    LogUtil.e(true, "COS:URL overdue:" + expire);
                                    UpdateAlarmPicURLTask updateAlarmPicURLTask = new UpdateAlarmPicURLTask(mContext, mediaLists, cloudAlarmID, evenListBean);
                                    // The task runs asynchronously, so this bind still loads the
                                    // current URL, and Glide's error drawable covers a failed
                                    // load.
                                    updateAlarmPicURLTask.execute();
                                }
                                //隐藏“无图”图标，显示图片

                                if (evenListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) {
                                    //支持访客记录且有图片
                                    AlarmEventBean.SmartAlarmBean bean = gson.fromJson(evenListBean.getSmartAlarm(), AlarmEventBean.SmartAlarmBean.class);
                                    bean.getSimilarity();
                                    // For blacklist alarms the face group replaces both the
                                    // snapshot button and the white face group.
                                    viewHolder.mAlarmPic.setVisibility(View.GONE);
                                    viewHolder.gpFaceWhite.setVisibility(View.GONE);
                                    viewHolder.gpFace.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < mediaLists.size(); i++) {
                                        AlarmEventBean.MediaListBean mediaListFaceBean = mediaLists.get(i);
                                        String url = mediaListFaceBean.getURL();
                                        // Entries with smart type 1 fill ivFace and entries with
                                        // smart type 2 fill ivBase. When several entries share a
                                        // type, each later request is loaded into the same view as
                                        // the earlier one.
                                        if (mediaListFaceBean.getSmartType() == 1) {
                                            //访客图片（Smart Type:1）
                                            GlideApp.with(mContext).load(url).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(viewHolder.ivFace);
                                        } else if (mediaListFaceBean.getSmartType() == 2) {
                                            GlideApp.with(mContext).load(url).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(viewHolder.ivBase);
                                        }
                                    }

                                    // Tapping either face marks the record read, posts
                                    // NOTIFICATION_ACTIVITY_CHANGE with false, and opens the
                                    // detail screen at this position. It sends the same extras
                                    // that alarmPicManage builds for the snapshot button.
                                    viewHolder.ivFace.setOnClickListener(v -> {
                                        setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                        //跳转到高清图片查看详情界面
                                        Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("mAlarmPosition", position);
                                        bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                        bundle.putBoolean("isLiveOrPlaybackExist", true);
                                        bundle.putInt("isComeFromRealPlay", comFromWhichAcitity);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });

                                    viewHolder.ivBase.setOnClickListener(v -> {
                                        setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                        //跳转到高清图片查看详情界面
                                        Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("mAlarmPosition", position);
                                        bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                        bundle.putBoolean("isLiveOrPlaybackExist", true);
                                        bundle.putInt("isComeFromRealPlay", comFromWhichAcitity);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });

                                } else if (evenListBean.getEnSubType() == ALARM_CLOUD_FACE_WHITELIST) {
                                    // Whitelist alarms show only the first media URL as the face.
                                    viewHolder.gpFace.setVisibility(View.VISIBLE);
                                    viewHolder.mAlarmPic.setVisibility(View.GONE);
                                    viewHolder.gpFaceWhite.setVisibility(View.GONE);
                                    //支持访客记录且有图片
                                    GlideApp.with(mContext).load(getURL).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(viewHolder.ivFace);
                                    // ivBase is reset to the people drawable so that a recycled
                                    // row does not keep an old base picture.
                                    GlideApp.with(mContext).load("").placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(viewHolder.ivBase);
                                    viewHolder.ivFace.setOnClickListener(v -> {
                                        setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                        //跳转到高清图片查看详情界面
                                        Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("mAlarmPosition", position);
                                        bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                        bundle.putBoolean("isLiveOrPlaybackExist", true);
                                        bundle.putInt("isComeFromRealPlay", comFromWhichAcitity);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });

                                    viewHolder.ivBase.setOnClickListener(v -> {
                                        setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                        //跳转到高清图片查看详情界面
                                        Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("mAlarmPosition", position);
                                        bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                        bundle.putBoolean("isLiveOrPlaybackExist", true);
                                        bundle.putInt("isComeFromRealPlay", comFromWhichAcitity);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });

                                } else {
                                    viewHolder.gpFaceWhite.setVisibility(View.GONE);
                                    viewHolder.gpFace.setVisibility(View.GONE);
                                    initPicIcon(viewHolder.mAlarmPic);
                                    alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);
                                    //其他告警有图片（使用绑定取消，放大）
                                    if (mediaLists.size() > 1) {
                                        // With several media entries, only entries of media type 3
                                        // are loaded into the snapshot button; if none has that
                                        // type, the button keeps the image set by initPicIcon.
                                        for (int i = 0; i < mediaLists.size(); i++) {
                                            AlarmEventBean.MediaListBean mediaListBean2 = mediaLists.get(i);
                                            if (mediaListBean2.getMediaType() == 3) {
                                                String url2 = mediaListBean2.getURL();
                                                GlideApp.with(mContext).load(url2)
                                                        .placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_download_fail).centerCrop().into(viewHolder.mAlarmPic);
                                            }
                                        }
                                    } else {
                                        //只有一张图
                                        GlideApp.with(mContext).load(getURL)
                                                .placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_download_fail).centerCrop().into(viewHolder.mAlarmPic);
                                    }
                                }
                            } else {
                                // A null or empty parsed list falls back to the plain snapshot
                                // button, as in the "[null]" case.
                                viewHolder.gpFaceWhite.setVisibility(View.GONE);
                                viewHolder.gpFace.setVisibility(View.GONE);
                                initPicIcon(viewHolder.mAlarmPic);
                                alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);
                            }
                        }
                        // Cloud alarms judge playback support with SDK type 0 and the device's
                        // parsed Dvt, not the record's own DVR type.
                        showPlaybackButton(dvrType, ErrorCodeUtil.ErrorCodeEvenList(0,
                                evenListBean.getEnSubType()), evenListBean, viewHolder.videoBtn2);
                    } else {
                        viewHolder.gpFaceWhite.setVisibility(View.GONE);
                        viewHolder.gpFace.setVisibility(View.GONE);
                        initPicIcon(viewHolder.mAlarmPic);
                        alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);
                        // Without a media list the button stays enabled, and showPlaybackButton is
                        // skipped.
                        viewHolder.videoBtn2.setEnabled(true);
                    }
                }

            } else {//本地告警，不支持访客记录。
                // Local alarms never show the face groups; only the snapshot button opens the
                // detail screen.
                viewHolder.gpFaceWhite.setVisibility(View.GONE);
                viewHolder.gpFace.setVisibility(View.GONE);
                initPicIcon(viewHolder.mAlarmPic);

                //告警图片(从服务器取图显示)
                alarmPicManage(viewHolder.mAlarmPic, position, evenListBean);

                //回放按钮是否可用
                boolean supportPlayback = ErrorCodeUtil.ErrorCodeEvenList(sdkType,
                        evenListBean.getEnSubType());
                // Local alarms pass the DVR type stored on the record itself.
                showPlaybackButton(evenListBean.getByDVRType(), supportPlayback, evenListBean, viewHolder.videoBtn2);
            }

            // Re-enabled on every bind so that state left over from a recycled row does not carry
            // over.
            viewHolder.mAlarmPic.setEnabled(true);
            viewHolder.mAlarmPic.setClickable(true);

            // not need click if use imageview
            viewHolder.rootView.setClickable(false);

            viewHolder.ivFace.setClickable(true);
            viewHolder.ivFace.setEnabled(true);
            viewHolder.ivBase.setClickable(true);
            viewHolder.ivBase.setEnabled(true);
            viewHolder.ivFaceWhite.setClickable(true);
            viewHolder.ivFaceWhite.setEnabled(true);

            //点击报警回放按钮事件
            viewHolder.videoBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is marked read before either playback path runs.
                    setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                    //跳转到录像回放详情界面
                    DeviceInfoBean deviceInfoBeanByDeviceID =
                            DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(evenListBean.getDeviceId());
                    // The time passed on is zone-adjusted when the device is found, without the
                    // DST step used for the displayed time.
                    String alertTime = evenListBean.getAlertTime();
                    if (deviceInfoBeanByDeviceID != null) {
                        alertTime = evenListBean.getAlertTime(deviceInfoBeanByDeviceID.getTimeZone());
                    }
                    // For an adapter built with the value 2, only a set-time event is posted, and
                    // no channel state in PlayBackChannelManager changes.
                    if (comFromWhichAcitity == 2) {
                        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_LINKAGE_PLAYABCK_SETTIME, alertTime));
                        return;
                    }
                    // The temporary channel list is cleared first, so only this alarm's channel is
                    // added for the jump.
                    PlayBackChannelManager.getInstance().clearTempChannelList();
                    ChannelInfoBean currChannelInfoBean = DeviceListManager.getInstance().
                            getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(evenListBean.getDeviceID(),
                                    evenListBean.getDwChannel(),
                                    evenListBean.getByDVRType());
                    // Resets the channel's playback state: no grid slot, speed value 9, talk and
                    // recording off, and ruler time 0.
                    currChannelInfoBean.setPlayBackIdInGrid(-1);
                    currChannelInfoBean.setPlayBackSpeed(9);
                    currChannelInfoBean.setPlayBackSpeaking(false);
                    currChannelInfoBean.setPlayBackRecording(false);
                    currChannelInfoBean.setRulerViewUpdateTime(0);
                    //probox外接录像类型是前端录像，没有录像列表
                    List<RecordBean> recordBeans = currChannelInfoBean.getRecordBeanList();
                    // A channel whose playback stream is 1 is switched to stream 3 and given a
                    // zero search window instead of one taken from records.
                    if (currChannelInfoBean.getPlayBackStream() == 1) {
                        //说明是外接录像类型
                        currChannelInfoBean.setPlayBackStream(3);
                        //预览外接保持原始流
                        currChannelInfoBean.setlBeginSearchTime(0);
                        currChannelInfoBean.setlEndSearchTime(0);
                    } else if (recordBeans != null && recordBeans.size() > 0) {
                        // The search window runs from the begin time of the first stored record to
                        // the end time of the last one. For example, records 10–20 and 30–40 give
                        // a window of 10 to 40.
                        currChannelInfoBean.setlBeginSearchTime(recordBeans.get(0).getlBeginTime());
                        currChannelInfoBean.setlEndSearchTime(recordBeans.get(recordBeans.size() - 1).getlEndTime());
                    }
                    PlayBackChannelManager.getInstance().addOneChannel(currChannelInfoBean);
                    // Posted after addOneChannel, so the channel is already registered when the
                    // event is handled.
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_LINKAGE_PLAYABCK_JUMP, alertTime));
                }
            });

            //报警记录的时间轴线
            viewHolder.iael_view_line1.setVisibility(View.VISIBLE);
            // Both timeline segments are made visible first because a recycled row may have hidden
            // one of them.
            viewHolder.iael_view_line2.setVisibility(View.VISIBLE);
            // The last row hides the lower segment and the first row hides the upper one, so a
            // list with one record hides both.
            if (position == getItemCount() - 1 && getItemCount() >= 1) {

                viewHolder.iael_view_line2.setVisibility(View.INVISIBLE);
            }
            if (position == 0) {

                viewHolder.iael_view_line1.setVisibility(View.INVISIBLE);
            }
            // Tapping the row body only marks the record read and refreshes the list; it opens
            // nothing.
            viewHolder.rootView.setOnClickListener((View v) -> {
                setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                notifyDataSetChanged();
            });
            // Read records get the selected icon and unread ones the normal icon; the refresh
            // triggered by setAlarmLinkageRead swaps it.
            if (evenListBean.isRead()) {
                viewHolder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_selected);
            } else {
                viewHolder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_normal);
            }


        }

    }

    /**
     * Cloud sub-type codes compared with getEnSubType() in onBindViewHolder: blacklist alarms show
     * a face and a base photo, and whitelist alarms show a single face photo.
     */
    private static final int ALARM_CLOUD_FACE_BLACKLIST = 378;    // 访客黑名单告警
    private static final int ALARM_CLOUD_FACE_WHITELIST = 380;    // 访客白名单告警
    //添加云告警体温一栏
    private static final int ALARM_CLOUD_TEMPERATURE = 399;    // 体温超标告警
    /**
     * The first test disables the button when playback is unsupported or the channel index is 0 or
     * less, unless dvrType is 0 or 100. Otherwise the global isNeedPlayback setting must be on,
     * and for dvrType 0 the device must be found with media protocol 1. For example, dvrType 5
     * with channel 0 ends disabled, while dvrType 0 with channel 0 passes the first test and
     * depends on the device's protocol.
     */
    private void showPlaybackButton(int dvrType, boolean supportPlayback,
                                    AlarmInfoListBean evenListBean, ImageButton videoBtn2) {
        //dvrType格式错误或者不支持回放
        if ((!supportPlayback || evenListBean.getDwChannel() <= 0) && (dvrType != 0) && (dvrType != 100)) {
            videoBtn2.setEnabled(false);
        } else {
            // Enabled provisionally; the checks below may disable it again, and the last call
            // wins.
            videoBtn2.setEnabled(true);
            //判断视频轴里面的回放是否显示
            if (BaseApplication.mCurrentSetting.isNeedPlayback) {
                videoBtn2.setEnabled(true);
                if (dvrType == 0) {
                    DeviceInfoBean deviceInfoBeanByDeviceID =
                            DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(evenListBean.getDeviceId());
                    if (deviceInfoBeanByDeviceID != null) {
                        int mediaProtocol = deviceInfoBeanByDeviceID.getMediaProtocol();
                        if (mediaProtocol == 1) {
                            videoBtn2.setEnabled(true);
                        } else {
                            videoBtn2.setEnabled(false);
                        }
                    } else {
                        videoBtn2.setEnabled(false);
                    }
                }
            } else {
                videoBtn2.setEnabled(false);
            }
        }
    }

    /**
     * 获取item的类型
     */
    @Override
    public int getItemViewType(int position) {
        //如果列表中没有数据就显示空布局，当有数据就填充相应布局的数据
        if (mEvenBeans.size() == 0) {
            // A single data-less view type covers the whole list when it is empty.
            return VIEW_TYPE_EMPTY;
        } else
            return VIEW_TYPE_ITEM;
    }

    /**
     * 设置item的个数
     */
    @Override
    public int getItemCount() {
        // Reports one row when the list is empty so that the empty layout appears; otherwise one
        // row per record.
        return mEvenBeans.size() == 0 ? 1 : mEvenBeans.size();
    }

    /**
     * 返回最大item时间
     */
    public String getMaxItemTime() {
        // Returns the alertTime field of the first record, which is the newest only if the list is
        // kept newest first; for an empty list it returns null.
        if (mEvenBeans.size() == 0)
            return null;
        else
            return mEvenBeans.get(0).alertTime;
    }

    /**
     * item点击后响应相应的方法
     *
     * @param AlarmLinkageBean     当前告警事件
     * @param mOnEventListClickListener 当前接口
     * @param mContext             上下文
     */
    public void setAlarmLinkageRead(AlarmInfoListBean AlarmLinkageBean,
                                    AlarmInfoListAdapter.OnEventListClickListener mOnEventListClickListener, Context mContext) {
        // Sets the flag on the shared bean and refreshes every row so the icon changes, then
        // stores the read state by record ID through LocalDataModel.
        AlarmLinkageBean.setRead(true);
        notifyDataSetChanged();
        LocalDataModel.getInstance().setAlarmRead(AlarmLinkageBean.getId());
    }

    /**
     * 告警图片处理相关的逻辑
     */
    private void alarmPicManage(ImageButton picView, final int position, final AlarmInfoListBean mEvenListBeans) {
        // Makes the snapshot button visible, gives it its background, and sets the click handler
        // that opens the detail screen.
        picView.setVisibility(View.VISIBLE);
        picView.setBackgroundResource(R.drawable.alarm_item_pic_bg);
        //点击告警图片事件
        picView.setOnClickListener(v -> {
            // The handler captures the position and bean of this bind; each rebind installs a new
            // handler, so the captured values match the row's current record.
            setAlarmLinkageRead(mEvenListBeans, mOnEventListClickListener, mContext);
            EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
            //跳转到高清图片查看详情界面
            Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putInt("mAlarmPosition", position);
            Gson gson = new Gson();
            // The whole list is sent as a JSON string, and mAlarmPosition identifies the tapped
            // record within it.
            bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
            bundle.putBoolean("isLiveOrPlaybackExist", true);
            // Passes on the caller value given to the three-argument constructor, or 0 when the
            // one-argument constructor was used.
            bundle.putInt("isComeFromRealPlay", comFromWhichAcitity);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

    /**
     * Resets a recycled snapshot button to the alarm_item_pic_bg drawable, which serves as both
     * placeholder and error image, before any real picture is loaded.
     */
    private void initPicIcon(ImageButton picView) {
        GlideApp.with(mContext).load("").placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_bg).centerCrop().into(picView);
    }

    /**
     * 空界面的viewHolder
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the empty layout; it has no views to bind.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 数据界面的viewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once in the constructor, so binding reuses them across recycled
         * rows.
         */
        TextView title;
        TextView time;
        ImageButton videoBtn2;
        ImageButton mAlarmPic;
        ImageView iael_view_line1;
        ImageView iael_view_line2;
        ImageView iael_iv_icon;
        ImageView ivFace;
        ImageView ivBase;
        ImageButton ivFaceWhite;
        Group gpFace;
        Group gpFaceWhite;
        ConstraintLayout rootView;
        RelativeLayout iael_rl_icon;

        /**
         * findViewById returns null for an ID missing from item_realplay_alarm_list, and binding
         * then fails when it uses that field.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iael_tv_alarmtitle);
            time = (TextView) itemView.findViewById(R.id.iael_tv_alarmtime);
            videoBtn2 = (ImageButton) itemView.findViewById(R.id.iel_ib_playback2);
            mAlarmPic = (ImageButton) itemView.findViewById(R.id.iael_ib_alarm_capture);
            iael_view_line1 = (ImageView) itemView.findViewById(R.id.iael_view_line1);
            iael_view_line2 = (ImageView) itemView.findViewById(R.id.iael_view_line2);
            iael_iv_icon = (ImageView) itemView.findViewById(R.id.iael_iv_icon);
            ivFace = (ImageView) itemView.findViewById(R.id.iael_ib_face);
            ivBase = (ImageView) itemView.findViewById(R.id.iael_ib_base);
            ivFaceWhite = (ImageButton) itemView.findViewById(R.id.iael_ib_face_white);
            gpFace = (Group) itemView.findViewById(R.id.face_group);
            gpFaceWhite = (Group) itemView.findViewById(R.id.face_white_group);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.iael_root);
            iael_rl_icon = (RelativeLayout) itemView.findViewById(R.id.iael_rl_icon);
        }
    }
}
