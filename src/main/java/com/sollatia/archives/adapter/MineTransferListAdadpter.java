/*
 * Binds transfer records to the rows of the transfer list. Each row shows the file name, the time,
 * a status icon picked from the record's status, and a thumbnail taken from a video frame, a local
 * file or the file URL. setSet turns a selection mode on or off; in that mode the rows show
 * checkboxes. Each row's listener stores its check by adapter position in a sparse boolean array,
 * and getCheckList reads that array against the current data to return the selected records.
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
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 传输列表adapter
 */

public class MineTransferListAdadpter extends BaseQuickAdapter<DownloadDateBean,BaseViewHolder> {
    /**
     * Selection mode flag: 1 shows the checkboxes and any other value hides them; it starts at 0,
     * so checkboxes begin hidden.
     */
    private int set;
    /**
     * Check states keyed by adapter position, not by record, so a check stays with a row index
     * when the data changes.
     */
    private SparseBooleanArray mSparseBooleanArray;

    public MineTransferListAdadpter(@Nullable List<DownloadDateBean> data) {
        super(R.layout.item_transfer_list,data);
        set = 0;
        mSparseBooleanArray = new SparseBooleanArray();

    }

    /**
     * Switching mode also resets every check and rebinds all rows, so boxes that reappear start
     * unchecked.
     */
    public void setSet(int set){
        this.set = set;
        clearCheck();
        notifyDataSetChanged();
    }

    /**
     * Writes false for every index of the current data; keys at or past its size are left as they
     * were.
     */
    public void clearCheck(){
        for(int i=0;i<getData().size();i++){
            mSparseBooleanArray.put(i,false);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, DownloadDateBean item) {
        helper.setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_time, item.getDownloadTime());
        final CheckBox checkBox = helper.getView(R.id.checkbox_photo);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        String status = item.getDownloadStatus();
        // A position with no stored entry reads as false, so a row never touched shows unchecked.
        checkBox.setChecked(mSparseBooleanArray.get(helper.getAdapterPosition()));  // 防止点击引起的复用
        if(set == 1){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        LogUtil.i("传输状态","status:  " + status);
        // Failed downloads and failed uploads share one icon; other statuses set no image here.
        if(TextUtils.equals(status,Constant.STATUS_DOWNLOAD_FAILED) || TextUtils.equals(status,Constant.STATUS_UPLOAD_FAILED)){
            ivStatus.setImageResource(R.drawable.failed_icon);
        }else if(TextUtils.equals(status,Constant.STATUS_DONWLOAD_ING)){
            ivStatus.setImageResource(R.drawable.downloading_icon);
        }else if(TextUtils.equals(status,Constant.STATUS_UPLOAD_ING)){
            ivStatus.setImageResource(R.drawable.uploading_icon);
        }

        ImageView imageView = helper.getView(R.id.iv_photo);

        // Upload rows ("0"/"3") carry PhotoService's type, where "2" is a photo: only a download
        // row of type "2" is a video.
        if(item.getType().equals("2") && !TextUtils.equals(status,Constant.STATUS_UPLOAD_FAILED) && !TextUtils.equals(status,Constant.STATUS_UPLOAD_ING)){
            // The appended query asks the file's server for a still JPEG frame of the video, so
            // the row can show a picture; video_icon is the placeholder.
            String itemUrl = item.getFileUrl()+ "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto";
            GlideUtils.loadImageCenter(mContext,itemUrl,imageView,R.drawable.video_icon);   // 显示视频帧

        }else if(item.getDownloadStatus().equals(Constant.STATUS_UPLOAD_FAILED) || item.getDownloadStatus().equals(Constant.STATUS_UPLOAD_ING)){
            /**已下载/已上传图片展示*/
            try{
                // A null path makes the File constructor throw, and the catch then loads the file
                // URL instead.
                File file = new File(item.getFilePath());
                GlideUtils.loadImageFile(mContext,file,imageView,R.drawable.default_photo);        // 显示本地图片
            }catch (Exception e){
                e.printStackTrace();
                GlideUtils.loadImageCenter(mContext,item.getFileUrl(),imageView,R.drawable.default_photo);        // 显示网络图片
            }

        }else{
            GlideUtils.loadImageCenter(mContext,item.getFileUrl(),imageView,R.drawable.default_photo);        // 显示网络图片
        }

        // Set on every bind, replacing the previous listener; the position is read when the box is
        // clicked, so it matches the row the holder shows at that moment.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mSparseBooleanArray.put(helper.getAdapterPosition(),isChecked);
            }
        });

    }

    /**
     * Returns the checked records in list order; an empty list means nothing is checked.
     */
    public List<DownloadDateBean> getCheckList(){
        List<DownloadDateBean> list =new ArrayList<>();
        // Reads the check of each position of the current list; checks left past its end are
        // not read.
        for(int i=0;i<getData().size();i++){
            if(mSparseBooleanArray.get(i)){
                list.add(getItem(i));
            }
        }
        return list;
    }
}
