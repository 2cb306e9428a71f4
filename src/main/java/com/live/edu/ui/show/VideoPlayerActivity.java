/*
 * Plays the local file named by the intent's "path" extra in a VideoView with standard media
 * controls. Playback starts at once and is stopped when the screen is destroyed. A missing path
 * leaves an idle, empty player.
 */
package com.live.edu.ui.show;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;

/**
 * 播放本地视频（extra "path"）
 */
public class VideoPlayerActivity extends BaseActivity {

    @Bind(R.id.video_view)
    VideoView videoView;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_video_player;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.black;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        String path = getIntent() != null ? getIntent().getStringExtra("path") : null;
        if (path != null) {
            // MediaController adds the play, pause and seek bar over the video; it is attached
            // before the path is set and playback starts.
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the base teardown runs; the null check
        // covers a view that was never bound.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
