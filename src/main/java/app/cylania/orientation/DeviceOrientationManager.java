/*
 * Shares one DeviceOrientation detector across the app and fans its changes out to any number of
 * registered listeners. The shared manager comes from a holder, starts detection in its
 * constructor and sets itself as the detector's listener. onOrientationChange then forwards each
 * new rotation to every registered listener. Registration immediately pushes the current rotation
 * to the new listener, and stopDetect detaches and disables the detector.
 */
package app.cylania.orientation;

import app.cylania.base.AppContext;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceOrientationManagerHolder;

public class DeviceOrientationManager implements IOrientationListener{

    public DeviceOrientation orientationDetector;
    /**
     * The list is copy-on-write, so listeners can register or unregister while a change is being
     * forwarded without disturbing the loop.
     */
    public CopyOnWriteArrayList<IOrientationListener> listeners;

    public DeviceOrientationManager() {
        startDetect();
    }

    public static DeviceOrientationManager instance() {
        return DeviceOrientationManagerHolder.APP_INSTANCE;
    }

    @Override
    public void finalize() {
        stopDetect();
    }

    public boolean canDetectOrientation() {
        boolean result = false;
        // Creates the detector lazily; after that the second null check always passes.
        if(orientationDetector == null){
            orientationDetector = new DeviceOrientation(AppContext.getAppContext());
        }
        if (orientationDetector!= null){
            result = orientationDetector.canDetectOrientation();
        }
        return result;
    }

    public void registerOrientationListener(IOrientationListener listener) {
        if (this.listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // Relies on the detector that the constructor's startDetect created. The new listener gets
        // the current rotation, which is 0 until the first change.
        listener.onOrientationChange(orientationDetector.getOrientation());
    }

    public void unRegisterOrientationListener(IOrientationListener listener) {
        if (this.listeners != null) {
            listeners.remove(listener);
        }
    }

    public void startDetect() {
        if (orientationDetector == null) {
            orientationDetector = new DeviceOrientation(AppContext.getAppContext());
        }
        if (!orientationDetector.enabled) {
            // attach this manager as the detector's listener, resetting any previous one
            if (this != orientationDetector.listener) {
                orientationDetector.listener = null;
                orientationDetector.disable();
                orientationDetector.enabled = false;
                orientationDetector.listener = this;
            }
            // Enables the sensor listener only when the device can report orientation. Otherwise
            // enabled stays false, and a later startDetect tries again.
            if (orientationDetector.canDetectOrientation()) {
                orientationDetector.enable();
                orientationDetector.enabled = true;
            }
        }
    }

    public void stopDetect() {
        if (orientationDetector != null) {
            orientationDetector.listener = null;
            orientationDetector.disable();
            orientationDetector.enabled = false;
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        if (listeners == null) {
            return;
        }
        for (IOrientationListener listener : listeners) {
            listener.onOrientationChange(orientation);
        }
    }

}
