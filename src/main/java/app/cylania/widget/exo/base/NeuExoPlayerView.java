/*
 * Hosts a full-size SurfaceView created in the constructor and at most one control view, and keeps
 * both bound to the same player. setPlayer moves the video surface from the old player to the new
 * one and passes the player on to the controller. addNeuExoControlView unbinds and removes any
 * earlier controller before adding a new one bound to the current player, so controls added before
 * or after setPlayer end up with the same player.
 */
package app.cylania.widget.exo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

import app.cylania.widget.exo.iml.ExoScenario;

/**
 * Shows an ExoPlayer 2 player: a video surface and, once added for a scenario, the
 * {@link NeuExoPlayerControlView} controls over it.
 */
public class NeuExoPlayerView extends FrameLayout {

    @Nullable
    protected NeuExoPlayerControlView controller;
    @Nullable
    protected Player player;
    private final SurfaceView surfaceView;

    public NeuExoPlayerView(Context context) {
        this(context, null);
    }

    public NeuExoPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeuExoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        // Added first, so a controller added later is drawn on top of the video.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the controls of [scenario] over the video, replacing earlier ones. */
    public void addNeuExoControlView(ExoScenario scenario, Context context) {
        if (controller != null) {
            controller.setPlayer(null);
            removeView(controller);
        }
        controller = new NeuExoPlayerControlView(context, scenario);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(player);
    }

    @Nullable
    public NeuExoPlayerControlView getController() {
        return controller;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        // The same instance changes nothing, so the surface is not cleared and set again.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
        if (controller != null) {
            controller.setPlayer(player);
        }
    }
}
