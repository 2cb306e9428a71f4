/*
 * Attaches the activity's views by id after the base class's binding, then clears the same fields
 * on unbind. Most lookups are optional, so a view missing from the layout leaves its field null.
 * The retry button's lookup is required and also wires its click handler.
 */
package com.live.edu.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class AllEventActivity$$ViewBinder<T extends AllEventActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // An optional lookup: if the layout lacks this id, the field stays null, which is why the
        // activity checks every bound view for null before touching it.
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = (RelativeLayout) finder.castView(view, android.R.id.empty, "field 'emptyText'");
        view = finder.findOptionalView(source, R.id.empty_text, null);
        target.empty_text = (TextView) finder.castView(view, R.id.empty_text, "field 'empty_text'");
        // A required lookup: binding fails if the layout has no empty_button, because the click
        // handler below needs the view.
        view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
        target.empty_button = (LinearLayout) finder.castView(view, R.id.empty_button, "field 'empty_button'");
        // The debouncing listener drops rapid repeat taps, so one tap starts at most one retry
        // through clickColletion.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickColletion(view);
            }
        });
        view = finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = (LinearLayout) finder.castView(view, R.id.empty_load, "field 'empty_load'");
        view = finder.findOptionalView(source, R.id.tv_error_title, null);
        target.tvErrorTitle = (TextView) finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
        view = finder.findOptionalView(source, R.id.XRecycleView, null);
        target.XRecycleView = (XRecyclerView) finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Dropping the references lets the views be collected once the activity is gone; later
        // null checks in the activity then skip view work.
        target.emptyText = null;
        target.empty_text = null;
        target.empty_button = null;
        target.empty_load = null;
        target.tvErrorTitle = null;
        target.XRecycleView = null;
    }
}
