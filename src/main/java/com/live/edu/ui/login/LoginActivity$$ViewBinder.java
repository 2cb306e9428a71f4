/*
 * Wires click listeners for the login screen's four entry views, phone login, register, WeChat and
 * QQ, all to the target's clickLogin. The base binder runs first, and no fields are stored, so
 * unbinding only defers to the base.
 */
package com.live.edu.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base-class bindings are made before this screen's own views are looked up.
        super.bind(finder, target, source);
        View view;
        // A required lookup, so binding fails at once if the layout lacks this id. The
        // DebouncingOnClickListener drops a second click that arrives before the first one is
        // handled.
        view = finder.findRequiredView(source, R.id.btn_phone_login, "method 'clickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'clickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_login_weixin, "method 'clickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_login_qq, "method 'clickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nothing to clear here because bind assigns no fields of the target.
        super.unbind(target);
    }
}
