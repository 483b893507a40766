/*
 * Callback that receives the actions chosen in an OperationDialog for one user. Most methods get
 * the user's UserData, the view that was acted on and the OperationData. Rename, remove and
 * findTeacher also get the dialog itself. The reward methods get only the user, plus a number when
 * adding.
 */
package app.cylania.widget.dialog.common.iml;

import android.view.View;

import app.cylania.videoclass.control.operation.OperationData;
import app.cylania.videoclass.module.UserData;
import app.cylania.widget.dialog.common.OperationDialog;

public interface OnOperationResultCallback {
    void switchStage(UserData userData, View view, OperationData operationData);

    void switchSeat(UserData userData, View view, OperationData operationData);

    void switchRename(OperationDialog dialog, UserData userData, View view, OperationData operationData);

    void switchCamrea(UserData userData, View view, OperationData operationData);

    void switchMic(UserData userData, View view, OperationData operationData);

    void switchBrush(UserData userData, View view, OperationData operationData);

    void switchRemove(OperationDialog dialog, UserData userData, View view, OperationData operationData);

    void clickRewardAdd(UserData userData, int number);

    void clickRewardRemove(UserData userData);

    void switchAssistant(UserData userData, View view, OperationData operationData);

    /**
     * Unlike the other switch methods, this one also takes a boolean isSelected.
     */
    void switchPrivateChat(UserData user, View view, boolean isSelected, OperationData operationData);

    void findTeacher(OperationDialog dialog, UserData user, View view, OperationData operationData);

    /**
     * Takes only the dialog, with no user, view or operation data.
     */
    void dialogClose(OperationDialog dialog);
}
