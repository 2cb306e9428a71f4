/*
 * Binds the order screen's views onto an OrderActivity after the base class has bound its own. The
 * empty-state views, the error title and the list are looked up as optional and may stay null,
 * while empty_button is required and wired to clickColletion. unbind clears the same five fields
 * once the base unbind has run.
 */
package com.live.edu.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class OrderActivity$$ViewBinder<T extends OrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findOptionalView gives null when the layout lacks the id, so this field, and the later
    // optional ones, can end up null rather than throwing.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    // A required lookup throws if the layout has no empty_button, so the click wiring below always
    // has a view to attach to.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    // ButterKnife's debouncing listener drops a second tap that comes right after the first, so
    // one burst of taps starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    view = finder.findOptionalView(source, R.id.tv_error_title, null);
    target.tvErrorTitle = finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
    view = finder.findOptionalView(source, R.id.XRecycleView, null);
    target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields stops the activity from holding views after unbinding, and it is why
    // OrderActivity checks each view for null.
    target.emptyText = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
    target.XRecycleView = null;
  }
}
