/*
 * Binds the comment fragment's list, input box and send button after the base class binds its own
 * views. It routes button clicks to sendMsg, and unbind clears the same three fields after the
 * base unbind.
 */
package com.live.edu.ui.video;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class CourseCommentFragment$$ViewBinder<T extends CourseCommentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The list and input box are looked up as optional, so they can stay null when the layout
    // lacks them.
    view = finder.findOptionalView(source, R.id.rvCommonView, null);
    target.rvCommonView = finder.castView(view, R.id.rvCommonView, "field 'rvCommonView'");
    view = finder.findOptionalView(source, R.id.etSendmessage, null);
    target.etSendmessage = finder.castView(view, R.id.etSendmessage, "field 'etSendmessage'");
    // The send button is required, so a layout without it fails here instead of leaving the click
    // handler unset.
    view = finder.findRequiredView(source, R.id.btnSendMsg, "method 'sendMsg'");
    target.btnSendMsg = finder.castView(view, R.id.btnSendMsg, "field 'btnSendMsg'");
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one
    // burst of taps reaches sendMsg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendMsg(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rvCommonView = null;
    target.etSendmessage = null;
    target.btnSendMsg = null;
  }
}
