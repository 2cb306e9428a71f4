/*
 * Looks up each required view of the bind-phone screen in the given source, casts it into the
 * matching field of the target activity, and attaches debounced click handlers that forward to the
 * activity's goBindPhone and goBack methods. The base binder runs first in both bind and unbind,
 * and unbind clears only the view fields assigned here.
 */
package com.live.edu.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // super.bind runs before the local lookups, so any fields declared on the base activity are
    // filled as well.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_phone, "field 'phoneEd'");
    target.phoneEd = finder.castView(view, R.id.account_phone, "field 'phoneEd'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'et_input_code'");
    target.et_input_code = finder.castView(view, R.id.et_input_code, "field 'et_input_code'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // The description names both the field and the click method; ButterKnife uses it only in the
    // error raised when the view is not found.
    view = finder.findRequiredView(source, R.id.btn_bind_phone, "field 'btn_bind_phone' and method 'goBindPhone'");
    target.btn_bind_phone = finder.castView(view, R.id.btn_bind_phone, "field 'btn_bind_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBindPhone(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.poor_login_img, "field 'ivPhoneClear'");
    target.ivPhoneClear = finder.castView(view, R.id.poor_login_img, "field 'ivPhoneClear'");
    view = finder.findRequiredView(source, R.id.code_clear_img, "field 'ivCodeClear'");
    target.ivCodeClear = finder.castView(view, R.id.code_clear_img, "field 'ivCodeClear'");
    // This view is never stored in a field, so unbind has nothing to clear for it; only its click
    // listener is attached.
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.phoneEd = null;
    target.et_input_code = null;
    target.btn_code = null;
    target.btn_bind_phone = null;
    target.ivPhoneClear = null;
    target.ivCodeClear = null;
  }
}
