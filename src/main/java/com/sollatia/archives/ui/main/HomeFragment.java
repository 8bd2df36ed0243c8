/*
 * Builds the home screen: a RecyclerView of hot news inside a pull-to-refresh layout, with a
 * header holding an ad banner and four shortcut buttons. refresh runs two independent requests,
 * one replacing the news list and one filling the banner with at most three ad images. Banner taps
 * open the matching ad link, and news taps open a detail page carrying the user's token. Shortcut
 * taps first require login, and the contacts shortcut also asks for the contacts permission.
 * initView must run before initData, since initData uses the header views and adapter that
 * initView creates.
 */
package com.sollatia.archives.ui.main;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.HomeHotNewsAdapter;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.AdvBean;
import com.sollatia.archives.bean.HomeHotNewsBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.ui.home.AddressBookActivity;
import com.sollatia.archives.ui.home.MemorandumActivity;
import com.sollatia.archives.ui.home.PhotoBackUpActivity;
import com.sollatia.archives.ui.login.LoginActivity;
import com.sollatia.archives.util.BannerImageLoader;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.PermissionPageUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipeHome;
    @BindView(R.id.rcl_home_hot)
    RecyclerView rclHot;
    /**
     * Built from the host activity, which RxPermissions needs in order to show the system
     * permission prompt.
     */
    private RxPermissions rxPermissions;

    private View headerView;
    Banner bannerHome;
    /**
     * Found in headerView rather than bound by Butter Knife, because the header is inflated
     * separately from the fragment layout.
     */
    LinearLayout llImg, llVideo, llMeno, llAddress;

    private HomeHotNewsAdapter mAdapter;
    private List<HomeHotNewsBean.DataBean> mList = new ArrayList<>();
    /**
     * Image URLs for the banner, taken from at most the first three ads.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Every ad from the last successful response. Banner position i reads entry i, which matches
     * images because images holds its first entries.
     */
    private List<AdvBean.DataBean.DataBean1> advList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(getActivity());
        // Inflated without a parent and handed to the adapter as its header, so it scrolls with
        // the news rows.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home, null);
        bannerHome = headerView.findViewById(R.id.banner_home);
        llImg = headerView.findViewById(R.id.ll_img);
        llVideo = headerView.findViewById(R.id.ll_video);
        llMeno = headerView.findViewById(R.id.ll_meno);
        llAddress = headerView.findViewById(R.id.ll_address);
        rclHot.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HomeHotNewsAdapter(mList);
        mAdapter.setHeaderView(headerView);
        rclHot.setAdapter(mAdapter);
        // Pull-to-refresh reruns both requests; only the hot-news request turns the spinner off.
        swipeHome.setOnRefreshListener(this::refresh);
    }

    /**
     * The two requests run in parallel, and neither waits for the other.
     */
    private void refresh() {
        getHotNews();
        getBanner();
    }

    @Override
    protected void initData() {
        refresh();
        // All four shortcuts share onClick, which tells them apart by view id.
        llImg.setOnClickListener(this::onClick);
        llAddress.setOnClickListener(this::onClick);
        llVideo.setOnClickListener(this::onClick);
        llMeno.setOnClickListener(this::onClick);
        bannerHome.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes advList, which holds every ad while images holds only the first
                // three, so a tapped slide maps to its own ad.
                String link = advList.get(position).getUrl();
                // An ad with an empty or null url is not clickable.
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                BaseWebViewActivity.jumpto(mContext, link);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final String token = UserInfo.getInstance(mContext).getToken();
                String id = mAdapter.getData().get(position).getId();
                // The detail URL is the configured base plus the item id and the current token.
                // For example, id 12 gives the base followed by &id=12&token= and the token. The
                // token is read at tap time.
                String url = UrlConfig.NEWS_DETAIL_URL + "&id=" + id + "&token=" + token;
                BaseWebViewActivity.jumpto(mContext, url);
            }
        });
    }

    /**
     * 获取首页的banner
     */
    private void getBanner() {
        apiService.getAdv("1")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<AdvBean>() {
                    @Override
                    public void onNext(AdvBean advBean) {
                        // Only status 1 updates the banner; other statuses leave the previous ads
                        // in place.
                        if (advBean.getStatus() == 1) {
                            advList.clear();
                            advList.addAll(advBean.getData().getData());
                            images.clear();
                            int size = advBean.getData().getData().size();
                            LogUtil.i("首页", "size--" + size);
                            // An empty list hides the banner, and any ad shows it again.
                            if (size <= 0) {
                                bannerHome.setVisibility(View.GONE);
                            } else {
                                bannerHome.setVisibility(View.VISIBLE);
                            }
                            // At most three slides are shown. For example, 5 ads give size 3 and
                            // images from entries 0 to 2, while advList keeps all 5.
                            if (size > 3) {
                                size = 3;
                            }
                            for (int j = 0; j < size; j++) {
                                images.add(advBean.getData().getData().get(j).getImage());
                            }
                            // The loader and images are set again on each response, and start
                            // restarts the banner with them.
                            bannerHome.setImageLoader(new BannerImageLoader());
                            bannerHome.setImages(images);
                            bannerHome.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("首页", e.toString());
                        // A failed request hides the banner rather than keeping stale slides.
                        bannerHome.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取今日热点新闻
     */
    private void getHotNews() {
        apiService.getHomeHotNews()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<HomeHotNewsBean>() {
                    @Override
                    public void onNext(HomeHotNewsBean homeHotNewsBean) {
                        // Only code 10000 replaces the list; setNewData swaps the adapter's data
                        // for this response's list.
                        if (homeHotNewsBean.getCode() == 10000) {
                            LogUtil.i("首页", "数据长度--" + homeHotNewsBean.getData().size());
                            mAdapter.setNewData(homeHotNewsBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("获取错误", e.toString());
                        // Both the error and the completion paths stop the refresh spinner, since
                        // a failed stream never completes.
                        swipeHome.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        swipeHome.setRefreshing(false);
                    }
                });
    }


    /**
     * Login is checked before the id switch, so every shortcut sends a logged-out user to login.
     */
    public void onClick(View view) {
        if (!UserInfo.getInstance(mContext).isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.ll_img:
                // ll_img and ll_video open the same activity and differ only in the type extra, 1
                // or 2.
                startActivity(new Intent(mContext, PhotoBackUpActivity.class).putExtra("type", 1));
                break;
            case R.id.ll_video:
                startActivity(new Intent(mContext, PhotoBackUpActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_meno:
                startActivity(new Intent(mContext, MemorandumActivity.class));
                break;
            case R.id.ll_address:
                // RxPermissions here returns an RxJava 1 Observable, hence the
                // rx.functions.Action1 subscriber. The result arrives after the permission check
                // or prompt.
                rxPermissions
                        .request(Manifest.permission.READ_CONTACTS)//读取联系人的权限
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    startActivity(new Intent(mContext, AddressBookActivity.class));
                                } else {
                                    // On refusal the user gets a reminder toast and is sent to the
                                    // permission settings page through PermissionPageUtils.
                                    ToastUtil.remind("请打开读取通讯录权限");
                                    PermissionPageUtils pageUtils = new PermissionPageUtils(mContext);
                                    pageUtils.jumpPermissionPage();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
