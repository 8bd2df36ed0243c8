/*
 * Searches archive entries by keyword and pages through the results in a list. The keyboard's
 * search action stores the trimmed keyword, resets page to 1 and calls getListData. The adapter's
 * load-more callback then raises page and calls getListData again until total_page is reached.
 * Page 1 replaces the rows and later pages append to them, and mList, the adapter's data and
 * mImages are updated together each time. Tapping an image opens the photo preview at that image,
 * tapping a folder opens UpdateArchivesActivity, and a web entry only shows a toast.
 */
package com.sollatia.archives.ui.archives;

import android.content.Intent;
import android.os.Parcelable;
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
import com.sollatia.archives.adapter.ArchivesUploadListAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.bean.SectionArchivesUploadBean;
import com.sollatia.archives.ui.other.ArchivesPhotoPreviewActivity;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchivesSearchActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rcl_search)
    RecyclerView rclSearch;

    private TextView tvNum;
    //集合的适配器
    private ArchivesUploadListAdapter mAdapter;
    /**
     * The image rows (file_type 2) of every loaded page, in load order. The photo preview gets
     * this whole list plus an index into it, so it must grow exactly as pages arrive.
     */
    private List<ArchivesListBean.DataBean.ListBean> mImages = new ArrayList<>();
    /**
     * Header and item rows built from every loaded page, kept in step with what the adapter shows.
     * Later pages pass it to getSection so their sections are built against the rows already on
     * screen.
     */
    private List<SectionArchivesUploadBean> mList = new ArrayList<>();
    /**
     * Keyword of the last search. Every page request sends it, so loading more keeps the same
     * search even if the text field has been edited since.
     */
    private String key;
    private View headView;
    /**
     * Parent id from the launching intent, 0 when the extra is absent. A value of 0 leaves pid out
     * of the request.
     */
    private int pid;
    /**
     * Replaced by the value in each first-page response and handed on when a folder is opened.
     */
    private int hierarchy = 1;
    private View emptyView;//为空视图
    //页数
    private int page = 1;
    //每页数量
    private int limit = 10;
    /**
     * Stays 0 until the first response arrives, so a load-more before that ends at once, because 0
     * <= page.
     */
    private int total_page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_search;
    }


    @Override
    public void initViews() {
        tvTitle.setText("搜索");
        // Read before any request, since getListData decides from it whether to send pid.
        pid = getIntent().getIntExtra("pid", 0);
        rclSearch.setLayoutManager(new LinearLayoutManager(mContext));
        headView = LayoutInflater.from(mContext).inflate(R.layout.header_news_serarch, null);
        tvNum = headView.findViewById(R.id.tv_num);
        mAdapter = new ArchivesUploadListAdapter(mList);
        rclSearch.setAdapter(mAdapter);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);

    }

    @Override
    public void initData() {
        tvCancel.setOnClickListener(view -> finish());
        //监听键盘搜索
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = editSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.remind("请输入您想要搜索的内容");
                    } else {
                        // The adapter gets the keyword before the request, so it is in place when
                        // the new rows arrive.
                        mAdapter.setKey(key);
                        // 新的搜索从第一页开始
                        page = 1;
                        getListData();
                        hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page has already been loaded here, so page == total_page means no more pages.
                // For example, with total_page 3 and page 3 the list ends, and with page 2 page 3
                // is fetched.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getListData();
                }
            }
        }, rclSearch);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the adapter's own data, which holds header rows as well as
                // items. Header rows have no entry behind them and are ignored.
                SectionArchivesUploadBean bean = mAdapter.getData().get(position);
                if (bean.isHeader) {
                } else {
                    int file_type = bean.t.getFile_type();
                    //查看的image 图片类型是2
                    if (file_type == 2) {
                        // The clicked item's position among the loaded images, which is where the
                        // preview opens.
                        int index = mImages.indexOf(bean.t);
                        LogUtil.i("搜索", "index  " + index);
                        Intent intent = new Intent(mContext, ArchivesPhotoPreviewActivity.class);
                        intent.putExtra("index", index);
                        // The cast holds because mImages is created as an ArrayList and is only
                        // cleared and appended to, never reassigned.
                        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) mImages);
                        startActivity(intent);
                    } else if (file_type == 1) {
                        //文件夹
                        Intent intent = new Intent(mContext, UpdateArchivesActivity.class);
                        // The folder's own id becomes the next screen's pid, together with the
                        // hierarchy from the latest first-page response.
                        intent.putExtra("pid", bean.t.getId());
                        intent.putExtra("title", bean.t.getName());
                        intent.putExtra("hierarchy", hierarchy);
                        startActivity(intent);
                    } else if (file_type == 3) {
                        //网页
                        ToastUtil.remind("网页");
                    }
                }
            }
        });

    }

    private void addImages(List<ArchivesListBean.DataBean.ListBean> list) {
        for (ArchivesListBean.DataBean.ListBean item : list) {
            if (item.getFile_type() == 2) {
                mImages.add(item);
            }
        }
    }

    private void getListData() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        if (pid != 0) {
            map.put("pid", "" + pid);
        }
        // Both values are sent as strings because the request map is String to String.
        map.put("page", page + "");
        map.put("limit", limit + "");
        // The keyword is always sent, so a load-more uses the keyword of the search that started
        // it.
        map.put("keyword", key);
        apiService.getArchivesUploadList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<ArchivesListBean>() {
                    @Override
                    public void onNext(ArchivesListBean data) {
                        if (data.getStatus() == 1) {
                            // Pages are worked out from the total row count. For example, a total
                            // of 23 with limit 10 gives ceil(2.3) = 3, and a total of 0 gives 0,
                            // which ends loading at once.
                            total_page = (int) Math.ceil(data.getData().getPage().getTotal() / (double) limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }

                            // A first page replaces everything, which also drops rows and images
                            // left from an earlier keyword.
                            if (page == 1) {
                                // An empty first page shows a toast and the empty view, and still
                                // falls through so the old rows and images are cleared.
                                if (data.getData().getList().size() <= 0) {
                                    ToastUtil.remind("没有数据匹配");
                                    mAdapter.setEmptyView(emptyView);
                                }
                                hierarchy = data.getData().getHierarchy();
                                mList.clear();
                                mList.addAll(SectionArchivesUploadBean.getSetion(data.getData().getList()));
                                //分页的图片数据
                                mImages.clear();
                                addImages(data.getData().getList());
                                // The adapter gets a second getSetion result built from the same
                                // list, so mList and the adapter's data hold equal rows after
                                // this.
                                mAdapter.setNewData(SectionArchivesUploadBean.getSetion(data.getData().getList()));
                            } else {
                                //分页的图片数据
                                List<SectionArchivesUploadBean> section = SectionArchivesUploadBean.getSection(mList, data.getData().getList());
                                mList.addAll(section);
                                addImages(data.getData().getList());
                                // The same section list goes to mList and the adapter, so both
                                // grow by the same rows.
                                mAdapter.addData(section);
                            }
                        } else {
                            // When status is not 1 on the first page, only the message is shown.
                            // The existing rows and page stay as they were.
                            ToastUtil.remind(data.getMsg());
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
                        showError(e);
                        // onComplete does not run after onError, so the wait dialog must also be
                        // closed here. The retry asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        dismissWaitDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog opened at the start of getListData when the stream
                        // ends normally.
                        dismissWaitDialog();
                    }
                });
    }

}
