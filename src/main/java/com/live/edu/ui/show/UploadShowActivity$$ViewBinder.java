/*
 * Binds UploadShowActivity's views: bind looks up each required view in the inflated source by
 * resource id, casts it to the type of the target field and assigns it, then attaches a click
 * listener to the back button that calls the activity's back method. unbind nulls the same fields.
 * The base class binder runs first in both directions, so fields handled by
 * BaseActivity$$ViewBinder are bound before this class's fields and are also cleared before them.
 * The string passed with each id names the field or method, and the finder uses it only in the
 * error it raises when a view is missing or has the wrong type.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

/**
 * T is bounded by UploadShowActivity, and the binder is in the same package, so it can assign the
 * activity's package-private fields directly.
 */
public class UploadShowActivity$$ViewBinder<T extends com.live.edu.ui.show.UploadShowActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base binder first, so any fields BaseActivity declares are bound before the ones
    // below.
    super.bind(finder, target, source);

    View view;
    // Every lookup is required, so a layout without any one of these ids makes the finder throw.
    // castView then checks the view against the declared type of the field.
    view = finder.findRequiredView(source, R.id.tvRightCustom, "field 'tvRightCustom'");
    target.tvRightCustom = finder.castView(view, R.id.tvRightCustom, "field 'tvRightCustom'");
    view = finder.findRequiredView(source, R.id.ll_upload_toTop, "field 'layoutToTop'");
    target.layoutToTop = finder.castView(view, R.id.ll_upload_toTop, "field 'layoutToTop'");
    view = finder.findRequiredView(source, R.id.rl_upload_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.rl_upload_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.TV_Picture, "field 'TV_Picture'");
    target.TV_Picture = finder.castView(view, R.id.TV_Picture, "field 'TV_Picture'");
    view = finder.findRequiredView(source, R.id.ll_select_picture, "field 'll_select_picture'");
    target.ll_select_picture = finder.castView(view, R.id.ll_select_picture, "field 'll_select_picture'");
    view = finder.findRequiredView(source, R.id.TV_Camera, "field 'TV_Camera'");
    target.TV_Camera = finder.castView(view, R.id.TV_Camera, "field 'TV_Camera'");
    view = finder.findRequiredView(source, R.id.ll_take_camera, "field 'll_take_camera'");
    target.ll_take_camera = finder.castView(view, R.id.ll_take_camera, "field 'll_take_camera'");
    view = finder.findRequiredView(source, R.id.TV_Audio, "field 'TV_Audio'");
    target.TV_Audio = finder.castView(view, R.id.TV_Audio, "field 'TV_Audio'");
    view = finder.findRequiredView(source, R.id.TV_Video, "field 'TV_Video'");
    target.TV_Video = finder.castView(view, R.id.TV_Video, "field 'TV_Video'");
    view = finder.findRequiredView(source, R.id.ll_select_video, "field 'll_select_video'");
    target.ll_select_video = finder.castView(view, R.id.ll_select_video, "field 'll_select_video'");
    view = finder.findRequiredView(source, R.id.tv_shoot_video, "field 'tv_shoot_video'");
    target.tv_shoot_video = finder.castView(view, R.id.tv_shoot_video, "field 'tv_shoot_video'");
    view = finder.findRequiredView(source, R.id.ll_shoot_video, "field 'll_shoot_video'");
    target.ll_shoot_video = finder.castView(view, R.id.ll_shoot_video, "field 'll_shoot_video'");
    view = finder.findRequiredView(source, R.id.TV_num, "field 'TV_num'");
    target.TV_num = finder.castView(view, R.id.TV_num, "field 'TV_num'");
    view = finder.findRequiredView(source, R.id.tv_upload_tags, "field 'tv_upload_tags'");
    target.tv_upload_tags = finder.castView(view, R.id.tv_upload_tags, "field 'tv_upload_tags'");
    view = finder.findRequiredView(source, R.id.ll_upload_tags, "field 'll_upload_tags'");
    target.ll_upload_tags = finder.castView(view, R.id.ll_upload_tags, "field 'll_upload_tags'");
    view = finder.findRequiredView(source, R.id.tv_upload_tag, "field 'tv_upload_tag'");
    target.tv_upload_tag = finder.castView(view, R.id.tv_upload_tag, "field 'tv_upload_tag'");
    view = finder.findRequiredView(source, R.id.et_upload_title, "field 'et_upload_title'");
    target.et_upload_title = finder.castView(view, R.id.et_upload_title, "field 'et_upload_title'");
    view = finder.findRequiredView(source, R.id.ET_Suggest, "field 'etSuggest'");
    target.etSuggest = finder.castView(view, R.id.ET_Suggest, "field 'etSuggest'");
    view = finder.findRequiredView(source, R.id.rv_upload, "field 'rv_upload'");
    target.rv_upload = finder.castView(view, R.id.rv_upload, "field 'rv_upload'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The back button is not kept in a field. Only its click listener is attached, and unbind does
    // not remove it.
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'back'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(
            p0
          );
        }
      });
  }

  /**
   * Clears each of the 21 fields set in bind, so the activity no longer holds references to these
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvRightCustom = null;
    target.layoutToTop = null;
    target.mRoot = null;
    target.root = null;
    target.TV_Picture = null;
    target.ll_select_picture = null;
    target.TV_Camera = null;
    target.ll_take_camera = null;
    target.TV_Audio = null;
    target.TV_Video = null;
    target.ll_select_video = null;
    target.tv_shoot_video = null;
    target.ll_shoot_video = null;
    target.TV_num = null;
    target.tv_upload_tags = null;
    target.ll_upload_tags = null;
    target.tv_upload_tag = null;
    target.et_upload_title = null;
    target.etSuggest = null;
    target.rv_upload = null;
    target.progressBar = null;
  }
}
