/*
 * Sends a new phone number to the server and, on success, copies it into the locally stored
 * UserInfo before closing. All of the work happens in the bind button's handler; initData does
 * nothing, and the layout supplies the single phone field.
 */
package com.sollatia.archives.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class BindNewPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    @Override
    public void initViews() {
        tvTitle.setText("绑定手机");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    public void initData() {

    }

    /**
     * Binds the typed phone to the account, then keeps it as the stored phone.
     */
    @OnClick(R.id.tv_bind)
    public void onClick(View view) {
        // The number is only trimmed before sending; any validation comes from the server, whose
        // message is toasted when the status is not 1. The value is captured once, so editing the
        // field while the request is in flight does not change what gets stored.
        String phone = editPhone.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        apiService.bindNewPhone(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 1) {
                    // The local copy is changed only after status 1. save follows setPhone so the
                    // stored UserInfo holds the new number, which BindPhoneActivity displays when
                    // it next opens.
                    UserInfo.getInstance(mContext).setPhone(phone);
                    UserInfo.save(mContext);
                    ToastUtil.remind("绑定成功");
                    finish();
                } else {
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
