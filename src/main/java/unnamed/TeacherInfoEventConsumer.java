/*
 * Takes the teacher's new nickname from the event and, on the title bar's UI thread, gets the
 * course dialog from DialogsManager. The name is written into the dialog only while it is showing.
 */
package unnamed;

import app.cylania.videoclass.module.UpdateTeacherInfoEvent;
import app.cylania.videoclass.view.title.TitleLayout;
import app.cylania.widget.dialog.common.DialogsManager;
import app.cylania.widget.dialog.common.TitleCourseDialog;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The teacher was renamed: the course dialog of the title bar, if it is open, shows the new name.
 */
public final class TeacherInfoEventConsumer implements Consumer<UpdateTeacherInfoEvent> {
    private final TitleLayout titleLayout;
    private final int kind;

    public TeacherInfoEventConsumer(TitleLayout titleLayout, int kind) {
        this.titleLayout = titleLayout;
        this.kind = kind;
    }

    @Override
    public void accept(UpdateTeacherInfoEvent event) {
        String name = event.getData().getNickName();
        // A missing or empty nickname does not change the dialog.
        if (name == null || name.isEmpty()) {
            return;
        }
        // post moves the dialog work onto the view's UI thread, whichever thread delivered the
        // event.
        titleLayout.post(() -> {
            TitleCourseDialog dialog = DialogsManager.Companion.getInstance()
                    .getTitleCourseDialog(titleLayout.getLlTitleNetState(), titleLayout.getContext());
            // Comparing with Boolean.TRUE treats a null showing state as not showing.
            if (Boolean.TRUE.equals(dialog.isShowIng())) {
                dialog.setTeacherName(name);
            }
        });
    }
}
