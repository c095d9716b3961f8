package lanvitia.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
    RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    /**
     * These four flags are static and shared by every instance. refreshToolBar closes the yuntai
     * UI only when all four are true.
     */
    public static boolean isYunTaiUnShow = true;
    public static boolean isPTZUnShow = true;
    public static boolean isPresetUnShow = true;
    public static boolean isCruiseUnShow = true;
    /**
     * Both start at 0, so until they are set, width > height is false and the portrait branch is
     * taken.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    /**
     * While true and the channel is playing, refreshToolBar disables most tools. See the
     * isImageConfigMode branch.
     */
    public static boolean isImageConfigMode = false;
	
	/**
	 * 顶栏控制tv
	 */
	@ViewById
	TextView ar_tv_title;

    @ViewById
    ImageButton arp_ib_image_config_land;//标题栏改变画质按键

	@ViewById
	ImageButton arp_ib_land_multi_playback;//全屏工具按键鉴于回放

    @ViewById(R.id.arp_iv_title_playAudio)
    ImageButton arp_iv_title_playAudio;//标题栏开启音频


	
	/**
	 * 分页器上面和下面的播放控制ib
	 */
	@ViewById
    RelativeLayout vrs_rl_live_config;
    @ViewById
    TextView vrf_ib_maliu;
    @ViewById
    TextView vrlf_ib_maliu;
    @ViewById
    TextView vrls_ib_maliu_port_full;
    @ViewById
    ImageButton vrs_ib_shotCamera;
    @ViewById
    TextView vrs_tv_shotCamera;
    @ViewById
    RelativeLayout vrs_rl_shotCamera_frame;
    @ViewById
    ImageView vrls_iv_shotScreen;
    @ViewById
    ImageButton vrs_ib_video;
    @ViewById
    TextView vrs_tv_video;
    @ViewById
    RelativeLayout vrs_rl_video_frame;
    @ViewById
    ImageButton vrls_ib_video;
    @ViewById
    ImageButton vrs_ib_yuntai;
    @ViewById
    TextView vrs_tv_yuntai;
    @ViewById
    ImageButton vrls_iv_yuntai;
    @ViewById
    ImageView vrf_ib_sliceScreen;
    @ViewById
    ImageButton vrlf_ib_sliceScreen;
    @ViewById
    ImageButton vrf_ib_pause;
    @ViewById
    ImageButton vrlf_ib_pause;
    @ViewById
    ImageButton vrls_ib_pause_port_full;
    @ViewById
    ImageView vrf_ib_audio;
    @ViewById(R.id.vrlf_ib_playAudio)
    ImageButton vrlf_ib_playAudio;
    @ViewById
    ImageButton vrs_ib_intercom;
    @ViewById
    TextView vrs_tv_intercom;
    @ViewById
    RelativeLayout vrs_rl_intercom_frame;
    @ViewById
    ImageButton vrls_iv_intercom;
	
    @ViewById(R.id.vrs_ib_multi_playback)
    ImageButton vrs_ib_multi_playback;

    @ViewById(R.id.vrs_tv_multi_playback)
    TextView vrs_tv_multi_playback;

	
	
	
	
	/**
	 * 播放分割的adapter
	 */
	private DragDropGridAdapter mAdapter;
	/**
	 * Whole seconds, set once when the activity is created. For example, 12,345 ms gives 12 s. It
	 * is passed to the ruler view on every toolbar refresh.
	 */
	private long mCurrentPlayTime = System.currentTimeMillis() / 1000;



	/**
	 * 刷新工具栏UI
	 */
	@UiThread
	void refreshToolBar(PlayView focusView) {
		// The null check comes first so that every later focusView call in this branch is skipped.
		// A deleted pane counts as having no channel.
		if (focusView == null
				|| focusView.isDelete()
				|| focusView.getmChannelInfoBean() == null) {
			//通道数为0不显示开启音频
			vrf_ib_pause.setEnabled(false);
			vrlf_ib_pause.setEnabled(false);
			vrls_ib_pause_port_full.setEnabled(false);
			vrf_ib_audio.setEnabled(false);
			vrlf_ib_playAudio.setEnabled(false);
            arp_iv_title_playAudio.setEnabled(false);
			// Slice-screen stays enabled with no channel, so the grid layout can still change on
			// an empty screen.
			vrf_ib_sliceScreen.setEnabled(true);
			vrlf_ib_sliceScreen.setEnabled(true);
			vrf_ib_maliu.setEnabled(false);
			vrlf_ib_maliu.setEnabled(false);
			vrls_ib_maliu_port_full.setEnabled(false);
			vrs_ib_shotCamera.setEnabled(false);
			vrs_tv_shotCamera.setEnabled(false);
			vrls_iv_shotScreen.setEnabled(false);
			vrs_ib_video.setEnabled(false);
            vrs_tv_video.setEnabled(false);
			vrls_ib_video.setEnabled(false);
			vrs_ib_yuntai.setEnabled(false);
			vrs_tv_yuntai.setEnabled(false);
			vrls_iv_yuntai.setEnabled(false);
			vrs_rl_live_config.setVisibility(View.VISIBLE);
			// Across all branches the first argument is false only when paused, and the second is
			// true only in image config mode.
			setImageConfigStatus(true,false);
			// Width greater than height is treated as landscape, and only then is the title-bar
			// image-config button shown.
			if(mScreenWidth > mScreenHeight){
				arp_ib_image_config_land.setVisibility(View.VISIBLE);
			}else {
				arp_ib_image_config_land.setVisibility(View.GONE);
			}
			vrs_ib_multi_playback.setEnabled(true);
			arp_ib_land_multi_playback.setEnabled(true);
			vrs_tv_multi_playback.setEnabled(true);
			// The album and voice-talk settings decide visibility in every branch, independent of
			// the enabled state set above.
			if (BaseApplication.mCurrentSetting.isNeedAlbum){
                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
                vrls_iv_shotScreen.setVisibility(View.VISIBLE);
				vrs_rl_video_frame.setVisibility(View.VISIBLE);
				vrls_ib_video.setVisibility(View.VISIBLE);
			}else{
                vrs_rl_shotCamera_frame.setVisibility(View.GONE);
				vrls_iv_shotScreen.setVisibility(View.GONE);
                vrs_rl_video_frame.setVisibility(View.GONE);
                vrls_ib_video.setVisibility(View.GONE);
			}
            vrs_ib_intercom.setEnabled(false);
            vrs_tv_intercom.setEnabled(false);
            vrls_iv_intercom.setEnabled(false);
            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
				vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
				vrls_iv_intercom.setVisibility(View.VISIBLE);
			}else{
				vrs_rl_intercom_frame.setVisibility(View.GONE);
				vrls_iv_intercom.setVisibility(View.GONE);
			}
			vrs_ib_yuntai.setEnabled(false);
			vrs_tv_yuntai.setEnabled(false);
			vrls_iv_yuntai.setEnabled(false);
			closeYunTaiUI();
			//设置标题文字
			ar_tv_title.setText(R.string.menu_live);
			// With no channel, code 3 shows the stream_lc label on all three stream buttons.
			refreshStreamUI(3);
		} else {
			//云台权限控制云台按键显示
			if(focusHasPtzPermission()){
				vrls_iv_yuntai.setVisibility(View.VISIBLE);
			}else {
				vrls_iv_yuntai.setVisibility(View.GONE);
			}
			if (focusSupportImageConfig()) {
				vrs_rl_live_config.setVisibility(View.VISIBLE);
			} else {
				vrs_rl_live_config.setVisibility(View.GONE);
			}
			//全屏才显示
			if(mScreenWidth > mScreenHeight){
				if (focusSupportImageConfig()) {
					arp_ib_image_config_land.setVisibility(View.VISIBLE);
				} else {
					arp_ib_image_config_land.setVisibility(View.GONE);
				}
			}else {
				arp_ib_image_config_land.setVisibility(View.GONE);
			}

			// Paused: audio is disabled, but its selected state still follows isSpeaking(), so it
			// shows correctly when playback resumes.
			if (focusView.getmChannelInfoBean().isRealplayPause()) {
				//播放通道暂停
				vrf_ib_pause.setEnabled(true);
				vrlf_ib_pause.setEnabled(true);
				vrls_ib_pause_port_full.setEnabled(true);
				vrf_ib_pause.setSelected(true);
				vrlf_ib_pause.setSelected(true);
				vrls_ib_pause_port_full.setSelected(true);
				//暂停不播放声音
				vrf_ib_audio.setEnabled(false);
				vrlf_ib_playAudio.setEnabled(false);
	            arp_iv_title_playAudio.setEnabled(false);
				vrf_ib_audio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrlf_ib_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				arp_iv_title_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());

				vrf_ib_sliceScreen.setEnabled(true);
				vrlf_ib_sliceScreen.setEnabled(true);
				vrf_ib_maliu.setEnabled(false);
				vrlf_ib_maliu.setEnabled(false);
				vrls_ib_maliu_port_full.setEnabled(false);
				vrs_ib_shotCamera.setEnabled(false);
				vrs_tv_shotCamera.setEnabled(false);
				vrls_iv_shotScreen.setEnabled(false);
				vrs_ib_video.setEnabled(false);
				vrs_tv_video.setEnabled(false);
				vrls_ib_video.setEnabled(false);
	            vrs_ib_yuntai.setEnabled(false);
	            vrs_tv_yuntai.setEnabled(false);
	            vrls_iv_yuntai.setEnabled(false);
				vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
				vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
				vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());

				setImageConfigStatus(false,false);

				vrs_ib_multi_playback.setEnabled(true);
				arp_ib_land_multi_playback.setEnabled(true);
				vrs_tv_multi_playback.setEnabled(true);
				// The overlay indicators update only when the pane has a container view.
				if (focusView.getmPlayContainView() != null) {
					focusView.getmPlayContainView().setSpeakView(focusView.getmChannelInfoBean().isSpeaking());
					focusView.getmPlayContainView().setVideoView(focusView.getmChannelInfoBean().isRecording());
					focusView.getmPlayContainView().setCruiseView(focusView.getmChannelInfoBean().isCruise());
				}
				if (BaseApplication.mCurrentSetting.isNeedAlbum){
	                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
	                vrls_iv_shotScreen.setVisibility(View.VISIBLE);
					vrs_rl_video_frame.setVisibility(View.VISIBLE);
					vrls_ib_video.setVisibility(View.VISIBLE);
				}else{
	                vrs_rl_shotCamera_frame.setVisibility(View.GONE);
					vrls_iv_shotScreen.setVisibility(View.GONE);
	                vrs_rl_video_frame.setVisibility(View.GONE);
	                vrls_ib_video.setVisibility(View.GONE);
				}
	            // Intercom stays enabled while paused, unlike snapshot, record and yuntai.
	            vrs_ib_intercom.setEnabled(true);
	            vrs_tv_intercom.setEnabled(true);
	            vrls_iv_intercom.setEnabled(true);
	            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
	                // Voice-talk needs both the global setting and channel permission. Without
	                // permission the selected state is cleared as well.
	                if (focusHasVoiceTalkPermission()) {
	                	vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
						vrls_iv_intercom.setVisibility(View.VISIBLE);
						vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
						vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
						vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
	                }else {
	                    vrs_rl_intercom_frame.setVisibility(View.GONE);
	                    vrls_iv_intercom.setVisibility(View.GONE);
						vrs_ib_intercom.setSelected(false);
						vrs_tv_intercom.setSelected(false);
						vrls_iv_intercom.setSelected(false);
	                }
	            }else{
	            	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                vrls_iv_intercom.setVisibility(View.GONE);
	            }
				closeYunTaiUI();

			} else {
				//播放通道播放中
				vrf_ib_pause.setEnabled(true);
				vrlf_ib_pause.setEnabled(true);
				vrls_ib_pause_port_full.setEnabled(true);
				vrf_ib_pause.setSelected(false);
				vrlf_ib_pause.setSelected(false);
				vrls_ib_pause_port_full.setSelected(false);
				vrf_ib_audio.setEnabled(true);
				vrlf_ib_playAudio.setEnabled(true);
	            arp_iv_title_playAudio.setEnabled(true);
				vrf_ib_audio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrlf_ib_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				arp_iv_title_playAudio.setSelected(focusView.getmChannelInfoBean().isSpeaking());
				vrf_ib_maliu.setEnabled(true);
				vrlf_ib_maliu.setEnabled(true);
				vrls_ib_maliu_port_full.setEnabled(true);
				// Image config mode locks out snapshot, record, yuntai, intercom, multi playback
				// and slice-screen. Their selected states still follow the channel so nothing is
				// lost when the mode ends.
				if (isImageConfigMode){
					vrs_ib_shotCamera.setEnabled(false);
					vrs_tv_shotCamera.setEnabled(false);
					vrls_iv_shotScreen.setEnabled(false);
					vrs_ib_video.setEnabled(false);
					vrs_tv_video.setEnabled(false);
					vrls_ib_video.setEnabled(false);
					vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_ib_yuntai.setEnabled(false);
					vrs_tv_yuntai.setEnabled(false);
					vrls_iv_yuntai.setEnabled(false);

					setImageConfigStatus(true,true);

					vrs_ib_multi_playback.setEnabled(false);
					arp_ib_land_multi_playback.setEnabled(false);
					vrs_tv_multi_playback.setEnabled(false);

					vrs_ib_intercom.setEnabled(false);
					vrs_tv_intercom.setEnabled(false);
					vrls_iv_intercom.setEnabled(false);

					vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());

					closeYunTaiUI();
					vrf_ib_sliceScreen.setEnabled(false);
					vrlf_ib_sliceScreen.setEnabled(false);
				}else {
					vrs_ib_shotCamera.setEnabled(true);
					vrs_tv_shotCamera.setEnabled(true);
					vrls_iv_shotScreen.setEnabled(true);
					vrs_ib_video.setEnabled(true);
					vrs_tv_video.setEnabled(true);
					vrls_ib_video.setEnabled(true);
					vrs_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_tv_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrls_ib_video.setSelected(focusView.getmChannelInfoBean().isRecording());
					vrs_ib_yuntai.setEnabled(true);
					vrs_tv_yuntai.setEnabled(true);
					vrls_iv_yuntai.setEnabled(true);

					setImageConfigStatus(true,false);

					vrs_ib_multi_playback.setEnabled(true);
					arp_ib_land_multi_playback.setEnabled(true);
					vrs_tv_multi_playback.setEnabled(true);

					vrs_ib_intercom.setEnabled(true);
					vrs_tv_intercom.setEnabled(true);
					vrls_iv_intercom.setEnabled(true);

					vrs_ib_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrs_tv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					vrls_iv_intercom.setSelected(focusView.getmChannelInfoBean().isVoiceTalking());
					// The yuntai panel closes only when all four flags are true; any one false
					// reopens it. The slice-screen buttons are re-enabled only on the closing
					// path, so with the panel open they keep whatever state they had before.
					if (isYunTaiUnShow && isPTZUnShow && isPresetUnShow && isCruiseUnShow){
						closeYunTaiUI();
						vrf_ib_sliceScreen.setEnabled(true);
						vrlf_ib_sliceScreen.setEnabled(true);
					}else{
						openYunTaiUI();
					}
				}

				if (focusView.getmPlayContainView() != null) {
					focusView.getmPlayContainView().setSpeakView(focusView.getmChannelInfoBean().isSpeaking());
					focusView.getmPlayContainView().setVideoView(focusView.getmChannelInfoBean().isRecording());
					focusView.getmPlayContainView().setCruiseView(focusView.getmChannelInfoBean().isCruise());
				}
				if (BaseApplication.mCurrentSetting.isNeedAlbum){
	                vrs_rl_shotCamera_frame.setVisibility(View.VISIBLE);
					vrls_iv_shotScreen.setVisibility(View.VISIBLE);
	                vrs_rl_video_frame.setVisibility(View.VISIBLE);
	                vrls_ib_video.setVisibility(View.VISIBLE);
				}else{
					vrs_rl_shotCamera_frame.setVisibility(View.GONE);
	                vrls_iv_shotScreen.setVisibility(View.GONE);
	                vrs_rl_video_frame.setVisibility(View.GONE);
	                vrls_ib_video.setVisibility(View.GONE);
				}
	            if (BaseApplication.mCurrentSetting.isNeedVoiceTalk){
	                if (focusHasVoiceTalkPermission()) {
	                	vrs_rl_intercom_frame.setVisibility(View.VISIBLE);
						vrls_iv_intercom.setVisibility(View.VISIBLE);
	                }else {
	                	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                    vrls_iv_intercom.setVisibility(View.GONE);
	                }
	            }else{
	            	vrs_rl_intercom_frame.setVisibility(View.GONE);
	                vrls_iv_intercom.setVisibility(View.GONE);
	            }
			}


			// The else branch already requires a channel bean, but getVideoChlDetailInfoBean() is
			// used unchecked, so every channel bean reaching here must carry one.
			if (focusView.getmChannelInfoBean() != null) {
				//设置标题文字
				ar_tv_title.setText(focusView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
				//设置码流状态
				refreshStreamUI(focusView.getmChannelInfoBean().getRealPlayStream());
				// This must run after the refreshStreamUI call above, because it overrides that
				// label with code 2 and locks the three stream buttons for demo devices.
				if (SDKUtil.isCDNDemoSupport() && focusView.getmChannelInfoBean().isDemoDevice()){
					refreshStreamUI(2);
					vrf_ib_maliu.setEnabled(false);
					vrlf_ib_maliu.setEnabled(false);
					vrls_ib_maliu_port_full.setEnabled(false);
				}
			}
		}

		// This runs in every branch, including the first, so updateRulerViewTimeUI can be called
		// with a null focusView.
		updateRulerViewTimeUI(mCurrentPlayTime, focusView);

		//更新对讲ui
		setPlayContainInterComUI();
		//更新音频ui
		setPlayContainSpeakUI();

		// mAdapter must be set before the first refresh. Codes 1 to 4 pick the 1-, 4-, 9- and
		// 16-pane icons, while 6 and 12 map directly. Any other value leaves both icons unchanged.
		switch (mAdapter.getmScreenMode()) {
			case 1:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture1_land);
				break;
			case 2:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture4_land);
				break;
			case 3:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture9_land);
				break;
			case 4:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture16_land);
				break;
			case 6:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture6_land);
				break;
			case 12:
				vrf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12);
				vrlf_ib_sliceScreen.setImageResource(R.drawable.selector_picture12_land);
				break;
		}
	}


	/**
	 * Sets the same label on all three stream buttons. Code 1 shows the HD label only when
	 * isNeedStreamHD is set; otherwise it shows the same label as 2. Any code other than 1 to 3
	 * leaves the text unchanged.
	 */
	private void refreshStreamUI(int realPlayStream) {

		switch (realPlayStream) {
			case 1:
				if (BaseApplication.mCurrentSetting.isNeedStreamHD) {
					vrf_ib_maliu.setText(R.string.stream_qx_info);
					vrlf_ib_maliu.setText(R.string.stream_qx_info);
					vrls_ib_maliu_port_full.setText(R.string.stream_qx_info);
				}else {
					vrf_ib_maliu.setText(R.string.stream_jh_info);
					vrlf_ib_maliu.setText(R.string.stream_jh_info);
					vrls_ib_maliu_port_full.setText(R.string.stream_jh_info);
				}
				break;
			case 2:
				vrf_ib_maliu.setText(R.string.stream_jh_info);
				vrlf_ib_maliu.setText(R.string.stream_jh_info);
				vrls_ib_maliu_port_full.setText(R.string.stream_jh_info);
				break;
			case 3:
				vrf_ib_maliu.setText(R.string.stream_lc);
				vrlf_ib_maliu.setText(R.string.stream_lc);
				vrls_ib_maliu_port_full.setText(R.string.stream_lc);
				break;
		}
	}

	/**
	 * No-op when mAdapter is null. Each pane with an open stream, meaning a handle other than -1,
	 * gets a snapshot before its timers stop.
	 */
	public void cancelTimer() {
		if (mAdapter != null) {
			for (PlayContainView playContainView :
					mAdapter.getPlayContainViews()) {
				PlayView playView = playContainView.getPlayView();
				if (playView != null) {
					if (playView.getmChannelInfoBean() != null
							&& playView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1L) {
						// 截图
						ScreenshotUtil.SDKShotsAuto(playView, ScreenshotUtil.PLAY_MODE_REALPLAY);
					}

					// Each timer is set to null after cancel, so calling this again skips it
					// instead of cancelling twice.
					if (playView.mTimer != null) {
						playView.mTimer.cancel();
						playView.mTimer = null;
					}
					if (playView.decodeTimeoutTimer != null) {
						playView.decodeTimeoutTimer.cancel();
						playView.decodeTimeoutTimer = null;
					}
					if (playView.realPlayTimeoutTimer != null) {
						playView.realPlayTimeoutTimer.cancel();
						playView.realPlayTimeoutTimer = null;
					}
				}
			}
		}
	}
}
