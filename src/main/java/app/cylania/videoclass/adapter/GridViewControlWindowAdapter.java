/*
 * Builds the list of classroom tool items shown in a grid and binds each to its label and icon.
 * loadItems picks items from the screen-open state and several ClassConfigManager flags: the role
 * type, browser, geometry sketchpad, geometric figure and gift. It also uses the answerEnabled
 * flag fixed at construction. Each item stores the ordinal of its INDEX constant as an id. The
 * order of the add calls is the display order, and updateItemList rebuilds the whole list after
 * those flags change.
 */
package app.cylania.videoclass.adapter;

import androidx.annotation.Keep;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class GridViewControlWindowAdapter extends BaseQuickAdapter<GridViewControlWindowAdapter.ItemUiData, BaseViewHolder> {

    /**
     * Ordinals of these constants become item ids, so reordering or inserting constants changes
     * the id every existing item carries.
     */
    public enum INDEX{
        OPENWB, SAVEWB,
        COUNTDOWN, TIMER, RESPONDER,MULTI_ANSWER,
        ANSWER,DICE,BROWSER,
        ANSWER_BOARD,MATH,RED_ENVELOPE_WAR,
        RANDOM_PICK,GEOMETRY,RULER_TOOL,
        GIFT
    }
    /**
     * Kept so that updateItemList rebuilds with the same answer setting passed to the constructor.
     */
    public final boolean answerEnabled;

    public GridViewControlWindowAdapter(boolean answerEnabled) {
        super(R.layout.vclass_item_mini_window_gridview_item);
        this.answerEnabled = answerEnabled;
        loadItems(answerEnabled);
    }

    /**
     * Example with the screen not open, a TEACHER role, answer off and browser, math, geometry and
     * gift off: ten items in the order OPENWB, SAVEWB, COUNTDOWN, TIMER, RESPONDER, MULTI_ANSWER,
     * ANSWER_BOARD, DICE, RED_ENVELOPE_WAR, RANDOM_PICK.
     */
    public final void loadItems(boolean answerEnabled) {
        ArrayList<ItemUiData> list = new ArrayList<>();
        if(!ClassConfigManager.Companion.isScreenOpen()) {
            // Blackboard and answer-board items depend on isTEACHER, while the browser and math
            // items use the separate isTeach check.
            if(ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
                list.add(new ItemUiData(INDEX.OPENWB.ordinal(), app.cylania.R.string.workbox_open_blackboard, R.drawable.tools_box_open_blackboard));
                list.add(new ItemUiData(INDEX.SAVEWB.ordinal(), app.cylania.R.string.workbox_save_blackboard, R.drawable.tools_box_save_blackboard));
            }
            list.add(new ItemUiData(INDEX.COUNTDOWN.ordinal(), R.string.vclass_control_count_down_title, R.drawable.tools_box_countdown));
            list.add(new ItemUiData(INDEX.TIMER.ordinal(), R.string.vclass_control_timer_title, R.drawable.tools_box_timer));
            list.add(new ItemUiData(INDEX.RESPONDER.ordinal(), R.string.vclass_control_responder_title, R.drawable.tools_box_responder));
            list.add(new ItemUiData(INDEX.MULTI_ANSWER.ordinal(), R.string.vclass_control_multi_answer_title, R.drawable.tools_box_multi_answer));

            if(ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())){
                list.add(new ItemUiData(INDEX.ANSWER_BOARD.ordinal(), R.string.answer_board, R.drawable.tools_box_answerblackboard));
            }

            if(ClassConfigManager.Companion.isOpenBrowser() && ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                list.add(new ItemUiData(INDEX.BROWSER.ordinal(), R.string.vclass_control_browser, R.drawable.tools_box_browser));
            }
            list.add(new ItemUiData(INDEX.DICE.ordinal(), R.string.vclass_control_dice_title, R.drawable.tools_box_dice));

            if(answerEnabled){
                list.add(new ItemUiData(INDEX.ANSWER.ordinal(), R.string.vclass_control_answer_title, R.drawable.tools_box_answer));
            }
            list.add(new ItemUiData(INDEX.RED_ENVELOPE_WAR.ordinal(), R.string.vclass_control_red_envelope_war_title, R.drawable.tools_box_redenvelopewar));

            if(ClassConfigManager.Companion.getGeometrySketchpad() && ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                list.add(new ItemUiData(INDEX.MATH.ordinal(), app.cylania.R.string.vclass_control_math_title, R.drawable.tools_box_math));
            }

            list.add(new ItemUiData(INDEX.RANDOM_PICK.ordinal(), R.string.vclass_control_random_pick_title, R.drawable.tools_box_random_pick));
            if(ClassConfigManager.Companion.isShowGeometricFigure()){
                list.add(new ItemUiData(INDEX.GEOMETRY.ordinal(), R.string.geometry, R.drawable.svg_geometry));
            }
            if(ClassConfigManager.Companion.getMOpenGift()) {
                list.add(new ItemUiData(INDEX.GIFT.ordinal(), app.cylania.R.string.dialog_title_gift, R.drawable.tools_box_gift));
            }
        } else {
            list.add(new ItemUiData(INDEX.TIMER.ordinal(), R.string.vclass_control_timer_title, R.drawable.tools_box_timer));
            list.add(new ItemUiData(INDEX.RESPONDER.ordinal(), R.string.vclass_control_responder_title, R.drawable.tools_box_responder));
            list.add(new ItemUiData(INDEX.MULTI_ANSWER.ordinal(), R.string.vclass_control_multi_answer_title, R.drawable.tools_box_multi_answer));
            list.add(new ItemUiData(INDEX.DICE.ordinal(), R.string.vclass_control_dice_title, R.drawable.tools_box_dice));
            list.add(new ItemUiData(INDEX.RED_ENVELOPE_WAR.ordinal(), R.string.vclass_control_red_envelope_war_title, R.drawable.tools_box_redenvelopewar));
            list.add(new ItemUiData(INDEX.RANDOM_PICK.ordinal(), R.string.vclass_control_random_pick_title, R.drawable.tools_box_random_pick));

            if(ClassConfigManager.Companion.getMOpenGift()) {
                list.add(new ItemUiData(INDEX.GIFT.ordinal(), app.cylania.R.string.dialog_title_gift, R.drawable.tools_box_gift));
            }
        }

        // Replaces the adapter's whole data set with the new list, so stale items never remain.
        this.setNewData(list);
    }

    public void updateItemList() {
        loadItems(answerEnabled);
    }

    @Keep
    public class ItemUiData {
        /**
         * Ordinal of an INDEX constant, not the item's position in the list.
         */
        public int index_id;
        public int text_id;
        public int image_id;

        public ItemUiData(int index_id, int text_id, int image_id) {
            this.index_id = index_id;
            this.text_id = text_id;
            this.image_id = image_id;
        }
    }

    /**
     * Binds the string resource and the drawable resource directly by id.
     */
    @Override
    public void convert(BaseViewHolder helper, GridViewControlWindowAdapter.ItemUiData item) {
        helper.setText(R.id.item_text, item.text_id)
                .setImageResource(R.id.item_image, item.image_id);
    }
}
