/*
 * Shows news search results as title rows, with the search key shown in blue inside each title
 * that contains it.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.SearchNewsBean;
import com.sollatia.archives.util.StringFormatUtil;

import java.util.List;

public class NewsSearchAdapter extends BaseQuickAdapter<SearchNewsBean.DataBeanX.DataBean, BaseViewHolder> {
    private String key;

    public NewsSearchAdapter(@Nullable List<SearchNewsBean.DataBeanX.DataBean> data) {
        super(R.layout.item_news_search, data);
    }

    /**
     * Stores the key only; rows already bound keep their old highlighting until they are bound
     * again.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchNewsBean.DataBeanX.DataBean item) {
        String title = item.getName();
        // Starts as the plain title and is replaced by a colored span only when a non-empty key
        // occurs in it, so one setText covers both cases.
        CharSequence spannableString = title;
        if (!TextUtils.isEmpty(key) && title.contains(key)) {
            spannableString = StringFormatUtil.fillColor(mContext, title, key, R.color.blue);
        }
        helper.setText(R.id.tv_title, spannableString);
    }
}
