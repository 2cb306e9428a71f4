/*
 * Binds the eight views of one activity card into an AllActivityListRvAdapter.ViewHolder. For each
 * id, bind finds the required view through the ButterKnife finder, casts it to the field's type
 * and assigns it; the quoted field name goes into the finder's error message when the view is
 * absent. unbind sets the same eight fields back to null, so the holder stops referencing the
 * card's views.
 */
package com.live.edu.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;

public class AllActivityListRvAdapter$ViewHolder$$ViewBinder<T extends AllActivityListRvAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.IV_Cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.IV_Cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.IV_State, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.IV_State, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.TV_Title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.TV_Title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.TV_Content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.TV_Content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.TV_Browse, "field 'tvBrowse'");
    target.tvBrowse = finder.castView(view, R.id.TV_Browse, "field 'tvBrowse'");
    view = finder.findRequiredView(source, R.id.IV_Collection, "field 'IV_Collection'");
    target.IV_Collection = finder.castView(view, R.id.IV_Collection, "field 'IV_Collection'");
    view = finder.findRequiredView(source, R.id.TV_CollectionNum, "field 'tvCollectionNum'");
    target.tvCollectionNum = finder.castView(view, R.id.TV_CollectionNum, "field 'tvCollectionNum'");
    view = finder.findRequiredView(source, R.id.IV_Share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.IV_Share, "field 'ivShare'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.ivState = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvBrowse = null;
    target.IV_Collection = null;
    target.tvCollectionNum = null;
    target.ivShare = null;
  }
}
