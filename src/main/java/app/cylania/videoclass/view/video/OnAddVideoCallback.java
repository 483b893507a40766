/*
 * Receives an added video as a plain Object, so implementers must cast it themselves.
 */
package app.cylania.videoclass.view.video;

public interface OnAddVideoCallback {
    void onAddVideo(Object object);
}
