/*
 * updateVisualizer stores a copy of each capture and requests a redraw; onDraw then reads the
 * latest copy and draws one vertical line per byte, rising from the bottom edge.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the bytes of a Visualizer capture as bars across the view, one bar per byte value
 * (unsigned, centred at 128).
 */
public class AudioSpectrumView extends View {
    private byte[] bytes;
    private final Paint paint = new Paint();

    public AudioSpectrumView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0, 128, 255));
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
    }

    public void updateVisualizer(byte[] data) {
        // Cloning keeps a caller that reuses its buffer from changing the bars mid-draw;
        // postInvalidate allows a call off the UI thread.
        bytes = data == null ? null : data.clone();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = bytes;
        if (data == null || data.length == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float step = width / data.length;
        for (int i = 0; i < data.length; i++) {
            // Distance from 128 scaled to 0..1: byte 0x80 gives 0, byte 0x00 gives 1, so the line
            // rises the full height.
            float level = Math.abs((data[i] & 0xff) - 128) / 128f;
            float x = i * step;
            canvas.drawLine(x, height, x, height * (1f - level), paint);
        }
    }
}
