/*
 * Binds MineFragment's views and click handlers to its layout, and releases them again. bind first
 * lets the base binder handle inherited fields, then looks up each view by id in source. Two
 * toolbar views are optional and may stay null; every other lookup is required. Thirteen views get
 * a listener that forwards the clicked view to target.onClick, which branches on the view id.
 * unbind clears the fifteen fields bound here after the base class clears its own, so bind must
 * run before the fragment reads any of these fields.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseFragment$$ViewBinder;

/**
 * T is bounded by MineFragment so the binder can write its package-private fields and call its
 * onClick directly.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the lookups below so the fields declared in BaseFragment are bound first.
    super.bind(finder, target, source);

    View view;
    // The optional lookup returns null when the layout lacks btn_go_back, which is why
    // MineFragment null-checks ivReturn and tvTitle before using them.
    view = finder.findOptionalView(source, R.id.btn_go_back, null);
    target.ivReturn = finder.castView(view, R.id.btn_go_back, "field 'ivReturn'");
    view = finder.findOptionalView(source, R.id.toolbar_title, null);
    target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
    // A required lookup fails at bind time if the id is missing. The description names both the
    // field and the method, so that failure says what needed the view.
    view = finder.findRequiredView(source, R.id.IV_Head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.IV_Head, "field 'ivHead'");
    // The debouncing listener drops clicks that arrive before the re-enable it posts to the main
    // thread has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // IV_Sex through BUT_Fans are bound as fields only; these views get no click listener here.
    view = finder.findRequiredView(source, R.id.IV_Sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.IV_Sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.TV_NickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.TV_NickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.TV_Account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.TV_Account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.RL_Login, "field 'rlLogin'");
    target.rlLogin = finder.castView(view, R.id.RL_Login, "field 'rlLogin'");
    view = finder.findRequiredView(source, R.id.TV_Login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.TV_Login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.TV_ShowNum, "field 'tvShowNum'");
    target.tvShowNum = finder.castView(view, R.id.TV_ShowNum, "field 'tvShowNum'");
    view = finder.findRequiredView(source, R.id.BUT_Show, "field 'butShow'");
    target.butShow = finder.castView(view, R.id.BUT_Show, "field 'butShow'");
    view = finder.findRequiredView(source, R.id.TV_FollowNum, "field 'tvFollowNum'");
    target.tvFollowNum = finder.castView(view, R.id.TV_FollowNum, "field 'tvFollowNum'");
    view = finder.findRequiredView(source, R.id.BUT_Follow, "field 'butFollow'");
    target.butFollow = finder.castView(view, R.id.BUT_Follow, "field 'butFollow'");
    view = finder.findRequiredView(source, R.id.TV_Fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.TV_Fans, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.BUT_Fans, "field 'butFans'");
    target.butFans = finder.castView(view, R.id.BUT_Fans, "field 'butFans'");
    view = finder.findRequiredView(source, R.id.tvTest, "field 'tvTest' and method 'onClick'");
    target.tvTest = finder.castView(view, R.id.tvTest, "field 'tvTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on the views are not kept as fields. Only their listener is set, and the fragment
    // tells them apart by getId() in onClick.
    view = finder.findRequiredView(source, R.id.RL_UserHeadLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Show, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Follow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Fans, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Integral, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Collection, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_InviteCode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RL_Set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Click listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Covers all fifteen fields assigned in bind, both the optional and the required ones.
    target.ivReturn = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.ivSex = null;
    target.tvNickName = null;
    target.tvAccount = null;
    target.rlLogin = null;
    target.tvLogin = null;
    target.tvShowNum = null;
    target.butShow = null;
    target.tvFollowNum = null;
    target.butFollow = null;
    target.tvFans = null;
    target.butFans = null;
    target.tvTest = null;
  }
}
