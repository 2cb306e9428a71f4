/*
 * Declares what a player view offers its callers: playback control (start, pause, seek, live seek,
 * quality and audio-track switching), network and decoder options, state queries, recording and
 * snapshots, and listener registration. In MGBaseVideoView, keep-alive, DNS cache, HLS, IPv6 and
 * hardware-decoder options are only stored here and reach the player on its next open.
 */
package com.ixvevik.player.view;

import android.graphics.Bitmap;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;

public interface IMGVideoView {
    String getCurContType();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    boolean canPlaybackState();
    /**
     * In MGBaseVideoView a value above zero plays from that absolute time, and zero or below
     * returns to live; both rebuild the player.
     */
    void playLiveSeek(int absoluteMs);

    void setDnsCache(String dnsCache);

    void setSeekAtStart(int seekPosMs);

    boolean isPlaying();

    void start();

    void pause();

    void stopPlayback();

    void setKeepAlive(boolean keepAlive);
    void setHlsAutoGslb(boolean autoGslb);
    void setIPV6Support(boolean isSupport);

    void setHlsQuickStartEnable(boolean enable);

    void seekTo(int msec);

    void switchAudio(int index);

    void playQuality(String url,  IMGPlayer.MGChangeQualityMode change_mode);

    void setScaleMode( MGVideoView.MGScaleMode mode);

    void setBufferingTimeLimit(int limit);
    void setVolume(float volume);

    int getCurrentPosition();
    int getDuration();
    int getAudioSessionId();
    int getBufferPercentage();
    int getBufferingPercentage();
    int getVideoWidth();
    int getVideoHeight();
    void registerListener(IMGPlayerListener listener);
    float getWatchedDur();

    void setVideoPath(String path);

    void setHLSKeyPath(String hlskeypath);

    void setVideoRotation(int degree);

    void setEnableHWDecoder(boolean enabled);
    int startRecording(String recordPath);

    void stopRecording();
    Bitmap getCurrentSnapshot(int width,int height) ;
    void setBrightness(float bright);
    void initADPlayerPresenter();
    void onDestroy();
    void setBandWidthCaclFreq(int len, int freq);
}
