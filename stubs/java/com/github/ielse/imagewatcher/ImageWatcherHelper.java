// Stand-in for ImageWatcher's set-up helper (com.github.ielse.imagewatcher.ImageWatcherHelper):
// keeps the settings and puts the browser over the activity's content on the first show.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity mActivity;
    private final ImageWatcher.Loader mLoader;
    private ImageWatcher mImageWatcher;
    private ImageWatcher.IndexProvider mIndexProvider;
    private int mErrorImageRes;
    private ImageWatcher.OnPictureLongPressListener mLongPressListener;
    private ImageWatcher.OnStateChangedListener mStateListener;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mLoader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider provider) {
        mIndexProvider = provider;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        mErrorImageRes = resId;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        mLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        mStateListener = listener;
        return this;
    }

    /**
     * Opens the browser on the picture of clicked: its key in imageGroup is its position in urls.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urls) {
        if (mImageWatcher == null) {
            mImageWatcher = new ImageWatcher(mActivity, mLoader);
            mImageWatcher.setErrorImageRes(mErrorImageRes);
            mImageWatcher.setIndexProvider(mIndexProvider);
            mImageWatcher.setOnPictureLongPressListener(mLongPressListener);
            mImageWatcher.setOnStateChangedListener(mStateListener);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mImageWatcher,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int index = imageGroup.indexOfValue(clicked);
        int position = index < 0 ? 0 : imageGroup.keyAt(index);
        mImageWatcher.show(clicked, urls, Math.min(position, Math.max(0, urls.size() - 1)));
    }

    /** The browser, or null before the first show. */
    public ImageWatcher getImageWatcher() {
        return mImageWatcher;
    }
}
