/*
 * Lets the user create the private-space password. Both fields must be non-empty and equal before
 * setPrivatePass is sent. On status 1 it records locally that a password now exists, opens
 * SafePasswordActivity with the same type, pid and title so the user can enter it, and finishes.
 */
package com.sollatia.archives.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

public class SetPrivatePasswordActivity extends BaseActivity {


  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.edit_password)
  EditText editPassword;
  @BindView(R.id.edit_again)
  EditText editAgain;
  @BindView(R.id.tv_bind)
  TextView tvBind;
  /**
   * Read from the incoming intent with defaults 1, null and 0, and forwarded unchanged.
   */
  int type;
  String title;
  int pid;

  @Override
  public void initViews() {
    tvTitle.setText("隐私空间");
    type = getIntent().getIntExtra("type", 1);
    title = getIntent().getStringExtra("title");
    pid = getIntent().getIntExtra("pid", 0);
  }

  @Override
  public void initData() {
    tvBind.setOnClickListener(view -> {
      String password = editPassword.getText().toString().trim();
      String again = editAgain.getText().toString().trim();
      // Both inputs are trimmed first, so a field with only spaces counts as empty.
      if (TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
        ToastUtil.remind("密码不能为空");
        return;
      }
      // Compares the exact trimmed text; "ab" and "ab " match after trimming, but "ab" and "AB" do
      // not.
      if (!TextUtils.equals(password, again)) {
        ToastUtil.remind("两次输入密码不一致");
        return;
      }

      apiService.setPrivatePass(password).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
        @Override public void onNext(BaseBean bean) {
          if (bean.getStatus() == 1) {
            // The local flag is set and saved only after the server accepts the password, so a
            // failed request leaves it unchanged.
            UserInfo userInfo = UserInfo.getInstance(mContext);
            userInfo.setPrivacy_pw("1");
            UserInfo.save(mContext);
            Intent intent = new Intent(mContext, SafePasswordActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("pid", pid);
            intent.putExtra("type", type);
            startActivity(intent);
            // Finishing removes this screen, so going back does not return to password setup.
            finish();
          }
          else {
            ToastUtil.remind(bean.getMsg());
          }
        }

        @Override public void onError(Throwable e) {
          showError(e);
        }

        @Override public void onComplete() {

        }
      });

    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_set_privave_password;
  }
}
