/*
 * Stand-in for the ExoPlayer 2.9 library, which no registry here serves: only the members that
 * the app calls. A player is a renderer: this one decodes and draws nothing, it keeps what it is
 * told so that the app runs and can be checked.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler, MediaSourceEventListener eventListener) {
        this.uri = manifestUri;
    }

    /** The stream address (stand-in only). */
    public Uri getUri() {
        return uri;
    }
}
