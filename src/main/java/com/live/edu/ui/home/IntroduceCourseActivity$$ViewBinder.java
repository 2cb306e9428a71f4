/*
 * Binds the views of IntroduceCourseActivity's layout onto its fields after the base binder has
 * bound its own, and clears them on unbind. Only the retry button is looked up as required, so the
 * layout must contain it; every other view is optional and its field may stay null. The retry
 * button also gets a debounced click listener that forwards to clickColletion.
 */
package com.live.edu.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class IntroduceCourseActivity$$ViewBinder<T extends IntroduceCourseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookups pass no description, so a missing view leaves the field null instead of
    // failing the bind.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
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
    super.unbind(target);

    // Runs the base unbind first, then nulls every field set in bind, which the activity's delayed
    // runnables check before touching the list.
    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
  }
}
