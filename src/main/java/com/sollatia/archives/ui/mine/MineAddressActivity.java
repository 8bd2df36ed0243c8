/*
 * Lists addresses fetched page by page from apiService in a RecyclerView, and lets the user delete
 * one after a confirmation, open one in AddAddressActivity for editing, or open a blank add form.
 * onResume resets page to 1 and reloads, so the list is refreshed each time the screen comes back.
 * The adapter's load-more callback advances page and calls getAddressList, whose response handler
 * appends rows and tells the adapter whether more pages remain. page and totalPage are shared
 * between those two paths, so a failed later page rolls page back by one. A scroll listener sums
 * vertical movement in distance to hide the add button while scrolling down and show it again
 * while scrolling up.
 */
package com.sollatia.archives.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.MineAddressAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.MineAddressListBean;
import com.sollatia.archives.util.AnimUtil;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAddressActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcl_address)
    RecyclerView rclAddress;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.ll_add)
    RelativeLayout llAdd;

    private MineAddressAdapter mAdapter;
    /**
     * Rows kept alongside the adapter: cleared and refilled when page 1 arrives, appended to for
     * later pages.
     */
    private List<MineAddressListBean.DataBean.ListBean> mList;
    /**
     * Vertical scroll accumulated in the direction that would flip the add button's state; it is
     * reset to 0 on each show or hide.
     */
    private int distance;
    /**
     * Whether the add button is currently shown; it starts shown.
     */
    private boolean visible;

    private View emptyView;

    /**
     * Number of pages, computed from the server's total count; it stays 0 until the first
     * successful response.
     */
    private int totalPage;
    /**
     * One-based page that was last requested; the response handler uses it to decide between
     * replacing and appending rows.
     */
    private int page;
    private int limit;

    public MineAddressActivity() {
        page = 1;
        limit = 10;
        distance = 5;
        visible = true;
        mList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_address;
    }

    @Override
    public void initViews() {
        tvTitle.setText("地址管理");

        rclAddress.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineAddressAdapter(mList);
        mAdapter.openLoadAnimation();
        rclAddress.setAdapter(mAdapter);

        // Inflated without a parent and attached only when the first page comes back with no rows.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
    }

    @Override
    public void initData() {
        // 上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Because totalPage starts at 0, a load-more request that arrives before any
                // response ends paging at once instead of asking for page 2.
                if (totalPage <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getAddressList();
                }
            }
        }, rclAddress);

        rclAddress.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 按滑动方向隐藏或显示添加按钮
                if (distance < -ViewConfiguration.getTouchSlop()
                        && !visible) {
                    AnimUtil.showFABAnimation(llAdd);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop()
                        && visible) {
                    AnimUtil.hideFABAnimation(llAdd);
                    distance = 0;
                    visible = false;
                }
                // Only movement that would change the state is summed: downward while shown,
                // upward while hidden. With a slop of 8 px while shown, downward steps of 4, 4 and
                // 4 px bring distance to 12 (on top of its current value), and the next callback
                // hides the button.
                if (dy > 0 && visible || dy < 0 && !visible) {
                    distance += dy;
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_del:
                        // Nothing is deleted unless the user confirms; the position captured at
                        // click time is passed on to deleteAddress.
                        DialogUtil.showAlertDialog(mContext, "删除地址?", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress(position);
                            }
                        });
                        break;
                    case R.id.item_set:
                        Intent intent = new Intent(mContext, AddAddressActivity.class);
                        // Edit requests carry type "2" with the row's id as a string, while the
                        // add button sends type "1" and no id.
                        intent.putExtra("type", "2");
                        intent.putExtra("address_id", mAdapter.getData().get(position).getId() + "");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("address_id", mAdapter.getData().get(position).getId() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final int position) {
        // The id is read from the adapter row at the given position before the request is sent.
        String addressId = "" + mAdapter.getData().get(position).getId();
        apiService.mineDeleteAddress(addressId)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Status 1 removes only that adapter row, without reloading; any other
                        // status keeps the row and shows the server's message.
                        if (baseBean.getStatus() == 1) {
                            ToastUtil.remind("删除成功");
                            mAdapter.remove(position);
                        } else {
                            ToastUtil.remind(baseBean.getMsg());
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

    // 初始化数据
    private void getAddressList() {
        // page and limit travel as string query values.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        apiService.getAddressList(map)
                .compose(RxUtil.<MineAddressListBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<MineAddressListBean>() {
                    @Override
                    public void onNext(MineAddressListBean listBean) {
                        if (listBean.getStatus() == 1) {
                            // The cast to double keeps the division from truncating: a total of 23
                            // with a limit of 10 gives ceil(2.3) = 3 pages, whereas integer
                            // division would give 2.
                            totalPage = (int) Math.ceil((double) listBean.getData().getPage().getTotal() / limit); // 具体页数
                            LogUtil.i("总页数", totalPage + "");
                            // Page 1 replaces everything shown, which is the case after onResume.
                            // Later pages are appended.
                            if (page == 1) {
                                // The empty view is set only when page 1 is empty; a non-empty
                                // page 1 leaves the adapter's empty view as it was.
                                if (listBean.getData().getList().size() <= 0) {
                                    mAdapter.setEmptyView(emptyView);
                                }
                                mList.clear();
                                mList.addAll(listBean.getData().getList());
                                mAdapter.setNewData(listBean.getData().getList());
                            } else {
                                mList.addAll(listBean.getData().getList());
                                mAdapter.addData(listBean.getData().getList());
                            }

                            // With 3 pages, pages 1 and 2 end with loadMoreComplete so that
                            // scrolling can ask for more, and page 3 ends with loadMoreEnd.
                            if (totalPage <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            ToastUtil.remind(listBean.getMsg());
                            // A refused next page fails like a lost one: the retry asks for it
                            // again.
                            if (page > 1) {
                                // Page 1 is never rolled back, so page cannot drop below 1.
                                page--;
                                mAdapter.loadMoreFail();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // Marks the pending load-more as failed in the adapter; the retry asks for
                        // the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        // Unlike the refused-response path above, the adapter is told the load
                        // failed even when page 1 fails.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @OnClick(R.id.tv_add_address)
    public void onClick(View view) {
        // Type "1" with no address_id opens the form for a new address.
        Intent intent = new Intent(mContext, AddAddressActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page before the request sends the page-1 branch into effect, so returning from
        // the add or edit screen shows the current list from the top.
        page = 1;
        getAddressList();
    }

}
