package unnamed;

import ai.velmerel.kit.orientation.DeviceOrientationManager;

/**
 * Holds the single orientation managers: INSTANCE for the kit, APP_INSTANCE for the app.
 */
public final class DeviceOrientationManagerHolder {
    public static final DeviceOrientationManager INSTANCE = new DeviceOrientationManager();
    public static final app.cylania.orientation.DeviceOrientationManager APP_INSTANCE = new app.cylania.orientation.DeviceOrientationManager();
}
