/*
 * Shows the current user's download records, read from a local database, in a pull-to-refresh
 * list. Rows can be deleted one at a time by long press, or together through the checked rows once
 * edit mode is on. getDownloadDate runs the query through RxUtil.rxSchedulerHelper and gives the
 * result to the adapter; the first load, a swipe, each delete, and download or login events all
 * call it. initView must run before initData, because initData uses the adapter and manager that
 * initView creates. The EventBus registration made in initView lasts until onDestroy.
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
import com.sollatia.archives.adapter.MineDownloadListAdadpter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusDownload;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.bean.event.EventBusTransfer;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDownloadListFragment extends BaseFragment {

    @BindView(R.id.rcl_download)
    RecyclerView rclDownload;
    @BindView(R.id.re_del)
    RelativeLayout reDel;
    @BindView(R.id.swipe_trans)
    SwipeRefreshLayout swipeTrans;
    private MineDownloadListAdadpter mAdapter;
    /**
     * Starts empty and is handed to the adapter; each later load hands the adapter a new list
     * through setNewData.
     */
    private List<DownloadDateBean> mList = new ArrayList<>();
    /**
     * Inflated once and reused whenever a load returns no rows.
     */
    private View emptyView;
    /**
     * Set in initView and nulled in onDestroy, so it can be used only between those two calls.
     */
    private DownLoadDBManager downLoadDBManager;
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
        // The three @Subscribe methods below receive events only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        downLoadDBManager = DownLoadDBManager.getInstance(mContext);
        rclDownload.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MineDownloadListAdadpter(mList);
        rclDownload.setAdapter(mAdapter);
        // Inflated with no parent so that the adapter can attach it later as its empty view.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
        // A pull gesture runs the same full query as the first load.
        swipeTrans.setOnRefreshListener(this::getDownloadDate);
    }

    @Override
    protected void initData() {
        // The first load starts before the listeners below are attached.
        getDownloadDate();
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // One query returns every record, so there is never a further page, and each
                // load-more request is ended at once.
                mAdapter.loadMoreEnd();
            }
        }, rclDownload);
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The row is read at the long click, so a reload while the dialog is open does not
            // change which row is deleted.
            DownloadDateBean bean=mAdapter.getData().get(position);
            DialogUtil.showAlertDialog(mContext, "是否删除?", "是", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The delete runs inside the dialog's click handler on the UI thread, and the
                    // list is reloaded after it returns.
                    downLoadDBManager.deleteDownloadInfo(bean);
                    ToastUtil.remind("删除成功");
                    getDownloadDate();
                }
            });
            // Returning true consumes the long press, so it does not also count as an ordinary
            // click.
            return true;
        });
    }

    private void getDownloadDate(){
        // This dialog is dismissed in onNext or onError; the query emits no completion.
        showWaitDialog();

        disposables.add(Observable.create(new ObservableOnSubscribe<List<DownloadDateBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadDateBean>> e) throws Exception {
                // Records are looked up by the phone number held in UserInfo. An exception thrown
                // here reaches onError. Only one onNext is emitted, so the UI cleanup sits in
                // onNext and onComplete is not reached.
                e.onNext(downLoadDBManager.queryAllDownload(UserInfo.getInstance(mContext).getPhone()));
            }
        }).compose(RxUtil.rxSchedulerHelper()).subscribeWith(new DisposableObserver<List<DownloadDateBean>>() {
            @Override
            public void onNext(List<DownloadDateBean> list) {
                LogUtil.i("下载列表",""+list.size());
                // With zero rows, the empty view is set before setNewData, so the placeholder
                // appears in place of the list.
                if (list.size()<=0){
                    mAdapter.setEmptyView(emptyView);
                }
                mAdapter.setNewData(list);
                // The whole result arrived in one load, so load-more is marked as ended.
                mAdapter.loadMoreEnd();
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("获取错误",e.toString());
                // Failure marks load-more as failed and still stops the refresh spinner and the
                // wait dialog.
                mAdapter.loadMoreFail();
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {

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
                delFiles();
            }
        });
    }

    /**
     * Deletes every checked row in one manager call. A thrown exception is caught and emitted as
     * false, so onNext shows the failure toast; onError covers errors outside that try.
     */
    private void delFiles() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    downLoadDBManager.deleteDownloadInfo(mAdapter.getCheckList());
                    e.onNext(true);
                }catch (Exception ee){
                    ee.printStackTrace();
                    e.onNext(false);
                }

            }
        }).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean){
                    ToastUtil.remind("删除成功");
                    // Check marks are cleared before the reload, so the rows that come back start
                    // unchecked.
                    mAdapter.clearCheck();
                    getDownloadDate();
                }else {
                    ToastUtil.remind("删除失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.remind("删除失败");
                LogUtil.i("获取错误",e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDownload(EventBusDownload event){
        // Only a download value of 1 reloads the list; any other value is ignored.
        if (event.getDownload()==1){
            getDownloadDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSet(EventBusTransfer eventBusTransfer) {
        // Edit mode shows the delete bar and puts the adapter in mode 1; leaving it hides the bar
        // and sets mode 0.
        if (eventBusTransfer.isSet()) {
            reDel.setVisibility(View.VISIBLE);
            mAdapter.setSet(1);
        } else {
            reDel.setVisibility(View.GONE);
            mAdapter.setSet(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventLogin(EventBusLogin eventBusLogin){
        // Only a login reloads; an event with isLogin false leaves the list as it is.
        if (eventBusLogin.isLogin()){
            getDownloadDate();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the running loads but leaves the container usable.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        // The manager reference is dropped last, after the loads have been disposed.
        downLoadDBManager=null;
    }
}
