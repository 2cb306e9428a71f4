/*
 * Binds the activity's views and the retry click after the base binder has bound its own, and
 * clears those fields again on unbind. Most lookups are optional, so a layout without that id
 * leaves the field null, and the activity null-checks each of these fields before use. Only
 * empty_button is required. That one view is stored in its field and also gets a debounced click
 * listener that forwards to clickColletion.
 */
package com.live.edu.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class TodayCourseActivity$$ViewBinder<T extends com.live.edu.ui.home.TodayCourseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are set before this class binds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    // A required lookup fails if the layout lacks empty_button, unlike the optional lookups around
    // it.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    // The debounced listener drops rapid repeat taps, so one tap makes one retry request.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // The base fields are released first, then each field bound above is nulled so the views are
    // not kept alive after unbind.
    super.unbind(target);

    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
  }
}
