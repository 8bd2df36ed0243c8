/*
 * Shows the account's phone and its used and total space, refreshed from the server whenever the
 * tab becomes visible, either by resuming while shown or by being unhidden. A logged-out user sees
 * a prompt instead, and any click sends them to login. A status of 0 from the server logs the
 * account out.
 */
package com.sollatia.archives.ui.main;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.MineInfoBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.login.LoginActivity;
import com.sollatia.archives.ui.mine.MineSettingActivity;
import com.sollatia.archives.ui.transfer.TransferListActivity;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * The 我的 tab: the account's phone and space, and the ways to the settings and the transfer
 * list. It is filled again each time it is shown.
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_space)
    TextView tvSpace;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for a hidden fragment, and this check skips the fetch when the tab
        // is not on screen.
        if (!isHidden()) {
            getMineInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this covers the fragment becoming
        // visible again.
        if (!hidden) {
            getMineInfo();
        }
    }

    private void getMineInfo() {
        // No request is made when logged out, and both texts are reset so stale account data does
        // not stay on screen.
        if (!UserInfo.getInstance(mContext).isLogin()) {
            tvPhone.setText("未登录,点击登录");
            tvSpace.setText("");
            return;
        }
        apiService.getMineInfo()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<MineInfoBean>() {
                    @Override
                    public void onNext(MineInfoBean bean) {
                        if (bean.getStatus() == 1) {
                            LoginBean.DataBean data = bean.getData();
                            tvPhone.setText(data.getPhone());
                            // Both sizes arrive as strings of byte counts, which are parsed to
                            // long and formatted with units by the platform Formatter.
                            tvSpace.setText("已用 " + Formatter.formatFileSize(mContext, Long.parseLong(data.getUse_space()))
                                    + " / 共 " + Formatter.formatFileSize(mContext, Long.parseLong(data.getTotal_space())));
                        } else if (bean.getStatus() == 0) {
                            JumpUtil.logoutToMain(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the views keep their last values.
                        LogUtil.i("获取错误", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.tv_phone, R.id.re_setting, R.id.re_transfer})
    public void onClick(View view) {
        // Any click while logged out, including on settings or transfer, opens login instead.
        if (!UserInfo.getInstance(mContext).isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // tv_phone has no case here, so tapping it while logged in does nothing.
        switch (view.getId()) {
            case R.id.re_setting:
                startActivity(new Intent(mContext, MineSettingActivity.class));
                break;
            case R.id.re_transfer:
                startActivity(new Intent(mContext, TransferListActivity.class));
                break;
            default:
                break;
        }
    }
}
