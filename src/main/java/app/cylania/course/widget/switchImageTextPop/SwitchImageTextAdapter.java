/*
 * Binds ImageTextEntity rows into the image_text_item_switch layout through the shared
 * BaseAdapter. It also keeps a selection callback, which the menu hands in before the list is
 * shown.
 */
package app.cylania.course.widget.switchImageTextPop;

import android.content.Context;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.course.widget.switchMechanism.OnSelectedImageTextCallback;

import java.util.List;

import unnamed.MultiClickListener;

public class SwitchImageTextAdapter extends BaseAdapter<ImageTextEntity> {

    public OnSelectedImageTextCallback callback;

    public SwitchImageTextAdapter(Context context, List<ImageTextEntity> data) {
        super(context, R.layout.image_text_item_switch, data);
    }

    public void setOnSelectedItemCallback(OnSelectedImageTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, final ImageTextEntity entity) {
        holder.setText(R.id.tv_text_item, entity.name);
        holder.setImageResource(R.id.tv_image_item,entity.image);
        holder.setTextColor(R.id.tv_text_item,entity.textColor);
        // Each bind installs a fresh listener built from this adapter, the holder and the constant
        // 9, so what a tap does is decided by that listener, not here.
        holder.itemView.setOnClickListener(new MultiClickListener(9, this, holder));
    }
}
