/*
 * Shows a paged list of memos from apiService, ten per page, with swipe-to-refresh and load-more.
 * getMemorandum is the only fetch path: refresh sets page back to 1 and calls it, load-more
 * advances page and calls it, and the answer replaces the list for page 1 or appends to it
 * otherwise. A long press deletes a memo on the server after a confirm dialog and then refreshes.
 * Tapping a memo or the add button opens AddMemorandumActivity. The activity also refreshes on
 * EventBus memorandum events while registered, and hides or shows the add button as the list
 * scrolls.
 */
package com.sollatia.archives.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.MemorandumAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.MemorandumListBean;
import com.sollatia.archives.bean.event.EventBusMemorandum;
import com.sollatia.archives.util.AnimUtil;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemorandumActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rcl_memorandum)
    RecyclerView rclMemorandum;
    @BindView(R.id.swipe_memorandum)
    SwipeRefreshLayout swipeMemorandun;
    @BindView(R.id.tv_add_memo)
    TextView addMemo;

    /**
     * The adapter is built over mList, but later updates go through setNewData and addData, so
     * click handlers read items from mAdapter.getData() rather than mList.
     */
    private MemorandumAdapter mAdapter;
    private List<MemorandumListBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Page count from the last successful answer. It stays 0 until one arrives, so a load-more
     * request before then ends the list at once.
     */
    private int total_page;
    private int page = 1;//页码
    private int limit = 10;//每页条目
    private View emptyView;
    /**
     * Scroll summed in the current direction since the add button last changed state. Starting at
     * 5 instead of 0 means the first downward scroll needs a little less travel to hide the
     * button.
     */
    private int distance = 5;
    /**
     * Whether the add button is currently shown; it gates which scroll direction is summed and
     * which animation may run.
     */
    private boolean visible = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_memorandum;
    }

    @Override
    public void initViews() {
        tvTitle.setText("备忘录");
        rclMemorandum.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MemorandumAdapter(mList);
        rclMemorandum.setAdapter(mAdapter);
        // Pull-to-refresh always reloads from page 1.
        swipeMemorandun.setOnRefreshListener(() -> refresh());
        swipeMemorandun.setColorSchemeResources(R.color.title_green);
        // Registered here and unregistered in onDestroy, so EventMemeo only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
        // Inflated once and reused each time a first page comes back empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
    }

    @Override
    public void initData() {
        getMemorandum();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3, a request while page is 3 ends the list; while page is 2 it
                // moves to page 3 and fetches it.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getMemorandum();
                }
            }
        }, rclMemorandum);

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            deleteData(position);
            // Returning true marks the long press as handled.
            return true;
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bean's content, title and id go to AddMemorandumActivity as extras.
            MemorandumListBean.DataBean.ListBean bean = mAdapter.getData().get(position);
            Intent intent = new Intent(mContext, AddMemorandumActivity.class);
            intent.putExtra("content", bean.getContent());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });

        rclMemorandum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is checked before this event's dy is added, so the change takes
                // effect on the next scroll event after distance passes the touch slop. Resetting
                // distance to 0 makes the opposite direction start its count afresh.
                if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
                    AnimUtil.showFABAnimation(addMemo);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
                    AnimUtil.hideFABAnimation(addMemo);
                    distance = 0;
                    visible = false;
                }
                // Only movement that would change the button's state is summed: downward while
                // shown, upward while hidden. Scrolling down while already hidden adds nothing.
                if (dy > 0 && visible || dy < 0 && !visible) {
                    distance += dy;
                }
            }
        });

    }

    private void deleteData(int position) {
        DialogUtil.showAlertDialog(mContext, "是否删除备忘录?", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is looked up by the long-pressed position when the dialog listener runs.
                int id = mAdapter.getData().get(position).getId();
                apiService.deleteMemorandum(String.valueOf(id)).compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new DisposableObserver<BaseBean>() {
                            @Override
                            public void onNext(BaseBean bean) {
                                // On success the whole list is reloaded from page 1 instead of
                                // removing the row locally.
                                if (bean.getStatus() == 1) {
                                    refresh();
                                } else {
                                    ToastUtil.remind(bean.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showError(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }


    @OnClick({R.id.tv_add_memo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_memo:
                // No extras are passed here, unlike the item click, which sends content, title and
                // id.
                Intent intent = new Intent(mContext, AddMemorandumActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取备忘录列表
     */
    private void getMemorandum() {
        // The wait dialog is closed by complete() in onComplete.
        showWaitDialog();
        // The page asked for; a refresh may set page back to 1 before this answers.
        final int requested = page;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        apiService.getMemorandumList(map).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<MemorandumListBean>() {
                    @Override
                    public void onNext(MemorandumListBean bean) {
                        // The answer to a page asked before a refresh is stale: the refresh's
                        // page 1 replaces the list.
                        if (requested != page) {
                            return;
                        }
                        if (bean.getStatus() == 1) {
                            // StringUtil.getTotal turns the server's item total and the page size
                            // into total_page, which decides whether the footer can load more.
                            total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            // Page 1 replaces the adapter data, so a refresh drops pages loaded
                            // earlier. Later pages are appended.
                            if (page == 1) {
                                if (bean.getData().getList().size() <= 0) {
                                    mAdapter.setEmptyView(emptyView);
                                }
                                mAdapter.setNewData(bean.getData().getList());
                            } else {
                                mAdapter.addData(bean.getData().getList());
                            }

                        } else if (bean.getStatus() == 0) {
                            // Status 0 sends the user back through JumpUtil.logoutToMain. Any
                            // other status only shows the server's message.
                            JumpUtil.logoutToMain(mContext);
                        } else {
                            ToastUtil.remind(bean.getMsg());
                        }
                    }

                    // RxJava does not call onComplete after onError, so the spinner must be
                    // stopped here too. loadMoreFail lets the footer offer a retry, which asks for
                    // the failed page again.
                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // If load-more moved page from 2 to 3 and that request fails, page goes
                        // back to 2. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        // Also stops the pull-to-refresh spinner if the failed request came from a
                        // swipe.
                        swipeMemorandun.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        complete();
                        // onComplete still runs after a stale answer was skipped in onNext, so the
                        // swipe spinner stops in that case too.
                        swipeMemorandun.setRefreshing(false);
                    }
                });
    }

    private void refresh() {
        // Resetting page before fetching is what makes onNext treat the answer as a first page and
        // replace the list.
        page = 1;
        getMemorandum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMemeo(EventBusMemorandum memorandum) {
        // Any event type other than 0 reloads the list from page 1. The handler runs on the main
        // thread, so it can touch the adapter directly.
        if (memorandum.getType() != 0) {
            refresh();
        }
    }
}
