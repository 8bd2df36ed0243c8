/*
 * Pages through full-screen photos, one zoomable PhotoView per list entry on a black background.
 * Tapping the photo or the area outside it closes the screen, so the context given must be an
 * Activity. Pages are inflated when needed and removed when destroyed. Every page is reported as
 * changed, so a data refresh rebuilds them all.
 */
package com.sollatia.archives.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollatia.archives.R;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.util.GlideUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 首页图片预览
 */
public class HomePhotoPreviewAdapter extends PagerAdapter {
    private Context mContext;
    private List<PhotoListBean.DataBean.ListBean> mList;

    public HomePhotoPreviewAdapter(Context context, List<PhotoListBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_image_scale, container, false);
        PhotoView photoView = inflate.findViewById(R.id.pv_photo);
        photoView.setBackgroundColor(Color.BLACK);
        // The cast to Activity throws if the adapter was built with a context that is not an
        // Activity.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                ((Activity) mContext).finish();
            }

            @Override
            public void onOutsidePhotoTap() {
                ((Activity) mContext).finish();
            }
        });
        GlideUtils.loadImage1(mContext, mList.get(position).getPath(), photoView);
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page after
        // notifyDataSetChanged, so no stale photo stays on screen.
        return POSITION_NONE;
    }
}
