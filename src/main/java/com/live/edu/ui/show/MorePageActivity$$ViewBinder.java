/*
 * Attaches the four optional empty-state views of MorePageActivity after the base binder has bound
 * its own views, and clears them again on unbind.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class MorePageActivity$$ViewBinder<T extends MorePageActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup passes null as the description to findOptionalView, so a layout without that id
   * leaves the field null instead of failing; the activity null-checks these fields for that
   * reason.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    view = finder.findOptionalView(source, R.id.empty_button, null);
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
  }

  /**
   * The base fields are cleared first, then the four empty-state fields, so the detached activity
   * holds no view references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
