// Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionQuickAdapter (com.chad.library), which no registry serves.
// Rows whose entity isHeader are inflated from the section head layout and filled by convertHead();
// the others go to convert().
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    static final int SECTION_HEADER_VIEW = 0x444;

    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int getDefItemViewType(int dataIndex) {
        return mData.get(dataIndex).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    View createItemView(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return LayoutInflater.from(mContext).inflate(sectionHeadResId, parent, false);
        }
        return super.createItemView(parent, viewType);
    }

    @Override
    void bindItem(K holder, T item, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }

    @Override
    boolean isFullSpan(int viewType) {
        return viewType == SECTION_HEADER_VIEW || super.isFullSpan(viewType);
    }
}
