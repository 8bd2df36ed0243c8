// Stand-in for glide-transformations (jp.wasabeef), whose served versions do not fit Glide 3.7.0 as the app calls it.
// Blurs the image with two passes of a box blur of the given radius, in plain Java.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BlurTransformation extends PoolTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * Two box-blur passes of the given radius approximate the blur in this stub; the real
     * BlurTransformation uses RenderScript, falling back to a stack blur, so results differ
     * slightly.
     */
    @Override
    Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = blank(pool, width, height);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long alpha = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i < length; i++) {
                if (i + r < length) {
                    int p = in[index(line, i + r, width, horizontal)];
                    alpha += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                if (i - r - 1 >= 0) {
                    int p = in[index(line, i - r - 1, width, horizontal)];
                    alpha -= p >>> 24;
                    red -= (p >> 16) & 0xff;
                    green -= (p >> 8) & 0xff;
                    blue -= p & 0xff;
                    count--;
                }
                if (i >= 0) {
                    out[index(line, i, width, horizontal)] = (int) (alpha / count) << 24
                            | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
