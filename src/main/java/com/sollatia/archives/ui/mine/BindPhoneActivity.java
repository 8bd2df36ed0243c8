/*
 * Shows the phone number currently stored in UserInfo and provides a button that opens
 * BindNewPhoneActivity to replace it.
 */
package com.sollatia.archives.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.UserInfo;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;

    @Override
    public void initViews() {
        tvTitle.setText("手机绑定");
        // The number is read once in initViews, so the label shows what was stored when the screen
        // opened.
        tvBindPhone.setText(UserInfo.getInstance(mContext).getPhone());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_change_phone)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_phone:
                Intent intent = new Intent(mContext, BindNewPhoneActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                // This screen finishes as the new one starts, so after binding, the user does not
                // return to a label that still shows the old number.
                finish();
                break;
        }
    }
}
