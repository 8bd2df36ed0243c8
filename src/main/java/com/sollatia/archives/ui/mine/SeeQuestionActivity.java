/*
 * Opens a screen on the same layout as SecretQuestionActivity, sets the toolbar title and its
 * click handling, and gives the list a vertical linear layout manager.
 */
package com.sollatia.archives.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;

public class SeeQuestionActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rcl_question)
  RecyclerView rclQuestion;
    private TextView tvSave;

    @Override
    public int getLayoutId() {
        // Shares the layout with SecretQuestionActivity, so that layout must hold toolbar,
        // tv_title and rcl_question, because both bindings require their views.
        return R.layout.activity_secret_question;
    }

    @Override
    public void initViews() {
        toolbar.setTitle("密保问题");
        toolbarClick(toolbar);
        rclQuestion.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    public void initData() {

    }
}
