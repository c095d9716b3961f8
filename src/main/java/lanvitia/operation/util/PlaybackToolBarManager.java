/*
 * Handles clicks on the playback screen's bottom control bar: snapshot, record, stream switch,
 * show or hide all channels, pause or resume, audio, and split screen. Most handlers resolve the
 * focused PlayView through PlaybackUtil, check it, act on it, then report to the
 * ToolBarClickEventListener. Handlers that start or stop playback also tell the
 * RulerViewTimerListener whether the ruler timer should run. State is shared through static fields
 * on PlaybackControlActivity and CustomApplication. Both listeners are called without checks, so
 * their setters must run before any click reaches these handlers.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.content.Context;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.BaseActivity;
import lanvitia.view.activity.PlaybackControlActivity;
import lanvitia.view.listview.RulerView;

/**
 * @分类描述 回放页面底部控制栏管理类
 *
 */
public class PlaybackToolBarManager {
	
	/**
	 * The single instance, created lazily by getInstance and dropped by
	 * setmPlaybackToolBarManager.
	 */
	private static PlaybackToolBarManager mPlaybackToolBarManager;
	
	/**工具栏触发事件监听*/
	private ToolBarClickEventListener toolBarClickEventListener;
	/**RulerView计时器暂停开始监听*/
	private RulerViewTimerListener rulerViewTimerListener;

	/**
	 * Implemented by the screen to redraw after a click. Only the snapshot handler passes
	 * actionNumber 1; every other path passes -1.
	 */
	public interface ToolBarClickEventListener {
		/**
		 * 刷新控播栏点击结果
		 * @param actionNumber 1:抓拍 ,-1 不抓拍
		 * @param isRefreshGrid 是否刷新宫格布局显示
		 * @param isRefreshRulerView 是否刷新RulerView
		 */
		void refreshToolBarClickEventResult(int actionNumber, boolean isRefreshGrid, boolean isRefreshRulerView);
	}

	/**
	 * 获取实例
	 */
	public synchronized static PlaybackToolBarManager getInstance() {
		// The method is synchronized, so two threads calling it for the first time cannot each
		// build their own instance.
		if (mPlaybackToolBarManager == null) {
			mPlaybackToolBarManager = new PlaybackToolBarManager();
		}
		return mPlaybackToolBarManager;
	}
	
