/*
 * Receives a star count; EvaluationStarLayout passes its clamped score on each change.
 */
package app.cylania.course.widget.evaluation.iml;

public interface OnEvStarCallback {

    void  setCurrentStar(int starNum);
}
