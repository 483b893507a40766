/*
 * Callback for a dialog's submit, cancel and close results.
 */
package app.cylania.course.widget.evaluation.iml;

public interface OnEvDialogResultCallback {
    void submit();
    void cancel();
    void close();
}
