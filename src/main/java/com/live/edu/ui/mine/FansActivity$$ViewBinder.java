/*
 * Wires the activity's views to its fields after the base class binds its own views. Four views
 * are looked up as optional, so their fields stay null when the layout lacks them. The empty-state
 * button is required and gets a debounced click listener that calls the activity's clickColletion.
 * unbind clears the same five fields, so the activity keeps no views after teardown.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

public class FansActivity$$ViewBinder<T extends com.live.edu.ui.mine.FansActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    // Required lookup: a layout without empty_button makes the bind fail, and the message names
    // the click method that needs the view.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickColletion(p0);
        }
      });
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    view = finder.findOptionalView(source, R.id.tv_error_title, null);
    target.tvErrorTitle = finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
    view = finder.findOptionalView(source, R.id.XRecycleView, null);
    target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.emptyText = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
  }
}
