/*
 * Binds the seven view fields of HotRVAdapter.ViewHolder for ButterKnife. bind finds each id in
 * the source view and stores the cast result in the matching field, and unbind sets them all back
 * to null. Every lookup goes through findRequiredView, so each id must be present in the layout
 * when bind runs.
 */
package com.live.edu.ui.show.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;

public class HotRVAdapter$ViewHolder$$ViewBinder<T extends HotRVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.IV_Cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.IV_Cover, "field 'ivCover'");
    // The ivVideo id fills the iv_play field, not a field named after the id.
    view = finder.findRequiredView(source, R.id.ivVideo, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.ivVideo, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.IV_Head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.IV_Head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.TV_Title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.TV_Title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.TV_Title2, "field 'tvTitle2'");
    target.tvTitle2 = finder.castView(view, R.id.TV_Title2, "field 'tvTitle2'");
    view = finder.findRequiredView(source, R.id.TV_Content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.TV_Content, "field 'tvContent'");
    // A plain View needs no cast, so it is assigned directly.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.iv_play = null;
    target.ivHead = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvContent = null;
    target.view = null;
  }
}
