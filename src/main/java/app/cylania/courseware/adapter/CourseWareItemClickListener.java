/*
 * Click handler for one courseware row: it holds its adapter and entity and, on click, passes the
 * entity to the adapter's current OnOperateClickListener.
 */
package app.cylania.courseware.adapter;

import android.view.View;

import app.cylania.courseware.entity.CourseWareEntity;

public final class CourseWareItemClickListener implements View.OnClickListener {
    public final CourseWareAdapter adapter;
    public final CourseWareEntity entity;

    public CourseWareItemClickListener(CourseWareAdapter adapter, CourseWareEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time rather than at construction; a null listener makes the tap do
        // nothing.
        CourseWareAdapter.OnOperateClickListener onOperateClickListener = adapter.onOperateClickListener;
        if (onOperateClickListener != null) {
            onOperateClickListener.enter(entity);
        }
    }
}
