/*
 * Binds the user profile screen's widgets and row click handlers to a UserInfoActivity instance
 * through ButterKnife's Finder. bind first lets the base activity's binder run, then looks up
 * eight display views by id and stores them in the activity's fields. It then attaches a debounced
 * click listener to each of eight row containers, and every listener forwards to the activity's
 * clickColletion. unbind reverses only the field assignments, clearing them after the base class
 * clears its own.
 */
package com.live.edu.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;

/**
 * The type parameter lets the BaseActivity binder and this one share the same target, so
 * base-class fields and these fields are filled in a single pass.
 */
public class UserInfoActivity$$ViewBinder<T extends com.live.edu.ui.mine.UserInfoActivity> extends com.live.edu.base.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base activity's views are bound before this screen's fields. unbind
        // keeps the same order.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so every id here must exist in the bound view hierarchy.
        view = finder.findRequiredView(source, R.id.IV_HeadImage, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.IV_HeadImage, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.TV_NickName, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.TV_NickName, "field 'tvNickName'");
        view = finder.findRequiredView(source, R.id.TV_Birthday, "field 'tvBirthday'");
        target.tvBirthday = finder.castView(view, R.id.TV_Birthday, "field 'tvBirthday'");
        view = finder.findRequiredView(source, R.id.TV_Sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.TV_Sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.TV_Home, "field 'tvHome'");
        target.tvHome = finder.castView(view, R.id.TV_Home, "field 'tvHome'");
        view = finder.findRequiredView(source, R.id.TV_YiLing, "field 'tvYiLing'");
        target.tvYiLing = finder.castView(view, R.id.TV_YiLing, "field 'tvYiLing'");
        view = finder.findRequiredView(source, R.id.tvMailbox, "field 'tvMailbox'");
        target.tvMailbox = finder.castView(view, R.id.tvMailbox, "field 'tvMailbox'");
        view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
        // Each row container only gets a listener, with no field stored. The description names the
        // target method so that a missing row is reported against clickColletion.
        view = finder.findRequiredView(source, R.id.Rl_HeadImage, "method 'clickColletion'");
        // DebouncingOnClickListener suppresses rapid repeated taps, so one quick double tap on a
        // row opens a single picker or editor rather than two.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // The tapped row view is passed through, and clickColletion switches on
                        // its id to pick the action.
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_NickName, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_Birthday, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_Sex, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_Home, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_YiLing, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_Mailbox, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.RL_Address, "method 'clickColletion'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.clickColletion(p0);
                    }
                });
    }

    /**
     * Clears the eight view fields so the activity no longer holds them. The click listeners set
     * in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.ivHead = null;
        target.tvNickName = null;
        target.tvBirthday = null;
        target.tvSex = null;
        target.tvHome = null;
        target.tvYiLing = null;
        target.tvMailbox = null;
        target.tvAddress = null;
    }
}
