package unnamed;

import app.cylania.videoclass.view.RecordLinearLayout;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.videoclass.view.title.TitleLayout;

/**
 * The recording badge moved (its layout's left edge changed, or 4 s after the title asked):
 * the recording tip dialog is placed again next to it.
 */
public final class RecordLeftChangeTask implements RecordLinearLayout.OnLayoutLeftChangeCallback, RxTimer.RxAction {
    private final TitleLayout titleLayout;

    public RecordLeftChangeTask(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onLeftChange() {
        changeRecordDialogSize();
    }

    @Override
    public void action(long number) {
        changeRecordDialogSize();
    }

    private void changeRecordDialogSize() {
        if (titleLayout.mCallback != null) {
            titleLayout.mCallback.changeRecordDialogSize();
        }
    }
}
