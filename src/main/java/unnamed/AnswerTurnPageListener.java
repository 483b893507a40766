package unnamed;

import ai.velmerel.kit.data.doodle.bean.UserTip;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerView;

/**
 * Board callbacks of the answer layout: a free page turn or scroll of a board moves the default
 * board along, and names on a board are the users' name tips.
 */
public final class AnswerTurnPageListener implements AnswerView.IFollowTurnPageListener,
        AnswerView.DoodleViewControlListener {
    private final AnswerLayout layout;

    public AnswerTurnPageListener(AnswerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFollowTurnPage(long sourceID, float curPageX, float curPageY) {
        AnswerLayout.setAnswerTurnPage(layout, sourceID, curPageX, curPageY);
    }

    @Override
    public UserTip getNickName(long uid) {
        return AnswerLayout.buildNickNameTip(layout, uid);
    }
}
