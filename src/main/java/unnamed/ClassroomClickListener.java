package unnamed;

import android.view.View;

import app.cylania.account.usercenter.ui.view.adapter.ExhibtionItemAdapter;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.videoclass.module.Classroom;

/**
 * Clicks on a schedule row: 0 joins the class, 1 opens its playback, 2 shows its extra info in the
 * cloud, 3 (the row itself) shows the class details. The schedule listener does the work; quick
 * repeated taps are ignored.
 */
public final class ClassroomClickListener implements View.OnClickListener {
    private final ExhibtionItemAdapter adapter;
    private final Classroom classroom;
    private final int kind;

    public ClassroomClickListener(ExhibtionItemAdapter adapter, Classroom classroom, int kind) {
        this.adapter = adapter;
        this.classroom = classroom;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ExhibtionItemAdapter.IScheduleListener listener = adapter.scheduleListener;
        if (listener == null || FastDoubleClickUtils.INSTANCE.isFastDoubleClick(500L)) {
            return;
        }
        switch (kind) {
            case 0:
                listener.joinClass(classroom);
                break;
            case 1:
                listener.lookPlayback(classroom);
                break;
            case 2:
                listener.lookClassMoreInfInCloud(classroom.getId());
                break;
            default:
                listener.showClassDetails(classroom);
                break;
        }
    }
}
