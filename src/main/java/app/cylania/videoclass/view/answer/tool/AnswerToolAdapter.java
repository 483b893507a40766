/*
 * Binds a list of AnswerToolData rows to icon views and routes their clicks to one listener.
 * convert draws each row from the item's own flags and from the adapter-wide clearScreenVisible
 * and imgHeight fields. It also attaches a click handler that passes the item's index to
 * itemClickListener. Callers look up rows with the position and index scans. They change selection
 * through updateSelectedToolState, updateMoreToolState or setUnselectedState, each of which calls
 * a notify method so the affected rows are rebound.
 */
package app.cylania.videoclass.view.answer.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AnswerToolAdapter extends BaseQuickAdapter<AnswerToolData, BaseViewHolder> {
    public IAnswerToolItemClickListener itemClickListener = null;
    /**
     * Only the row with index 6 reads this; change it through setShowClearScreen so the rows are
     * rebound.
     */
    public boolean clearScreenVisible = true;
    /**
     * Side length used for both width and height of every icon; 0 keeps the size from the layout.
     */
    public int imgHeight = 0;
    /**
     * Returned by the lookups when no row matches; getToolIndex, getSelectedTool and
     * getPositionByType return the same value as a literal -1.
     */
    public static final int INVALID_POSITION = -1;

    public AnswerToolAdapter() {
        super(R.layout.vclass_answer_tool_ui_item);
    }

    @Override
    public void convert(BaseViewHolder holder, AnswerToolData item) {
        ImageView ivToolUi = holder.getView(R.id.ivToolUi);
        final int index = item.getIndex();

        // index 6 is the clear-screen tool
        if (index == 6) {
            if (clearScreenVisible) {
                ivToolUi.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden clear-screen icon takes no space.
                ivToolUi.setVisibility(View.GONE);
            }
        } else {
            // Every other row is set visible again, since a recycled holder may still carry GONE
            // from an index-6 row.
            ivToolUi.setVisibility(View.VISIBLE);
        }

        // Resizing happens only when a nonzero size has been set and the new answer board is
        // enabled; the icon becomes a square, e.g. 48 gives 48 by 48.
        if(imgHeight != 0 && ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
            ViewGroup.LayoutParams layoutParams = ivToolUi.getLayoutParams();
            layoutParams.width = imgHeight;
            layoutParams.height = imgHeight;
            ivToolUi.setLayoutParams(layoutParams);
        }

        // Use-default items always show defaultRes whatever their selection, and their background
        // is left as it was.
        if(item.isUseDefault() == true){
            ivToolUi.setImageResource(item.defaultRes);
        } else {
            // index 10 is the "more" tool
            if (10 == item.index) {
                if (item.isSelected()) {
                    // When selected, the more tool gets its selected drawable plus a rounded dark
                    // background; when deselected it falls back to a transparent background.
                    ivToolUi.setImageDrawable(mContext.getDrawable(item.selectedRes));
                    ivToolUi.setBackgroundResource(R.drawable.shape_solid_373737_corner_2);
                } else {
                    ivToolUi.setImageResource(item.defaultRes);
                    ivToolUi.setBackgroundResource(R.color.color00000000);
                }
            } else {
                // Ordinary tools only swap icons, e.g. a selected index 3 shows selectedRes; the
                // background is reset in case this holder last showed the more tool.
                ivToolUi.setImageResource(item.isSelected ? item.selectedRes : item.defaultRes);
                ivToolUi.setBackgroundResource(R.color.color00000000);
            }
        }

        // A disabled view does not deliver clicks, so isEnabled false stops this row's handler
        // from firing.
        ivToolUi.setEnabled(item.isEnabled);
        // The handler captures the tool index, not the adapter position, so the listener receives
        // the index value.
        holder.setOnClickListener(R.id.ivToolUi, new ClickDispatcher2(this, index, ivToolUi));
    }

    /**
     * Inner class that reads the adapter's itemClickListener at click time, so setting or clearing
     * the listener after binding takes effect without a rebind.
     */
    private class ClickDispatcher2 implements View.OnClickListener {
        int toolIndex;
        View iv;
        BaseQuickAdapter baseQuickAdapter;
        public ClickDispatcher2(BaseQuickAdapter baseQuickAdapter, int toolIndex, View ivToolUi) {
            this.baseQuickAdapter = baseQuickAdapter;
            this.toolIndex = toolIndex;
            this.iv = ivToolUi;
        }
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(iv, toolIndex);
            }
        }
    }

    /**
     * Rebinds every row so convert applies the new size.
     */
    public void setImgHeight(int height){
        imgHeight = height;
        notifyDataSetChanged();
    }

    /**
     * Index value of the first selected row in list order, which may be the more tool (10); -1
     * when nothing is selected or the list is empty.
     */
    public int getToolIndex() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                AnswerToolData item = mData.get(i);
                if (item.isSelected) {
                    return item.index;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getToolIndex but skips index 10, so with tools 3 and 10 both selected it
     * returns 3.
     */
    public int getSelectedTool() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                AnswerToolData item = mData.get(i);
                if (item.isSelected && 10 != item.index) {
                    return item.index;
                }
            }
        }
        return -1;
    }

    public void setAnswerToolItemClickListener(IAnswerToolItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Existing click handlers then do nothing, because they check the field for null on each
     * click.
     */
    public void unAnswerToolsListener() {
        this.itemClickListener = null;
    }

    /**
     * Takes an adapter position. For the more tool it only marks that row selected. For any other
     * position it first clears the first selected row found by getSelectedItemPosition, then
     * selects the new row. Only the changed rows are redrawn.
     */
    public void updateSelectedToolState(int position) {
        int selectedTool = getSelectedItemPosition();
        int moreTool = getPositionByType(10);
        if (position != moreTool) {
            if (INVALID_POSITION != selectedTool) {
                mData.get(selectedTool).setSelected(false);
                notifyItemChanged(selectedTool);
            }
            mData.get(position).setSelected(true);
            notifyItemChanged(position);
        } else {
            mData.get(position).setSelected(true);
            notifyItemChanged(position);
        }
    }

    public void updateToolIconSize(float ratio) {
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the first selected row, whereas getToolIndex returns that row's index
     * value.
     */
    public int getSelectedItemPosition() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                AnswerToolData item = mData.get(i);
                if (item.isSelected) {
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Maps a tool index to its adapter position; AnswerToolData does not override equals, so
     * indexOf returns this item's own position.
     */
    public int getItemPosition(int index) {
        if (mData != null) {
            for (AnswerToolData item : mData) {
                if (item.getIndex() == index) {
                    return mData.indexOf(item);
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Only the index-6 row uses this flag, but every row is rebound.
     */
    public void setShowClearScreen(boolean clearScreenVisible){
        this.clearScreenVisible = clearScreenVisible;
        notifyDataSetChanged();
    }

    /**
     * Gives the same result as getItemPosition, found with a counting loop.
     */
    public int getPositionByType(int index) {
        for (int i = 0; i < mData.size(); i++) {
            if ((mData.get(i)).getIndex() == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deselects only the more tool and leaves any other selection in place; does nothing when no
     * row has index 10.
     */
    public void updateMoreToolState() {
        int moreTool = getPositionByType(10);
        if (moreTool >= 0) {
            AnswerToolData item = mData.get(moreTool);
            item.setSelected(false);
            notifyItemChanged(moreTool);
        }
    }

    /**
     * Clears every selection, the more tool included, and redraws the whole list even when it is
     * empty.
     */
    public void setUnselectedState() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                AnswerToolData item = mData.get(i);
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface IAnswerToolItemClickListener {
        /**
         * The position argument carries the tool's index value, as captured in convert.
         */
        void onItemClick(View view, int position);
    }
}
