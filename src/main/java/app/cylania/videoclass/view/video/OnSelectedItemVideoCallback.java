/*
 * Tells the implementer which user id and video item view were picked.
 */
package app.cylania.videoclass.view.video;

/**
 * @Description:某个item 是否选中了；
 */
public interface OnSelectedItemVideoCallback {
    void onSelectedItem(long userId, VideoItemView videoItemView);
}
