/*
 * Changes the account password. The handler treats the first field as the old password and the
 * second as the new one, hashes both with MD5Util, and posts them to the server. Empty input is
 * stopped locally with a toast. disposeData closes the screen on status 1 and otherwise shows the
 * server's message.
 */
package com.sollatia.archives.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.util.MD5Util;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_again)
    EditText editAgain;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    @Override
    public void initViews() {
        tvTitle.setText("修改密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_bind)
    public void onClick(View view) {
        String oldPassword = editPassword.getText().toString().trim();
        String newPassword = editAgain.getText().toString().trim();
        // Trimming happens before the empty check, so input made only of spaces is rejected, and
        // leading or trailing spaces never become part of a hashed password.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.remind("密码不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            // Only the MD5Util digests are put in the request map; the plain text stays in local
            // variables.
            String oldPasswordMd5 = MD5Util.md5(oldPassword);
            String newPasswordMd5 = MD5Util.md5(newPassword);
            map.put("oldPassword", oldPasswordMd5);
            map.put("newPassword", newPasswordMd5);
            apiService.changePassword(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
                @Override
                public void onNext(BaseBean bean) {
                    disposeData(bean);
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

    /**
     * Result handler for the change request. Status 1 means the change was accepted and the screen
     * closes; any other status leaves the form open with the server's message.
     */
    private void disposeData(BaseBean bean) {
        if (bean.getStatus() == 1) {
            ToastUtil.remind("修改成功");
            finish();
        } else {
            ToastUtil.remind(bean.getMsg());
        }
    }
}
