/*
 * Asks for the private-space password, checks it with the server, and on success opens
 * PhotoListActivity with the folder extras it was launched with, then closes. initViews reads
 * type, pid and title from the incoming intent; this screen only stores them and passes them on.
 * The forgot-password link opens GetBackPasswordActivity with flag 2.
 */
package com.sollatia.archives.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.ui.login.GetBackPasswordActivity;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;
import com.sollatia.archives.view.UnderlineTextView;

import io.reactivex.observers.DisposableObserver;

public class SafePasswordActivity extends BaseActivity {


  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.edit_password)
  EditText editPassword;
  @BindView(R.id.forget_pas)
  UnderlineTextView forgetPas;
  @BindView(R.id.tv_bind)
  TextView tvBind;
  /**
   * pid, type and title default to 0, 1 and null when the extras are missing, and they are
   * forwarded unchanged.
   */
  private int pid;
  private int type;
  private String title;

  @Override
  public void initViews() {
    tvTitle.setText("隐私空间");
    type = getIntent().getIntExtra("type", 1);
    pid = getIntent().getIntExtra("pid", 0);
    title = getIntent().getStringExtra("title");
  }

  @OnClick({R.id.forget_pas, R.id.tv_bind})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.forget_pas:
        Intent intent = new Intent(mContext, GetBackPasswordActivity.class);
        intent.putExtra("flag", 2);
        startActivity(intent);
        break;
      case R.id.tv_bind:

        checkPassword();
        break;
    }
  }

  /**
   * The input is trimmed, so text made only of spaces counts as empty and sends no request.
   */
  private void checkPassword() {
    String password = editPassword.getText().toString().trim();
    if (TextUtils.isEmpty(password)) {
      ToastUtil.remind("密码不能为空");
      return;
    }

    apiService.checkPrivatePass(password).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
      @Override public void onNext(BaseBean bean) {
        // Status 1 means the password was accepted. Any other status shows the server's message
        // and leaves the screen open for another try.
        if (bean.getStatus() == 1) {
          Intent intent = new Intent(mContext, PhotoListActivity.class);
          intent.putExtra("type", type);
          intent.putExtra("pid", pid);
          intent.putExtra("title", title);
          startActivity(intent);
          // Finishing removes this screen, so going back from the photo list skips the password
          // prompt.
          finish();
        }
        else {
          ToastUtil.remind(bean.getMsg());
        }
      }

      @Override public void onError(Throwable e) {
        // Network or parsing failures go to showError, and the screen stays open.
        showError(e);
      }

      @Override public void onComplete() {

      }
    });
  }


  @Override public int getLayoutId() {
    return R.layout.activity_safe_password;
  }

  @Override public void initData() {

  }
}
