/*
 * Shows a paged list of archive records from the server with pull-to-refresh, load-more, a
 * hospital filter and a camera-gated scan button. page, total_page and hospital_name are shared
 * state: onRefresh resets page to 1, load-more raises it, the hospital picker sets hospital_name,
 * and getListInfo sends whatever they hold. A first-page reply replaces the rows and the hospital
 * choices, while later pages are appended. onResume refreshes, so the list reloads from page 1
 * each time the screen comes back to the front.
 */
package com.sollatia.archives.ui.archives;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.ArchivesListAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.DownloadArchivesListBean;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.PermissionPageUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ArchivesListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 1-based page to request next; limit is the page size sent with every request.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Null until a hospital is picked; once picked it stays and filters every later request of
     * this screen.
     */
    private String hospital_name;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_hostipal)
    TextView tvHostipal;
    @BindView(R.id.rcl_archives)
    RecyclerView rclArchives;
    @BindView(R.id.swipe_download)
    SwipeRefreshLayout swipeDownload;
    /**
     * Hospital choices for the picker, replaced from each non-empty first-page reply.
     */
    private List<DownloadArchivesListBean.DataBean.HospitalBean> hospitalList = new ArrayList<>();
    private List<DownloadArchivesListBean.DataBean.ArchivesBean> downloadList = new ArrayList<>();
    private ArchivesListAdapter mAdapter;
    /**
     * Number of pages, recomputed from each successful reply; 0 until the first one arrives.
     */
    private int total_page;
    private View emptyView;
    private RxPermissions rxPermissions;

    @Override
    public void initViews() {
        rclArchives.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ArchivesListAdapter(downloadList);
        rclArchives.setAdapter(mAdapter);
        swipeDownload.setOnRefreshListener(this);
        // Inflated once and reused each time an empty first page comes back.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view,null);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void initData() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3: at page 2 it moves to page 3 and fetches; at page 3 it tells
                // the adapter there is nothing more.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page=page+1;
                    getListInfo();
                }
            }
        }, rclArchives);

       mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
               BaseWebViewActivity.jumpto(mContext, UrlConfig.ARCHIVES_URL);
           }
       });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also gives the first load, since initViews and initData do not fetch anything.
        onRefresh();
    }

    private void getListInfo() {
        // The wait dialog is closed in onComplete.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        // Values are sent as strings; hospital_name is added only when set, so unfiltered requests
        // omit it.
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(hospital_name)) {
            map.put("hospital_name", hospital_name);
        }
        apiService.getDownloadListInfo(map)
                .compose(RxUtil.<DownloadArchivesListBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<DownloadArchivesListBean>() {
                    @Override
                    public void onNext(DownloadArchivesListBean bean) {
                        if (bean.getStatus() == 1) {
                            // total_page comes from the server's record count and limit; if the
                            // page just loaded is the last, e.g. total_page 2 and page 2,
                            // load-more is ended, otherwise it is re-armed.
                            total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            if (page == 1) {
                                // An empty first page clears the rows and shows the empty view. The
                                // hospital choices and label from an earlier load stay as they were.
                                if (bean.getData().getArchives().size() == 0) {
                                    mAdapter.setNewData(bean.getData().getArchives());
                                    mAdapter.setEmptyView(emptyView);
                                } else {
                                    // The choices are cleared before adding, so each refresh
                                    // replaces them instead of appending; the label shows the
                                    // first record's hospital.
                                    hospitalList.clear();
                                    tvHostipal.setText(bean.getData().getArchives().get(0).getHospital_name());
                                    hospitalList.addAll(bean.getData().getHospital());
                                    mAdapter.setNewData(bean.getData().getArchives());
                                }
                            } else {
                                // Later pages are added below the existing rows.
                                mAdapter.addData(bean.getData().getArchives());
                            }
                        } else {
                            // Any status other than 1 is treated as refused and the server's
                            // message is shown.
                            ToastUtil.remind(bean.getMsg());
                            // A refused next page fails like a lost one: the retry asks for it
                            // again.
                            if (page > 1) {
                                page--;
                                mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is stepped back only above 1; a failed first page keeps page 1 so
                        // the next refresh asks for it again.
                        showError(e);
                        // The retry asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        swipeDownload.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        // Ends the pull-to-refresh spinner, which a refresh or onResume may have
                        // left running.
                        swipeDownload.setRefreshing(false);
                        dismissWaitDialog();
                    }
                });
    }

    @OnClick({R.id.tv_download, R.id.iv_back,R.id.tv_hostipal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                // Camera permission is requested on every tap; granted opens the scan screen,
                // refused shows a toast and opens the permission settings page.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                   startActivity(new Intent(mContext,ScanActivity.class));
                                } else {
                                    ToastUtil.remind("请打开相机权限");
                                    new PermissionPageUtils(mContext).jumpPermissionPage();
                                }

                            }
                        });


                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hostipal:
                // The picker only opens once a first page has filled the choices.
                if (hospitalList.size() > 0) {
                    showHospital();
                } else {
                    ToastUtil.remind("没有可选医院");
                }
                break;
        }
    }

    private void showHospital() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first picker column is used; options1 indexes hospitalList, and the
                // choice restarts the list from page 1 filtered by that hospital.
                hospital_name = hospitalList.get(options1).getHospital_name();
                tvHostipal.setText(hospital_name);
                onRefresh();
            }
        })
                .setTitleText("选择医院")
                .isDialog(true)
                .build();
        pvOptions.setPicker(hospitalList);
        pvOptions.show();
    }

    @Override
    public void onRefresh() {
        // Resetting page first makes the reply take the first-page branch, replacing rows rather
        // than appending.
        page=1;
        getListInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_archives_list;
    }
}
