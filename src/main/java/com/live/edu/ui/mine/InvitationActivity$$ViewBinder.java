/*
 * Binds the invite-code text view after the parent binder runs and clears it on unbind; the lookup
 * is required, so binding fails if the layout lacks that view.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class InvitationActivity$$ViewBinder<T extends InvitationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_inviteCode, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_inviteCode, "field 'tvInviteCode'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvInviteCode = null;
  }
}
