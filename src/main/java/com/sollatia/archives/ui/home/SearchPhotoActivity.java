/*
 * Searches the files of one folder by keyword and shows paged results under a header that gives
 * the total count. A search action from the keyboard resets page to 1 and calls getPhotoList. The
 * adapter's load-more callback increases page and calls it again until page reaches total_page.
 * These callbacks share page, total_page, key and mList with the response handler, which replaces
 * the results on page 1 and appends them on later pages. Tapping a result opens an image preview
 * when type is 1 or a video preview when type is 2.
 */
package com.sollatia.archives.ui.home;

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
import com.sollatia.archives.adapter.PhotoListAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.ui.other.VideoPreviewActivity;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPhotoActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.edit_search)
  EditText editSearch;
  @BindView(R.id.tv_cancel)
  TextView tvCancel;
  @BindView(R.id.rcl_search)
  RecyclerView rclSearch;
  private View headView;
  private PhotoListAdapter mAdapter;
  /**
   * page is the 1-based page last requested, and limit is the page size sent to the server and
   * used to work out total_page.
   */
  private int page = 1;
  private int limit = 10;
  /**
   * Stays 0 until the first response arrives, so a load-more request before then closes loading
   * instead of fetching.
   */
  private int total_page;
  private String key;
  private TextView tvNum;
  private int pid;
  private int type;
  /**
   * Cleared and refilled on page 1, and appended to on later pages, alongside the adapter's own
   * data.
   */
  private List<PhotoListBean.DataBean.ListBean> mList = new ArrayList<>();

  @Override
  public void initViews() {
    tvTitle.setText("搜索");
    pid = getIntent().getIntExtra("pid", 0);
    type = getIntent().getIntExtra("type", 1);
    rclSearch.setLayoutManager(new LinearLayoutManager(mContext));
    // Inflated without a parent and attached only after a successful page-1 response, so no count
    // shows before the first search.
    headView = LayoutInflater.from(mContext).inflate(R.layout.header_news_serarch, null);
    tvNum = headView.findViewById(R.id.tv_num);
    mAdapter = new PhotoListAdapter(mList);
    rclSearch.setAdapter(mAdapter);
  }

  @Override
  public void initData() {
    tvCancel.setOnClickListener(view -> {
      finish();
    });
    editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false lets other editor actions keep their
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          key = editSearch.getText().toString().trim();
          // An empty or all-space keyword shows a reminder, sends nothing, and still consumes the
          // action.
          if (TextUtils.isEmpty(key)) {
            ToastUtil.remind("请输入您想要搜索的内容");
            return true;
          }
          mAdapter.setKey(key);
          // Resetting to page 1 makes the response replace the old results and header count
          // instead of appending to them.
          page = 1;
          getPhotoList();
          hideKeyboard();
          return true;
        }
        return false;
      }
    });

    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // When the last loaded page is already the final one, the footer is closed instead of
        // requesting a page past total_page.
        if (total_page <= page) {
          mAdapter.loadMoreEnd();
        }
        else {
          page++;
          getPhotoList();
        }
      }
    }, rclSearch);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoListBean.DataBean.ListBean listBean = mAdapter.getData().get(position);
        // Any type other than 1 or 2 ignores the tap.
        if (type == 1) {
          Intent intent = new Intent(mContext, HomePhotoPreviewActivity.class);
          intent.putExtra("index", position);
          // Passes every loaded result plus the tapped index so the preview can page through them;
          // the cast needs ListBean to be Parcelable.
          intent.putParcelableArrayListExtra("images", ((ArrayList<? extends Parcelable>) mAdapter.getData()));
          startActivity(intent);
        }else if (type == 2) {
          Intent intent = new Intent(mContext, VideoPreviewActivity.class);
          intent.putExtra("title", listBean.getFile_name());
          intent.putExtra("url", listBean.getPath());
          intent.putExtra("id", listBean.getId());
          intent.putExtra("fileSize", listBean.getFile_size());
          startActivity(intent);
        }
      }
    });

  }

  private void getPhotoList() {
    showWaitDialog();
    Map<String, String> map = new HashMap<>();
    map.put("folderId", pid + "");
    map.put("page", page + "");
    map.put("limit", limit + "");
    // key is the last trimmed search text, and the search action sets it before any request is
    // made.
    map.put("keyword", key);
    map.put("type", type + "");
    apiService.getPhotoList(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<PhotoListBean>() {
      @Override public void onNext(PhotoListBean bean) {
        if (bean.getStatus() == 1) {
          // Derived from the server's total and limit, then compared with page to decide whether
          // the footer ends or allows more.
          total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
          if (total_page <= page) {
            mAdapter.loadMoreEnd();
          }
          else {
            mAdapter.loadMoreComplete();
          }
          // A first page clears the local list, attaches the header, shows the total, and replaces
          // the adapter data; later pages only append.
          if (page == 1) {
            mList.clear();
            mList.addAll(bean.getData().getList());
            mAdapter.setHeaderView(headView);
            tvNum.setText(bean.getData().getPage().getTotal()+"条");
            mAdapter.setNewData(bean.getData().getList());
          }
          else {
            mList.addAll(bean.getData().getList());
            mAdapter.addData(bean.getData().getList());
          }
          
        }
      }

      @Override public void onError(Throwable e) {
        showError(e);
        // Lets the load-more footer offer a retry, which asks for the failed page again.
        if (page > 1) {
          page--;
        }
        mAdapter.loadMoreFail();
      }

      @Override public void onComplete() {
        // RxJava calls onComplete only after a successful stream, never after onError.
        complete();
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_news_search;
  }
}
