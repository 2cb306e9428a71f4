/*
 * Binds the five views of one activity row into an AllActivityAdapter.ViewHolder and later
 * releases them. For each id, bind finds the required view through the ButterKnife finder, casts
 * it to the field's type and assigns it; the quoted field name goes into the finder's error
 * message if the view is absent. unbind sets the same five fields back to null, so the holder no
 * longer references those views.
 */
package com.live.edu.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;

public class AllActivityAdapter$ViewHolder$$ViewBinder<T extends AllActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TV_index, "field 'mIndex'");
    target.mIndex = finder.castView(view, R.id.TV_index, "field 'mIndex'");
    view = finder.findRequiredView(source, R.id.TV_Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.TV_Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.TV_Content_1, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.TV_Content_1, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.IV_Cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.IV_Cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.TV_Content_2, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.TV_Content_2, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    target.mIndex = null;
    target.mTitle = null;
    target.mContent = null;
    target.ivCover = null;
    target.mTime = null;
  }
}
