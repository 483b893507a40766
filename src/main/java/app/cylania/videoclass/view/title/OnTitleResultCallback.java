/*
 * Declares nine void callbacks a host implements to receive sync, dialog, resize and layout
 * requests. Only showTitleCourseDialog carries data: a course-time string.
 */
package app.cylania.videoclass.view.title;

public interface OnTitleResultCallback {
    void onSyncClassData();

    void showTitleCourseDialog(String courseTime);

    void showSetDialog();

    void showFeedbackDialog();

    void showNetDialog();

    void changeSize();

    void onLayoutChange();

    void changeRecordDialogSize();

    void onShowModeDialog();
}
