/*
 * Drives phone registration: the user enters an 11-character phone number, requests a verification
 * code, then submits that code, and a successful check opens SetPasswordActivity with type 0 and
 * the phone, then closes this screen. A TimeCount of 60 seconds with one-second ticks keeps the
 * code button disabled and labelled with the seconds left. getCode's failure paths and onDestroy
 * stop it early by calling cancel and onFinish. The phone field is shared state: the code button
 * and checkCode both write it, and getCode sends it. Other taps open the agreement page, a dial
 * dialog or the login screen.
 */
package com.sollatia.archives.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.RegistBean;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.FastClickUtil;
import com.sollatia.archives.util.JumpUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机注册
 */

public class RegistActivity extends BaseActivity{
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_message)
    Button btnMessage;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    /**
     * Created once in initViews and reused, so each successful tap on the code button restarts the
     * same 60 000 ms countdown.
     */
    private TimeCount timeCount;
    /**
     * Last trimmed phone text. getCode reads this field rather than the EditText, so it must be
     * assigned before getCode runs.
     */
    private String phone;

    @Override
    public void initViews() {
        // Total of 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds
        // remaining, for example 42 700 ms left shows 42秒.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void initData() {

        // Swaps the code button's background as the phone text changes. Under 11 characters it
        // uses shape_bg_button_enable, and 11 or more uses shape_bg_button_no_enable.
        // TimeCount.onFinish makes a similar choice, but keyed on exactly 11 characters.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() < 11) {


                    btnMessage.setBackgroundResource(R.drawable.shape_bg_button_enable);
                } else {


                    btnMessage.setBackgroundResource(R.drawable.shape_bg_button_no_enable);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further ticks but does not run onFinish, so onFinish is called directly to
        // restore the idle label, colour and enabled state.
        timeCount.cancel();
        timeCount.onFinish();
    }

    /**
     * One handler for five views. The binding class forwards each click here through a debouncing
     * listener, and the switch picks the action by view id.
     */
    @OnClick({R.id.btn_message, R.id.tv_regist, R.id.ll_login,R.id.tv_call,R.id.tv_xieyi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xieyi:
                BaseWebViewActivity.jumpto(mContext, UrlConfig.AGREEMENT_URL);
                break;
            case R.id.tv_call:
                call();
                break;
            case R.id.ll_login:
                JumpUtil.jumpToLogin(mContext);
                break;
            case R.id.tv_regist:
                checkCode();
                break;
            case R.id.btn_message:
                // Kept in the field because getCode sends this value, not the live EditText text.
                phone = editPhone.getText().toString().trim();
                // Only emptiness and length are checked: 10 or 12 characters show the toast and
                // send nothing.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.remind("请填写正确的手机号");
                    return;
                }
                // A tap that FastClickUtil reports as a fast repeat returns before the timer
                // starts, so no second request is sent.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The countdown starts before the request, so the button is disabled from its
                // first tick while the request is in flight. getCode ends it early on failure.
                timeCount.start();
                getCode();
                break;
        }
    }

    private void call() {
        // Confirms before dialling. The positive button opens the dialer with the number, and the
        // negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("400 000 0000")
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // ACTION_DIAL fills the number into the dialer without placing the
                                // call. Exceptions from startActivity, such as no app to handle
                                // it, are printed and ignored.
                                Intent mIntent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + "400-000-0000"));
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消",null);
                AlertDialog alertDialog = builder.create();
                // Touches outside the dialog do not dismiss it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

    }

    /**
     * Validates phone and code locally, then asks the server to check the code. Only status 1
     * moves on.
     */
    private void checkCode() {
        phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.remind("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.remind("请填写验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        apiService.checkCode(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<RegistBean>() {
                    @Override
                    public void onNext(RegistBean bean) {

                        // Type 0 tells SetPasswordActivity to register, and it sends this phone
                        // with the new password. finish removes this screen from the back stack.
                        if (bean.getStatus() == 1) {
                            Intent in = new Intent(mContext,SetPasswordActivity.class);
                            in.putExtra("type", 0);
                            in.putExtra("phone", phone);
                            startActivity(in);
                            finish();
                        }else {
                            // Any other status shows the server's message and leaves the user here
                            // to retry.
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
     * Requests a code for the stored phone. The response decides the countdown: status 1 lets it
     * run on, while status 1001, any other status and any error all stop it so the button can be
     * tapped again.
     */
    private void getCode() {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("isCheck","1");
        apiService.getCode(map)
        .compose(RxUtil.rxSchedulerHelper())
        .subscribe(new DisposableObserver<RegistBean>() {
            @Override
            public void onNext(RegistBean bean) {
                if (bean.getStatus() == 1) {
                    ToastUtil.remind("发送成功");
                }else if(bean.getStatus() == 1001){
                    timeCount.onFinish();
                    timeCount.cancel();
                    DialogUtil.showAlertDialog(mContext, "该手机号已经注册,可直接登录", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JumpUtil.jumpToLogin(mContext);
                        }
                    });
                }else {
                    // Other statuses reset the button and show the server's message.
                    timeCount.onFinish();
                    timeCount.cancel();
                    ToastUtil.remind(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported and also reset the button, so a new code can be requested at
                // once.
                showError(e);
                timeCount.onFinish();
                timeCount.cancel();
            }

            @Override
            public void onComplete() {
                complete();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }


    /**
     * Countdown for the code button. As an inner class it reaches the activity's bound views
     * directly. Each tick shows the seconds left in blue on a disabled button, and finishing
     * restores the white 获取验证码 label and re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            btnMessage.setText("获取验证码");
            // The background follows the phone length again: exactly 11 characters gives
            // shape_bg_button_no_enable, and anything else gives shape_bg_button_enable.
            if (editPhone.getText().toString().trim().length() != 11) {
                btnMessage.setBackgroundResource(R.drawable.shape_bg_button_enable);
            } else {
                btnMessage.setBackgroundResource(R.drawable.shape_bg_button_no_enable);
            }
            btnMessage.setTextColor(Color.parseColor("#ffffff"));
            btnMessage.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnMessage.setClickable(true);
            btnMessage.setBackgroundResource(R.drawable.shape_bg_button_enable);
            // Integer division drops the fraction, so 42 700 ms shows 42秒.
            btnMessage.setText(millisUntilFinished / 1000 + "秒");
            btnMessage.setEnabled(false);
            btnMessage.setTextColor(Color.parseColor("#1F86FF"));
        }
    }
}
