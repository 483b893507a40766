/*
 * The drag is tracked in raw screen coordinates, which stay put while the panel moves. For
 * example, with the panel at x 100 and the finger down at raw x 300, a move to raw x 340 places
 * the panel at 100 + 340 - 300 = 140.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import ai.velmerel.sdk.console.ConsoleView;

/**
 * Dragging the console panel by its title bar: the panel follows the finger from where it was when
 * the finger went down.
 */
public final class ConsoleTouchListener implements View.OnTouchListener {
    private final ConsoleView consoleView;

    public ConsoleTouchListener(ConsoleView consoleView) {
        this.consoleView = consoleView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                consoleView.downX = event.getRawX();
                consoleView.downY = event.getRawY();
                consoleView.startX = consoleView.getX();
                consoleView.startY = consoleView.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                consoleView.lastX = event.getRawX();
                consoleView.lastY = event.getRawY();
                // The offset is measured from the down point, not from the previous move event, so
                // rounding errors do not pile up over a long drag.
                consoleView.setX(consoleView.startX + consoleView.lastX - consoleView.downX);
                consoleView.setY(consoleView.startY + consoleView.lastY - consoleView.downY);
                break;
            default:
                break;
        }
        // Returns true for every action, including the down event, so the rest of the gesture
        // keeps arriving here.
        return true;
    }
}
