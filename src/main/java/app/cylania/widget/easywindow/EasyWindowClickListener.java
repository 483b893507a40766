/*
 * Adapts an EasyWindow.OnClickListener to a View.OnClickListener, handing the owning window along
 * with the clicked view; with a null listener, a click does nothing.
 */
package app.cylania.widget.easywindow;

import android.view.View;

public final class EasyWindowClickListener implements View.OnClickListener {

    public final EasyWindow window;
    public final EasyWindow.OnClickListener clickListener;

    public EasyWindowClickListener(EasyWindow window, EasyWindow.OnClickListener listener){
        this.window = window;
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View v) {
        if(this.clickListener == null)
            return;
        this.clickListener.onClick(this.window, v);
    }
}
