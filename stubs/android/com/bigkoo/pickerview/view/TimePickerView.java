// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves.
// Columns for the fields enabled by the type {year, month, day, hour, minute, second}, tagged
// "year", "month", "day", "hour", "minute", "second" and starting at the current time; hidden
// fields keep the current time, hidden seconds are 0.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(Context context, String title, boolean[] type, OnTimeSelectListener listener) {
        super(context, title);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (type == null || (i < type.length && type[i])) {
                NumberPicker column = addColumn(TAGS[i], i < 2 ? this::limitDays : null);
                setRange(column, ranges[i][0], ranges[i][1]);
                column.setValue(i == 1 ? now.get(FIELDS[i]) + 1 : now.get(FIELDS[i]));
                columns[i] = column;
            }
        }
        limitDays();
    }

    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        if (columns[5] == null) {
            calendar.set(Calendar.SECOND, 0);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null && i != 2) {
                calendar.set(FIELDS[i], i == 1 ? columns[i].getValue() - 1 : columns[i].getValue());
            }
        }
        return calendar;
    }

    private void limitDays() {
        if (columns[2] == null) {
            return;
        }
        int max = selected().getActualMaximum(Calendar.DAY_OF_MONTH);
        int value = Math.min(columns[2].getValue(), max);
        columns[2].setMaxValue(max);
        columns[2].setValue(value);
    }

    @Override
    protected void onSubmit(View clickView) {
        Calendar calendar = selected();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (columns[2] != null) {
            day = columns[2].getValue();
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        listener.onTimeSelect(calendar.getTime(), clickView);
    }
}
