// Stand-in for ImageWatcher's full-screen picture browser (com.github.ielse.imagewatcher): a black
// layer over the activity that pages through the pictures (zoomable, through PhotoView 1.2.4),
// loads each through the app's Loader, and closes on a tap or on back.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    private final ViewPager mPager;
    private final Loader mLoader;
    private List<Uri> mUris = new ArrayList<>();
    private ImageView mClicked;
    private int mErrorImageRes;
    private IndexProvider mIndexProvider;
    private View mIndexView;
    private OnPictureLongPressListener mLongPressListener;
    private OnStateChangedListener mStateListener;

    public ImageWatcher(Context context, Loader loader) {
        super(context);
        mLoader = loader;
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndexProvider != null) {
                    mIndexProvider.onPageChanged(ImageWatcher.this, position, mUris);
                }
            }
        });
    }

    void setErrorImageRes(int resId) {
        mErrorImageRes = resId;
    }

    void setIndexProvider(IndexProvider provider) {
        if (mIndexView != null) {
            removeView(mIndexView);
        }
        mIndexProvider = provider;
        mIndexView = provider == null ? null : provider.initialView(getContext());
        if (mIndexView != null) {
            addView(mIndexView);
        }
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        mLongPressListener = listener;
    }

    void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateListener = listener;
    }

    /** Opens on the picture at position. */
    void show(ImageView clicked, List<Uri> uris, int position) {
        mClicked = clicked;
        mUris = new ArrayList<>(uris);
        mPager.setAdapter(new PictureAdapter());
        mPager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        if (mIndexProvider != null) {
            mIndexProvider.onPageChanged(this, position, mUris);
        }
        notifyState(position, STATE_ENTER_DISPLAYING);
    }

    /** True when the browser was open and is now closed. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        dismiss();
        return true;
    }

    private void dismiss() {
        // The browser hides at once here, where ImageWatcher first animates the picture back to
        // the clicked thumbnail.
        setVisibility(GONE);
        notifyState(mPager.getCurrentItem(), STATE_EXIT_HIDING);
    }

    private void notifyState(int position, int state) {
        if (mStateListener != null) {
            Uri uri = position < mUris.size() ? mUris.get(position) : null;
            // Each state change gives a single update at 1f with no animation, unlike
            // ImageWatcher, which reports the progress while it animates to and from the clicked
            // picture.
            mStateListener.onStateChangeUpdate(this, mClicked, position, uri, 1f, state);
            mStateListener.onStateChanged(this, position, uri, state);
        }
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView picture = new PhotoView(container.getContext());
            container.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            picture.setOnPhotoTapListener((view, x, y) -> dismiss());
            picture.setOnLongClickListener(v -> {
                if (mLongPressListener != null) {
                    mLongPressListener.onPictureLongPress(picture, mUris.get(position), position);
                }
                return true;
            });
            mLoader.load(getContext(), mUris.get(position), new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    picture.setImageDrawable(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    picture.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (mErrorImageRes != 0) {
                        picture.setImageResource(mErrorImageRes);
                    } else {
                        picture.setImageDrawable(errorDrawable);
                    }
                }
            });
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Loads a picture for the browser and answers through the callback. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /** Shows the page index over the browser. */
    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }
}
