/*
 * Captures JPEG snapshots from a PlayView's player and plays a shutter sound. Each capture path
 * builds a target file name: a per-account SD card path, a capture folder derived from a recording
 * path, a placeholder path, a per-device thumbnail or a recording thumbnail. It then calls
 * CapturePictureEx on the view's player. Manual-capture paths end in "_hnvr.jpg" for HNVR channels
 * and ".jpg" otherwise. Automatic thumbnails pick the quality argument from a stream value: 1
 * gives 10, 2 gives 25, anything else 50. The screenShots wrappers dismiss the capture dialog once
 * the synchronous capture call returns.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.uniarch.mobile.phone.R;

import io.dcloud.common.util.ReflectUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.playgrid.view.view.PlayView;

public class ScreenshotUtil {
	private static final boolean debug = true;
	private static ScreenshotUtil mScreensUtil;

	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[]mByte=new byte[0];

	/**
	 * Compared against the playMode argument of SDKShotsAuto to choose which stream handle must
	 * not be -1.
	 */
	public static int PLAY_MODE_REALPLAY = 1;
	public static int PLAY_MODE_DOORBELL_CALL_CDN = 2;
	public static int PLAY_MODE_DOORBELL_CALL_RTSP = 3;

	private ScreenshotUtil(Context context){
	}

	/**
	 * Lazily creates the single instance under the mByte lock; the context is passed to a
	 * constructor that does nothing with it.
	 */
	public static ScreenshotUtil getInstance(Context context) {
		synchronized (mByte) {
			if (mScreensUtil == null) {
				mScreensUtil = new ScreenshotUtil(context);
			}
			return mScreensUtil;
		}
	}

	public static String SDKShots(PlayView mPlayContainView) {
		ChannelInfoBean channelInfoBean = mPlayContainView.getmChannelInfoBean();
		String snapshotPath = channelInfoBean.getKey();
		// Reads the stored uid, defaulting to null, to use as the account folder name.
		String uid = SharedXmlUtil.getInstance(ReflectUtils.getApplicationContext()).read("uid", null);
		if (channelInfoBean.isDemoDevice()) {
			uid = "DEMO";
		}
		DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance()
				.getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
		// This check runs after the demo check, so a quick device that is also a demo channel gets
		// "noAccount". A device missing from the device list keeps the uid chosen above.
		if (deviceInfoBean != null && deviceInfoBean.isQuickDevice()) {
			uid = "noAccount";
		}
		snapshotPath = SDCardUtil.getSdCardPath(false,uid,snapshotPath);
		// Only the suffix depends on HNVR; the base path is the same either way.
		if (mPlayContainView.getmChannelInfoBean()!=null?mPlayContainView.getmChannelInfoBean().isHNVR():false){
			snapshotPath += "_hnvr" + ".jpg";
		}else {
			snapshotPath += ".jpg";
		}
		LogUtil.i(debug, LogUtil.wrapKeyValue("path",snapshotPath));

		// 保存截图
		boolean bool = mPlayContainView.mPlayer.CapturePictureEx(snapshotPath, 100);
		LogUtil.i(debug, LogUtil.wrapKeyValue("snatchEx", bool));
		// The path is returned even when the capture reported false; the result is only logged.
		return snapshotPath;

	}

	public static String SDKShots(PlayView mPlayContainView,String recordPath) {
		String captureDirectory = SDCardUtil.getCaptureDirectory();
		// For example, ".../Record/x" becomes ".../Capture/x", with every "Record" occurrence
		// replaced.
		if (recordPath.contains("Record")){
			captureDirectory = recordPath.replaceAll("Record","Capture");
		}
		// Drops the last 23 characters in both branches; a string shorter than 23 throws
		// StringIndexOutOfBoundsException.
		captureDirectory = captureDirectory.substring(0,captureDirectory.length()-23);
		// The directory must exist before CapturePictureEx writes into it.
		SDCardUtil.checkAndCreatFile(captureDirectory,true);
		// Names the file by the current time, so the folder holds one file per capture.
		String snapshotPath = captureDirectory + File.separator + SDCardUtil.getCurrentTime();
		if (mPlayContainView.getmChannelInfoBean()!=null?mPlayContainView.getmChannelInfoBean().isHNVR():false){
			snapshotPath += "_hnvr" + ".jpg";
		}else {
			snapshotPath += ".jpg";
		}
		LogUtil.i(debug, LogUtil.wrapKeyValue("path",snapshotPath));

		// 保存截图
		boolean bool = mPlayContainView.mPlayer.CapturePictureEx(snapshotPath, 100);
		LogUtil.i(debug, LogUtil.wrapKeyValue("snatchEx", bool));
		return snapshotPath;

	}

	/**
	 * Only builds and returns the path; screenShotsPlaceholder performs the capture.
	 */
	public static String SDKShotsPlaceholder(PlayView mPlayContainView,String snapshotPath) {
		snapshotPath = SDCardUtil.getSdCardPathPlaceholder(snapshotPath);
		if (mPlayContainView.getmChannelInfoBean()!=null?mPlayContainView.getmChannelInfoBean().isHNVR():false){
			snapshotPath += "_hnvr" + ".jpg";
		}else {
			snapshotPath += ".jpg";
		}
		LogUtil.i(debug, LogUtil.wrapKeyValue("path",snapshotPath));
		return snapshotPath;

	}
	/**
	 * (播放过程中)自动截图(用于刷新channel的缩略图)
	 */
	public static void SDKShotsAuto(PlayView mPlayContainView,int playMode) {
		// Without channel info there is no handle or device to use, so nothing is captured.
		ChannelInfoBean channelInfoBean = mPlayContainView.getmChannelInfoBean();
		if (channelInfoBean == null){
			return;
		}
		// streamHandle为-1时不截图,直接return

		if (playMode == PLAY_MODE_REALPLAY){
			if (channelInfoBean.getRealPlayUlStreamHandle() == -1) {
				return;
			}
		}else if (playMode == PLAY_MODE_DOORBELL_CALL_CDN){
			if (channelInfoBean.getCdnUlStreamHandle() == -1) {
				return;
			}
		}else if (playMode == PLAY_MODE_DOORBELL_CALL_RTSP){
			if (channelInfoBean.getRtspUlStreamHandle() == -1) {
				return;
			}
		}

		DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance()
				.getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());

		String path = "";
		// A device missing from the list leaves path empty and takes no snapshot.
		if (deviceInfoBean != null) {
			String internalThumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInfoBean.getDeviceID());
			// For channel index 3 this gives "<device thumbnail dir>/3.jpg", so each capture
			// overwrites that channel's thumbnail.
			path = internalThumbnailPath + File.separator
					+ channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
			if (mPlayContainView.mPlayer != null) {
				if (playMode == PLAY_MODE_DOORBELL_CALL_CDN ||playMode == PLAY_MODE_DOORBELL_CALL_RTSP){
					// Doorbell modes read the doorbell stream value, and real play reads the
					// real-play stream value; both map 1→10, 2→25, else 50.
					if (channelInfoBean.getDoorbellCallLiveStream() == 1) {
						mPlayContainView.mPlayer.CapturePictureEx(path, 10);
					} else if (channelInfoBean.getDoorbellCallLiveStream() == 2) {
						mPlayContainView.mPlayer.CapturePictureEx(path, 25);
					} else {
						mPlayContainView.mPlayer.CapturePictureEx(path, 50);
					}
				}else {
					if (channelInfoBean.getRealPlayStream() == 1) {
						mPlayContainView.mPlayer.CapturePictureEx(path, 10);
					} else if (channelInfoBean.getRealPlayStream() == 2) {
						mPlayContainView.mPlayer.CapturePictureEx(path, 25);
					} else {
						mPlayContainView.mPlayer.CapturePictureEx(path, 50);
					}
				}

				// 通道列表上显示期选中模式下缩略图更新
				String uri = "file:///" + path;
				// Evicts the cached image for this file URI so the next load reads the new file
				// rather than the stale bitmap.
				CustomApplication.mPicLruCache.clearKeyUri(uri);
				if(mPlayContainView.getmPlayContainView() != null){
					mPlayContainView.getmPlayContainView().changeThumbnail();
				}
				LogUtil.i(debug, "SDKShotsAuto:" + path);
			}
		}

	}



	/**
	 * (播放过程中)自动截图,保存为录像文件的缩略图
	 */
	public static void SDKShotsAutoForRecord(PlayView mPlayContainView,boolean realPlay) {
		ChannelInfoBean channelInfoBean = mPlayContainView.getmChannelInfoBean();
		if (channelInfoBean == null){
			return;
		}

		if (channelInfoBean.getmRecordPath() == null){
			return;
		}

		// streamHandle为-1时不截图,直接return

		long nStreamHandle = 0;
		if (realPlay){
			nStreamHandle = channelInfoBean.getRealPlayUlStreamHandle();
		}else {
			nStreamHandle = channelInfoBean.getPlayBackUlStreamHandle();
		}

		if (nStreamHandle == -1){
			return;
		}

		String recordThumbDirectory = SDCardUtil.getRecordThumbDirectory();

		//为了拼出来的path和录像文件名是同一个
		String recordPath = channelInfoBean.getmRecordPath();
		// For ".../Record/abc_123.mp4" this yields "abc_123", so the thumbnail is "abc_123.jpg"; a
		// path without "." throws.
		String substring = recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.lastIndexOf("."));
		String thumbPath = recordThumbDirectory + File.separator
				 + substring+".jpg";

		if (mPlayContainView.mPlayer != null) {
			// Here the handle value itself picks the quality: 1→10, 2→25, otherwise 50.
			if (nStreamHandle == 1) {
				mPlayContainView.mPlayer.CapturePictureEx(thumbPath, 10);
			} else if (nStreamHandle == 2) {
				mPlayContainView.mPlayer.CapturePictureEx(thumbPath, 25);
			} else {
				mPlayContainView.mPlayer.CapturePictureEx(thumbPath, 50);
			}
		}

	}

	/**
	 * 截图
	 */
	public static void screenShots(PlayView playView) {
		SDKShots(playView);
		DialogUtil.dismissCatchPicDialog();
	}

	/**
	 * 截图,保存到录像路径对应的截图目录
	 */
	public static void screenShots(PlayView playView,String recordPath) {

		SDKShots(playView,recordPath);
		DialogUtil.dismissCatchPicDialog();
	}

	/**
	 * 截图,按码流选择图片质量
	 */
	public static String screenShotsPlaceholder(PlayView playView,String snapshotPath) {

		snapshotPath = SDKShotsPlaceholder(playView,snapshotPath);
		// 25 is used only when channel info is null; otherwise the real-play stream value
		// overrides it.
		Integer highQualit = 25;
		if (playView.getmChannelInfoBean()!=null){
			if (playView.getmChannelInfoBean().getRealPlayStream() == 1) {
				highQualit = 10;
			} else if (playView.getmChannelInfoBean().getRealPlayStream() == 2) {
				highQualit = 25;
			}else {
				highQualit = 50;
			}
		}
		// 保存截图
		boolean bool = playView.mPlayer.CapturePictureEx(snapshotPath, highQualit);
		LogUtil.i(debug, LogUtil.wrapKeyValue("snatchEx", bool));
		return snapshotPath;
	}

	public static void playCaptureSound() {//播放拍照声音
		// A new player for each call, released by the timer below.
		final MediaPlayer mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		AssetFileDescriptor fd = CustomApplication.getInstance().getResources().openRawResourceFd(R.raw.shutter);
		try {
			if(fd != null){
				try {
					mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				} finally {
					// Closing in finally frees the descriptor even if setDataSource throws.
					fd.close();
				}
			}
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Scheduled in finally, so the player is released one second later even after an
			// IOException.
			final Timer timer = new Timer();
			/*
			 * 由Timer调度在指定的时间执行，毫秒
			 */
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling stops the timer's background thread after this single run.
					timer.cancel();
					mMediaPlayer.release();
				}
			}, 1000);
		}
	}

}
