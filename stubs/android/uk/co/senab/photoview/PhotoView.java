// Stand-in for PhotoView (uk.co.senab.photoview); the served 1.2.4 lacks onOutsidePhotoTap.
// An ImageView that reports single taps: inside the drawn image as onPhotoTap with the tap's
// fractions of the image's width and height, elsewhere (or with no image) as onOutsidePhotoTap.
// performClick() reports a tap at the view's centre. No zoom.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final GestureDetector detector;
    private PhotoViewAttacher.OnPhotoTapListener listener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's PhotoView switches its scale type to MATRIX and passes touches to a
     * PhotoViewAttacher that pans and zooms. Here the scale type is left as given, and only single
     * taps are detected.
     */
    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        tap(getWidth() / 2f, getHeight() / 2f);
        return true;
    }

    private void tap(float x, float y) {
        if (listener == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
            if (rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
                listener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        listener.onOutsidePhotoTap();
    }
}
