/*
 * Binds photo or video entries into grid cells showing a thumbnail, a size, a name and a checkbox,
 * and colours the part of the name that matches a search key. Checkbox state lives in a
 * position-keyed sparse array, so it survives view recycling. setSet switches selection mode and
 * wipes that state, and getCheckList reads it back against the current data.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of photos or videos with optional checkboxes. Selection is kept in mSparseBooleanArray
 * keyed by adapter position, and each checkbox change posts an EventBusPhoto with type 4.
 */
public class PhotoListAdapter extends BaseQuickAdapter<PhotoListBean.DataBean.ListBean,BaseViewHolder>{
    /**
     * Selection mode flag: convert shows checkboxes only when it is 1.
     */
    private int set = 0;
    private int type = 1;//1:图片    2：视频
    /**
     * Search text: when it is non-empty and the file name contains it, that part of the name is
     * coloured blue.
     */
    private  String key;
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
    public PhotoListAdapter(@Nullable List<PhotoListBean.DataBean.ListBean> data) {
        super(R.layout.item_photo_list,data);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Any change of mode discards the current selection and rebinds every row, so checkbox
     * visibility follows the new value.
     */
    public void setSet(int set){
        this.set = set;
        clearCheck();
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    //清除选中
    public void clearCheck(){
        // Writes false for every index 0..size-1 instead of clearing the array.
        for (int i = 0; i < getData().size(); i++) {
            mSparseBooleanArray.put(i,false);
        }
    }
    @Override
    protected void convert(final BaseViewHolder helper, PhotoListBean.DataBean.ListBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Only type 1 is treated as an image; every other value, not just 2, takes the video
        // branch.
        if(type == 1){
            GlideUtils.loadImageCenter(mContext,item.getPath(),ivPhoto,R.drawable.photo_list_default);
        }else{
            // Video rows load the path with a fixed processing query appended, with a video icon
            // as placeholder.
            String videoUrl = item.getPath()+"?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto";
            GlideUtils.loadImageCenter(mContext,videoUrl,ivPhoto,R.drawable.video_red_icon);
        }
        helper.setText(R.id.tv_size,item.getFile_size());//图片大小
        CheckBox checkBox = helper.getView(R.id.checkbox_photo);
        final String name = item.getFile_name();
        // A missing key reads as false, so rows never touched show unchecked.
        checkBox.setChecked(mSparseBooleanArray.get(helper.getAdapterPosition()));//设置图片是否为选中
        if(!TextUtils.isEmpty(key) && name.contains(key)){
            helper.setText(R.id.tv_name, StringFormatUtil.fillColor(mContext, name,key, R.color.blue));
        }else{
            helper.setText(R.id.tv_name,item.getFile_name());
        }
        if (set == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the box changes, not captured at bind time.
                mSparseBooleanArray.put(helper.getAdapterPosition(),isChecked);
                EventBusPhoto photo = new EventBusPhoto();
                // Type 4 carries no data, so receivers must call getCheckList to learn the new
                // selection.
                photo.setType(4);
                EventBus.getDefault().post(photo);
            }
        });
    }

    /**
     * Index i serves both as the sparse-array key and as the data index: with data [a, b, c] and
     * keys 0 and 2 set true, the result is [a, c] in list order.
     */
    public List<PhotoListBean.DataBean.ListBean> getCheckList() {
        List<PhotoListBean.DataBean.ListBean> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                list.add(getItem(i));
            }
        }

        return list;
    }
}
