/*
 * Plays a language-specific guide video, preferring a copy saved in the app's external "guide"
 * folder and otherwise streaming it from a configured URL. showGuideVideo checks the saved file
 * and, if it is valid, opens the in-app player on API 30 and above or a system VIEW intent below
 * that. Otherwise it streams the video, shows a cellular-data toast unless the shared flag is
 * already set, and queues a download when no file exists. The Chinese flag picks both the filename
 * and the URL, so every helper must use the same two filenames.
 */
package lanvitia.operation.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;

import com.uniarch.mobile.phone.R;

import java.io.File;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.view.activity.VideoPlayerActivity;

public class GuideUtil
{
	public static void showGuideVideo(Context context)
	{
		boolean chinese = LanguageUtil.isSimplifiedChinese(context);
		File videoFile;
		if (chinese)
		{
			videoFile = new File(context.getExternalFilesDir("guide") + "/guide_1_18.mp4");
		}
		else
		{
			videoFile = new File(context.getExternalFilesDir("guide") + "/guide_en_1_18.mp4");
		}
		boolean isValidFile = false;
		// An existing, non-empty file counts as valid only if MediaMetadataRetriever reports a
		// video track; any RuntimeException while parsing leaves it invalid.
		if (videoFile.exists() && videoFile.length() > 0)
		{
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try
			{
				retriever.setDataSource(context, Uri.fromFile(videoFile));
				isValidFile = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
			}
			catch (RuntimeException e)
			{
				isValidFile = false;
			}
			finally
			{
				// Release has its own try so that a failure while freeing the retriever cannot
				// escape before the playback choice below.
				try
				{
					retriever.release();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if (videoFile.exists() && isValidFile)
		{
			if (Build.VERSION.SDK_INT >= 30)
				playLocalGuideVideoByLocal(context, chinese);
			else
				playLocalGuideVideo(context, chinese);
		}
		else
		{
			boolean networkConnect = NetworkUtil.isConnect(context);
			int networktype = NetworkUtil.getActiveNetworkType(context);
			// The toast shows only on an active non-Wi-Fi connection, and setting the flag keeps
			// later calls from showing it again.
			if (!CustomApplication.isAskMobileTraffic && networkConnect && networktype != ConnectivityManager.TYPE_WIFI)
			{
				ToastUtil.longShow(context, R.string.toast_using_cellular_network);
				CustomApplication.isAskMobileTraffic = true;
			}
			playNetGuideVideo(context, chinese);
			// A file that exists but failed validation is not downloaded again, so later calls
			// keep streaming.
			if(!videoFile.exists())
			{
				try
				{
					// Passing false leaves the download free to use cellular data.
					downloadGuideVideo(context, false, chinese);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}		
		}
	}

	private static void playLocalGuideVideo(Context ctx, boolean chinese)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri uri;
		if (chinese)
		{
			uri = Uri.parse("file://" + ctx.getExternalFilesDir("guide") + "/guide_1_18.mp4");
		}
		else
		{
			uri = Uri.parse("file://" + ctx.getExternalFilesDir("guide") + "/guide_en_1_18.mp4");
		}
		try
		{
			intent.setDataAndType(uri, "video/mp4");
			intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ctx.startActivity(intent);
		}
		catch (Exception ex)
		{
			// If no app handles video/mp4, startActivity throws, and the error is only logged.
			LogUtil.e(true, "no default video player");
		}
	}
	
	private static void playLocalGuideVideoByLocal(Context ctx, boolean chinese)
	{
		Uri uri;
		if (chinese)
		{
			uri = Uri.parse("file://" + ctx.getExternalFilesDir("guide") + "/guide_1_18.mp4");
		}
		else
		{
			uri = Uri.parse("file://" + ctx.getExternalFilesDir("guide") + "/guide_en_1_18.mp4");
		}
		String path=uri.getPath();
		Intent intent = new Intent(ctx, InnerUtil.parse(VideoPlayerActivity.class));
		intent.putExtra("isBootVideo", true);
		intent.setData(Uri.parse(path));
		ctx.startActivity(intent);
	}

	private static void playNetGuideVideo(Context ctx, boolean chinese)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri uri;
		if (chinese)
		{
			// The URLs come from the shared setting object, the same ones the download uses.
			uri = Uri.parse(BaseApplication.mCurrentSetting.domestic_guide_video_url);
		}
		else
		{
			uri = Uri.parse(BaseApplication.mCurrentSetting.overseas_guide_video_url);
		}
		try
		{
			intent.setDataAndType(uri, "video/mp4");
			intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ctx.startActivity(intent);
		}
		catch (Exception ex)
		{
			LogUtil.e(true, "no default video player");
		}
	}

	private static void downloadGuideVideo(Context ctx, boolean wifiOnly, boolean chinese)
	{
		DownloadManager.Request request;
		if (chinese)
		{
			request = new DownloadManager.Request(Uri.parse(BaseApplication.mCurrentSetting.domestic_guide_video_url));
			request.setDestinationInExternalFilesDir(ctx, "guide", "guide_1_18.mp4");
		}
		else
		{
			request = new DownloadManager.Request(Uri.parse(BaseApplication.mCurrentSetting.overseas_guide_video_url));
			request.setDestinationInExternalFilesDir(ctx, "guide", "guide_en_1_18.mp4");
		}
		if (wifiOnly)
		{
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		final DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
	}
}
