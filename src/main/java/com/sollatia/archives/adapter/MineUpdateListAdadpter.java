/*
 * Lists the user's uploaded files with name, creation time, size and a thumbnail, reusing the
 * download list row layout, and supports a multi-select mode. setSet toggles the mode and resets
 * all checks. Checked state is stored per adapter position, and getCheckList returns the checked
 * items in list order.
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
import com.sollatia.archives.bean.MineUpdateListBean;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MineUpdateListAdadpter extends BaseQuickAdapter<MineUpdateListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Selection mode flag: 1 shows each row's checkbox, other values hide it.
     */
    private int set = 0;
    /**
     * Maps adapter position to checked state; positions with no entry read as false, so new or
     * reset rows start unchecked.
     */
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

    public MineUpdateListAdadpter(@Nullable List<MineUpdateListBean.DataBean.ListBean> data) {
        super(R.layout.item_download_list, data);
    }

    public void setSet(int set) {
        // Entering or leaving selection mode discards earlier picks before the list is redrawn.
        this.set = set;
        clearCheck();
        notifyDataSetChanged();
    }

    public void clearCheck() {
        for (int i = 0; i < getData().size(); i++) {
            mSparseBooleanArray.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MineUpdateListBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getFile_name())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_size, item.getFile_size());
        CheckBox checkBox = helper.getView(R.id.checkbox_photo);
        checkBox.setChecked(mSparseBooleanArray.get(helper.getAdapterPosition()));
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        int file_type = item.getFile_type();
        // File type 2 is a video: its path plus a fixed query string is logged and loaded as the
        // thumbnail with video_icon as the default; other types load the path directly with
        // default_update_photo.
        if (file_type == 2) {
            LogUtil.i("视频图片",item.getPath()+ "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto");
            GlideUtils.loadImageCenter(mContext, item.getPath()+ "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto", iv_photo, R.drawable.video_icon);
        } else {
            GlideUtils.loadImageCenter(mContext, item.getPath(), iv_photo, R.drawable.default_update_photo);
        }
        if (set == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is looked up when the box toggles, so the flag lands on the row's
                // current position.
                int position = helper.getAdapterPosition();
                mSparseBooleanArray.put(position, isChecked);
            }
        });
    }

    public List<MineUpdateListBean.DataBean.ListBean> getCheckList() {
        List<MineUpdateListBean.DataBean.ListBean> checkList = new ArrayList<>();
        // Only positions below the current data size are read, so map entries beyond it are
        // ignored.
        for (int i = 0; i < getData().size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                MineUpdateListBean.DataBean.ListBean item = getItem(i);
                checkList.add(item);
            }
        }
        return checkList;
    }
}
