/*
 * Shows one alarm record as a detail page: it fills the alarm's time, source text and type text,
 * then builds one of two layouts by subtype. Subtype 378 parses smart-alarm JSON into person
 * details and loads a captured and a base picture into two thumbnails that open a full-screen
 * ImageWatcher browser; every other subtype loads a single picture into a zoomable PhotoView with
 * a tap-to-hide overlay. newInstance must set the alarm bean before onCreateView runs, which then
 * calls initUIData once per view creation. Results go to the host through EventBus messages
 * carrying alarmPosition or a picture URL: load success, overlay visibility, and save or share
 * requests.
 */
package lanvitia.view.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.glideModule.GlideApp;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.custom.AlarmFacePicBrowser.CustomDotIndexProvider;
import lanvitia.view.custom.AlarmFacePicBrowser.GlideSimpleLoader;
import lanvitia.view.custom.AlarmPicViewPage;

public class PicDetailsFragment extends Fragment {

    /**
     * Passed as the first argument to every LogUtil call in this class.
     */
    private static final boolean debug = true;
    private static final int ALARM_CLOUD_FACE_BLACKLIST = 378;

    /**
     * Browser URIs in page order: index 0 is the captured picture and index 1 the base picture,
     * matching the keys of imageMap. Only the face branch fills it, and only when its media list
     * parses to a non-empty list.
     */
    private List<Uri> mImageUrlList = new ArrayList<>();
    private Group mAllWedigetGroup;
    /**
     * Keys 0 and 1 map to the two thumbnails, so the browser can animate from the thumbnail whose
     * key equals the URI's index.
     */
    private SparseArray<ImageView> imageMap;
    /**
     * Built only in the face branch by initImageBrowser; for other subtypes it stays null.
     */
    public ImageWatcherHelper iwHelper;
    private ProgressBar pbSimilarProgress;
    private ImageView ivFacePic, ivBasePic;
    private TextView tvPersonName, tvPersonSex, tvPersonAge, tvSimilarity;
    private TextView tvEventType, tvEventTime, tvEventDevice; //告警相关信息
    private PhotoView mAlarmPicPhotoView;
    private TextView textview_temperature;
    private Group group_temperature;

    private AlarmInfoListBean mAlarmInfoListBean;
    private DeviceInfoBean mDeviceInfoBean;
    private String mAlarmTime, mAlarmDevice, mAlarmType, mPngUrl;
    private int mDvtType;
    private int mCurrentPosition;
    private OnImageFragmentClick mOnImageFragmentClick;
    public AlarmPicViewPage mDirectionalViewPager;
    /**
     * Set only after the common-layout picture has loaded; together with isWedigetGone it gates
     * the long-press dialog.
     */
    private boolean isPicReady;
    /**
     * Defaults to true, but setEventTime overwrites it from shared preferences before it is read.
     */
    private boolean timePlayBack = true;
    private RelativeLayout aapd_rl_image_info, aapd_rl_image_root;
    private ArrayList<AlarmInfoListBean> alarmInfoListInfo;
    /**
     * True while the overlay is hidden and the activity is full screen. hideTitleAndBar and
     * showTitleAndBar check it, so each posts its event only on a real change and not on repeated
     * calls.
     */
    private boolean isWedigetGone = false;
    /**
     * Snapshot of the temperature group's visibility, taken just before hideTitleAndBar hides it,
     * so showTitleAndBar can restore it.
     */
    private boolean isTemperatureShown = false;
    public int alarmPosition;
    AlarmEventBean.SmartAlarmBean smartAlarmBean;
    /**
     * Set by the Glide listeners of the two face-branch thumbnails. The listener that finishes
     * second sees both flags true and posts the refresh event.
     */
    private boolean baseLoadSuccess;
    private boolean faceLoadSuccess;
    private String mBasePicUrl;
    private String mFaceUrl;
    /**
     * Reset to false at the start of initUIData and set true only once every picture of the chosen
     * layout has loaded.
     */
    public boolean isLoadPicSuccess = false;


    public interface OnImageFragmentClick {
        void onImageFragmentClick();
    }

