// Stand-in for PhotoView 2.x's zoomable image view (com.github.chrisbanes.photoview.PhotoView);
// hands on to PhotoView 1.2.4 (uk.co.senab.photoview).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A new wrapper each call, unlike PhotoView 2.x's one held attacher.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewAttacher getAttacher() {
        return new PhotoViewAttacher(getIPhotoViewImplementation());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        super.setOnPhotoTapListener(listener);
    }
}
