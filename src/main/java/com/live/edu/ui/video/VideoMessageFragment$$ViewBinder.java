/*
 * Binds the fragment's message list and new-message label after the base binder has run. The list
 * is required. The label is looked up with findOptionalView, so a layout without it does not fail
 * here. unbind clears both fields.
 */
package com.live.edu.ui.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class VideoMessageFragment$$ViewBinder<T extends VideoMessageFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rvMessage, "field 'rvMessage'");
        target.rvMessage = (RecyclerView) finder.castView(view, R.id.rvMessage, "field 'rvMessage'");
        // Passing null as the description marks this view as optional, unlike the required lookup
        // above.
        view = finder.findOptionalView(source, R.id.tvNewMessage, null);
        target.tvNewMessage = (TextView) finder.castView(view, R.id.tvNewMessage, "field 'tvNewMessage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.rvMessage = null;
        target.tvNewMessage = null;
    }
}
