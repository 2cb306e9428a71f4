/*
 * Binds the login screen's views to PhoneLoginActivity fields and routes their clicks to its
 * handler methods. Each view is looked up in the source by resource id through ButterKnife's
 * Finder. bind must run once the layout exists, because findRequiredView fails when an id is
 * missing. unbind clears the six view fields so the activity stops referencing those views.
 */
package com.live.edu.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds first, so inherited fields are set before this subclass adds its
        // own.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.account_phone, "field 'phoneEd'");
        target.phoneEd = finder.castView(view, R.id.account_phone, "field 'phoneEd'");
        view = finder.findRequiredView(source, R.id.login_psw, "field 'passwordEd'");
        target.passwordEd = finder.castView(view, R.id.login_psw, "field 'passwordEd'");
        // login_a is both stored in loginBtn and given a click listener; the same View instance is
        // reused for the listener after castView.
        view = finder.findRequiredView(source, R.id.login_a, "field 'loginBtn' and method 'clickColletion'");
        target.loginBtn = finder.castView(view, R.id.login_a, "field 'loginBtn'");
        // DebouncingOnClickListener filters rapid repeated clicks across the bound views, so a
        // quick double tap on login reaches clickColletion once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.poor_login_img, "field 'clearImg'");
        target.clearImg = finder.castView(view, R.id.poor_login_img, "field 'clearImg'");
        view = finder.findRequiredView(source, R.id.CB_Psw_Img, "field 'cbPswImg'");
        target.cbPswImg = finder.castView(view, R.id.CB_Psw_Img, "field 'cbPswImg'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");
        // These views get only a listener and no field, which is why unbind has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.login_forgot_password, "method 'clickColletion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.registered_yx_layout, "method 'clickColletion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColletion(p0);
            }
        });
        // The toolbar back button routes to Back, which finishes the activity directly, unlike the
        // hardware back key handled in onKeyDown.
        view = finder.findRequiredView(source, R.id.btn_go_back, "method 'Back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Back(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners stay attached to the views.
        super.unbind(target);
        target.phoneEd = null;
        target.passwordEd = null;
        target.loginBtn = null;
        target.clearImg = null;
        target.cbPswImg = null;
        target.mTitle = null;
    }
}
