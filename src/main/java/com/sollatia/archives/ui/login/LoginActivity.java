/*
 * Logs in with phone and password, and routes to registration or password recovery. login
 * validates the input and sends the phone, an MD5 hash of the password and the platform name.
 * disposeLogin copies every field of the returned account into the shared UserInfo, saves it, and
 * posts a login event before closing the screen.
 */
package com.sollatia.archives.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.util.MD5Util;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone and password login. On success the account is stored as registration stores it, and the
 * screen goes back to where the user came from.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_password)
    EditText editPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        tvTitle.setText("登录");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_login, R.id.tv_regist, R.id.tv_forget})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(mContext, RegistActivity.class));
                // Registration replaces this screen rather than stacking on top of it.
                finish();
                break;
            case R.id.tv_forget:
                // Recovery is stacked on top, so going back returns here. Flag 1 selects the login
                // password rather than the private space one.
                startActivity(new Intent(mContext, GetBackPasswordActivity.class).putExtra("flag", 1));
                break;
            default:
                break;
        }
    }

    private void login() {
        String phone = editPhone.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        // The same check as recovery: exactly 11 characters after trimming.
        if (phone.length() != 11) {
            ToastUtil.remind("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.remind("密码不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The password is trimmed before hashing, so surrounding spaces do not change the hash
        // that is sent.
        map.put("password", MD5Util.md5(password));
        map.put("platform", "android");
        // The dialog is shown only after validation passes, so input errors never leave it open.
        // complete runs when the request ends without error.
        showWaitDialog();
        apiService.login(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::disposeLogin, this::showError, this::complete);
    }

    private void disposeLogin(LoginBean bean) {
        // Any status other than 1 leaves the screen open and shows the server's message.
        if (bean.getStatus() != 1) {
            ToastUtil.remind(bean.getMsg());
            return;
        }
        LoginBean.DataBean data = bean.getData();
        // Each field is set on the shared instance first, and all of them are written together by
        // save afterwards.
        UserInfo userInfo = UserInfo.getInstance(mContext);
        userInfo.setAvatar(data.getAvatar());
        userInfo.setId(data.getId());
        userInfo.setLastip(data.getLastip());
        userInfo.setPhone(data.getPhone());
        userInfo.setPlatform(data.getPlatform());
        userInfo.setStatus(data.getStatus());
        userInfo.setToken(data.getToken());
        userInfo.setTotal_space(data.getTotal_space());
        userInfo.setType_name(data.getType_name());
        userInfo.setUse_space(data.getUse_space());
        userInfo.setCreated_at(data.getCreated_at());
        userInfo.setUser_type(data.getUser_type());
        userInfo.setIs_security(data.getIs_security());
        userInfo.setArchives_num(data.getArchives_num());
        userInfo.setAddressBook_num(data.getAddressBook_num());
        userInfo.setIs_synchronize(data.getIs_synchronize());
        userInfo.setPrivacy_pw(data.getPrivacy_pw());
        userInfo.setCard_num(data.getCard_num());
        UserInfo.save(mContext);
        ToastUtil.remind("登录成功");
        // Subscribers on the default EventBus learn of the login, and finish then returns to the
        // previous screen.
        EventBus.getDefault().post(new EventBusLogin(true));
        finish();
    }
}
