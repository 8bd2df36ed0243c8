/*
 * Shows the signed-in user's health archive card. When created it registers on the EventBus and
 * loads the archive. It fills name, sex, age, chronic illness, ID, phone and a card background
 * chosen by card type. A bus event carrying the archives tab index reloads the card. Three buttons
 * open the update page, the archive list and a privilege web page. The request subscriptions and
 * the bus registration are both released in onDestroy.
 */
package com.sollatia.archives.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.HealthArchivesBean;
import com.sollatia.archives.bean.event.EventBusMain;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.archives.ArchivesListActivity;
import com.sollatia.archives.ui.archives.UpdateArchivesActivity;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchivesFragment extends BaseFragment {
    @BindView(R.id.tv_archives_name)
    TextView tvArchivesName;
    @BindView(R.id.tv_archives_sex)
    TextView tvArchivesSex;
    @BindView(R.id.tv_archives_age)
    TextView tvArchivesAge;
    @BindView(R.id.tv_archives_chronic)
    TextView tvArchivesChronic;
    @BindView(R.id.tv_archives_id)
    TextView tvArchivesId;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    /** The requests under way, disposed with the fragment so no answer reaches it after. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_archives;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so eventArchives can be delivered for the
        // whole time between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        getArchivesInfo();
    }

    /**
     * 获取健康档案信息
     */
    private void getArchivesInfo() {
        // Each call adds a new subscription to disposables. None is removed when it finishes, and
        // all are cut at once by dispose in onDestroy.
        disposables.add(apiService.getArchivesInfo()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new DisposableObserver<HealthArchivesBean>() {
                    @Override
                    public void onNext(HealthArchivesBean bean) {
                        // Status 1 fills every field from getData(). Status 0 sends the user out
                        // through JumpUtil.logoutToMain. Any other status leaves the views as they
                        // were.
                        if (bean.getStatus() == 1) {
                            // The age number is joined with a unit suffix, so an age of 35 shows
                            // as 35 followed by that suffix.
                            tvArchivesAge.setText(bean.getData().getAge() + "岁");
                            tvArchivesChronic.setText(bean.getData().getIllness());
                            tvArchivesId.setText(bean.getData().getCard_num());
                            tvArchivesName.setText(bean.getData().getName());
                            tvArchivesSex.setText(bean.getData().getSex());
                            tvPhone.setText(bean.getData().getPhone());
                            String cardType = bean.getData().getCard_type();
                            // TextUtils.equals is null-safe, so a null or unknown card type
                            // matches none of the three texts and the card keeps whatever
                            // background it already had.
                            if (TextUtils.equals("普卡", cardType)) {
                                llCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_aver));
                            } else if (TextUtils.equals("金卡", cardType)) {
                                llCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_gold));
                            } else if (TextUtils.equals("银卡", cardType)) {
                                llCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_silver));
                            }
                        } else if (bean.getStatus() == 0) {
                            JumpUtil.logoutToMain(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The card keeps its previous contents and no
                        // retry is made.
                        LogUtil.i("获取错误", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * One handler serves all three ids. tv_privilege has no field here; the generated binding
     * finds it only to attach this listener.
     */
    @OnClick({R.id.tv_update, R.id.tv_download, R.id.tv_privilege})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update://完善档案信息
                startActivity(new Intent(mContext, UpdateArchivesActivity.class));
                break;
            case R.id.tv_download://下载档案
                startActivity(new Intent(mContext, ArchivesListActivity.class));
                break;
            case R.id.tv_privilege://会员特权
                // Opens the page at UrlConfig.PRIVILEGE_URL in the shared web-view activity.
                BaseWebViewActivity.jumpto(mContext, UrlConfig.PRIVILEGE_URL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both the bus registration made in initView and every request still held in
        // disposables, so neither kind of callback reaches this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    /**
     * Delivered on the main thread. Only an event whose index equals TAB_ARCHIVES starts a new
     * request; events for any other tab index are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventArchives(EventBusMain eventBusMain) {
        if (eventBusMain.getIndex() == MainActivity.TAB_ARCHIVES) {
            getArchivesInfo();
        }
    }
}
