/*
 * Binds hot news entries to rows showing title, view count, creation time and a cover image.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.HomeHotNewsBean;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.LogUtil;

import java.util.List;

public class HomeHotNewsAdapter extends BaseQuickAdapter<HomeHotNewsBean.DataBean, BaseViewHolder> {
    public HomeHotNewsAdapter(@Nullable List<HomeHotNewsBean.DataBean> data) {
        super(R.layout.item_home_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotNewsBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_read, item.getShow_views())
                .setText(R.id.tv_time, item.getCreated_at());
        // The cover address is the news image base URL followed by the entry's cover path; it is
        // logged, then loaded centered, with photo_list_default passed as the default image.
        String url = UrlConfig.NEWS_IMAGE_URL + item.getCover_url();
        ImageView imageView = helper.getView(R.id.iv_img);
        LogUtil.i("图片地址", url);
        GlideUtils.loadImageCenter(mContext, url, imageView, R.drawable.photo_list_default);
    }
}
