/*
 * Connects CourseDetailFragment's view fields to the inflated layout and clears them again. bind
 * lets the BaseFragment binder run first, then looks up each id with findOptionalView, so an id
 * missing from the layout leaves the field null instead of failing. castView then checks the
 * view's type against the field. unbind clears the same seven fields after the base class does,
 * which is why the fragment checks each field for null before using it.
 */
package com.live.edu.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

public class CourseDetailFragment$$ViewBinder<T extends CourseDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.ivCourseCommentHeadImage, null);
    // The teacher avatar field is filled from the ivCourseCommentHeadImage id, the same id the
    // comment rows use for the commenter avatar.
    target.ivTeacherHeadImg = (ImageView) finder.castView(view, R.id.ivCourseCommentHeadImage, "field 'ivTeacherHeadImg'");
    view = finder.findOptionalView(source, R.id.tvCourseDetailIntroduce, null);
    target.tvCourseDetailIntroduce = (TextView) finder.castView(view, R.id.tvCourseDetailIntroduce, "field 'tvCourseDetailIntroduce'");
    view = finder.findOptionalView(source, R.id.tvCourseCommentName, null);
    target.tvCourseCommentName = (TextView) finder.castView(view, R.id.tvCourseCommentName, "field 'tvCourseCommentName'");
    view = finder.findOptionalView(source, R.id.tvCourseDetailLiveTime, null);
    target.tvCourseDetailLiveTime = (TextView) finder.castView(view, R.id.tvCourseDetailLiveTime, "field 'tvCourseDetailLiveTime'");
    view = finder.findOptionalView(source, R.id.tvCourseDetailBackVideo, null);
    target.tvCourseDetailBackVideo = (TextView) finder.castView(view, R.id.tvCourseDetailBackVideo, "field 'tvCourseDetailBackVideo'");
    view = finder.findOptionalView(source, R.id.tvCourseTeacherLevel, null);
    target.tvCourseTeacherLevel = (TextView) finder.castView(view, R.id.tvCourseTeacherLevel, "field 'tvCourseTeacherLevel'");
    view = finder.findOptionalView(source, R.id.tvCourseDetailContent, null);
    target.tvCourseDetailContent = (TextView) finder.castView(view, R.id.tvCourseDetailContent, "field 'tvCourseDetailContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Once these fields are null, the fragment's null checks skip every view write.
    target.ivTeacherHeadImg = null;
    target.tvCourseDetailIntroduce = null;
    target.tvCourseCommentName = null;
    target.tvCourseDetailLiveTime = null;
    target.tvCourseDetailBackVideo = null;
    target.tvCourseTeacherLevel = null;
    target.tvCourseDetailContent = null;
  }
}
