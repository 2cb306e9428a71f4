package com.live.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.live.edu.R;

/**
 * Round progress shown while a request runs; it stays until dismissed, a touch outside does not
 * close it.
 */
public class CircleProgressDialog extends Dialog {

    public CircleProgressDialog(Context context) {
        super(context, R.style.widget_ProgressDialog);
        setContentView(new ProgressBar(context));
        // Back still cancels it; only a touch outside is ignored.
        setCanceledOnTouchOutside(false);
    }
}
