/*
 * Turns raw sensor angles from OrientationEventListener into four screen rotations (0, 90, 180 and
 * 270). It calls the attached listener only when the rotation changes.
 */
package app.cylania.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

public class DeviceOrientation extends OrientationEventListener {

    /**
     * ORIENTATION_UNKNOWN : -1
     * ORIENTATION_PORTRAIT : 0
     * ORIENTATION_LANDSCAPE : 90
     * ORIENTATION_REVERSE_PORTRAIT : 180
     * ORIENTATION_REVERSE_LANDSCAPE : 270
     */
    public int orientation = 0;
    public IOrientationListener listener;
    /**
     * DeviceOrientationManager sets this alongside its own enable() and disable() calls.
     */
    public boolean enabled = false;

    public DeviceOrientation(Context context, int rate) {
        super(context, rate);
    }

    public DeviceOrientation(Context context) {
        super(context);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int origin) {
        if(origin == ORIENTATION_UNKNOWN){
            return;
        }
        int newOrientation;
        // Angles within 30 degrees of 0 map to 0, and the other three bands are 60 degrees wide.
        // Angles in the gaps between bands return without a change, so jitter near a boundary does
        // not flip the value. For example, 100 gives 90, 345 gives 0 and 45 keeps the previous
        // rotation.
        if (origin <= 330 && origin >= 30) {
            if (origin > 60 && origin < 120) {
                newOrientation = 90;
            } else if (origin > 150 && origin < 210) {
                newOrientation = 180;
            } else if(origin > 240 && origin < 300){
                newOrientation = 270;
            } else {
                return;
            }
        } else {
            newOrientation = 0;
        }

        if (newOrientation != orientation) {
            orientation = newOrientation;
            if (listener != null) {
                listener.onOrientationChange(newOrientation);
            }
        }
    }
}
