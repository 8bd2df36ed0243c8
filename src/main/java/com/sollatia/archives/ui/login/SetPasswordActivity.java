/*
 * Sets a password in one of three ways chosen by intent extras. Type 0, the default and what
 * RegistActivity sends, registers: the password is typed twice and hashed with MD5Util. It is sent
 * with the phone and platform, and on success the returned user data is saved to UserInfo, a login
 * event is posted and MainActivity opens. Type 1 hides the second field. With flag 1, the default,
 * it sends the hashed password for user_id; with flag 2 it sends the plain text to setPrivatePass.
 * initViews reads the extras and sets the layout, and onClick branches on the same fields.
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
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.RegistBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.util.MD5Util;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_again)
    EditText editAgain;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * 0 registers and 1 recovers. Any other value gets the registration layout in initViews, but
     * onClick sends nothing for it.
     */
    private int type;
    /**
     * Read only when type is not 1, and sent to the register call.
     */
    private String phone;
    /**
     * Read only for type 1.
     */
    private String user_id;
    /**
     * Used only when type is 1: 1 sets the login password, 2 sets the private password, and other
     * values send nothing.
     */
    private int flag;

    @Override
    public void initViews() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            user_id = getIntent().getStringExtra("user_id");
            flag = getIntent().getIntExtra("flag", 1);
            tvContent.setText("密码找回");
            // Recovery takes the password once, and onClick never reads editAgain for type 1.
            gone(editAgain);
            editPassword.setHint("输入新密码");
        } else {
            phone = getIntent().getStringExtra("phone");
            tvContent.setText("设置登录密码");
            visible(editAgain);
            editPassword.setHint("输入您要设置的密码");
        }

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_ok)
    public void onClick(View v) {

        if (type == 0) {
            String pass1 = editPassword.getText().toString().trim();
            String pass2 = editAgain.getText().toString().trim();
            // Both fields are trimmed first, so text of only spaces counts as empty and outer
            // spaces are not part of the password.
            if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
                ToastUtil.remind("密码不能为空");
                return;
            }
            // Compared after trimming, so "abc " and "abc" match.
            if (!TextUtils.equals(pass1, pass2)) {
                ToastUtil.remind("请检查两次输入密码是否一致");
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The server gets the MD5Util hash of the trimmed password for registration, not the
            // text itself.
            String password = MD5Util.md5(pass1);
            map.put("phone", phone);
            map.put("password", password);
            map.put("platform", "android");
            // Method references send each response to disposeRegist, errors to showError and
            // completion to complete.
            apiService.regist(map)
                    .compose(RxUtil.rxSchedulerHelper())
                .subscribe(bean -> disposeRegist(bean), this::showError, this::complete);
        } else if (type == 1) {

            String pass1 = editPassword.getText().toString().trim();

            if (TextUtils.isEmpty(pass1)) {
                ToastUtil.remind("密码不能为空");
                return;
            }
            // flag defaults to 1 when the extra is absent.
            if (flag == 1) {
                String password = MD5Util.md5(pass1);
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                map.put("password", password);
                apiService.setPssword(map)
                .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new DisposableObserver<RegistBean>() {
                        @Override
                        public void onNext(RegistBean bean) {
                            if (bean.getStatus() == 1) {
                                ToastUtil.remind("密码修改成功");
                                finish();
                            } else {
                                // A failure here uses ToastUtil.error, while the other branches
                                // use remind.
                                ToastUtil.error(bean.getMsg());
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
            }else if (flag ==2) {
                // This branch passes the trimmed text straight to setPrivatePass, with no MD5Util
                // hash and no map.
                apiService.setPrivatePass(pass1)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 1) {
                            finish();
                        }else {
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
    }

    /**
     * Status 1 copies each field of bean.getData() into the shared UserInfo instance and saves it.
     * It then posts EventBusLogin(true) and opens MainActivity. Any other status only shows the
     * server's message.
     */
    private void disposeRegist(LoginBean bean) {
        if (bean.getStatus() == 1) {

            UserInfo userInfo = UserInfo.getInstance(mContext);
            userInfo.setAvatar(bean.getData().getAvatar());
            userInfo.setId(bean.getData().getId());
            userInfo.setLastip(bean.getData().getLastip());
            userInfo.setPhone(bean.getData().getPhone());
            userInfo.setPlatform(bean.getData().getPlatform());
            userInfo.setStatus(bean.getData().getStatus());
            userInfo.setToken(bean.getData().getToken());
            userInfo.setTotal_space(bean.getData().getTotal_space());
            userInfo.setType_name(bean.getData().getType_name());
            userInfo.setUse_space(bean.getData().getUse_space());
            userInfo.setCreated_at(bean.getData().getCreated_at());
            userInfo.setUser_type(bean.getData().getUser_type());
            userInfo.setIs_security(bean.getData().getIs_security());
            userInfo.setArchives_num(bean.getData().getArchives_num());
            userInfo.setAddressBook_num(bean.getData().getAddressBook_num());
            userInfo.setIs_synchronize(bean.getData().getIs_synchronize());
            userInfo.setPrivacy_pw(bean.getData().getPrivacy_pw());
            userInfo.setCard_num(bean.getData().getCard_num());
            // Fields are set, then saved, then the event is posted, then MainActivity starts.
            UserInfo.save(mContext);
            EventBus.getDefault().post(new EventBusLogin(true));
            // This screen is not finished here, unlike the recovery branches.
            startActivity(new Intent(mContext, MainActivity.class));

        } else {
            ToastUtil.remind(bean.getMsg());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }
}
