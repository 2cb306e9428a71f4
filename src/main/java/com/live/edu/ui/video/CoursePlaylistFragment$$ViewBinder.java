/*
 * Binds CoursePlaylistFragment's single list field to the rvCommonView id as an optional view
 * after the base binder runs, leaving it null if the layout lacks that id, and clears it again on
 * unbind.
 */
package com.live.edu.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;
import com.live.edu.widget.XRecycleView.XRecyclerView;

public class CoursePlaylistFragment$$ViewBinder<T extends CoursePlaylistFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.rvCommonView, null);
    target.rvCommonView = (XRecyclerView) finder.castView(view, R.id.rvCommonView, "field 'rvCommonView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rvCommonView = null;
  }
}
