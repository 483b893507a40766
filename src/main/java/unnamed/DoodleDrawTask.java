/*
 * Holds a view, a bitmap and an int so that one bitmap call on the view can run later as a
 * Runnable.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;

/**
 * Runs one of two {@link DoodleView} bitmap actions, chosen by {@code mode}.
 */
public final class DoodleDrawTask implements Runnable{
    public final int mode;
    public final DoodleView view;
    public final DoodleBitmap bitmap;

    public DoodleDrawTask(DoodleView view, DoodleBitmap bitmap, int method){
        this.mode = method;
        this.view = view;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        // Only mode 0 calls handleBitmap; every other value, negatives included, calls
        // handleBitmapDefault.
        switch (mode){
            case 0 -> view.handleBitmap(bitmap);
            default -> view.handleBitmapDefault(bitmap);
        }
    }
}
