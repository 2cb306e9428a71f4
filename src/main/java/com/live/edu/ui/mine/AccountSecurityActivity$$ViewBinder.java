/*
 * Binds AccountSecurityActivity. It stores the phone text view in tvPhone and attaches one
 * debounced click listener to each of three rows: phone, change password and third-party login.
 * Every listener calls clickColletion with the tapped view, so the activity tells the rows apart
 * by id. Each lookup is required, so the layout must contain all four ids. unbind nulls only
 * tvPhone, the single field this binder sets.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

public class AccountSecurityActivity$$ViewBinder<T extends com.live.edu.ui.mine.AccountSecurityActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.TV_Phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.TV_Phone, "field 'tvPhone'");
    // The local view variable is reused for each lookup, so each listener is attached before the
    // next lookup overwrites the variable.
    view = finder.findRequiredView(source, R.id.RL_Phone, "method 'clickColletion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.RL_ChangePassword, "method 'clickColletion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.RL_thrid, "method 'clickColletion'");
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

    target.tvPhone = null;
  }
}
