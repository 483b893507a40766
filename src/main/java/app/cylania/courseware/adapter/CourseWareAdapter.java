/*
 * Renders courseware rows through BaseAdapter and forwards taps to an OnOperateClickListener. Each
 * bound item gets its own CourseWareItemClickListener, which looks up the adapter's listener at
 * click time. So setting or replacing the listener later still affects rows already on screen.
 */
package app.cylania.courseware.adapter;

import android.content.Context;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.courseware.entity.CourseWareEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseWareAdapter extends BaseAdapter<CourseWareEntity> {

    public CourseWareAdapter(Context context, List<CourseWareEntity> data) {
        super(context, R.layout.courseware_item, data);
        List<CourseWareEntity> courseWareEntityList = new ArrayList<>();
        courseWareEntityList.addAll(data);
    }

    public OnOperateClickListener onOperateClickListener;

    public OnOperateClickListener getOnOperateClickListener() {
        return onOperateClickListener;
    }


    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final CourseWareEntity item) {
        // Type 1 shows the PDF icon; every other type value shows the picture icon.
        holder.setImageResource(R.id.ivCourseWareType,item.getCourseWareType() == 1 ? R.drawable.courseware_pdf_type: R.drawable.courseware_picture_type);
        holder.setText(R.id.tvCourseWareName,item.getCourseWareName());
        holder.setText(R.id.tvCourseWareTime,item.getCourseWareTime());
        holder.setText(R.id.tvCourseWareSize,item.getCourseWareSize());
        // The tap target is the row's cslCourseWare view, not the whole item view.
        holder.setOnclickListener(R.id.cslCourseWare,new CourseWareItemClickListener(this,item));
    }

    public interface OnOperateClickListener {

        /**
         * Receives the entity bound to the tapped row.
         */
        void enter(CourseWareEntity entity);

    }

}
