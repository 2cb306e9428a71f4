/*
 * Connects the fields of HotAndHistoryFragment to the views of its inflated layout and later
 * releases them. bind runs the base binder first, then looks up each view by id, casts it to the
 * field's type and stores it on the target. It also puts a click listener on the history-clear
 * icon that calls the fragment's clearHistorySearch. unbind reverses this by setting every field
 * it bound back to null.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class HotAndHistoryFragment$$ViewBinder<T extends HotAndHistoryFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * Required lookups throw, using the quoted description, when the id is missing from source.
     * Optional lookups return null instead. This is why the fragment null-checks its empty, error
     * and history views before using them.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Both recycler views are required, so a layout without either id fails here rather than
        // later in the fragment's initView.
        view = finder.findRequiredView(source, R.id.hot_recyclerView, "field 'hot_recyclerView'");
        target.hot_recyclerView = finder.castView(view, R.id.hot_recyclerView, "field 'hot_recyclerView'");
        view = finder.findRequiredView(source, R.id.history_recyclerView, "field 'history_recyclerView'");
        target.history_recyclerView = finder.castView(view, R.id.history_recyclerView, "field 'history_recyclerView'");
        // The whole empty, error and loading group is optional, so a layout that lacks some of
        // these ids still binds, and the matching fields stay null.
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
        view = finder.findRequiredView(source, R.id.iv_history_search_clear, "field 'ivHistoryClear' and method 'clearHistorySearch'");
        target.ivHistoryClear = finder.castView(view, R.id.iv_history_search_clear, "field 'ivHistoryClear'");
        // The debouncing listener drops clicks that arrive too quickly after the previous one, so
        // a fast double tap runs clearHistorySearch once. It passes the tapped view through
        // unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.clearHistorySearch(p0);
            }
        });
        view = finder.findOptionalView(source, R.id.rl_history, null);
        target.rl_history = finder.castView(view, R.id.rl_history, "field 'rl_history'");
    }

    /**
     * The base fields are released first, then each field set in bind, so the fragment holds no
     * reference to views after its view hierarchy is torn down.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.hot_recyclerView = null;
        target.history_recyclerView = null;
        target.emptyText = null;
        target.empty_text = null;
        target.tv_error_title = null;
        target.tv_error_subtitle = null;
        target.empty_button = null;
        target.empty_load = null;
        target.ivHistoryClear = null;
        target.rl_history = null;
    }
}
