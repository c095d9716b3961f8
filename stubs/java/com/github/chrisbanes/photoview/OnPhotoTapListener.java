// Stand-in for PhotoView 2.x's tap callback (com.github.chrisbanes.photoview.OnPhotoTapListener);
// hands on to PhotoView 1.2.4's listener, whose view is always the ImageView tapped.
package com.github.chrisbanes.photoview;

import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public interface OnPhotoTapListener extends PhotoViewAttacher.OnPhotoTapListener {

    /** A tap on the photo; x and y are fractions (0..1) of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);

    @Override
    default void onPhotoTap(View view, float x, float y) {
        onPhotoTap((ImageView) view, x, y);
    }
}
