package app.cylania.widget.floatview.interfaces;

/**
 * Result of asking for the float window (overlay) permission.
 */
public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
