/*
 * Holds one button that opens archive creation if UserInfo reports a login, and the login screen
 * otherwise. It loads no data.
 */
package com.sollatia.archives.ui.main;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseFragment;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.archives.CreatArchivesActivity;
import com.sollatia.archives.ui.login.LoginActivity;

public class ArchivesNoFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_archives_no;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_add_archives)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_archives://创建档案
                // Login state is read at click time, so a user who has logged in since the
                // fragment was built gets the creation page on the next tap.
                if (UserInfo.getInstance(mContext).isLogin()) {
                    startActivity(new Intent(mContext, CreatArchivesActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
