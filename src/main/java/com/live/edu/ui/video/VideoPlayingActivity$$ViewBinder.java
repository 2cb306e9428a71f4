/*
 * Fills and clears VideoPlayingActivity's view fields for ButterKnife. bind first lets the
 * superclass binder handle the fields it owns, then looks up each id below in source as an
 * optional view, so an id missing from the layout leaves its field null instead of failing. unbind
 * runs the superclass unbind and then sets to null each of the 25 fields that bind assigned, in
 * the same order.
 */
package com.live.edu.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.live.edu.R;

/**
 * T is bounded by VideoPlayingActivity so the generated code can write that activity's
 * package-visible fields directly; extending the base activity's binder chains the base class's
 * own bindings.
 */
public class VideoPlayingActivity$$ViewBinder<T extends com.live.edu.ui.video.VideoPlayingActivity> extends com.live.edu.base.BaseActivityAResize$$ViewBinder<T> {
  /**
   * The finder abstracts where views are searched, and source is the root handed to it, so the
   * same lookups serve any root the finder supports. super.bind runs first so inherited fields
   * exist before these are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findOptionalView returns null when the id is absent rather than throwing, which matches the
    // @Nullable marks on the activity's fields and is why the activity null-checks most of them
    // before use.
    view = finder.findOptionalView(source, R.id.tvCloseAll, null);
    // Fields declared as plain View need no cast, so the found view or null is stored as is.
    target.tvCloseAll = view;
    view = finder.findOptionalView(source, R.id.courseLayout, null);
    target.courseLayout = view;
    view = finder.findOptionalView(source, R.id.showLayout, null);
    target.showLayout = view;
    view = finder.findOptionalView(source, R.id.tvCourseTitle, null);
    // castView converts the found view to the field's declared type; the quoted text names the
    // field in the error raised on a type mismatch. A null from the optional lookup passes through
    // the cast as null.
    target.tvCourseTitle = finder.castView(view, R.id.tvCourseTitle, "field 'tvCourseTitle'");
    view = finder.findOptionalView(source, R.id.tvCoursePrice, null);
    target.tvCoursePrice = finder.castView(view, R.id.tvCoursePrice, "field 'tvCoursePrice'");
    view = finder.findOptionalView(source, R.id.tvShowVideoDescription, null);
    target.tvShowVideoDescription = finder.castView(view, R.id.tvShowVideoDescription, "field 'tvShowVideoDescription'");
    view = finder.findOptionalView(source, R.id.tvShowVideoNick, null);
    target.tvShowVideoNick = finder.castView(view, R.id.tvShowVideoNick, "field 'tvShowVideoNick'");
    view = finder.findOptionalView(source, R.id.tvTitle, null);
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findOptionalView(source, R.id.btnCourseIsBuy, null);
    target.btnCourseIsBuy = finder.castView(view, R.id.btnCourseIsBuy, "field 'btnCourseIsBuy'");
    view = finder.findOptionalView(source, R.id.ivVideoCollection, null);
    target.ivVideoCollection = finder.castView(view, R.id.ivVideoCollection, "field 'ivVideoCollection'");
    view = finder.findOptionalView(source, R.id.ivCollection, null);
    target.ivCollection = finder.castView(view, R.id.ivCollection, "field 'ivCollection'");
    view = finder.findOptionalView(source, R.id.ivPraise, null);
    target.ivPraise = finder.castView(view, R.id.ivPraise, "field 'ivPraise'");
    view = finder.findOptionalView(source, R.id.tab_layout, null);
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findOptionalView(source, R.id.iv_to_landscape, null);
    target.iv_to_landscape = finder.castView(view, R.id.iv_to_landscape, "field 'iv_to_landscape'");
    view = finder.findOptionalView(source, R.id.ivLiveShare, null);
    target.ivLiveShare = finder.castView(view, R.id.ivLiveShare, "field 'ivLiveShare'");
    view = finder.findOptionalView(source, R.id.iv_to_port, null);
    target.iv_to_port = finder.castView(view, R.id.iv_to_port, "field 'iv_to_port'");
    view = finder.findOptionalView(source, R.id.ivShowVideoHead, null);
    target.ivShowVideoHead = finder.castView(view, R.id.ivShowVideoHead, "field 'ivShowVideoHead'");
    view = finder.findOptionalView(source, R.id.vpVideoCover, null);
    target.vpVideoCover = finder.castView(view, R.id.vpVideoCover, "field 'vpVideoCover'");
    view = finder.findOptionalView(source, R.id.rlVideoCoverLayout, null);
    target.rlVideoCoverLayout = view;
    view = finder.findOptionalView(source, R.id.tvVideoCoverPos, null);
    target.tvVideoCoverPos = finder.castView(view, R.id.tvVideoCoverPos, "field 'tvVideoCoverPos'");
    view = finder.findOptionalView(source, R.id.vpFunbarLayout, null);
    target.vpFunbarLayout = finder.castView(view, R.id.vpFunbarLayout, "field 'vpFunbarLayout'");
    view = finder.findOptionalView(source, R.id.ivLiveChat, null);
    target.ivLiveChat = finder.castView(view, R.id.ivLiveChat, "field 'ivLiveChat'");
    view = finder.findOptionalView(source, R.id.llSelectLayout, null);
    target.llSelectLayout = finder.castView(view, R.id.llSelectLayout, "field 'llSelectLayout'");
    view = finder.findOptionalView(source, R.id.volumeBrightController, null);
    target.volumeBrightController = finder.castView(view, R.id.volumeBrightController, "field 'volumeBrightController'");
    view = finder.findOptionalView(source, R.id.rlVideoViewLayout, null);
    target.rlVideoViewLayout = finder.castView(view, R.id.rlVideoViewLayout, "field 'rlVideoViewLayout'");
  }

  /**
   * Clearing runs after super.unbind, mirroring bind, so after unbinding the activity holds none
   * of the views this binder set.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvCloseAll = null;
    target.courseLayout = null;
    target.showLayout = null;
    target.tvCourseTitle = null;
    target.tvCoursePrice = null;
    target.tvShowVideoDescription = null;
    target.tvShowVideoNick = null;
    target.tvTitle = null;
    target.btnCourseIsBuy = null;
    target.ivVideoCollection = null;
    target.ivCollection = null;
    target.ivPraise = null;
    target.tab_layout = null;
    target.iv_to_landscape = null;
    target.ivLiveShare = null;
    target.iv_to_port = null;
    target.ivShowVideoHead = null;
    target.vpVideoCover = null;
    target.rlVideoCoverLayout = null;
    target.tvVideoCoverPos = null;
    target.vpFunbarLayout = null;
    target.ivLiveChat = null;
    target.llSelectLayout = null;
    target.volumeBrightController = null;
    target.rlVideoViewLayout = null;
  }
}
