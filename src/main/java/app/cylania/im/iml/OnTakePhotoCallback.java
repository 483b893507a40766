/*
 * Callback pair for choosing an existing photo or taking one.
 */
package app.cylania.im.iml;

public interface OnTakePhotoCallback {
    void choosePhoto();
    void takePhoto();
}
