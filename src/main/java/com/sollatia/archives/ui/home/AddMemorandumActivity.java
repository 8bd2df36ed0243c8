package com.sollatia.archives.ui.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.event.EventBusMemorandum;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 包 名：com.sollatia.archives.ui.home
 */
public class AddMemorandumActivity extends BaseActivity {

    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.re_time)
    RelativeLayout reTime;
    @BindView(R.id.rv_rmemorandum_save)
    TextView rvRmemorandumSave;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private TimePickerView timePickerView;
    private String time;


    private String title;
    private String content;
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_memorandum;
    }

    @Override
    public void initViews() {
        tvTitle.setText("备忘录");
        // An id of 0 means a new memo; any other id means editing, so the title and content extras
        // are copied into the fields.
        id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            content = getIntent().getStringExtra("content");
            title = getIntent().getStringExtra("title");
            editTitle.setText(title);
            editContent.setText(content);
        }

        initTimePicker();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.re_time, R.id.rv_rmemorandum_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_time:
                timePickerView.show(v);
                break;
            case R.id.rv_rmemorandum_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        content = editContent.getText().toString().trim();
        title = editTitle.getText().toString().trim();

        // Both fields are checked after trimming, so input of only spaces counts as empty and
        // nothing is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.remind("请填写完整");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("title", title);
        // remind_time is sent only after the user has picked a time; otherwise the key is left out
        // of the request.
        if (!TextUtils.isEmpty(time)) {
            map.put("remind_time", time);
        }
        // The id key is added only when editing, so one request serves both creating and updating
        // a memo.
        if (id != 0) {
            map.put("id", String.valueOf(id));
        }
        apiService.addMemeorandum(map)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 1 counts as success; the event goes out before finish() so
                        // listeners can refresh the memo list.
                        if (baseBean.getStatus() == 1) {
                            EventBus.getDefault().post(new EventBusMemorandum(1));
                            AddMemorandumActivity.this.finish();
                        } else {
                            ToastUtil.remind(baseBean.getMsg());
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

    /**
     * Builds the reminder picker as a bottom-anchored dialog showing year, month, day, hour and
     * minute, with seconds hidden.
     */
    private void initTimePicker() {

        //这里全部不需要精确到秒

        //时间选择器
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                LogUtil.i("备忘录", getTime(date));
                // Stored as whole Unix seconds with the milliseconds cut off, e.g. 90500 ms
                // becomes "90".
                time = String.valueOf(date.getTime() / 1000);
                tvTime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .build();

        // The picker has a dialog only when it was built with isDialog(true), so both the dialog
        // and its window are null-checked before styling.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            // The container fills the full width at the bottom with no side margins, so the picker
            // sits flush against the screen edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Formats with the device's default time zone and locale; seconds appear in the output even
     * though the picker does not offer them.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
