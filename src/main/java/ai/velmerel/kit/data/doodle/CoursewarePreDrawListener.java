/*
 * One-shot pre-draw hook: on the DoodleView's first draw pass it inserts a courseware child view,
 * logs the children, and hands the courseware its file.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.courseware.ICourseware;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.io.File;

public final class CoursewarePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final View childView;
  public final FrameLayout.LayoutParams layoutParams;
  public final ICourseware courseware;
  public final String filePath;
  public final DoodleView doodleView;

  public CoursewarePreDrawListener(
      DoodleView doodleView,
      View childView,
      FrameLayout.LayoutParams layoutParams,
      ICourseware courseware,
      String filePath) {
    this.doodleView = doodleView;
    this.childView = childView;
    this.layoutParams = layoutParams;
    this.courseware = courseware;
    this.filePath = filePath;
  }

  @Override
  public final boolean onPreDraw() {
    Log.d("pdf", "onPreDraw");
    // The listener removes itself first, so it runs only once. A second run would call addView on
    // a view that already has a parent, which throws IllegalStateException.
    doodleView.getViewTreeObserver().removeOnPreDrawListener(this);
    // Index 0 puts the child at the bottom of the z-order, behind the other children.
    doodleView.addView(childView, 0, layoutParams);
    for (int i = 0;
        i < doodleView.getChildCount();
        i++) {
      Log.d("doodle", "child=" + doodleView.getChildAt(i));
    }
    courseware.setFile(new File(filePath));
    // Returning true lets the current draw pass go ahead.
    return true;
  }
}
