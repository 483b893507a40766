/*
 * Three answering phases, each holding a fixed code from 1 to 3.
 */
package app.cylania.videoclass.view.answer;

public enum AnswerStage {
    PREPARE_STAGE(1),
    ANSWER_QUESTIONS_STAGE(2),
    READ_OVER_STAGE(3);

    public int code;

    AnswerStage(int code) {
        this.code = code;
    }
}
