/*
 * ButterKnife binder for SendSmallVideoActivity: it binds the screenshot preview and routes clicks
 * on it to playVideo. A click on the title bar's right button goes to send. Unbinding clears only
 * the preview field, since the button is never stored.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class SendSmallVideoActivity$$ViewBinder<T extends SendSmallVideoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_video_screenshot, "field 'ivVideoScreenshot' and method 'playVideo'");
        target.ivVideoScreenshot = finder.castView(view, R.id.iv_video_screenshot, "field 'ivVideoScreenshot'");
        // DebouncingOnClickListener drops repeated clicks that arrive before the next frame, so a
        // double tap opens the player once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playVideo(p0);
            }
        });
        // tvRightCustom is looked up only to attach the send click; no field keeps it.
        view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'send'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.ivVideoScreenshot = null;
    }
}
