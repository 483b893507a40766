/*
 * Binds the rows of a multi-type room settings list, choosing each row's layout by its item type
 * and filling it from a RoomUiData. Edit rows attach a text watcher that reports changes through
 * the OnTextChange listener. Mode and clarity rows reset their badges, apply each option's
 * permission entries and mark the selected option; choose rows are shown or collapsed, and plain
 * rows set their texts. Row views are recycled, so each branch first resets or removes what an
 * earlier item left on the view before applying the new item. Clicks go to listener objects that
 * receive this adapter, the holder and, for options, their availability.
 */
package app.cylania.course.widget.room.adapter;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.course.widget.room.bean.RoomUiData;
import app.cylania.utils.CharFilter;
import app.cylania.videoclass.module.UserPermission;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.EditorCloseClickListener;
import unnamed.ModeClickListener;

/**
 *  RecyclerView 多类型 Item 使用
 * */
public class RoomListAdapter extends BaseMultiItemQuickAdapter<RoomUiData, BaseViewHolder> {
    /**
     * Layout mode of the list: 4 gives every row the color resource background, and any other
     * value gives the drawable background.
     */
    public final int mode;

    public RoomListAdapter(List<RoomUiData> data, int mode) {
        super(data);
        this.mode = mode;
        addItemType(1, R.layout.main_view_editortext_item);
        addItemType(2, R.layout.main_view_choosetext_item);
        addItemType(3, R.layout.main_view_showtext_item);
        addItemType(4, R.layout.main_view_model_create_item);
        addItemType(5, R.layout.main_view_clarity_create_item);
        addItemType(6, R.layout.main_view_editortext_create_item);
        addItemType(8, R.layout.main_view_text_only_create_item);
        addItemType(9, R.layout.main_view_prepare_room_info_item);
        // Item types 3 and 7 have layouts but no branch in convert, so their rows get only the
        // background.
        addItemType(7, R.layout.main_view_showtext_bg_item);
        addItemType(10, R.layout.main_view_text_and_image_item);
    }

    /**
     * One listener is shared by every editor row, and the text it receives carries no row
     * position.
     */
    public OnTextChange textChangeListener;

