/*
 * Callbacks a doodle host implements to supply bitmaps by URL and user tips by uid, and to be told
 * of readiness, course loads, page changes, sync counts and touches.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.bean.UserTip;
import ai.velmerel.kit.data.doodle.core.IDoodle;

import android.graphics.Bitmap;

public interface IDoodleListener {
    Bitmap getBmp(String url);
    
    UserTip getUserTips(long uid);
    
    void onCourseLoaded(long courseId);
    
    void onPageChanged(float scaleX, float scaleY, float scale);
    
    void onReady(IDoodle doodle);
    
    void onSyncStatusChanged(int count);
    
    void onTouch(boolean touching);
}
