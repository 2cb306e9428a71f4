/*
 * Attaches the required confirm text view to SelectNumActivity after the base bindings, failing
 * during binding if the layout lacks it, and clears the field on unbind.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class SelectNumActivity$$ViewBinder<T extends SelectNumActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.TV_Confirm, "field 'TV_Confirm'");
    target.TV_Confirm = finder.castView(view, R.id.TV_Confirm, "field 'TV_Confirm'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.TV_Confirm = null;
  }
}
