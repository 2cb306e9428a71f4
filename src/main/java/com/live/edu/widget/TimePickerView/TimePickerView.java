/*
 * Puts three NumberPicker wheels side by side in a bottom dialog, each given equal width by
 * addWheel, and keeps the day wheel's range in step with the chosen year and month. Confirm builds
 * a Calendar from the three wheel values and passes its Date to the listener; cancel only closes.
 * The cyclic flag is kept in a field so the day wheel's wrapping can be set again from it each
 * time its maximum changes.
 */
package com.live.edu.widget.TimePickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.live.edu.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom dialog with year, month and day wheels, set to today. Confirm reports the picked day
 * (at midnight) and closes it.
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final NumberPicker yearWheel, monthWheel, dayWheel;
    private OnTimeSelectListener listener;
    /**
     * Remembered so the day wheel gets the same wrapping after its range is reset.
     */
    private boolean cyclic;

    public TimePickerView(Context context, Type type) {
        super(context, R.style.widget_BottomDialog);
        setContentView(R.layout.widget_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout wheels = (LinearLayout) findViewById(R.id.widget_picker_wheels);
        Calendar today = Calendar.getInstance();
        yearWheel = addWheel(context, wheels, START_YEAR, END_YEAR, today.get(Calendar.YEAR));
        // Calendar months are 0-based, so the wheel shows 1 to 12 and adds 1 here.
        monthWheel = addWheel(context, wheels, 1, 12, today.get(Calendar.MONTH) + 1);
        // The initial day range is the current month's length, e.g. 30 in a 30-day month.
        dayWheel = addWheel(context, wheels, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));

        // Shared by the year and month wheels, since both decide the month length; e.g. year 2024
        // with month 2 sets the day maximum to 29, and 2023 gives 28, while a picked day above the
        // new maximum drops to it.
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // clear resets the time fields, so getActualMaximum depends only on the year and
                // month set next.
                c.clear();
                // Day 1 is used so setting the month cannot roll over, as day 31 would in a
                // shorter month.
                c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
                dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayWheel.setWrapSelectorWheel(cyclic);
            }
        };
        yearWheel.setOnValueChangedListener(monthChanged);
        monthWheel.setOnValueChangedListener(monthChanged);

        findViewById(R.id.widget_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widget_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // Without clear, the hour, minute and second of now would carry into the reported
                // date.
                c.clear();
                c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
                dismiss();
                if (listener != null) {
                    listener.onTimeSelect(c.getTime());
                }
            }
        });
    }

    /**
     * Whether the wheels run round from their last value back to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        yearWheel.setWrapSelectorWheel(cyclic);
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Zero width with weight 1 makes the wheels split the row equally; min and max are set before
     * setValue so the start value falls inside the range.
     */
    private static NumberPicker addWheel(Context context, LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
