// Stand-in for PhotoView (uk.co.senab.photoview); the served 1.2.4 lacks onOutsidePhotoTap.
// Here it only names the tap listener that PhotoView reports to.
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * The library's class wraps an ImageView in order to zoom it; this one cannot be constructed.
     */
    private PhotoViewAttacher() {
    }
}
