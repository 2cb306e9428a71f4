/*
 * Binds the web activity's WebView field through ButterKnife and clears it again, on top of the
 * base activity binder so the inherited fields are handled first.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class WebActivity$$ViewBinder<T extends WebActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the given description if the layout has no view with the
        // webView id.
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Cleared after the base unbind, so the activity no longer holds the view.
        target.webView = null;
    }
}
