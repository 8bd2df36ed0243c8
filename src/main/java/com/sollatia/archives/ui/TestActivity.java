/*
 * Builds a test menu screen: a list of labelled entries whose numeric code picks the screen a tap
 * opens, plus a list header with a text field that opens a typed address in a web page screen.
 * initViews creates the adapter and the header field, and initData attaches listeners to both, so
 * initData needs initViews to have run first. initViews also sets up a video upload client with a
 * callback that keeps the default behaviour, queues one entry with a title, description and
 * category, and starts it.
 */
package com.sollatia.archives.ui;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.TestAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.TestBean;
import com.sollatia.archives.ui.archives.UpdateArchivesActivity;
import com.sollatia.archives.ui.login.LoginActivity;
import com.sollatia.archives.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序的测试页面 方便测试代码
 */
public class TestActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcl_test)
    RecyclerView rclTest;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;
    /**
     * Menu entries; each TestBean pairs a label with the code that the click switch in initData
     * reads.
     */
    private List<TestBean> mList = new ArrayList<>();
    private TestAdapter mAdapter;
    private AppCompatEditText editWeb;


    @Override
    public void initViews() {
        toolbar.setTitle("测试页面");
        bottomNavigationView.enableAnimation(false);
        bottomNavigationView.enableShiftingMode(false);
        // A null tint list makes the bottom bar draw its icons in their own colours instead of a
        // single tint.
        bottomNavigationView.setItemIconTintList(null);
        rclTest.setLayoutManager(new LinearLayoutManager(TestActivity.this));
        // Fills mList before the adapter is built over it, so the first layout already shows all
        // eight entries.
        addData();
        mAdapter = new TestAdapter(mList);
        // The header is inflated outside the activity layout, which is why its text field is found
        // by hand here and not through @BindView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_test, null);
        editWeb = view.findViewById(R.id.edit_web);
        mAdapter.setHeaderView(view);
        rclTest.setAdapter(mAdapter);


        VODUploadClientImpl uploadClient = new VODUploadClientImpl(getApplicationContext());
        // Every override only calls super, so success, failure, progress and token expiry all get
        // the base callback's default handling.
        uploadClient.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                super.onUploadProgress(info, uploadedSize, totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                super.onUploadTokenExpired();
            }
        });
        // Describes the upload: title, description and category id 1.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("测试");
        vodInfo.setDesc("描述");
        vodInfo.setCateId(1);
        uploadClient.addFile("" ,vodInfo);
        // addFile queues the entry with its VodInfo; start then begins processing the queue.
        uploadClient.start();
    }

    /**
     * Codes run 0 to 7 in list order, but initData switches on the code, not the position, so
     * reordering entries does not change what each one opens.
     */
    private void addData() {
        mList.add(new TestBean("登录", 0));
        mList.add(new TestBean("我的", 1));
        mList.add(new TestBean("首页", 2));
        mList.add(new TestBean("档案", 3));
        mList.add(new TestBean("上传数据", 4));
        mList.add(new TestBean("健康频道", 5));
        mList.add(new TestBean("阿里云测试", 6));
        mList.add(new TestBean("测试钩子", 7));
    }

    @Override
    public void initData() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped entry's code from the adapter's own data, so the action follows
                // the entry even if the list changes.
                switch (mAdapter.getData().get(position).getItem()) {
                    case 0:
                        // Code 0 opens the login screen.
                        startActivity(new Intent(mContext, LoginActivity.class));
                        break;
                    case 1:
                        // Items 1, 2, 3 and 5 all open MainActivity and differ only in the "type"
                        // extra, 0 to 3.
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", MainActivity.TAB_MINE));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", MainActivity.TAB_HOME));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", MainActivity.TAB_ARCHIVES));
                        break;
                    case 4:
                        // Code 4 opens the archive upload screen.
                        startActivity(new Intent(mContext, UpdateArchivesActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", MainActivity.TAB_HEALTH));
                        break;
                }
            }
        });

        // Runs when the keyboard's action key is pressed in the header field.
        editWeb.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Leading and trailing spaces are trimmed, so input of only spaces counts as empty
                // and does nothing.
                String address = editWeb.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    return false;
                }
                String url = "http://" + address;
                BaseWebViewActivity.jumpto(mContext, url);
                // Returning false in both paths leaves the action unconsumed, so the keyboard's
                // default handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }
}
