/*
 * Holds one shared Picasso instance and loads local files, resources and URLs into ImageViews with
 * fixed options. init must run first: it builds the Picasso with the given memory cache and
 * prepares four rounded-corner transforms. Before that, each show method either logs an error or
 * returns silently, and nothing is loaded. Most loads decode to RGB_565 and reuse the view's
 * current drawable as placeholder, so the old image stays until the new one arrives.
 * RoundTransform rounds a bitmap's corners, with a bit mask choosing which corners stay rounded.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.uniarch.mobile.phone.R;

import lanvitia.application.CustomApplication;

public class PicassoUtil {
    /**
     * Corner values are bit flags: top-left 1, top-right 2, bottom-left 4 and bottom-right 8. The
     * combined constants are their ORs, e.g. CORNER_BOTTOM 12 = 4 | 8, CORNER_RIGHT 10 = 2 | 8 and
     * CORNER_ALL 15 = all four.
     */
    public static final int CORNER_NONE = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_TOP = 3;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_LEFT = 5;
    public static final int CORNER_BOTTOM = 12;
    public static final int CORNER_RIGHT = 10;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_ALL = 15;
    /**
     * Null until init runs; every show method checks it before use.
     */
    private Picasso mPicasso;
    private static PicassoUtil mINSTANCE;
    private static final String unInitError = "mPicasso == null , Please init first";

    private PicassoUtil() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized PicassoUtil getInstance() {
        if (mINSTANCE == null) {
            mINSTANCE = new PicassoUtil();
        }

        return mINSTANCE;
    }

    /**
     * Built once in init and reused on every load rather than allocated per request.
     */
    private RoundTransform cornerAllTransform;
    private RoundTransform cornerBottomTransform;
    private RoundTransform cornerBottomLeftTransform;
    private RoundTransform cornerBottomRightTransform;

    /**
     * Calling init again replaces both the Picasso instance and the transforms. All four
     * transforms get the same radius, ScreenUtil.dip2px of 10 taken from the application instance,
     * and differ only in which corners stay rounded.
     */
    public void init(Context context, LruCache lruCache) {
        mPicasso = new Picasso.Builder(context).memoryCache(lruCache).build();
        cornerAllTransform = new RoundTransform(ScreenUtil.dip2px(CustomApplication.getInstance(), 10), CORNER_ALL);
        cornerBottomTransform = new RoundTransform(ScreenUtil.dip2px(CustomApplication.getInstance(), 10), CORNER_BOTTOM);
        cornerBottomLeftTransform = new RoundTransform(ScreenUtil.dip2px(CustomApplication.getInstance(), 10), CORNER_BOTTOM_LEFT);
        cornerBottomRightTransform = new RoundTransform(ScreenUtil.dip2px(CustomApplication.getInstance(), 10), CORNER_BOTTOM_RIGHT);
    }

    public void showLocalImage(ImageView view, String filePath, int width, int height) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).resize(width, height).config(Bitmap.Config.RGB_565).placeholder(
                    view.getDrawable()).centerCrop().into(view);
        }
    }

    /**
     * Falls back to talkback_landscape only on error; while the load runs, the view keeps its
     * current drawable.
     */
    public void showPTZImage(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).placeholder(
                    view.getDrawable()).error(R.drawable.talkback_landscape).into(view);
        }
    }

    /**
     * Unlike showPTZImage, shows talkback_landscape during loading too, replacing whatever the
     * view held.
     */
    public void showPTZImageDefaultPlaceholder(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).placeholder(
                    R.drawable.talkback_landscape).error(R.drawable.talkback_landscape).into(view);
        }
    }

    public void cleanCache(String streamUri) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.invalidate(streamUri);
        }
    }

    /**
     * fit waits until the view is measured and then scales the image to its bounds.
     */
    public void showChannelThumbnail(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).fit().into(view);
        }
    }

    /**
     * Picasso transformation that rounds a bitmap's corners by radius pixels. Only the corners
     * whose bits are set in corners stay rounded.
     */
    class RoundTransform implements Transformation {

        private int corners;

        private int radius;

        public RoundTransform(int radius, int Corners) {
            this.radius = radius;
            this.corners = Corners;
        }

        /**
         * Paints a rounded rectangle of the source, patches the unwanted corners back to square,
         * then draws the source again with SRC_IN so pixels only land where that shape was
         * painted. Output is always ARGB_8888, so the cut corners stay transparent even when the
         * load asked for RGB_565. The source is recycled because a new bitmap is returned, as
         * Picasso requires; if anything throws, the source comes back unchanged.
         */
        @Override
        public Bitmap transform(Bitmap source) {
            try {
                int width = source.getWidth();
                int height = source.getHeight();
                Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                // The output starts fully transparent, so everything outside the drawn shape stays
                // see-through.
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rectF = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                // corners not requested as rounded are filled back in as square
                int tempCorner = corners ^ CORNER_ALL;
                // XOR with 15 flips the mask to the corners that must be squared. For
                // CORNER_BOTTOM 12, 12 ^ 15 = 3, so top-left and top-right get squared and only
                // the bottom two stay rounded.
                if ((tempCorner & CORNER_TOP_LEFT) != 0) {
                    clipTopLeft(canvas, paint, radius, width, height);
                }
                if ((tempCorner & CORNER_TOP_RIGHT) != 0) {
                    clipTopRight(canvas, paint, radius, width, height);
                }
                if ((tempCorner & CORNER_BOTTOM_LEFT) != 0) {
                    clipBottomLeft(canvas, paint, radius, width, height);
                }
                if ((tempCorner & CORNER_BOTTOM_RIGHT) != 0) {
                    clipBottomRight(canvas, paint, radius, width, height);
                }
                // SRC_IN keeps the source only where earlier drawing left opaque pixels, which
                // clips it to the shape built above.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Rect rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(source, rect, rect, paint);
                source.recycle();
                return output;
            } catch (Exception e) {
                return source;
            }
        }

        /**
         * Squares off the top-left corner.
         */
        private void clipTopLeft(final Canvas canvas, final Paint paint, int size, int width, int height) {
            // A square whose side is the radius, placed at the corner, covers the arc that
            // drawRoundRect left there.
            Rect topLeft = new Rect(0, 0, size, size);
            canvas.drawRect(topLeft, paint);
        }

        /**
         * Squares off the top-right corner.
         */
        private void clipTopRight(final Canvas canvas, final Paint paint, int size, int width, int height) {
            // Anchored to the right edge: for width 200 and radius 30, the square spans x 170 to
            // 200 and y 0 to 30.
            Rect topRight = new Rect(width - size, 0, width, size);
            canvas.drawRect(topRight, paint);
        }

        /**
         * Squares off the bottom-left corner.
         */
        private void clipBottomLeft(final Canvas canvas, final Paint paint, int size, int width, int height) {
            // Anchored to the bottom edge: for height 150 and radius 30, the square spans y 120 to
            // 150.
            Rect bottomLeft = new Rect(0, height - size, size, height);
            canvas.drawRect(bottomLeft, paint);
        }

        /**
         * Squares off the bottom-right corner.
         */
        private void clipBottomRight(final Canvas canvas, final Paint paint, int size, int width, int height) {
            Rect bottomRight = new Rect(width - size, height - size, width, height);
            canvas.drawRect(bottomRight, paint);
        }

        /**
         * Picasso builds cache keys from this string, so transforms with a different radius or
         * different corners keep separate cached bitmaps.
         */
        public String key() {
            return "round : radius = " + radius + ", corners = " + corners;
        }
    }

    public void showChannelThumbnailRadius(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            // Rounds all four corners after fit has scaled the image to the view.
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).fit().transform(cornerAllTransform).into(view);
        }
    }

    public void showChannelThumbnailRadiusCenterCrop(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            // centerCrop with fit fills the view's bounds and crops the overflow before the
            // corners are rounded.
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).fit().centerCrop().transform(cornerAllTransform).into(view);
        }
    }

    public void showLocalResourceRadius(ImageView view, int resourceId) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            // Loads an Android resource id rather than a file, then rounds all four corners.
            mPicasso.load(resourceId).config(Bitmap.Config.RGB_565).fit().transform(cornerAllTransform).into(view);
        }
    }

    public void showLocalResource(ImageView view, int resourceId) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load(resourceId).config(Bitmap.Config.RGB_565).fit().into(view);
        }
    }

    public void showChannelThumbnailBottomRadius(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            // Only the bottom two corners stay rounded, and the view's current drawable serves as
            // placeholder.
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).fit()
                    .transform(cornerBottomTransform).into(view);
        }
    }

    public void showChannelThumbnailBottomLeftRadius(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).fit()
                    .transform(cornerBottomLeftTransform).into(view);
        }
    }

    public void showChannelThumbnailBottomRightRadius(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).fit()
                    .transform(cornerBottomRightTransform).into(view);
        }
    }

    public void showLiveBgImage(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            // Shows live_loading_bg_default only when the file fails to load.
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable())
                    .error(R.drawable.live_loading_bg_default).into(view);
        }
    }

    /**
     * Returns silently when init has not run, with no log, unlike most show methods.
     */
    public void showImageAuto(ImageView view, String imageUrl) {
        if (mPicasso == null) {
            return;
        }

        mPicasso.load("file:///" + imageUrl).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).into(view);
    }

    public void showLocalImage(ImageView view, String filePath) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + filePath).config(Bitmap.Config.RGB_565).placeholder(view.getDrawable()).into(view);
        }
    }

    public void showGuideBgImage(ImageView view, int resource) {
        if (mPicasso == null) {
            LogUtil.e(true, unInitError);
        } else {
            mPicasso.load(resource).config(Bitmap.Config.RGB_565).into(view);
        }
    }

    /**
     * Cancels any pending load aimed at this view, so a late result cannot overwrite a view that
     * has been given new content.
     */
    public void cancelImageAuto(ImageView view) {
        if (mPicasso == null) {
            return;
        }
        mPicasso.cancelRequest(view);
    }

    public void showImageDetail(String url, ImageView view) {
        if (mPicasso == null) {
            return;
        }
        mPicasso.load(url).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(
                R.drawable.place_holder).error(R.drawable.place_holder).into(view);
    }


    public void showPlaybackPreview(String imageUrl, ImageView view) {
        if (mPicasso == null) {
            return;
        }

        // Keeps the view's current drawable while loading and shows place_holder on error, scaled
        // to the view by fit.
        mPicasso.load(imageUrl).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(
                view.getDrawable()).error(R.drawable.place_holder).fit().into(view);
    }

    public void showPlaybackReSizePreview(String imageUrl, ImageView view, int width, int height) {
        if (mPicasso == null) {
            return;
        }

        // Fixed width by height without centerCrop; place_holder is shown both while loading and
        // on error.
        mPicasso.load(imageUrl).config(Bitmap.Config.RGB_565).resize(width, height).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(
                R.drawable.place_holder).error(R.drawable.place_holder).into(view);
    }

}
