/*
 * Single-method callback that passes a boolean status to onMaxScreen.
 */
package app.cylania.videoclass.control.singleMode;

public interface ISingleModeMaxScreenListener {
    void onMaxScreen(boolean status);
}
