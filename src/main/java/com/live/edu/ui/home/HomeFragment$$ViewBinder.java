/*
 * Connects HomeFragment's view fields to the views in its layout and releases them again. bind
 * first lets the base binder handle its own fields, then finds each view by id, casts it to the
 * field's type and assigns it; unbind clears the same fields after the base unbind. Every lookup
 * but one is optional, so a view missing from the layout leaves its field null. The empty button
 * is the required exception, and its clicks are forwarded to the fragment's onClick.
 */
package com.live.edu.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class HomeFragment$$ViewBinder<T extends HomeFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findOptionalView(source, R.id.toolbar, null);
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findOptionalView(source, R.id.btn_go_back, null);
        target.ivReturn = finder.castView(view, R.id.btn_go_back, "field 'ivReturn'");
        view = finder.findOptionalView(source, R.id.toolbar_title, null);
        target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
        view = finder.findOptionalView(source, R.id.empty_text, null);
        target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
        // This lookup is required because a click listener is attached to the result, so bind
        // fails here if the layout has no empty_button.
        view = finder.findRequiredView(source, R.id.empty_button, "method 'onClick'");
        target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before passing the click on
        // to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
        view = finder.findOptionalView(source, R.id.tv_error_title, null);
        target.tvErrorTitle = finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
        view = finder.findOptionalView(source, R.id.XRecycleView, null);
        target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing every field bound above drops the fragment's references to the old view
        // hierarchy.
        target.toolbar = null;
        target.ivReturn = null;
        target.tvTitle = null;
        target.emptyText = null;
        target.empty_text = null;
        target.empty_button = null;
        target.empty_load = null;
        target.tvErrorTitle = null;
        target.XRecycleView = null;
    }
}
