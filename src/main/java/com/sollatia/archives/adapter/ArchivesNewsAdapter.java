/*
 * Renders news entries as rows with a cover image, title, view count and update date. The cover
 * address is the news image base URL followed by the entry's cover path. The date passes through
 * getTime before display, and the view count gets the 阅读 suffix.
 */
package com.sollatia.archives.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.ArchivesNewsBean;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.LogUtil;

import java.util.List;

public class ArchivesNewsAdapter extends BaseQuickAdapter<ArchivesNewsBean.DataBean.PastListBean, BaseViewHolder> {
    public ArchivesNewsAdapter(List<ArchivesNewsBean.DataBean.PastListBean> data) {
        super(R.layout.item_news_content, data);
    }

    /**
     * Keeps only the part before the first space and turns each hyphen into a slash, e.g.
     * "YYYY-MM-DD hh:mm" gives "YYYY/MM/DD"; null or empty input yields an empty string.
     */
    private String getTime(String times) {
        if (TextUtils.isEmpty(times)) {
            return "";
        }
        String string = times.split(" ")[0];
        StringBuilder sb = new StringBuilder();
        for (String s : string.split("-")) {
            sb.append(s + "/");
        }
        // Drops the slash appended after the last piece.
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArchivesNewsBean.DataBean.PastListBean item) {
        ImageView view = helper.getView(R.id.iv_news_img);
        String url = UrlConfig.NEWS_IMAGE_URL + item.getCover_url();
        LogUtil.i("图片地址", url);
        GlideUtils.loadImageCenter(mContext, url, view, R.drawable.photo_list_default);
        helper.setText(R.id.tv_news_title, item.getName())
                .setText(R.id.tv_news_num, item.getShow_views() + "阅读")
                .setText(R.id.tv_news_time, getTime(item.getUpdated_at()));

    }
}
