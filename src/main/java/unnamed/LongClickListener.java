package unnamed;

import android.view.View;

import com.google.android.exoplayer2.Player;

import app.cylania.widget.exo.base.NeuExoPlayerControlView;
import app.cylania.widget.exo.iml.ExoScenario;

/**
 * Long press on the player control view: plays at double speed while the finger is down. The
 * control view's ACTION_UP puts {@code pendingSpeed} (the speed before the press) back.
 */
public final class LongClickListener implements View.OnLongClickListener {
    private static final float LONG_PRESS_SPEED = 2f;

    private final int kind;
    private final NeuExoPlayerControlView view;
    private final ExoScenario scenario;

    public LongClickListener(int kind, NeuExoPlayerControlView view, ExoScenario scenario) {
        this.kind = kind;
        this.view = view;
        this.scenario = scenario;
    }

    @Override
    public boolean onLongClick(View v) {
        Player player = view.player;
        // Playback in class follows the teacher, so its speed is not changed from here.
        if (player == null || view.speedControlDisable || !player.isPlaying()
            || scenario == ExoScenario.CLASS_IN_EXO_VIDEO_UI || scenario == ExoScenario.CLASS_IN_EXO_AUDIO_UI
            || scenario == ExoScenario.CLASS_IN_EXO_NO_UI) {
            return false;
        }
        view.pendingSpeed = player.getPlaybackParameters().speed;
        view.isLongPressSpeed = true;
        player.setPlaybackSpeed(LONG_PRESS_SPEED);
        view.setSpeedTosTip();
        return true;
    }
}
