/*
 * Binds the upload-recommendation fragment's empty-state views after the base fragment's own
 * bindings, then clears them on unbind. Each of the four views is looked up as optional, so a
 * layout that lacks one leaves that field null instead of failing the bind.
 */
package com.live.edu.ui.show;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class UploadRecommentFragment$$ViewBinder<T extends UploadRecommentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the base fragment's fields are set before these four.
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

  @Override public void unbind(T target) {
    // The base fragment's fields are released before this class nulls its own four views.
    super.unbind(target);
    target.emptyText = null;
    target.empty_text = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
