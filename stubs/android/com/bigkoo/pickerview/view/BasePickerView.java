// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves.
// A dialog built in code: a bar with cancel ("取消", tag "cancel"), the title and confirm ("确定",
// tag "submit"), above a row of NumberPicker columns. Confirm closes the dialog and reports the
// selection through the subclass.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout columns;
    private View clickView;

    protected BasePickerView(Context context, String title) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        container.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(columns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // This is always a Dialog here, whereas the library adds the picker to the activity's
        // decor view unless it was built with isDialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(clickView);
        });
    }

    protected abstract void onSubmit(View clickView);

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Never null here, unlike the library, where this is null unless the picker was built as a
     * dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    protected NumberPicker addColumn(String tag, Runnable onChange) {
        NumberPicker picker = new Column(context, onChange);
        picker.setTag(tag);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected static void setRange(NumberPicker picker, int min, int max) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    protected static void setItems(NumberPicker picker, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            labels[i] = text == null ? "" : text;
        }
        int value = Math.min(picker.getValue(), labels.length - 1);
        setRange(picker, 0, labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(value, 0));
    }

    /** A wheel that reports every change of its value, by the user or by setValue. */
    private static class Column extends NumberPicker {
        private final Runnable onChange;

        Column(Context context, Runnable onChange) {
            super(context);
            this.onChange = onChange;
            if (onChange != null) {
                setOnValueChangedListener((picker, oldVal, newVal) -> onChange.run());
            }
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (onChange != null && getValue() != old) {
                onChange.run();
            }
        }
    }
}
