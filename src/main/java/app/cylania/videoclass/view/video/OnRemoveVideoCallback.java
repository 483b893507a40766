/*
 * Hands the implementer a view together with a child count, leaving the decision to the
 * implementer.
 */
package app.cylania.videoclass.view.video;

import android.view.View;

/**
 * @Description:是否要 移除这个布局
 */
public interface OnRemoveVideoCallback {
    void removeData(View view, int childCount);
}
