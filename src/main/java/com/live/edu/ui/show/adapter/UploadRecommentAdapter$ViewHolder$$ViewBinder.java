/*
 * Gives ButterKnife the view bindings for UploadRecommentAdapter.ViewHolder. bind looks up the
 * cover, play, head, title and content views by id and casts each into its holder field. unbind
 * clears those five fields to null. The lookups are all required, so a layout lacking one of the
 * ids makes findRequiredView throw with the quoted field name. The holder's constructor triggers
 * this through ButterKnife.bind.
 */
package com.live.edu.ui.show.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;

public class UploadRecommentAdapter$ViewHolder$$ViewBinder<T extends UploadRecommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.IV_Cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.IV_Cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.IV_Head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.IV_Head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.TV_Title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.TV_Title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.TV_Content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.TV_Content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.iv_play = null;
    target.ivHead = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
