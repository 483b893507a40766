/*
 * Binds SchoolEntity names into course_item_switch_mechanism rows and keeps the selection callback
 * that the menu sets.
 */
package app.cylania.course.widget.switchMechanism;

import android.content.Context;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.course.SchoolEntity;

import java.util.List;

import unnamed.ItemDeviceClickListener;

public class SwitchMechanismAdapter extends BaseAdapter<SchoolEntity> {

    public OnSelectedItemCallback callback;

    public SwitchMechanismAdapter(Context context, List<SchoolEntity> data) {
        super(context, R.layout.course_item_switch_mechanism, data);
    }

    public void setOnSelectedItemCallback(OnSelectedItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, final SchoolEntity entity) {
        holder.setText(R.id.tv_mechanism_item, entity.name);
        // A new listener per bind gets the adapter, the holder, the constant 5 and the bound
        // entity, so it refers to the item currently shown in that row.
        holder.itemView.setOnClickListener(new ItemDeviceClickListener(this, holder,5, entity));
    }
}
