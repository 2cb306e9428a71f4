/*
 * Binds the fragment's course list and its two filter spinners from the inflated view after the
 * base class binds its own views, and sets all three fields back to null on unbind.
 */
package com.live.edu.ui.study;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class AllCourseFragment$$ViewBinder<T extends AllCourseFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is looked up as optional, matching the @Nullable fields, so a layout without one
    // of these ids leaves that field null instead of failing.
    view = finder.findOptionalView(source, R.id.rvAllCourse, null);
    target.rvAllCourse = finder.castView(view, R.id.rvAllCourse, "field 'rvAllCourse'");
    view = finder.findOptionalView(source, R.id.spCourseType, null);
    target.spCourseType = finder.castView(view, R.id.spCourseType, "field 'spCourseType'");
    view = finder.findOptionalView(source, R.id.spCourseLevel, null);
    target.spCourseLevel = finder.castView(view, R.id.spCourseLevel, "field 'spCourseLevel'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Unbinding clears the base class's views first, then these three.
    target.rvAllCourse = null;
    target.spCourseType = null;
    target.spCourseLevel = null;
  }
}
