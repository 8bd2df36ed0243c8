/*
 * Shows one folder level of the user's uploaded archive as a paged, sectioned list, and lets the
 * user open subfolders, preview images, create a folder and pick images to upload. The intent
 * extras pid, title and hierarchy choose the folder and its depth. getListData fetches pages into
 * mAdapter and mImages, and onRefresh resets page to 1 before fetching again. Picked images are
 * checked for size and format, then handed with pid to PhotoService. A type-1 EventBusPhoto
 * result, an EventBusUpdateArchives event or a newly created folder each trigger a refresh.
 * initData uses the adapter built in initViews, so it needs that call first.
 */
package com.sollatia.archives.ui.archives;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.ArchivesUploadListAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.SectionArchivesUploadBean;
import com.sollatia.archives.bean.UploadPhotoBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.bean.event.EventBusUpdateArchives;
import com.sollatia.archives.service.PhotoService;
import com.sollatia.archives.ui.other.ArchivesPhotoPreviewActivity;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.FileUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.PermissionPageUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 上传资料
 */
public class UpdateArchivesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * The view fields below are filled by UpdateArchivesActivity_ViewBinding, which also routes
     * clicks on ivBack, reUpdate and tvNewDir to onClick.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.re_update)
    ImageView reUpdate;
    @BindView(R.id.rcl_update)
    RecyclerView rclUpdate;
    @BindView(R.id.swip_archives)
    SwipeRefreshLayout swipArchives;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_newdir)
    TextView tvNewDir;

    private RxPermissions rxPermissions;
    private ArchivesUploadListAdapter mAdapter;
    /**
     * Initial backing list handed to the adapter in initViews.
     */
    private List<SectionArchivesUploadBean> mList = new ArrayList<>();
    /**
     * Holds only the entries with file_type 2 from every loaded page, in load order, so a position
     * here is the index the preview screen receives.
     */
    private List<ArchivesListBean.DataBean.ListBean> mImages = new ArrayList<>();
    /**
     * Page last requested, counted from 1; load-more increments it and failed loads of later pages
     * step it back.
     */
    private int page = 1;
    private int limit = 10;
    private int pid;
    //总页数
    private int total_page;
    private String title;
    /**
     * Starts from the intent extra (default 1) and is replaced by the server's value on each
     * successful load; 2 or more hides the new-folder entry, and 3 or more blocks opening folders.
     */
    private int hierarchy = 1;//上传层级,最多上传3层,1:2:3

    @Override
    public void initViews() {
        // A pid of 0 means the top level: the title falls back to a fixed text, and neither
        // listing nor folder creation sends a pid.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        hierarchy = getIntent().getIntExtra("hierarchy", 1);
        // Needed for the eventChange and eventPhoto subscribers; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        // Visibility is decided once here from the intent value; a later server-supplied hierarchy
        // does not toggle it.
        if (hierarchy >= 2) {
            gone(tvNewDir);
        } else {
            visible(tvNewDir);
        }
        if (pid != 0) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("上传健康数据");
        }
        rclUpdate.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ArchivesUploadListAdapter(mList);
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_archives_update, null);
        // The empty view gives the same upload entry point as re_update, through checkSet.
        view.findViewById(R.id.tv_update).setOnClickListener(v -> checkSet());

        mAdapter.setEmptyView(view);
        rclUpdate.setAdapter(mAdapter);
        swipArchives.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // First load; page is still 1, so the response replaces the adapter data.
        getListData();
        // The gallery listener is a shared singleton, so it is cleared again in onDestroy; only
        // the over-limit case is reported to the user.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object t, boolean isChecked) {

            }

            @Override
            public void selectedImgMax(Object t, boolean isChecked, int maxSize) {
                toast("你最多只能选择" + maxSize + "张图片");
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ends paging once the last computed page is reached; because total_page is 0
                // before any response, an early load-more request also ends paging.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                    return;
                } else {
                    // Incremented before fetching; getListData steps it back if that page fails,
                    // so the retry asks for the same page.
                    page++;
                    getListData();
                }
            }
        }, rclUpdate);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionArchivesUploadBean bean = mAdapter.getData().get(position);
                //屏蔽分组标题点击
                if (bean.isHeader) {
                    return;
                }
                // Any file_type other than the three cases below falls through without action.
                switch (bean.t.getFile_type()) {
                    case 2://图片
                        // Looks up the item in mImages rather than using the adapter position,
                        // because headers and non-image rows are absent there; indexOf relies on
                        // equals and yields -1 when nothing matches.
                        int index = mImages.indexOf(bean.t);
                        Intent i = new Intent(mContext, ArchivesPhotoPreviewActivity.class);
                        i.putExtra("index", index);
                        i.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) mImages);
                        startActivity(i);
                        break;
                    case 1://文件夹
                        // Opens a nested copy of this screen for the folder, passing the current
                        // hierarchy unchanged; the child takes the server's value once it loads.
                        if (hierarchy >= 3) {
                            ToastUtil.remind("不能点击");
                            return;
                        }
                        Intent intent = new Intent(mContext, UpdateArchivesActivity.class);
                        intent.putExtra("pid", bean.t.getId());
                        intent.putExtra("title", bean.t.getName());
                        intent.putExtra("hierarchy", hierarchy);
                        startActivity(intent);
                        break;
                    case 3://网页
                        ToastUtil.remind("网页");
                        break;
                }

            }
        });
    }


    @OnClick({R.id.re_update, R.id.tv_newdir, R.id.re_search, R.id.iv_back})
    public void onClick(View v) {

        // re_search has no bound field, but the binding class still routes its clicks here.
        switch (v.getId()) {
            case R.id.re_search:
                Intent i = new Intent(mContext, ArchivesSearchActivity.class);
                i.putExtra("pid", pid);
                startActivity(i);
                break;
            case R.id.tv_newdir:
                addDir();
                break;
            case R.id.re_update:
                checkSet();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Chains storage permission, then a Wi-Fi check, then the gallery. A denial sends the user to
     * the permission settings page. Without Wi-Fi, the listener handed to the confirmation dialog
     * is what continues to selectorPhoto.
     */
    private void checkSet() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean granted) {
                                   if (granted) {
                                       ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                       //获取ConnectivityManager对象对应的NetworkInfo对象
                                       //获取WIFI连接的信息
                                       NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                       if (wifiNetworkInfo.isConnected()) {
                                           selectorPhoto();
                                       } else {
                                           DialogUtil.showAlertDialog(mContext, "未连接wifi是否继续上传", "是", "否", new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   selectorPhoto();
                                               }
                                           });
                                       }
                                   } else {
                                       ToastUtil.remind("没有权限,请手动设置");
                                       PermissionPageUtils permissionPageUtils = new PermissionPageUtils(mContext);
                                       permissionPageUtils.jumpPermissionPage();
                                   }
                               }
                           }

                );
    }

    /**
     * Builds a custom dialog. OK validates the trimmed name and posts it, with pid omitted at the
     * top level. On status 1 it closes the dialog and reloads from page 1; on any other status or
     * an error the dialog stays open for another try.
     */
    private void addDir() {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_dir, null);

        final TextView tv_ok = view.findViewById(R.id.tv_ok);
        final TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        final EditText edit_name = view.findViewById(R.id.edit_name);

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = edit_name.getText().toString().trim();
                // Because the text is trimmed first, a name of only spaces is rejected too.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.remind("请填写文件夹名称");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                if (pid != 0) {
                    map.put("pid", "" + pid);
                }
                map.put("name", text);
                apiService.creatArchivesDir(map).compose(RxUtil.<BaseBean>rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.getStatus() == 1) {
                            ToastUtil.remind("创建成功");
                            dialog.cancel();
                            onRefresh();
                        } else {
                            ToastUtil.remind(value.getMsg());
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

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_archives;
    }

    /**
     * 选择图片
     */
    private void selectorPhoto() {

        // Allows up to 9 images. Picked files are checked in order, and the first one over 50 MB
        // or in gif format aborts the whole batch with a message, so none of the batch is sent.
        RxGalleryFinal
                .with(mContext)
                .image()
                .multiple()
                .maxSize(9)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> list = imageMultipleResultEvent.getResult();
                        for (MediaBean bean : list) {
                            File file = new File(bean.getOriginalPath());
                            double length = file.length();
                            // Size in MB as a double: 52428800 bytes / 1048576 = 50.0, which
                            // passes because only values above 50 are rejected.
                            double M = length / (1024 * 1024);
                            LogUtil.i("图片上传", "大小 : " + M + "MB");
                            if (M > 50) {
                                ToastUtil.remind("图片不能大于50M");
                                return;
                            }
                            //图片类型
                            String type = FileUtils.getFileFormat(bean.getOriginalPath());
                            if (TextUtils.equals("gif", type)) {
                                ToastUtil.remind("暂不支持gif动图");
                                return;
                            }
                        }
                        ToastUtil.remind("图片后台上传中,请稍候");
                        // Uploading runs in PhotoService with type 1; eventPhoto reacts only to
                        // the matching type-1 result.
                        Intent i = new Intent(mContext, PhotoService.class);
                        i.putExtra("pid", pid);
                        i.putExtra("type", 1);
                        i.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) list);
                        startService(i);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Toast.makeText(UpdateArchivesActivity.this.getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }

    /**
     * Sends each image's big thumbnail as its own multipart request, all started in the loop
     * without waiting. Each success is followed by uploadPhoto2, which registers that one image in
     * folder pid.
     */
    private void upLoadImage(List<MediaBean> beanList) {
        showWaitDialog();

        for (int i = 0; i < beanList.size(); i++) {
            MediaBean bean = beanList.get(i);
            File file = new File(bean.getThumbnailBigPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用file
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            // Plain-text parts carry the folder id, the local file path and a fixed name value.
            RequestBody id = RequestBody.create(MediaType.parse("text/plain"), "" + pid);//pid
            RequestBody path = RequestBody.create(MediaType.parse("text/plain"), file.getPath());//path
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "1");//name
            apiService.uploadPhoto(id, part, name, path).compose(RxUtil.<UploadPhotoBean>rxSchedulerHelper()).subscribe(new DisposableObserver<UploadPhotoBean>() {
                @Override
                public void onNext(UploadPhotoBean value) {
                    if (value.getStatus() == 1) {
                        uploadPhoto2(value.getData());
                    } else {
                        ToastUtil.remind(value.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showError(e);
                    dismissWaitDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Wraps the single upload result in a one-element list and sends it as JSON under imgData,
     * together with the folder id; status 1 shows success and reloads from page 1.
     */
    private void uploadPhoto2(UploadPhotoBean.DataBean bean) {
        List<UploadPhotoBean.DataBean> list = new ArrayList<>();
        list.add(bean);
        String json = new Gson().toJson(list);
        Map<String, String> map = new HashMap<>();
        map.put("imgData", json);
        map.put("folderId", String.valueOf(pid));

        apiService.uploadPhoto2(map).compose(RxUtil.<BaseBean>rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean value) {
                if (value.getStatus() == 1) {
                    ToastUtil.remind("上传成功");
                    onRefresh();
                } else {
                    ToastUtil.remind(value.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the current page with limit 10 and adds pid only below the top level; the wait
     * dialog and refresh spinner are cleared in onComplete or onError.
     */
    private void getListData() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        if (pid != 0) {
            map.put("pid", "" + pid);
        }
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        apiService.getArchivesUploadList(map).compose(RxUtil.<ArchivesListBean>rxSchedulerHelper()).subscribe(new DisposableObserver<ArchivesListBean>() {
            @Override
            public void onNext(ArchivesListBean value) {
                if (value.getStatus() == 1) {
                    // Deeper levels now follow the server's hierarchy, so later folder clicks are
                    // checked against this value.
                    hierarchy = value.getData().getHierarchy();
                    // The double division keeps the fraction before rounding up: total 21 gives
                    // ceil(2.1) = 3, where integer division would give 2, and total 0 gives 0, so
                    // loadMoreEnd runs at once.
                    total_page = (int) Math.ceil(value.getData().getPage().getTotal() / (double) limit);
                    if (total_page <= page) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Page 1 replaces the adapter data and rebuilds mImages from scratch. Later
                    // pages append, and the section helper receives the rows already shown
                    // together with the new list.
                    if (page == 1) {
                        mAdapter.setNewData(SectionArchivesUploadBean.getSetion(value.getData().getList()));
                        mImages.clear();
                        for (ArchivesListBean.DataBean.ListBean item : value.getData().getList()) {
                            if (item.getFile_type() == 2) {
                                mImages.add(item);
                            }
                        }
                    } else {
                        List<SectionArchivesUploadBean> arLists = SectionArchivesUploadBean.getSection(mAdapter.getData(), value.getData().getList());
                        mAdapter.addData(arLists);
                        for (ArchivesListBean.DataBean.ListBean item : value.getData().getList()) {
                            if (item.getFile_type() == 2) {
                                mImages.add(item);
                            }
                        }
                    }
                } else {
                    ToastUtil.remind(value.getMsg());
                    // A refused next page fails like a lost one: the retry asks for it again.
                    if (page > 1) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
                // Marks the load-more footer as failed so the adapter can offer another attempt,
                // which asks for the failed page again.
                if (page > 1) {
                    page--;
                }
                mAdapter.loadMoreFail();
                // RxJava calls onComplete after onNext but not after onError, so the spinner and
                // the wait dialog must also be cleared here.
                swipArchives.setRefreshing(false);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {
                // Runs after any onNext, including one with a refused status, so the spinner and
                // dialog close in both cases.
                swipArchives.setRefreshing(false);
                dismissWaitDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the singleton's reference to this activity's listener.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by swipe-to-refresh, folder creation, upload success and both EventBus subscribers, so
     * each of them reloads from the first page.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getListData();
    }

    /**
     * Any EventBusUpdateArchives reloads the list, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventChange(EventBusUpdateArchives event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPhoto(EventBusPhoto event) {
        // Only type 1 is handled, matching the type that selectorPhoto sends to PhotoService;
        // success is 0, and any other value shows a failure toast.
        if (event.getType() == 1) {
            if (event.getSuccess() == 0) {
                onRefresh();
            } else {
                ToastUtil.remind("上传失败");
            }
        }
    }
}
