/*
 * Binds the password-change screen: the three password fields, three visibility check boxes and
 * the submit button are all required, so a layout missing any of these ids fails at bind time. The
 * button also gets a debounced click listener that forwards to clickColletion, and unbind clears
 * every field that bind set, after the base binder's unbind.
 */
package com.live.edu.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class ChangePwdActivity$$ViewBinder<T extends com.live.edu.ui.mine.ChangePwdActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ET_PasswordOld, "field 'etPasswordOld'");
    target.etPasswordOld = finder.castView(view, R.id.ET_PasswordOld, "field 'etPasswordOld'");
    view = finder.findRequiredView(source, R.id.ET_PasswordNew, "field 'etPasswordNew'");
    target.etPasswordNew = finder.castView(view, R.id.ET_PasswordNew, "field 'etPasswordNew'");
    view = finder.findRequiredView(source, R.id.ET_PswNew_Again, "field 'etPasswordNewAgain'");
    target.etPasswordNewAgain = finder.castView(view, R.id.ET_PswNew_Again, "field 'etPasswordNewAgain'");
    view = finder.findRequiredView(source, R.id.CB_PswOld_Img, "field 'cbPswOldImg'");
    target.cbPswOldImg = finder.castView(view, R.id.CB_PswOld_Img, "field 'cbPswOldImg'");
    view = finder.findRequiredView(source, R.id.CB_PswNew_Img, "field 'cbPswNewImg'");
    target.cbPswNewImg = finder.castView(view, R.id.CB_PswNew_Img, "field 'cbPswNewImg'");
    view = finder.findRequiredView(source, R.id.CB_PswNew_Img_Again, "field 'cbPswNewAgainImg'");
    target.cbPswNewAgainImg = finder.castView(view, R.id.CB_PswNew_Img_Again, "field 'cbPswNewAgainImg'");
    // One lookup serves both the field and the click listener, so the error description names both
    // uses.
    view = finder.findRequiredView(source, R.id.BUT_Change, "field 'butChange' and method 'clickColletion'");
    target.butChange = finder.castView(view, R.id.BUT_Change, "field 'butChange'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickColletion(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.etPasswordOld = null;
    target.etPasswordNew = null;
    target.etPasswordNewAgain = null;
    target.cbPswOldImg = null;
    target.cbPswNewImg = null;
    target.cbPswNewAgainImg = null;
    target.butChange = null;
  }
}
