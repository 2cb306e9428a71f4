/*
 * Binds and unbinds the views of EditorSearchFragment for ButterKnife. bind first lets the base
 * binder fill its own fields, then looks up the search list as a required view and six overlay
 * views as optional ones, casting each into the matching field of the target. unbind clears the
 * same seven fields after the base binder clears its own.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class EditorSearchFragment$$ViewBinder<T extends EditorSearchFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class fills its own.
    super.bind(finder, target, source);

    View view;
    // Required lookup: the description string names the field in the error raised when the layout
    // has no such view.
    view = finder.findRequiredView(source, R.id.xrv_editor_search, "field 'xrv_editor_search'");
    target.xrv_editor_search = finder.castView(view, R.id.xrv_editor_search, "field 'xrv_editor_search'");
    // Optional lookups pass no description and leave the field null when the layout lacks the
    // view, which is why the fragment null-checks these fields.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    view = finder.findOptionalView(source, R.id.empty_text, null);
    target.empty_text = finder.castView(view, R.id.empty_text, "field 'empty_text'");
    view = finder.findOptionalView(source, R.id.tv_error_title, null);
    target.tv_error_title = finder.castView(view, R.id.tv_error_title, "field 'tv_error_title'");
    view = finder.findOptionalView(source, R.id.tv_error_subtitle, null);
    target.tv_error_subtitle = finder.castView(view, R.id.tv_error_subtitle, "field 'tv_error_subtitle'");
    view = finder.findOptionalView(source, R.id.empty_button, null);
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views of a layout that is being
    // destroyed.
    super.unbind(target);

    target.xrv_editor_search = null;
    target.emptyText = null;
    target.empty_text = null;
    target.tv_error_title = null;
    target.tv_error_subtitle = null;
    target.empty_button = null;
    target.empty_load = null;
  }
}
