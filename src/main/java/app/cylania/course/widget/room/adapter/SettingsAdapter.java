/*
 * Binds settings rows of three item types, and tracks a selection highlight and item lookup by
 * each item's own index field. convert draws a name-only row for type 1. For types 0 and 3 it
 * draws the default or focused icon and texts, an optional state background and name color, grey
 * dimming, and a background chosen by whether the item's index equals selectedIndex. getItemData
 * and refreshItem find items by the index field rather than by list position, and refreshItem
 * redraws the whole list.
 */
package app.cylania.course.widget.room.adapter;

import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.videoclass.module.SettingsUiData;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.MultiClickListener;

public class SettingsAdapter extends BaseMultiItemQuickAdapter<SettingsUiData, BaseViewHolder> {
    /**
     * Starts at -1, so no item shows as selected until one is chosen, unless an item's own index
     * is -1.
     */
    public int selectedIndex = -1;
    public ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(int index, SettingsUiData data);
    }
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public SettingsAdapter(List<SettingsUiData> data) {
        super(data);
        addItemType(0, R.layout.vclass_item_settings_switch);
        addItemType(1, R.layout.vclass_item_settings_show);
        addItemType(3, R.layout.vclass_item_settings_type);
        FastDoubleClickUtils.INSTANCE.clearTime();//防抖动
    }

    public SettingsUiData getItemData(int index) {
        // Returns the first item whose index field equals index, or null when none matches or the
        // list is empty.
        if(mData!=null&&mData.size()>0){
            for (SettingsUiData data : mData) {
                if(data.getIndex()==index){
                    return data;
                }
            }
        }
        return null;
    }

    public void refreshItem(SettingsUiData item) {
        // The first item with the same index field is replaced at its list position. The break
        // leaves the for-each loop right after the list changes, since stepping the iterator again
        // would throw ConcurrentModificationException. The list is redrawn even when no item
        // matched.
        if(mData!=null&&mData.size()>0&&item!=null){
            for (SettingsUiData data : mData) {
                if(data.getIndex()==item.getIndex()){
                    int index = mData.indexOf(data);// 获取元素的索引
                    mData.remove(data);// 移除列表中的元素
                    mData.add(index, item);// 将新的元素添加到列表的指定位置
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, SettingsUiData item) {
        int type = item.getType();
        // Name-only rows return early and skip the alpha, selection and click setup below; any
        // type other than 0, 1 and 3 returns with nothing bound.
        if(type==1){
            helper.setText(R.id.item_name, item.getName_default());
            return;
        }
        if(type==0||type==3){
            // getIsDefault picks the default icon and texts; otherwise the focused ones are used.
            if(item.getIsDefault()){
                helper.getView(R.id.item_icon).setBackgroundResource(item.getMip_id_default());
                helper.setText(R.id.item_name, item.getName_default());
                helper.setText(R.id.item_state, item.getState_default());
            }else{
                helper.getView(R.id.item_icon).setBackgroundResource(item.getMip_id_focused());
                helper.setText(R.id.item_name, item.getName_focused());
                helper.setText(R.id.item_state, item.getState_focused());
            }
            // A state background of 0 leaves the state field's background as it was, while a name
            // color of 0 falls back to the color resource.
            if (item.getStateBgColor() != 0) {
                TextView stateTitle = helper.getView(R.id.item_state);
                if (stateTitle != null) {
                    stateTitle.setBackground(AndroidApiAdapter.getDrawable(item.getStateBgColor()));
                }
            }
            //name颜色兼容
            TextView nameTitle = helper.getView(R.id.item_name);
            if (item.getNameColor() != 0) {
                nameTitle.setTextColor(item.getNameColor());
            } else {
                nameTitle.setTextColor(AndroidApiAdapter.getColor(R.color.color_FFFFFF));
            }
        }else{
            return;
        }
        View itemView = helper.itemView;
        // Alpha is reset to 1 before the grey check, because a recycled row may still hold 0.5
        // from a grey item.
        itemView.setAlpha(1.0F);
        if (item.getIsGrey()) {
            helper.getView(R.id.item_icon).setBackgroundResource(item.getMip_id_grey());
            itemView.setAlpha(0.5F);
        }
        // Selection compares the item's index field with selectedIndex, not the adapter position;
        // the two branches pass fixed color ints.
        if (selectedIndex == item.getIndex()) {
            helper.itemView.setBackgroundColor(416864472);
        } else {
            helper.itemView.setBackgroundColor(-114479821);
        }

        helper.itemView.setOnClickListener(new MultiClickListener(7, this, item));
    }
}
