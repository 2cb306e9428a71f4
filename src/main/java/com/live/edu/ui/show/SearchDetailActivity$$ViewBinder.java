/*
 * Attaches SearchDetailActivity's views after the base binder has run. The empty-state views are
 * looked up as optional, so a layout without them leaves those fields null, and the activity
 * null-checks them. The list is required, and a layout without it fails binding. The go-back
 * button is found only to attach a debounced back handler. unbind nulls the seven view fields but
 * leaves that listener attached.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing optional id gives null, which castView passes through, so the field stays null.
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
    // Required: a layout without xRecyclerView stops binding here with an error naming the field.
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'back'");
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

    target.emptyText = null;
    target.empty_text = null;
    target.tv_error_title = null;
    target.tv_error_subtitle = null;
    target.empty_button = null;
    target.empty_load = null;
    target.xRecyclerView = null;
  }
}
