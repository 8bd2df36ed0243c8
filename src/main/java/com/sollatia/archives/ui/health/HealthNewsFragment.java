/*
 * Shows a pull-to-refresh list of health news fetched from the API, and opens a tapped item in a
 * web view. The factory stores the type in the arguments. initView reads it back and wires up the
 * RecyclerView, the adapter and the refresh listener, and initData then starts the first load and
 * attaches the click handler. getNewsList serves both the first load and pull-to-refresh. Its
 * observer refills the shared mList that the adapter was built over.
 */
package com.sollatia.archives.ui.health;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.ArchivesNewsAdapter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.ArchivesNewsBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康要闻 Fragment
 */
public class HealthNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rcl_news)
    RecyclerView rclNews;
    @BindView(R.id.swip_news)
    SwipeRefreshLayout swipNews;
    private int type;
    private ArchivesNewsAdapter mAdapter;
    private View emptyView;
    /**
     * Backing list handed to the adapter in initView; the response handler clears and refills this
     * same instance rather than replacing it.
     */
    private List<ArchivesNewsBean.DataBean.PastListBean> mList = new ArrayList<>();

    /**
     * Puts both type and is_essence into the arguments bundle so they are restored when the
     * fragment is re-created.
     */
    public static HealthNewsFragment getFragment(int type, String is_essence) {
        HealthNewsFragment fragment = new HealthNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("is_essence", is_essence);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_news;
    }

    @Override
    protected void initView() {
        // Without arguments, type keeps its default of 0, which getNewsList treats as the essence
        // listing.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        rclNews.setLayoutManager(new LinearLayoutManager(mContext));
        // Inflated once with no parent and kept for reuse whenever a load returns no items.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
        mAdapter = new ArchivesNewsAdapter(mList);
        rclNews.setAdapter(mAdapter);
        swipNews.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getNewsList();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String token = UserInfo.getInstance(mContext).getToken();
                // Reads the id from the adapter's current data at the tapped position, then
                // appends it and the stored login token as query parameters to the detail URL.
                int id = mAdapter.getData().get(position).getId();
                String url = UrlConfig.NEWS_DETAIL_URL + "&id=" + id + "&token=" + token;
                BaseWebViewActivity.jumpto(mContext, url);
            }
        });
    }

    private void getNewsList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        // Type 0 adds is_essence=1 to the request; for any other type the map holds only the type,
        // e.g. type 3 sends just type=3.
        if (type == 0) {
            map.put("is_essence", String.valueOf(1));
        } else {
            map.put("type", "" + type);
        }
        apiService.getArchivesNews(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<ArchivesNewsBean>() {
                    @Override
                    public void onNext(ArchivesNewsBean bean) {
                        // Counts newest and past items together, so the empty view is used only
                        // when both lists come back empty.
                        int size = bean.getData().getPast_list().size() + bean.getData().getNewest_list().size();
                        if (size <= 0) {
                            LogUtil.i("健康频道", "1");
                            mList.clear();
                            mAdapter.setEmptyView(emptyView);
                        } else {
                            LogUtil.i("健康频道", "2");
                            mList.clear();
                            // Newest items go first, followed by past items, in one flat list.
                            mList.addAll(bean.getData().getNewest_list());
                            mList.addAll(bean.getData().getPast_list());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("获取错误", e.toString());
                        // The refresh spinner is stopped on both error and completion, since
                        // onNext never touches it.
                        swipNews.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        swipNews.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        getNewsList();
    }
}
