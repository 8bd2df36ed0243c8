/*
 * Shows archive records as rows of item_archives_list, one row per record, with its archive time,
 * user name and type name.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.DownloadArchivesListBean;

import java.util.List;

public class ArchivesListAdapter extends BaseQuickAdapter<DownloadArchivesListBean.DataBean.ArchivesBean, BaseViewHolder> {
    public ArchivesListAdapter(@Nullable List<DownloadArchivesListBean.DataBean.ArchivesBean> data) {
        super(R.layout.item_archives_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadArchivesListBean.DataBean.ArchivesBean item) {
        // All three text views are set on every bind, so a recycled row always shows the current
        // record's values, not an older one's.
        helper.setText(R.id.tv_time, item.getArchives_time())
                .setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_archives, item.getType_name());
    }
}
