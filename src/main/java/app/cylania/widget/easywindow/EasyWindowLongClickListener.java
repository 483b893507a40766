/*
 * Adapts an EasyWindow.OnLongClickListener to a View.OnLongClickListener, passing the owning
 * window along with the view.
 */
package app.cylania.widget.easywindow;

import android.view.View;

public final class EasyWindowLongClickListener implements View.OnLongClickListener {

    public final EasyWindow window;
    public final EasyWindow.OnLongClickListener longClickListener;

    public EasyWindowLongClickListener(EasyWindow window, EasyWindow.OnLongClickListener listener){
        this.window = window;
        this.longClickListener = listener;
    }

    @Override
    public final boolean onLongClick(View v) {
        // With no listener, returning false leaves the long click unconsumed.
        if(this.longClickListener == null)
            return false;
        return this.longClickListener.onLongClick(this.window, v);
    }
}
