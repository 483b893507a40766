package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import java.io.File;
import java.util.List;

import ai.velmerel.kit.audio.AudioEngine;
import app.cylania.im.ChatInteractionManager;
import app.cylania.test.Test;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.ThreadUtil;

/**
 * Kind 0: hands the first ban-speak state to the chat UI (on the UI thread).
 * Kind 4: stores the player-saver switch, starts the saver when switched on, and shows the state on
 * the debug button (on a worker thread).
 * Kind 5: the debug button was pressed with the stored state: switches it over.
 */
public final class PlayerSaverStatusTask implements Runnable {
    private final int kind;
    private final Object target;
    private final Object first;
    private final Object second;
    private final boolean flag;

    public PlayerSaverStatusTask(int kind, Object target, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0: {
                ChatInteractionManager manager = (ChatInteractionManager) target;
                if (manager.updateUiCallback != null) {
                    manager.updateUiCallback.banSpeakInit(flag, (List<Long>) first, (List<Long>) second);
                }
                break;
            }
            case 4: {
                Button button = (Button) first;
                Context context = (Context) second;
                NewSpUtils.saveData("key_player_saver", flag);
                if (flag) {
                    File dir = context.getExternalFilesDir(null);
                    if (dir != null) {
                        AudioEngine.getInstance().withPlayerSaver(dir.getAbsolutePath(), 2);
                    }
                }
                if (button != null) {
                    ThreadUtil.runOnUIThread(new ArgDispatchRunnable(flag, button, 8));
                }
                break;
            }
            default:
                ((Test) target).setPlaySaverStatus(!flag, (Activity) first, (Button) second);
                break;
        }
    }
}
