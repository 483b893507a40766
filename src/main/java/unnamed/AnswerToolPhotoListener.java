/*
 * Connects the three buttons of a photo-source dialog to an AnswerToolView: pick from the gallery,
 * take a camera photo, or cancel. Each handler reads the view's fields when it is called, not when
 * this listener is built. The two photo actions do nothing while the view's context is null. Any
 * exception from the platform adapter is logged with its stack trace under the view's log tag and
 * then swallowed. Cancelling hides the loading dialog, sets the shared suspension-window flag and
 * asks the view to restore its state from before image selection.
 */
package unnamed;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;

import app.cylania.ConstantUtils;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.FileUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;

public final class AnswerToolPhotoListener
implements DialogUtils.IPhotoBtnListener {
    public final AnswerToolView view;

    public AnswerToolPhotoListener(AnswerToolView answerToolView) {
        this.view = answerToolView;
    }

    @Override
    public final void choosePhoto() {
        AnswerToolView answerToolView = this.view;
        Context context = answerToolView.context;
        if (context != null) {
            try {
                // The request code 10002 differs from the 10001 used by takePhoto, so the two
                // launches can be told apart by their codes.
                AndroidApiAdapter.choosePhoto(context, 10002);
            }
            catch (Exception exception) {
                LogUtils.w(answerToolView.logTag, "choose photo:%s", ExceptionUtils.getStackTrace(exception));
            }
        }
    }

    @Override
    public final void onCancel() {
        AnswerToolView answerToolView = this.view;
        answerToolView.loadingDialogUtil.dismissLoading();
        ConstantUtils.isShowSuspensionWindow = true;
        answerToolView.cancelSelectImageRestorePreviousState();
    }

    @Override
    public final void takePhoto() {
        AnswerToolView answerToolView = this.view;
        Context context = answerToolView.context;
        if (context != null) {
            // A new target file is created and stored on the view before the camera is launched,
            // replacing any file left from an earlier call.
            answerToolView.imageFile = FileUtils.createImageFile(context);
            try {
                AndroidApiAdapter.takePhoto(answerToolView.context, 10001, answerToolView.imageFile);
            }
            catch (Exception exception) {
                LogUtils.w(answerToolView.logTag, "take photo:%s", ExceptionUtils.getStackTrace(exception));
            }
        }
    }
}
