/*
 * Two seat actions that an operation can trigger: close or open.
 */
package app.cylania.videoclass.control.obj;

public interface OnOperationClickCallback {
    void closeSeat();

    void openSeat();
}
