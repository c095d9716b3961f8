/*
 * Wraps the Universal Image Loader singleton. initImageCacheFramework installs the configuration
 * held in the nested ImgConster and must run before any display call. The other helpers clear or
 * prune the caches and show live-channel snapshots. The nested class's static options are built on
 * its first use, reading the application instance and screen size at that moment.
 */
package lanvitia.operation.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.uniarch.mobile.phone.R;

import java.lang.reflect.Field;

import lanvitia.application.CustomApplication;
import lanvitia.operation.constant.AppConstant;

public class ImageLoadUtil
{
	public static void clearAllImageCache()
	{
		try
		{
			// getDeclaredField throws rather than returning null when the field is absent; the
			// catch then skips clearing. Only the memory cache is cleared, and the disk cache
			// stays.
			Class<? extends ImageLoader> clazz = ImageLoader.getInstance().getClass();
			String configName = "configuration";
			Field field = clazz.getDeclaredField(configName);
			if (field != null)
			{
				field.setAccessible(true);
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	public static void initImageCacheFramework()
	{
		ImageLoader.getInstance().init(ImgConster._DefaultImageConfig);
		// Clearing right after init drops any bitmaps held in memory under the new configuration.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	public static void showLiveChannelImage(final String uri, final ImageView imageView) 
	{		
		// Posting to the view queues the display call on the thread that owns the view, so callers
		// may invoke this from any thread.
		imageView.post(new Runnable() {			
			public void run() 
			{
				ImageLoader.getInstance().displayImage(uri, imageView, ImgConster._liveChannelImageOption);
			}
		});			
	}
	
	public static void removeFromCache(String uri){
		// Removes the entry from both caches so that the next display of this uri loads it again.
		DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
	}	
	
	static class ImgConster implements AppConstant
	{
		public static DisplayImageOptions _DefaultPngImageOption = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();		
		
		/**
		 * Five download threads in FIFO order, a weak-reference memory cache at 10 percent, one
		 * cached size per image, and disk-cached images bounded by the screen size.
		 */
		public static ImageLoaderConfiguration _DefaultImageConfig = new ImageLoaderConfiguration
				.Builder(CustomApplication.getInstance())
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSizePercentage(10)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheExtraOptions(ScreenUtil.getScreenWidth(CustomApplication.getInstance()), ScreenUtil.getScreenHeight(CustomApplication.getInstance()), null)
				.imageDownloader(
						new BaseImageDownloader(CustomApplication.getInstance()))
						.imageDecoder(new BaseImageDecoder(true))
						.defaultDisplayImageOptions(_DefaultPngImageOption).build();		
		/**
		 * One drawable serves the empty, loading and failure states. RGB_565 uses two bytes per
		 * pixel, half of ARGB_8888. The images are cached in memory, and disk caching is not
		 * requested.
		 */
		public static DisplayImageOptions _liveChannelImageOption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.live_loading_bg_default)
		.showImageOnLoading(R.drawable.live_loading_bg_default)
		.showImageOnFail(R.drawable.live_loading_bg_default)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
}
