/*
 * Looks up the registration screen's views by resource id, assigns them to the matching fields of
 * a RegisterActivity, and wires the back button's click to its Return method; unbind clears those
 * same fields. The base binder's bind and unbind run first, so whatever the parent class binds is
 * set up before the fields here. Every lookup is a required one, so the layout must contain each
 * of these ids for binding to succeed.
 */
package com.live.edu.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

/**
 * Typed on RegisterActivity or a subclass, so the code can write the activity's package-visible
 * bound fields directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each field is found with findRequiredView and then cast with castView; the quoted text only
   * labels the field in the error raised when a view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_registered, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.account_registered, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.poor_register_img, "field 'phoneImg'");
    target.phoneImg = finder.castView(view, R.id.poor_register_img, "field 'phoneImg'");
    view = finder.findRequiredView(source, R.id.registered_password, "field 'et_psw'");
    target.et_psw = finder.castView(view, R.id.registered_password, "field 'et_psw'");
    view = finder.findRequiredView(source, R.id.CB_Psw_Img, "field 'cbPswImg'");
    target.cbPswImg = finder.castView(view, R.id.CB_Psw_Img, "field 'cbPswImg'");
    view = finder.findRequiredView(source, R.id.etVerificationCode, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.etVerificationCode, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.btnGetVerificationCode, "field 'butGetCode'");
    target.butGetCode = finder.castView(view, R.id.btnGetVerificationCode, "field 'butGetCode'");
    view = finder.findRequiredView(source, R.id.code_clear_img, "field 'ivCodeClear'");
    target.ivCodeClear = finder.castView(view, R.id.code_clear_img, "field 'ivCodeClear'");
    view = finder.findRequiredView(source, R.id.TV_Agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.TV_Agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.registered_next_step, "field 'register'");
    target.register = finder.castView(view, R.id.registered_next_step, "field 'register'");
    // The back button is both stored in goBack and given a click handler, which is why its label
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.btn_go_back, "field 'goBack' and method 'Return'");
    target.goBack = finder.castView(view, R.id.btn_go_back, "field 'goBack'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so clicks delivered together reach Return once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Return(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_again_psw, "field 'rlAgainPsw'");
    target.rlAgainPsw = finder.castView(view, R.id.rl_again_psw, "field 'rlAgainPsw'");
    view = finder.findRequiredView(source, R.id.et_again_password, "field 'etAgainPsw'");
    target.etAgainPsw = finder.castView(view, R.id.et_again_password, "field 'etAgainPsw'");
    view = finder.findRequiredView(source, R.id.cb_psw_again_Img, "field 'cbAgainPswImg'");
    target.cbAgainPswImg = finder.castView(view, R.id.cb_psw_again_Img, "field 'cbAgainPswImg'");
  }

  /**
   * Nulls every field that bind assigned, so the activity stops holding these views once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.et_account = null;
    target.phoneImg = null;
    target.et_psw = null;
    target.cbPswImg = null;
    target.etVerificationCode = null;
    target.butGetCode = null;
    target.ivCodeClear = null;
    target.tvAgreement = null;
    target.register = null;
    target.goBack = null;
    target.rlAgainPsw = null;
    target.etAgainPsw = null;
    target.cbAgainPswImg = null;
  }
}
