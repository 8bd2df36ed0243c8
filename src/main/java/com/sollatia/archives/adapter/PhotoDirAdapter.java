/*
 * Shows photo or video folders as rows with a cover image, name, item count and a lock mark for
 * private folders. The adapter-wide type set through setType decides the placeholder image, the
 * count suffix and whether the video mark is shown.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.DirListBean;
import com.sollatia.archives.util.GlideUtils;

import java.util.List;

public class PhotoDirAdapter extends BaseQuickAdapter<DirListBean.DataBean.ListBean, BaseViewHolder> {
    private int type = 1;//类型 1：图片   2：视频
    public PhotoDirAdapter(@Nullable List<DirListBean.DataBean.ListBean> data) {
        super(R.layout.item_dir, data);
    }

    /**
     * Affects only rows bound after the call; the setter does not refresh the list.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirListBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_dir_name, item.getFolder_name());
        ImageView iv_lock = helper.getView(R.id.iv_lock);
        ImageView iv_dir = helper.getView(R.id.iv_dir);
        ImageView iv_video = helper.getView(R.id.iv_video);
        int folder_type = item.getFolder_type();//文件夹类型 1：私密 2：普通
        // Only folder type 1 shows the lock; every other value hides it.
        if (folder_type == 1) {
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            iv_lock.setVisibility(View.GONE);
        }
        if (type == 1) {
            GlideUtils.loadImage(mContext,item.getImg(),iv_dir,R.drawable.no_image);
            // The count is file_count followed by the unit suffix for pictures; the video branch
            // uses its own suffix and the no_video placeholder.
            helper.setText(R.id.tv_dir_num, item.getFile_count() + "张");

            iv_video.setVisibility(View.GONE);
        } else if (type == 2) {
            iv_video.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mContext,item.getImg(),iv_dir,R.drawable.no_video);
            helper.setText(R.id.tv_dir_num, item.getFile_count() + "个");
        }
    }
}
