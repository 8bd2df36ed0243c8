/*
 * Builds the health-news screen. initData asks the server for article categories, and disposeData
 * turns them into a tab list framed by an added leading tab with id -1 and a trailing tab with id
 * 0. That list feeds both the TabLayout and a HealthPagerAdapter on the IndexViewPager, which are
 * then linked. The search icon opens news search when logged in and the login screen otherwise.
 */
package com.sollatia.archives.ui.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sollatia.archives.R;
import com.sollatia.archives.adapter.HealthPagerAdapter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.ArchivesNewsBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.health.NewsSearchActivity;
import com.sollatia.archives.ui.login.LoginActivity;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.view.IndexViewPager;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthFragment extends BaseFragment {


    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tabLayout_home)
    TabLayout tabLayoutHome;
    @BindView(R.id.pager_health)
    IndexViewPager pagerHealth;

    /**
     * The tab order here is the page order handed to the pager adapter, so entry i of this list
     * describes page i.
     */
    private List<ArchivesNewsBean.DataBean.CategorysBean> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    protected void initView() {
        // Login is checked on each tap rather than once at setup.
        ivSearch.setOnClickListener(view -> {
            if (UserInfo.getInstance(mContext).isLogin()) {
                startActivity(new Intent(mContext, NewsSearchActivity.class));
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        getNewsTab();
    }

    /**
     * 获取新闻标题
     */
    private void getNewsTab() {
        // The category request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        apiService.getArchivesNews(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<ArchivesNewsBean>() {
                    @Override
                    public void onNext(ArchivesNewsBean archivesNewsBean) {
                        disposeData(archivesNewsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("获取错误", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 数据处理
     */
    private void disposeData(ArchivesNewsBean bean) {
        // Cleared first so that a repeated response rebuilds the list instead of appending to it.
        tabs.clear();
        ArchivesNewsBean.DataBean.CategorysBean tab = new ArchivesNewsBean.DataBean.CategorysBean();
        tab.setName("全部文章");
        // Id -1 marks the added first tab, apart from the server's category ids.
        tab.setId(-1);
        tabs.add(tab);
        // Server categories sit between the two added tabs, in the order received.
        tabs.addAll(bean.getData().getCategorys());
        tab = new ArchivesNewsBean.DataBean.CategorysBean();
        tab.setName("精华文章");
        // Id 0 marks the added last tab.
        tab.setId(0);
        tabs.add(tab);
        for (ArchivesNewsBean.DataBean.CategorysBean tab1 : tabs) {
            tabLayoutHome.addTab(tabLayoutHome.newTab().setText(tab1.getName()));
        }
        // The two added tabs count too. With 2 server categories there are 4 tabs, which share the
        // width; with 3 there are 5, and the strip scrolls.
        if (tabs.size() > 4) {
            tabLayoutHome.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayoutHome.setTabMode(TabLayout.MODE_FIXED);
        }
        // The adapter is built from tabs and uses the child fragment manager, because its pages
        // live inside this fragment.
        HealthPagerAdapter pagerAdapter = new HealthPagerAdapter(getChildFragmentManager(), tabs, mContext);
        pagerHealth.setAdapter(pagerAdapter);

        // 设置TabLayout
        tabLayoutHome.setupWithViewPager(pagerHealth);
    }
}
