/*
 * Hosts three transfer pages in a tabbed pager and relays the edit toggle to them. Each tap flips
 * isSet, updates the button text and posts an EventBusTransfer with the current page index, so
 * listeners can tell which page the toggle was meant for.
 */
package com.sollatia.archives.ui.transfer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.event.EventBusTransfer;

import org.greenrobot.eventbus.EventBus;

/**
 * 传输列表: the tabs 传输中, 下载 and 上传. 编辑/取消 switches their delete mode. All three pages
 * stay alive, since their fragments register with EventBus once per view.
 */
public class TransferListActivity extends BaseActivity {
    private static final String[] TITLES = {"传输中", "下载", "上传"};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tab_transfer)
    TabLayout tabTransfer;
    @BindView(R.id.vp_transfer)
    ViewPager vpTransfer;

    /**
     * One fragment per tab, created along with the activity and index-aligned with TITLES. The
     * adapter always returns these same instances.
     */
    private final Fragment[] fragments = {new TransferingFragment(), new MineDownloadListFragment(), new MineUpdateListFragment()};
    /**
     * Shared by all pages: after toggling on one tab and switching, the flag is kept, and the next
     * tap posts the opposite value for the new page.
     */
    private boolean isSet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_list;
    }

    @Override
    public void initViews() {
        tvTitle.setText("传输列表");
        // With three pages, a limit of 2 keeps every page alive from any position.
        vpTransfer.setOffscreenPageLimit(fragments.length - 1);
        vpTransfer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabTransfer.setupWithViewPager(vpTransfer);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_edit)
    public void onClick(View view) {
        isSet = !isSet;
        tvEdit.setText(isSet ? "取消" : "编辑");
        // getCurrentItem gives 0, 1 or 2 in TITLES order, for example 1 while 下载 is showing.
        EventBus.getDefault().post(new EventBusTransfer(vpTransfer.getCurrentItem(), isSet));
    }
}
