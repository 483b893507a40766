/*
 * Declares a courseware layer that loads its content from a File or an asset path and exposes its
 * own View. It follows the whiteboard through callbacks for scrolling, drawing, touch and
 * selection.
 */
package ai.velmerel.kit.data.doodle.courseware;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

public interface ICourseware {
    void setFile(File file);

    void setAssetPath(String assetPath);

    View getCoursewareView();

    void onWhiteboardScroll(float dy, float dy1);

    void onWhiteboardScrollTo(float dy, float dy1);

    void onWhiteboardDraw(Canvas canvas);

    boolean onTouchEvent(MotionEvent event);

    /**
     * 选中时的处理
     *
     * @param x    当期选取的x
     * @param y    当期选取的y
     * @param rect 整个可选的边距大小
     */
    void onSelected(float x, float y, RectF rect);

    /**
     * Declares both touch entry points, matching the two that an Android View has.
     */
    boolean dispatchTouchEvent(MotionEvent event);
}
