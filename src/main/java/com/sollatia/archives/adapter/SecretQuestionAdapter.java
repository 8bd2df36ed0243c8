/*
 * Lists security questions with an answer field in one of three modes chosen by type. Mode 0
 * resets the question label and makes it clickable, mode 1 shows stored questions and answers
 * read-only, and mode 2 takes typed answers without touching the label. In modes 0 and 2, each
 * EditText keeps its current TextWatcher in its tag so a rebind can remove it before adding a new
 * one. Each edit is reported to the listener from setTextWatcher with the row position and trimmed
 * text.
 */
package com.sollatia.archives.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.SeeQuestionBean;

import java.util.List;

public class SecretQuestionAdapter extends BaseQuickAdapter<SeeQuestionBean.DataBean, BaseViewHolder> {
    private TextAfterListner textWatcher;

    /**
     * Rebinds all rows so a mode change takes effect at once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }


    /**
     * 类型
     * 0 表示输入问答
     */
    private int type;

    public SecretQuestionAdapter(@Nullable List<SeeQuestionBean.DataBean> data,int type) {
        super(R.layout.item_question, data);
        this.type = type;
    }
    public interface TextAfterListner {
        void afterText(int position,String s);
    }
    public void setTextWatcher(TextAfterListner text) {
        textWatcher = text;
    }


    @Override
    protected void convert(final BaseViewHolder helper, SeeQuestionBean.DataBean item) {
        // The shown number is layout position plus one, so the first row reads 1.
        helper.setText(R.id.tv_question_num,(helper.getLayoutPosition() + 1)+"");
        final EditText editText = helper.getView(R.id.edit_answer);

        if(type == 0){
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            helper.addOnClickListener(R.id.tv_question);
            // The watcher of an earlier bind is removed and the field is cleared before this
            // bind's watcher is added, so this clear is not reported.
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            editText.setText("");
            // Each bind in mode 0 resets the label to the fixed prompt, so a chosen question is
            // not kept across rebinds.
            helper.setText(R.id.tv_question,"选择问题");
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setTextWatcher must have been called before the user types, as the listener
                    // is called with no null check; the position is read at edit time.
                    textWatcher.afterText(helper.getLayoutPosition(),editText.getText().toString().trim());
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(watcher);
        }else if(type == 1){
            // Mode 1 turns off focus so the stored answer can be read but not edited.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            helper.setText(R.id.tv_question,item.getTitle())
                  .setText(R.id.edit_answer,item.getPassword());
        }else if(type == 2){
            // Same watcher handling as mode 0, but the question label is neither reset nor made
            // clickable.
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            editText.setText("");
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    textWatcher.afterText(helper.getLayoutPosition(),editText.getText().toString().trim());
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(watcher);
        }
    }
}
