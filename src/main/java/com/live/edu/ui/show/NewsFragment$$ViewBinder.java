/*
 * Binds the four empty-state views of NewsFragment after the base binder has run, and clears them
 * again on unbind. Each view is looked up with findOptionalView, so an id that is absent from the
 * layout leaves its field null instead of failing the bind.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class NewsFragment$$ViewBinder<T extends NewsFragment> extends BaseFragment$$ViewBinder<T> {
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
   * Calls the base unbind first, then drops the references this binder set, so the fragment keeps
   * no views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
