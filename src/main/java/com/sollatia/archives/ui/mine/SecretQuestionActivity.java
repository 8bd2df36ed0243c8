/*
 * Runs the security-question screen in one of three modes held in type, which starts from the
 * "type" intent extra. Mode 0 sets new questions, mode 1 shows the saved ones, and mode 2 checks
 * the old answers before new ones may be set. getQuestion fills questionList with the question
 * groups, and the rows come either from blank placeholders (mode 0) or from the saved questions in
 * getSeeQuestion. mAnswerList is kept index-aligned with the adapter rows, so the answer watcher
 * and the question picker both write into it by row position. The footer button moves between
 * modes and sends mAnswerList as JSON to save or verify.
 */
package com.sollatia.archives.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.SecretQuestionAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.AnswerBean;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.MineQuestionBean;
import com.sollatia.archives.bean.SeeQuestionBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecretQuestionActivity extends BaseActivity {

    @BindView(R.id.rcl_question)
    RecyclerView rclQuestion;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView tvSave;
    private SecretQuestionAdapter mAdapter;
    /**
     * Mode flag: 0 = set new questions, 1 = show saved questions, 2 = verify old answers; footer
     * clicks and a successful check change it at runtime.
     */
    private int type;
    /**
     * One AnswerBean per adapter row, with the same index as the row, so every writer here needs
     * an entry at that position before a row is used.
     */
    private ArrayList<AnswerBean> mAnswerList = new ArrayList<>();
    /**
     * Question groups from the server; the row at position i offers the choices in group i.
     */
    private List<MineQuestionBean.DataBean> questionList = new ArrayList<>();
    /**
     * Backing list of the adapter; in mode 0 it holds blank beans only so that the adapter shows
     * one row per question group.
     */
    private List<SeeQuestionBean.DataBean> seeQuestionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_secret_question;
    }

    @Override
    public void initViews() {
        // Defaults to 0, which is set mode, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        tvTitle.setText("密保问题");
        rclQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares seeQuestionList, which stays empty until one of the requests fills
        // it.
        mAdapter = new SecretQuestionAdapter(seeQuestionList, type);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_save, null);
        tvSave = footerView.findViewById(R.id.tv_save);
        // The footer label follows the starting mode: "save" for mode 0, "modify" otherwise.
        if (type == 0) {
            tvSave.setText("保存");
        } else {
            tvSave.setText("修改");
        }
        mAdapter.setFooterView(footerView);
        rclQuestion.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // In mode 0 only getQuestion builds rows and answers; in the other modes getSeeQuestion
        // builds them, and questionList still supplies the picker choices.
        getQuestion();
        if (type != 0) {
            getSeeQuestion();
        }
        mAdapter.setTextWatcher(new SecretQuestionAdapter.TextAfterListner() {
            @Override
            public void afterText(int position, String answer) {
                LogUtil.i("密保问题", "answer-----" + position);
                // position indexes mAnswerList directly, so the row must already have its entry
                // from getQuestion or getSeeQuestion.
                mAnswerList.get(position).setPassword(answer);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_question) {//问题
                    TextView textView = (TextView) view;
                    // The same position selects both the question group in questionList and the
                    // answer entry that the chosen id is written to.
                    showQuestion(position, textView);
                }
            }
        });


        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("密保问题", "type-----" + type);
                if (type == 0) {
                    save();
                } else if (type == 1) {//修改
                    // Mode 1 sends no request; it only switches the adapter and the button into
                    // verification mode.
                    type = 2;//验证旧密保问题
                    tvSave.setText("提交");
                    mAdapter.setType(type);
                } else if (type == 2) {//验证
                    // Mode 2 checks the old answers, and on success drops back to mode 0.
                    checkQuestion();
                }
            }
        });
    }

    private void checkQuestion() {
        // Every row needs an answer and a chosen question, and question id 0 means none was
        // picked. An empty list (the saved questions failed to load) is refused as well.
        if (mAnswerList.isEmpty()) {
            ToastUtil.remind("请将答案填写完整");
            return;
        }
        for (AnswerBean bean : mAnswerList) {
            if (TextUtils.isEmpty(bean.getPassword()) || bean.getQuestion_id() == 0) {
                ToastUtil.remind("请将答案填写完整");
                return;
            }
        }

        // The whole list is sent as a single JSON array string under the key "answer"; two
        // answered rows give an array of two objects.
        String json = new Gson().toJson(mAnswerList);
        Map<String, String> map = new HashMap<>();
        map.put("answer", json);

        apiService.checkQuestion(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Status 1 means the old answers matched.
                        if (baseBean.getStatus() == 1) {
                            type = 0;
                            tvSave.setText("保存");
                            mAdapter.setType(type);
                            // The answers are rebuilt with one blank entry per question group, all
                            // with question id 0, so save refuses them until each row has a new
                            // question picked and answered; for example, 3 groups give 3 blank
                            // entries.
                            mAnswerList.clear();
                            for (int i = 0; i < questionList.size(); i++) {
                                mAnswerList.add(new AnswerBean());
                            }
                            ToastUtil.remind("验证成功,您可以重新设置密保");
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
     * 获取密保问题
     */
    private void getSeeQuestion() {
        apiService.getSeeQuestion().
                compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<SeeQuestionBean>() {
                    @Override
                    public void onNext(SeeQuestionBean seeQuestionBean) {
                        if (seeQuestionBean.getStatus() == 1) {
                            // Clearing first replaces the rows instead of appending to them on a
                            // repeat load.
                            seeQuestionList.clear();
                            seeQuestionList.addAll(seeQuestionBean.getData());
                            mAdapter.setNewData(seeQuestionList);

                            // Each answer is pre-filled with its saved question id, so
                            // verification only needs the typed answers; mAnswerList is appended
                            // to here, not cleared.
                            for (SeeQuestionBean.DataBean dataBean : seeQuestionList) {
                                AnswerBean answerBean = new AnswerBean();
                                answerBean.setQuestion_id(dataBean.getId());
                                mAnswerList.add(answerBean);
                            }

                            LogUtil.i("密保问题", "答案---" + new Gson().toJson(mAnswerList));
                        } else {
                            ToastUtil.remind(seeQuestionBean.getMsg());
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
     * 保存
     */
    private void save() {
        // The JSON is built before validation but is sent only if every entry passes the checks
        // below.
        String json = new Gson().toJson(mAnswerList);
        LogUtil.i("密保问题", "答案----" + mAnswerList.size());
        // An empty list, for example after the question groups failed to load, is refused before
        // any request is made.
        if (mAnswerList.isEmpty()) {
            ToastUtil.remind("请将信息填写完整");
            return;
        }
        for (AnswerBean bean : mAnswerList) {
            if (TextUtils.isEmpty(bean.getPassword()) || bean.getQuestion_id() == 0) {
                ToastUtil.remind("请将信息填写完整");
                return;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("answer", json);

        apiService.saveQuestion(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 1) {
                            // Marks the user as having security questions set and persists that
                            // locally before leaving the screen.
                            UserInfo.getInstance(mContext).setIs_security(1);
                            UserInfo.save(mContext);
                            ToastUtil.remind("设置成功");
                            finish();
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

    private void showQuestion(int position, TextView textView) {
        // Assumes questionList has a group at this row position; rows and groups are matched by
        // index.
        List<MineQuestionBean.DataBean.GroupListBean> itemList = questionList.get(position).getGroup_list();

        OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index into itemList; options2 and options3 are ignored because
                // only one level is given to the picker.
                int questionId = itemList.get(options1).getId();
                String question = itemList.get(options1).getTitle();
                LogUtil.i("密保问题", "question-----" + question);
                mAnswerList.get(position).setQuestion_id(questionId);
                textView.setText(question);
            }
        }).setTitleText("选择问题").isDialog(true).build();
        // Passing a single list gives a one-column picker.
        pickerView.setPicker(itemList);
        pickerView.show();
    }

    /**
     * 获取密保问题
     */
    private void getQuestion() {
        apiService.getQuestionList().
                compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<MineQuestionBean>() {
                    @Override
                    public void onNext(MineQuestionBean mineQuestionBean) {
                        if (mineQuestionBean.getStatus() == 1) {
                            // The groups are replaced on each load, so a repeat call does not
                            // duplicate the choices.
                            questionList.clear();
                            questionList.addAll(mineQuestionBean.getData());
                            // Set mode builds one blank row and one blank answer per group; for
                            // example, 3 groups give 3 rows and 3 AnswerBeans with question id 0.
                            if (type == 0) {//代表是设置密保问题
                                seeQuestionList.clear();
                                for (int i = 0; i < mineQuestionBean.getData().size(); i++) {
                                    seeQuestionList.add(new SeeQuestionBean.DataBean());
                                    mAnswerList.add(new AnswerBean());
                                }

                                mAdapter.setNewData(seeQuestionList);
                            }
                        } else {
                            ToastUtil.remind(mineQuestionBean.getMsg());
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
