/*
 * Binds the detail activity's views to its fields with ButterKnife. bind first lets the base
 * binder attach the inherited views, then looks up each id in source and casts it to the field's
 * type, and unbind clears the same fields after the base class has cleared its own. The upload,
 * header and toolbar views use required lookups. The four empty-state views use optional lookups,
 * so a layout without them leaves those fields null, which is why the activity null-checks them
 * before each use.
 */
package com.live.edu.ui.show;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

/**
 * The type bound lets the binder assign straight into the package-visible fields of the detail
 * activity or any subclass of it.
 */
public class DetailActivityShowActivity$$ViewBinder<T extends com.live.edu.ui.show.DetailActivityShowActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so views declared in the base activity are bound before this
        // class's own views.
        super.bind(finder, target, source);

        // One local is reused: each lookup result is held here only until it is cast into its
        // field.
        View view;
        // A required lookup throws when the id is not in the layout, and the quoted field name
        // goes into that error message.
        view = (View) finder.findRequiredView(source, R.id.ll_upload, "field 'llUpload'");
        target.llUpload = (LinearLayout) finder.castView(view, R.id.ll_upload, "field 'llUpload'");
        view = (View) finder.findRequiredView(source, R.id.btn_upload_works, "field 'btnUpload'");
        target.btnUpload = (Button) finder.castView(view, R.id.btn_upload_works, "field 'btnUpload'");
        view = (View) finder.findRequiredView(source, R.id.ivShowCollection, "field 'ivShowCollection'");
        target.ivShowCollection = (ImageView) finder.castView(view, R.id.ivShowCollection, "field 'ivShowCollection'");
        view = (View) finder.findRequiredView(source, R.id.ivShowShare, "field 'ivShowShare'");
        target.ivShowShare = (ImageView) finder.castView(view, R.id.ivShowShare, "field 'ivShowShare'");
        view = (View) finder.findRequiredView(source, R.id.iv_pic_desc, "field 'ivPicDesc'");
        target.ivPicDesc = (ImageView) finder.castView(view, R.id.iv_pic_desc, "field 'ivPicDesc'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = (View) finder.findRequiredView(source, R.id.tv_apply_type, "field 'tv_apply_type'");
        target.tv_apply_type = (TextView) finder.castView(view, R.id.tv_apply_type, "field 'tv_apply_type'");
        // An optional lookup gives null instead of failing when the layout lacks the view, so
        // these four fields may stay null.
        view = (View) finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = (RelativeLayout) finder.castView(view, android.R.id.empty, "field 'emptyText'");
        view = (View) finder.findOptionalView(source, R.id.empty_text, null);
        target.empty_text = (TextView) finder.castView(view, R.id.empty_text, "field 'empty_text'");
        view = (View) finder.findOptionalView(source, R.id.empty_button, null);
        target.empty_button = (LinearLayout) finder.castView(view, R.id.empty_button, "field 'empty_button'");
        view = (View) finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = (LinearLayout) finder.castView(view, R.id.empty_load, "field 'empty_load'");
        // The app bar, collapsing toolbar and toolbar are required, so a layout missing any of
        // them fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'appbar'");
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        target.collapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, then every field this binder set, so the activity
        // stops holding views; after this, any code that reaches a field without a null check
        // would fail.
        super.unbind(target);

        target.llUpload = null;
        target.btnUpload = null;
        target.ivShowCollection = null;
        target.ivShowShare = null;
        target.ivPicDesc = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_time = null;
        target.tv_address = null;
        target.tv_apply_type = null;
        target.emptyText = null;
        target.empty_text = null;
        target.empty_button = null;
        target.empty_load = null;
        target.appbar = null;
        target.collapsingToolbar = null;
        target.toolbar = null;
    }
}
