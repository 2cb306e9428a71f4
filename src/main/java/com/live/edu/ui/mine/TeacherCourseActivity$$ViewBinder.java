/*
 * Attaches the teacher course screen's views to the activity's fields after the base binder has
 * run, and routes clicks on the empty-state button to clickColletion through a debounced listener.
 * unbind clears the same fields, so the activity keeps no view references once it is unbound.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class TeacherCourseActivity$$ViewBinder<T extends TeacherCourseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    // Only this lookup is required, because the click listener must attach to it. A missing
    // empty_button fails binding, while the optional lookups just leave their fields null.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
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
    // Nulls every field that bind assigned, after the base binder has cleared its own.
    super.unbind(target);

    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
  }
}
