package com.ixvevik.player.ad;

import com.ixvevik.player.view.AdPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

/**
 * Lets a video view run pre-roll ads through an AdPlayer that shows them in adView over the main
 * view. It is active while some ad is being prepared, played or paused; the main view then hands
 * its position, duration and controls to it.
 */
public class AdPresenter {
    private final AdPlayer adPlayer;

    public AdPresenter(MGBaseVideoView adView, MGVideoView mainView) {
        adPlayer = new AdPlayer(mainView.getContext(), mainView, adView);
        adPlayer.startAdPlayer(null);
    }

    public boolean isActive() {
        return adPlayer.hasReadyAd();
    }

    public boolean isPlaying() {
        return adPlayer.isPlaying2();
    }

    public void start() {
        // The constructor has already called startAdPlayer, so the main view's start only resumes
        // the ad in progress.
        adPlayer.resumeAd();
    }

    public void pause() {
        adPlayer.pause2();
    }

    public void skipAd() {
        adPlayer.skipAd();
    }

    public void deInitAd() {
        // adPlayer is final, so once it is released this presenter cannot play ads again; build a
        // new presenter instead.
        adPlayer.release2();
    }

    public int getDuration() {
        return adPlayer.getDuration2();
    }

    public int getCurrentPosition() {
        return adPlayer.getCurrentPosition2();
    }

    public int getBufferingPercentage() {
        return adPlayer.getBufferingPercentage2();
    }

    /** Number of the current ad, counting from 1. */
    public int getCurAdNum() {
        return adPlayer.getPlayedCount();
    }

    public void setAspectRatio(int aspectRatio) {
        adPlayer.setAspectRatio(aspectRatio);
    }

    public void setVideoRotation(int rotation) {
        adPlayer.setVideoRotation(rotation);
    }
}
