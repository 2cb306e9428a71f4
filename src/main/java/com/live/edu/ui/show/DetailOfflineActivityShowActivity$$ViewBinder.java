/*
 * ButterKnife binder that fills the view fields of DetailOfflineActivityShowActivity after the
 * base activity's own bindings, and nulls them again on unbind. Nine views are required and
 * binding fails if any is absent from the layout. The three empty-state views are optional and may
 * stay null, which is why the activity null-checks them before each use.
 */
package com.live.edu.ui.show;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class DetailOfflineActivityShowActivity$$ViewBinder<T extends DetailOfflineActivityShowActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Binds the base class's views first, so the base activity's fields are set before this
        // screen's fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws with this description when the id is missing, and castView
        // checks that the found view fits the field's type.
        view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp'");
        target.btnSignUp = finder.castView(view, R.id.btn_sign_up, "field 'btnSignUp'");
        view = finder.findRequiredView(source, R.id.ivShowCollection, "field 'ivShowCollection'");
        target.ivShowCollection = finder.castView(view, R.id.ivShowCollection, "field 'ivShowCollection'");
        view = finder.findRequiredView(source, R.id.ivShowShare, "field 'ivShowShare'");
        target.ivShowShare = finder.castView(view, R.id.ivShowShare, "field 'ivShowShare'");
        view = finder.findRequiredView(source, R.id.iv_pic_desc, "field 'ivPicDesc'");
        target.ivPicDesc = finder.castView(view, R.id.iv_pic_desc, "field 'ivPicDesc'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = finder.findRequiredView(source, R.id.tv_apply_type, "field 'tv_apply_type'");
        target.tv_apply_type = finder.castView(view, R.id.tv_apply_type, "field 'tv_apply_type'");
        // Optional lookups pass no description and may yield null, matching the @Nullable fields;
        // the layout can leave out the empty, loading and retry views.
        view = finder.findOptionalView(source, android.R.id.empty, null);
        target.emptyText = finder.castView(view, android.R.id.empty, "field 'emptyText'");
        view = finder.findOptionalView(source, R.id.empty_button, null);
        target.empty_button = finder.castView(view, R.id.empty_button, "field 'empty_button'");
        view = finder.findOptionalView(source, R.id.empty_load, null);
        target.empty_load = finder.castView(view, R.id.empty_load, "field 'empty_load'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bound above so the views are not held by the target after unbinding.
        super.unbind(target);
        target.btnSignUp = null;
        target.ivShowCollection = null;
        target.ivShowShare = null;
        target.ivPicDesc = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_time = null;
        target.tv_address = null;
        target.tv_apply_type = null;
        target.emptyText = null;
        target.empty_button = null;
        target.empty_load = null;
    }
}
