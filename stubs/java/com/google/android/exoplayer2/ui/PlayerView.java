/*
 * Stand-in for the ExoPlayer 2.9 library, which no registry here serves: only the members that
 * the app calls. A player is a renderer: this one decodes and draws nothing, it keeps what it is
 * told so that the app runs and can be checked.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
