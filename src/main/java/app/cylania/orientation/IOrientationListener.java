package app.cylania.orientation;

/**
 * Implementations receive only 0, 90, 180 or 270, as bucketed by DeviceOrientation.
 */
public interface IOrientationListener {

    /**
     * 设备屏幕方向发生变化时调用
     * @param orientation {@link android.view.OrientationEventListener}
     */
    public void onOrientationChange(int orientation);
}
