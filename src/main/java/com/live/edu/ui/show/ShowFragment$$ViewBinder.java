/*
 * Copies the views of ShowFragment's layout into its fields and later clears them. bind first lets
 * the parent binder set inherited fields, then looks up each id in source. Required lookups carry
 * a description used in the error when a view is missing, while optional lookups pass null and can
 * leave the field null, which matches the @Nullable fields in ShowFragment. The IV_show view also
 * gets a click listener that forwards to toShowDetail, and unbind nulls every field bind assigned
 * so the fragment stops holding the views.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XTabLayout.XTabLayout;

public class ShowFragment$$ViewBinder<T extends ShowFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so inherited fields are set before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findOptionalView(source, R.id.tab_layout, null);
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.ivHomeUser, "field 'ivHomeUser'");
    target.ivHomeUser = finder.castView(view, R.id.ivHomeUser, "field 'ivHomeUser'");
    view = finder.findRequiredView(source, R.id.ivHomeMessage, "field 'ivHomeMessage'");
    target.ivHomeMessage = finder.castView(view, R.id.ivHomeMessage, "field 'ivHomeMessage'");
    view = finder.findRequiredView(source, R.id.rlTopLayout, "field 'rlTopLayout'");
    target.rlTopLayout = finder.castView(view, R.id.rlTopLayout, "field 'rlTopLayout'");
    view = finder.findRequiredView(source, R.id.rl_notice, "field 'rlNotice'");
    target.rlNotice = finder.castView(view, R.id.rl_notice, "field 'rlNotice'");
    view = finder.findRequiredView(source, R.id.IV_show_notice, "field 'IV_show_notice'");
    target.IV_show_notice = finder.castView(view, R.id.IV_show_notice, "field 'IV_show_notice'");
    view = finder.findRequiredView(source, R.id.IV_show, "field 'ivShow' and method 'toShowDetail'");
    target.ivShow = finder.castView(view, R.id.IV_show, "field 'ivShow'");
    // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts to the
    // main thread has run, so a fast double tap calls toShowDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toShowDetail(p0);
      }
    });
    // The four empty-state views are looked up as optional; if the layout lacks them the fields
    // stay null, and ShowFragment checks for null before touching them.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    view = finder.findOptionalView(source, R.id.empty_button, null);
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.search = null;
    target.tab_layout = null;
    target.ivHomeUser = null;
    target.ivHomeMessage = null;
    target.rlTopLayout = null;
    target.rlNotice = null;
    target.IV_show_notice = null;
    target.ivShow = null;
    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
