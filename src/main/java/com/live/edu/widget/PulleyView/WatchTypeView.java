/*
 * Builds a single NumberPicker wheel into a bottom-anchored dialog, backed by two parallel arrays:
 * labels shown on the wheel and values reported out, so index i of each describes the same entry.
 * The constructor fills both for the chosen type. The submit button then maps the wheel's current
 * index back into values before calling the listener. The listener is optional and can be set at
 * any time before confirm.
 */
package com.live.edu.widget.PulleyView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.live.edu.R;

/**
 * Bottom dialog with one wheel. Type 1 lists the sexes, type 2 the teaching age in years (or
 * "保密"). Confirm reports the picked value ("男", "女", "保密", or the number of years) and
 * closes it.
 */
public class WatchTypeView extends Dialog {

    /**
     * Receives the entry from values, not the label shown on the wheel.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(String value);
    }

    /**
     * Any type other than this one gives the teaching-age list.
     */
    private static final int TYPE_SEX = 1;
    /**
     * Highest year count offered; the age list has MAX_YEARS + 1 entries, index 0 being the secret
     * choice.
     */
    private static final int MAX_YEARS = 50;

    private final NumberPicker wheel;
    private final String[] values;
    private OnTimeSelectListener listener;

    public WatchTypeView(Context context, int type) {
        super(context, R.style.widget_BottomDialog);
        setContentView(R.layout.widget_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        String secret = context.getString(R.string.widget_secret);
        String[] labels;
        if (type == TYPE_SEX) {
            values = new String[]{"男", "女", secret};
            labels = values;
        } else {
            // Index i holds i years for i of 1 or more, e.g. index 5 reports "5" while the wheel
            // shows "5年".
            values = new String[MAX_YEARS + 1];
            labels = new String[MAX_YEARS + 1];
            values[0] = secret;
            labels[0] = secret;
            for (int i = 1; i <= MAX_YEARS; i++) {
                values[i] = String.valueOf(i);
                labels[i] = i + "年";
            }
        }
        wheel = new NumberPicker(context);
        // Keeps the picker's inner edit field from taking focus, so the value is changed by
        // scrolling rather than typing.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        // The label array has exactly values.length entries, matching the range 0 to values.length
        // - 1 set just above.
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        ((LinearLayout) findViewById(R.id.widget_picker_wheels)).addView(wheel,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        findViewById(R.id.widget_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widget_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // getValue is an index into values, so the listener gets "5" for the five-year
                    // entry rather than its label.
                    listener.onTimeSelect(values[wheel.getValue()]);
                }
            }
        });
    }

    /**
     * Whether the wheel runs round from its last value back to the first.
     */
    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
