/*
 * Draws a two-state toggle entirely in onDraw from the checked field, which is its only state.
 * Clicks and outside callers both go through setChecked, which redraws and notifies. The default
 * size applies only where the parent's measure spec leaves it free.
 */
package com.live.edu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.live.edu.R;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap flips it. Every change, also
 * one made with setChecked, is reported to the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and fires no callback, so a listener that
        // sets the same value back does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the 50 by 30 dp default only where the spec allows it, e.g. at density
        // 2 an unconstrained view is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes the track ends semicircles, and the same value
        // is the knob centre's offset from either end.
        float r = h / 2;
        paint.setColor(ContextCompat.getColor(getContext(), checked ? R.color.widget_switch_on : R.color.widget_switch_off));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float knobX = checked ? w - r : r;
        // The knob is inset 2 dp from the track edge, e.g. at density 2 and a height of 60 px its
        // radius is 30 - 4 = 26 px.
        canvas.drawCircle(knobX, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
