package app.cylania.videoclass.view.calssVideo.iml;

import android.widget.ImageView;

/**
 * Callbacks raised by the floating seat view for the register list, dragging, settings and
 * switching the seat layout.
 */
public interface OnFloatSeatCallback {
    /**
     * 查看已报名用户
     */
    void onRegister();
    /**
     * Drag the callback
     *
     * @param mLastPressedX last pressed x
     * @param mLastPressedY last pressed y
     */
    void onMove(float mLastPressedX, float mLastPressedY);

    void onUp();

    /**
     * Set values to callback
     */
    void onSetting(ImageView imageView);
    /**
     * Switch seat layout mode callback
     */
    void onSwitchSeatLayoutModel(ImageView imageView);
}
