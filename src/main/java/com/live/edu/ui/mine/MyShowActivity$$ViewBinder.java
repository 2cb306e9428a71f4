/*
 * Copies views from the MyShowActivity layout into its fields and attaches debounced click
 * listeners that call its handler methods. The superclass binding runs first, and unbind does the
 * same for fields. Required lookups (the delete bar, select-all, delete, empty_button and
 * tvRightCustom) fail through ButterKnife when the view is missing. Optional lookups leave the
 * field null, which is why the activity null-checks those fields. unbind nulls every field that
 * bind set, so the activity does not keep views after unbinding.
 */
package com.live.edu.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class MyShowActivity$$ViewBinder<T extends MyShowActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.linear_delete_layout, "field 'mDeleteLayout'");
    target.mDeleteLayout = finder.castView(view, R.id.linear_delete_layout, "field 'mDeleteLayout'");
    view = finder.findRequiredView(source, R.id.select_all, "field 'mBtnSelectAll' and method 'clickSelectAll'");
    target.mBtnSelectAll = finder.castView(view, R.id.select_all, "field 'mBtnSelectAll'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on select-all does not
    // toggle the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSelectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'mBtnDelete' and method 'clickDelete'");
    target.mBtnDelete = finder.castView(view, R.id.delete, "field 'mBtnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = finder.findOptionalView(source, R.id.XRecycleView, null);
    target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    // This view is looked up as required because a click handler is bound to it, even though the
    // activity field is marked nullable.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0
        );
      }
    });
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    view = finder.findOptionalView(source, R.id.tv_error_title, null);
    target.tvErrorTitle = finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
    // No field is assigned here; only the click handler is wired. The title view is reached in the
    // activity through tvRightCustom.
    view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menu(p0
        );
      }
    });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDeleteLayout = null;
    target.mBtnSelectAll = null;
    target.mBtnDelete = null;
    target.XRecycleView = null;
    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
  }
}
