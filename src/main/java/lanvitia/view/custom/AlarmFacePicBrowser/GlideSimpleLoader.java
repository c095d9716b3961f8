/*
 * Adapts Glide to ImageWatcher's loader interface. Each load request targets a CustomTarget whose
 * start, ready and failed callbacks forward their drawables directly to the ImageWatcher callback
 * passed in.
 */
package lanvitia.view.custom.AlarmFacePicBrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * 人脸告警大图浏览的图片加载器：用Glide加载，结果交给ImageWatcher的回调
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback loadCallback) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                loadCallback.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                loadCallback.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                loadCallback.onLoadFailed(errorDrawable);
            }

            // ImageWatcher gets no callback when Glide clears this target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
