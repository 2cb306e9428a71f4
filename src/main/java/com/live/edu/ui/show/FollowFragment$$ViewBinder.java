/*
 * Binds the empty-state views of a FollowFragment for ButterKnife, after the base class binder has
 * handled the inherited fields. bind looks up each view by id as optional, so a layout without
 * that id leaves the field null instead of failing, and castView gives the view the field's
 * declared type. unbind lets the base clear its fields first, then sets all six fields here to
 * null so the fragment keeps no view references.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class FollowFragment$$ViewBinder<T extends FollowFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The empty container uses the platform id android.R.id.empty, while the other five views
        // use the app's own R ids.
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
        view = finder.findOptionalView(source, R.id.empty_text, null);
        target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
        view = finder.findOptionalView(source, R.id.tv_error_title, null);
        target.tv_error_title = finder.castView(view, R.id.tv_error_title, "field 'tv_error_title'");
        view = finder.findOptionalView(source, R.id.tv_error_subtitle, null);
        target.tv_error_subtitle = finder.castView(view, R.id.tv_error_subtitle, "field 'tv_error_subtitle'");
        view = finder.findOptionalView(source, R.id.empty_button, null);
        target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
        view = finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.emptyText = null;
        target.empty_text = null;
        target.tv_error_title = null;
        target.tv_error_subtitle = null;
        target.empty_button = null;
        target.empty_load = null;
    }
}
