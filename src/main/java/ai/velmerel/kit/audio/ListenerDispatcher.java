package ai.velmerel.kit.audio;

import app.cylania.course.PlaySpeedAdapter;
import app.cylania.widget.exo.PlaySpeedDialog;

/**
 * Click listener shared by call sites: kind selects the behaviour, target is the object it works
 * on. Kind 27: a playback speed row of PlaySpeedDialog (label such as "1.5X") was chosen.
 */
public final class ListenerDispatcher implements PlaySpeedAdapter.ItemClickListener {

    private final Object target;
    private final int kind;

    public ListenerDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSpeedItemClick(String data) {
        if (kind == 27) {
            // The speed is read from the label ("1.25X" gives 1.25), kept in the dialog, handed to
            // the dialog's listener, and the panel closes.
            PlaySpeedDialog dialog = (PlaySpeedDialog) target;
            String label = data == null ? "" : data.trim();
            if (label.endsWith("X") || label.endsWith("x")) {
                label = label.substring(0, label.length() - 1);
            }
            float speed;
            try {
                speed = Float.parseFloat(label);
            } catch (NumberFormatException e) {
                return;
            }
            dialog.playbackSpeed = speed;
            if (dialog.itemClickListener != null) {
                dialog.itemClickListener.onItemClick(speed);
            }
            dialog.dismissAllowingStateLoss();
        }
    }
}
