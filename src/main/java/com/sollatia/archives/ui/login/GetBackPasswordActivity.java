/*
 * Recovers a password by phone. One button asks the server to send an SMS code and locks itself
 * for a 60 second countdown; the other sends the phone and code for checking. Both share onClick,
 * which validates the phone first. The countdown is restored at once if sending fails, and a
 * passed check hands the returned user id on to SetPasswordActivity.
 */
package com.sollatia.archives.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.CheckPhoneBean;
import com.sollatia.archives.bean.RegistBean;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: the phone and its SMS code, then SetPasswordActivity (type 1) with the user id and
 * the flag this screen was given (1 login password, 2 private space password).
 */
public class GetBackPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_message)
    Button btnMessage;
    @BindView(R.id.edit_code)
    EditText editCode;

    private CountDownTimer timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_back_password;
    }

    @Override
    public void initViews() {
        tvTitle.setText("找回密码");
        // 60000 ms in total with a tick every 1000 ms, so the disabled button counts down through
        // roughly 59秒, 58秒 and so on until onFinish enables it again.
        timeCount = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnMessage.setEnabled(false);
                btnMessage.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btnMessage.setEnabled(true);
                btnMessage.setText("获取验证码");
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so they no longer touch the button once the screen is gone.
        timeCount.cancel();
    }

    @OnClick({R.id.btn_message, R.id.tv_next})
    public void onClick(View v) {
        String phone = editPhone.getText().toString().trim();
        // Only the length is checked: any 11 characters left after trimming pass.
        if (phone.length() != 11) {
            ToastUtil.remind("请填写正确的手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        if (v.getId() == R.id.btn_message) {
            // Sent only with the code request, and always 2 on this screen.
            map.put("isCheck", "2");
            // The countdown starts before the request, so the button is already locked while the
            // request is in flight.
            timeCount.start();
            apiService.getCode(map)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(this::disposeCode, e -> {
                        // cancel alone would leave the button disabled with its last count, so
                        // onFinish is called by hand to restore it.
                        timeCount.cancel();
                        timeCount.onFinish();
                        showError(e);
                    });
            return;
        }
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.remind("请填写验证码");
            return;
        }
        map.put("code", code);
        apiService.checkPhone(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::disposeCheck, this::showError);
    }

    private void disposeCode(RegistBean bean) {
        if (bean.getStatus() == 1) {
            ToastUtil.remind("发送成功");
        } else {
            // A status other than 1 is treated like a failed send: the button is unlocked at once
            // and the server's message is shown.
            timeCount.cancel();
            timeCount.onFinish();
            ToastUtil.remind(bean.getMsg());
        }
    }

    private void disposeCheck(CheckPhoneBean bean) {
        if (bean.getStatus() == 1) {
            startActivity(new Intent(mContext, SetPasswordActivity.class)
                    .putExtra("type", 1)
                    .putExtra("user_id", bean.getData().getUser_id())
                    .putExtra("flag", getIntent().getIntExtra("flag", 1)));
            finish();
        } else {
            ToastUtil.remind(bean.getMsg());
        }
    }
}
