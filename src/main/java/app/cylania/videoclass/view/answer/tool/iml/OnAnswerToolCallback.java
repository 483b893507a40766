/*
 * Callbacks that advance an answer tool's stage and report student edit submissions.
 */
package app.cylania.videoclass.view.answer.tool.iml;

public interface OnAnswerToolCallback {
    void goNextStage();

    void onStudentEditSubmit(boolean isEdit);

    default void requestWriteSave() {}
}
