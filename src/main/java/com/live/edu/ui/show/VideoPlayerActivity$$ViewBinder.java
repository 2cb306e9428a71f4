/*
 * ButterKnife binder that binds the single VideoView of VideoPlayerActivity after the base
 * bindings and clears it on unbind.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Drops the reference so the activity no longer holds the VideoView.
        target.videoView = null;
    }
}
