/*
 * Wraps a RoomBottomDialog to show a list of BottomItem options as a bottom sheet. A caller builds
 * it with an Activity context, can set a title and an OnItemSelectCallback, fills it with
 * setItemList, then calls show, and closes it with disMiss. setItemList turns each item into a
 * SheepOption. Each option's text size depends on tablet or phone, and its colour reflects the
 * enable and selected flags. Each option also gets a SheetItemClickListener that receives this
 * sheet, the item, the whole list, its index and the language type.
 */
package app.cylania.course.widget.room.item;

import android.app.Activity;
import android.content.Context;

import app.cylania.R;
import app.cylania.base.dialog.RoomBottomDialog;
import app.cylania.base.dialog.SheepOption;
import app.cylania.base.dialog.TextStyle;
import app.cylania.course.widget.room.OnItemSelectCallback;
import app.cylania.course.widget.room.bean.BottomItem;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SheetItemClickListener;

public class RoomBottomSheet {

    public final  String tag = "RoomBottomSheet";

    public final Context context;
    public RoomBottomDialog bottomDialog;

    public OnItemSelectCallback itemSelectCallback;

    public final ArrayList<SheepOption> sheetOptions;

    /**
     * The context is cast to Activity, so passing any other Context type throws ClassCastException
     * here.
     */
    public RoomBottomSheet(Context context){
        this.context = context;
        if(bottomDialog==null) {
            bottomDialog = new RoomBottomDialog((Activity) context);
        }
        sheetOptions = new ArrayList<>();
        sheetOptions.clear();
    }

    public void disMiss(){
        if(bottomDialog!=null){
            bottomDialog.dismiss();
        }
    }

    /**
     * Installs a fresh SheepOption as the dialog's bottom option, then styles the instance read
     * back from the dialog. Its text colour is set to a colour resource id, not a resolved colour
     * value.
     */
    public RoomBottomSheet setBottomSheetDialog(){
        SheepOption sheepOption = new SheepOption();
        bottomDialog.setBottomOption(sheepOption);
        SheepOption bottomOption = bottomDialog.getBottomOption();
        TextStyle textStyle= new TextStyle();
        textStyle.textColor = R.color.base_dialog_b_sheet_red;
        bottomOption.textStyle = textStyle;
        return this;
    }


    /**
     * Rebuilds the sheet from scratch, clearing both option lists first so repeated calls do not
     * pile up entries. With an empty itemList the lists are cleared, but the old content views
     * stay and setItems is not called.
     */
    public RoomBottomSheet setItemList(List<BottomItem> itemList, int langType) {
        sheetOptions.clear();
        if(bottomDialog.mSheetItemList!=null){
            bottomDialog.mSheetItemList.clear();
        }
        if(!itemList.isEmpty()){
            for(int i=0;i<itemList.size();i++){
                BottomItem bottomItem = itemList.get(i);
                SheepOption sheepOption = new SheepOption();
                sheepOption.optionName = bottomItem.getText();
                TextStyle textStyle= new TextStyle();
                // Tablets get 8sp text and phones 5sp, converted to pixels for the current
                // display.
                if(PhoneDataManager.isPad(context)){
                    textStyle.textSize = UIUtils.sp2px(context, 8);
                }else {
                    textStyle.textSize = UIUtils.sp2px(context, 5);
                }
                // Enabled is checked first. For example, enable=false with selected=true gives
                // color_979797, while enable=true with selected=true gives color_1059FF.
                if (bottomItem.isEnable()) {
                    if (bottomItem.isSelected()){
                        textStyle.textColor = R.color.color_1059FF;
                    }else {
                        textStyle.textColor = R.color.color_2D2E33;
                    }
                }else {
                    textStyle.textColor = R.color.color_979797;
                }
                sheepOption.textStyle = textStyle;
                sheetOptions.add(sheepOption);

                // Created for each item, capturing its own index i together with the whole list
                // and langType.
                sheepOption.clickListener = new SheetItemClickListener(this, bottomItem, itemList, i, langType);
            }
            // Old option views are removed before setItems adds the new ones, so the sheet shows
            // only the current list.
            bottomDialog.mllContent.removeAllViews();
            bottomDialog.setItems(sheetOptions);
            LogUtils.i(tag, "mDataList=" + sheetOptions.size());
        }
        return this;
    }

    public void setOnItemSelectCallback( OnItemSelectCallback itemSelectCallback) {
        this.itemSelectCallback = itemSelectCallback;
    }

    public RoomBottomSheet setTitle(String title){
        bottomDialog.setTitleString(title);
        return this;
    }

    public void show() {
        if (bottomDialog != null) {
            bottomDialog.show();
        }
    }
}
