/*
 * Binds a list of alarm and doorbell event records to rows of a list adapter. Each row shows a
 * time converted with the device's time zone and daylight-saving settings, a title and icon chosen
 * by event sub-type, and a capture picture, face-match images or a placeholder, all taken from the
 * record's JSON media list. Tapping a picture opens a picture-details screen with the whole list
 * as JSON plus the row position. Tapping the play button resets a ChannelInfoBean, registers it
 * with PlayBackChannelManager and opens the playback screen. Both paths first call
 * setAlarmLinkageRead, which persists the read flag and redraws the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.DSTBean;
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
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.activity.AlarmPicDetailsActivity_;
import lanvitia.view.activity.PlaybackControlActivity;
import lanvitia.view.custom.AlarmInfoPlayButton_;

/**
 * Silences warnings from deprecated platform calls used below, such as Html.fromHtml(String) and
 * Resources.getColor(int).
 */
@SuppressWarnings("deprecation")
public class DoorbellDetailAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading resources, Glide requests and starting activities. The
     * click handlers call startActivity on it without adding FLAG_ACTIVITY_NEW_TASK, so callers
     * should pass an Activity context.
     */
    private Context mContext;

    /**
     * The adapter's own copy of the records, filled only by initData, so later changes to the
     * caller's list are not seen until initData runs again. Positions passed to the details screen
     * index into this list, because it is the list serialized there.
     */
    private List<AlarmInfoListBean> alarmList = new ArrayList<>();

    private List<AlarmInfoListBean> checkedAlarmList = new ArrayList<>();

    /**
     * Read once in the constructor from SharedXmlUtil key "timePlayBack", default true. When true,
     * rows append the device time zone after the time. A changed setting only shows in a newly
     * built adapter.
     */
    private boolean timePlayBack = true;

    /**
     * Sub-type values compared with getEnSubType() in getView; each one selects its own face
     * layout instead of the ordinary capture picture.
     */
    private static final int ALARM_CLOUD_FACE_BLACKLIST = 378;//布控报警人脸黑名单

    private static final int ALARM_CLOUD_FACE_WHITELIST  = 380;//布控报警人脸白名单

    /**
     * The list must be non-null, because initData calls addAll on it.
     */
    public DoorbellDetailAdapter(Context context, List<AlarmInfoListBean> list) {
        mContext = context;

        this.timePlayBack = SharedXmlUtil.getInstance(context).read("timePlayBack", true);

        initData(list);
    }

    @Override
    public int getCount() {
        // The returned count also drives the last-row check that hides the lower timeline
        // connector in getView.
        if (alarmList == null) {
            return 0;
        } else {
            return alarmList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0..getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay attached to a record after initData
        // reorders or replaces the list.
        return position;

    }

    /**
     * Reuses recycled rows through ViewHolder, then fills the time, the sub-type styling, the
     * picture area and the play button. The branches below set visibility for both face groups and
     * the picture themselves, because a recycled row still carries the state of the record it
     * showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // On first inflation every child view is looked up once and kept in the holder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_alarm_event_list, null);
            holder.title = (TextView) view.findViewById(R.id.iael_tv_alarmtitle);
            holder.fromDevice = (TextView) view.findViewById(R.id.iael_tv_alarmdevice);
            holder.time = (TextView) view.findViewById(R.id.iael_tv_alarmtime);
            holder.check = (CheckBox) view.findViewById(R.id.iael_ck_check);
            holder.videoButton = (AlarmInfoPlayButton_) view.findViewById(R.id.iael_iv_playback);
            holder.mAlarmPic = (ImageButton) view.findViewById(R.id.iael_ib_alarm_capture);
            holder.iael_view_line1 = (ImageView) view.findViewById(R.id.iael_view_line1);
            holder.iael_view_line2 = (ImageView) view.findViewById(R.id.iael_view_line2);
            holder.iael_iv_icon = (ImageView) view.findViewById(R.id.iael_iv_icon);
            holder.liveBtn = (ImageButton) view.findViewById(R.id.iel_ib_live);
            holder.videoBtn = (ImageButton) view.findViewById(R.id.iel_ib_playback);
            holder.iael_rl_icon = (RelativeLayout) view.findViewById(R.id.iael_rl_icon);
            holder.ivFace = (ImageView) view.findViewById(R.id.iael_ib_face);
            holder.ivBase = (ImageView) view.findViewById(R.id.iael_ib_base);
            holder.ivFaceWhite = (ImageButton) view.findViewById(R.id.iael_ib_face_white);
            holder.gpFace = (Group) view.findViewById(R.id.face_group);
            holder.gpFaceWhite = (Group) view.findViewById(R.id.face_white_group);
            holder.tvSimilarity = (TextView) view.findViewById(R.id.iael_tv_similar);
            holder.iael_view_bottom_left = view.findViewById(R.id.iael_view_bottom_left);

            // These views are hidden only at creation. No branch below shows them again, so they
            // stay hidden in recycled rows as well.
            holder.fromDevice.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.liveBtn.setVisibility(View.GONE);
            holder.videoBtn.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) holder.time.getLayoutParams()).topMargin = ScreenUtil.dip2px(mContext, 10);//上边距
            // The icon container height comes from dimen play_event_height and is applied once per
            // inflated row.
            ViewGroup.LayoutParams lp = holder.iael_rl_icon.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.play_event_height);//高
            holder.iael_rl_icon.setLayoutParams(lp);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final AlarmInfoListBean alarmInfoListBean = alarmList.get(position);

        // Null when the manager has no device for this ID. In that case the raw alert time is
        // used, with no DST shift and no zone label.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(alarmInfoListBean.getDeviceID());

        // 设备是否支持dst
        String alarmTimeStr = "";
        DSTBean dst = null;
        String tz = null;
        // 判空防止NPE
        if (deviceInfoBean != null) {
            tz = deviceInfoBean.getTimeZone();
            dst = deviceInfoBean.getDst();
            alarmTimeStr = alarmInfoListBean.getAlertTime();
        } else {
            alarmTimeStr = alarmInfoListBean.getAlertTime();
        }

        // With a zone, the alert time string is produced for that zone. Either way the string must
        // parse as a long, or Long.parseLong throws NumberFormatException.
        if (tz != null) {
            // 首先根据设备时区将报警时间转换成毫秒
            alarmTimeStr = alarmInfoListBean.getAlertTime(tz);
        }

        // 然后将报警时间转换为时间戳(单位毫秒)
        long alarmTime = Long.parseLong(alarmTimeStr);


        String timeText;
        // dst is only taken from a non-null deviceInfoBean, so that bean is non-null here. The DST
        // helper works in seconds, so milliseconds are divided by 1000 and multiplied back. For
        // example, 1,700,000,123,456 ms goes in as 1,700,000,123 s and comes back as whole
        // seconds, dropping the 456 ms.
        if (dst != null) {
            // 夏令时转换后的具体时间
            long second = DateTimeUtil.getDSTTimeByDevice(deviceInfoBean, (alarmTime / 1000), true);
            alarmTime = second * 1000;
            timeText = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(alarmTime));
        } else {
            timeText = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(alarmTime));
        }


        // 判空防止NPE
        if (deviceInfoBean != null && deviceInfoBean.getTimeZone() != null) {
            // "GMT" in the zone is rewritten to "UTC", so "GMT+08:00" is shown as "UTC+08:00". It
            // appears in smaller grey (#999999) text in parentheses after the time, rendered
            // through Html.fromHtml.
            if (timePlayBack) {
                String tmp;
                if (deviceInfoBean.getTimeZone().contains("GMT")) {
                    tmp = deviceInfoBean.getTimeZone().replace("GMT", "UTC");
                } else {
                    tmp = deviceInfoBean.getTimeZone();
                }
                LogUtil.e(true, "jdoe detail" + tmp);
                String s = timeText;
                holder.time.setText(Html.fromHtml(s + " " + "<small>"
                        + "<font color=\"#999999\">" + "(" + tmp + ")" + "</font>" + "</small>"));
                s = s + " " + "(" + tmp + ")";
            } else {
                holder.time.setText(timeText);
            }
        } else {
            holder.time.setText(timeText);
        }
        final String commaFromDevice = mContext.getString(R.string.event_list_come_from);
        final String device = mContext.getString(R.string.event_list_device);
        String fromDeviceText = commaFromDevice + " " + alarmInfoListBean.getDeviceName() + " " + device;

        // 呼叫记录
        if (alarmInfoListBean.getEnSubType() == 262177) {
            // Call-record rows hide both connectors and show the bottom-left view. They use a 25dp
            // icon, while other rows use 13dp. The 8dp line height is set even though the line is
            // invisible, so a recycled row starts from a known size.
            holder.iael_view_line1.setVisibility(View.INVISIBLE);
            holder.iael_view_line2.setVisibility(View.INVISIBLE);
            holder.iael_view_bottom_left.setVisibility(View.INVISIBLE);
            adjustImageView(holder.iael_iv_icon, 25);
            ViewGroup.LayoutParams layoutParams1 = holder.iael_view_line1.getLayoutParams();
            layoutParams1.width = ScreenUtil.dip2px(mContext, 1);
            layoutParams1.height = ScreenUtil.dip2px(mContext, 8);
            holder.iael_view_line1.setLayoutParams(layoutParams1);
            // Treated as answered only when the answer user is non-null and non-empty. An empty
            // string counts as unanswered and gets the delete-colour title.
            if (alarmInfoListBean.getAnswerUser() != null && !alarmInfoListBean.getAnswerUser().equals("")) {
                holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_call_received);
                holder.title.setText(R.string.doorbell_call_record_answer_yes);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_text_highlight));
            } else {
                holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_call_no_received);
                holder.title.setText(R.string.doorbell_call_record_answer_no);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_text_delete));
            }
        } else {
            // Other rows form a timeline with a 15dp connector. For 3 rows, row 0 hides the top
            // line, row 2 hides the bottom line, and row 1 shows both. With a single row, the top
            // line is hidden but the bottom line stays, because getCount() > 1 fails.
            adjustImageView(holder.iael_iv_icon, 13);
            ViewGroup.LayoutParams layoutParams1 = holder.iael_view_line1.getLayoutParams();
            layoutParams1.width = ScreenUtil.dip2px(mContext, 1);
            layoutParams1.height = ScreenUtil.dip2px(mContext, 15);
            holder.iael_view_line1.setLayoutParams(layoutParams1);

            if (position == 0) {
                holder.iael_view_line1.setVisibility(View.INVISIBLE);
            } else {
                holder.iael_view_line1.setVisibility(View.VISIBLE);
            }
            if (position == (getCount() - 1) && (getCount() > 1)) {
                holder.iael_view_line2.setVisibility(View.INVISIBLE);
            } else {
                holder.iael_view_line2.setVisibility(View.VISIBLE);
            }
            holder.iael_view_bottom_left.setVisibility(View.GONE);

            // The title text comes from ErrorCodeUtil based on the sub-type. The icon shows the
            // read or unread drawable according to isRead(), which setAlarmLinkageRead updates.
            String stAlarmTypeText = ErrorCodeUtil.getAlarmHintType(0, mContext, alarmInfoListBean.getEnSubType(), true);
            holder.title.setText(stAlarmTypeText);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.normal_input_text_corlor));

            if (alarmInfoListBean.isRead()) {
                holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_selected);
            } else {
                holder.iael_iv_icon.setBackgroundResource(R.drawable.alarm_inform_motion_normal);
            }
        }
        // 子类型为-2、-3的事件不加载图片，也不能回放
        if (alarmInfoListBean.getEnSubType() == -2 ||
                alarmInfoListBean.getEnSubType() == -3) {
            // alarmPicManage below makes the picture button visible and clickable again, showing
            // the placeholder that initPicIcon sets.
            holder.mAlarmPic.setVisibility(View.GONE);
            holder.gpFace.setVisibility(View.GONE);
            holder.gpFaceWhite.setVisibility(View.GONE);
            holder.videoButton.setEnabled(false);
            holder.liveBtn.setEnabled(false);
            initPicIcon(holder.mAlarmPic);
            alarmPicManage(holder.mAlarmPic, position, alarmInfoListBean);
        } else {
            // mediaList is a JSON string handled in three cases: null gives a placeholder, a
            // "[null]" prefix gives a placeholder, and anything else is parsed into media beans.
            String mediaList = alarmInfoListBean.getMediaList();
            if (mediaList != null) {
                if (deviceInfoBean != null && deviceInfoBean.getDvt() != null && !deviceInfoBean.getDvt().isEmpty()) {
                    int dvttmp = Integer.parseInt(deviceInfoBean.getDvt());
                }

                // mediaList的内容是[null]的情况，未抓拍成功
                if (mediaList.startsWith("[null]")) {
                    // Playback stays enabled here even though no picture exists.
                    holder.mAlarmPic.setVisibility(View.GONE);
                    holder.gpFace.setVisibility(View.GONE);
                    holder.gpFaceWhite.setVisibility(View.GONE);
                    holder.videoButton.setEnabled(true);
                    initPicIcon(holder.mAlarmPic);
                    alarmPicManage(holder.mAlarmPic, position, alarmInfoListBean);
                } else {
                    // Gson throws JsonSyntaxException on malformed JSON, which would propagate out
                    // of getView. A new Gson instance is created on every bind.
                    Gson gson = new Gson();
                    List<AlarmEventBean.MediaListBean> mediaBeanList = gson.fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
                    }.getType());

                    // The first entry supplies the default picture URL and the expiry that is
                    // checked.
                    if (mediaBeanList != null && mediaBeanList.size() > 0) {
                        AlarmEventBean.MediaListBean mediaList1 = mediaBeanList.get(0);
                        String url = mediaList1.getURL();
                        //当前时间与URL过期时间差小于180s地址为过期地址
                        long timestamp = System.currentTimeMillis();
                        long expireTime = mediaList1.getExpire();//URL过期时间
                        // Expiry is compared in seconds. For example, now = 1,700,000,000,000 ms
                        // gives 1,700,000,000 s, and 1,700,000,000 + 180 exceeds an expiry of
                        // 1,700,000,100, so a refresh task starts. An expiry of 1,700,000,200
                        // would not trigger it. The picture below still loads from the current
                        // URL, and each new bind of such a row starts another task.
                        if (timestamp / 1000 + 180 > expireTime) {
                            //提示URL过期
                            LogUtil.e(true, "COS:URL overdue:" + expireTime);
                            // 提交URL更新任务
                            UpdateAlarmPicURLTask task = new UpdateAlarmPicURLTask(mContext, mediaBeanList, alarmInfoListBean.getCloudAlarmID(), alarmInfoListBean);
                            task.execute();
                        }

                        // 人脸告警详情页跳转
                        if (alarmInfoListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) {
                            // Similarity from the record's smartAlarm JSON is shown as a
                            // percentage, so 87 becomes "87%".
                            int similarityWhite = gson.fromJson(
                                    alarmInfoListBean.getSmartAlarm(),
                                    AlarmEventBean.SmartAlarmBean.class).getSimilarity();
                            holder.mAlarmPic.setVisibility(View.GONE);
                            holder.gpFaceWhite.setVisibility(View.GONE);
                            holder.videoButton.setEnabled(false);
                            holder.gpFace.setVisibility(View.VISIBLE);
                            holder.tvSimilarity.setText(similarityWhite + "%");
                            // Media with smartType 1 load into ivFace and smartType 2 into ivBase.
                            // If several share a type, the later into() call replaces the earlier
                            // request on that view, so the last one wins.
                            int size = mediaBeanList.size();
                            for (int i = 0; i < size; i++) {
                                AlarmEventBean.MediaListBean mList = mediaBeanList.get(i);
                                String imgUrl = mList.getURL();
                                if (mList.getSmartType() == 1) {
                                        GlideApp
                                                .with(mContext)
                                                .load(imgUrl)
                                                .placeholder(R.drawable.people)
                                                .error(R.drawable.people)
                                                .centerCrop()
                                                .into(holder.ivFace);
                                } else if (mList.getSmartType() == 2) {
                                        GlideApp
                                                .with(mContext)
                                                .load(imgUrl)
                                                .placeholder(R.drawable.people)
                                                .error(R.drawable.people)
                                                .centerCrop()
                                                .into(holder.ivBase);
                                }
                            }
                            // Both face images open the same details screen as alarmPicManage
                            // does, passing the row position and the whole alarmList as a JSON
                            // String under "mEventListBeanList".
                            holder.ivFace.setOnClickListener(v -> {
                                setAlarmLinkageRead(alarmInfoListBean);
                                Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("mAlarmPosition", position);
                                bundle.putSerializable("mEventListBeanList", gson.toJson(alarmList));
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            });
                            holder.ivBase.setOnClickListener(v -> {
                                setAlarmLinkageRead(alarmInfoListBean);
                                Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("mAlarmPosition", position);
                                bundle.putSerializable("mEventListBeanList", gson.toJson(alarmList));
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            });
                        } else if (alarmInfoListBean.getEnSubType() == ALARM_CLOUD_FACE_WHITELIST) {
                            // The whitelist layout shows only the first media entry's URL.
                            holder.gpFace.setVisibility(View.GONE);
                            holder.mAlarmPic.setVisibility(View.GONE);
                            holder.videoButton.setEnabled(false);
                            holder.gpFaceWhite.setVisibility(View.VISIBLE);
                            GlideApp
                                    .with(mContext)
                                    .load(url)
                                    .placeholder(R.drawable.people)
                                    .error(R.drawable.people)
                                    .centerCrop()
                                    .into(holder.ivFaceWhite);
                            holder.ivFaceWhite.setOnClickListener(v -> {
                                setAlarmLinkageRead(alarmInfoListBean);
                                Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("mAlarmPosition", position);
                                bundle.putSerializable("mEventListBeanList", gson.toJson(alarmList));
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            });
                        } else {
                            // alarmPicManage runs first to make the button visible and clickable;
                            // the picture is then loaded into it.
                            holder.gpFaceWhite.setVisibility(View.GONE);
                            holder.gpFace.setVisibility(View.GONE);
                            holder.videoButton.setEnabled(false);
                            alarmPicManage(holder.mAlarmPic, position, alarmInfoListBean);
                            // 多张图片时加载MediaType为3的图片
                            if (mediaBeanList.size() > 1) {
                                int size = mediaBeanList.size();
                                for (int i = 0; i < size; i++) {
                                    AlarmEventBean.MediaListBean mList = mediaBeanList.get(i);
                                    int smartType = mList.getMediaType();
                                    if (smartType == 3) {
                                        String imgUrl = mList.getURL();
                                        GlideApp
                                                .with(mContext)
                                                .load(imgUrl)
                                                .placeholder(R.drawable.alarm_item_pic_bg)
                                                .error(R.drawable.alarm_item_pic_download_fail)
                                                .centerCrop()
                                                .into(holder.mAlarmPic);
                                    }
                                }
                            } else {
                                GlideApp
                                        .with(mContext)
                                        .load(url)
                                        .placeholder(R.drawable.alarm_item_pic_bg)
                                        .error(R.drawable.alarm_item_pic_download_fail)
                                        .centerCrop()
                                        .into(holder.mAlarmPic);
                            }
                        }
                    } else {
                        // A parsed but empty list is treated like a missing media list:
                        // placeholder, clickable picture, playback enabled.
                        holder.gpFaceWhite.setVisibility(View.GONE);
                        holder.gpFace.setVisibility(View.GONE);
                        initPicIcon(holder.mAlarmPic);
                        alarmPicManage(holder.mAlarmPic, position, alarmInfoListBean);
                        holder.videoButton.setEnabled(true);
                    }
                }
            } else {
                // Same handling as an empty parsed list.
                holder.gpFaceWhite.setVisibility(View.GONE);
                holder.gpFace.setVisibility(View.GONE);
                initPicIcon(holder.mAlarmPic);
                alarmPicManage(holder.mAlarmPic, position, alarmInfoListBean);
                holder.videoButton.setEnabled(true);
            }
        }

        // The listener is set again on every bind so that it captures this row's bean rather than
        // the one from a recycled row.
        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 报警联动回放时, 标记为已读
                setAlarmLinkageRead(alarmInfoListBean);
                //清空回放临时窗口
                PlayBackChannelManager.getInstance().clearTempChannelList();
                // 获取ChannelInfoBean
                ChannelInfoBean channelInfoBean = DeviceListManager.getInstance()
                        .getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(
                                alarmInfoListBean.getDeviceID(),
                                alarmInfoListBean.getDwChannel(),
                                alarmInfoListBean.getByDVRType());
                // By this point the record is already marked read and the temporary channel list
                // already cleared. The leakage-tip event on EventBus is the only sign to the user.
                if (channelInfoBean == null) {
                    // 获取源数据错误，停止执行
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP, null));
                    return;
                }
                // Playback state on the shared ChannelInfoBean is reset before it is added: no
                // grid slot (-1), speed value 9, empty record list and a zero search window.
                channelInfoBean.setPlayBackIdInGrid(-1);
                channelInfoBean.setPlayBackSpeed(9);
                channelInfoBean.setRecordBeanList(new ArrayList<>());
                channelInfoBean.setlBeginSearchTime(0);
                channelInfoBean.setlEndSearchTime(0);

                // Stream 3 is kept when the device's playback stream is 3; any other value falls
                // back to 1. Nothing is set when the bean has no device.
                if (channelInfoBean.getDeviceInfoBean() != null) {
                    if (channelInfoBean.getDeviceInfoBean().getPlayBackStream() == 3) {
                        channelInfoBean.setPlayBackStream(3);
                    } else {
                        channelInfoBean.setPlayBackStream(1);
                    }
                }
                channelInfoBean.setPlayBackSpeaking(false);
                channelInfoBean.setPlayBackRecording(false);
                channelInfoBean.setRulerViewUpdateTime(0);
                // All five event-type flags are switched on, together with value 0, so that
                // playback starts unfiltered.
                boolean[] eventTypeArray = new boolean[]{true, true, true, true, true};
                channelInfoBean.setPlaybackEventType(eventTypeArray);
                //创建全集的value
                channelInfoBean.setPlaybackEventTypeValue(0);
                // Added after the reset as the only entry, since the temporary list was cleared at
                // the start of the click.
                PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);

                // 根据设备ID获取设备信息，用于按时区转换告警时间
                DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(alarmInfoListBean.getDeviceId());

                //获取告警时间
                String alarmTime = alarmInfoListBean.getAlertTime();
                // The time sent to playback is converted only by the device time zone, without the
                // DST shift applied to the row text.
                if (deviceInfoBean != null) {
                    alarmTime = alarmInfoListBean.getAlertTime(deviceInfoBean.getTimeZone());
                }

                // 播放回放页面
                Intent intent = new Intent();
                // These extras are the keys the playback screen reads to open one alarm-linked
                // view at the alarm time.
                intent.putExtra("gridIndex", 1);
                intent.putExtra("alarmLinkagePlayBackTime", alarmTime);
                intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
                intent.putExtra("isSinglePlayBackView", true);
                intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    ///
    //加载离线没有图片的图标
    ///
    private void initPicIcon(ImageButton mAlarmPic) {
        // Placeholder and error use the same drawable, so the button shows it whatever the load
        // does. The new into() call also replaces any request still pending from a recycled row.
        GlideApp
                .with(mContext)
                .load("")
                .placeholder(R.drawable.alarm_item_pic_bg)
                .error(R.drawable.alarm_item_pic_bg)
                .centerCrop()
                .into(mAlarmPic);
    }

    ///
    //显示报警图片并设置点击跳转
    ///
    private void alarmPicManage(ImageButton mAlarmPic, int position, AlarmInfoListBean alarmInfoListBean) {
        // Forces the button visible even when the caller hid it just before. The click passes the
        // row position together with the whole alarmList as JSON, so the details screen can page
        // across records.
        mAlarmPic.setVisibility(View.VISIBLE);
        mAlarmPic.setBackgroundResource(R.drawable.alarm_item_pic_bg);
        mAlarmPic.setOnClickListener(v -> {
            setAlarmLinkageRead(alarmInfoListBean);
            Intent intent = new Intent(CustomApplication.getInstance(), AlarmPicDetailsActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putInt("mAlarmPosition", position);
            bundle.putSerializable("mEventListBeanList", new Gson().toJson(alarmList));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

    /**
     * 设置报警消息为已读
     *
     * @param alarmInfoListBean 报警消息
     */
    public void setAlarmLinkageRead(AlarmInfoListBean alarmInfoListBean) {
        // 呼叫记录不更改读取状态
        if (alarmInfoListBean.getEnSubType() != 262177) {
            // Updates the in-memory bean and persists the read flag by id. notifyDataSetChanged
            // then redraws the row icons in their read state. Calls made from inside getView's
            // click handlers run after binding, not during it.
            alarmInfoListBean.setRead(true);
            LocalDataModel.getInstance().setAlarmRead(alarmInfoListBean.getId());
            notifyDataSetChanged();
        }
    }

    /**
     * pixs is a dp value converted through ScreenUtil.dip2px, and it is applied to both width and
     * height, so the view becomes square. For example, 25 gives a 25dp by 25dp icon.
     */
    private void adjustImageView(ImageView imageView, int pixs) {
        int dip2px = ScreenUtil.dip2px(mContext, pixs);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = dip2px;
        lp.height = dip2px;
        imageView.setLayoutParams(lp);
    }

    /**
     * Clears the list and copies the given one, then redraws. Passing this adapter's own list
     * would leave it empty, because it is cleared before addAll reads it.
     */
    public void initData(List<AlarmInfoListBean> list) {
        alarmList.clear();
        alarmList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Static so it holds no reference to the adapter; one instance per inflated row, stored as the
     * view tag.
     */
    static class ViewHolder {
        TextView title;
        TextView fromDevice;
        TextView time;
        CheckBox check;
        //按钮
        ImageButton mAlarmPic;
        AlarmInfoPlayButton_ videoButton;
        ImageView iael_view_line1;
        ImageView iael_view_line2;
        ImageView iael_iv_icon;
        ImageButton liveBtn;
        ImageButton videoBtn;
        //离线视频图片
        RelativeLayout iael_rl_icon;
        //人脸报警
        ImageView ivFace;
        ImageView ivBase;
        ImageButton ivFaceWhite;
        Group gpFace;
        Group gpFaceWhite;
        TextView tvSimilarity;
        //呼叫记录
        View  iael_view_bottom_left;
    }
}