    /**
     * The bean and position go straight into fields rather than an arguments Bundle. A recreated
     * instance therefore relies on onSaveInstanceState and onCreateView to bring the bean back.
     */
    public static PicDetailsFragment newInstance(AlarmInfoListBean alarmInfoBean, int position) {
        PicDetailsFragment fragment = new PicDetailsFragment();
        fragment.mAlarmInfoListBean = alarmInfoBean;
        fragment.alarmPosition = position;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView; putSerializable requires the bean to be
        // Serializable.
        outState.putSerializable("mAlarmInfo", mAlarmInfoListBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(debug);
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.view_alarm_pic_info, container, false);

        // The saved copy is used only when the field is empty, so a bean supplied by newInstance
        // takes precedence.
        if (savedInstanceState != null && mAlarmInfoListBean == null) {
            mAlarmInfoListBean = (AlarmInfoListBean) savedInstanceState.getSerializable("mAlarmInfo");
        }

        pbSimilarProgress = view.findViewById(R.id.aafm_pb_similar);
        ivFacePic = view.findViewById(R.id.aafm_iv_screenshot_pic);
        ivBasePic = view.findViewById(R.id.aafm_iv_base_pic);
        tvPersonName = view.findViewById(R.id.aafm_tv_name);
        tvPersonSex = view.findViewById(R.id.aafm_tv_sex);
        tvPersonAge = view.findViewById(R.id.aafm_tv_age);
        tvSimilarity = view.findViewById(R.id.aafm_tv_similarity);
        tvEventType = view.findViewById(R.id.aapd_tv_event_type);
        tvEventTime = view.findViewById(R.id.aapd_tv_event_time);
        tvEventDevice = view.findViewById(R.id.aapd_tv_event_device);
        mAllWedigetGroup = view.findViewById(R.id.aapd_all_widget_group);
        mAlarmPicPhotoView = view.findViewById(R.id.aapd_pv_event_pic);
        aapd_rl_image_root = view.findViewById(R.id.aapd_rl_image_root);
        aapd_rl_image_info = view.findViewById(R.id.aapd_rl_image_info);
        textview_temperature = view.findViewById(R.id.textview_temperature);
        group_temperature = view.findViewById(R.id.group_temperature);

        mDirectionalViewPager = (AlarmPicViewPage) view.findViewById(io.dcloud.base.R.id.pager);

        // Must run after every findViewById above, because the init methods write straight into
        // these views.
        main();

        LogUtil.iKV(debug, "onCreateView use ", System.currentTimeMillis() - startTime);

        return view;
    }

    void main() {

        initUIData();
    }

    private void initUIData() {
        // The device may not be found. In that case dvt becomes -1, and setEventTime skips the
        // time-zone, daylight-saving and suffix steps.
        mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mAlarmInfoListBean.getDeviceID());
        isLoadPicSuccess = false;
        if (mDeviceInfoBean != null && mDeviceInfoBean.getDvt() != null && !mDeviceInfoBean.getDvt().isEmpty()) {
            // A dvt string that is not a number throws NumberFormatException here.
            mDvtType = Integer.parseInt(mDeviceInfoBean.getDvt());
        } else {
            mDvtType = -1;
        }
        // These three fill mAlarmTime, mAlarmDevice and mAlarmType. initCommonAlarmPicUIData later
        // writes them into its text views again, so they must run first.
        setEventTime();
        setEventDevice();
        setEventType();

