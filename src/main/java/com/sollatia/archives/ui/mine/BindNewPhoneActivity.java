package com.sollatia.archives.ui.mine;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;

public class BindNewPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView toolbar;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    @Override
    public void initViews() {
        toolbar.setText("绑定手机");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    public void initData() {

    }
}
