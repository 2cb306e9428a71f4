/*
 * Binds ForgetPasswordActivity's layout views into its fields by id and sends clicks on four of
 * them to the activity's clickColletion method. bind lets the base binder handle inherited fields
 * first. It then looks up each required view by id and casts it into its field. It attaches a
 * debouncing click listener to the new-password box, the get-code button, the next-step button and
 * the back button. unbind clears the same ten fields after the base class does.
 */
package com.live.edu.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView reports the given description when the id is absent from source, so each id
   * here must exist in the layout; the text names the field and, where there is one, the method
   * only for that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited views are bound before this class's own fields, so the whole activity is populated
    // by the time bind returns.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_forget, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.account_forget, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.poor_forget_img, "field 'phoneImg'");
    target.phoneImg = finder.castView(view, R.id.poor_forget_img, "field 'phoneImg'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etPassword' and method 'clickColletion'");
    target.etPassword = finder.castView(view, R.id.et_new_password, "field 'etPassword'");
    // Tapping the new-password box reaches clickColletion, which only recolours the next-step
    // button; DebouncingOnClickListener ignores a second click arriving straight after the first.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.CB_Psw_Img, "field 'cbPswImg'");
    target.cbPswImg = finder.castView(view, R.id.CB_Psw_Img, "field 'cbPswImg'");
    view = finder.findRequiredView(source, R.id.et_new_again_password, "field 'etAgainPassword'");
    target.etAgainPassword = finder.castView(view, R.id.et_new_again_password, "field 'etAgainPassword'");
    view = finder.findRequiredView(source, R.id.CB_Psw_Again_Img, "field 'cbAgainPswImg'");
    target.cbAgainPswImg = finder.castView(view, R.id.CB_Psw_Again_Img, "field 'cbAgainPswImg'");
    view = finder.findRequiredView(source, R.id.etVerificationCode, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.etVerificationCode, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.btnGetVerificationCode, "field 'butGetCode' and method 'clickColletion'");
    target.butGetCode = finder.castView(view, R.id.btnGetVerificationCode, "field 'butGetCode'");
    // The get-code button starts the countdown and the SMS request through the same clickColletion
    // switch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_next_step, "field 'forgetNext' and method 'clickColletion'");
    target.forgetNext = finder.castView(view, R.id.forget_next_step, "field 'forgetNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickColletion(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_go_back, "field 'goBack' and method 'clickColletion'");
    target.goBack = finder.castView(view, R.id.btn_go_back, "field 'goBack'");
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
    // unbind mirrors bind: the base fields are released first, then these ten; the click listeners
    // remain attached to the views.
    super.unbind(target);

    target.etPhone = null;
    target.phoneImg = null;
    target.etPassword = null;
    target.cbPswImg = null;
    target.etAgainPassword = null;
    target.cbAgainPswImg = null;
    target.etVerificationCode = null;
    target.butGetCode = null;
    target.forgetNext = null;
    target.goBack = null;
  }
}
