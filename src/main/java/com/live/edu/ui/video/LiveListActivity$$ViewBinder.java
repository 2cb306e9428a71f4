/*
 * Looks up the recycler view and the floating button in the inflated layout after the base binder
 * has run, and casts them into the activity's fields. It also routes the button's clicks to the
 * activity's onClick; unbind clears the same two fields.
 */
package com.live.edu.ui.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class LiveListActivity$$ViewBinder<T extends LiveListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.xRecycleView, "field 'XRecycleView'");
    target.XRecycleView = (XRecyclerView) finder.castView(view, R.id.xRecycleView, "field 'XRecycleView'");
    view = finder.findRequiredView(source, R.id.floatButton, "field 'floatButton' and method 'onClick'");
    target.floatButton = (ImageView) finder.castView(view, R.id.floatButton, "field 'floatButton'");
    // The debouncing wrapper collapses rapid repeated taps into one call, so a quick double tap
    // opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.XRecycleView = null;
    target.floatButton = null;
  }
}
