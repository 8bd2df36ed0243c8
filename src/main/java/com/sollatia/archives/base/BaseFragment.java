/*
 * Base for the app's fragments. onCreateView takes the host activity as its context, fetches the
 * shared ApiService, inflates the layout without attaching it, binds the views, and calls initView
 * and then initData before returning the view.
 */
package com.sollatia.archives.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;

/**
 * Inflates the layout, binds it, then runs initView and initData. The wait dialog is the host
 * screen's.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected ApiService apiService;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here, so mContext stays null until the view is created.
        mContext = getActivity();
        apiService = Api.getInstance(mContext.getApplicationContext(), Api.TIME_OUT).getApiService();
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * Assumes the host is a BaseActivity; any other host throws ClassCastException here and in
     * dismissWaitDialog.
     */
    public void showWaitDialog() {
        ((BaseActivity) getActivity()).showWaitDialog();
    }

    public void dismissWaitDialog() {
        ((BaseActivity) getActivity()).dismissWaitDialog();
    }
}
