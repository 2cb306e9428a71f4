/*
 * Binds CardActivity's empty-state views, list and use button, and sends clicks from four views to
 * clickColletion through debounced listeners. Views looked up with findOptionalView may be absent,
 * which leaves the matching field null; this is why the activity null-checks each of them.
 * empty_button, butUse, btn_go_back and tvRightCustom are required lookups. unbind nulls the seven
 * fields this binder assigns.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

public class CardActivity$$ViewBinder<T extends com.live.edu.ui.mine.CardActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // emptyText is bound to the platform id android.R.id.empty rather than to an app id.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    // This view both fills empty_button and receives a click listener, so it is looked up as
    // required even though the field is marked @Nullable.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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
    view = finder.findRequiredView(source, R.id.butUse, "method 'clickColletion'");
    target.butUse = finder.castView(view, R.id.butUse, "field 'butUse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    // The back button and tvRightCustom only get listeners; this binder assigns no field for
    // either of them.
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'clickColletion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'clickColletion'");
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

    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
    target.butUse = null;
  }
}
