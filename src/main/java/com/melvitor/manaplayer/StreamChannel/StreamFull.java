/*
 * onCreate reads the extras, makes the window full screen and keeps it on, and picks the
 * orientation from the screen's diagonal. It also sets the touch toggle. The player is built in
 * onResume and released in onPause. Releasing saves the window, the position and the play state,
 * so the next onResume continues from there. Back hands the current play state to a new
 * StreamChat.
 */
package com.melvitor.manaplayer.StreamChannel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.melvitor.manaplayer.ExoPlayer.AspectRatioFrameLayout;
import com.melvitor.manaplayer.ExoPlayer.util.Util;
import com.melvitor.manaplayer.R;

/**
 * The stream full screen, started by StreamChat's full-screen button with url, channel,
 * orientation, chatroom, menuChannel and play ("1" plays, "0" starts paused). Back returns to
 * StreamChat with the same stream and the play state as it is now.
 */
public class StreamFull extends Activity {
    /**
     * These five are only kept to be passed back to StreamChat.
     */
    private String stream_link;
    private String stream_channel;
    private String stream_orientation;
    private String stream_chatroom;
    private int stream_selected;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Toggled by touch and reset from the player whenever it is released.
     */
    private boolean playWhenReady;
    /**
     * Saved across pause and resume; the first resume starts at window 0, position 0.
     */
    private int currentWindow = 0;
    private long playbackPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stream_full);

        Bundle extras = getIntent().getExtras();
        stream_link = extras.getString("url");
        stream_channel = extras.getString("channel");
        stream_orientation = extras.getString("orientation");
        stream_chatroom = extras.getString("chatroom");
        stream_selected = extras.getInt("menuChannel");
        // A missing "play" extra gives null, which plays.
        playWhenReady = !"0".equals(extras.getString("play"));

        // As in StreamChat: phones stay in portrait, larger screens keep the orientation asked for.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give the screen's size in inches; 1080 x 1920 at 420 dpi
        // gives 2.57 x 4.57, a diagonal of about 5.24.
        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        double screenDiagonal = Math.sqrt(x * x + y * y);
        // Screens under 6.5 inches stay in portrait whatever the orientation extra says; on larger
        // screens any value other than "1" or "2" leaves the orientation alone.
        if (screenDiagonal < 6.5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("1".equals(stream_orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("2".equals(stream_orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        playerView = findViewById(R.id.playerView);
        ImageView playImage = findViewById(R.id.playImage);
        ImageView pauseImage = findViewById(R.id.pauseImage);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        AspectRatioFrameLayout videoFrame = findViewById(R.id.video_frame);
        // A touch on the video toggles play and pause, as in StreamChat.
        videoFrame.setOnTouchListener((v, event) -> {
            // Flips on each touch event this listener receives; player is only non-null between
            // onResume and onPause.
            playWhenReady = !playWhenReady;
            (playWhenReady ? pauseImage : playImage).startAnimation(fadeOutAnimation);
            player.setPlayWhenReady(playWhenReady);
            return false;
        });
    }

    private void initializeVideo() {
        // Adaptive selection picks the HLS variant to fit the bandwidth that is measured.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector);
        playerView.setPlayer(player);
        // The user agent comes out as "Exo2/<app version> (Linux;Android <release>)".
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"), new DefaultBandwidthMeter());
        MediaSource mediaSource = new HlsMediaSource(Uri.parse(stream_link), dataSourceFactory, new Handler(), null);
        // Seeks before prepare, and prepare is told not to reset the position, so the saved
        // position is kept.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(mediaSource, false, false);
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {
            // Read before release, since the player cannot be used after it.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with releasePlayer in onPause, so at most one player exists at a time.
        initializeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StreamChat.class);
        intent.putExtra("url", stream_link);
        intent.putExtra("channel", stream_channel);
        intent.putExtra("orientation", stream_orientation);
        intent.putExtra("chatroom", stream_chatroom);
        intent.putExtra("menuChannel", stream_selected);
        // Passes the play state as it is now, so StreamChat plays or stays paused.
        intent.putExtra("play", playWhenReady ? "1" : "0");
        startActivity(intent);
        // Finishes so that this screen does not stay under the new StreamChat.
        finish();
    }
}
