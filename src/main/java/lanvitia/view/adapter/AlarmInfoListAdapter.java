/*
 * Binds a list of alarm events to list rows and turns taps on a row into actions. For each row,
 * getView shows the alarm type, the source device and channel, and the alert time, adjusted for
 * the device's time zone and daylight saving. It then shows pictures, face matches or a
 * temperature reading, and enables or disables the live and playback buttons. Cloud alarms carry
 * their media as a JSON list that Gson parses. URLs close to expiry are handed to
 * UpdateAlarmPicURLTask for renewal. Every tap handler first calls setAlarmLinkageRead, then posts
 * EventBus messages and starts the live, playback or picture-detail screen.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.glideModule.GlideApp;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynctask.UpdateAlarmPicURLTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.AlarmPicDetailsActivity_;
import lanvitia.view.activity.PlaybackControlActivity;

/*
 * AlarmInfoListBean的适配器
 */
public class AlarmInfoListAdapter extends BaseAdapter {
    private static final boolean debug = true;
    /**
     * Optional callback told the id of any alarm the user taps; it may stay null because
     * setAlarmLinkageRead checks it before use.
     */
    public OnEventListClickListener mOnEventListClickListener;
    /**
     * Starts empty in the constructor and is exposed for callers; getView itself reads the checked
     * state from each bean instead.
     */
    public List<AlarmInfoListBean> checkedEvenListBeans;
    Context mContext;
    /**
     * Backing list held by reference, not copied; getCount treats null as empty, but getItem and
     * getView index it directly, so it must be non-null whenever rows are drawn.
     */
    private List<AlarmInfoListBean> mEvenBeans;
    /**
     * When true, opening live view or playback from a row also posts FINISH_ALARM_ACT, and the
     * flag is passed on to the picture-detail screen.
     */
    private boolean isLiveOrPlaybackExist;
    /**
     * Cloud alarm sub-type codes compared with getEnSubType: the first shows two face images plus
     * a similarity percentage, the second one face image, the third a temperature reading.
     */
    private final static int ALARM_CLOUD_FACE_BLACKLIST = 378;
    private final static int ALARM_CLOUD_FACE_WHITELIST = 380;
    private final static int ALARM_CLOUD_TEMPERATURE = 399;
    /**
     * Decides whether the row time gets a time-zone suffix; the constructor overwrites this
     * default with the stored preference.
     */
    private boolean timePlayBack = true;

    /**
     * Keeps the caller's list itself, so later changes to it show up on the next redraw, and loads
     * the time-zone display preference.
     */
    public AlarmInfoListAdapter(Context context, List<AlarmInfoListBean> beans, boolean isLiveOrPlaybackExist) {
        mContext = context;
        mEvenBeans = beans;
        this.isLiveOrPlaybackExist = isLiveOrPlaybackExist;
        checkedEvenListBeans = new ArrayList<>();


        // Read only once here, so a later change to the "timePlayBack" preference affects only
        // adapters created afterwards.
        timePlayBack = SharedXmlUtil.getInstance(mContext).read("timePlayBack", true);
    }

    public void setOnEventListClickListener(OnEventListClickListener onEventListClickListener) {
        mOnEventListClickListener = onEventListClickListener;
    }

    /**
     * Swaps in a new list reference and asks the attached list view to rebuild its rows from it.
     */
    public void refresh(List<AlarmInfoListBean> localAlarmInfoListBeen) {
        mEvenBeans = localAlarmInfoListBeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing and never calls getView.
        return mEvenBeans == null ? 0 : mEvenBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; positions come from the list view and stay below getCount.
        return mEvenBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refresh calls.
        return position;
    }

