/*
 * Shows one folder's photos or videos, fetched from the server page by page and grouped into
 * section rows by PhotoListSectionAdapter, and lets the user preview, upload, delete, move and
 * share them. initViews reads the launch extras and builds the adapter and empty view, and
 * initData then starts the list and folder requests and wires every list listener. An upload runs
 * checkSet (permissions and Wi-Fi), then the gallery picker, then checkLength's server space
 * check, and then PhotoService. Its result returns through EventBus to eventPhoto, which reloads
 * page 1. The fields page, total_page, mList and photoList are shared by getPhotoList, the
 * load-more listener and refresh, while isSet tracks edit mode.
 */
package com.sollatia.archives.ui.home;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.PhotoListSectionAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.DirListBean;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.bean.SectionPhotoBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.service.PhotoService;
import com.sollatia.archives.ui.other.VideoPreviewActivity;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.FileUtils;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.NetworkUtils;
import com.sollatia.archives.util.PermissionPageUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.StringUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Registers with EventBus in initViews and unregisters in onDestroy. initData uses mAdapter and
 * emptyView, which initViews creates, so initViews must run first.
 */
public class PhotoListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_dirname)
    TextView tvDirname;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.rcl_photo)
    RecyclerView rclPhoto;
    @BindView(R.id.swipe_photo)
    SwipeRefreshLayout swipePhoto;
    @BindView(R.id.re_update)
    ImageView reUpdate;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * 1 means photos and 2 means videos, read from the "type" extra with a default of 1. It picks
     * the picker, the preview screen, the share route and the service type code.
     */
    private int type;
    private String title;
    /**
     * Folder id, sent as folderId in list requests, as pid to PhotoService and the search screen,
     * and to getSetDirs.
     */
    private int pid;
    /**
     * One-based page last requested. refresh sets it back to 1, load-more raises it, and a failed
     * request lowers it again.
     */
    private int page = 1;
    /**
     * Items per page, used both in the request and when total_page is worked out from the server's
     * total.
     */
    private int limit = 30;
    /**
     * Page count from StringUtil.getTotal(total, limit). It stays 0 until the first successful
     * answer, so load-more ends at once if triggered before then.
     */
    private int total_page;
    private PhotoListSectionAdapter mAdapter;
    private View emptyView;//空的视图
    private LinearLayout llUpdate;
    private TextView tvUpdate;
    private boolean isSet = false;//是否编辑状态
    /**
     * Target folders for a move, filled by getDirList. While it is empty the move button only
     * shows a toast.
     */
    private List<DirListBean.DataBean.ListBean> dirList = new ArrayList<>();
    /**
     * Sectioned rows, headers included, in the order the adapter shows them. Its last row is the
     * starting point when the next page is grouped.
     */
    private List<SectionPhotoBean> mList = new ArrayList<>();
    /**
     * Flat list of items only, with no headers, in load order. The photo preview gets this list,
     * so the index passed with it must come from here and not from the adapter position.
     */
    private List<PhotoListBean.DataBean.ListBean> photoList = new ArrayList<>();
    /**
     * Values 3 and 4 mark folders that the system arranges itself. Both block uploads, and they
     * choose the key used to continue sections (image time for 3, address time for 4).
     */
    private int folderType = 0;//判断是时间分类还是地址分类

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    public void initViews() {
        //获取类型
        type = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
        pid = getIntent().getIntExtra("pid", 0);
        folderType = getIntent().getIntExtra("folderType", 0);
        //设置文件夹标题
        tvDirname.setText(title);
        gone(llSet);
        // Needed before any upload starts, because upload results and selection counts reach
        // eventPhoto only while this is registered.
        EventBus.getDefault().register(this);
        rclPhoto.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PhotoListSectionAdapter(mList);
        mAdapter.setType(type);
        mAdapter.setFolderType(folderType);
        // The adapter gets the same type and folderType values the activity uses, so rows and
        // checks are built to match this folder.
        rclPhoto.setAdapter(mAdapter);
        //设置空视图
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_photo_list, null);
        llUpdate = emptyView.findViewById(R.id.ll_update);
        tvUpdate = emptyView.findViewById(R.id.tv_update);
        // Any other type keeps the label text from the layout.
        if (type == 1) {
            tvUpdate.setText("上传照片");
        } else if (type == 2) {
            tvUpdate.setText("上传视频");
        }



        //上传更新
        llUpdate.setOnClickListener(view -> {
            // Same guard as the re_update button, so the empty-view shortcut cannot bypass it.
            if (folderType == 3 || folderType == 4) {//按照时间和地址分类
                ToastUtil.remind("系统自动整理文件夹,不能上传");
                return;
            }
            checkSet();
        });
    }

    @Override
    public void initData() {
        // The two requests run independently. The move dialog reads dirList only when tapped, so
        // the order in which they return does not matter.
        getPhotoList();
        getDirList();
        // The listener sits on a shared singleton; onDestroy sets it back to null so the singleton
        // no longer holds this activity.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object _t, boolean isChecked) {

            }

            @Override
            public void selectedImgMax(Object _t, boolean isChecked, int maxSize) {//超出
                if (type == 1) {
                    toast("你最多只能选择9张图片");
                } else if (type == 2) {
                    toast("你最多只能选择1个视频");
                }
            }
        });
        // Pull-to-refresh reloads from page 1. The spinner is stopped in getPhotoList's onError or
        // onComplete.
        swipePhoto.setOnRefreshListener(() -> {
            refresh();
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes adapter data, which includes header rows, so a tap on a header
                // does nothing.
                SectionPhotoBean bean = mAdapter.getData().get(position);
                if (bean.isHeader) {
                    return;
                }
                if (type == 1) {
                    // Header rows shift adapter positions. With one header at position 0, the
                    // first photo sits at adapter position 1 but at index 0 in photoList, which is
                    // the index the preview needs.
                    int curindex = photoList.indexOf(bean.t);
                    Intent intent = new Intent(mContext, HomePhotoPreviewActivity.class);
                    intent.putExtra("index", curindex);
                    // The cast works because photoList is created as an ArrayList, and its items
                    // must be Parcelable to travel in the intent.
                    intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) photoList);
                    startActivity(intent);
                } else if (type == 2) {
                    // Videos open one at a time, with name, path, id and size passed as separate
                    // extras instead of the whole list.
                    PhotoListBean.DataBean.ListBean dataBean = bean.t;
                    Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                    intent.putExtra("title", dataBean.getFile_name());
                    intent.putExtra("url", dataBean.getPath());
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("fileSize", dataBean.getFile_size());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3 and page 3 the adapter is told there is no more data.
                // Otherwise page is raised before the request, so getPhotoList asks for the next
                // page.
                if (total_page <= page) {
                    mAdapter.loadMoreEnd();
                } else {
                    page++;
                    getPhotoList();
                }
            }
        }, rclPhoto);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Long-press deletes a single item after confirmation. Returning true on a header
                // still consumes the event, so no plain click follows.
                SectionPhotoBean sectionPhotoBean = mAdapter.getData().get(position);
                if (sectionPhotoBean.isHeader) {
                    return true;
                }
                DialogUtil.showAlertDialog(mContext, "是否删除?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFile(sectionPhotoBean.t.getId());
                    }
                });
                return true;
            }
        });
    }

    /**
     * 删除单个文件
     */
    private void delFile(int id) {
        // On status 1 the list reloads from page 1, so the deleted item drops out. Otherwise the
        // server's message is shown.
        showWaitDialog();
        apiService.delFile(id + "")
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("删除成功");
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
     * 选择照片
     */
    private void selectorPhoto() {
        // Opens a multi-select image picker capped at 9 items, with Glide as the loader. The
        // chosen files arrive in onEvent.
        RxGalleryFinal.with(mContext)
                .image()
                .multiple()
                .maxSize(9)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // Each file's byte length is added to a running total. File.length() gives
                        // 0 for a missing file, so such a file adds nothing.
                        List<MediaBean> list = imageMultipleResultEvent.getResult();

                        long totalSize = 0;
                        for (MediaBean bean : list) {
                            long size = new File(bean.getOriginalPath()).length();
                            totalSize = totalSize + size;
                            // Bytes are converted to MB by dividing by 1024*1024. A 60 MB file
                            // gives 60.0, which is over 50, so the whole batch is dropped and
                            // nothing is uploaded.
                            double sizeMb = (double) size / (1024 * 1024);
                            LogUtil.i("图片上传", "大小 : " + sizeMb + "MB");
                            if (sizeMb > 50) {
                                ToastUtil.remind("图片不能大于50M");
                                return;
                            }

                            // The format string is compared exactly against "gif". Any match stops
                            // the batch the same way the size check does.
                            String format = FileUtils.getFileFormat(bean.getOriginalPath());
                            if (TextUtils.equals("gif", format)) {
                                ToastUtil.remind("暂不支持gif动图");
                                return;
                            }
                        }
                        // Reached only when every file passed both checks. The sum of all sizes
                        // goes to the server's space check.
                        checkLength(totalSize, list);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Toast.makeText(getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }


    /**
     * Asks the server whether totalSize bytes fit, sending the value as useSpace. Only status 1
     * starts the upload, and any other status shows the server's message.
     */
    private void checkLength(long totalSize, List<MediaBean> list) {
        Map<String, String> map = new HashMap<>();
        map.put("useSpace", String.valueOf(totalSize));
        apiService.checkUseSpace(map)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("文件后台上传中,请稍候");
                            //开启服务
                            Intent intent = new Intent(mContext, PhotoService.class);
                            intent.putExtra("pid", pid);
                            // Photos map to 2 and videos to 3, the same values eventPhoto treats
                            // as upload results.
                            if (type == 1) {
                                intent.putExtra("type", 2);
                            } else if (type == 2) {
                                intent.putExtra("type", 3);
                            }
                            // The cast needs the picker's result list to be an ArrayList of
                            // Parcelable MediaBean items.
                            intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) list);
                            startService(intent);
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
     * 选择视频
     */
    private void selectorVideo() {
        // Multi-select video picker with no maxSize here. Each file is checked against 500 MB
        // before the space check. A file of exactly 500.0 MB passes, because the test is strictly
        // greater.
        RxGalleryFinal.with(mContext)
                .video()
                .multiple()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> list = imageMultipleResultEvent.getResult();
                        long totalSize = 0;
                        // There is no format check here, unlike the photo path; only size can stop
                        // the batch.
                        for (MediaBean bean : list) {
                            long size = new File(bean.getOriginalPath()).length();
                            totalSize = totalSize + size;
                            double sizeMb = (double) size / (1024 * 1024);
                            LogUtil.i("图片上传", "大小 : " + sizeMb + "MB");
                            if (sizeMb > 500) {
                                ToastUtil.remind("视频不能大于500M");
                                return;
                            }
                        }
                        checkLength(totalSize, list);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Toast.makeText(getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared picker listener and unregistering from EventBus stops both from
        // calling into a destroyed activity.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_set, R.id.re_update, R.id.re_del, R.id.re_move, R.id.re_share, R.id.tv_search, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Search is limited to this folder and media type.
            case R.id.tv_search://搜索

                Intent intent = new Intent(mContext, SearchPhotoActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_set://编辑
                // Edit mode passes 1 or 0 to the adapter, shows or hides the llSet action bar, and
                // relabels the button. checkSet also resets the same four pieces of state.
                if (!isSet) {//开启编辑模式
                    mAdapter.setSet(1);
                    visible(llSet);
                    isSet = true;
                    tvSet.setText("取消");
                } else {
                    mAdapter.setSet(0);
                    gone(llSet);
                    isSet = false;
                    tvSet.setText("编辑");
                }
                break;
            case R.id.re_update://更新
                // Uploads into time or address folders are refused here, before any permission
                // request.
                if (folderType == 3 || folderType == 4) {//按照时间和地址分类
                    ToastUtil.remind("系统自动整理文件夹,不能上传");
                    return;
                }
                checkSet();
                break;
            case R.id.re_del://删除
                // Batch delete needs at least one checked item and asks for confirmation first.
                if (mAdapter.getCheckList().size() == 0) {
                    ToastUtil.remind("请选择要删除的文件");
                    return;
                }
                DialogUtil.showAlertDialog(mContext, "是否删除文件?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFiles();
                    }
                });
                break;
            case R.id.re_move://移动
                if (mAdapter.getCheckList().size() == 0) {
                    ToastUtil.remind("请选择要移动的文件");
                    return;
                }
                // Moving needs both a selection and at least one folder in dirList.
                if (dirList.size() <= 0) {
                    ToastUtil.remind("暂无其他文件夹");
                    return;
                }
                DialogUtil.showOptionsDialog(mContext, "选择文件夹", dirList, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker's first option index maps straight into dirList, so dirList
                        // must not change between showing the dialog and choosing.
                        int id = dirList.get(options1).getId();
                        moveFiles(id);
                    }
                });
                break;
            case R.id.re_share://分享
                // Exactly one checked item is allowed. That is why share() and shareVideo() can
                // read getCheckList().get(0) without a size check.
                if (mAdapter.getCheckList().size() > 1) {
                    ToastUtil.remind("图片只能分享一张");
                    return;
                }
                if (mAdapter.getCheckList().size() <= 0) {
                    ToastUtil.remind("请至少选择一张图片");
                    return;
                }
                if (type == 1) {
                    share();
                } else if (type == 2) {
                    shareVideo();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When that activity is on top at start, this class is launched again. CLEAR_TOP drops
        // activities stacked above an existing instance in the task, and NO_ANIMATION hides the
        // transition. The new intent carries this screen's extras, so the same folder shows.
        if (isNeedRestart()) {
            // The extras are copied from the current intent, so the relaunched screen gets the
            // same type, title, pid and folderType.
            Intent intent = new Intent(mContext, this.getClass());
            intent.putExtras(getIntent());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the top activity of the first running task is in this app's package
     * and has a fixed assist activity class name. getRunningTasks(1) asks for at most one task,
     * and an empty result gives false.
     */
    private boolean isNeedRestart() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (componentName.getPackageName().equals(mContext.getPackageName()) && componentName.getClassName().equals("com.tencent.connect.common.AssistActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for storage read and camera together. RxPermissions emits true only when every
     * requested permission is granted.
     */
    private void checkSet() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // When isWifiContent is false, the picker opens only after the user
                            // confirms. The return means the Wi-Fi path below does not also run.
                            if (!NetworkUtils.isWifiContent(mContext)) {
                                DialogUtil.showAlertDialog(mContext, "未连接wifi是否继续上传", "是", "否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (type == 1) {
                                            selectorPhoto();
                                        } else if (type == 2) {
                                            selectorVideo();
                                        }
                                    }
                                });
                                return;
                            }
                            // On the Wi-Fi path edit mode is turned off before the picker opens,
                            // using the same state changes as the tv_set toggle.
                            if (isSet) {//取消编辑模式
                                mAdapter.setSet(0);
                                gone(llSet);
                                isSet = false;
                                tvSet.setText("编辑");
                            }
                            if (type == 1) {
                                selectorPhoto();
                            } else if (type == 2) {
                                selectorVideo();
                            }
                        } else {
                            // When permission is denied, the user is sent to the app's permission
                            // settings page and no picker opens.
                            ToastUtil.remind("没有相机或存储权限,请手动设置");
                            PermissionPageUtils pageUtils = new PermissionPageUtils(mContext);
                            pageUtils.jumpPermissionPage();
                        }
                    }
                });
    }

    /**
     * 分享图片
     */
    private void share() {
        // SSO is disabled for authorization and two platforms are hidden from the share panel. The
        // callback only logs the result.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtil.i("分享", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("分享", "onError    " + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.i("分享", "onCancel");
            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Content is built only when a platform is chosen. It uses the single checked
                // item, which re_share guaranteed.
                PhotoListBean.DataBean.ListBean bean = mAdapter.getCheckList().get(0);
                if (QZone.NAME.equals(platform.getName())
                        || QQ.NAME.equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(bean.getPath());
                    shareParams.setText(bean.getFile_name());
                    shareParams.setTitle("分享图片");
                    shareParams.setTitleUrl(bean.getPath());
                }
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    // On API levels above O_MR1, an image of 1024 KB or more goes to these two
                    // platforms as text, with the name as title and the path as text. For example,
                    // a 1500 KB image on API 29 is sent as text, while an 800 KB one is sent as an
                    // image.
                    if (bean.getFile_size_kb() >= 1024 && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                        LogUtil.i("分享", "文字");
                        shareParams.setShareType(Platform.SHARE_TEXT);
                        shareParams.setTitle(bean.getFile_name());
                        shareParams.setText(bean.getPath());
                    } else {
                        LogUtil.i("分享", "图片");
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareParams.setImageUrl(bean.getPath());
                        shareParams.setText(bean.getFile_name());
                        shareParams.setTitle("分享图片");
                    }
                }
                // Weibo always receives an image share, with the path as both image and title
                // link.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(bean.getPath());
                    shareParams.setText(bean.getFile_name());
                    shareParams.setTitleUrl(bean.getPath());
                    shareParams.setTitle("分享图片");
                }
            }
        });
        oks.show(this);
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        // Same panel set-up as share(), but with no result callback.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // These two platforms get a video share whose URL is the raw path. Every other
                // platform gets UrlConfig.VIDEO_URL plus the path. Both use the path with a fixed
                // query string appended as the preview image URL.
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_VIDEO);
                    shareParams.setTitle(mAdapter.getCheckList().get(0).getFile_name());
                    shareParams.setUrl(mAdapter.getCheckList().get(0).getPath());
                    shareParams.setImageUrl(mAdapter.getCheckList().get(0).getPath() + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto");
                    shareParams.setText(mAdapter.getCheckList().get(0).getFile_name());
                } else {
                    shareParams.setTitle(mAdapter.getCheckList().get(0).getFile_name());
                    shareParams.setUrl(UrlConfig.VIDEO_URL + mAdapter.getCheckList().get(0).getPath());
                    shareParams.setImageUrl(mAdapter.getCheckList().get(0).getPath() + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto");
                    shareParams.setText(mAdapter.getCheckList().get(0).getFile_name());
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Only resets the page. The old rows stay visible until the page 1 answer replaces mList,
     * photoList and the adapter data together.
     */
    private void refresh() {
        page = 1;
        getPhotoList();
    }

    /**
     * Each call sends folderId, page and limit. The answer either replaces or extends the lists,
     * depending on which page it was for.
     */
    private void getPhotoList() {
        showWaitDialog();
        // The page asked for; a refresh may set page back to 1 before this answers.
        final int requested = page;
        Map<String, String> map = new HashMap<>();
        map.put("folderId", pid + "");
        map.put("page", page + "");
        map.put("limit", limit + "");
        apiService.getPhotoList(map)
                .compose(RxUtil.<PhotoListBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<PhotoListBean>() {
                    @Override
                    public void onNext(PhotoListBean bean) {
                        // The answer to a page asked before a refresh is stale: the refresh's
                        // page 1 replaces the list.
                        if (requested != page) {
                            return;
                        }
                        if (bean.getStatus() == 1) {
                            // total_page is recomputed on every successful answer. Comparing it
                            // with page then either ends load-more or re-arms it for the next
                            // scroll.
                            total_page = StringUtil.getTotal(bean.getData().getPage().getTotal(), limit);
                            if (total_page <= page) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            // Page 1 replaces both lists and the adapter data. "1" is passed where
                            // later pages pass the previous row's key.
                            if (page == 1) {
                                List<SectionPhotoBean> sections = SectionPhotoBean.getPhotoList(folderType, "1", bean.getData().getList());
                                mList.clear();
                                mList.addAll(sections);
                                photoList.clear();
                                photoList.addAll(bean.getData().getList());
                                mAdapter.setNewData(sections);
                                // The empty view is set only when page 1 produced no rows at all.
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                //加载更多
                                SectionPhotoBean sectionPhotoBean = mList.get(mList.size() - 1);
                                String lastTime = null;
                                if (folderType == 3) {
                                    lastTime = sectionPhotoBean.t.getImg_time();
                                } else if (folderType == 4) {
                                    lastTime = sectionPhotoBean.t.getAddressTime();
                                }

                                List<SectionPhotoBean> sections = SectionPhotoBean.getPhotoList(folderType, lastTime, bean.getData().getList());
                                mList.addAll(sections);
                                // photoList grows in the same order as mList, so preview indexes
                                // stay in line with what is shown.
                                photoList.addAll(bean.getData().getList());
                                mAdapter.addData(sections);
                            }
                        } else if (bean.getStatus() == 0) {
                            // Status 0 sends the user out through JumpUtil.logoutToMain. Any other
                            // non-1 status changes nothing.
                            JumpUtil.logoutToMain(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // loadMoreFail lets the adapter offer a retry, which asks for the failed
                        // page again. The refresh spinner is stopped on both the error path and
                        // the completion path.
                        if (page > 1) {
                            // Undoing the increment means a retry asks for the same page again.
                            // For example, a failed page 3 leaves page at 2, and the next
                            // load-more raises it to 3 again.
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        swipePhoto.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        complete();
                        swipePhoto.setRefreshing(false);
                    }
                });
    }

    /**
     * Runs on the main thread because it touches views. Type 4 updates the selection counter, and
     * types 2 and 3 are upload results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPhoto(EventBusPhoto photo) {
        if (photo.getType() == 4) {
            tvCount.setText("已选择" + mAdapter.getCheckList().size() + "张");
        } else if (photo.getType() == 2 || photo.getType() == 3) {
            LogUtil.i("上传", "regresh===========");
            // A success value of 0 reloads page 1 so the new files show. Anything else is reported
            // as an upload failure.
            if (photo.getSuccess() == 0) {
                refresh();
            } else {
                ToastUtil.remind("上传失败");
            }
        }
    }

    /**
     * 移动
     */
    private void moveFiles(int folderId) {
        // Collects the ids of every checked item, encodes them as JSON for the ids field, and
        // sends them with the target folder id.
        List<Integer> list = new ArrayList<>();
        for (PhotoListBean.DataBean.ListBean bean : mAdapter.getCheckList()) {
            list.add(bean.getId());
        }
        String json = StringUtil.getJson(list);
        Map<String, String> map = new HashMap<>();
        map.put("ids", json);
        map.put("folderId", folderId + "");
        LogUtil.i("图片转移", map.toString());
        apiService.moveFiles(map)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        // On success the selection and counter are cleared before the reload, so
                        // no stale checks point at rows that have moved away.
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("移动成功");
                            mAdapter.clearCheck();
                            tvCount.setText("已选择0张");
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

                    }
                });
    }

    /**
     * Same id collection as moveFiles, but the JSON string is the whole request argument.
     */
    private void delFiles() {
        List<Integer> list = new ArrayList<>();
        for (PhotoListBean.DataBean.ListBean bean : mAdapter.getCheckList()) {
            list.add(bean.getId());
        }
        String json = StringUtil.getJson(list);
        LogUtil.i(json);
        apiService.delFiles(json)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        // On success the counter is reset, the checks are cleared and page 1
                        // reloads. On failure the selection is kept and the server's message is
                        // shown.
                        if (bean.getStatus() == 1) {
                            ToastUtil.remind("删除成功");
                            tvCount.setText("已选择0张");
                            mAdapter.clearCheck();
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
     * Loads the folders offered as move targets for this folder id and media type. On status 1 the
     * result replaces dirList.
     */
    private void getDirList() {
        apiService.getSetDirs(pid + "", type + "")
                .compose(RxUtil.<BaseBean<List<DirListBean.DataBean.ListBean>>>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean<List<DirListBean.DataBean.ListBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<DirListBean.DataBean.ListBean>> bean) {
                        if (bean.getStatus() == 1) {
                            dirList.clear();
                            dirList.addAll(bean.getData());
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

                    }
                });
    }
}
