/*
 * Full-screen pager of zoomable images, one page per list entry, each inflated on demand and
 * loaded by URL. Tapping on or outside the photo finishes the screen, so the context passed in
 * must be an Activity.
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
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.util.GlideUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewAdapter extends PagerAdapter {

    private Context mContext;
    private List<ArchivesListBean.DataBean.ListBean> mList;

    public PhotoPreviewAdapter(Context context, List<ArchivesListBean.DataBean.ListBean> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_scale, container,false);
        PhotoView imageView = view.findViewById(R.id.pv_photo);
        imageView.setBackgroundColor(Color.BLACK);
        //设置图片点击退出
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                //点击时执行
                ((Activity)mContext).finish();
            }

            @Override
            public void onOutsidePhotoTap() {
                ((Activity)mContext).finish();
            }
        });
        GlideUtils.loadImage1(mContext,mList.get(position).getUrl(),imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and recreate all pages on
        // notifyDataSetChanged, so changes to mList show up.
        return POSITION_NONE;
    }
}
