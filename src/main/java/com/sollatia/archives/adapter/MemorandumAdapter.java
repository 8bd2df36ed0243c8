/*
 * Shows memo entries as rows with title, content, reminder time and a status icon.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.MemorandumListBean;

import java.util.List;

public class MemorandumAdapter extends BaseQuickAdapter<MemorandumListBean.DataBean.ListBean, BaseViewHolder> {
    public MemorandumAdapter(@Nullable List<MemorandumListBean.DataBean.ListBean> data) {
        super(R.layout.item_memorandum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumListBean.DataBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_time);
        int status = item.getStatus();
        // Status 1 gets the time icon. Any other status, unknown values included, gets the
        // time_out icon, so a recycled row's icon is reset on every bind.
        if(status == 1){
            imageView.setImageResource(R.drawable.time_icon);
        }else {
            imageView.setImageResource(R.drawable.time_out_icon);
        }
        // The reminder time is shown as received, without formatting.
        helper.setText(R.id.tv_memorandum_title, item.getTitle())
                .setText(R.id.tv_memorandum_content, item.getContent())
                .setText(R.id.tv_time,item.getRemind_time());
    }
}
