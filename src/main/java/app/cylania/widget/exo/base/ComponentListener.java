/*
 * Reacts to player events, time bar scrubbing and button clicks for one NeuExoPlayerControlView,
 * reading and driving that view's fields directly. State and play changes refresh the play buttons
 * and progress, and discontinuities and timeline changes refresh the timeline as well. A finished
 * scrub seeks the player and reports a drag to the video class callback, while clicks are routed
 * to play/pause, speed or screen-size handling.
 */
package app.cylania.widget.exo.base;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;

/**
 * The control view's listener: the player's events, the progress bar's scrubbing and the clicks of
 * the play, center play, speed and full-screen buttons.
 */
public final class ComponentListener implements Player.Listener, TimeBar.OnScrubListener, View.OnClickListener {
    private final NeuExoPlayerControlView view;

    public ComponentListener(NeuExoPlayerControlView view) {
        this.view = view;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED,
                Player.EVENT_IS_PLAYING_CHANGED)) {
            view.updatePlayButtons();
            view.updateProgress();
        }
        if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
            view.updateTimeline();
            view.updateProgress();
        }
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        view.controller.removeHideCallbacks();
        // Only the text follows the drag; the player is sought once, when the scrub stops.
        setPositionText(position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        setPositionText(position);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Player player = view.player;
        if (!canceled && player != null) {
            // The bar position includes windowOffsetMs, so it is taken off: a bar position of
            // 70000 with an offset of 10000 seeks to 60000.
            player.seekTo(position - view.windowOffsetMs);
            if (view.videoClassCallback != null) {
                view.videoClassCallback.onDrag();
            }
        }
        view.updateProgress();
        view.controller.updateAll();
    }

    @Override
    public void onClick(View v) {
        // Runs before the clicked view is identified, so a click on any listened view refreshes
        // the controller.
        view.controller.updateAll();
        Player player = view.player;
        if (v == view.playPauseView || v == view.centerPlayView) {
            if (player != null) {
                view.togglePlayPause(player);
            }
        } else if (v == view.speedView) {
            // Speed clicks are dropped while speed control is disabled or when no progress
            // listener is set.
            if (!view.isSpeedControlDisable() && view.progressUpdateListener != null) {
                view.progressUpdateListener.onSpeedClick();
            }
        } else if (v == view.screenView) {
            // The icon shows "max" while the player is small, so a click asks for the other size.
            if (view.videoClassCallback != null) {
                view.videoClassCallback.onMaxOrMinScreen(!view.isFullScreen());
            }
        }
    }

    private void setPositionText(long position) {
        if (view.positionView != null) {
            view.positionView.setText(Util.getStringForTime(view.formatBuilder, view.formatter, position));
        }
    }
}
