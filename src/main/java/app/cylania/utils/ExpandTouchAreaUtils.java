/*
 * Enlarges a child view's touch target. It registers a TouchDelegate on the parent with the
 * child's hit rectangle grown by expandSize on each side. The work is posted to the parent so it
 * runs after layout, when getHitRect returns real bounds.
 */
package app.cylania.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * 点击区域扩大工具类  -- 用于点击区域较小,扩大点击区域更加符合用户直观适应
 */
public class ExpandTouchAreaUtils {

    /**
     * 扩大View点击区
     */
    public static void expandTouchArea(final View child, final int expandSize) {
        View viewParent = (View) child.getParent();
        viewParent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                child.setEnabled(true);
                child.getHitRect(bounds);
                // For example, a hit rect of (10, 10, 40, 40) with expandSize 20 becomes (-10,
                // -10, 60, 60), a 70-pixel square in the parent's coordinates.
                bounds.top -= expandSize;
                bounds.left -= expandSize;
                bounds.bottom += expandSize;
                bounds.right += expandSize;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, child);
                if (View.class.isInstance(child.getParent())) {
                    ViewGroup parentView = (ViewGroup) child.getParent();
                    // A parent holds a single TouchDelegate, so expanding a second child of the
                    // same parent replaces the first child's delegate.
                    parentView.setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
