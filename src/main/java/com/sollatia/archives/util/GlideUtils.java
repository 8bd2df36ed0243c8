/*
 * Static helpers that start Glide image loads into ImageViews and manage Glide's caches. Most
 * loaders take a String that is first tried as an integer drawable resource id and otherwise
 * loaded as a url or path, while an empty string shows a holder image, and each applies a shape or
 * blur transformation from the wasabeef library. The cache helpers clear memory on the calling
 * thread and disk on a background thread. They report the disk cache size by summing file lengths
 * under the app cache directory and formatting the total with 1024-based units.
 */
package com.sollatia.archives.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sollatia.archives.R;
import com.sollatia.archives.application.BaseApplication;

import java.io.File;
import java.math.BigDecimal;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import uk.co.senab.photoview.PhotoView;

public class GlideUtils {

    /**
     * Both defaults point at the same launcher drawable: PLACE_ERROR is the error image for url
     * loads in loadCropTransformation, and PLACE_HOLDER is its empty-url image and the default
     * errorHolder for the shorter overloads.
     */
    private static int PLACE_ERROR = R.drawable.ic_launcher;
    private static int PLACE_HOLDER = R.drawable.ic_launcher;

    /**
     * One CropCircleTransformation is shared by every circle-crop request and built from the
     * application instance when the class first loads, so BaseApplication.getInstance() must
     * already return a usable context by then.
     */
    static Transformation transformationInstance = new CropCircleTransformation(BaseApplication.getInstance());

    /**
     * The field is a raw Transformation, so the Bitmap type here is an unchecked cast that holds
     * because the field is initialised with a CropCircleTransformation.
     */
    private static Transformation<Bitmap> getCropCircleTransformation() {
        return transformationInstance;
    }

