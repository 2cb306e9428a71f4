/*
 * Generated ButterKnife binder that connects the views of PayActivity's layout to its annotated
 * fields and sends clicks on six views to its single clickColletion handler. bind first lets the
 * base binder do its own work. It then looks up each id in source, casts the view into the
 * matching field, and attaches a debounced listener where a click is wanted. unbind reverses only
 * the field assignments, so it pairs with an earlier bind on the same target.
 */
package com.live.edu.ui.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class PayActivity$$ViewBinder <T extends PayActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each findRequiredView call fails when the id is absent from source, and the quoted
     * description names the field or method in that error. So every id listed here must exist in
     * the layout, or binding stops at that view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // This view is both a field and a click source, so one lookup serves both the cast and the
        // listener.
        view = (View) finder.findRequiredView(source, R.id.tvCommodityName, "field 'tvCommodityName' and method 'clickColletion'");
        target.tvCommodityName = (TextView) finder.castView(view, R.id.tvCommodityName, "field 'tvCommodityName'");
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself, so
        // a rapid double tap reaches clickColletion only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tvLecturer, "field 'tvLecturer' and method 'clickColletion'");
        target.tvLecturer = (TextView) finder.castView(view, R.id.tvLecturer, "field 'tvLecturer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tvLiveDate, "field 'tvLiveDate'");
        target.tvLiveDate = (TextView) finder.castView(view, R.id.tvLiveDate, "field 'tvLiveDate'");

        view = (View) finder.findRequiredView(source, R.id.tvLiveTime, "field 'tvLiveTime'");
        target.tvLiveTime = (TextView) finder.castView(view, R.id.tvLiveTime, "field 'tvLiveTime'");

        view = (View) finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tvMoney, "field 'tvMoney'");

        view = (View) finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
        target.tvCoupon = (TextView) finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");

        view = (View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = (EditText) finder.castView(view, R.id.etPhone, "field 'etPhone'");

        view = (View) finder.findRequiredView(source, R.id.ivWeChatSelector, "field 'ivWeChatSelector'");
        target.ivWeChatSelector = (ImageView) finder.castView(view, R.id.ivWeChatSelector, "field 'ivWeChatSelector'");

        view = (View) finder.findRequiredView(source, R.id.ivAlipaySelector, "field 'ivAlipaySelector'");
        target.ivAlipaySelector = (ImageView) finder.castView(view, R.id.ivAlipaySelector, "field 'ivAlipaySelector'");

        view = (View) finder.findRequiredView(source, R.id.tvTotalMoney, "field 'tvTotalMoney'");
        target.tvTotalMoney = (TextView) finder.castView(view, R.id.tvTotalMoney, "field 'tvTotalMoney'");

        // The WeChat, Alipay and coupon rows and the pay button are bound only for clicks and have
        // no field, which is why unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.rlWechat, "method 'clickColletion'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rlAlipay, "method 'clickColletion'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rlCoupon, "method 'clickColletion'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.TV_Play, "method 'clickColletion'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });

    }

    /**
     * Only the ten fields are nulled; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvCommodityName = null;

        target.tvLecturer = null;

        target.tvLiveDate = null;

        target.tvLiveTime = null;

        target.tvMoney = null;

        target.tvCoupon = null;

        target.etPhone = null;

        target.ivWeChatSelector = null;

        target.ivAlipaySelector = null;

        target.tvTotalMoney = null;

    }
}
