/*
 * Fans each player callback out to every added listener, in the order they were added. The list is
 * copy-on-write, so a listener can be added while an event is being delivered without breaking the
 * loop; such a listener is first called for the next event. For callbacks that return a boolean,
 * results are combined with a non-short-circuit OR, so every listener is called even after one has
 * returned true.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one listener a video view gives its player: it passes every event on to the listeners
 * registered with the view. A boolean result is true if any listener returned true.
 */
public class PlayerEventDispatcher implements IMGPlayerListener {

    /**
     * Iteration runs over a snapshot, so no lock is needed and an add during a callback does not
     * throw.
     */
    private final CopyOnWriteArrayList<IMGPlayerListener> listeners = new CopyOnWriteArrayList<IMGPlayerListener>();

    public void addListener(IMGPlayerListener listener) {
        // Null and duplicate listeners are ignored, so a listener added twice is still called only
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onPrepared(IMGPlayer player) {
        for (IMGPlayerListener listener : listeners) {
            listener.onPrepared(player);
        }
    }

    @Override
    public void onCompletion(IMGPlayer player, int status) {
        for (IMGPlayerListener listener : listeners) {
            listener.onCompletion(player, status);
        }
    }

    @Override
    public void onBufferingUpdate(IMGPlayer player, int percent) {
        for (IMGPlayerListener listener : listeners) {
            listener.onBufferingUpdate(player, percent);
        }
    }

    @Override
    public void onSeekComplete(IMGPlayer player) {
        for (IMGPlayerListener listener : listeners) {
            listener.onSeekComplete(player);
        }
    }

    @Override
    public void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {
        for (IMGPlayerListener listener : listeners) {
            listener.onVideoSizeChanged(player, width, height, sarNum, sarDen);
        }
    }

    @Override
    public boolean onError(IMGPlayer player, int what, int extra) {
        boolean handled = false;
        for (IMGPlayerListener listener : listeners) {
            // Unlike ||, |= makes the call every time, so listeners after one that handled the
            // error still hear of it; results false, true, false give true, with all three called.
            handled |= listener.onError(player, what, extra);
        }
        return handled;
    }

    @Override
    public boolean onInfo(IMGPlayer player, int what, int extra) {
        boolean handled = false;
        for (IMGPlayerListener listener : listeners) {
            // Same combination as onError: every listener sees each info event whatever the
            // earlier ones returned.
            handled |= listener.onInfo(player, what, extra);
        }
        return handled;
    }

    @Override
    public void onPlayPercent(IMGPlayer player, int percent) {
        for (IMGPlayerListener listener : listeners) {
            listener.onPlayPercent(player, percent);
        }
    }

    @Override
    public boolean dataCallback(IMGPlayer player, int type, int result, byte[] data) {
        boolean handled = false;
        for (IMGPlayerListener listener : listeners) {
            // Every listener gets the same array reference, so a listener that changes its
            // contents changes what the later ones see.
            handled |= listener.dataCallback(player, type, result, data);
        }
        return handled;
    }

    @Override
    public boolean onBitrateChangeReq(IMGPlayer player, int event, int value) {
        boolean handled = false;
        for (IMGPlayerListener listener : listeners) {
            handled |= listener.onBitrateChangeReq(player, event, value);
        }
        return handled;
    }

    @Override
    public void onAudioRenderDataCallback(IMGPlayer player, byte[] data) {
        for (IMGPlayerListener listener : listeners) {
            listener.onAudioRenderDataCallback(player, data);
        }
    }
}
