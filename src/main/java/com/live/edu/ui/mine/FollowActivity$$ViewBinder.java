/*
 * Connects FollowActivity's view fields to the views in its layout and detaches them again. bind
 * lets the parent binder run first, then looks up each id in source. Optional lookups leave a
 * field null when the view is absent, which is why the activity null-checks those fields. unbind
 * clears the same fields after the parent clears its own.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class FollowActivity$$ViewBinder<T extends FollowActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    // The retry button is the one required lookup here, so binding fails if the layout lacks it;
    // it also gets the click listener that calls clickColletion.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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
