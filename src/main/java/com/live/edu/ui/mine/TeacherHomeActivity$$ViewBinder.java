/*
 * Binds the teacher home screen's views to fields of TeacherHomeActivity and sends clicks on three
 * of them to its clickColletion method. bind first lets the base binder bind its own views, then
 * looks up each view by id, casts it to the field's type and stores it. unbind clears the same
 * fields after the base binder has run. The activity may use these fields only after bind and
 * until unbind.
 */
package com.live.edu.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class TeacherHomeActivity$$ViewBinder<T extends com.live.edu.ui.mine.TeacherHomeActivity>
  extends BaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The base binder runs first here; unbind likewise calls the base first before clearing this
    // class's fields.
    super.bind(finder, target, source);
    View view;
    // A required lookup makes ButterKnife throw instead of returning null when the id is missing.
    // This view needs a real instance because a click listener is set on it right after.
    view = (View)finder.findRequiredView(source, R.id.ivTeacherHead, "method 'clickColletion'");
    target.ivTeacherHead = ((ImageView)finder.castView(view, R.id.ivTeacherHead, "field 'ivTeacherHead'"));
    // The debouncing listener drops rapid repeat clicks, so one tap reaches clickColletion once.
    // The view's id lets the handler tell the three clickable views apart.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clickColletion(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.IV_Sex, "field 'ivSex'");
    target.ivSex = ((ImageView)finder.castView(view, R.id.IV_Sex, "field 'ivSex'"));
    // An optional lookup returns null when the layout lacks the id, so the field can be null, and
    // the activity checks it before each use.
    view = (View)finder.findOptionalView(source, R.id.tvTeacherName, null);
    target.tvTeacherName = ((TextView)finder.castView(view, R.id.tvTeacherName, "field 'tvTeacherName'"));
    view = (View)finder.findOptionalView(source, R.id.tvTeacherTitle, null);
    target.tvTeacherTitle = ((TextView)finder.castView(view, R.id.tvTeacherTitle, "field 'tvTeacherTitle'"));
    // The follow button is looked up as required even though its field is @Nullable, because a
    // listener must be attached to it.
    view = (View)finder.findRequiredView(source, R.id.butFocus, "method 'clickColletion'");
    target.butFocus = ((Button)finder.castView(view, R.id.butFocus, "field 'butFocus'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clickColletion(clickedView);
      }
    });
    view = (View)finder.findOptionalView(source, R.id.TV_CompTitle, null);
    target.tvCompTitle = ((TextView)finder.castView(view, R.id.TV_CompTitle, "field 'tvCompTitle'"));
    view = (View)finder.findOptionalView(source, R.id.llCourse, null);
    target.llCourse = ((LinearLayout)finder.castView(view, R.id.llCourse, "field 'llCourse'"));
    // The view with id rlMany is stored in the field rlMay, while clickColletion switches on the
    // id rlMany.
    view = (View)finder.findRequiredView(source, R.id.rlMany, "method 'clickColletion'");
    target.rlMay = ((RelativeLayout)finder.castView(view, R.id.rlMany, "field 'rlMay'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clickColletion(clickedView);
      }
    });
    view = (View)finder.findOptionalView(source, R.id.XRecycleView, null);
    target.XRecycleView = ((RecyclerView)finder.castView(view, R.id.XRecycleView, "field 'XRecycleView'"));
    view = (View)finder.findOptionalView(source, R.id.tvTeacherIntroduce, null);
    target.tvTeacherIntroduce = ((TextView)finder.castView(view, R.id.tvTeacherIntroduce, "field 'tvTeacherIntroduce'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Every field that bind assigned is set back to null, so any later access in the activity
    // finds null.
    super.unbind(target);
    target.ivTeacherHead = null;
    target.ivSex = null;
    target.tvTeacherName = null;
    target.tvTeacherTitle = null;
    target.butFocus = null;
    target.tvCompTitle = null;
    target.llCourse = null;
    target.rlMay = null;
    target.XRecycleView = null;
    target.tvTeacherIntroduce = null;
  }
}
