/*
 * Binds the settings screen's two switches and four clickable rows onto a SettingActivity after
 * the base binding. Every view here is required, so a layout missing one of these ids fails at
 * bind time. All four rows go through the same debounced onClick, which tells them apart by view
 * id. unbind clears only the two switch fields, because the rows are not stored.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.SwitchButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The field is named ivPlay but bound to the sbPlay id; the message switch pairs the same way
    // with sbMessage.
    view = finder.findRequiredView(source, R.id.sbPlay, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.sbPlay, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.sbMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.sbMessage, "field 'ivMessage'");
    // Required lookup that fails if the row is absent; the view is used only to attach the
    // listener, not stored on the target.
    view = finder.findRequiredView(source, R.id.RL_AccountSecurity, "method 'onClick'");
    // The debouncing listener drops taps that come right after one another, so one quick burst
    // opens one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of the four listeners forwards the tapped view, so target.onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.btnExit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Suggest, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_About, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the stored switches need clearing, since the clickable rows were never kept as fields.
    target.ivPlay = null;
    target.ivMessage = null;
  }
}
