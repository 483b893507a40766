package unnamed;

import app.cylania.videoclass.view.answer.AnswerStage;

/**
 * Case numbers of the answer stages in AnswerLayoutToolCallback's stage switches, by ordinal:
 * READ_OVER_STAGE 1, ANSWER_QUESTIONS_STAGE 2, PREPARE_STAGE 3 (0 for a stage without a case).
 */
final class AnswerStageSwitchMap {
    static final int[] $SwitchMap$app$cylania$videoclass$view$answer$AnswerStage = new int[AnswerStage.values().length];

    static {
        $SwitchMap$app$cylania$videoclass$view$answer$AnswerStage[AnswerStage.READ_OVER_STAGE.ordinal()] = 1;
        $SwitchMap$app$cylania$videoclass$view$answer$AnswerStage[AnswerStage.ANSWER_QUESTIONS_STAGE.ordinal()] = 2;
        $SwitchMap$app$cylania$videoclass$view$answer$AnswerStage[AnswerStage.PREPARE_STAGE.ordinal()] = 3;
    }

    private AnswerStageSwitchMap() {
    }
}
