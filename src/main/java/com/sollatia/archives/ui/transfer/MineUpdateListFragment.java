/*
 * Shows a server-side list from apiService.getMineUpdateList, fetched 20 rows per page, with
 * pull-to-refresh, load-more, long-press delete and batch delete of checked rows. page and
 * total_page are shared by the load paths: refresh resets page to 1, load-more raises it before
 * fetching, and a failed later page lowers it again. Both delete paths send a JSON list of ids
 * through deleteTrans and refresh on success. Edit-mode, login and most photo events arrive
 * through EventBus between initView and onDestroy.
 */
package com.sollatia.archives.ui.transfer;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.MineUpdateListAdadpter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.MineUpdateListBean;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.bean.event.EventBusTransfer;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineUpdateListFragment extends BaseFragment {
    @BindView(R.id.swipe_trans)
    SwipeRefreshLayout swipeTrans;
    @BindView(R.id.rcl_download)
    RecyclerView rclUpdate;
    private MineUpdateListAdadpter mAdapter;
    private List<MineUpdateListBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * A 1-based page number that is sent with every list request.
     */
    private int page = 1;
    /**
     * The page size sent to the server, also used to work out total_page.
     */
    private int limit = 20;
    /**
     * Zero until the first successful response, so load-more ends at once if asked for before
     * that.
     */
    private int total_page;
    @BindView(R.id.re_del)
    RelativeLayout reDel;
    private View emptyView;
    /**
     * The running list loads, disposed when the screen goes, so no answer reaches it after that.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_download_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        rclUpdate.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MineUpdateListAdadpter(mList);
        rclUpdate.setAdapter(mAdapter);
        // The delete bar stays hidden until an edit-mode event shows it.
        reDel.setVisibility(View.GONE);
        swipeTrans.setOnRefreshListener(this::refresh);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
    }

    @Override
    protected void initData() {
        refresh();
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total_page 3, a request at page 3 ends load-more, while one at
                // page 2 moves to page 3 and fetches it.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page += 1;
                    getUpdateList();
                }
            }
        }, rclUpdate);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read at the long click, so a reload while the dialog is open does
                // not change which row is deleted.
                int id = mAdapter.getData().get(position).getId();
                DialogUtil.showAlertDialog(mContext, "是否删除?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The single id goes into a list so that the request has the same shape as
                        // the batch delete.
                        List<Integer> idList=new ArrayList<>();
                        idList.add(id);
                        String id_json= StringUtil.getJson(idList);
                        delFiles(id_json);
                    }
                });
                return true;
            }
        });
    }

    private void refresh() {
        page = 1;
        getUpdateList();
    }

    private void getUpdateList() {
        // The dialog is dismissed in onComplete, or in onError on failure.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        // page and limit travel as strings in the query map.
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        disposables.add(apiService.getMineUpdateList(map).compose(RxUtil.rxSchedulerHelper()).subscribeWith(new DisposableObserver<MineUpdateListBean>() {
            @Override
            public void onNext(MineUpdateListBean mineUpdateListBean) {
                // Status 1 is success and status 0 logs the user out. For any other status the
                // list is left unchanged (a next page counts as failed, for a retry), and
                // onComplete still clears the dialog.
                if (mineUpdateListBean.getStatus()==1){
                    // total_page comes from StringUtil.getTotal, given the record count and the
                    // page size. Example: total_page 2 at page 2 ends load-more; at page 1 it
                    // stays open.
                    total_page = StringUtil.getTotal(mineUpdateListBean.getData().getPage().getTotal(), limit);
                    if (total_page <= page) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Page 1 replaces the list, which covers a refresh or a reload after delete;
                    // later pages are appended.
                    if (page == 1) {
                        if (mineUpdateListBean.getData().getList().size()<=0){
                            mAdapter.setEmptyView(emptyView);
                        }
                        mAdapter.setNewData(mineUpdateListBean.getData().getList());
                    } else {
                        mAdapter.addData(mineUpdateListBean.getData().getList());
                    }
                }else if (mineUpdateListBean.getStatus()==0){
                    JumpUtil.logoutToMain(mContext);
                }else if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }


            }

            @Override
            public void onError(Throwable e) {
                // The retry asks for the failed page again.
                if (page > 1) {
                    page--;
                }
                // Load-more is marked as failed even when page 1 fails.
                mAdapter.loadMoreFail();
                LogUtil.i("获取错误", e.toString());
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {
                // A response ends with completion, so every status path stops the spinner and the
                // dialog here.
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }
        }));
    }

    @OnClick(R.id.re_del)
    public void onClick(View view) {
        // With nothing checked, only a reminder toast is shown and no dialog opens.
        if (mAdapter.getCheckList().size()<=0){
            ToastUtil.remind("请选择要删除的数据");
            return;
        }
        DialogUtil.showAlertDialog(mContext, "是否删除?", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Collects the ids of all checked rows in adapter order.
                List<Integer> idList=new ArrayList<>();
                for (MineUpdateListBean.DataBean.ListBean bean:mAdapter.getCheckList()){
                    idList.add(bean.getId());
                }
                String id_json= StringUtil.getJson(idList);
                delFiles(id_json);
            }
        });
    }

    /**
     * Posts the id list. On status 1 it clears the check marks and reloads from page 1. Any other
     * status shows no message; a request error shows the failure toast.
     */
    private void delFiles(String id_json) {
        apiService.deleteTrans(id_json).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean data) {
                if (data.getStatus()==1){
                    ToastUtil.remind("删除成功");
                    mAdapter.clearCheck();
                    refresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("获取错误", e.toString());
                ToastUtil.remind("删除失败,请重新删除");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the running list loads before the event registration is dropped.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSet(EventBusTransfer eventBusTransfer) {
        if (eventBusTransfer.isSet()) {
            reDel.setVisibility(View.VISIBLE);
            mAdapter.setSet(1);
        } else {
            reDel.setVisibility(View.GONE);
            mAdapter.setSet(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdate(EventBusPhoto eventBusPhoto){
        // Every photo event except type 4 reloads the list from page 1.
        if (eventBusPhoto.getType()!=4){
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventLogin(EventBusLogin eventBusLogin){
        // Only a login reloads; an event with isLogin false is ignored.
        if (eventBusLogin.isLogin()){
            refresh();
        }
    }
}
