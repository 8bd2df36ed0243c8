// Stand-in for glide-transformations (jp.wasabeef), whose served versions do not fit Glide 3.7.0 as the app calls it.
// Centre square of the image, side = the shorter side.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CropSquareTransformation extends PoolTransformation {

    public CropSquareTransformation(Context context) {
        super(context);
    }

    @Override
    Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size == source.getWidth() && size == source.getHeight()) {
            return source;
        }
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap result = blank(pool, size, size);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "CropSquareTransformation()";
    }
}
