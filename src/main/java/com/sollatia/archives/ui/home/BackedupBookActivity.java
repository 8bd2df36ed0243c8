/*
 * Shows a paged list of backed-up contact entries fetched from the server, with pull-to-refresh,
 * load-more and a device picker. getContractsList is the one request path. It reads the shared
 * page, limit and device_name fields, which refresh, the load-more listener and the picker change
 * before calling it. A page-1 answer replaces the list and reloads the device list the picker
 * offers, while a later page is appended. A status of 0 sends the user to logout.
 */
package com.sollatia.archives.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.AddressBookAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.ContractsListBean;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已备份的通讯录
 */
public class BackedupBookActivity extends BaseActivity {

    @BindView(R.id.rcl_book)
    RecyclerView rclBook;
    @BindView(R.id.swipe_contracts)
    SwipeRefreshLayout swipeContracts;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private AddressBookAdapter mAdapter;

    private View emptyView;

    /**
     * One-based page number that is sent with each request and compared with total_page; refresh
     * sets it to 1, load-more raises it, and a failed request for a later page lowers it again.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Page count derived from the server total and limit. It stays 0 until the first successful
     * answer, so an early load-more request ends loading at once (0 <= 1).
     */
    private int total_page;

    /**
     * Handed to the adapter in initViews; later rows reach the adapter through setNewData and
     * addData.
     */
    private List<ContractsListBean.DataBean.BookListBean> mList = new ArrayList<>();

    /**
     * Devices from the latest page-1 answer, which the picker offers; it is cleared and refilled
     * on each page-1 success.
     */
    private List<ContractsListBean.DataBean.DeviceListBean> deviceListList = new ArrayList<>();

    /**
     * Null until a device is picked; while it is empty the request carries no device_name filter.
     */
    private String device_name;

    @Override
    public void initViews() {
        tvTitle.setText("已备份的通讯录");

        rclBook.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AddressBookAdapter(mList);
        rclBook.setAdapter(mAdapter);

        /*拉动下拉刷新*/
        swipeContracts.setOnRefreshListener(() -> refresh());

        // Inflated once with no parent and shown only when page 1 comes back with no entries.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
    }

    @Override
    public void initData() {
        // First load of page 1; page is still 1 here.
        getContractsList();

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3, a request at page 2 moves to page 3 and fetches it, and a
                // request at page 3 ends loading.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getContractsList();
                }
            }
        }, rclBook);
    }

    private void getContractsList() {
        showWaitDialog();
        // The page asked for; a pull to refresh may set page back to 1 before this answers.
        final int requested = page;
        Map<String, String> map = new HashMap<>();
        // Paging values are sent as strings.
        map.put("page", page + "");
        map.put("limit", limit + "");
        if (!TextUtils.isEmpty(device_name)) {
            map.put("device_name", device_name);
        }
        apiService.getContractsList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<ContractsListBean>() {
                    @Override
                    public void onNext(ContractsListBean bean) {
                        // The answer to a page asked before a refresh is stale: the refresh's
                        // page 1 replaces the list.
                        if (requested != page) {
                            return;
                        }
                        if (bean.getStatus() == 1) {
                            // Recomputed on every success, so the end check always follows the
                            // latest total.
                            total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }

                            // Page 1 replaces the rows and device list. The label shows the first
                            // entry's device, so an empty first page leaves the label as it was.
                            if (page == 1) {
                                if (bean.getData().getBook_list().size() > 0) {
                                    tvPhone.setText(bean.getData().getBook_list().get(0).getDevice_name());
                                } else {
                                    mAdapter.setEmptyView(emptyView);
                                }
                                deviceListList.clear();
                                deviceListList.addAll(bean.getData().getDevice_list());
                                mAdapter.setNewData(bean.getData().getBook_list());
                            } else {
                                mAdapter.addData(bean.getData().getBook_list());
                            }
                        } else if (bean.getStatus() == 0) {
                            JumpUtil.logoutToMain(mContext);
                        } else {
                            ToastUtil.remind(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // The load-more footer offers a retry, which asks for the failed page
                        // again. The refresh spinner is stopped on both the error path and the
                        // completion path.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        swipeContracts.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        // Clears the wait state and stops the refresh spinner after a normal
                        // finish.
                        complete();
                        swipeContracts.setRefreshing(false);
                    }
                });
    }

    private void refresh() {
        page = 1;
        getContractsList();
    }

    @OnClick(R.id.tv_phone)
    public void onClick(View view) {
        // With zero or one device there is nothing to switch to, so no picker opens.
        if (deviceListList.size() <= 1) {
            ToastUtil.remind("无其他可选机型");
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen row index. Setting device_name before refresh makes the
                // new page-1 request filter by that device.
                device_name = deviceListList.get(options1).getDevice_name();
                tvPhone.setText(device_name);
                refresh();
            }
        }).setTitleText("选择机型").isDialog(true).build();
        // The picker gets the bean list itself, so its rows match deviceListList indexes.
        pvOptions.setPicker(deviceListList);
        pvOptions.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backedup_book;
    }
}
