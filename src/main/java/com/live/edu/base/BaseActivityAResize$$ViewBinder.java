/*
 * Extends the BaseActivity binding: after the common bar, including the back button's click
 * handler, is bound, the same back button is also stored in btn_go_back, which is null when the
 * layout has none.
 */
package com.live.edu.base;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;

/**
 * Adds the back button field to the BaseActivity binding.
 */
public class BaseActivityAResize$$ViewBinder<T extends BaseActivityAResize> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findOptionalView(source, R.id.btn_go_back, null);
        target.btn_go_back = finder.castView(view, R.id.btn_go_back, "field 'btn_go_back'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.btn_go_back = null;
    }
}
