/*
 * Binds the empty block of a BaseFragment, leaving each field null when its id is missing from the
 * layout; unbind clears all three.
 */
package com.live.edu.base;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;

/**
 * Binds the empty/reload block of BaseFragment; every view is optional.
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.empty = finder.castView(view, android.R.id.empty, "field 'empty'");
        view = finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
        view = finder.findOptionalView(source, R.id.empty_button, null);
        // The retry button has the id empty_button but goes into the field empty_reload, which
        // setReLoadingLayout makes visible.
        target.empty_reload = finder.castView(view, R.id.empty_button, "field 'empty_reload'");
    }

    @Override
    public void unbind(T target) {
        target.empty = null;
        target.empty_load = null;
        target.empty_reload = null;
    }
}
