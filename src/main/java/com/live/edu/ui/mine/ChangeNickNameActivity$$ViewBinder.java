/*
 * Binds the nickname-editing screen's views after the base binder runs. The text field and prompt
 * label are looked up as optional, so either may stay null. The clear icon and the right title
 * action are required, and both send debounced clicks to clickColletion, which tells them apart by
 * view id.
 */
package com.live.edu.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class ChangeNickNameActivity$$ViewBinder<T extends com.live.edu.ui.mine.ChangeNickNameActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // With an optional lookup, a missing ET_Modify leaves etModify null instead of failing, which
    // is why the activity null-checks it.
    view = finder.findOptionalView(source, R.id.ET_Modify, null);
    target.etModify = finder.castView(view, R.id.ET_Modify, "field 'etModify'");
    view = finder.findOptionalView(source, R.id.TV_Prompt, null);
    target.tvPrompt = finder.castView(view, R.id.TV_Prompt, "field 'tvPrompt'");
    // Required lookup: binding throws if this view is absent from the layout.
    view = finder.findRequiredView(source, R.id.IV_Delete, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'clickColletion'");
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
    // Only the two fields are cleared; the click targets are held by their listeners, not by
    // fields.
    super.unbind(target);

    target.etModify = null;
    target.tvPrompt = null;
  }
}
