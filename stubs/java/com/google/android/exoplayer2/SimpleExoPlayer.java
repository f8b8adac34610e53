/*
 * Stand-in for the ExoPlayer 2.9 library, which no registry here serves: only the members that
 * the app calls. A player is a renderer: this one decodes and draws nothing, it keeps what it is
 * told so that the app runs and can be checked.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Nothing plays here: the position is the one last sought, or the start after a reset. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, getPlaybackState());
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return mediaSource == null || released ? STATE_IDLE : STATE_READY;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    /** What the player was last prepared with (stand-in only). */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** Whether release() was called (stand-in only). */
    public boolean isReleased() {
        return released;
    }
}
