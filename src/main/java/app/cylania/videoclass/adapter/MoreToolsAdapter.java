/*
 * Binds MoreToolsDialog.ItemUiData entries to tool item views. The themed background is applied
 * only for style 1. The icon varies with the clickable and selected state, and a count badge is
 * hidden for teachers when the roster is hidden. Each bind also attaches a fresh
 * ItemDeviceClickListener built from this adapter, the item and its holder. Click callbacks go
 * through the IToolsMoreListener, which stays null until setListener is called.
 */
package app.cylania.videoclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.ControlWidgetTheme;
import app.cylania.widget.view.MoreToolsDialog;

import unnamed.ItemDeviceClickListener;

public class MoreToolsAdapter extends BaseAdapter<MoreToolsDialog.ItemUiData> {
    /**
     * Only the value 1 applies the theme's item background; any other value leaves the layout
     * default.
     */
    public final int style;
    public IToolsMoreListener listener = null;

    public MoreToolsAdapter(Context context, int style) {
        // Starts with no data; items are supplied later through the base adapter.
        super(context, R.layout.tools_item_more_item_view, null);
        this.style = style;
    }

    public void setListener(IToolsMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, MoreToolsDialog.ItemUiData data) {
        if(null != viewHolder){
            ControlWidgetTheme controlWidget = ClassConfigManager.themeInfo.getClassWidgetTheme().getControlWidgetTheme();
            if(style == 1){
                viewHolder.itemView.setBackgroundResource(controlWidget.getItemBg());
            }

            TextView tvItemTxt = viewHolder.getView(R.id.item_text);
            TextView tvNum = viewHolder.getView(R.id.tvNum);
            ImageView imgv = viewHolder.getView(R.id.item_image);

            tvItemTxt.setText(context.getString(data.getTextId()));
            // A non-clickable item disables its view and always shows the no-click icon, whatever
            // its selected state.
            viewHolder.itemView.setEnabled(data.isClick());
            if(data.isClick()){
                if(data.isSelected()){
                    imgv.setImageResource(data.getSelectedImageId());
                } else {
                    imgv.setImageResource(data.getImageId());
                }
            } else {
                imgv.setImageResource(data.getNoClickImageId());
            }

            // GONE removes the badge's space entirely. In the other branch a zero count uses
            // INVISIBLE, which keeps the space.
            if(ClassConfigManager.Companion.getHideRoster() && ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
                tvNum.setVisibility(View.GONE);
            } else {
                // Example: a count of 3 shows a visible "3"; a count of 0 or less shows an
                // invisible, empty badge.
                int num = data.getNum();
                tvNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
                String numTxt = num > 0 ? String.valueOf(num) : "";
                tvNum.setText(numTxt);
            }
            // A new listener object is created on every bind, so a recycled view always refers to
            // its current item.
            viewHolder.itemView.setOnClickListener(new ItemDeviceClickListener(this, data, 3, viewHolder));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }

    public interface IToolsMoreListener {
        void onItemClick(boolean isRedEnvelopeWar, String tag, View view);
    }
}
