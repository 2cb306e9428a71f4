/*
 * Binds the live page's views from the layout into the activity's fields, and clears those fields
 * again. bind first lets the superclass binder fill its own fields. It then looks up each id as an
 * optional view, so a layout that lacks the id leaves the field null instead of failing. Each view
 * is cast to the field's type, and the quoted field name labels any cast error. unbind runs the
 * superclass unbind and then nulls the same nineteen fields that bind set.
 */
package com.live.edu.ui.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseActivityAResize$$ViewBinder;
import com.live.edu.widget.zhibo.MGControllerView;

public class TeacherLiveActivity$$ViewBinder<T extends TeacherLiveActivity> extends BaseActivityAResize$$ViewBinder<T> {
  /**
   * The superclass binding runs first, so its fields are set before these. The single view local
   * is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Passing null as the description marks the view as optional: a missing id returns null, and
    // the cast of null leaves the field null.
    view = finder.findOptionalView(source, R.id.flMessageLayout, null);
    target.flMessageLayout = finder.castView(view, R.id.flMessageLayout, "field 'flMessageLayout'");
    view = finder.findOptionalView(source, R.id.rlContartlaout, null);
    target.rlContartlaout = finder.castView(view, R.id.rlContartlaout, "field 'rlContartlaout'");
    view = finder.findOptionalView(source, R.id.rlTopicThumbnailLayout, null);
    target.rlTopicThumbnailLayout = finder.castView(view, R.id.rlTopicThumbnailLayout, "field 'rlTopicThumbnailLayout'");
    view = finder.findOptionalView(source, R.id.btnEndTopic, null);
    target.btnEndTopic = finder.castView(view, R.id.btnEndTopic, "field 'btnEndTopic'");
    view = finder.findOptionalView(source, R.id.btnSendTopic, null);
    target.btnSendTopic = finder.castView(view, R.id.btnSendTopic, "field 'btnSendTopic'");
    view = finder.findOptionalView(source, R.id.btnViewAnswer, null);
    target.btnViewAnswer = finder.castView(view, R.id.btnViewAnswer, "field 'btnViewAnswer'");
    view = finder.findOptionalView(source, R.id.ivTopicClose, null);
    target.ivTopicClose = finder.castView(view, R.id.ivTopicClose, "field 'ivTopicClose'");
    view = finder.findOptionalView(source, R.id.ivLastTopic, null);
    target.ivLastTopic = finder.castView(view, R.id.ivLastTopic, "field 'ivLastTopic'");
    view = finder.findOptionalView(source, R.id.ivNextTopic, null);
    target.ivNextTopic = finder.castView(view, R.id.ivNextTopic, "field 'ivNextTopic'");
    view = finder.findOptionalView(source, R.id.vpTopicThumbnail, null);
    target.vpTopicThumbnail = finder.castView(view, R.id.vpTopicThumbnail, "field 'vpTopicThumbnail'");
    view = finder.findOptionalView(source, R.id.btnReadyTopicThumbnaiLayout, null);
    target.btnReadyTopicThumbnaiLayout = finder.castView(view, R.id.btnReadyTopicThumbnaiLayout, "field 'btnReadyTopicThumbnaiLayout'");
    view = finder.findOptionalView(source, R.id.volumeBrightController, null);
    target.volumeBrightController = finder.castView(view, R.id.volumeBrightController, "field 'volumeBrightController'");
    view = finder.findOptionalView(source, R.id.rl_title_layout, null);
    target.rl_title_layout = finder.castView(view, R.id.rl_title_layout, "field 'rl_title_layout'");
    view = finder.findOptionalView(source, R.id.ivLiveChat, null);
    target.ivLiveChat = finder.castView(view, R.id.ivLiveChat, "field 'ivLiveChat'");
    view = finder.findOptionalView(source, R.id.ivLiveShare, null);
    target.ivLiveShare = finder.castView(view, R.id.ivLiveShare, "field 'ivLiveShare'");
    view = finder.findOptionalView(source, R.id.mMediaController, null);
    target.mMediaController = finder.castView(view, R.id.mMediaController, "field 'mMediaController'");
    view = finder.findOptionalView(source, R.id.rlPercentagelayout, null);
    target.rlPercentagelayout = finder.castView(view, R.id.rlPercentagelayout, "field 'rlPercentagelayout'");
    view = finder.findOptionalView(source, R.id.tvPercentage, null);
    target.tvPercentage = finder.castView(view, R.id.tvPercentage, "field 'tvPercentage'");
    view = finder.findOptionalView(source, R.id.rltopiclayout, null);
    target.rltopiclayout = finder.castView(view, R.id.rltopiclayout, "field 'rltopiclayout'");
  }

  /**
   * Mirrors bind in reverse order of layers. Once these fields are null, the activity's
   * null-guarded helpers (closeTopic, setCurrentItem and the listener callbacks) skip their view
   * work.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.flMessageLayout = null;
    target.rlContartlaout = null;
    target.rlTopicThumbnailLayout = null;
    target.btnEndTopic = null;
    target.btnSendTopic = null;
    target.btnViewAnswer = null;
    target.ivTopicClose = null;
    target.ivLastTopic = null;
    target.ivNextTopic = null;
    target.vpTopicThumbnail = null;
    target.btnReadyTopicThumbnaiLayout = null;
    target.volumeBrightController = null;
    target.rl_title_layout = null;
    target.ivLiveChat = null;
    target.ivLiveShare = null;
    target.mMediaController = null;
    target.rlPercentagelayout = null;
    target.tvPercentage = null;
    target.rltopiclayout = null;
  }
}
