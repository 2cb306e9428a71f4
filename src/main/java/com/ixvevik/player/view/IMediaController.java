package com.ixvevik.player.view;

import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls a video view shows over itself.
 */
public interface IMediaController {

    void hide();

    void show();

    /**
     * @param timeout milliseconds until it hides again; 0 keeps it shown
     */
    void show(int timeout);

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /**
     * Takes Android's own control interface, so any MediaPlayerControl can be driven, not only an
     * IMGPlayer.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);
}
