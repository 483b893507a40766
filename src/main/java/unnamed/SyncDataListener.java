package unnamed;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerView;

/**
 * Data sync of one answer board: a board in view (the shown one, the default one or the one the
 * teacher shows) counts toward the three syncs after which the loading overlay goes away.
 */
public final class SyncDataListener implements IDoodleViewSyncDataListener {
    private final AnswerLayout layout;
    private final long uid;
    private final AnswerView answerView;

    public SyncDataListener(AnswerLayout layout, long uid, AnswerView answerView) {
        this.layout = layout;
        this.uid = uid;
        this.answerView = answerView;
    }

    @Override
    public void onSyncDataSuccess(long wid) {
        LogUtils.i("AnswerLayout", "onSyncDataSuccess uid: " + uid + ", wid: " + wid);
        if (wid == layout.getShowWid() || wid == 20000L || wid == layout.mCurrentTeacherShowWbid) {
            if (layout.syncSuccessCount.incrementAndGet() >= 3) {
                layout.dismissLoading();
            }
        }
    }

    @Override
    public void onSyncDataFailure(long wid) {
        LogUtils.w("AnswerLayout", "onSyncDataFailure uid: " + uid + ", wid: " + wid);
    }
}
