/*
 * Callback fired when a video item with the given id is cancelled.
 */
package app.cylania.videoclass.view.calssVideo;

import app.cylania.videoclass.view.video.VideoItemView;

public interface OnCancleShowCallback {
    default void onCancleItem(long id, VideoItemView videoItem) {}
}
