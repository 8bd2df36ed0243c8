/*
 * Shows a settings screen that opens the password, phone, security-question and address screens,
 * and keeps a Wi-Fi switch in step with the flag stored in UserInfo. The cache row shows the Glide
 * cache size and clears it after a confirmation dialog. Logout also asks for confirmation, then
 * calls apiService.logout and clears local login state through UserInfo.logout only when the
 * server answers with status 1 or 0. Each switch toggle writes the flag and saves UserInfo right
 * away.
 */
package com.sollatia.archives.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.util.GlideUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

public class MineSettingActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_paw)
    RelativeLayout rePaw;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.re_phone)
    RelativeLayout rePhone;
    @BindView(R.id.re_question)
    RelativeLayout reQuestion;
    @BindView(R.id.re_address)
    RelativeLayout reAddress;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.switch_wifi)
    SwitchButton switchWifi;

    public MineSettingActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void initViews() {
        tvTitle.setText("设置");
        // Checked state and back color are set together because the color is not derived from the
        // state; the listener below repeats the same pairing on every toggle.
        if (UserInfo.getInstance(mContext).isWifi()) {
            switchWifi.setChecked(true);
            switchWifi.setBackColorRes(R.color.switch_true);
        } else {
            switchWifi.setChecked(false);
            switchWifi.setBackColorRes(R.color.switch_false);
        }
        // The size text comes from GlideUtils and is read once when the screen opens.
        tvCache.setText(GlideUtils.getCacheSize(mContext));
    }

    @Override
    public void initData() {
        switchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved at once, so the stored flag never lags behind the switch.
                if (isChecked) {
                    switchWifi.setBackColorRes(R.color.switch_true);
                    UserInfo.getInstance(mContext).setWifi(true);
                    UserInfo.save(mContext);
                } else {
                    switchWifi.setBackColorRes(R.color.switch_false);
                    UserInfo.getInstance(mContext).setWifi(false);
                    UserInfo.save(mContext);
                }
            }
        });
    }

    @OnClick({R.id.re_paw, R.id.re_phone, R.id.re_address, R.id.re_question, R.id.tv_logout, R.id.re_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_paw:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.re_phone:
                startActivity(new Intent(mContext, BindPhoneActivity.class));
                break;
            case R.id.re_question:
                // The stored is_security value is forwarded unchanged as the "type" extra.
                startActivity(new Intent(mContext, SecretQuestionActivity.class).putExtra("type", UserInfo.getInstance(mContext).getIs_security()));
                break;
            case R.id.re_address:
                startActivity(new Intent(mContext, MineAddressActivity.class));
                break;
            // re_cache has no field in this class; its click is wired through the OnClick list
            // only.
            case R.id.re_cache:
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("是否清除缓存？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GlideUtils.clearAll(mContext);
                                // The label is set to "0M" directly rather than measuring the
                                // cache again after clearing.
                                tvCache.setText("0M");
                            }
                        })
                        .setNegativeButton("取消", null);
                AlertDialog alertDialog1 = builder1.create();
                // Taps outside the dialog do not dismiss it, so it closes only through its buttons
                // or the back key.
                alertDialog1.setCanceledOnTouchOutside(false);
                alertDialog1.show();
                break;
            case R.id.tv_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否退出当前账号？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The logout request is sent only after the user presses the
                                // confirm button.
                                userLogout();
                            }
                        })
                        .setNegativeButton("取消", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
        }
    }

    // 退出登陆
    private void userLogout() {
        apiService.logout()
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Statuses 1 and 0 both clear local login state and close this screen; any
                        // other status keeps the user logged in and shows the server's message.
                        if (baseBean.getStatus() == 1) {
                            UserInfo.logout(mContext);
                            finish();
                        } else if (baseBean.getStatus() == 0){
                            UserInfo.logout(mContext);
                            finish();
                        }else {
                            ToastUtil.remind(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only reports the error and leaves the local login
                        // state in place.
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
