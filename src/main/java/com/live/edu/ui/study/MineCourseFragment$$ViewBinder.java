package com.live.edu.ui.study;

import butterknife.ButterKnife;

import com.live.edu.R;

/**
 * Binds rvMineCourse as an optional view after the BaseFragment bindings, and unbind clears it
 * after the base unbinding.
 */
public class MineCourseFragment$$ViewBinder<T extends com.live.edu.ui.study.MineCourseFragment> extends com.live.edu.base.BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        android.view.View view;
        // A layout without rvMineCourse leaves the field null instead of failing.
        view = finder.findOptionalView(source, R.id.rvMineCourse, null);
        target.rvMineCourse = finder.castView(view, R.id.rvMineCourse, "field 'rvMineCourse'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.rvMineCourse = null;
    }
}
