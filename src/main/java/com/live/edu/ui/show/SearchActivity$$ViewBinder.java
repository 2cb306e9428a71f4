/*
 * Attaches SearchActivity's views and click handlers to its fields after the base binder has bound
 * the inherited ones. Every lookup here is required, so a layout missing any of these ids fails
 * during binding instead of leaving a null field. Clicks go through debouncing listeners that drop
 * rapid repeat taps. unbind clears only the four view fields.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    // The cancel text is both a field and a click target, so one lookup serves the cast and the
    // goBack listener.
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel' and method 'goBack'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goBack(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    // The back arrow has no field and is looked up only to attach the back handler.
    view = finder.findRequiredView(source, R.id.iv_go_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.et_search = null;
    target.tv_search = null;
    target.tv_search_cancel = null;
    target.searchView = null;
  }
}
