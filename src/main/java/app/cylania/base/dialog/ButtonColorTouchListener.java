/*
 * Recolours the text of a BaseMessageDialog's negative or positive button while it is pressed. The
 * touched view's id is matched against mBtnNeg and mBtnPos: ACTION_DOWN gives the matching button
 * pressColor and ACTION_UP gives it restoreColor.
 */
package app.cylania.base.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class ButtonColorTouchListener implements View.OnTouchListener {
    public final BaseMessageDialog dialog;
    public final int restoreColor;
    public final int pressColor;

    public ButtonColorTouchListener(BaseMessageDialog dialog, int restoreColor, int pressColor) {
        this.dialog = dialog;
        this.restoreColor = restoreColor;
        this.pressColor = pressColor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BaseMessageDialog dialog = this.dialog;
        // Only UP and DOWN are handled. MOVE and CANCEL leave the colour as it is.
        if (event.getAction() == MotionEvent.ACTION_UP){
            if (view.getId() == dialog.mBtnNeg.getId())
                dialog.mBtnNeg.setTextColor(this.restoreColor);
            if (view.getId() == dialog.mBtnPos.getId())
                dialog.mBtnPos.setTextColor(this.restoreColor);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == dialog.mBtnNeg.getId())
                dialog.mBtnNeg.setTextColor(this.pressColor);
            if (view.getId() == dialog.mBtnPos.getId())
                dialog.mBtnPos.setTextColor(this.pressColor);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
