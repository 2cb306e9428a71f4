/*
 * Binds the five views of an ActivityRVAdapter row holder by resource id and clears them on
 * unbind. Each lookup is required, so a row layout missing any of these ids makes ButterKnife
 * throw during bind instead of leaving a null field.
 */
package com.live.edu.ui.show.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;

public class ActivityRVAdapter$ViewHolder$$ViewBinder<T extends ActivityRVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TV_index, "field 'mIndex'");
    // castView converts the found view to the field's declared type, here a TextView for the
    // index.
    target.mIndex = finder.castView(view, R.id.TV_index, "field 'mIndex'");
    view = finder.findRequiredView(source, R.id.TV_Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.TV_Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.TV_Content_1, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.TV_Content_1, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.IV_Cover, "field 'ivCover'");
    // The cover is cast to the ImageView type that the holder field declares.
    target.ivCover = finder.castView(view, R.id.IV_Cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.TV_Content_2, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.TV_Content_2, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the holder stop referring to its views after unbinding.
    target.mIndex = null;
    target.mTitle = null;
    target.mContent = null;
    target.ivCover = null;
    target.mTime = null;
  }
}
