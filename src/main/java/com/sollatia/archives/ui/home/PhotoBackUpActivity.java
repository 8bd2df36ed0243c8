/*
 * Lists backup folders of one media kind, photo (type 1) or video (type 2), taken from the intent,
 * in a two-column grid loaded thirty per page. getDirList is the only fetch path. refresh sets
 * page to 1 and runs on every onResume and after a create or delete, while load-more advances
 * page. The right-hand icon opens a dialog that creates a folder. A long press deletes a folder
 * after confirmation unless it is a system folder. Tapping a folder opens a privacy-password
 * screen or PhotoListActivity, passing the folder's id, name and kind.
 */
package com.sollatia.archives.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.PhotoDirAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.DirListBean;
import com.sollatia.archives.bean.UserInfo;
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

public class PhotoBackUpActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rcl_dir)
    RecyclerView rclDir;
    /**
     * Sent with every list and create request and passed on to the screens a folder opens.
     */
    private int type = 1;//1照片备份
    private PhotoDirAdapter mAdapter;
    private int page = 1;//页码
    private int limit = 30;//每页条目
    private List<DirListBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Page count from the last successful answer; 0 until then, so an early load-more request ends
     * the list.
     */
    private int total_page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_back_up;
    }

    @Override
    public void initViews() {
        // A missing extra falls back to 1, the photo list.
        type = getIntent().getIntExtra("type", 1);
        ivRight.setImageResource(R.drawable.add_icon);
        // The add icon is hidden by default and is shown only on this screen.
        visible(ivRight);
        // Any type other than 1 or 2 leaves the title as set in the layout.
        if (type == 1) {
            tvTitle.setText("照片备份");
        } else if (type == 2) {
            tvTitle.setText("视频备份");
        }
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rclDir.setLayoutManager(manager);
        mAdapter = new PhotoDirAdapter(mList);
        rclDir.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            DirListBean.DataBean.ListBean bean = mAdapter.getData().get(position);
            Intent intent;
            // Folder type 1 goes through a privacy password. With no password stored, the user is
            // sent to set one first; otherwise to enter it.
            if (bean.getFolder_type() == 1) {
                if (TextUtils.isEmpty(UserInfo.getInstance(mContext).getPrivacy_pw())) {
                    intent = new Intent(mContext, SetPrivatePasswordActivity.class);
                } else {
                    intent = new Intent(mContext, SafePasswordActivity.class);
                }
            } else {
                intent = new Intent(mContext, PhotoListActivity.class);
            }
            // Only folder types 3 and 4 are passed on as-is. Every other type, including 1, is
            // sent as 0.
            if (bean.getFolder_type() == 3 || bean.getFolder_type() == 4) {
                intent.putExtra("folderType", bean.getFolder_type());
            } else {
                //0表示都不是
                intent.putExtra("folderType", 0);
            }
            intent.putExtra("title", bean.getFolder_name());
            // The folder's id is passed as pid.
            intent.putExtra("pid", bean.getId());
            intent.putExtra("type", type);
            startActivity(intent);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes to the front, such as on return from a
        // folder.
        refresh();
    }

    @Override
    public void initData() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 2, a request while page is 2 ends the list; while page is 1 it
                // fetches page 2.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getDirList();
                }
            }
        }, rclDir);
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            DirListBean.DataBean.ListBean dirListBean = mAdapter.getData().get(position);
            // Status 1 marks a system folder, which shows a notice and is not deleted.
            if (dirListBean.getStatus() == 1) {
                ToastUtil.remind("系统文件夹,不能删除");
                return true;
            }
            DialogUtil.showAlertDialog(mContext, "是否删除文件夹", "是", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id was captured at the long press, so the dialog deletes the folder that
                    // was pressed.
                    deleteDir(dirListBean.getId());
                }
            });
            // The long press is reported as handled in both branches.
            return true;
        });
    }

    /**
     * 删除文件夹
     */
    private void deleteDir(int id) {
        showWaitDialog();
        apiService.deleteDir("" + id).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("删除成功");
                            // After a delete the list reloads from page 1 rather than removing the
                            // cell locally.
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
                        complete();
                    }
                });
    }


    /**
     * 获取文件夹列表
     */
    private void getDirList() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        // type limits the server's answer to folders of this screen's media kind.
        map.put("type", "" + type);
        apiService.getDirList(map).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<DirListBean>() {
                    @Override
                    public void onNext(DirListBean bean) {
                        if (bean.getStatus() == 1) {
                            total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            if (page == 1) {
                                // The adapter is told the media kind before the first page is
                                // shown, so it applies to every row of the new data.
                                mAdapter.setType(type);
                                mAdapter.setNewData(bean.getData().getList());
                            } else {
                                mAdapter.addData(bean.getData().getList());
                            }
                        } else if (bean.getStatus() == 0) {
                            JumpUtil.logoutToMain(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // Lets the load-more footer offer a retry after a failed page; the retry
                        // asks for the failed page again.
                        if (page > 1) {
                            // If page 3 fails after load-more, page goes back to 2. Page 1 is
                            // never decremented.
                            page--;
                        }
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        complete();
                    }
                });
    }

    private void refresh() {
        page = 1;
        getDirList();
    }

    @OnClick({R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // A new dialog and views are built on every tap, so the name field starts empty
                // each time.
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_dir, null);
                TextView okView = dialogView.findViewById(R.id.tv_ok);
                EditText text = dialogView.findViewById(R.id.edit_name);
                TextView cancelView = dialogView.findViewById(R.id.tv_cancle);
                AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(dialogView);
                dialog.show();
                okView.setOnClickListener(v -> {
                    String name = text.getText().toString().trim();
                    // A name of only spaces trims to empty, shows a notice, and leaves the dialog
                    // open.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.remind("不能为空");
                        return;
                    }
                    // The dialog is handed on so the request can close it once it gets a result.
                    creatDir(name, dialog);
                });
                cancelView.setOnClickListener(v -> dialog.cancel());
                break;
        }
    }

    /**
     * 创建文件夹
     */
    private void creatDir(String name, AlertDialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", "" + type);
        apiService.crearDir(map).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("创建成功");
                            // The dialog closes only on success.
                            dialog.cancel();
                            refresh();
                        } else {
                            // On a refused name the dialog stays open, so the user can edit the
                            // name and try again.
                            ToastUtil.remind(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // A failed request also closes the dialog, which drops the typed name.
                        dialog.cancel();
                    }

                    @Override
                    public void onComplete() {
                        complete();
                    }
                });
    }
}
