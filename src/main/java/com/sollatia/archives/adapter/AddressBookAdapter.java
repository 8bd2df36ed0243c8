/*
 * Binds address book entries to rows of the item_address_book layout, one row per entry, showing
 * its name and phone number; the list passed in becomes the adapter's data.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.ContractsListBean;

import java.util.List;

public class AddressBookAdapter extends BaseQuickAdapter<ContractsListBean.DataBean.BookListBean, BaseViewHolder> {
    public AddressBookAdapter(@Nullable List<ContractsListBean.DataBean.BookListBean> data) {
        super(R.layout.item_address_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractsListBean.DataBean.BookListBean item) {
        // Both texts are written on every bind, so a recycled row never keeps a previous entry's
        // values.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getPhone());
    }
}
