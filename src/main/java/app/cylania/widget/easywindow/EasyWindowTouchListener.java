/*
 * Adapts an EasyWindow.OnTouchListener to a View.OnTouchListener, passing the owning window along
 * with the view and the event.
 */
package app.cylania.widget.easywindow;

import android.view.MotionEvent;
import android.view.View;

public final class EasyWindowTouchListener implements View.OnTouchListener {

    public final EasyWindow window;
    public final EasyWindow.OnTouchListener touchListener;

    public EasyWindowTouchListener(EasyWindow window, EasyWindow.OnTouchListener listener){
        this.window = window;
        this.touchListener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Without a listener, returning false lets the view handle the event itself.
        if(this.touchListener == null)
            return false;
        return this.touchListener.onTouch(this.window, v, event);
    }
}
