/*
 * Adapts the banner library's image loading to Glide; each path must be a String, because
 * displayImage casts it and any other type throws ClassCastException.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's image URLs with Glide.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path).into(imageView);
    }
}
