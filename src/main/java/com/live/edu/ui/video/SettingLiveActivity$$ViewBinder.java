/*
 * Wires the settings screen's views after the base binder has run. It finds the start button and
 * the title field in the source, stores them on the target, and routes button clicks to the
 * target's onClick through a debouncing listener. unbind clears both fields after the base unbind.
 */
package com.live.edu.ui.video;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class SettingLiveActivity$$ViewBinder<T extends SettingLiveActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btnStartLive, "field 'btnStartLive' and method 'onClick'");
        target.btnStartLive = (Button) finder.castView(view, R.id.btnStartLive, "field 'btnStartLive'");
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap on start calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.etLiveTitle, "field 'etLiveTitle'");
        target.etLiveTitle = (EditText) finder.castView(view, R.id.etLiveTitle, "field 'etLiveTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to these views once binding ends.
        target.btnStartLive = null;
        target.etLiveTitle = null;
    }
}
