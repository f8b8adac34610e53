/*
 * Stand-in for the ExoPlayer 2.9 library, which no registry here serves: only the members that
 * the app calls. A player is a renderer: this one decodes and draws nothing, it keeps what it is
 * told so that the app runs and can be checked.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
