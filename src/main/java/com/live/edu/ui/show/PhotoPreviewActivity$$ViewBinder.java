/*
 * Binds PhotoPreviewActivity's pager and wires its clear and back buttons to the activity's clear
 * and back methods. All three views are required, so binding fails if any of them is missing from
 * the layout.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.AutoScrollViewPager;

public class PhotoPreviewActivity$$ViewBinder<T extends PhotoPreviewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.photo_viewpager, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.photo_viewpager, "field 'vpPhoto'");
    view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'clear'");
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap cannot call clear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Only the pager field is cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.vpPhoto = null;
  }
}
