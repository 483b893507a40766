/*
 * Adds no methods of its own and only inherits the float seat callback methods under another type
 * name.
 */
package app.cylania.videoclass.view.calssVideo.iml;

public interface OnFloatSeatResultCallback extends OnFloatSeatCallback {
}
