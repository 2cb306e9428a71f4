/*
 * Binds the four optional empty-state views of FoundFragment after the base binder has bound its
 * own views, and clears them again on unbind.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class FoundFragment$$ViewBinder<T extends FoundFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findOptionalView is given no description, so a layout lacking this id yields null rather
    // than failing; castView then assigns that possibly-null view to the field.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    view = finder.findOptionalView(source, R.id.empty_button, null);
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
  }

  @Override public void unbind(T target) {
    // The base fields are released first, then these four, so the fragment keeps no view
    // references after unbind.
    super.unbind(target);
    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
