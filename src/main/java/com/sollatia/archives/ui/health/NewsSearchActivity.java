/*
 * Runs a paged keyword search over news and opens a tapped result's detail page in a web view.
 * Submitting from the keyboard resets to page 1 and loads results, and scrolling to the end of the
 * list loads the next page. The editor listener, the load-more listener and the response observer
 * share page, total_page and key, so searchNews always sends the key and page those listeners last
 * set. The first page replaces the adapter data and shows a header with the total count, and later
 * pages are appended.
 */
package com.sollatia.archives.ui.health;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.NewsSearchAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.SearchNewsBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻要闻搜索页
 */
public class NewsSearchActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rcl_search)
    RecyclerView rclSearch;
    private NewsSearchAdapter mAdapter;
    private List<SearchNewsBean.DataBeanX.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page of the latest request; load-more increments it before the request, and a failed
     * load steps it back.
     */
    private int page = 1;
    /**
     * Last page reported by the server; it stays 0 until the first successful response, so a
     * load-more before any search simply ends.
     */
    private int total_page;
    private String key;
    /**
     * Count label inside headView, looked up once here and updated on each first-page result.
     */
    private TextView tvNum;
    private View headView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_news_search;
    }

    @Override
    public void initViews() {
        tvTitle.setText("搜索");
        rclSearch.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NewsSearchAdapter(mList);
        // Inflated without a parent; it is attached as the list header only once a first-page
        // result arrives.
        headView = LayoutInflater.from(mContext).inflate(R.layout.header_news_serarch, null);
        tvNum = headView.findViewById(R.id.tv_num);
        rclSearch.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        tvCancel.setOnClickListener(view -> finish());

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    key = editSearch.getText().toString().trim();
                    // Empty or whitespace-only input shows a reminder and still consumes the
                    // action, so no request is sent.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.remind("请输入您想要搜索的内容");
                        return true;
                    }
                    mAdapter.setKey(key);
                    // a new search always starts from the first page
                    page = 1;
                    searchNews();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with last_page 3, successive scrolls request pages 2 and 3; once page
                // is 3, the footer is marked as ended instead.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    searchNews();
                }
            }
        }, rclSearch);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = mAdapter.getData().get(position).getId();
                String token = UserInfo.getInstance(mContext).getToken();
                // Builds the same detail URL as the news list: the item id plus the stored login
                // token as query parameters.
                String url = UrlConfig.NEWS_DETAIL_URL + "&id=" + id + "&token=" + token;
                BaseWebViewActivity.jumpto(mContext, url);
            }
        });
    }

    private void searchNews() {
        Map<String, String> map = new HashMap<>();
        map.put("word", key);
        map.put("page", String.valueOf(page));
        apiService.searchNews(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<SearchNewsBean>() {
                    @Override
                    public void onNext(SearchNewsBean bean) {
                        // Only code 10000 is treated as results; any other code shows the server
                        // message and fails the load-more as an error does.
                        if (bean.getCode() == 10000) {
                            // Footer state is set from last_page before the data lands, e.g. page
                            // 2 of 2 ends loading, while page 1 of 3 leaves it open for more.
                            total_page = bean.getData().getLast_page();
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }

                            if (page == 1) {
                                mAdapter.setHeaderView(headView);
                                tvNum.setText(bean.getData().getTotal() + "条");
                                // Page 1 replaces the previous search's items, so results for a
                                // new keyword never mix with old ones.
                                mAdapter.setNewData(bean.getData().getData());
                            } else {
                                mAdapter.addData(bean.getData().getData());
                            }
                        } else {
                            ToastUtil.remind(bean.getMessage());
                            if (page > 1) {
                                // Example: a failure on page 3 leaves page at 2, so the next
                                // scroll increments it back to 3; page 1 is never rolled back
                                // below 1.
                                page--;
                            }
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // Marks the load-more footer as failed in addition to showing the error;
                        // the retry asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
