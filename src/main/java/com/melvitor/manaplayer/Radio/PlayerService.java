/*
 * Handles the actions sent to it by startService. It holds at most one MediaPlayer in
 * mMediaPlayer. Each play releases the previous player before making a new one, and STOP or
 * onDestroy releases it.
 */
package com.melvitor.manaplayer.Radio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.melvitor.manaplayer.Radio.core.Station;
import com.melvitor.manaplayer.Radio.helpers.TransistorKeys;

import java.io.IOException;

/**
 * Plays the radio. PLAY with a station plays its stream address (prepared asynchronously,
 * started when prepared); STOP stops, releases the player and ends the service.
 */
public class PlayerService extends Service implements TransistorKeys {
    private MediaPlayer mMediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            Station station = intent.getParcelableExtra(EXTRA_STATION);
            if (station != null) {
                play(station);
            }
        } else if (ACTION_STOP.equals(action)) {
            release();
            stopSelf();
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void play(Station station) {
        // Releases the old player first so two streams never play at once.
        release();
        mMediaPlayer = new MediaPlayer();
        // prepareAsync returns before the stream is ready, so playback starts from the prepared
        // callback.
        mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mMediaPlayer.setDataSource(station.getStreamUri().toString());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure the new player stays unstarted until the next play or stop releases it.
            Log.e("PlayerService", "Could not play " + station.getStreamUri() + ": " + e);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound.
        return null;
    }
}
