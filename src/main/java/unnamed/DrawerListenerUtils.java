/*
 * Accepts a drawer listener and a slide offset, but its body is empty, so a call has no effect.
 */
package unnamed;

import app.cylania.videoclass.view.calssVideo.factory.OnDrawerListener;

public abstract class DrawerListenerUtils {
    public static void setDrawerOffset(OnDrawerListener onDrawerListener, float slideOffset) {
    }
}