    /**
     * Each bind resets every view it touches, because a recycled row still carries the visibility,
     * listeners and images of the alarm it showed before.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final AlarmInfoListBean evenListBean = mEvenBeans.get(position);
        View rowView = convertView;

        ViewHold holder;
        // optimize listview
        Gson gson = new Gson();
        // Views are looked up only when a new row is inflated; recycled rows get their holder back
        // from the tag set below.
        if (rowView == null) {
            holder = new ViewHold();
            rowView = View.inflate(mContext, R.layout.alarm_list_header, null);
            holder.title = (TextView) rowView.findViewById(R.id.iael_tv_alarmtitle);
            holder.fromDevice = (TextView) rowView.findViewById(R.id.iael_tv_alarmdevice);
            holder.time = (TextView) rowView.findViewById(R.id.iael_tv_alarmtime);
            holder.check = (CheckBox) rowView.findViewById(R.id.iael_ck_check);
            holder.liveBtn = (ImageButton) rowView.findViewById(R.id.iel_ib_live);
            holder.videoBtn = (ImageButton) rowView.findViewById(R.id.iel_ib_playback);
            holder.mAlarmPic = (ImageButton) rowView.findViewById(R.id.iael_ib_alarm_capture);
            holder.iael_view_line1 = (ImageView) rowView.findViewById(R.id.iael_view_line1);
            holder.iael_view_line2 = (ImageView) rowView.findViewById(R.id.iael_view_line2);
            holder.iael_iv_icon = (ImageView) rowView.findViewById(R.id.iael_iv_icon);
            holder.ivFace = (ImageView) rowView.findViewById(R.id.iael_ib_face);
            holder.ivBase = (ImageView) rowView.findViewById(R.id.iael_ib_base);
            holder.gpFace = (Group) rowView.findViewById(R.id.face_group);
            holder.gpFaceWhite = (Group) rowView.findViewById(R.id.face_white_group);
            holder.tvSimilarity = (TextView) rowView.findViewById(R.id.iael_tv_similar);
            holder.rootView = (ConstraintLayout) rowView.findViewById(R.id.iael_root);
            holder.temperature_group = (Group) rowView.findViewById(R.id.temperature_group);
            holder.textview_temperature = (TextView) rowView.findViewById(R.id.textview_temperature);
            holder.tvHeader = (TextView) rowView.findViewById(R.id.tvHeader);
            rowView.setTag(holder);
        } else {
            holder = (ViewHold) rowView.getTag();
        }

        String comeFromText = mContext.getString(R.string.event_list_come_from);
        String deviceText = mContext.getString(R.string.event_list_device);
        ChannelInfoBean channelInfoBean = null;
        String deviceID = evenListBean.getDeviceID();
        int dwChannel = evenListBean.getDwChannel();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        // Both lookups may return null when the device or channel is not in the local lists; later
        // code checks for this before use.
        channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, dwChannel);
        VideoChlDetailInfoBean videoChlDetailInfoBean;
        String chlName = "";
        // Channel name priority: a cloud alarm's own channel name, then the alarm source string
        // for byDVRType 2, then the channel's detail name, else an empty string.
        if (evenListBean.isCloudAlarm && evenListBean.getChannelName() != null) {
            chlName = evenListBean.getChannelName();
        } else {
            if (evenListBean.getByDVRType() == 2) {
                chlName = evenListBean.getSzAlarmSrc();
            } else {
                if (channelInfoBean != null) {
                    videoChlDetailInfoBean = channelInfoBean.getVideoChlDetailInfoBean();
                    if (videoChlDetailInfoBean != null) {
                        String channelName = videoChlDetailInfoBean.getSzChlName();
                        if (channelName != null) {
                            chlName = chlName + channelName;
                        }
                    }
                }
            }
        }
        // Hidden up front so a recycled row that showed a temperature does not keep it; only the
        // temperature branch below makes it visible again.
        holder.temperature_group.setVisibility(View.GONE);
        // Source line is the from-text, device name, channel name and device-text joined by single
        // spaces; when byDVRType is 0 the channel part is dropped.
        String textView = comeFromText + " " + evenListBean.getDeviceName() + " " + chlName + " " + deviceText;
        if (evenListBean.getByDVRType() == 0) {
            textView = comeFromText + " " + evenListBean.getDeviceName() + " " + deviceText;
        }

        holder.fromDevice.setText(textView);

        // First title from the alarm's own SDK type; cloud alarms overwrite it further down using
        // SDK type 0.
        String alarmContent = ErrorCodeUtil.getAlarmHintType(evenListBean.getSdkType(), mContext, evenListBean.getEnSubType(), true);

        holder.title.setText(alarmContent);
        // The alert time is a millisecond string. It uses the device time zone when the device is
        // known. It is then passed through the device's DST rule in seconds, e.g. "123456789000"
        // becomes 123456789 s, is adjusted, and is multiplied by 1000 again.
        String alertTimeStr = evenListBean.getAlertTime();
        String deviceTimeZone = null;
        DSTBean dst = null;
        if (deviceInfoBean != null) {
            deviceTimeZone = deviceInfoBean.getTimeZone();
            dst = deviceInfoBean.getDst();
        }
        if (deviceTimeZone != null) {
            alertTimeStr = evenListBean.getAlertTime(deviceTimeZone);
        }
        // 夏令时调整
        if (dst != null) {
            // dst is only non-null when deviceInfoBean was found, so passing deviceInfoBean here
            // cannot be null; Long.parseLong throws if the stored time is not numeric.
            alertTimeStr = String.valueOf(DateTimeUtil.getDSTTimeByDevice(deviceInfoBean, Long.parseLong(alertTimeStr) / 1000L, true) * 1000L);
        }
        final String timeStr = alertTimeStr;
        // The row shows only the 8 characters at indexes 11 to 18 of this formatted string, so the
        // format must yield at least 19 characters or substring throws.
        String timeString = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(Long.parseLong(timeStr)));

        // 判断是否显示时区
        CharSequence strTime = timeString.substring(11, 19);
        // With the preference on and a known zone, the zone is appended in small grey HTML, with
        // "GMT" rewritten to "UTC", e.g. "GMT+08:00" shown as "(UTC+08:00)".
        if (timePlayBack) {
            if (deviceInfoBean != null && deviceInfoBean.getTimeZone() != null) {
                String timeZone;
                if (deviceInfoBean.getTimeZone().contains("GMT")) {
                    String timeZoneTemp = deviceInfoBean.getTimeZone();
                    timeZone = timeZoneTemp.replace("GMT", "UTC");
                } else {
                    timeZone = deviceInfoBean.getTimeZone();
                }
                String newTime = strTime + " <small><font color=\"#999999\">(" + timeZone + ")</font></small>";
                strTime = Html.fromHtml(newTime);
                timeString = timeString + " (" + timeZone + ")";
            }
        }
        holder.time.setText(strTime);

        // Cloud alarms: sub-types -2 and -3 get only a placeholder picture; otherwise the
        // mediaList JSON drives the picture, face and temperature views.
        if (evenListBean.isCloudAlarm) {
            String alarmCloudHintType = ErrorCodeUtil.getAlarmHintType(0, mContext, evenListBean.getEnSubType(), true);
            holder.title.setText(alarmCloudHintType);
            // For these two sub-types, live and playback are disabled outright and
            // showPlaybackButton is never called, so nothing re-enables them during this bind.
            if (evenListBean.getEnSubType() == -2 || evenListBean.getEnSubType() == -3) {
                holder.gpFace.setVisibility(View.GONE);
                holder.gpFaceWhite.setVisibility(View.GONE);
                holder.liveBtn.setEnabled(false);
                holder.videoBtn.setEnabled(false);
                initPicIcon(holder.mAlarmPic);
                alarmPicManage(holder.mAlarmPic, position, evenListBean);
            } else {
                // Live view is enabled for all other cloud alarms; a null mediaList falls to the
                // else branch, which keeps playback enabled and shows only the placeholder
                // picture.
                holder.liveBtn.setEnabled(true);
                String url = evenListBean.getMediaList();
                if (url != null) {
                    holder.videoBtn.setEnabled(true);
                    String cloudAlarmID = evenListBean.CloudAlarmID;

                    // The device's dvt string, parsed to an int, later picks the playback rule in
                    // showPlaybackButton; -1 is used when the device or value is missing, and a
                    // non-numeric value makes parseInt throw.
                    int deviceGuardNum = -1;
                    if (deviceInfoBean != null && deviceInfoBean.getDvt() != null && !deviceInfoBean.getDvt().isEmpty()) {
                        deviceGuardNum = Integer.parseInt(deviceInfoBean.getDvt());
                    }
                    // Temperature alarms parse smartAlarm JSON and show the value with the "#.0"
                    // pattern, e.g. "36.66" shows as "36.7". A missing bean or value, or text that
                    // is not a number, ends in the catch, which hides the group.
                    if (evenListBean.getEnSubType() == ALARM_CLOUD_TEMPERATURE) {
                        //体温 ---start
                        String smartAlarm = evenListBean.getSmartAlarm();
                        LogUtil.e(true, "02659 smartAlarm=   " + smartAlarm);
                        AlarmEventBean.SmartAlarmTemperatureBean smartAlarmTemperatureBean = gson.fromJson(smartAlarm, AlarmEventBean.SmartAlarmTemperatureBean.class);
                        String temperature = smartAlarmTemperatureBean == null ? null : smartAlarmTemperatureBean.getTemperature();
                        try {
                            double atemperature = Double.parseDouble(temperature);
                            DecimalFormat df = new DecimalFormat("#.0");
                            String saveTwoDecimals = df.format(atemperature);
                            holder.temperature_group.setVisibility(View.VISIBLE);
                            holder.textview_temperature.setText(saveTwoDecimals);

                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                            holder.temperature_group.setVisibility(View.GONE);
                        }
                        //体温 ---end
                    }
                    // A mediaList starting with "[null]" is treated as having no media: the face
                    // groups are hidden and the default picture with its detail-screen tap is
                    // used.
                    if (url.startsWith("[null]")) {
                        holder.gpFace.setVisibility(View.GONE);
                        holder.gpFaceWhite.setVisibility(View.GONE);
                        initPicIcon(holder.mAlarmPic);
                        alarmPicManage(holder.mAlarmPic, position, evenListBean);

                    } else {
                        // Only the first media entry supplies the URL and expiry checked below;
                        // the blacklist branch walks all entries by smart type.
                        List<AlarmEventBean.MediaListBean> mediaLists = gson.fromJson(url, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
                        }.getType());
                        if (mediaLists != null && mediaLists.size() > 0) {
                            AlarmEventBean.MediaListBean mediaListBean = mediaLists.get(0);
                            String imgUrl = mediaListBean.getURL();
                            long currentTimeMillis = System.currentTimeMillis();
                            long expire = mediaListBean.getExpire();
                            // Expiry is compared in seconds with 180 s of margin, e.g. now 1000
                            // and expire 1150 gives 1180 > 1150, so renewal starts. This bind
                            // still loads the current URL.
                            if (currentTimeMillis / 1000 + 180 > expire) {//判断URL是否过期
                                LogUtil.e(true, "COS:URL overdue:" + expire);
                                UpdateAlarmPicURLTask alarmPicURLTask = new UpdateAlarmPicURLTask(mContext, mediaLists, cloudAlarmID, evenListBean);
                                alarmPicURLTask.execute();
                            }
                            // Blacklist alarms read the similarity from smartAlarm and show both
                            // face images. Entries with smartType 1 go to ivFace and smartType 2
                            // to ivBase, so the last matching entry of each type wins.
                            if (evenListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) {
                                String smartAlarm = evenListBean.getSmartAlarm();
                                int similarity = gson.fromJson(smartAlarm, AlarmEventBean.SmartAlarmBean.class).getSimilarity();
                                holder.mAlarmPic.setVisibility(View.GONE);
                                holder.gpFaceWhite.setVisibility(View.VISIBLE);
                                holder.gpFace.setVisibility(View.VISIBLE);
                                holder.tvSimilarity.setText(similarity + "%");
                                for (AlarmEventBean.MediaListBean mediaListBean1 : mediaLists) {
                                    String url1 = mediaListBean1.getURL();
                                    if (mediaListBean1.getSmartType() == 1) {
                                        GlideApp.with(mContext).load(url1).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(holder.ivFace);
                                    } else if (mediaListBean1.getSmartType() == 2) {
                                        GlideApp.with(mContext).load(url1).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(holder.ivBase);
                                    }
                                }
                                // Both face images open the picture-detail screen with this row's
                                // position and the whole list as JSON; the position indexes that
                                // list, so the two must come from the same mEvenBeans.
                                holder.ivFace.setOnClickListener(v -> {
                                    setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                    Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mAlarmPosition", position);
                                    bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                    bundle.putBoolean("isLiveOrPlaybackExist", isLiveOrPlaybackExist);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                });
                                holder.ivBase.setOnClickListener(v -> {
                                    setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                    Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mAlarmPosition", position);
                                    bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                    bundle.putBoolean("isLiveOrPlaybackExist", isLiveOrPlaybackExist);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                });
                            } else if (evenListBean.getEnSubType() == ALARM_CLOUD_FACE_WHITELIST) {
                                holder.gpFace.setVisibility(View.GONE);
                                holder.mAlarmPic.setVisibility(View.GONE);
                                holder.gpFaceWhite.setVisibility(View.VISIBLE);
                                GlideApp.with(mContext).load(imgUrl).placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(holder.ivFace);
                                GlideApp.with(mContext).load("").placeholder(R.drawable.people).error(R.drawable.people).centerCrop().into(holder.ivBase);
                                holder.ivFace.setOnClickListener(v -> {
                                    setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                    Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mAlarmPosition", position);
                                    bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                    bundle.putBoolean("isLiveOrPlaybackExist", isLiveOrPlaybackExist);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                });
                                holder.ivBase.setOnClickListener(v -> {
                                    setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                                    Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mAlarmPosition", position);
                                    bundle.putSerializable("mEventListBeanList", gson.toJson(mEvenBeans));
                                    bundle.putBoolean("isLiveOrPlaybackExist", isLiveOrPlaybackExist);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                });
                            } else {
                                holder.gpFaceWhite.setVisibility(View.GONE);
                                holder.gpFace.setVisibility(View.GONE);
                                alarmPicManage(holder.mAlarmPic, position, evenListBean);
                                if (mediaLists.size() > 1) {
                                    initPicIcon(holder.mAlarmPic);
                                    for (AlarmEventBean.MediaListBean m : mediaLists) {
                                        int mediaType = m.getMediaType();
                                        if (mediaType == 3) {
                                            String linkageTimeOfEvent = m.getURL();
                                            GlideApp.with(mContext).load(linkageTimeOfEvent).placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_download_fail).centerCrop().into(holder.mAlarmPic);
                                        }
                                    }
                                } else {
                                    GlideApp.with(mContext).load(imgUrl).placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_download_fail).centerCrop().into(holder.mAlarmPic);
                                }
                            }
                        } else {
                            holder.gpFaceWhite.setVisibility(View.GONE);
                            holder.gpFace.setVisibility(View.GONE);
                            initPicIcon(holder.mAlarmPic);
                            alarmPicManage(holder.mAlarmPic, position, evenListBean);
                        }
                    }
                    // The thumbnail flag for cloud alarms is looked up with SDK type 0, and the
                    // dvt-derived number decides the playback rule.
                    boolean hasListThumbnail = ErrorCodeUtil.ErrorCodeEvenList(0, evenListBean.getEnSubType());
                    showPlaybackButton(deviceGuardNum, hasListThumbnail, evenListBean, holder.liveBtn, holder.videoBtn);
                }else {
                    holder.gpFaceWhite.setVisibility(View.GONE);
                    holder.gpFace.setVisibility(View.GONE);
                    holder.videoBtn.setEnabled(true);
                    initPicIcon(holder.mAlarmPic);
                    alarmPicManage(holder.mAlarmPic, position, evenListBean);
                }
            }
        } else {
            holder.gpFaceWhite.setVisibility(View.GONE);
            holder.gpFace.setVisibility(View.GONE);
            holder.liveBtn.setEnabled(true);
            initPicIcon(holder.mAlarmPic);
            alarmPicManage(holder.mAlarmPic, position, evenListBean);

            boolean bListInfoActivity = ErrorCodeUtil.ErrorCodeEvenList(evenListBean.getSdkType(), evenListBean.getEnSubType());
            int deviceGuardNum;
            deviceGuardNum = evenListBean.getByDVRType();
            showPlaybackButton(deviceGuardNum, bListInfoActivity, evenListBean, holder.liveBtn, holder.videoBtn);
        }

        // Cleared before setChecked, so restoring the bean's checked state cannot fire a listener
        // left from an earlier binding.
        holder.check.setOnCheckedChangeListener(null);

        holder.check.setChecked(evenListBean.isCheck());
        holder.check.setVisibility(View.GONE);


        // Click and enabled states are reset on every bind, because the branches above may have
        // been applied to this recycled row for a different alarm.
        holder.mAlarmPic.setEnabled(true);
        holder.mAlarmPic.setClickable(true);
        holder.liveBtn.setClickable(true);
        holder.videoBtn.setClickable(true);
        holder.rootView.setClickable(false);
        holder.ivFace.setClickable(true);
        holder.ivFace.setEnabled(true);
        holder.ivBase.setClickable(true);
        holder.ivBase.setEnabled(true);
        // The row is marked read even when no channel can be found; a missing channel only posts
        // VIEW_ALARM_INFO_LEAKAGE_TIP. With the "liveFilter" preference on (the default), live
        // view opens only for a channel shown as online, otherwise a toast appears.
        holder.liveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                ChannelInfoBean currentRealPlayChannel = DeviceListManager.getInstance().getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(evenListBean.getDeviceID(), evenListBean.getDwChannel(), evenListBean.getByDVRType());
                if (currentRealPlayChannel == null) {
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP, null));
                    return;
                }
                EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));

                if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true)) {
                    if (ChannelListManager.getInstance().isChannelDisplayOnline(currentRealPlayChannel)) {
                        RealPlayChannelManager.getInstance().openRealPlay(mContext, currentRealPlayChannel);
                        if (isLiveOrPlaybackExist) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FINISH_ALARM_ACT, null));
                        }
                    } else {
                        ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
                    }
                } else {
                    RealPlayChannelManager.getInstance().openRealPlay(mContext, currentRealPlayChannel);
                    if (isLiveOrPlaybackExist) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FINISH_ALARM_ACT, null));
                    }
                }


            }
        });

        // Marks the alarm read, then resolves the channel and resets its playback state. It puts
        // the channel into the playback manager and opens the playback screen positioned at the
        // alert time.
        holder.videoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
                // The temporary playback channel list is cleared before this channel is looked up
                // and added.
                PlayBackChannelManager.getInstance().clearTempChannelList();
                ChannelInfoBean replayChannelInfoBean = DeviceListManager.getInstance().getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(evenListBean.getDeviceID(), evenListBean.getDwChannel(), evenListBean.getByDVRType());
                if (replayChannelInfoBean == null) {
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP, null));
                    return;
                }
                // Search times, record list, speed and event filters start fresh, so no state from
                // an earlier playback session carries over.
                replayChannelInfoBean.setPlayBackIdInGrid(-1);
                replayChannelInfoBean.setPlayBackSpeed(9);
                replayChannelInfoBean.setRecordBeanList(new ArrayList<>());
                replayChannelInfoBean.setlBeginSearchTime(0);
                replayChannelInfoBean.setlEndSearchTime(0);
                if (replayChannelInfoBean.getDeviceInfoBean() != null) {
                    int playBackStream = replayChannelInfoBean.getDeviceInfoBean().getPlayBackStream();
                    // Stream 3 is kept when the device uses it; every other value falls back to
                    // stream 1.
                    if (playBackStream == 3) {
                        replayChannelInfoBean.setPlayBackStream(3);
                    } else {
                        replayChannelInfoBean.setPlayBackStream(1);
                    }

                    // For byDVRType 2 devices the record location is 1 when the channel connects
                    // directly to VMS, otherwise 2; getVideoChlDetailInfoBean must be non-null
                    // here.
                    if (replayChannelInfoBean.getDeviceInfoBean().getByDVRType() == 2) {

                        if (replayChannelInfoBean.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                            replayChannelInfoBean.setRecordLocation(1);
                        } else {
                            replayChannelInfoBean.setRecordLocation(2);
                        }
                    }
                }
                replayChannelInfoBean.setPlayBackSpeaking(false);
                replayChannelInfoBean.setPlayBackRecording(false);
                replayChannelInfoBean.setRulerViewUpdateTime(0);
                // All five playback event-type flags start as true, with the combined value 0.
                replayChannelInfoBean.setPlaybackEventType(new boolean[]{true, true, true, true, true});
                replayChannelInfoBean.setPlaybackEventTypeValue(0);
                PlayBackChannelManager.getInstance().addOneChannel(replayChannelInfoBean);
                EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
                // The playback start time uses the device time zone only, without the DST step
                // applied to the time shown in the row.
                DeviceInfoBean alarmDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(evenListBean.getDeviceId());
                String alertTime = evenListBean.getAlertTime();
                if (alarmDevice != null) {
                    alertTime = evenListBean.getAlertTime(alarmDevice.getTimeZone());
                }
                Intent playbackIntent = new Intent();
                playbackIntent.putExtra("gridIndex", 1);
                playbackIntent.putExtra("alarmLinkagePlayBackTime", alertTime);
                playbackIntent.putExtra("isSinglePlayBackView", true);
                playbackIntent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
                playbackIntent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
                mContext.startActivity(playbackIntent);
                if (isLiveOrPlaybackExist) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FINISH_ALARM_ACT, null));
                }


            }
        });
        // Both connector lines are reset to visible first; the first row then hides the upper
        // line, and the last row hides the lower one.
        holder.iael_view_line1.setVisibility(View.VISIBLE);
        holder.iael_view_line2.setVisibility(View.VISIBLE);
        // Only the first row shows the date header, reading "today" when its date string matches
        // the one for the current time.
        if (position == 0) {
            holder.iael_view_line1.setVisibility(View.INVISIBLE);
            holder.tvHeader.setVisibility(View.VISIBLE);
            String format = TimeFormatUtil.getStringTimeToLongTimeMs(Long.parseLong(timeStr));
            if (format.equals(TimeFormatUtil.getStringTimeToLongTimeMs(System.currentTimeMillis()))) {
                holder.tvHeader.setText(R.string.file_management_date_today);

            } else {
                holder.tvHeader.setText(format);
            }
        } else {
            holder.tvHeader.setVisibility(View.GONE);
        }
        if (position == getCount() - 1) {
            if (getCount() >= 1) {
                holder.iael_view_line2.setVisibility(View.INVISIBLE);
            }
        }

        // The icon background reflects the stored read flag, which setAlarmLinkageRead updates on
        // any tap.
        if (evenListBean.isRead()){
            holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_selected);
        } else {
            holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_normal);
        }

        LogUtil.d(true, evenListBean.isCheck());

        return rowView;
    }

    /**
     * Resets the picture button through Glide with the background drawable as both placeholder and
     * error image; loading into the view also replaces any request left from an earlier row.
     */
    private void initPicIcon(ImageButton alarmIv) {
        GlideApp.with(mContext).load("").placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_bg).centerCrop().into(alarmIv);
    }

    /**
     * Shows the picture button and makes a tap mark the alarm read. The tap then opens the
     * picture-detail screen with this position and the full list serialized at tap time.
     */
    private void alarmPicManage(ImageButton alarmIv, int position, AlarmInfoListBean evenListBean) {
        alarmIv.setVisibility(View.VISIBLE);
        alarmIv.setBackgroundResource(R.drawable.alarm_item_pic_bg);
        alarmIv.setOnClickListener((view) -> {
            setAlarmLinkageRead(evenListBean, mOnEventListClickListener, mContext);
            EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
            Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putInt("mAlarmPosition", position);
            bundle.putSerializable("mEventListBeanList", new Gson().toJson(mEvenBeans));
            bundle.putBoolean("isLiveOrPlaybackExist", isLiveOrPlaybackExist);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

    /**
     * Playback is allowed when the alarm has a thumbnail and a channel above 0, or the device type
     * is 0 or 100. It is then further gated by the isNeedPlayback setting. Type 0 also needs media
     * protocol 1, e.g. type 0 with protocol 2 is disabled. Otherwise both buttons are disabled. In
     * the allowed branch the live button keeps whatever state the caller set.
     */
    private void showPlaybackButton(int whichDeviceType, boolean hasThumb, AlarmInfoListBean evenListBean, ImageButton liveBtn, ImageButton videoBtn) {
        if ((hasThumb && evenListBean.getDwChannel() > 0) || whichDeviceType == 0 || whichDeviceType == 100) {
            videoBtn.setEnabled(true);
            if (BaseApplication.mCurrentSetting.isNeedPlayback) {
                videoBtn.setEnabled(true);
                if (whichDeviceType == 0) {
                    DeviceInfoBean deviceInfoBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(evenListBean.getDeviceId());
                    if (deviceInfoBeanByDeviceID != null && deviceInfoBeanByDeviceID.getMediaProtocol() == 1) {
                        videoBtn.setEnabled(true);
                    } else {
                        videoBtn.setEnabled(false);
                    }
                }
            } else {
                videoBtn.setEnabled(false);
            }
        } else {
            liveBtn.setEnabled(false);
            videoBtn.setEnabled(false);
        }
    }

    /**
     * 设置警情状态为已读
     *
     * @param evenListBean
     * @param onEventListClickListener
     */
    public void setAlarmLinkageRead(AlarmInfoListBean evenListBean, OnEventListClickListener onEventListClickListener, Context context) {
        if (onEventListClickListener != null) {
            onEventListClickListener.setClickPicStatus(evenListBean.getId());
        }
        LocalDataModel.getInstance().setAlarmRead(evenListBean.getId());
    }

    /**
     * Callback receiving the id of the alarm whose row control was tapped.
     */
    public interface OnEventListClickListener {
        void setClickPicStatus(int id);
    }


    /**
     * Holds a row's child views, stored as the row's tag so recycled rows skip findViewById.
     */
    static class ViewHold {
        TextView title;
        TextView fromDevice;
        TextView time;
        TextView tvSimilarity;
        CheckBox check;
        ImageButton liveBtn;
        ImageButton videoBtn;
        ImageButton mAlarmPic;
        ImageView iael_view_line1;
        ImageView iael_view_line2;
        ImageView iael_iv_icon;
        ImageView ivFace;
        ImageView ivBase;
        ConstraintLayout rootView;
        Group gpFace;
        Group gpFace1;
        Group gpFaceWhite;
        Group temperature_group;
        TextView textview_temperature;
        TextView tvHeader;
    }
}