        String mediaList = mAlarmInfoListBean.getMediaList();
        // The literal subtype 378 selects the two-picture face layout; every other subtype takes
        // the single-picture layout.
        if (mAlarmInfoListBean.getEnSubType() == 378) {
            initFaceBlackAlarmUIData(mAlarmInfoListBean.getSmartAlarm(), mediaList);
        } else {
            initCommonAlarmPicUIData(mediaList);
        }
    }

    /**
     * 云端人脸黑名单告警
     */
    private void initFaceBlackAlarmUIData(String smartAlarm, String mediaList) {
        // The single-picture view is hidden, so only the thumbnails and the person details show.
        mAlarmPicPhotoView.setVisibility(View.GONE);
        smartAlarmBean = new Gson().fromJson(smartAlarm, AlarmEventBean.SmartAlarmBean.class);
        String personNames = smartAlarmBean.getPersonNames();
        int personSex = smartAlarmBean.getPersonSex();
        int personAge = smartAlarmBean.getPersonAge();
        int similarity = smartAlarmBean.getSimilarity();

        tvPersonName.setText(personNames);
        // Codes 0, 1 and -1 map to three string resources. Any other value leaves the layout's own
        // text in the view and only writes a log line.
        if (personSex == 0) {
            tvPersonSex.setText(R.string.cloud_alarm_face_male);
        } else if (personSex == 1) {
            tvPersonSex.setText(R.string.cloud_alarm_face_female);
        } else if (personSex == -1) {
            tvPersonSex.setText(R.string.cloud_alarm_face_unknown);
        } else {
            LogUtil.e(debug, "PersonSex Illegitmacy");
        }
        // An age of 0 is shown as unknown; any other value is shown as its number, for example 35
        // becomes "35".
        if (personAge == 0) {
            tvPersonAge.setText(R.string.cloud_alarm_face_unknown);
        } else {
            tvPersonAge.setText("" + personAge);
        }

        // One value drives both the text and the bar: similarity 87 gives "87%" and progress 87.
        tvSimilarity.setText(similarity + "%");
        pbSimilarProgress.setProgress(similarity);

        // A null media list returns before any picture loads, listeners or browser setup. The
        // thumbnails keep their layout content, iwHelper stays null and isLoadPicSuccess stays
        // false.
        if (mediaList == null) {
            return;
        }
        List<AlarmEventBean.MediaListBean> mMediaListBeans = new Gson().fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
        }.getType());
        if (mMediaListBeans != null && mMediaListBeans.size() > 0) {
            for (AlarmEventBean.MediaListBean bean : mMediaListBeans) {
                // Entries with any other smartType are ignored. If several entries share a type,
                // the last one's URL is kept.
                if (bean.getSmartType() == 1) {//抓拍图
                    mFaceUrl = bean.getURL();
                } else if (bean.getSmartType() == 2) {//底库图
                    mBasePicUrl = bean.getURL();
                }
            }

            // The list is rebuilt from empty with exactly two entries. A missing URL is replaced
            // by the people drawable's resource URI so that browser index 0 and 1 still line up
            // with imageMap.
            mImageUrlList.clear();
            if (mFaceUrl != null) {
                mImageUrlList.add(0, Uri.parse(mFaceUrl));
            } else {
                mImageUrlList.add(0, getUriFromDrawableRes(getActivity(), R.drawable.people));
            }

            if (mBasePicUrl != null) {
                mImageUrlList.add(1, Uri.parse(mBasePicUrl));
            } else {
                mImageUrlList.add(1, getUriFromDrawableRes(getActivity(), R.drawable.people));
            }
        }

        /**
         * 抓拍图
         */
        GlideApp.with(getActivity()).load(mFaceUrl).placeholder(R.drawable.people).error(R.drawable.people).listener(new RequestListener<Drawable>() {
            // Returning false from onLoadFailed lets Glide put the error drawable into the
            // thumbnail. faceLoadSuccess stays false, so the refresh event is never posted and the
            // long press does nothing for this picture.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The flag is set before the joint check. If the base picture has already loaded,
                // this call is the one that marks the page loaded and posts the event with
                // alarmPosition.
                faceLoadSuccess = true;
                if (faceLoadSuccess && baseLoadSuccess) {
                    isLoadPicSuccess = true;
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_DETAILS_TOOL_STATUS_REFRESH, alarmPosition));
                }
                // False lets Glide still place the loaded drawable into the view.
                return false;
            }
        }).centerCrop().into(ivFacePic);

        /**
         * 底库图
         */
        GlideApp.with(getActivity()).load(mBasePicUrl).placeholder(R.drawable.people).error(R.drawable.people).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Mirrors the captured-picture listener; whichever load completes second posts the
                // event.
                baseLoadSuccess = true;
                if (faceLoadSuccess && baseLoadSuccess) {
                    isLoadPicSuccess = true;
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_DETAILS_TOOL_STATUS_REFRESH, alarmPosition));
                }
                return false;
            }
        }).centerCrop().into(ivBasePic);

        // The clicked thumbnail is passed as the browser's starting view. The browser is built by
        // the synchronous call below, which runs before any click can arrive.
        ivFacePic.setOnClickListener(view -> openImageBrowser((ImageView) view));
        ivBasePic.setOnClickListener(view -> openImageBrowser((ImageView) view));

        // openImageBrowser depends on imageMap and iwHelper, which are created only here.
        initImageBrowser();
    }

    /**
     * 初始化图片浏览
     */
    private void initImageBrowser() {

        imageMap = new SparseArray<>();
        imageMap.put(0, ivFacePic);
        imageMap.put(1, ivBasePic);

        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setIndexProvider(new CustomDotIndexProvider()) // 自定义页标
                .setErrorImageRes(R.drawable.people) // 配置error图标，如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener((iv, url, pos) -> {
                    // pos is the browser page index. Save and share are offered only for a page
                    // whose own load succeeded, so a failed or placeholder picture gets no dialog.
                    if (pos == 0 && faceLoadSuccess) {
                        showSaveAndSaveDialog(mFaceUrl);//设置长按图片回调
                    } else if (pos == 1 && baseLoadSuccess) {
                        showSaveAndSaveDialog(mBasePicUrl);
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                        // Per the inline comments, tag 3 switches the activity to full screen and
                        // tag 4 clears it; any other tag is ignored.
                        switch (actionTag) {
                            case 3:
                                //全屏显示
                                ScreenUtil.setFullScreen(getActivity());
                                break;
                            case 4:
                                //取消全屏
                                ScreenUtil.clearFullScreen(getActivity());
                                break;
                        }
                    }
                });
    }

    private void initCommonAlarmPicUIData(String mediaList) {
        // The two-picture panels are hidden and the overlay group is shown; this is the state
        // isWedigetGone == false describes.
        mAllWedigetGroup.setVisibility(View.VISIBLE);
        aapd_rl_image_info.setVisibility(View.GONE);
        aapd_rl_image_root.setVisibility(View.GONE);
        // The media list is bypassed when it is null, when its text starts with "[null]", or when
        // the alarm is not a cloud alarm. Then the current mPngUrl is loaded with no listener, so
        // isPicReady and isLoadPicSuccess stay false.
        if (mediaList == null || mediaList.startsWith("[null]") || !mAlarmInfoListBean.isCloudAlarm) {
            GlideApp.with(this).load(mPngUrl).placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_bg).into(mAlarmPicPhotoView);
        } else {
            List<AlarmEventBean.MediaListBean> mMediaListBeans = new Gson().fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
            }.getType());//解析报文转为需要情况
            if (mMediaListBeans != null && mMediaListBeans.size() > 0) {
                // With several entries the loop keeps the last URL; for example, with three
                // entries the third one's URL is loaded.
                if (mMediaListBeans.size() > 1) {
                    for (AlarmEventBean.MediaListBean bean : mMediaListBeans) {
                        mPngUrl = bean.getURL();
                    }
                } else {
                    mPngUrl = mMediaListBeans.get(0).getURL();
                }
                    // The picture at mPngUrl is loaded here; on success isPicReady enables
                    // the long-press dialog and 41161 reports this page as loaded.
                    GlideApp.with(this).load(mPngUrl).placeholder(R.drawable.alarm_item_pic_bg).error(R.drawable.alarm_item_pic_download_fail).listener(new RequestListener<Drawable>() {
                        // Returning false shows alarm_item_pic_download_fail, a different error
                        // drawable from the placeholder, and leaves both ready flags false.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_DETAILS_TOOL_STATUS_REFRESH, alarmPosition));
                            isPicReady = true;
                            isLoadPicSuccess = true;
                            return false;
                        }
                    }).into(mAlarmPicPhotoView);
            }
        }
        // Doorbell alarms (0x40021) colour the type text by whether an answering user is recorded:
        // a null or empty value uses the delete colour and any other value the highlight colour.
        // Every other subtype uses white.
        tvEventType.setText(mAlarmType);
        if (mAlarmInfoListBean.getEnSubType() == 0x40021) {//门铃
            if (mAlarmInfoListBean.getAnswerUser() == null || mAlarmInfoListBean.getAnswerUser().equals("")) {
                tvEventType.setTextColor(getActivity().getResources().getColor(R.color.color_text_delete));
            } else {
                tvEventType.setTextColor(getActivity().getResources().getColor(R.color.color_text_highlight));
            }
        } else {
            tvEventType.setTextColor(getActivity().getResources().getColor(R.color.white));
        }

        // For subtype 0x18F the temperature is parsed from the smart-alarm JSON and formatted with
        // "#.0". This keeps one decimal and drops a leading zero: 36.84 becomes "36.8" and 0.5
        // becomes ".5".
        if (mAlarmInfoListBean.getEnSubType() == 0x18F) {//测温
            group_temperature.setVisibility(View.VISIBLE);
            if (mAlarmInfoListBean.getSmartAlarm() != null) {
                String smartAlarm = mAlarmInfoListBean.getSmartAlarm();
                if (smartAlarm != null) {
                    LogUtil.e(debug, "02659 smartAlarm=   " + smartAlarm);
                    AlarmEventBean.SmartAlarmTemperatureBean smartAlarmTemperatureBean = new Gson().fromJson(smartAlarm, AlarmEventBean.SmartAlarmTemperatureBean.class);
                    try {
                        double temperature = Double.parseDouble(smartAlarmTemperatureBean.getTemperature());
                        DecimalFormat df = new DecimalFormat("#.0");
                        String temper = df.format(temperature);
                        textview_temperature.setText(temper);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        group_temperature.setVisibility(View.GONE);
                    }

                } else {
                    group_temperature.setVisibility(View.GONE);
                }

            }
        }

        tvEventDevice.setText(mAlarmDevice);
        tvEventTime.setText(mAlarmTime);
        // A single tap toggles the overlay. Any pinch or zoom change hides it and never shows it
        // again.
        mAlarmPicPhotoView.setOnPhotoTapListener((view, x, y) -> onPhotoClick());
        mAlarmPicPhotoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> hideTitleAndBar());
        // The dialog opens only in full-screen mode and only after the picture has loaded. Dialog
        // choice 2 posts a save request and 1 a share request, both with mPngUrl. Returning false
        // leaves the long click unconsumed.
        mAlarmPicPhotoView.setOnLongClickListener(v -> {
            if (isWedigetGone && isPicReady) {
                DialogUtil.showShareAndSaveDialog(getActivity(), which -> {
                    switch (which) {
                        case 2:
                            EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_SAVE, mPngUrl));
                            break;
                        case 1:
                            EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_SHARE, mPngUrl));
                            break;
                        default:
                            break;
                    }
                });
            }
            return false;
        });
    }


    /**
     * Toggles the overlay from the current isWedigetGone state.
     */
    private void onPhotoClick() {
        if (isWedigetGone) {
            showTitleAndBar();
        } else {
            hideTitleAndBar();
        }
    }

    /**
     * The guard stops repeated scale callbacks from posting ALARM_BIG_PIC_UI_REFRESH more than
     * once per hide.
     */
    private void hideTitleAndBar() {
        if (isWedigetGone) {
            return;
        }
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_BIG_PIC_UI_REFRESH, false));
        ScreenUtil.setFullScreen(getActivity());
        mAllWedigetGroup.setVisibility(View.GONE);
        // Read before the next line hides the group; reading it afterwards would always record it
        // as not visible.
        isTemperatureShown = group_temperature.getVisibility() == View.VISIBLE;
        group_temperature.setVisibility(View.GONE);
        isWedigetGone = true;
    }

    /**
     * Reverses hideTitleAndBar: it posts true, leaves full screen and shows the overlay again.
     */
    private void showTitleAndBar() {
        if (!isWedigetGone) {
            return;
        }
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_BIG_PIC_UI_REFRESH, true));
        ScreenUtil.clearFullScreen(getActivity());
        mAllWedigetGroup.setVisibility(View.VISIBLE);
        // The temperature group is restored only for the subtype that showed it in
        // initCommonAlarmPicUIData, and only if it was visible when the overlay was hidden.
        if (mAlarmInfoListBean.getEnSubType() == 0x18F && isTemperatureShown) {//测温
            group_temperature.setVisibility(View.VISIBLE);
        }
        isWedigetGone = false;
    }

    /**
     * Reached only from the face-branch thumbnail listeners, which run after initImageBrowser has
     * built iwHelper and imageMap.
     */
    private void openImageBrowser(ImageView imageView) {

        iwHelper.show(imageView, imageMap, mImageUrlList);
    }

    /**
     * 调保存分享图片dialog框
     *
     * @param url
     */
    private void showSaveAndSaveDialog(String url) {
        // Uses the same choice mapping as the single-picture long press: 2 posts a save request
        // and 1 posts a share request, for the URL passed in.
        DialogUtil.showShareAndSaveDialog(getActivity(), which -> {
            switch (which) {
                case 2:
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_SAVE, url));
                    break;
                case 1:
                    EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_PIC_SHARE, url));
                    break;
                default:
                    break;
            }
        });
    }

    private void setEventTime() {//获取告警发生时间
        // The preference decides whether the time-zone suffix is added at the end of this method;
        // it defaults to true when unset.
        timePlayBack = SharedXmlUtil.getInstance(getActivity()).read("timePlayBack", true);

        String alertTime = mAlarmInfoListBean.getAlertTime();
        String timezone = null;
        DSTBean dstBean = null;
        if (mDeviceInfoBean != null) {
            timezone = mDeviceInfoBean.getTimeZone();
            dstBean = mDeviceInfoBean.getDst();
        }
        // Without a device time zone the raw alert time string is used unchanged.
        if (timezone != null) {//根据时区拿时间
            alertTime = mAlarmInfoListBean.getAlertTime(timezone);
        }
        if (dstBean != null) { //设备存在夏令时
            // The alert time is a millisecond count held as a string. It is converted to seconds
            // for the device daylight-saving conversion and back to milliseconds. For example,
            // "1700000000123" is passed as 1700000000, so the milliseconds part is lost.
            long alertTimeMill = Long.parseLong(alertTime);
            alertTimeMill = DateTimeUtil.getDSTTimeByDevice(mDeviceInfoBean, alertTimeMill / 1000, true) * 1000L;//转换成设备夏令时
            alertTime = String.valueOf(alertTimeMill);
        }
        String time = TimeFormatUtil.getStringTime(TimeFormatUtil.getTimeBean(Long.parseLong(alertTime)));
        mAlarmTime = time;
        // The suffix uses the device's zone text with "GMT" replaced by "UTC"; for example,
        // "GMT+08:00" becomes " (UTC+08:00)" after the formatted time.
        if (timePlayBack && mDeviceInfoBean != null && mDeviceInfoBean.getTimeZone() != null) {
            timezone = mDeviceInfoBean.getTimeZone();
            if (timezone.contains("GMT")) {//替换为UTC时区
                timezone = timezone.replace("GMT", "UTC");
            }
            mAlarmTime = mAlarmTime + " (" + timezone + ")";
        }
        tvEventTime.setText(mAlarmTime);
    }

    private void setEventDevice() {//创建告警设备信息
        final String eventFrom = getActivity().getString(R.string.event_list_come_from);
        final String device = getActivity().getString(R.string.event_list_device);
        // Looked up by device ID and channel index; used only on the local-alarm path below.
        ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(mAlarmInfoListBean.getDeviceID(), mAlarmInfoListBean.getDwChannel());
        String channel = "";
        // Channel text comes from one of three sources: the cloud alarm's channel name; the alarm
        // source when byDVRType is 2; otherwise the channel's detail name if every lookup
        // succeeds, else empty.
        if (mAlarmInfoListBean.isCloudAlarm && mAlarmInfoListBean.getChannelName() != null) {
            channel = mAlarmInfoListBean.getChannelName();
        } else {
            if (mAlarmInfoListBean.getByDVRType() != 2) {
                if (channelInfoBean != null) {
                    VideoChlDetailInfoBean mVideoChlDetailInfoBean = channelInfoBean.getVideoChlDetailInfoBean();
                    if (mVideoChlDetailInfoBean != null) {
                        String channelName = mVideoChlDetailInfoBean.getSzChlName();
                        if (channelName != null) {
                            channel = channel + channelName;
                        }
                    }
                }
            } else {
                channel = mAlarmInfoListBean.getSzAlarmSrc();
            }
        }
        //判断是不是DM,NVR,DVR
        mAlarmDevice = eventFrom + " " + mAlarmInfoListBean.getDeviceName() + " " + channel + " " + device;
        // A dvt of 0 drops the channel from the text. An empty channel elsewhere leaves two spaces
        // between the device name and the device word.
        if (mDvtType == 0) {
            mAlarmDevice = eventFrom + " " + mAlarmInfoListBean.getDeviceName() + " " + device;
        }
        tvEventDevice.setText(mAlarmDevice);
    }

    private void setEventType() {

        // Doorbell alarms show answered or unanswered text from the answering user. Other subtypes
        // get their text from ErrorCodeUtil using the SDK type and subtype.
        if (mAlarmInfoListBean.getEnSubType() == 0x40021) {//门铃
            if (mAlarmInfoListBean.getAnswerUser() == null || mAlarmInfoListBean.getAnswerUser().equals("")) {
                mAlarmType = getActivity().getResources().getString(R.string.doorbell_call_record_answer_no);
            } else {
                mAlarmType = getActivity().getResources().getString(R.string.doorbell_call_record_answer_yes);
            }
        } else {
            int sdkType = mAlarmInfoListBean.getSdkType();
            if (mAlarmInfoListBean.isCloudAlarm) {//云端告警消息体没有该值，默认赋值0
                sdkType = 0;
            }
            mAlarmType = ErrorCodeUtil.getAlarmHintType(sdkType, getContext(), mAlarmInfoListBean.getEnSubType(), true);
        }
        tvEventType.setText(mAlarmType);
    }

    public void setOnImageFragmentClick(OnImageFragmentClick onImageFragmentClick) {
        mOnImageFragmentClick = onImageFragmentClick;
    }

    /**
     * 获取Drawable资源，返回Uri
     */
    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can dispatch it to this fragment's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
     }
}
