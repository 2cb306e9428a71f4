/*
 * Implements the player's IMediaController with a bar inside the layout rather than a floating
 * window: show and hide toggle the bar's visibility, and isShowing reads it back. Two Runnables
 * posted on this view drive the timing. hideTask hides the bar after the timeout, and progressTask
 * refreshes the seek bar and times once a second while the bar is up and the player plays. The
 * seek bar runs on a fixed 0 to SEEK_MAX scale that is converted to and from milliseconds with the
 * player's duration. The dragging flag keeps the periodic refresh from moving the thumb under the
 * finger.
 */
package com.live.edu.widget.zhibo;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevik.player.view.IMediaController;
import com.live.edu.R;

/**
 * Playback bar of the video screens: play/pause, position, seek bar and duration. show() brings
 * the bar up for three seconds (show(0) keeps it up) and keeps the position current while it is
 * up and playing; dragging the seek bar seeks the player when the finger lifts.
 */
public class MGControllerView extends FrameLayout implements IMediaController {

    /**
     * Told the millisecond position after a seek bar drag has been applied to the player.
     */
    public interface OnProgressChangedStop {
        void onProgressChangedStop(long seekPos);
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Seek bar resolution, independent of media length: progress p means p/1000 of the duration.
     */
    private static final int SEEK_MAX = 1000;

    private final View bar;
    private final ImageView playButton;
    private final TextView timeText, durationText;
    private final CustomSeekBar seekBar;
    private MediaController.MediaPlayerControl player;
    private OnProgressChangedStop onProgressChangedStop;
    /**
     * True between touch start and touch stop on the seek bar.
     */
    private boolean dragging;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself, so each show starts one chain, and show and hide remove it first so chains
     * do not pile up; it stops once the bar is hidden or playback pauses, and the next show starts
     * it again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                updateProgress();
            }
            if (isShowing() && player != null && player.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public MGControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_media_controller, this);
        bar = findViewById(R.id.widget_controller_bar);
        playButton = (ImageView) findViewById(R.id.widget_controller_play);
        timeText = (TextView) findViewById(R.id.widget_controller_time);
        durationText = (TextView) findViewById(R.id.widget_controller_duration);
        seekBar = (CustomSeekBar) findViewById(R.id.widget_controller_seek);
        seekBar.setMax(SEEK_MAX);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // After toggling, the icon is redrawn and the three-second hide timer restarts so
                // the bar stays up after the tap.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePlayButton();
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Shows the time under the thumb while dragging without seeking, e.g. progress
                    // 250 of a 200000 ms video shows 00:50; the long cast matters because a
                    // 40-minute video is 2400000 ms, and that times 1000 exceeds int.
                    timeText.setText(format((long) player.getDuration() * progress / SEEK_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // show(0) cancels the hide timer so the bar cannot disappear mid-drag.
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (player == null) {
                    return;
                }
                // Same scale conversion as while dragging; the actual seek happens only here,
                // once, when the finger lifts.
                long seekPos = (long) player.getDuration() * seekBar.getProgress() / SEEK_MAX;
                player.seekTo((int) seekPos);
                show();
                if (onProgressChangedStop != null) {
                    onProgressChangedStop.onProgressChangedStop(seekPos);
                }
            }
        });
        // Hidden until the first show.
        bar.setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        // Refreshes at once so the bar reflects the new player even before show.
        updateProgress();
        updatePlayButton();
    }

    @Override
    public void setAnchorView(View view) {
        // The bar lies in the screen's own layout over the video, so it needs no anchor.
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        bar.setVisibility(VISIBLE);
        updateProgress();
        updatePlayButton();
        // Removing before posting keeps a single progress chain and a single hide timer however
        // often show is called.
        removeCallbacks(progressTask);
        post(progressTask);
        removeCallbacks(hideTask);
        // A timeout of 0 or less leaves the bar up until hide is called.
        if (timeout > 0) {
            postDelayed(hideTask, timeout);
        }
    }

    @Override
    public void hide() {
        bar.setVisibility(GONE);
        // Cancelling both stops the refresh chain and any pending hide.
        removeCallbacks(progressTask);
        removeCallbacks(hideTask);
    }

    @Override
    public boolean isShowing() {
        return bar.getVisibility() == VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        playButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /**
     * Seeks the player to the given position in milliseconds (a drag on the video) and shows it.
     */
    public void setPlayerSeekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
        show();
    }

    /**
     * Called when playback has reached the end: the bar stays up with the play button, so a tap
     * on play starts again.
     */
    public void isPlayEnd() {
        show(0);
    }

    public void setOnProgressChangedStop(OnProgressChangedStop onProgressChangedStop) {
        this.onProgressChangedStop = onProgressChangedStop;
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // Skipped while the duration is 0 or less, which would divide by zero; e.g. 30000 of
        // 120000 ms gives progress 250.
        if (duration > 0) {
            seekBar.setProgress((int) ((long) SEEK_MAX * position / duration));
        }
        // The buffer percentage maps onto the same scale, e.g. 60 percent gives 600.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        timeText.setText(format(position));
        durationText.setText(format(duration));
    }

    private void updatePlayButton() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String format(long ms) {
        // Negative positions show as zero, and the value is cut to whole seconds, e.g. 65000 ms
        // gives 01:05.
        return DateUtils.formatElapsedTime(Math.max(ms, 0) / 1000);
    }
}
