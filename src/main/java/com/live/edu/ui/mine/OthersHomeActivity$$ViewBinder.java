/*
 * Connects the views of OthersHomeActivity's layout to its fields and to its click handler, and
 * later lets go of them. bind first runs the BaseActivity binder. It then looks up each id in
 * source through the Finder, casts the view into the matching field, and sends clicks on IV_Head,
 * BUT_Focus, empty_button, RL_Follow and RL_Fans to clickColletion through debouncing listeners.
 * unbind runs the superclass step, then sets back to null every field that bind assigned.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

/**
 * The type bound T lets the same binder fill fields on OthersHomeActivity or on any subclass of
 * it.
 */
public class OthersHomeActivity$$ViewBinder<T extends OthersHomeActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView gets the description text to use when an id is missing. findOptionalView gets
   * null instead, and the field it feeds may end up null. The activity therefore checks those
   * fields for null before it uses them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // IV_Head is both a field and a click target, so the same looked-up view is stored and also
    // given a listener.
    view = finder.findRequiredView(source, R.id.IV_Head, "field 'ivHead' and method 'clickColletion'");
    target.ivHead = finder.castView(view, R.id.IV_Head, "field 'ivHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.IV_Sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.IV_Sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.TV_NickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.TV_NickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.TV_Account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.TV_Account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.IV_UserInfo, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.IV_UserInfo, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.BUT_Focus, "field 'butFocus' and method 'clickColletion'");
    target.butFocus = finder.castView(view, R.id.BUT_Focus, "field 'butFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Show, "field 'rlShow'");
    target.rlShow = finder.castView(view, R.id.RL_Show, "field 'rlShow'");
    // The view field is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.TV_FollowNum, "field 'tvFollowNum'");
    target.tvFollowNum = finder.castView(view, R.id.TV_FollowNum, "field 'tvFollowNum'");
    view = finder.findRequiredView(source, R.id.BUT_Follow, "field 'butFollow'");
    target.butFollow = finder.castView(view, R.id.BUT_Follow, "field 'butFollow'");
    view = finder.findRequiredView(source, R.id.TV_Fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.TV_Fans, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.BUT_Fans, "field 'butFans'");
    target.butFans = finder.castView(view, R.id.BUT_Fans, "field 'butFans'");
    view = finder.findRequiredView(source, R.id.RV_List, "field 'XRecycleView'");
    target.XRecycleView = finder.castView(view, R.id.RV_List, "field 'XRecycleView'");
    // The empty-state container, empty_load and tv_error_title are looked up as optional. A layout
    // without them leaves emptyText, empty_load and tvErrorTitle null.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
    // Unlike the other empty-state views, empty_button is looked up as required. A layout without
    // it fails here, even though the activity marks the field @Nullable.
    view = finder.findRequiredView(source, R.id.empty_button, "method 'clickColletion'");
    target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findOptionalView(source, R.id.empty_load, null);
    target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    view = finder.findOptionalView(source, R.id.tv_error_title, null);
    target.tvErrorTitle = finder.castView(view, R.id.tv_error_title, "field 'tvErrorTitle'");
    // RL_Follow and RL_Fans have no fields. They are looked up only so the shared click handler
    // can be attached.
    view = finder.findRequiredView(source, R.id.RL_Follow, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Fans, "method 'clickColletion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickColletion(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, after the base class clears its own. The click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivHead = null;
    target.ivSex = null;
    target.tvNickName = null;
    target.tvAccount = null;
    target.ivArrow = null;
    target.butFocus = null;
    target.rlShow = null;
    target.view = null;
    target.tvFollowNum = null;
    target.butFollow = null;
    target.tvFans = null;
    target.butFans = null;
    target.XRecycleView = null;
    target.emptyText = null;
    target.empty_button = null;
    target.empty_load = null;
    target.tvErrorTitle = null;
  }
}
