package lanvitia.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import java.io.IOException;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ImageConfigUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {
    /**
     * Both timeouts are in milliseconds: 45000 = 45 s for voice talk, 15000 = 15 s for image
     * parameters.
     */
    private static int VOICE_TALK_TIMEOUT = 45000; // 单位毫秒,语音对讲
    private static int IMAGE_PARAM_CONFIG = 15000; // 单位毫秒,图像参数配置
    private Handler mCrossHandler;
    private Handler _Handler;
    private DragDropGridAdapter mAdapter;

    private MediaPlayer mp = null;

    @ViewById
    RelativeLayout arp_rl_port;
    @ViewById
    ImageView arp_port_pic_thumb;
    @ViewById
    ImageView arp_port_video_type;
    @ViewById
    TextView arp_port_tip_string;
    @ViewById
    TextView vml_tv_hd;
    @ViewById
    TextView vml_tv_sd;
    @ViewById
    TextView vml_tv_smooth;
    @ViewById
    ImageButton vrls_iv_intercom;
    @ViewById
    TextView vmp_tv_hd;
    @ViewById
    TextView vmp_tv_sd;
    @ViewById
    TextView vmp_tv_smooth;
    @ViewById
    ImageButton vrs_ib_intercom;
    @ViewById
    ImageButton vrs_ib_shotCamera;
    @ViewById
    ImageButton vrs_ib_video;

    /**
     * 隐藏动画
     */
    private Animation mHideAnimation;
    private Handler mScreenHandler;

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

    @Click(2131298757)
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

    @Click({2131298771, 2131298768, 2131298788})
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

    @Click({2131298775, 2131298769, 2131298791})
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

    @Click({2131298772, 2131298789, 2131296934})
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

    @Click({2131298776, 2131298767, 2131298792})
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
        if (isFastDoubleClick()) {
            return;
        }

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

    private Runnable cropScreenRunnable;

    void checkRecord() {
        if (isFastDoubleClick()) {
            return;
        }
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

    @Click(2131296959)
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

    Handler mhandler;

    public static boolean isImageConfigMode = false;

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

    Runnable showBottomToolRunnable;
}
