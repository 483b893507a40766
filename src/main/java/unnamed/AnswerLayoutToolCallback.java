/*
 * Handles the answer tool callbacks for one AnswerLayout, which all three methods read and change.
 * goNextStage picks the next stage from the current one through a switch map, then updates and
 * refreshes the layout. For a teacher it then either sends a take-back signal or creates any
 * missing answer boards, rebuilds the user list and sends a deliver signal. onStudentEditSubmit
 * switches the caller's own board between editing and submitted and sends that state, and
 * requestWriteSave hands off to an ActionDispatcher on the layout's tool view.
 */
package unnamed;

import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerStage;
import app.cylania.videoclass.view.answer.AnswerView;
import app.cylania.videoclass.view.answer.title.AnswerSelectedDialog;
import app.cylania.videoclass.view.answer.title.AnswerUserData;
import app.cylania.videoclass.view.answer.tool.iml.OnAnswerToolCallback;

import java.util.ArrayList;

/**
 * 内部元素绑定布局回调
 */
public final class AnswerLayoutToolCallback implements OnAnswerToolCallback {

    public final AnswerLayout layout;

    public AnswerLayoutToolCallback(AnswerLayout answerLayout) {
        this.layout = answerLayout;
    }

    @Override // app.cylania.videoclass.view.answer.tool.iml.OnAnswerToolCallback
    public void goNextStage() {
        AnswerStage nextStage;
        AnswerLayout answerLayout = this.layout;
        AnswerStage currentStage = answerLayout.currentStage;
        // The switch map turns the enum ordinal into a case number: cases 1 and 3 both lead to
        // ANSWER_QUESTIONS_STAGE and case 2 leads to READ_OVER_STAGE. Any other stage stays put,
        // so calling this on such a stage only refreshes the layout and re-runs the branch for
        // that stage below.
        int currentStageCase = AnswerStageSwitchMap.$SwitchMap$app$cylania$videoclass$view$answer$AnswerStage[currentStage.ordinal()];
        if (currentStageCase == 1 || currentStageCase == 3) {
            nextStage = AnswerStage.ANSWER_QUESTIONS_STAGE;
        } else if (currentStageCase == 2) {
            nextStage = AnswerStage.READ_OVER_STAGE;
        } else {
            nextStage = currentStage;
        }
        // Captured before updateAnswerStage replaces currentStage, because the loop below needs to
        // know whether the layout just left PREPARE_STAGE.
        AnswerStage lastStage = answerLayout.currentStage;
        answerLayout.updateAnswerStage(nextStage);
        answerLayout.refreshVisibility();
        int nextStageCase = AnswerStageSwitchMap.$SwitchMap$app$cylania$videoclass$view$answer$AnswerStage[nextStage.ordinal()];
        // The new stage is mapped again to choose the follow-up, and only teachers send anything;
        // other roles just get the refreshed layout.
        if (nextStageCase == 1) {
            if (ConstantUtils.isTEACHER(answerLayout.userData.getRoleType())) {
                SingnalSendHandler.Companion.getInstance().sendAnswerTakeback(answerLayout.wid);
                ToastUtils.show(answerLayout.getContext().getString(R.string.snswer_board_withdrawn_start_marking));
                return;
            }
            return;
        }
        if (nextStageCase == 2 && ConstantUtils.isTEACHER(answerLayout.userData.getRoleType())) {
            DataTransformWindowData dataTransformWindowData = answerLayout.windowDataHolder;
            // Both holders must be present for boards to be created and delivered; without them
            // only the selection dialog below is synced.
            if (dataTransformWindowData != null && answerLayout.userDataHolder != null) {
                DataTransformUserData dataTransformUserData = answerLayout.userDataHolder;
                for (Long l : dataTransformUserData.getAllMemberUIdList()) {
                    long memberUid = l;
                    UserData findByIdUserData = dataTransformUserData.findByIdUserData(memberUid);
                    // Invigilators are skipped, and a board is created only for teacher or student
                    // roles with no answer data yet, so running this again adds no duplicate
                    // boards.
                    if (!ConstantUtils.isInvigilator(findByIdUserData.getRoleType())) {
                        if (answerLayout.windowDataHolder.getAnswerData(memberUid) == null && ConstantUtils.isTeachOrStudent(findByIdUserData.getRoleType())) {
                            dataTransformWindowData.onAnswerNew(answerLayout.wid, dataTransformWindowData.getWbid(false), findByIdUserData.getUid(), findByIdUserData.getNickName(), findByIdUserData.getRoleType(), 0, null, "");
                        }
                    }
                }
                ArrayList<WindowData> allAnswerData = dataTransformWindowData.getAllAnswerData();
                long originalShowWid = answerLayout.showWid;
                long originalTeacherShowWid = answerLayout.mCurrentTeacherShowWbid;
                ArrayList answerUsers = new ArrayList();
                long teacherBoardUid = 0;
                for (WindowData windowData : allAnswerData) {
                    // On the move out of PREPARE_STAGE, the teacher's own board becomes both the
                    // shown board and the teacher-shown board.
                    if (lastStage == AnswerStage.PREPARE_STAGE && windowData.getUid() == answerLayout.userData.getUid()) {
                        answerLayout.showWid = windowData.getWid();
                        answerLayout.mCurrentTeacherShowWbid = windowData.getWid();
                    }
                    // Each board gets a user entry keyed by its uid as a string, and its tool view
                    // submit state is reset to 0.
                    answerUsers.add(new AnswerUserData("" + windowData.getUid(), windowData.getWid(), 0, windowData.getSourceName(), windowData.getRole()));
                    answerLayout.setToolViewSubmitState(windowData.getWid(), 0, false);
                    // Records the owner of whichever board is now shown; if no board matches
                    // showWid, the value stays 0.
                    if (answerLayout.showWid == windowData.getWid()) {
                        teacherBoardUid = windowData.getUid();
                    }
                }
                StringBuilder builder = BuilderHelper.startBuilder("sendDeliver originalShowWbid: ", originalShowWid, ", showWbid: ");
                builder.append(answerLayout.showWid);
                CommonUtils.appendStringLongSegments(builder, ", originalTeacherShowWbid:", originalTeacherShowWid, ", teacherShowWbid: ");
                LogUtils.i("AnswerLayout", BuilderFinisher.finishWithLong(builder.append(answerLayout.mCurrentTeacherShowWbid).append(", lastStage: ").append(lastStage), ", teacherDisplayedBoardUid: ", teacherBoardUid));
                // Fallback for the case where showWid names no board in the list: the teacher's
                // own uid is sent as the displayed board's owner instead of 0.
                if (teacherBoardUid == 0) {
                    teacherBoardUid = answerLayout.userData.getUid();
                }
                answerLayout.refreshVisibility();
                // The deliver signal carries every board's user entry, the displayed board owner's
                // uid as a string, and this layout's wid.
                SingnalSendHandler.Companion.getInstance().sendAnswerDeliver(answerUsers, CommonUtils.concatLongAndString(teacherBoardUid, ""), answerLayout.wid);
                ToastUtils.show(answerLayout.getContext().getString(R.string.answe_board_opened_start_answeing));
            }
            // Reached by any teacher here, even with null holders, so the dialog selection and the
            // name label follow the current showWid.
            AnswerSelectedDialog answerSelectedDialog = answerLayout.selectedDialog;
            if (answerSelectedDialog != null) {
                answerSelectedDialog.setSelectItem(answerLayout.showWid);
                WindowData selectedData = answerLayout.selectedDialog.getSelectedData();
                if (selectedData == null || answerLayout.nameText == null) {
                    return;
                }
                answerLayout.nameText.setText(selectedData.getSourceName());
            }
        }
    }

