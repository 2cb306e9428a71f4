/*
 * Connects IntegralActivity's points text and list to their views after the parent binder runs,
 * and sends clicks on the right-hand title view to clickColletion. The two fields are looked up as
 * optional and may stay null. The title view is required, so binding fails if it is missing.
 * unbind clears only the two fields, since the title view is not stored here.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class IntegralActivity$$ViewBinder<T extends IntegralActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.TV_IntegralNum, null);
    target.tvIntegralNum = finder.castView(view, R.id.TV_IntegralNum, "field 'tvIntegralNum'");
    view = finder.findOptionalView(source, R.id.XRecycleView, null);
    target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
    view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickColletion(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvIntegralNum = null;
    target.XRecycleView = null;
  }
}
