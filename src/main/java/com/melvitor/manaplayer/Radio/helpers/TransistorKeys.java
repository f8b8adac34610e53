package com.melvitor.manaplayer.Radio.helpers;

/**
 * The action, extra and argument names that the radio's classes share.
 */
public interface TransistorKeys {
    String ACTION_PLAY = "org.y20k.transistor.action.PLAY";
    String ACTION_STOP = "org.y20k.transistor.action.STOP";
    String EXTRA_STATION = "STATION";
    String ARG_STATION = "ArgStation";
    String ARG_PLAYBACK = "ArgPlayback";
    /** The playback state that the radio screen counts as playing. */
    int PLAYBACK_STATE_STARTED = 3;
}
