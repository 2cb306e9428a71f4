/*
 * Binds the study fragment's tab strip and pager after the base binder has bound its own views,
 * and clears them on unbind. Both lookups are optional, so either field can end up null.
 */
package com.live.edu.ui.study;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XTabLayout.XTabLayout;

public class StudyFragment$$ViewBinder<T extends StudyFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target,
        final Object source) {
        super.bind(finder, target, source);

        View view;
        // findOptionalView gives null when the layout lacks this id, and castView then leaves the
        // field null.
        view = (View) finder.findOptionalView(source, R.id.tab_layout, null);
        target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");

        view = (View) finder.findOptionalView(source, R.id.vpStudy, null);
        target.vpStudy = finder.castView(view, R.id.vpStudy, "field 'vpStudy'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);


        // Only the two fields bound here are cleared; the base unbind handles its own.
        target.tab_layout = null;
        target.vpStudy = null;
    }
}
