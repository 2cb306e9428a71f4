/*
 * Binds the favorites screen's views and clicks to the target's fields and methods. Delete bar,
 * select-all and delete buttons, the empty button and the right title view are required lookups.
 * The recycler view, empty container, loading view and error title are optional and stay null if
 * the layout lacks them, which is why the activity null-checks every use. Unbinding clears each
 * field that bind assigned.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings first, so base fields exist before this screen's lookups.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.linear_delete_layout, "field 'mDeleteLayout'");
        target.mDeleteLayout = finder.castView(view, R.id.linear_delete_layout, "field 'mDeleteLayout'");
        // One lookup serves both the field and the click listener for clickSelectAll.
        view = finder.findRequiredView(source, R.id.select_all, "field 'mBtnSelectAll' and method 'clickSelectAll'");
        target.mBtnSelectAll = finder.castView(view, R.id.select_all, "field 'mBtnSelectAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectAll();
            }
        });
        view = finder.findRequiredView(source, R.id.delete, "field 'mBtnDelete' and method 'clickDelete'");
        target.mBtnDelete = finder.castView(view, R.id.delete, "field 'mBtnDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
        // An optional lookup: when the id is missing the field is set to null instead of failing.
        view = finder.findOptionalView(source, R.id.XRecycleView, null);
        target.XRecycleView = finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'");
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
        // Required even though the field is marked nullable, because a click method is bound to
        // it; a layout without this id fails here.
        view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
        target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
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
        // Only a click is bound for this id; no field of the target is assigned from it.
        view = finder.findRequiredView(source, R.id.tvRightCustom, "method 'menu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base fields are released first, then every view field this binder set is cleared so
        // the views are no longer held after unbinding.
        super.unbind(target);
        target.mDeleteLayout = null;
        target.mBtnSelectAll = null;
        target.mBtnDelete = null;
        target.XRecycleView = null;
        target.emptyText = null;
        target.empty_button = null;
        target.empty_load = null;
        target.tvErrorTitle = null;
    }
}
