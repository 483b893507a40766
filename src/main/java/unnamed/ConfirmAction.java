package unnamed;

import android.view.View;

/**
 * A button that only acknowledges: the confirm of the "device not supported" notices (kinds 9,
 * 11, 18), the memory notice (10), the cancel of the permission and quit alerts (5, 20) and the
 * "continue" box of the room form (7), whose checked state is read when the form is sent. The
 * dialogs close themselves after the click.
 */
public final class ConfirmAction implements View.OnClickListener {
    private final int kind;

    public ConfirmAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
    }
}
