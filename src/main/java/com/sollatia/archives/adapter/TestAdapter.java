/*
 * Binds each TestBean's name into the tv_name view of an item_test row.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.TestBean;

import java.util.List;

public class TestAdapter extends BaseQuickAdapter<TestBean,BaseViewHolder>{
    public TestAdapter(@Nullable List<TestBean> data) {
        super(R.layout.item_test,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
