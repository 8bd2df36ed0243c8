// Stand-in for glide-transformations (jp.wasabeef), whose served versions do not fit Glide 3.7.0 as the app calls it.
// Shared part of the transformations here: takes Glide's bitmap pool only when transforming (never
// in the constructor), and hands back the input resource when the bitmap is unchanged.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

abstract class PoolTransformation implements Transformation<Bitmap> {
    private final Context context;

    PoolTransformation(Context context) {
        this.context = context == null ? null : context.getApplicationContext() == null
                ? context : context.getApplicationContext();
    }

    abstract Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight);

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        // The pool is fetched on each call here, with an empty adapter when the context is null;
        // the real transformations take Glide's pool in their constructors.
        BitmapPool pool = context == null ? new BitmapPoolAdapter() : Glide.get(context).getBitmapPool();
        Bitmap source = resource.get();
        Bitmap result = transform(pool, source, outWidth, outHeight);
        return result == source ? resource : BitmapResource.obtain(result, pool);
    }

    static Bitmap blank(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(0);
        }
        return bitmap;
    }
}
