/*
 * Shows a device's doorbell screen as one adapter list: position 0 is a live-view tile for the
 * device held in memory, and each later position is one alarm record, so record index = position -
 * 1. Binding a record works out its local time and thumbnail from the record's stored media JSON.
 * When the URL is close to expiry, it starts a task that fetches a new one. Tapping a record opens
 * the picture details when media exists and otherwise prepares a playback channel. Tapping the
 * tile opens real-time play. The time-zone display preference is read once at construction.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.glideModule.GlideApp;
import lanvitia.operation.asynctask.UpdateAlarmPicURLTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.activity.AlarmPicDetailsActivity_;
import lanvitia.view.activity.PlaybackControlActivity;

/**
 * @Describe门铃界面的适配器
 */
public class DoorbellListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading preferences and resources, and starting activities.
     */
    private Context mContext;
    /**
     * The adapter's own copy of the records, filled only by initData, so later changes to the
     * caller's list are not seen until initData runs again.
     */
    private List<AlarmInfoListBean> alarmInfoList;
    DeviceInfoBean deviceInMemory;
    /**
     * Read once in the constructor under the "timePlayBack" key, defaulting to true; a later
     * change to the preference is not picked up by this adapter.
     */
    private boolean timePlayBack = true; // 录像是否显示时区

    public DoorbellListAdapter(DeviceInfoBean deviceInfoBeanInMemory, List<AlarmInfoListBean> alarmInfoBeanList, Context context) {
        this.deviceInMemory = deviceInfoBeanInMemory;
        // Created before initData runs, because initData clears and refills this list rather than
        // replacing it.
        this.alarmInfoList = new ArrayList<AlarmInfoListBean>();
        this.mContext = context;
        timePlayBack = SharedXmlUtil.getInstance(mContext).read("timePlayBack", true);
        initData(deviceInfoBeanInMemory, alarmInfoBeanList);
    }

    @Override
    public int getCount() {
        // One row more than the records, for the live tile at position 0; since the constructor
        // always creates the list, the count is at least 1. Example: 3 records give 4 rows.
        return alarmInfoList == null ? 0 : alarmInfoList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the live tile and has no record, so it returns null; position 3 returns
        // record index 2.
        if (position > 0) {
            return alarmInfoList.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
        // Rows are recycled between the live tile and record rows, so every bind below sets
        // widths, visibility and click listeners again for the row kind in use.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_doorbell, null);
            holder.idd_rl_item = (RelativeLayout) convertView.findViewById(R.id.idd_rl_item);
            holder.id_iv_photo = (ImageView) convertView.findViewById(R.id.id_iv_photo);
            holder.id_iv_detection = (ImageView) convertView.findViewById(R.id.id_iv_detection);
            holder.id_iv_share = (ImageView) convertView.findViewById(R.id.id_iv_share);
            holder.id_ll_call_record = (RelativeLayout) convertView.findViewById(R.id.id_ll_call_record);
            holder.id_tv_call_record_name = (TextView) convertView.findViewById(R.id.id_tv_call_record_name);
            holder.id_tv_call_record_time = (TextView) convertView.findViewById(R.id.id_tv_call_record_time);
            holder.id_rl_live = (RelativeLayout) convertView.findViewById(R.id.id_rl_live);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position > 0) {
            ViewGroup.LayoutParams para = holder.idd_rl_item.getLayoutParams();
            // Record rows are 115 dp wide and the live tile is 90 dp. Both branches set the width
            // on each bind because a recycled view may still carry the other width.
            para.width = ScreenUtil.dip2px(mContext,115);
            holder.idd_rl_item.setLayoutParams(para);
            final AlarmInfoListBean alarmInfoListBean = alarmInfoList.get(position - 1);
            holder.id_rl_live.setVisibility(View.GONE);
            holder.id_ll_call_record.setVisibility(View.VISIBLE);
            holder.id_iv_detection.setVisibility(View.GONE);
            holder.id_iv_share.setVisibility(View.GONE);
            holder.id_iv_photo.setVisibility(View.VISIBLE);
            // The answered/missed label is only shown for this one sub-type value. Other records
            // get an empty label so a recycled row does not keep stale text.
            if(alarmInfoListBean.getEnSubType() == 262177){
                // A null or empty answering user counts as unanswered, shown in the delete colour.
                // Any other value counts as answered, shown in the highlight colour.
                if (alarmInfoListBean.getAnswerUser() == null || alarmInfoListBean.getAnswerUser().equals("")){
                    holder.id_tv_call_record_name.setText(R.string.doorbell_call_record_answer_no);
                    holder.id_tv_call_record_name.setTextColor(mContext.getResources().getColor(R.color.color_text_delete));
                }else {
                    holder.id_tv_call_record_name.setText(R.string.doorbell_call_record_answer_yes);
                    holder.id_tv_call_record_name.setTextColor(mContext.getResources().getColor(R.color.color_text_highlight));
                }
            } else {
                holder.id_tv_call_record_name.setText("");
            }
            // The time zone and DST rule come from the device in the global device list, not from
            // deviceInMemory. If that device is not found, the raw alert time is used.
            DeviceInfoBean d = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(alarmInfoListBean.getDeviceID());
            String alarmdata = alarmInfoListBean.getAlertTime();
            String timeZone = null;
            DSTBean dst = null;
            if (d != null) {
                timeZone = d.getTimeZone();
                dst = d.getDst();
            }
            if (timeZone != null) {
                alarmdata = alarmInfoListBean.getAlertTime(timeZone);
            }
            if (dst != null) {
                // The stored value is treated as milliseconds. It is turned into seconds for the
                // DST adjustment and back into milliseconds afterwards, so any sub-second part is
                // dropped. Example: 1700000000123 becomes 1700000000 and comes back as a multiple
                // of 1000. A non-numeric alert time makes Long.parseLong throw
                // NumberFormatException.
                long time = Long.parseLong(alarmdata) / 1000;
                time = DateTimeUtil.getDSTTimeByDevice(d, time, true) * 1000;
                alarmdata = String.valueOf(time);
            }
            String startTimeText = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(Long.parseLong(alarmdata)));
            String startTimeTextDay = TimeFormatUtil.formateTimeDayToString(Long.parseLong(alarmdata), "MM/dd HH:mm");
            if (timePlayBack) {
                if (d != null) {
                    if (d.getTimeZone() != null) {
                        String timezone;
                        if (d.getTimeZone().contains("GMT")) {
                            timezone = d.getTimeZone().replace("GMT", "UTC");
                        } else {
                            timezone = d.getTimeZone();
                        }
                        startTimeText = startTimeText + " (" + timezone + ")";
                    }
                }
            }
            // Only the month/day hour:minute form is shown on the row.
            holder.id_tv_call_record_time.setText(startTimeTextDay);
            String mediaListJson;
            mediaListJson = alarmInfoListBean.getMediaList();
            // Three cases count as having no media: a null JSON string, a string starting with
            // "[null]" (a list holding a null entry), and a list that parses as null or empty. All
            // three clear any pending Glide load on the recycled image view and show the local
            // background picture. They also clear hasMediaData, which the click handler checks.
            if (mediaListJson == null) {
                holder.hasMediaData = false;
                GlideApp.with(mContext).clear(holder.id_iv_photo);
                PicassoUtil.getInstance().showLocalResourceRadius(holder.id_iv_photo, R.drawable.alarm_item_pic_bg);
            } else {
                if (mediaListJson.startsWith("[null]")) {
                    holder.hasMediaData = false;
                    GlideApp.with(mContext).clear(holder.id_iv_photo);
                    PicassoUtil.getInstance().showLocalResourceRadius(holder.id_iv_photo, R.drawable.alarm_item_pic_bg);
                } else {
                    java.lang.reflect.Type type = new TypeToken<List<AlarmEventBean.MediaListBean>>() {
                    }.getType();
                    // Gson builds typed MediaListBean objects from the stored JSON. Malformed JSON
                    // would throw here.
                    List<AlarmEventBean.MediaListBean> mediaList = new Gson().fromJson(mediaListJson, type);
                    if (mediaList == null || mediaList.size() <= 0) {
                        holder.hasMediaData = false;
                        GlideApp.with(mContext).clear(holder.id_iv_photo);
                        PicassoUtil.getInstance().showLocalResourceRadius(holder.id_iv_photo, R.drawable.alarm_item_pic_bg);
                    } else {
                        holder.hasMediaData = true;
                        // The first entry's URL is what gets loaded when the list holds exactly
                        // one item.
                        AlarmEventBean.MediaListBean media = mediaList.get(0);
                        /**从网络加载*/
                        String url = media.getURL();
                        /**COS URL失效 重新获取*/
                        long nowTime = System.currentTimeMillis();
                        long URLSerTime = media.getExpire();
                        // Expiry is compared in seconds, with a three-minute margin. Example: now
                        // is 1000000 s and expire is 1000100 s; 1000000 + 180 = 1000180 > 1000100,
                        // so a refresh task is started. This bind still loads the URL it has
                        // already read.
                        if (nowTime / 1000 + 60 * 3 > URLSerTime) {
                            LogUtil.e(true, "COS:" + "URL overdue:" + URLSerTime);
                            UpdateAlarmPicURLTask task = new UpdateAlarmPicURLTask(mContext, mediaList, alarmInfoListBean.getCloudAlarmID(), alarmInfoListBean);
                            task.execute();
                        }
                        int roundPixelSize = ScreenUtil.dip2px(mContext, 10);
                        RoundedCorners corners = new RoundedCorners(roundPixelSize);
                        // With more than one media entry, the row first shows the background
                        // picture. It then starts a load for each entry of media type 3. Glide
                        // cancels the earlier request on the same view, so the last matching entry
                        // is the one displayed. If no entry matches, the background picture stays.
                        if(mediaList!=null && mediaList.size()>1){
                            GlideApp.with(mContext).load(R.drawable.alarm_item_pic_bg).transform(new CenterCrop(), corners).into(holder.id_iv_photo);
                            for(AlarmEventBean.MediaListBean mediaListBean: mediaList){
                                if(mediaListBean.getMediaType() == 3){
                                    String urlIndex = mediaListBean.getURL();
                                    GlideApp.with(mContext)
                                            .load(urlIndex)
                                            .placeholder(R.drawable.alarm_item_pic_bg)
                                            .error(R.drawable.alarm_item_pic_download_fail)
                                            .transform(new CenterCrop(), corners)
                                            .thumbnail(GlideApp.with(mContext).load(R.drawable.alarm_item_pic_bg).transform(new CenterCrop(), corners)) // 设置缩略图配置(缩小版)
                                            .into(holder.id_iv_photo);
                                }
                            }
                        }else{
                            // The thumbnail request shows the rounded local background picture
                            // while the network image loads; a failed download shows the
                            // download-fail picture.
                            GlideApp.with(mContext)
                                    .load(url)
                                    .placeholder(R.drawable.alarm_item_pic_bg)
                                    .error(R.drawable.alarm_item_pic_download_fail)
                                    .transform(new CenterCrop(), corners)
                                    .thumbnail(GlideApp.with(mContext).load(R.drawable.alarm_item_pic_bg).transform(new CenterCrop(), corners)) // 设置缩略图配置(缩小版)
                                    .into(holder.id_iv_photo);
                        }
                    }
                }
            }
            final ViewHolder holderFinal = holder;
            holder.idd_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hasMediaData is read from the holder when the tap happens, not when the
                    // listener is created.
                    if (holderFinal.hasMediaData){
                        String comeFrom = mContext.getString(R.string.event_list_come_from);
                        String deviceString = mContext.getString(R.string.event_list_device);
                        String temp1 = alarmInfoListBean.getDeviceName();
                        String comeFromType = comeFrom + " " + temp1 + " " + deviceString;
                        Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                        Bundle bundle = new Bundle();
                        // Passes the record's index in alarmInfoList and the whole list serialized
                        // to JSON, so the details screen can page through every record from the
                        // one tapped.
                        bundle.putInt("mAlarmPosition", position-1);
                        String listJson = new Gson().toJson(alarmInfoList);
                        bundle.putSerializable("mEventListBeanList",listJson);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        // 无媒体数据时跳转到录像回放
                        PlayBackChannelManager.getInstance().clearTempChannelList();
                        ChannelInfoBean channelInfoBean = DeviceListManager.getInstance().getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(alarmInfoListBean.getDeviceID(), alarmInfoListBean.getDwChannel(), alarmInfoListBean.getByDVRType());
                        // If no channel matches the record's device, channel index and DVR type,
                        // an event bus message asks for the missing-info tip and nothing is
                        // opened.
                        if (channelInfoBean == null) {
                            EventBus.getDefault().post(new BaseMessageBean(EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP, null));
                            return;
                        }
                        // Resets any playback state left on the shared channel object from an
                        // earlier session: grid id, speed, records, search window, speaking,
                        // recording, ruler time and event filters. The event-type filter is reset
                        // to five flags, all true.
                        channelInfoBean.setPlayBackIdInGrid(-1);
                        channelInfoBean.setPlayBackSpeed(9);
                        channelInfoBean.setRecordBeanList(new ArrayList<>());
                        channelInfoBean.setlBeginSearchTime(0L);
                        channelInfoBean.setlEndSearchTime(0L);
                        if (channelInfoBean.getDeviceInfoBean() != null) {
                            // Keeps stream 3 if the device uses it; any other device value,
                            // including the default, makes the channel use stream 1. If the
                            // channel has no device, the stream is left as it was.
                            if (channelInfoBean.getDeviceInfoBean().getPlayBackStream() == 3) {
                                channelInfoBean.setPlayBackStream(3);
                            } else {
                                channelInfoBean.setPlayBackStream(1);
                            }
                        }
                        channelInfoBean.setPlayBackSpeaking(false);
                        channelInfoBean.setPlayBackRecording(false);
                        channelInfoBean.setRulerViewUpdateTime(0);
                        channelInfoBean.setPlaybackEventType(new boolean[]{true, true, true, true, true});
                        channelInfoBean.setPlaybackEventTypeValue(0);
                        PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
                        Intent intent = new Intent();
                        intent.putExtra("gridIndex", 1);
                        intent.putExtra("isSinglePlayBackView", true);
                        // Sends the raw stored alert time, not the time-zone or DST adjusted value
                        // shown on the row.
                        intent.putExtra("alarmLinkagePlayBackTime", alarmInfoListBean.getAlertTime());
                        intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
                        intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            ViewGroup.LayoutParams para = holder.idd_rl_item.getLayoutParams();
            para.width = ScreenUtil.dip2px(mContext,90);
            holder.idd_rl_item.setLayoutParams(para);
            holder.id_rl_live.setVisibility(View.VISIBLE);
            holder.id_ll_call_record.setVisibility(View.GONE);
            holder.id_iv_photo.setVisibility(View.VISIBLE);
            // The detection icon depends on a per-device preference whose key ends with the device
            // ID, defaulting to hidden.
            if (SharedXmlUtil.getInstance(mContext).read("motionDetectionjpushvip" + deviceInMemory.getDeviceID(), false)) {
                holder.id_iv_detection.setVisibility(View.VISIBLE);
            } else {
                holder.id_iv_detection.setVisibility(View.GONE);
            }
            // Shared-in devices never show the share icon. Owned devices show it only when the app
            // setting enables sharing and the device is recorded as shared to others.
            if (deviceInMemory.isShare()) {
                holder.id_iv_share.setVisibility(View.GONE);
            } else {
                if (BaseApplication.mCurrentSetting.isNeedShare) {
                    if (SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory)) {
                        holder.id_iv_share.setVisibility(View.VISIBLE);
                    } else {
                        holder.id_iv_share.setVisibility(View.GONE);
                    }
                } else {
                    holder.id_iv_share.setVisibility(View.GONE);
                }
            }
            if (deviceInMemory != null) {
                PicassoUtil.getInstance().showLocalResourceRadius(holder.id_iv_photo, R.drawable.doorbell_live_placeholders);
            }
            holder.idd_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored unless the realPlayActivityFinished flag is set and the
                    // device is a doorbell.
                    if (CustomApplication.realPlayActivityFinished) {
                        if (deviceInMemory.isDoorbell()) {
                            ChannelInfoBean channelInfoBean = null;
                            List<ChannelInfoBean> channelInfoBeanList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemory.getDeviceID());
                            // Uses the device's first channel; if there are none, channelInfoBean
                            // stays null and is passed on as null.
                            if (channelInfoBeanList.size() > 0) {
                                channelInfoBean = channelInfoBeanList.get(0);
                            }
                            // With the "liveFilter" preference on (the default), an offline
                            // channel shows the offline dialog instead of opening real-time play.
                            // With it off, play is opened without the check.
                            boolean f = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
                            if (f) {
                                if (ChannelListManager.getInstance().isChannelDisplayOnline(channelInfoBean)) {
                                    RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                                } else {
                                    DialogUtil.showFilterChannelOfflineDialog(mContext);
                                }
                            } else {
                                RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's views in the view's tag so recycled rows skip findViewById. hasMediaData
     * carries the last bind's media result to the click handler.
     */
    static class ViewHolder {
        boolean hasMediaData;
        RelativeLayout idd_rl_item;
        ImageView id_iv_photo;// 门铃图片
        RelativeLayout id_rl_live; // 实时预览布局
        ImageView id_view_left;
        ImageView id_view_right;
        ImageView id_iv_detection;
        ImageView id_iv_share;
        RelativeLayout id_ll_call_record; // 记录布局
        TextView id_tv_call_record_name;
        TextView id_tv_call_record_time;
    }

    /**
     * Replaces the device and copies the given records into the adapter's own list, then refreshes
     * the views. A null list makes addAll throw NullPointerException.
     */
    public void initData(DeviceInfoBean deviceInfoBeanInMemory, List<AlarmInfoListBean> alarmInfoBeanList) {
        this.deviceInMemory = deviceInfoBeanInMemory;
        this.alarmInfoList.clear();
        this.alarmInfoList.addAll(alarmInfoBeanList);
        notifyDataSetChanged();
    }

}