    @Override // app.cylania.videoclass.view.answer.tool.iml.OnAnswerToolCallback
    public void onStudentEditSubmit(boolean isEdit) {
        AnswerLayout answerLayout = this.layout;
        LogUtils.i("AnswerLayout", "onStudentEditSubmit isEdit: " + isEdit + ", selfWbid: " + AnswerLayout.findSelfWbid(answerLayout));
        AnswerView answerView = answerLayout.getAnswerView(AnswerLayout.findSelfWbid(answerLayout));
        // 0 marks editing and 1 submitted; for example, isEdit false gives state 1, a success
        // toast and setOnlyEnableDraw(false) before the state is sent.
        int answerState = isEdit ? 0 : 1;
        // If the caller's own board view is not found, nothing is shown, changed or sent.
        if (answerView != null) {
            if (!isEdit) {
                ToastUtils.show(R.string.submit_success);
            }
            answerView.setAnswerState(answerState);
            answerView.setOnlyEnableDraw(isEdit);
            SingnalSendHandler.Companion.getInstance().sendAnswerSubmit(answerLayout.wid, answerLayout.userData.getUid(), answerState);
        }
    }

    /** The photo tool's permissions are granted: the take-or-choose photo dialog opens. */
    @Override // app.cylania.videoclass.view.answer.tool.iml.OnAnswerToolCallback
    public void requestWriteSave() {
        new ActionDispatcher(this.layout.toolView, 0).invoke();
    }
}
