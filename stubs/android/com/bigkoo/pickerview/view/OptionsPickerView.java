// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves.
// One column (setPicker(list)) or three linked columns whose second and third lists are chosen by
// the selection to their left; columns are NumberPickers tagged "options1".."options3".
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private boolean filling;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context, title);
        this.listener = listener;
        column1 = addColumn("options1", this::fillLinked);
        column2 = addColumn("options2", this::fillLinked);
        column3 = addColumn("options3", null);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        column2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        column3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        filling = true;
        setItems(column1, options1);
        filling = false;
        fillLinked();
    }

    private void fillLinked() {
        if (filling) {
            return;
        }
        filling = true;
        int i1 = column1.getValue();
        if (options2 != null) {
            setItems(column2, at(options2, i1));
        }
        if (options3 != null) {
            setItems(column3, at(at(options3, i1), column2.getValue()));
        }
        filling = false;
    }

    @Override
    protected void onSubmit(View clickView) {
        fillLinked();
        int i1 = column1.getValue();
        int i2 = options2 == null ? 0 : column2.getValue();
        int i3 = options3 == null ? 0 : column3.getValue();
        listener.onOptionsSelect(i1, i2, i3, clickView);
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
