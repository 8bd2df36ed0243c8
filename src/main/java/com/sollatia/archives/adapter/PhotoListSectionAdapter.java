/*
 * Shows photos or videos grouped under section headers, with the same thumbnail, name highlight
 * and checkbox row as the flat list, plus a header row built from each section's header text.
 * Selection is tracked twice: a sparse array keyed by adapter position restores checkbox state on
 * rebind, and a map from layout position to item feeds getCheckList. setSet and clearCheck reset
 * both, and each checkbox change posts an EventBusPhoto of type 4. The header helpers walk mData
 * backwards or forwards from a position, adjusting for the count of header layouts.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.bean.SectionPhotoBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoListSectionAdapter extends BaseSectionQuickAdapter<SectionPhotoBean, BaseViewHolder> {
    private  String key;
    private int set = 0;
    /**
     * Chooses how convertHead reads the header text: 3 shows it as an address only, and 4 splits
     * it into address and time.
     */
    private int folderType = 0;
    private int type = 1;//1:图片    2：视频
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
    /**
     * Checked items by layout position; because this is a HashMap, getCheckList returns them in
     * hash order, not list order.
     */
    private HashMap<Integer,PhotoListBean.DataBean.ListBean> map = new HashMap<>();

    public PhotoListSectionAdapter(@Nullable List<SectionPhotoBean> data) {
        super(R.layout.item_photo_list, R.layout.item_photo_head, data);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSet(int set){
        this.set = set;
        clearCheck();
        notifyDataSetChanged();
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public void setType(int type) {
        this.type = type;
    }

    //清除选中
    public void clearCheck(){
        map.clear();
        for (int i = 0; i < getData().size(); i++) {
            mSparseBooleanArray.put(i,false);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, SectionPhotoBean item) {
        final PhotoListBean.DataBean.ListBean t = item.t;
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Only type 2 loads the video URL, and any other value is handled as an image, unlike
        // PhotoListAdapter, which treats every value but 1 as video.
        if(type == 2){
            String videoUrl = t.getPath()+"?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto";
            GlideUtils.loadImageCenter(mContext,videoUrl,ivPhoto,R.drawable.video_red_icon);
        }else{
            GlideUtils.loadImageCenter(mContext,t.getPath(),ivPhoto,R.drawable.photo_list_default);
        }

        helper.setText(R.id.tv_size,t.getFile_size());//图片大小
        CheckBox checkBox = helper.getView(R.id.checkbox_photo);
        final String name = t.getFile_name();
        // Detaching first keeps setChecked below from firing the listener left by this view's
        // previous bind, which would write this row's state under that other row's position and
        // post an extra event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSparseBooleanArray.get(helper.getAdapterPosition()));//设置图片是否为选中
        if(!TextUtils.isEmpty(key) && name.contains(key)){
            helper.setText(R.id.tv_name, StringFormatUtil.fillColor(mContext, name,key, R.color.blue));
        }else{
            helper.setText(R.id.tv_name,t.getFile_name());
        }
        if (set == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //所点击的位置
                int position = getSectionPosition(helper.getLayoutPosition());
                // The section position is only logged here; selection is keyed by the row's own
                // position.
                LogUtil.i("照片列表","position: "+position+" item2: "+ helper.getLayoutPosition());
                // Checking stores the row's item; unchecking removes it only if present.
                if(isChecked){
                    map.put(helper.getLayoutPosition(),t);
                }else{
                    if(map.containsKey(helper.getLayoutPosition()))
                        map.remove(helper.getLayoutPosition());
                }
                mSparseBooleanArray.put(helper.getAdapterPosition(),isChecked);
                EventBusPhoto photo = new EventBusPhoto();
                photo.setType(4);
                EventBus.getDefault().post(photo);
            }
        });
    }

    /**
     * Copies the map's values, so the result is empty right after clearCheck or setSet.
     */
    public List<PhotoListBean.DataBean.ListBean> getCheckList() {
        List<PhotoListBean.DataBean.ListBean> list = new ArrayList<>();
        java.util.Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            Integer position = it.next();
            list.add(map.get(position));
        }

        return list;
    }
    /**
     * 根据section在list中的position，获取一个section所包含的所有数据在list中的position
     */
    private List<Integer> getGroupListContainsSection(int section){
        // The argument is itself resolved to its nearest header, so any row of a group yields the
        // header position followed by that group's item positions, e.g. [0, 1, 2] for data [H, a,
        // b, H, c] with no header layouts.
        List<Integer> positionList = new ArrayList<>();
        //获取所点击的section在list中的position
        int sectionPosition = getSectionPosition(section);
        //获取该section下的数据在list中的position集合
        List<Integer> groupPositionList = getGroupPositionListWhenClickSection(sectionPosition);
        positionList.add(sectionPosition);
        positionList.addAll(groupPositionList);

        return positionList;
    }

    /**
     * Scans mData backwards from position, converted to a data index by subtracting the header
     * layouts, and returns the first header found as an adapter position. With data [H, a, b, H,
     * c] and one header layout, position 5 checks index 4 (c), then 3 (H), and returns 4. If no
     * header is found the result is 0.
     */
    public int getSectionPosition(int position){
        for (int i = position - getHeaderLayoutCount(); i >= 0; i--) {
            if (mData.get(i).isHeader) return i + getHeaderLayoutCount();
        }
        return 0;
    }

    /**
     * 当点击section时，获取该section里面的所有数据的position，也就是所有数据在list中的position值
     */
    private List<Integer> getGroupPositionListWhenClickSection(int position){
        // position is expected to be a header's adapter position; the items after it are collected
        // until the next header or the end of the data.
        int currentRealPosition = position-getHeaderLayoutCount();
        List<Integer> groupPositionList = new ArrayList<>();
        for ( int i=currentRealPosition+1; i < mData.size(); i++){
            if (mData.get(i).isHeader) return groupPositionList;
            groupPositionList.add(i + getHeaderLayoutCount());
        }
        return groupPositionList;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionPhotoBean item) {
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvTime = helper.getView(R.id.tv_time);
        // Any other folderType value sets no header text.
        if(folderType == 3){
            tvAddress.setText(item.header);
            tvTime.setVisibility(View.GONE);
        }else if(folderType == 4){
            // split takes a regex, so the bar is escaped; trailing empty parts are dropped, so
            // "A|" gives one part and nothing is set.
            String[] place_time = item.header.split("\\|");
            if(place_time.length >= 2){
                String address = place_time[0];
                String time = place_time[1];
                LogUtil.i("照片列表",place_time[0]+"  "+place_time[1]);
                // An empty part leaves that view's text as it was.
                if(!TextUtils.isEmpty(address)){
                    tvAddress.setText(address);
                }
                if(!TextUtils.isEmpty(time)){
                    tvTime.setText(time);
                }
            }
        }

    }
}
