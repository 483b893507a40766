/*
 * Turns raw device tilt into one shared stream of screen rotations. A lazily created
 * DeviceOrientation reports snapped angles to this manager, which adds extraScreenDegree modulo
 * 360 and forwards the result to every registered IOrientationListener. startDetect attaches this
 * manager as the detector's listener and enables sensing. stopDetect detaches and disables the
 * detector but keeps it and its last angle. A listener registered once the detector exists is sent
 * the current adjusted angle at once.
 */
package ai.velmerel.kit.orientation;

import com.velmerel.base.App;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceOrientationManagerHolder;

public class DeviceOrientationManager implements IOrientationListener {

    /**
     * Created on the first startDetect and then kept for the manager's lifetime, including after
     * stopDetect.
     */
    public DeviceOrientation deviceOrientation;
    /**
     * Null until the first registration; copy-on-write lets callbacks run over a snapshot while
     * listeners register or unregister.
     */
    public CopyOnWriteArrayList<IOrientationListener> listeners;
    public int extraScreenDegree;

    public static DeviceOrientationManager instance() {
        return DeviceOrientationManagerHolder.INSTANCE;
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Before any listener has registered there is nobody to notify.
        if (listeners == null) {
            return;
        }

        // The offset is applied at delivery time, so changing it affects later events only.
        // Example: 270 with an offset of 180 gives 450 % 360 = 90. Results lie in 0..359 whenever
        // the sum is non-negative.
        int trimmedOrientation = (orientation + extraScreenDegree) % 360;

        for (IOrientationListener listener : listeners) {
            listener.onOrientationChange(trimmedOrientation);
        }
    }

    public void registerOrientationListener(IOrientationListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        // contains keeps a listener from being added twice; a repeated registration still gets the
        // immediate callback below.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // Once a detector exists, its last stored angle is delivered even when detection is
        // stopped. Before the first startDetect, the listener waits for a real change.
        if (deviceOrientation != null) {

            int orientation = deviceOrientation.getOrientation();
            int trimmedOrientation = (orientation + extraScreenDegree) % 360;

            listener.onOrientationChange(trimmedOrientation);
        }
    }

    public void unRegisterOrientationListener(IOrientationListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * No listener is notified here; the new offset shows up on the next change or registration.
     */
    public void setExtraScreenDegree(int val) {
        extraScreenDegree = val;
    }

    public void startDetect() {
        if (deviceOrientation == null) {
            deviceOrientation = new DeviceOrientation(App.getAppContext());
        }

        if (!deviceOrientation.detecting) {
            // Taken when the detector is not yet listening through this manager, as on the first
            // start or after stopDetect cleared the listener. The detector is disabled and reset
            // before this manager is attached.
            if (deviceOrientation.orientationListener != this) {
                deviceOrientation.orientationListener = null;
                deviceOrientation.disable();
                deviceOrientation.detecting = false;
                deviceOrientation.orientationListener = this;
            }
            // Without a usable orientation sensor, the detector stays disabled and detecting stays
            // false, so a later startDetect checks again.
            if (deviceOrientation.canDetectOrientation()) {
                deviceOrientation.enable();
                deviceOrientation.detecting = true;
            }
        }
    }

    /**
     * Clears the listener before disabling and keeps the detector object, so later registrations
     * still receive its last angle and startDetect reuses it.
     */
    public void stopDetect() {
        if (deviceOrientation != null) {
            deviceOrientation.orientationListener = null;
            deviceOrientation.disable();
            deviceOrientation.detecting = false;
        }
    }


}