    public void setOnTextChange(OnTextChange onTextChange){
        textChangeListener = onTextChange;
    }
    @Override
    public void convert(BaseViewHolder helper, RoomUiData item) {
        if(mode == 4){
            helper.itemView.setBackgroundResource(R.color.color_FFFFFF);
        }else{
            helper.itemView.setBackgroundResource(R.drawable.acc_bg_mine_info);
        }
        switch(helper.getItemViewType()){
            case 1:
                // The watcher from this view's previous bind is removed before setText and the new
                // one is added after it. This way, filling in the text is not reported as an edit,
                // and a recycled field never holds more than one watcher.
                removeOldWatcher((TextView) helper.getView(R.id.etEditorItemName));
                helper.setText(R.id.tvEditorItemName,item.getName());
                helper.setText(R.id.etEditorItemName,item.getTextContent());
                helper.getView(R.id.etEditorItemName).setEnabled(item.isEnable());
                TextWatcher editorTextWatcher = new EditorTextWatcher(this);
                ((EditText)helper.getView(R.id.etEditorItemName)).addTextChangedListener(editorTextWatcher);
                // The watcher is stored in a tag keyed by the field's own id, so the next bind can
                // find and remove it.
                helper.getView(R.id.etEditorItemName).setTag(R.id.etEditorItemName, editorTextWatcher);
                break;
            case 10:
                helper.setText(R.id.tvItemName,item.getName());
                helper.getView(R.id.ivItemImage).setBackgroundResource(R.drawable.ic_appraisal_after_class);
                helper.getView(R.id.llItem).setOnClickListener(new AppraisalClickListener(this));
                break;
            case 4://教学模式
                // Both modes start as available, so a mode with no permission entry is passed to
                // its listener as available.
                boolean generalAvailable = true;
                boolean musicAvailable = true;
                List<UserPermission> permissionList = item.getUserPermissions();
                // Badges are hidden first. Only an entry's iconType 1 shows the upgrade badge
                // again and 2 the limit label; any other value leaves both hidden.
                helper.getView(R.id.llGeneralUpgrade).setVisibility(View.GONE);
                helper.getView(R.id.tvGeneralLimit).setVisibility(View.GONE);
                helper.getView(R.id.llMusicUpgrade).setVisibility(View.GONE);
                helper.getView(R.id.tvMusicLimit).setVisibility(View.GONE);
                if(permissionList != null) {
                    // Entry type 0 drives the general option and type 1 the music option. Other
                    // types are ignored, and with duplicate entries the last one of a type wins.
                    for (UserPermission userPermission : permissionList) {
                        if (userPermission.type == 0) {
                            generalAvailable = userPermission.available;
                            ((TextView) helper.getView(R.id.tvItemGeneralName)).setTextColor(generalAvailable ? ContextCompat.getColor(mContext, R.color.color_2D2D33) : ContextCompat.getColor(mContext, R.color.color_9CA0AA));
                            if (userPermission.iconType == 1) {
                                helper.getView(R.id.llGeneralUpgrade).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 2) {
                                helper.getView(R.id.tvGeneralLimit).setVisibility(View.VISIBLE);
                            }
                        } else if (userPermission.type == 1) {
                            musicAvailable = userPermission.available;
                            ((TextView) helper.getView(R.id.tvItemMusicName)).setTextColor(musicAvailable ? ContextCompat.getColor(mContext, R.color.color_2D2D33) : ContextCompat.getColor(mContext, R.color.color_9CA0AA));
                            if (userPermission.iconType == 1) {
                                helper.getView(R.id.llMusicUpgrade).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 2) {
                                helper.getView(R.id.tvMusicLimit).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Mode 0 highlights the general option and hides the music marker, and mode 1 does
                // the reverse. Any other mode changes neither, so the recycled view keeps what it
                // showed before.
                if(item.getMode() == 0) {
                    helper.getView(R.id.llGeneral).setBackgroundResource(R.drawable.main_model_selected);
                    helper.getView(R.id.imgItemGeneral).setVisibility(View.VISIBLE);
                    helper.getView(R.id.vItemGeneralLine).setVisibility(View.VISIBLE);
                    helper.getView(R.id.llMusic).setBackgroundResource(R.drawable.main_model_bg);
                    helper.getView(R.id.imgItemMusic).setVisibility(View.GONE);
                    helper.getView(R.id.vItemMusicLine).setVisibility(View.GONE);
                }else if(item.getMode() == 1){
                    helper.getView(R.id.llMusic).setBackgroundResource(R.drawable.main_model_selected);
                    helper.getView(R.id.imgItemMusic).setVisibility(View.VISIBLE);
                    helper.getView(R.id.vItemMusicLine).setVisibility(View.VISIBLE);
                    helper.getView(R.id.llGeneral).setBackgroundResource(R.drawable.main_model_bg);
                    helper.getView(R.id.imgItemGeneral).setVisibility(View.GONE);
                    helper.getView(R.id.vItemGeneralLine).setVisibility(View.GONE);
                }
                boolean finalGeneralAvailable = generalAvailable;
                // Each listener gets the availability found above and the option index, 0 or 1,
                // that it stands for.
                helper.getView(R.id.llGeneral).setOnClickListener(new ModeClickListener(this, finalGeneralAvailable, helper, 0));
                boolean finalMusicAvailable = musicAvailable;
                helper.getView(R.id.llMusic).setOnClickListener(new ModeClickListener(this, finalMusicAvailable, helper, 1));
                break;
            case 5://清晰度
                // A clarity with no permission entry stays available.
                boolean clarity480Available = true;
                boolean clarity720Available = true;
                boolean clarity1080Available = true;
                List<UserPermission> userPermissions = item.getUserPermissions();
                // Each clarity row and its divider is reset with setGone(…, true), and an entry
                // whose visible flag is off calls setGone(…, false) for its row. The upgrade,
                // limit and free labels all start hidden.
                helper.setGone(R.id.llClarity480,true);
                helper.setGone(R.id.lineClarity480,true);
                helper.setGone(R.id.llClarity720,true);
                helper.setGone(R.id.lineClarity720,true);
                helper.setGone(R.id.llClarity1080,true);
                helper.setGone(R.id.lineClarity1080,true);
                helper.getView(R.id.llClarity480upgrade).setVisibility(View.GONE);
                helper.getView(R.id.clarity480limit).setVisibility(View.GONE);
                helper.getView(R.id.tvClarity480).setVisibility(View.GONE);
                helper.getView(R.id.llClarity720upgrade).setVisibility(View.GONE);
                helper.getView(R.id.clarity720limit).setVisibility(View.GONE);
                helper.getView(R.id.tvClarity720).setVisibility(View.GONE);
                helper.getView(R.id.llClarity1080upgrade).setVisibility(View.GONE);
                helper.getView(R.id.clarity1080limit).setVisibility(View.GONE);
                helper.getView(R.id.tvClarity1080).setVisibility(View.GONE);
                if(userPermissions != null) {
                    for (UserPermission userPermission : userPermissions) {
                        // Here entry type 1 is 480, 2 is 720 and 3 is 1080, unlike the mode row,
                        // where type 1 is music. iconType 0 shows nothing, 1 the upgrade badge, 2
                        // the limit label, and 3 the label with the clarity_use_free string.
                        if (userPermission.type == 1) {
                            if(!userPermission.visible){
                                helper.setGone(R.id.llClarity480,false);
                                helper.setGone(R.id.lineClarity480,false);
                            }
                            clarity480Available = userPermission.available;
                            ((TextView) helper.getView(R.id.tvClarity480msg)).setTextColor(clarity480Available ? ContextCompat.getColor(mContext, R.color.color_2D2D33) : ContextCompat.getColor(mContext, R.color.color_9CA0AA));
                            if (userPermission.iconType == 0) {
                            } else if (userPermission.iconType == 1) {
                                helper.getView(R.id.llClarity480upgrade).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 2) {
                                helper.getView(R.id.clarity480limit).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 3) {
                                ((TextView)helper.getView(R.id.tvClarity480)).setVisibility(View.VISIBLE);
                                ((TextView)helper.getView(R.id.tvClarity480)).setText(R.string.clarity_use_free);
                            }
                        } else if (userPermission.type == 2) {
                            if(!userPermission.visible){
                                helper.setGone(R.id.llClarity720,false);
                                helper.setGone(R.id.lineClarity720,false);
                            }
                            clarity720Available = userPermission.available;
                            ((TextView) helper.getView(R.id.tvClarity720msg)).setTextColor(clarity720Available ? ContextCompat.getColor(mContext, R.color.color_2D2D33) : ContextCompat.getColor(mContext, R.color.color_9CA0AA));
                            if (userPermission.iconType == 0) {
                            } else if (userPermission.iconType == 1) {
                                helper.getView(R.id.llClarity720upgrade).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 2) {
                                helper.getView(R.id.clarity720limit).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 3) {
                                ((TextView)helper.getView(R.id.tvClarity720)).setVisibility(View.VISIBLE);
                                ((TextView)helper.getView(R.id.tvClarity720)).setText(R.string.clarity_use_free);
                            }
                        } else if (userPermission.type == 3) {
                            if(!userPermission.visible){
                                helper.setGone(R.id.llClarity1080,false);
                                helper.setGone(R.id.lineClarity1080,false);
                            }
                            clarity1080Available = userPermission.available;
                            ((TextView) helper.getView(R.id.tvClarity1080msg)).setTextColor(clarity1080Available ? ContextCompat.getColor(mContext, R.color.color_2D2D33) : ContextCompat.getColor(mContext, R.color.color_9CA0AA));
                            if (userPermission.iconType == 0) {
                            } else if (userPermission.iconType == 1) {
                                helper.getView(R.id.llClarity1080upgrade).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 2) {
                                helper.getView(R.id.clarity1080limit).setVisibility(View.VISIBLE);
                            } else if (userPermission.iconType == 3) {
                                ((TextView)helper.getView(R.id.tvClarity1080)).setVisibility(View.VISIBLE);
                                ((TextView)helper.getView(R.id.tvClarity1080)).setText(R.string.clarity_use_free);
                            }
                        }
                    }
                }
                // selectedLocation 0, 1 or 2 shows the check on 480, 720 or 1080 alone; any other
                // value leaves the checks as they were.
                if(item.getSelectedLocation() == 0) {
                    helper.getView(R.id.imgItem480Selected).setVisibility(View.VISIBLE);
                    helper.getView(R.id.imgItem720Selected).setVisibility(View.GONE);
                    helper.getView(R.id.imgItem1080Selected).setVisibility(View.GONE);
                }else if(item.getSelectedLocation() == 1){
                    helper.getView(R.id.imgItem480Selected).setVisibility(View.GONE);
                    helper.getView(R.id.imgItem720Selected).setVisibility(View.VISIBLE);
                    helper.getView(R.id.imgItem1080Selected).setVisibility(View.GONE);
                }else if(item.getSelectedLocation() == 2){
                    helper.getView(R.id.imgItem480Selected).setVisibility(View.GONE);
                    helper.getView(R.id.imgItem720Selected).setVisibility(View.GONE);
                    helper.getView(R.id.imgItem1080Selected).setVisibility(View.VISIBLE);
                }
                // finalClarity1080Available holds the 480 result, and each of the three listeners
                // gets the availability of its own row.
                boolean finalClarity1080Available = clarity480Available;
                helper.getView(R.id.llClarity480).setOnClickListener(new ClarityClickListener480(this, finalClarity1080Available, helper));
                boolean finalClarity12080Available = clarity720Available;
                helper.getView(R.id.llClarity720).setOnClickListener(new ClarityClickListener720(this, finalClarity12080Available, helper));
                boolean finalClarity13080Available = clarity1080Available;
                helper.getView(R.id.llClarity1080).setOnClickListener(new ClarityClickListener1080(this,finalClarity13080Available,helper));
                break;
            case 6:
                // Same watcher swap as the editor row, so setText here does not reach the previous
                // bind's watcher.
                removeOldWatcher((TextView) helper.getView(R.id.etEditorItemName));
                helper.setText(R.id.tvEditorItemName,item.getName());
                helper.setText(R.id.etEditorItemName,item.getTextContent());
                helper.getView(R.id.etEditorItemName).setEnabled(item.isEnable());
                TextView textView =(EditText)helper.getView(R.id.etEditorItemName);
                // setFilters replaces any filters already on the field, so repeated binds do not
                // stack them.
                textView.setFilters(new InputFilter[]{CharFilter.wnrCharFilter()});
                TextWatcher roomSearchTextWatcher = new RoomSearchTextWatcher(this);
                textView.addTextChangedListener(roomSearchTextWatcher);
                textView.setTag(R.id.etEditorItemName, roomSearchTextWatcher);
                helper.getView(R.id.etEditorItemClose).setOnClickListener(new EditorCloseClickListener(helper));
                break;
            case 2:
                // A hidden choose row is also sized 0 by 0 so that it takes no space in the list.
                // A shown row restores match-parent width and wrap-content height, because its
                // recycled view may still carry the zero size.
                if(item.isShow()){
                    helper.itemView.setEnabled(item.isEnable());
                    // A disabled row is still shown, but without the choose icon.
                    if(!item.isEnable()){
                        helper.setVisible(R.id.ivChooseItem,false);
                    }else{
                        helper.setVisible(R.id.ivChooseItem,true);
                    }
                    helper.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    helper.itemView.setLayoutParams(layoutParams);
                    helper.setText(R.id.tvChooseItemName,item.getName());
                    helper.setText(R.id.tvChooseItemContent,item.getTextContent());
                }else{
                    helper.itemView.setVisibility(View.GONE);
                    helper.itemView.setEnabled(item.isEnable());
                    ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    helper.itemView.setLayoutParams(layoutParams);
                }
                break;
            case 8:
                helper.setText(R.id.tvTextItemName,item.getName());
                helper.setText(R.id.etTextItemName,item.getTextContent());
                break;
            case 9://房间信息
                helper.setText(R.id.tvPrepareInfoItemName,item.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Removes the watcher stored by an earlier bind, if there is one, and clears the tag so the
     * same watcher is not removed twice.
     */
    private static void removeOldWatcher(TextView view) {
        Object old = view.getTag(R.id.etEditorItemName);
        if (old instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) old);
            view.setTag(R.id.etEditorItemName, null);
        }
    }

    public interface OnTextChange {
        void setText(String text);
        void upInterests();
        void setScenario(int scenario);
        void setClarity(int clarity);
        void onAppraisalItemClick();
    }
}
