/*
 * Connects the order screen's views to fields of the activity and sends taps on four areas to the
 * activity's one click handler, using ButterKnife's Finder. bind first runs the superclass bind,
 * then looks up each id with findRequiredView and casts the result to the type of the target
 * field. unbind runs the superclass unbind, then clears the same eleven fields so the activity
 * stops holding the view tree.
 */
package com.live.edu.ui.pay;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;

public class ActivityPayActivity$$ViewBinder<T extends com.live.edu.ui.pay.ActivityPayActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
  /**
   * The text passed with each id names the field or method being bound; findRequiredView puts it
   * in its error when the layout has no view with that id.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tvActivityTitle, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tvActivityTitle, "field 'tvActivityTitle'");
    view = finder.findRequiredView(source, R.id.tvActivityTime, "field 'tvActivityTime'");
    target.tvActivityTime = finder.castView(view, R.id.tvActivityTime, "field 'tvActivityTime'");
    view = finder.findRequiredView(source, R.id.tvActivityPlace, "field 'tvActivityPlace'");
    target.tvActivityPlace = finder.castView(view, R.id.tvActivityPlace, "field 'tvActivityPlace'");
    view = finder.findRequiredView(source, R.id.rvPrice, "field 'rvPrice'");
    target.rvPrice = finder.castView(view, R.id.rvPrice, "field 'rvPrice'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tvDiscountVoucher, "field 'tvDiscountVoucher'");
    target.tvDiscountVoucher = finder.castView(view, R.id.tvDiscountVoucher, "field 'tvDiscountVoucher'");
    view = finder.findRequiredView(source, R.id.etRemarks, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.etRemarks, "field 'etRemarks'");
    view = finder.findRequiredView(source, R.id.ivWeChatSelector, "field 'ivWeChatSelector'");
    target.ivWeChatSelector = finder.castView(view, R.id.ivWeChatSelector, "field 'ivWeChatSelector'");
    view = finder.findRequiredView(source, R.id.ivAlipaySelector, "field 'ivAlipaySelector'");
    target.ivAlipaySelector = finder.castView(view, R.id.ivAlipaySelector, "field 'ivAlipaySelector'");
    view = finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tvMoney, "field 'tvMoney'");
    // All four listeners call clickColletion with the tapped view, and the handler tells the areas
    // apart by view id. DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a quick double tap on the pay button places one order.
    view = finder.findRequiredView(source, R.id.rlWechat, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAlipay, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCoupon, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPlay, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled here; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvActivityTitle = null;
    target.tvActivityTime = null;
    target.tvActivityPlace = null;
    target.rvPrice = null;
    target.etName = null;
    target.etPhone = null;
    target.tvDiscountVoucher = null;
    target.etRemarks = null;
    target.ivWeChatSelector = null;
    target.ivAlipaySelector = null;
    target.tvMoney = null;
  }
}
