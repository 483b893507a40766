/*
 * Snaps the raw angle from Android's OrientationEventListener to one of four screen rotations: 0,
 * 90, 180 or 270. It tells a single listener only when the snapped value changes. The last value
 * is kept in orientation, which starts at 0 and is read back through getOrientation.
 * DeviceOrientationManager sets orientationListener and the detecting flag around its enable and
 * disable calls.
 */
package ai.velmerel.kit.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

public class DeviceOrientation extends OrientationEventListener {

    public int orientation = 0;
    public IOrientationListener orientationListener;
    /**
     * True only while DeviceOrientationManager has enabled this detector; the manager sets and
     * clears it, and nothing here reads it.
     */
    public boolean detecting = false;

    public DeviceOrientation(Context context) {
        super(context);
    }

    /**
     * rate is the sensor delay handed to OrientationEventListener; the one-argument constructor
     * uses that class's default delay.
     */
    public DeviceOrientation(Context context, int rate) {
        super(context, rate);
    }

    /**
     * @return 屏幕方向: 0, 90, 180 或 270
     */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat, and such readings leave the
        // stored value alone.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        int screenOrientation;

        // Angles from 331 to 359 and from 0 to 29 count as 0. Inside 30..330, only the bands
        // 61..119, 151..209 and 241..299 map to 90, 180 and 270. Angles between those bands return
        // early, so the stored value stays as it was. Example: 100 gives 90, 45 changes nothing,
        // and 340 gives 0.
        if ((orientation <= 330 && orientation >= 30) ) {
            if ((orientation > 60 && orientation < 120) ) {
                screenOrientation = 90;
            } else if ((orientation > 150 && orientation < 210)) {
                screenOrientation = 180;
            } else if ((orientation > 240 && orientation < 300) ) {
                screenOrientation = 270;
            } else {
                return;
            }
        } else {
            screenOrientation = 0;
        }

        // Repeated readings inside the same band produce no callback.
        if(screenOrientation == this.orientation){
            return;
        }

        this.orientation = screenOrientation;
        // The field is read once into a local, so the null check and the call use the same
        // reference even if the manager clears the field in between.
        IOrientationListener listener = this.orientationListener;
        if (listener != null) {
            listener.onOrientationChange(this.orientation);
        }
    }
}