    // A numeric url is treated as a drawable resource id; anything else is loaded as a url.
    public static void loadCropTransformation(Context context, ImageView imageView, String url, CropTransformation transformation) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Integer.parseInt picks the branch: "123" loads resource 123, while a url string
                // throws NumberFormatException and is loaded as a url in the catch block.
                int mipmapResId = Integer.parseInt(url);
                // Resource loads cache the transformed RESULT, while url loads cache the
                // downloaded SOURCE, so one download can serve other transformations or sizes
                // without refetching.
                Glide.with(context).load(mipmapResId).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(transformation).into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(PLACE_ERROR).bitmapTransform(transformation).into(imageView);
            }
        } else {
            Glide.with(context).load(PLACE_HOLDER).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(transformation).into(imageView);
        }
    }

    /**
     * Uses the same three-way choice as loadCropTransformation, but errorHolder is the placeholder
     * and error image for url loads and the image for an empty url. radius, margin and cornerType
     * go to a new RoundedCornersTransformation for each request.
     */
    public static void loadRoundedCorners(Context context, ImageView imageView, String url, RoundedCornersTransformation.CornerType cornerType, int radius, int margin, int errorHolder) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int mipmapResId = Integer.parseInt(url);
                Glide.with(context).load(mipmapResId).bitmapTransform(new RoundedCornersTransformation(context, radius, margin, cornerType)).into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(errorHolder).error(errorHolder).bitmapTransform(new RoundedCornersTransformation(context, radius, margin, cornerType)).into(imageView);
            }
        } else {
            Glide.with(context).load(errorHolder).bitmapTransform(new RoundedCornersTransformation(context, radius, margin, cornerType)).into(imageView);
        }
    }

    /**
     * Blurs with a new BlurTransformation of the given radius per request; url, resource-id and
     * empty-url handling match loadRoundedCorners.
     */
    public static void loadBlur(Context context, ImageView imageView, String url, int radius, int errorHolder) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int mipmapResId = Integer.parseInt(url);
                Glide.with(context).load(mipmapResId).bitmapTransform(new BlurTransformation(context, radius)).into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(errorHolder).error(errorHolder).bitmapTransform(new BlurTransformation(context, radius)).into(imageView);
            }
        } else {
            Glide.with(context).load(errorHolder).bitmapTransform(new BlurTransformation(context, radius)).into(imageView);
        }
    }

    /**
     * Crops to a square; the branch logic and errorHolder roles match loadRoundedCorners.
     */
    public static void loadCropSquare(Context context, ImageView imageView, String url, int radius, int errorHolder) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int mipmapResId = Integer.parseInt(url);
                Glide.with(context).load(mipmapResId).bitmapTransform(new CropSquareTransformation(context)).into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(errorHolder).error(errorHolder).bitmapTransform(new CropSquareTransformation(context)).into(imageView);
            }
        } else {
            Glide.with(context).load(errorHolder).bitmapTransform(new CropSquareTransformation(context)).into(imageView);
        }
    }


    public static void loadCropCircle(Context context, final ImageView imageView, String url, int errorHolder) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int mipmapResId = Integer.parseInt(url);
                // Resource ids are cached with ALL and shown without animation. Both listener
                // callbacks return false, so Glide still sets the result on the view itself.
                Glide.with(context)
                        .load(mipmapResId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .bitmapTransform(getCropCircleTransformation())
                        .listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer integer, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, Integer s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                return false;
                            }
                        })
                        .into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(errorHolder).error(errorHolder).bitmapTransform(getCropCircleTransformation()).into(imageView);
            }
        } else {
            Glide.with(context).load(errorHolder).bitmapTransform(getCropCircleTransformation()).into(imageView);
        }
    }

    /**
     * Loads a local file centre-cropped with a cross-fade; placeholder is also the image shown if
     * loading fails.
     */
    public static void loadImageFile(Context context, File file, ImageView image, int placeholder) {
        Glide.with(context)
                .load(file)
                .placeholder(placeholder).error(placeholder)
                .centerCrop()
                .crossFade()
                .into(image);
    }

    public static void loadCropCircle(Context context, ImageView imageView, String url) {
        loadCropCircle(context, imageView, url, GlideUtils.PLACE_HOLDER);
    }

    /**
     * Glide.with(Fragment) ties this request to the fragment's lifecycle. Unlike the Context
     * version, it keeps the default animation and logs resource-id load failures.
     */
    public static void loadCropCircle(Fragment context, final ImageView imageView, String url, int errorHolder) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int mipmapResId = Integer.parseInt(url);
                Glide.with(context)
                        .load(mipmapResId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(getCropCircleTransformation())
                        .listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer integer, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false after logging lets Glide apply its default
                                // failure handling to the target.
                                LogUtil.e("isFirstResource:" + isFirstResource, e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, Integer s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                return false;
                            }
                        })
                        .into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(errorHolder).error(errorHolder).bitmapTransform(getCropCircleTransformation()).into(imageView);
            }
        } else {
            Glide.with(context).load(errorHolder).bitmapTransform(getCropCircleTransformation()).into(imageView);
        }
    }

    /**
     * Java picks this overload over the Context one whenever the argument's static type is
     * Activity, so Activity callers get fitCenter scaling.
     */
    public static void loadImage(Activity context, String url, ImageView imageView, int errorHolder) {
        Glide.with(context).load(url).placeholder(errorHolder).error(errorHolder).crossFade().fitCenter().into(imageView);
    }

    public static void loadImage(Activity context, String url, ImageView imageView) {
        loadImage(context, url, imageView, GlideUtils.PLACE_HOLDER);
    }


    public static void loadImage(Context context, String url, ImageView imageView, int errorHolder) {
        Glide.with(context).load(url).placeholder(errorHolder).error(errorHolder).crossFade().into(imageView);
    }

    /**
     * Loads into a PhotoView with ALL caching and no placeholder or error image, and leaves
     * display to Glide.
     */
    public static void loadImage1(Context context, String url, PhotoView imageView) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Builds the same request as the Context overload of loadImage and sets no scale option of its
     * own.
     */
    public static void loadImageFitXY(Context context, String url, ImageView imageView, int errorHolder) {
        Glide.with(context).load(url).placeholder(errorHolder).error(errorHolder).crossFade().into(imageView);
    }

    public static void loadImageCenter(Context context, String url, ImageView imageView, int errorHolder) {
        Glide.with(context).load(url).placeholder(errorHolder).centerCrop().crossFade().error(errorHolder).into(imageView);
    }

    public static void loadImage(Fragment context, String url, ImageView imageView, int errorHolder) {
        Glide.with(context).load(url).placeholder(errorHolder).crossFade().error(errorHolder).into(imageView);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView, int errorHolder) {
        Glide.with(context).load(resId).placeholder(errorHolder).error(errorHolder).crossFade().centerCrop().into(imageView);
    }

    /**
     * Glide requires disk clearing off the main thread; clearAll meets this by calling it from a
     * new thread.
     */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Glide requires memory clearing on the main thread.
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    private static RequestManager glideRwquest;

    /**
     * Memory is cleared synchronously and disk asynchronously, so this returns before the disk is
     * empty and an immediate getCacheSize may still count old files.
     */
    public static void clearAll(final Context context) {
        clearMemory(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache(context);
            }
        }).start();
    }

    /**
     * Sizes the image_manager_disk_cache folder in the app's internal cache directory, which is
     * Glide's default disk cache location. Any exception yields an empty string.
     */
    public static String getCacheSize(Context context) {
        String result = "";
        try {
            File destDir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            long tempSize = getFolderSize(destDir);
            // The long is turned into a double through its text: 2048 becomes 2048.0 and formats
            // as 2.00KB.
            result = getFormatSize(Double.parseDouble(tempSize + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds file lengths depth-first through every subdirectory. For a missing folder or a plain
     * file, listFiles returns null, the resulting exception is caught, and the size gathered so
     * far (0 at the top level) is returned.
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per step and stops at the first unit where the value is below 1024. 500
     * gives 500.0Byte (raw double text, no rounding), 1536 gives 1.50KB, and 3145728 gives 3.00MB,
     * rounded half-up to two decimals.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double
                    .toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
