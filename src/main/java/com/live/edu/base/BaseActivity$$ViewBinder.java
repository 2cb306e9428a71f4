/*
 * Binds the title bar views of a BaseActivity by id, leaving a field null when the layout lacks
 * that view, and wires the back button to onBackPressed; unbind clears the fields.
 */
package com.live.edu.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

/**
 * Binds the common title bar of BaseActivity. Every view is optional; the back button goes back
 * unless a subclass binder sets its own click handler on it afterwards.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView returns null for a missing id instead of failing, which is what lets a
        // field stay null.
        view = finder.findOptionalView(source, R.id.toolbar_title, null);
        target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
        view = finder.findOptionalView(source, R.id.tvRightCustom, null);
        target.tvRightCustom = finder.castView(view, R.id.tvRightCustom, "field 'tvRightCustom'");
        view = finder.findOptionalView(source, R.id.tvRightShowCustom, null);
        target.tvRightShowCustom = finder.castView(view, R.id.tvRightShowCustom, "field 'tvRightShowCustom'");
        view = finder.findOptionalView(source, R.id.iv_right_share, null);
        target.ivRightCustomShare = finder.castView(view, R.id.iv_right_share, "field 'ivRightCustomShare'");
        view = finder.findOptionalView(source, R.id.progressBar, null);
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findOptionalView(source, R.id.btn_go_back, null);
        if (view != null) {
            // The debouncing listener drops further clicks until the first has been handled on the
            // main thread, so a double tap does not go back twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackPressed();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from holding on to its views after unbinding.
        target.tvTitle = null;
        target.tvRightCustom = null;
        target.tvRightShowCustom = null;
        target.ivRightCustomShare = null;
        target.progressBar = null;
    }
}
