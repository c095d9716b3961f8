// Stand-in for PhotoView 2.x's zoom controller (com.github.chrisbanes.photoview.PhotoViewAttacher);
// hands on to the controller of PhotoView 1.2.4 that the view already holds.
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;

import uk.co.senab.photoview.IPhotoView;

public class PhotoViewAttacher {
    private final IPhotoView mImpl;

    PhotoViewAttacher(IPhotoView impl) {
        mImpl = impl;
    }

    public float getScale() {
        return mImpl.getScale();
    }

    public void setScale(float scale) {
        mImpl.setScale(scale);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mImpl.setOnDoubleTapListener(listener);
    }
}