	/**点击抓拍事件*/
	public void clickCameraShotManage(Context context, DragDropPlayBackGridAdapter adapter, int focusIndex){
		PlayView playView = PlaybackUtil.getInstance().getFocusView(adapter, focusIndex);
		// If the pre-check rejects the view, the method returns before the listener is notified,
		// so the UI is not refreshed.
		if (!PlayBackChannelManager.getInstance().clickBtnManageBeforeExecution(playView)) {
			return;
		}
		PlaybackUtil.getInstance().startCameraShot(context, playView);
		toolBarClickEventListener.refreshToolBarClickEventResult(1, false, false);
		
	}
	/**点击录像事件*/
	public void clickRecordVideoManage(DragDropPlayBackGridAdapter adapter, int focusIndex){
		PlayView playView = PlaybackUtil.getInstance().getFocusView(adapter, focusIndex);
		if (!PlayBackChannelManager.getInstance().clickBtnManageBeforeExecution(playView)) {
			return;
		}
		// Toggles recording from the channel's flag: if it is not recording, recording starts;
		// otherwise it stops.
		if (!playView.getmChannelInfoBean().isPlayBackRecording()) {
			PlaybackUtil.getInstance().startPlayViewRecord(playView);
		} else {
			playView.stopRecordVideo(true, 1);
		}
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, false);
	}
	/**点击码流事件*/
	public void clickMaliuManage(DragDropPlayBackGridAdapter adapter, int focusIndex, RulerView mRulerView) {
		PlayView playView = PlaybackUtil.getInstance().getFocusView(adapter, focusIndex);
		// Uses its own null and deleted checks in place of clickBtnManageBeforeExecution.
		if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
			return;
		}
		ChannelInfoBean channelInfo = playView.getmChannelInfoBean();
		// Toggles the stream value: 1 becomes 3, and any other value, such as 3 or 2, becomes 1.
		// The ruler position is converted to seconds, so 125400 ms becomes 125 s.
		if (channelInfo.getPlayBackStream() == 1) {
			channelInfo.setPlayBackStream(3);
			setPlayGridStream(playView, mRulerView.getmCurrentMiSeconds() / 1000L, mRulerView);
		} else {
			channelInfo.setPlayBackStream(1);
			setPlayGridStream(playView, mRulerView.getmCurrentMiSeconds() / 1000L, mRulerView);
		}
		// Stops the ruler timer, because the stream switch stops playback and searches again on a
		// background thread.
		rulerViewTimerListener.rulerViewTimerManage(false);
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, false);
	}
	
	/**
	 * 设置播放宫格码流，在线程中执行
	 * @param playView
	 * @param currentPlayTime 暂停前播放时间，单位秒
	 */
	protected void setPlayGridStream(final PlayView playView, final long currentPlayTime, final RulerView rulerView) {
		// Runs the stop-and-search work off the caller's thread. The loading view is shown first
		// so that it covers the gap before playback restarts.
		new Thread() {
			public void run() {
				if (playView != null) {
					PlayBackContainView view = playView.getmPlayBackContainView();
					if (view != null) {
						view.showLoadingView();
					}
				}
				switchPlayBackStream(playView, currentPlayTime, rulerView);
			};
		}.start();
	}
	
	/**
	 * 切换回放码流，在线程中执行
	 * @param playView
	 * @param lCurrentPlayTime 暂停前播放时间，单位秒
	 */
	public void switchPlayBackStream(PlayView playView, long lCurrentPlayTime, RulerView rulerView){
		// Repeats the guards because this method is public and can be called directly, not only
		// through setPlayGridStream.
		if(playView == null || playView.isPlayBackDelete() || playView.getmChannelInfoBean() == null){
			return;
		}
		// Locks on the view's playViewLock, so this stop, clear and search sequence cannot
		// interleave with other code holding the same lock.
		synchronized (playView.playViewLock) {
			ChannelInfoBean channelInfo = playView.getmChannelInfoBean();
			//切换码流，需要重新播放
			PlaybackUtil.getInstance().stopPlayBack(playView);
			if(channelInfo.isPlayBackRecording()){
				playView.stopRecordVideo(false, 1);
			}
			//检索开始时间，单位秒
			long lBeginSearchTime = rulerView.mLeftMiSeconds / 1000L;
			//检索结束时间，单位秒
			long lEndSearchTime = rulerView.mRightMiSeconds / 1000L;
			//清空录像文件列表
			channelInfo.setRecordBeanList(new ArrayList<>());
			// Clears the cached file list and the stored search bounds. The new search then uses
			// the ruler's visible window, with left and right milliseconds divided by 1000, and
			// resumes from lCurrentPlayTime.
			channelInfo.setlBeginSearchTime(0L);
			channelInfo.setlEndSearchTime(0L);
			//检索录像
			SearchRecordFileUtil.getInstance().dragOrZoomRulerViewToSearchFile(playView, lCurrentPlayTime, lBeginSearchTime, lEndSearchTime, true, false);
		}
	}

	/**
	 * 关闭所有管理
	 * @param context
	 * @param adapter
	 * @param mFocusIndex 当前选择窗口索引
	 * @param lCurrentPlayTime	当前播放时间，单位S
	 * */
	public void clickOffAllManager(Context context, DragDropPlayBackGridAdapter adapter, final int mFocusIndex, long lCurrentPlayTime){
		// Ignores rapid repeated taps.
		if(PlaybackUtil.getInstance().isFastDoubleClick()){
			return;
		}

		//将“播放时间限制停止播放”手动复位为false
		PlaybackControlActivity.isPlayTimeLimitPause = false;

		// isPlayBackAllDelete works as a 1/0 toggle. When it is 1, the channels are saved to XML
		// first so they can be restored later. Then recordings, audio and playback are stopped in
		// that order, and the flag is set to 0. A value other than 0 or 1 matches neither branch.
		if(PlaybackControlActivity.isPlayBackAllDelete == 1){
			PlaybackUtil.getInstance().savePlayChannelsToXml(context, mFocusIndex, lCurrentPlayTime);
			//当前处于全部显示回放

			//先停止所有的录制
			PlaybackUtil.getInstance().stopALLRecord(adapter);

			//其次关闭所有的放音
			PlaybackUtil.getInstance().closeAllPlayAudio(adapter);

			//再停止所有的回放
			PlaybackUtil.getInstance().stopAllPlaybackView(adapter, false, PlaybackControlActivity.mFocusIndex, false);

			//置回放全部显示标示为false，即全部删除回放
			PlaybackControlActivity.isPlayBackAllDelete = 0;

			//改变RulerView计时器状态
			rulerViewTimerListener.rulerViewTimerManage(false);
		}else if(PlaybackControlActivity.isPlayBackAllDelete == 0){
			//当前处于非全部显示回放
			PlaybackUtil.getInstance().recoverPlayChannelsFromXml(context);
			// Restores the channels saved on the previous click and marks everything as shown
			// again.
			PlaybackControlActivity.isPlayBackAllDelete = 1;
		}
		// isRefreshGrid is true because the set of visible channels has changed.
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, true, false);
	}
	/**
	 * 点击退出回放继续播放/停止播放事件
	 * @param adapter
	 * @param focusIndex 当前焦点窗口索引
	 */
	public void clickPauseManage(DragDropPlayBackGridAdapter adapter, int focusIndex) {
		if(PlaybackUtil.getInstance().isFastDoubleClick()){
			return;
		}
		if (adapter == null) {
			return;
		}
		// isPauseStatus decides the direction. Resuming restarts the ruler timer, pausing stops
		// it, and both clear the play-time-limit pause flag.
		if (PlaybackControlActivity.isPauseStatus) {
			//点击播放逻辑
			PlaybackUtil.getInstance().playControlResume(adapter, focusIndex);
			PlaybackControlActivity.isPauseStatus = false;
			//将“播放时间限制停止播放”手动复位为false
			PlaybackControlActivity.isPlayTimeLimitPause = false;
			//开始RulerView计时器
			rulerViewTimerListener.rulerViewTimerManage(true);
		} else {
			//点击暂停逻辑
			PlaybackUtil.getInstance().playControlPause(adapter, focusIndex);
			PlaybackControlActivity.isPlayTimeLimitPause = false;
			PlaybackControlActivity.isPauseStatus = true;
			//停止RulerView计时器
			rulerViewTimerListener.rulerViewTimerManage(false);
		}
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, false);
	}
	
	/**点击对讲事件*/
	public void clickVolueManage(Activity activity, DragDropPlayBackGridAdapter adapter, int focusIndex){
		PlayView playView = PlaybackUtil.getInstance().getFocusView(adapter, focusIndex);
		if (!PlayBackChannelManager.getInstance().clickBtnManageBeforeExecution(playView)) {
			return;
		}
		ChannelInfoBean channelInfo = playView.getmChannelInfoBean();
		// Audio is only toggled when mPlayBackSpeed equals 9. Otherwise the method returns without
		// refreshing the toolbar.
		if (PlaybackControlActivity.mPlayBackSpeed != 9) {
			return;
		}
		if (channelInfo.isPlayBackSpeaking()) {
			
		}
		if (!channelInfo.isPlayBackSpeaking()) {
			//放音为真
			if (PCMUtil.mVoiceComHandle == -1 || CustomApplication.isAskSpeakingLive == false) {
				PlaybackUtil.getInstance().checkAudioBackgroud(playView, adapter, true);
			} else {
				showVoiceTalkDialog(activity, playView, adapter);
			}
		} else {
			//放音为假
			PlaybackUtil.getInstance().checkAudioBackgroud(playView, adapter, false);
		}
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, false);
		
	}
	/**
	 * Asks before enabling playback audio while voice talk may be active. Button index 1 closes
	 * all voice talk and the intercom popup, enables audio and refreshes the toolbar. Index 2 only
	 * clears the channel's speaking flag, with no refresh.
	 */
	void showVoiceTalkDialog(Activity mContext, PlayView playView, DragDropPlayBackGridAdapter mAdapter) {
		if (playView == null || playView.getmChannelInfoBean() == null) {
			return;
		}
		ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
		DialogUtil.showAskDialogWithCheckBox(mContext, R.string.dialog_title_notify, R.string.voicetalk_waring_audio_voice,
				R.string.sure, R.string.confirm_delete_no, new DialogUtil.OnCheckBoxDialogListener() {
					@Override
					public void onClickDialogBtn(int index) {
						if (index == 1) {
							PCMUtil.getInstance().closeAllVoiceTalk();
							((BaseActivity)mContext).closeIntercomPopDialog();
							PlaybackUtil.getInstance().checkAudioBackgroud(playView, mAdapter, true);
							toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, false);
						} else if (index == 2) {
							channelInfoBean.setPlayBackSpeaking(false);
						}
					}
					@Override
					public void onCheckChange(boolean isChecked) {
						// The checkbox stores the inverse of its state: checked means the user is
						// not asked again.
						if (isChecked) {
							//选中后不在询问
							CustomApplication.isAskSpeakingLive = false;
						} else {
							//没有被选中则询问
							CustomApplication.isAskSpeakingLive = true;
						}
					};
				}, false);
	}
	
	/**点击分屏事件*/
	public void clickFenPinManage(DragDropPlayBackGridAdapter adapter, int focusIndex){
		//将“播放时间限制停止播放”手动复位为false
		PlaybackControlActivity.isPlayTimeLimitPause = false;
		// Toggles the grid size: 1 becomes 2, and any other value becomes 1.
		if(PlaybackControlActivity.mGridSize == 1){
			PlaybackControlActivity.mGridSize = 2;
		}else{
			PlaybackControlActivity.mGridSize = 1;
		}
		//当前获取焦点的窗口
		PlayView playView = PlaybackUtil.getInstance().getFocusView(adapter, focusIndex);
		//重置焦点窗口的缩放倍数
		if(playView != null && !playView.isPlayBackDelete() && playView.getmChannelInfoBean() != null){
			// Zoom is reset only on a valid focused view whose scale differs from 1.0.
			if(playView.getPlayBackScale() != 1.0f){
				playView.resetPlayBackScale();
			}
		}
		// Screen mode 1 selects ruler mode 4; any other screen mode selects ruler mode 1.
		if (adapter.getmScreenMode() == 1) {
			PlaybackUtil.getInstance().setModeRulerView(playView, 4);
		} else {
			PlaybackUtil.getInstance().setModeRulerView(playView, 1);
		}
		//停止非当前焦点窗口的回放
		PlaybackUtil.getInstance().stopAllPlaybackViewExcludeFocusGrid(adapter, focusIndex);
		//只在单窗口回放状态下，停止除了当前回放窗口外其他所有的回放录像
		if(PlaybackControlActivity.mGridSize == 1){
			// Recordings in other windows are stopped only when switching to a single window.
			// Playback in other windows is stopped in both cases.
			PlaybackUtil.getInstance().stopAllRecordExcludeFocusGrid(adapter, focusIndex);
		}
		//回调刷新事件
		toolBarClickEventListener.refreshToolBarClickEventResult(-1, false, true);
	}
	
	/**
	 * Implemented by the screen to start (true) or stop (false) the ruler's periodic updates.
	 */
	public interface RulerViewTimerListener{
		/**
		 * 刷新RulerView计时器结果
		 * @param isOpen true:开启更新,false:停止更新
		 */
		void rulerViewTimerManage(boolean isOpen);
	}

	/**
	 * 设置控制栏点击结果事件监听
	 * @param listener
	 */
	public void setToolBarClickEventListener(ToolBarClickEventListener listener){
		// Must be set before any click handler runs, since every handler calls it.
		toolBarClickEventListener = listener;
	}
	/**
	 * 设置RulerView计时器开启关闭事件监听
	 * @param listener
	 */
	public void setRulerViewTimerListener(RulerViewTimerListener listener){
		// Must be set before the stream, show-all and pause handlers run.
		rulerViewTimerListener = listener;
	}

	/**
	 * Clears the static instance, so the next getInstance call builds a new manager with no
	 * listeners set.
	 */
	public void setmPlaybackToolBarManager(){
		mPlaybackToolBarManager = null;
	}
}
