/*
 * Binds each SpecialBean to a row, with key as the heading, value as the message and time
 * formatted by TimeUtils.timeHMChinese, and gives the row a click listener that reports the bean.
 */
package app.cylania.videoclass.control.message;

import android.content.Context;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.videoclass.view.timer.TimeUtils;

import java.util.List;

public final class SpecialMsgAdapter extends BaseAdapter {

    /**
     * Set by SpecialMsgDialog.setSpecialClick and cleared on dismiss; rows read it only when
     * tapped.
     */
    public SpecialMsgDialog.ISpecialClick   specialClick;

    public SpecialMsgAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, Object data) {
        // The raw List accepts any object, but every item must be a SpecialBean or this cast
        // throws.
        SpecialMsgDialog.SpecialBean specialBean = (SpecialMsgDialog.SpecialBean) data;
        TextView topView = (TextView) holder.getView(R.id.specialItemTop);
        TextView msgView = (TextView) holder.getView(R.id.specialItemMsg);
        TextView timeView = (TextView) holder.getView(R.id.specialItemTime);
        topView.setText(specialBean.key);
        msgView.setText(specialBean.value);
        timeView.setText(TimeUtils.timeHMChinese(specialBean.time));
        // A new listener on each bind, so a recycled row reports the bean it now shows.
        holder.itemView.setOnClickListener(new SpecialItemClickListener(this, specialBean));
    }
}
