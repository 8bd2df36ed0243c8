/*
 * Lists downloaded files with name, time, size and a thumbnail, and offers a selection mode for
 * picking several rows. setSet switches the mode, clears all checks and redraws. While set is 1,
 * each row shows a checkbox whose state is kept per adapter position. getCheckList walks the data
 * in order and returns the items whose positions are checked.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.util.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineDownloadListAdadpter extends BaseQuickAdapter<DownloadDateBean, BaseViewHolder> {
    /**
     * 1 shows the checkboxes; any other value hides them.
     */
    private int set = 0;
    /**
     * Checked state keyed by adapter position, not by item; a position with no entry reads as
     * false.
     */
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

    public MineDownloadListAdadpter(@Nullable List<DownloadDateBean> data) {
        super(R.layout.item_download_list, data);
    }

    public void setSet(int set) {
        this.set = set;
        clearCheck();
        notifyDataSetChanged();
    }

    /**
     * Writes false for each current position, so after a reset getCheckList returns an empty list.
     */
    public void clearCheck() {
        for (int i = 0; i < getData().size(); i++) {
            mSparseBooleanArray.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadDateBean item) {
        helper.setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_time, item.getDownloadTime())
                .setText(R.id.tv_size, item.getFileSize());
        CheckBox checkBox = helper.getView(R.id.checkbox_photo);
        checkBox.setChecked(mSparseBooleanArray.get(helper.getAdapterPosition()));
        if (set == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        // Type "2" is treated as video: the file URL plus a fixed query string is loaded as the
        // thumbnail, with video_icon as the default.
        if (item.getType().equals("2")) {
            String url = item.getFileUrl()
                    + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto";
            GlideUtils.loadImageCenter(mContext, url, iv_photo, R.drawable.video_icon);
        } else {
            // Completed downloads show the local copy. If anything in this block throws, such as a
            // missing file path, the remote URL is used instead, as it is for downloads that are
            // not complete.
            if (item.getDownloadStatus().equals(Constant.STATUS_DONWLOAD_COM)) {
                try {
                    File file = new File(item.getFilePath());
                    GlideUtils.loadImageFile(mContext, file, iv_photo, R.drawable.default_photo);
                } catch (Exception e) {
                    e.printStackTrace();
                    GlideUtils.loadImageCenter(mContext, item.getFileUrl(), iv_photo, R.drawable.default_photo);
                }
            } else {
                GlideUtils.loadImageCenter(mContext, item.getFileUrl(), iv_photo, R.drawable.default_photo);
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the box changes, not captured at bind time, so the
                // state is stored under the row's current position.
                int position = helper.getAdapterPosition();
                mSparseBooleanArray.put(position, isChecked);
            }
        });
    }

    public List<DownloadDateBean> getCheckList() {
        List<DownloadDateBean> checkList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                DownloadDateBean item = getItem(i);
                checkList.add(item);
            }
        }
        return checkList;
    }
}
