/*
 * Connects the fragment's recycler view field for the view-binding library: bind looks it up after
 * the base binder runs, and unbind sets it to null after the base unbind.
 */
package com.live.edu.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class CourseStudentShowFragment$$ViewBinder<T extends CourseStudentShowFragment>
        extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // An optional lookup lets the id be absent from the layout, leaving the field null instead
        // of failing.
        view = finder.findOptionalView(source, R.id.rvCommonView, null);
        target.rvCommonView = finder.castView(view, R.id.rvCommonView,  "field 'rvCommonView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.rvCommonView = null;
    }
}
