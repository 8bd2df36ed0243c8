/*
 * Lists saved addresses with name, phone and one combined address line, and exposes the delete and
 * set buttons as child-click targets.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.MineAddressListBean;

import java.util.List;

public class MineAddressAdapter extends BaseQuickAdapter<MineAddressListBean.DataBean.ListBean, BaseViewHolder> {
    public MineAddressAdapter(@Nullable List<MineAddressListBean.DataBean.ListBean> data) {
        super(R.layout.item_mine_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineAddressListBean.DataBean.ListBean item) {
        // City, area and street address are joined with no separator.
        String address = item.getCity_name() + item.getArea_name() + item.getAddress();

        helper.setText(R.id.item_name, item.getName())
                .setText(R.id.item_phone, item.getPhone())
                .setText(R.id.item_address, address);
        // These clicks reach the adapter's item-child click listener, not the row click listener,
        // so the screen tells delete from set by view id.
        helper.addOnClickListener(R.id.item_del)
                .addOnClickListener(R.id.item_set);
    }
}
