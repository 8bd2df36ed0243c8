/*
 * Supplies one news fragment per category tab to a view pager, with tab titles taken from the
 * category names. The page count and titles follow the list passed in, which is held directly
 * rather than copied.
 */
package com.sollatia.archives.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollatia.archives.bean.ArchivesNewsBean;
import com.sollatia.archives.ui.health.HealthNewsFragment;

import java.util.List;

public class HealthPagerAdapter extends FragmentStatePagerAdapter {

    private List<ArchivesNewsBean.DataBean.CategorysBean> tabs;
    private Context context;

    public HealthPagerAdapter(FragmentManager fm, List<ArchivesNewsBean.DataBean.CategorysBean> tabs, Context context) {
        super(fm);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        ArchivesNewsBean.DataBean.CategorysBean categorysBean = tabs.get(position);
        // Each call builds a new fragment from the category id and its is_del value turned into a
        // string; FragmentStatePagerAdapter can call this again for a page whose fragment was
        // destroyed.
        return HealthNewsFragment.getFragment(categorysBean.getId(), categorysBean.getIs_del() + "");
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
