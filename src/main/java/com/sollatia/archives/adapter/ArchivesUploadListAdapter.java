/*
 * Lists uploaded archive items grouped under time headers, with one layout for header rows and
 * another for content rows. Header rows show the section bean's header text. Content rows unwrap
 * the item the section bean carries and pick an icon by file type. A search key set through setKey
 * makes matching titles show the key in blue.
 */
package com.sollatia.archives.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.bean.SectionArchivesUploadBean;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.StringFormatUtil;

import java.util.List;

public class ArchivesUploadListAdapter extends BaseSectionQuickAdapter<SectionArchivesUploadBean, BaseViewHolder> {
    /**
     * Search term for title highlighting; null or empty turns highlighting off.
     */
    private String key;

    public ArchivesUploadListAdapter(List<SectionArchivesUploadBean> data) {
        super(R.layout.item_archives_upload_content, R.layout.item_archives_upload_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionArchivesUploadBean item) {
        helper.setText(R.id.tv_header_time, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionArchivesUploadBean item) {
        ArchivesListBean.DataBean.ListBean data = item.t;
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView size = helper.getView(R.id.tv_size);
        int file_type = data.getFile_type();
        helper.setText(R.id.tv_title, data.getName());
        // Type 1 is a folder and hides the size; type 2 shows the size and loads a picture from
        // the item's URL; type 3 shows the size and the HTML icon.
        if (file_type == 1) {
            size.setVisibility(View.GONE);
            //文件夹
            imageView.setImageResource(R.drawable.dir_icon);
        } else if (file_type == 2) {
            size.setVisibility(View.VISIBLE);
            size.setText(data.getFile_size());
            GlideUtils.loadImageCenter(mContext, data.getUrl(), imageView, R.drawable.default_photo);
        } else if (file_type == 3) {
            //html文件
            size.setVisibility(View.VISIBLE);
            size.setText(data.getFile_size());
            imageView.setImageResource(R.drawable.html_icon);
        }
        String title = data.getName();
        if (!TextUtils.isEmpty(key) && title.contains(key)) {
            helper.setText(R.id.tv_title, StringFormatUtil.fillColor(mContext, title, key, R.color.blue));
        } else {
            helper.setText(R.id.tv_title, data.getName());
        }
    }

    /**
     * Only stores the key; rows already bound keep their old title until they are bound again.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
