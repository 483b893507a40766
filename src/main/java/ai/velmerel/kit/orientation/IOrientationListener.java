/*
 * Callback that receives a screen rotation in degrees from DeviceOrientation or
 * DeviceOrientationManager.
 */
package ai.velmerel.kit.orientation;

public interface IOrientationListener {
    void onOrientationChange(int screenDegree);
}
