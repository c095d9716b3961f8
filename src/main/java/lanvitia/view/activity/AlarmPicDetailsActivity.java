/*
 * Shows a swipeable pager of alarm pictures, starting at the position passed in the launch intent,
 * and lets the user save, share or jump to playback for the picture on screen. The alarm list
 * arrives as JSON in onCreate, and the views are set up afterwards in initUIData. onPageSelected
 * keeps index, mAlarmInfoListBean, the device info and the toolbar buttons in step with the
 * visible page, and marks that alarm read. Save and share both read the current alarm's media list
 * and hand one or two URLs to SaveImageTask, with save first passing through the storage
 * permission and a confirm dialog. Back sends the updated list out over EventBus, and full-screen,
 * single-picture and load-finished requests arrive through onEventMainThread.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.db.EvenListDao;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.AlarmPicDetailsAdapter;
import lanvitia.view.custom.AlarmPicViewPage;
import lanvitia.view.fragment.PicDetailsFragment;

@EActivity(R.layout.act_alarm_pic_details)
public class AlarmPicDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ViewPager.OnPageChangeListener, AlarmPicDetailsAdapter.OnPagerClickListner {
    @ViewById
    Group aapd_act_widget_group;// Act界面所有控件
    @ViewById(R.id.aapd_rl_top)
    RelativeLayout relative1;
    @ViewById(R.id.aapd_iv_pic_save)
    ImageView ivSave;
    @ViewById(R.id.aapd_iv_pic_share)
    ImageView ivShare;
    @ViewById(R.id.aapd_bt_playback)
    Button btPlayback;
    @ViewById(R.id.cancel_btn)
    Button cancel_btn;
    @ViewById(R.id.aapd_fl_slide_guide)
    FrameLayout aapd_fl_slide_guide; //滑动切换图片提示
    /**
     * enSubType value that marks an alarm carrying two pictures, a face crop (smartType 1) and a
     * scene picture (smartType 2), so save and share work on a pair of files instead of one.
     */
    private static final int ALARM_CLOUD_FACE_BLACKLIST = 0x017a; //云端人脸局部和全局图片
    /**
     * URLs picked in saveImages or received with ALARM_PIC_SAVE are kept in fields, not locals,
     * because the export may start later from onPermissionsGranted after a permission round trip
     * and must still find them.
     */
    private String mSingleUrl;
    private String mFaceUrl;
    private String mBasePicUrl;
    @ViewById(io.dcloud.base.R.id.pager)
    public AlarmPicViewPage mDirectionalViewPager;
    private AlarmPicDetailsAdapter mAdapter;
    /**
     * index follows the selected page, while initPosition stays at the page the activity opened
     * on.
     */
    private int index;// 当前点击图片位置
    private int initPosition;//初始相册位置
    private AlarmInfoListBean mAlarmInfoListBean; //相册页面对应图片信息
    private ArrayList<AlarmInfoListBean> alarmInfoAllListInfo;//所有图片消息数组
    private DeviceInfoBean mDeviceInfoBean;
    private int mDvtType;
    private int isComeFromRealPlay; //0：报警页面进入  非0：实时预览进入。  1：底部快速回放  2：本地回放
    private boolean isLiveOrPlaybackExist; //是否需要退出直播/回放页面
    /**
     * Reassigned each time the fragment manager is searched for the fragment showing index; starts
     * as an unattached instance so it is never null.
     */
    private PicDetailsFragment picDetailsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch arguments here, before @AfterViews runs, so initUIData can index
        // alarmInfoAllListInfo; a missing position defaults to 0 and missing flags default to
        // false and 0.
        Bundle extras = getIntent().getExtras();
        picDetailsFragment = new PicDetailsFragment();
        initPosition = extras.getInt("mAlarmPosition");
        isLiveOrPlaybackExist = extras.getBoolean("isLiveOrPlaybackExist", false);
        isComeFromRealPlay = extras.getInt("isComeFromRealPlay", 0);
        String mEventListBeanList = extras.getString("mEventListBeanList");
        alarmInfoAllListInfo = new Gson().fromJson(mEventListBeanList, new TypeToken<List<AlarmInfoListBean>>() {
        }.getType());
    }

    @AfterViews
    void main() {
        initUIData();
    }

    /**
     * 初始化显示所有界面数据
     */
    private void initUIData() {
        // 第一次提示滑动切换图片
        if (!SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("AlarmScreenShotGuideShow", false)) {
            aapd_fl_slide_guide.setVisibility(View.VISIBLE);
        } else {
            aapd_fl_slide_guide.setVisibility(View.GONE);
        }
        // Save and share stay disabled until the current page reports a loaded picture, either
        // through ALARM_PIC_DETAILS_TOOL_STATUS_REFRESH or the check in onPageSelected.
        ivShare.setEnabled(false);
        ivSave.setEnabled(false);
        mAlarmInfoListBean = alarmInfoAllListInfo.get(initPosition);  // 相册页面对应图片信息
        index = initPosition;  // 初始相册位置
        mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mAlarmInfoListBean.getDeviceID());
        // A missing or empty dvt gives -1, so only a device whose dvt parses to 0 can hide the
        // playback button.
        if (null != mDeviceInfoBean && null != mDeviceInfoBean.getDvt() && !mDeviceInfoBean.getDvt().isEmpty()) {
            mDvtType = Integer.parseInt(mDeviceInfoBean.getDvt());
        } else {
            mDvtType = -1;
        }
        // The playback button is hidden only when the device is known, its dvt is 0 and its media
        // protocol is not 1; for example dvt "0" with protocol 2 hides it, while an unknown device
        // shows it.
        if (mDvtType != 0 || mDeviceInfoBean == null || mDeviceInfoBean.getMediaProtocol() == 1) {
            btPlayback.setVisibility(View.VISIBLE);
        } else {
            btPlayback.setVisibility(View.GONE);
        }
        mAdapter = new AlarmPicDetailsAdapter(this, getSupportFragmentManager(), alarmInfoAllListInfo);
        mDirectionalViewPager.setAdapter(mAdapter);  // 这个方法给ViewPager里添加页面(PagerAdapter需要实现)
        mDirectionalViewPager.setOnPageChangeListener(this);
        // ViewPager does not send onPageSelected when the requested item equals its current item,
        // which is 0 on a new pager, so position 0 is selected by hand below to load its state and
        // mark it read.
        mDirectionalViewPager.setCurrentItem(index);
        if (index == 0) {
            onPageSelected(index);
        }
        mAdapter.setOnPagerClickListner(this);
        cancel_btn.setOnClickListener(view -> {
            clickGuideDismiss();
        });
    }

    /**
     * 点击界面控件消失
     */
    private void clickGuideDismiss() {
        // 写入不显示滑动切换图片提示
        SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("AlarmScreenShotGuideShow", true);
        aapd_fl_slide_guide.setVisibility(View.GONE);
    }

    @Click(R.id.aapd_iv_pic_save)
    void saveImages() {
        // Save starts from the alarm on screen, picks the URL or URLs out of its media-list JSON,
        // then either asks to confirm the export or first requests storage permission with a code
        // that records whether one or two pictures are wanted.
        if (PublicUtil.isFastDoubleClick()) { //过滤快速多次点击
            return;
        }
        String mediaList = mAlarmInfoListBean.getMediaList();
        if (mediaList == null) {
            return;
        }
        List<AlarmEventBean.MediaListBean> mediaListBeans = new Gson().fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
        }.getType());
        // For the face subtype both URLs are reset first, so a smartType missing from this alarm
        // leaves null instead of a URL left over from an earlier save.
        if (mAlarmInfoListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) { //云端人脸局部和全局图片
            mFaceUrl = null;
            mBasePicUrl = null;
            for (AlarmEventBean.MediaListBean mediaList1 : mediaListBeans) {
                if (mediaList1.getSmartType() == 1) {
                    mFaceUrl = mediaList1.getURL(); //人脸图片
                } else if (mediaList1.getSmartType() == 2) {
                    mBasePicUrl = mediaList1.getURL(); //场景图片
                }
            }
        } else {
            if (mediaListBeans.size() > 1) {
                for (AlarmEventBean.MediaListBean mediaListBean : mediaListBeans) {
                    mSingleUrl = mediaListBean.getURL();
                }
            } else {
                mSingleUrl = mediaListBeans.get(0).getURL();
            }
        }
        // With permission already granted the confirm dialog opens now; otherwise
        // onPermissionsGranted opens it later, using the request code to tell one picture from
        // two.
        if (PermissionUtils.hasStoragePermission(this)) {
            if (mAlarmInfoListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) {
                showOutPutDialog(false);
            } else {
                showOutPutDialog(true);
            }
        } else {
            if (mAlarmInfoListBean.getEnSubType() == ALARM_CLOUD_FACE_BLACKLIST) {
                PermissionUtils.requestStoragePermission(this, RC_STORAGE_PERM_DOUBLE);
            } else {
                PermissionUtils.requestStoragePermission(this, RC_STORAGE_PERM_SINGLE);
            }
        }
    }


    /**
     * Downloads one or two pictures at original size. With isSave it exports them to the album;
     * otherwise it copies them into the share directory and opens sharing. Any download failure
     * returns null, and onPostExecute then only closes the export progress dialog.
     */
    public class SaveImageTask extends AsyncTask<String, Void, File[]> {

        /**
         * Context used for Glide loads and the single-picture export, supplied by the caller; each
         * caller passes this activity.
         */
        private final Context context;
        final boolean isSave;
        final boolean isSingleImage;

        public SaveImageTask(Context context, boolean isSave, boolean isSingleImage) {
            this.context = context;
            this.isSave = isSave;
            this.isSingleImage = isSingleImage;
        }

        @Override
        protected File[] doInBackground(String... urls) {
            // downloadOnly(...).get() blocks until the file is in Glide's cache, which is why it
            // runs in doInBackground; the two-picture array is ordered face first, scene second,
            // matching the order the callers pass the URLs.
            try {
                File[] files = null;
                if (isSingleImage) {
                    files = new File[]{
                            Glide.with(context)
                                    .load(urls[0])
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get()
                    };
                } else {
                    files = new File[]{
                            Glide.with(context)
                                    .load(urls[0])
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get(),
                            Glide.with(context)
                                    .load(urls[1])
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get()

                    };
                }
                return files;
            } catch (Exception exception) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File[] result) {
            // Only the save path showed a progress dialog (in showOutPutDialog), so only it
            // dismisses one, and it does so before the null check so a failure still closes it.
            if (isSave) {
                DialogUtil.dismissProgressDialog();
            }
            if (result == null) return;
            if (isSingleImage) {
                // Export names use the current time to the millisecond, so repeated saves produce
                // distinct names.
                String absolutePath = result[0].getPath();
                if (isSave) {
                    FileUtil.exportPngToAlbum(context, absolutePath, DateUtil.getFormatDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    toast(R.string.file_export_success);
                } else {
                    String alarmPicShareTempDirectory = SDCardUtil.getAlarmPicShareTempDirectory();//分享目录
                    // Sharing reuses one fixed file name, so the previous shared copy is deleted
                    // before the new download is copied in; nothing is shared if the share
                    // directory cannot be created.
                    File lastTime = new File(alarmPicShareTempDirectory + File.separator + "ShareTemp.png");
                    if (lastTime.exists()) {
                        FileUtil.deleteFile(lastTime);
                    }
                    boolean exportTempDirectory = SDCardUtil.checkAndCreatFile(alarmPicShareTempDirectory, true);
                    if (exportTempDirectory) {
                        FileUtil.copyFile(absolutePath, alarmPicShareTempDirectory + File.separator + "ShareTemp.png");
                        ShareUtil.shareSingle(mContext, null, alarmPicShareTempDirectory + File.separator + "ShareTemp.png");
                    }
                }
            } else {
                String absolutePath1 = result[0].getPath(); //人脸照片
                String absolutePath2 = result[1].getPath(); //人脸场景图
                if (isSave) {
                    FileUtil.exportPngToAlbum(mContext, absolutePath1, DateUtil.getFormatDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    FileUtil.exportPngToAlbum(mContext, absolutePath2, DateUtil.getFormatDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    toast(R.string.file_export_success);
                } else {
                    String alarmPicShareTempDirectory = SDCardUtil.getAlarmPicShareTempDirectory();//分享目录
                    File lastTime = new File(alarmPicShareTempDirectory + File.separator + "CloudAlarmTemp");
                    if (lastTime.exists()) {
                        FileUtil.deleteFile(lastTime);
                    }
                    boolean exportTempDirectory = SDCardUtil.checkAndCreatFile(alarmPicShareTempDirectory, true);
                    if (exportTempDirectory) {
                        // The pair is copied under fixed names and passed to the share sheet
                        // together, face picture first.
                        FileUtil.copyFile(absolutePath1, alarmPicShareTempDirectory + File.separator + "FacePic.png");
                        FileUtil.copyFile(absolutePath2, alarmPicShareTempDirectory + File.separator + "FaceBasePic.png");
                        String[] shutPaths = new String[2];
                        shutPaths[0] = alarmPicShareTempDirectory + File.separator + "FacePic.png";
                        shutPaths[1] = alarmPicShareTempDirectory + File.separator + "FaceBasePic.png";
                        ShareUtil.shareMutiple(mContext, null, shutPaths);
                    }
                }
            }
        }
    }


    /**
     * Used by the single-picture share event and skips the storage-permission check, unlike
     * saveSingleImage.
     */
    private void shareSingleImage(String url) {
        new SaveImageTask(this, false, true).execute(url);
    }

    private void saveSingleImage() {
        // Used by the single-picture save event, with mSingleUrl already set by the caller, so it
        // always asks for single-picture export.
        if (PermissionUtils.hasStoragePermission(this)) {
            showOutPutDialog(true);
        } else {
            PermissionUtils.requestStoragePermission(this, RC_STORAGE_PERM_SINGLE);
        }
    }

    public void showOutPutDialog(boolean isSingleImage) {
        // The flag only decides which URLs exportPicOnBackground reads: mSingleUrl when true,
        // mFaceUrl and mBasePicUrl when false.
        DialogUtil.showAskDialog(mContext, R.string.file_export, R.string.file_export_confirm, R.string.file_confirm, R.string.cancel, witchButton -> {
            // Only button 1 starts the export. The progress dialog shown here is dismissed when
            // SaveImageTask finishes.
            if (witchButton == 1) {
                DialogUtil.showDefineProgressDialog(mContext);
                exportPicOnBackground(isSingleImage);
            }
        }, false);

    }

    @Background
    void exportPicOnBackground(boolean isSingleImage) {
        if (isSingleImage) {
            new SaveImageTask(this, true, true).execute(mSingleUrl);
        } else {
            // Face URL first and scene URL second, which SaveImageTask relies on.
            String[] pathsTemp = {mFaceUrl, mBasePicUrl};
            new SaveImageTask(this, true, false).execute(pathsTemp);
        }
    }

    /**
     * 点击报警图片页面回放按钮
     */
    @Click(R.id.aapd_bt_playback)
    void onClickPlayback() {
        if (PublicUtil.isFastDoubleClick()) { // 过滤快速多次点击
            return;
        }
        // Playback looks up the channel for this alarm's device, channel number and DVR type, then
        // takes one of three routes depending on isComeFromRealPlay: 2 sends only the alarm time
        // to the open local playback, 1 queues the channel and asks the live view to jump, and any
        // other value opens PlaybackControlActivity.
        ChannelInfoBean mChannelInfoBean = DeviceListManager.getInstance().getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(mAlarmInfoListBean.getDeviceID(), mAlarmInfoListBean.getDwChannel(), mAlarmInfoListBean.getByDVRType());
        if (mChannelInfoBean == null) {
            // 无通道信息
            EventBus.getDefault().post(new BaseMessageBean(EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP, null));
            return;
        }
        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        // Alert time is converted with the device's time zone when the channel has a device,
        // otherwise with a null zone.
        String alarmTimeZone = null;
        if (deviceInfoBean != null) {
            alarmTimeZone = deviceInfoBean.getTimeZone();
        }
        if (isComeFromRealPlay == 2) { //本地回放进入
            EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_LINKAGE_PLAYABCK_SETTIME, mAlarmInfoListBean.getAlertTime(alarmTimeZone)));
        } else { // 实时预览底部播放  || fragment报警详情页回放
            // The temporary playback list is cleared before any change so the channel added below
            // is put into an emptied list, and the channel's grid id, speed, talk, recording and
            // ruler-time state are reset so playback starts fresh.
            PlayBackChannelManager.getInstance().clearTempChannelList();
            mChannelInfoBean.setPlayBackIdInGrid(-1);//重置回放的GridId
            mChannelInfoBean.setPlayBackSpeed(9);//重置回放时速度为默认速度不加速
            mChannelInfoBean.setPlayBackSpeaking(false);//重置回放对讲状态，断开语音链接
            mChannelInfoBean.setPlayBackRecording(false);//重置回放录像状态
            mChannelInfoBean.setRulerViewUpdateTime(0);
            if (isComeFromRealPlay == 1) { //底部快速回放
                List<RecordBean> recordBeanList = mChannelInfoBean.getRecordBeanList();
                // When the channel was on stream 1 it switches to stream 3 and clears the search
                // window; otherwise the window spans the loaded records, from the first record's
                // begin time to the last record's end time, and stays as it was if there are none.
                if (mChannelInfoBean.getPlayBackStream() == 1) {
                    mChannelInfoBean.setPlayBackStream(3);
                    mChannelInfoBean.setlBeginSearchTime(0);
                    mChannelInfoBean.setlEndSearchTime(0);
                } else {
                    if (recordBeanList != null && recordBeanList.size() > 0) {
                        mChannelInfoBean.setlBeginSearchTime(recordBeanList.get(0).getlBeginTime());
                        mChannelInfoBean.setlEndSearchTime(recordBeanList.get(recordBeanList.size() - 1).getlEndTime());
                    }
                }
                PlayBackChannelManager.getInstance().addOneChannel(mChannelInfoBean);
                EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_LINKAGE_PLAYABCK_JUMP, mAlarmInfoListBean.getAlertTime(alarmTimeZone)));

            } else { //fragment报警详情页回放
                // Opening from the alarm list starts with no search window and no records; the
                // stream follows the device, where 3 stays 3 and any other value becomes 1.
                mChannelInfoBean.setlBeginSearchTime(0);
                mChannelInfoBean.setlEndSearchTime(0);
                mChannelInfoBean.setRecordBeanList(new ArrayList<>());
                if (deviceInfoBean != null) {
                    if (deviceInfoBean.getPlayBackStream() == 3) {
                        mChannelInfoBean.setPlayBackStream(3);
                    } else {
                        mChannelInfoBean.setPlayBackStream(1);
                    }

                    // For DVR type 2 the record location is 1 when the channel connects directly
                    // and 2 otherwise.
                    if (deviceInfoBean.getByDVRType() == 2) {//VMS下区分设备直连VMS和通过网关级联VMS
                        if (mChannelInfoBean.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                            mChannelInfoBean.setRecordLocation(1);
                        } else {
                            mChannelInfoBean.setRecordLocation(2);
                        }
                    }

                }
                PlayBackChannelManager.getInstance().addOneChannel(mChannelInfoBean);

                Intent mIntent = new Intent();
                mIntent.putExtra("gridIndex", 1);
                mIntent.putExtra("alarmLinkagePlayBackTime", mAlarmInfoListBean.getAlertTime(alarmTimeZone));
                mIntent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
                mIntent.putExtra("isSinglePlayBackView", true);
                mIntent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
                mContext.startActivity(mIntent);
            }
        }
        // 如果此时有实时预览界面或者单画面回放界面存在，需要退出
        if (isLiveOrPlaybackExist) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.FINISH_ALARM_ACT, null));
            finish();
        }
    }

    @UiThread
    void toast(int id) {
        ToastUtil.shortShow(this, id);
    }

    @Click(R.id.aapd_iv_pic_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The whole list is sent back as JSON, including the read flags set in onPageSelected, so
        // the caller can refresh from it before this screen closes.
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_DETAILS_ACTIVITY_RETURN_TO_REFRESH, new Gson().toJson(alarmInfoAllListInfo)));
        // Finds the fragment showing index; if none matches, the last PicDetailsFragment seen is
        // used, or the unattached one from onCreate if the manager holds none.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PicDetailsFragment) {
                picDetailsFragment = (PicDetailsFragment) fragment;
                if (picDetailsFragment.alarmPosition == index) {
                    break;
                }
            }
        }
        if (picDetailsFragment.iwHelper != null && picDetailsFragment.iwHelper.getImageWatcher() != null) {
            // If the fragment's image watcher reports that it handled the back press, the activity
            // stays open; otherwise normal back handling closes it.
            if (picDetailsFragment.iwHelper.getImageWatcher().handleBackPressed()) {
                return;
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Click(R.id.aapd_iv_pic_share)
    void shareImages() {
        if (PublicUtil.isFastDoubleClick()) { //过滤快速多次点击
            return;
        }
        // Share follows the same URL selection as saveImages but uses locals, so it never changes
        // the URLs a pending save will export, and it goes straight to SaveImageTask with no
        // permission check or confirm dialog.
        String mediaList = mAlarmInfoListBean.getMediaList();
        if (mediaList == null) {
            return;
        }
        List<AlarmEventBean.MediaListBean> mediaListBeans = new Gson().fromJson(mediaList, new TypeToken<List<AlarmEventBean.MediaListBean>>() {
        }.getType());
        int enSubType = mAlarmInfoListBean.getEnSubType();
        String mFaceUrl = null, mBasePicUrl = null;
        if (enSubType == ALARM_CLOUD_FACE_BLACKLIST) { //云端人脸局部和全局图片
            for (AlarmEventBean.MediaListBean mediaList1 : mediaListBeans) {
                if (mediaList1.getSmartType() == 1) {
                    mFaceUrl = mediaList1.getURL();  //人脸图片
                } else if (mediaList1.getSmartType() == 2) {
                    mBasePicUrl = mediaList1.getURL(); //场景图片
                }
            }
            // The face URL goes first and the scene URL second, matching the names FacePic.png and
            // FaceBasePic.png in SaveImageTask.
            String[] strings = new String[2];
            strings[0] = mFaceUrl;
            strings[1] = mBasePicUrl;
            new SaveImageTask(this, false, false).execute(strings);
        } else {
            String mSingleUrl = null;
            if (mediaListBeans.size() > 1) {
                for (AlarmEventBean.MediaListBean mediaListBean : mediaListBeans) {
                    mSingleUrl = mediaListBean.getURL();
                }
            } else {
                mSingleUrl = mediaListBeans.get(0).getURL();
            }
            new SaveImageTask(this, false, true).execute(mSingleUrl);
        }
    }

    /**
     * Request codes that carry the one-picture or two-picture choice through the permission
     * request, read back in onPermissionsGranted.
     */
    private static final int RC_STORAGE_PERM_SINGLE = 100;
    private static final int RC_STORAGE_PERM_DOUBLE = 101;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // A code not listed here is ignored, so a grant only ever opens the export dialog for one
        // of these two requests.
        if (requestCode == RC_STORAGE_PERM_SINGLE) { //单图获取SDK存储权限
            showOutPutDialog(true);
        } else if (requestCode == RC_STORAGE_PERM_DOUBLE) {//双图获取SDK存储权限
            showOutPutDialog(false);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // 没有权限，申请
        PermissionUtils.showSettingDialog(this, getString(R.string.permission_storage));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {
        switch (event.event) {
            case EventConstant.ALARM_BIG_PIC_UI_REFRESH: // 单击切换全屏
                // True brings back the overlay controls and reapplies the playback-button rule
                // from initUIData; false hides the controls and the playback button.
                boolean isFullScreen = (boolean) event.data;
                if (isFullScreen) {
                    // Re-selects the current page, smoothly when the controls return and without
                    // animation when they hide.
                    mDirectionalViewPager.setCurrentItem(index, true);//打开
                    aapd_act_widget_group.setVisibility(View.VISIBLE);
                    if (mDvtType != 0 || mDeviceInfoBean == null || mDeviceInfoBean.getMediaProtocol() == 1) {
                        btPlayback.setVisibility(View.VISIBLE);
                    } else {
                        btPlayback.setVisibility(View.GONE);
                    }
                } else {
                    mDirectionalViewPager.setCurrentItem(index, false);//关闭
                    aapd_act_widget_group.setVisibility(View.GONE);
                    btPlayback.setVisibility(View.GONE);
                }
                break;
            case EventConstant.ALARM_PIC_SHARE: // 分享单张图片
                shareSingleImage((String) event.data);
                break;
            case EventConstant.ALARM_PIC_SAVE: // 保存单张图片
                // Stored in the field so the export still finds the URL if it only starts after a
                // permission grant.
                mSingleUrl = (String) event.data;
                saveSingleImage();
                break;
            case EventConstant.ALARM_PIC_DETAILS_TOOL_STATUS_REFRESH: // 图片加载完成
                refreshToolsBTStatus((int) event.data);
                break;
        }

    }

    void refreshToolsBTStatus(int showIndex) {
        // A load report from a page that is not on screen is ignored; for example, page 3
        // finishing while page 5 is shown leaves the buttons alone, and onPageSelected reads
        // isLoadPicSuccess when page 3 is later selected.
        if (showIndex == index) {
            ivShare.setEnabled(true);
            ivSave.setEnabled(true);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean message) {

    }

    @Override
    public void initBaseTitle() {
        // The top bar height is the status bar height plus the base title height converted from
        // dp; for example a 60 px status bar and a 48 dp title at density 3 give 60 + 144 = 204
        // px.
        if (relative1 != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relative1.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            relative1.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change swaps the current alarm and device and reapplies the playback-button
        // rule, so save, share and playback always act on the page on screen.
        index = position;//当前位置
        mAlarmInfoListBean = alarmInfoAllListInfo.get(position);//更新图片信息实体类
        mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mAlarmInfoListBean.getDeviceID());
        if (null != mDeviceInfoBean && null != mDeviceInfoBean.getDvt() && !mDeviceInfoBean.getDvt().isEmpty()) {
            mDvtType = Integer.parseInt(mDeviceInfoBean.getDvt());
        } else {
            mDvtType = -1;
        }

        if (mDvtType != 0 || mDeviceInfoBean == null || mDeviceInfoBean.getMediaProtocol() == 1) {
            btPlayback.setVisibility(View.VISIBLE);
        } else {
            btPlayback.setVisibility(View.GONE);
        }
        //判断是否加载成功,处理分享和保存按钮
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PicDetailsFragment) {
                picDetailsFragment = (PicDetailsFragment) fragment;
                if (picDetailsFragment.alarmPosition == index) {
                    break;
                }
            }
        }
        boolean loadPicSuccess = picDetailsFragment.isLoadPicSuccess;
        ivShare.setEnabled(loadPicSuccess);
        ivSave.setEnabled(loadPicSuccess);

        // 标记为已读
        if (mAlarmInfoListBean.getEnSubType() != 262177) {
            EvenListDao dao = new EvenListDao(this);
            int id = mAlarmInfoListBean.getId();
            mAlarmInfoListBean.setRead(true);
            dao.imUpdate("update AlarmInfoListBean set isRead=? where id=?", new String[]{"true", id + ""});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPagerClick(ViewGroup container, int position) {

    }
}
