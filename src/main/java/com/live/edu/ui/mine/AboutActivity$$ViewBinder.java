/*
 * Binds AboutActivity after the base class has bound its own views. It stores the version text
 * view in tvVersion and puts a debounced click listener on the agreement view that forwards the
 * tapped view to clickColletion. unbind clears only tvVersion, the one field set here.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

public class AboutActivity$$ViewBinder<T extends com.live.edu.ui.mine.AboutActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, so activity_about must
    // contain both TV_Version and TV_Agreement.
    view = finder.findRequiredView(source, R.id.TV_Version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.TV_Version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.TV_Agreement, "method 'clickColletion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvVersion = null;
  }
}
