/*
 * Base for the app's screens. onCreate sets up a context, the shared ApiService, the layout, a
 * default back button and the view bindings, then calls the subclass's initViews and initData in
 * that order. It also offers one reusable progress dialog, error and toast helpers, and small view
 * and keyboard shortcuts. Subclasses call showWaitDialog before a request and then showError or
 * complete when it ends; both close the dialog.
 */
package com.sollatia.archives.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.ToastUtil;

/**
 * Sets the layout, binds it, then runs initViews and initData. The bindings are never cleared,
 * because some screens touch their views after onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ApiService apiService;
    private ProgressDialog waitDialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set before initViews and initData run, since either may issue requests.
        apiService = Api.getInstance(getApplicationContext(), Api.TIME_OUT).getApiService();
        setContentView(getLayoutId());
        // Screens that handle iv_back themselves replace this listener when they are bound.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * One dialog at a time, however often it is called.
     */
    public void showWaitDialog() {
        // Showing a dialog on a finishing activity can fail with a window error, so the call is
        // dropped.
        if (isFinishing()) {
            return;
        }
        // Created lazily on first use and reused on later calls.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("加载中...");
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Safe from any thread and when nothing is showing.
     */
    public void dismissWaitDialog() {
        runOnUiThread(() -> {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        });
    }

    public void showError(Throwable e) {
        // The dialog is closed first, so it is gone before the toast appears.
        dismissWaitDialog();
        LogUtil.e("请求失败", e.toString());
        ToastUtil.remind("网络异常,请稍后重试");
    }

    public void complete() {
        dismissWaitDialog();
    }

    public void toast(String message) {
        ToastUtil.remind(message);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Nothing happens when no view has focus, because there is then no window token to pass.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void toolbarClick(Toolbar toolbar) {
        // Makes the toolbar's navigation icon close the screen, like the default iv_back handler.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
