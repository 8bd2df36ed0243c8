/*
 * Lists the current user's transfer records (downloads and uploads) from the local database and
 * lets the user retry failed ones, delete one by long press, or delete a checked set. Every path
 * that changes the records ends in getDownloadDate, which reruns the query and replaces the
 * adapter's data. Pull-to-refresh, login and some EventBus events also call it. Retries put the
 * record's fields into an Intent for DownLoadService or PhotoService, then delete the record and
 * reload. The fragment registers with EventBus in initView and unregisters in onDestroyView, which
 * also clears any running loads.
 */
package com.sollatia.archives.ui.transfer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.MineTransferListAdadpter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusDownload;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.bean.event.EventBusTransfer;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.service.DownLoadService;
import com.sollatia.archives.service.PhotoService;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.NetworkUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class TransferingFragment extends BaseFragment {
    @BindView(R.id.rcl_download)
    RecyclerView rclDownload;
    private DownLoadDBManager downLoadDBManager;
    /**
     * Only the adapter's starting list; each load swaps in a new list through setNewData, so this
     * field is not kept in sync afterwards.
     */
    private List<DownloadDateBean> mList = new ArrayList<>();
    private MineTransferListAdadpter mAdapter;

    @BindView(R.id.re_del)
    RelativeLayout reDel;
    @BindView(R.id.swipe_trans)
    SwipeRefreshLayout swipeTrans;
    /**
     * Inflated once in initView and attached to the adapter only when a load returns no rows.
     */
    private View emptyView;
    /**
     * The running list loads, disposed when the screen goes, so no answer reaches it after that.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initView() {
        // The check keeps a second initView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        downLoadDBManager = DownLoadDBManager.getInstance(mContext);

        rclDownload.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MineTransferListAdadpter(mList);
        rclDownload.setAdapter(mAdapter);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_base_view, null);
        // The spinner is stopped in the load's onNext or onError, not here.
        swipeTrans.setOnRefreshListener(() -> {
            getDownloadDate();
        });
    }

    @Override
    protected void initData() {
        getDownloadDate();
        // Load-more always ends at once because getDownloadDate reads every record in one query,
        // so there is never a next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.loadMoreEnd();
            }
        }, rclDownload);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final DownloadDateBean bean = mAdapter.getData().get(position);
                // Only failed downloads and failed uploads react to a tap; a row with any other
                // status does nothing.
                if (TextUtils.equals(bean.getDownloadStatus(), Constant.STATUS_DOWNLOAD_FAILED)) {
                    DialogUtil.showAlertDialog(getContext(), "是否重新下载本文件?", "是", "否",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //权限请求
                                    new RxPermissions(getActivity())
                                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                        //同意
                                                        checkset(bean);
                                                    } else {
                                                        //不同意
                                                        ToastUtil.remind("请开启读写权限");
                                                    }
                                                }
                                            });

                                }
                            });
                } else if (TextUtils.equals(bean.getDownloadStatus(), Constant.STATUS_UPLOAD_FAILED)) {
                    LogUtil.i("上传", " isexit: " + fileIsExists(bean.getFilePath()));
                    // An upload retry needs the local file. If it is gone, the record is deleted
                    // without asking and the list is reloaded.
                    if (fileIsExists(bean.getFilePath())) {
                        DialogUtil.showAlertDialog(getContext(), "是否重新上传本文件?", "是", "否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Same Wi-Fi rule as checkset: with the Wi-Fi-only setting
                                        // on and no Wi-Fi, a second dialog must be confirmed
                                        // before uploading.
                                        if (UserInfo.getInstance(getContext()).isWifi()) {
                                            if (NetworkUtils.isWifiContent(getContext())) {
                                                //wifi环境
                                                restartUpload(bean);
                                            } else {
                                                DialogUtil.showAlertDialog(getContext(), "当前不是wifi环境是否继续?", "是", "否",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int i) {
                                                                restartUpload(bean);
                                                            }
                                                        });
                                            }
                                        } else {
                                            restartUpload(bean);
                                        }

                                    }
                                });
                    } else {
                        ToastUtil.remind("文件不存在!");
                        downLoadDBManager.deleteDownloadInfo(bean);
                        getDownloadDate();
                    }


                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The row is read when the dialog opens, so a reload before the user confirms
                // does not change which row is deleted.
                final DownloadDateBean bean = mAdapter.getData().get(position);
                DialogUtil.showAlertDialog(mContext, "是否删除?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downLoadDBManager.deleteDownloadInfo(bean);
                        ToastUtil.remind("删除成功");
                        getDownloadDate();
                    }
                });
                // Reports the long press as handled.
                return true;
            }
        });

    }

    /**
     * Starts a download retry at once if the Wi-Fi-only setting is off or the device is on Wi-Fi.
     * If the setting is on and there is no Wi-Fi, it asks first and does nothing if the user
     * declines.
     */
    private void checkset(DownloadDateBean bean) {
        if (UserInfo.getInstance(getContext()).isWifi()) {
            if (NetworkUtils.isWifiContent(getContext())) {
                //wifi环境
                restartDownload(bean);
            } else {
                DialogUtil.showAlertDialog(getContext(), "当前不是wifi环境是否继续?", "是", "否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                restartDownload(bean);
                            }
                        });
            }
        } else {
            restartDownload(bean);
        }
    }


    /**
     * Wraps the record's path and title in a one-item MediaBean list, because PhotoService
     * receives files as a list under "images". It then starts the service, drops the failed record
     * and reloads.
     */
    private void restartUpload(DownloadDateBean bean) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.setTitle(bean.getFileTitle());
        mediaBean.setOriginalPath(bean.getFilePath());
        List<MediaBean> mediaBeanList = new ArrayList<>();
        mediaBeanList.add(mediaBean);
        Intent intent = new Intent(mContext, PhotoService.class);
        intent.putExtra("pid", Integer.valueOf(bean.getPid()));
        intent.putExtra("type", Integer.valueOf(bean.getType()));
        // The cast holds because mediaBeanList was created as an ArrayList just above.
        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) mediaBeanList);
        getActivity().startService(intent);
        bean.setDownloadStatus(Constant.STATUS_UPLOAD_ING);
        downLoadDBManager.deleteDownloadInfo(bean);
        getDownloadDate();
    }

    /**
     * Passes the record's name, size, url and type to DownLoadService as extras, then deletes the
     * failed record and reloads the list.
     */
    private void restartDownload(DownloadDateBean bean) {
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra("file_name", bean.getFileName());
        intent.putExtra("file_size", bean.getFileSize());
        intent.putExtra("file_url", bean.getFileUrl());
        intent.putExtra("type", bean.getType());
        getActivity().startService(intent);
        bean.setDownloadStatus(Constant.STATUS_DONWLOAD_ING);
        downLoadDBManager.deleteDownloadInfo(bean);
        getDownloadDate();
    }


    /**
     * Reloads every transfer record for the current user, keyed by phone as the rows are written.
     */
    private void getDownloadDate() {
        // The wait dialog is dismissed in both onNext and onError. A query that throws inside
        // subscribe reaches onError through Observable.create, so the dialog is not left open.
        showWaitDialog();
        // Kept in disposables so onDestroyView can cancel it before the views it touches are
        // released.
        disposables.add(Observable.create(new ObservableOnSubscribe<List<DownloadDateBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadDateBean>> e) throws Exception {
                e.onNext(downLoadDBManager.queryTransfer(UserInfo.getInstance(mContext).getPhone()));
            }
        }).compose(RxUtil.rxSchedulerHelper()).subscribeWith(new DisposableObserver<List<DownloadDateBean>>() {
            @Override
            public void onNext(List<DownloadDateBean> list) {
                LogUtil.i("下载列表", list.size() + "");
                // An empty result attaches the shared empty view before the empty list is set.
                if (list.size() <= 0) {
                    mAdapter.setEmptyView(emptyView);
                }
                mAdapter.setNewData(list);
                // The full table arrives in one emission, so load-more is closed after every
                // successful load.
                mAdapter.loadMoreEnd();
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("获取错误", e.toString());
                // Marks load-more as failed and stops both spinners, leaving the adapter's
                // previous data in place.
                mAdapter.loadMoreFail();
                swipeTrans.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * Returns true only when the path names an existing file. Any exception counts as missing, so
     * a null path, which makes new File throw NullPointerException, returns false.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_download_list;
    }

    @OnClick(R.id.re_del)
    public void onClick(View view) {
        // With nothing checked the user is told to choose rows, and no dialog opens.
        if (mAdapter.getCheckList().size() <= 0) {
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
     * 删除选中的记录
     */
    private void delFiles() {
        // Deletes all checked rows in one call. A failure inside the block is caught and sent as
        // false, so it shows the failure toast through onNext rather than onError. On success the
        // checks are cleared before reloading, so the new rows do not keep stale selections.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    downLoadDBManager.deleteDownloadInfo(mAdapter.getCheckList());
                    e.onNext(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onNext(false);
                }

            }
        }).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean deleted) {
                if (deleted) {
                    ToastUtil.remind("删除成功");
                    mAdapter.clearCheck();
                    getDownloadDate();
                } else {
                    ToastUtil.remind("删除失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.remind("删除失败");
                LogUtil.i("获取错误", e.toString());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDownload(EventBusDownload event) {
        // Only a download value of 1 reloads the list; other values are ignored.
        if (event.getDownload() == 1) {
            getDownloadDate();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSet(EventBusTransfer bean) {
        // Edit mode shows the delete bar and sets the adapter flag to 1; leaving it hides the bar
        // and sets 0.
        if (bean.isSet()) {
            reDel.setVisibility(View.VISIBLE);
            mAdapter.setSet(1);
        } else {
            reDel.setVisibility(View.GONE);
            mAdapter.setSet(0);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventLogin(EventBusLogin bean) {
        // Records are read by the current user's phone, so a login reloads the list for that
        // account.
        if (bean.isLogin()) {
            //获取本地下载
            getDownloadDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdate(EventBusPhoto bean) {
        // Every photo event reloads the list except type 4.
        if (bean.getType() != 4) {
            getDownloadDate();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose leaves the container usable, so a later initView on this
        // instance can still add loads.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dropped with the view. A tap handler running after this would dereference null, so views
        // must be unbound first.
        downLoadDBManager = null;
    }
}
