/*
 * Redraws a panel of four clickable items (layout mode, step down, video, graffiti) from the state
 * that callers pass in or that ClassConfigManager holds. initView binds the twelve views and shows
 * the graffiti state, and initListener sends all four item clicks to onClick. onClick updates the
 * visuals and then forwards the click to the OnBbFunctionCallback. The layout, step-down and video
 * items share one selected background, while graffiti toggles a flag held in ClassConfigManager.
 * The view fields stay null until initView runs, so the update and set methods should only be
 * called after it.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.calssVideo.iml.OnBbFunctionCallback;
import app.cylania.widget.dialog.base.BaseLayerDialog;

public class FunctionDialog extends BaseLayerDialog implements View.OnClickListener {
    /**
     * Receives every item click. It must be set through setOnBbFunctionCallback before any item is
     * clicked, because onClick calls it without a null check.
     */
    public OnBbFunctionCallback callback;
    public LinearLayout          layoutItem, stepDownItem, videoItem, graffitiLayout;
    public ImageView             layoutIcon, stepDownIcon, videoIcon, graffitiIcon;
    public TextView              layoutText, stepDownText, videoText, graffitiText;

    public FunctionDialog(Context context) {
        super(context);
    }

    /**
     * A selected item gets the drawable background. An unselected one gets a flat color resolved
     * from mContext, which replaces any drawable set earlier; the step-down and video methods
     * below follow the same rule.
     */
    public final void updateLayoutBackground(boolean isSelect) {
        if (isSelect) {
            layoutItem.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            layoutItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_212121));
        }
    }

    public final void updateStepDownBackground(boolean isSelect) {
        if (isSelect) {
            stepDownItem.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            stepDownItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_212121));
        }
    }

    public final void updateVideoBackground(boolean isSelect) {
        if (isSelect) {
            videoItem.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            videoItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_212121));
        }
    }

    @Override
    public void dismiss(int event) {
        super.dismiss(event);
        LogUtils.i("FunctionDialog", "dismiss====");
    }

    /**
     * Swaps only the primary icon and the label. Text color and the enabled state are handled by
     * setFunLayoutClickState.
     */
    public final void updateLayoutMode(boolean isTableLayout) {
        if (isTableLayout) {
            layoutIcon.setImageResource(R.drawable.function_item_table_layout_primary);
            layoutText.setText(R.string.bbLayoutModeTable);
        } else {
            layoutIcon.setImageResource(R.drawable.function_item_free_layout_primary);
            layoutText.setText(R.string.bbLayoutModeFree);
        }
    }

    public final void updateVideoVisibility(boolean isHideVideo) {
        if (isHideVideo) {
            videoIcon.setImageResource(R.drawable.function_item_hide_video_primary);
            videoText.setText(R.string.bbVideoHide);
        } else {
            videoIcon.setImageResource(R.drawable.function_item_show_video_primary);
            videoText.setText(R.string.bbVideoShow);
        }
    }

    /**
     * Reads the shared graffiti flag rather than taking a parameter, so it shows whatever the flag
     * holds at call time, including changes made outside this dialog.
     */
    public final void updateGraffitiState() {
        if (ClassConfigManager.Companion.getGraffitiDataState()) {
            graffitiText.setText(R.string.fun_open_graffiti);
            graffitiIcon.setImageResource(R.drawable.function_item_graffiti_open_primary);
        } else {
            graffitiText.setText(R.string.fun_close_graffiti);
            graffitiIcon.setImageResource(R.drawable.function_item_graffiti_close_primary);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vclass_dialog_function_layout;
    }

    @Override
    public void initListener() {
        layoutItem.setOnClickListener(this);
        stepDownItem.setOnClickListener(this);
        videoItem.setOnClickListener(this);
        graffitiLayout.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        layoutItem = view.findViewById(R.id.llFunLayout);
        stepDownItem = view.findViewById(R.id.llFunStepDown);
        videoItem = view.findViewById(R.id.llFunVideo);
        layoutIcon = view.findViewById(R.id.ivFunLayout);
        stepDownIcon = view.findViewById(R.id.ivFunStepDown);
        videoIcon = view.findViewById(R.id.ivFunVideo);
        layoutText = view.findViewById(R.id.tvFunLayout);
        stepDownText = view.findViewById(R.id.tvFunStepDown);
        videoText = view.findViewById(R.id.tvFunVideo);
        graffitiLayout = view.findViewById(R.id.llFunGraffiti);
        graffitiIcon = view.findViewById(R.id.ivFunGraffiti);
        graffitiText = view.findViewById(R.id.tvFunGraffiti);
        // Runs when the views are bound so the graffiti label matches the stored flag before the
        // first show.
        updateGraffitiState();
    }

    @Override
    public void onClick(View v) {
        // Each branch logs, updates the dialog visuals and calls the callback last, so the
        // callback runs after the new visual state is applied.
        switch (v.getId()) {
            case R.id.llFunGraffiti:
                LogUtils.i("FunctionDialog", "onClick  openGraffiti");
                // Flips the stored flag before redrawing, so updateGraffitiState shows the new
                // value. For example, true becomes false and the close icon and label appear.
                ClassConfigManager.Companion.setGraffitiDataState(!ClassConfigManager.Companion.getGraffitiDataState());
                updateGraffitiState();
                callback.setVideoGraffiti();
                break;
            case R.id.llFunLayout:
                LogUtils.i("FunctionDialog", "onClick  layout");
                // Marks this item selected and the other two unselected. The graffiti item's
                // background is never touched by this group.
                updateLayoutBackground(true);
                updateVideoBackground(false);
                updateStepDownBackground(false);
                callback.goChangeLayout();
                break;
            case R.id.llFunStepDown:
                LogUtils.i("FunctionDialog", "onClick  stepDown");
                updateStepDownBackground(true);
                updateVideoBackground(false);
                updateLayoutBackground(false);
                callback.backSeat();
                break;
            case R.id.llFunVideo:
                LogUtils.i("FunctionDialog", "onClick  video");
                updateVideoBackground(true);
                updateStepDownBackground(false);
                updateLayoutBackground(false);
                callback.showVideoState();
                break;
        }
    }

    public void setCurrentLayout(boolean isTableLayout) {
        updateLayoutMode(isTableLayout);
    }

    /**
     * Only status 0 disables the step-down item. Any other value, including a negative one,
     * enables it.
     */
    public void setCurrentStepDown(int status) {
        if (status == 0) {// 是否可以下台
            updateFunStepDown(false);
        } else {
            updateFunStepDown(true);
        }
    }

    public void setCurrentVideo(boolean isHideVideo) {
        updateVideoVisibility(isHideVideo);
    }

    /**
     * Enabling restores full alpha, the primary icon through updateLayoutMode, and white text.
     * Disabling swaps in the disabled icon that matches the mode and sets grey text. For example,
     * enable false with isTableLayout true shows the table-layout disabled icon.
     */
    public void setFunLayoutClickState(boolean enable, boolean isTableLayout) {
        if (enable) {
            layoutItem.setAlpha(1f);
            layoutItem.setEnabled(true);
            updateLayoutMode(isTableLayout);
            layoutText.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else {
            layoutItem.setEnabled(false);
            if (isTableLayout) {
                layoutIcon.setImageResource(R.drawable.function_item_table_layout_disabled);
            } else {
                layoutIcon.setImageResource(R.drawable.function_item_free_layout_disabled);
            }
            layoutText.setTextColor(ContextCompat.getColor(mContext, R.color.color_636363));
        }
    }

    /**
     * Applies the same rules as setFunLayoutClickState to the video item, with isHideVideo
     * choosing between the hide and show icon sets.
     */
    public void setFunVideoClickState(boolean enable, boolean isHideVideo) {
        if (enable) {
            videoItem.setAlpha(1f);
            videoItem.setEnabled(true);
            updateVideoVisibility(isHideVideo);
            videoText.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else {
            videoItem.setEnabled(false);
            if (isHideVideo) {
                videoIcon.setImageResource(R.drawable.function_item_hide_video_disabled);
            } else {
                videoIcon.setImageResource(R.drawable.function_item_show_video_disabled);
            }
            videoText.setTextColor(ContextCompat.getColor(mContext, R.color.color_636363));
        }
    }

    public void setOnBbFunctionCallback(OnBbFunctionCallback onBbFunctionCallback) {
        this.callback = onBbFunctionCallback;
    }

    @Override
    public void show() {
        // The child view is read after super.show() so the log shows its state once shown. A null
        // child is logged instead of being used.
        super.show();
        View view = getChildView();
        if (view != null) {
            LogUtils.i("FunctionDialog", "show====----visibility=" + view.getVisibility());
        } else {
            LogUtils.i("FunctionDialog", "show====----childView isNUll");
        }
    }

    /**
     * The label is reset on every call. canExit decides only the icon, the enabled state and the
     * text color.
     */
    public void updateFunStepDown(boolean canExit) {
        stepDownText.setText(R.string.function_item_step_down);
        if (canExit) {// 可下台
            stepDownIcon.setImageResource(R.drawable.function_item_all_stepdown_primary);
            stepDownItem.setAlpha(1f);
            stepDownItem.setEnabled(true);
            stepDownText.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else {
            stepDownIcon.setImageResource(R.drawable.function_item_all_stepdown_disabled);
            stepDownText.setTextColor(ContextCompat.getColor(mContext, R.color.color_636363));
            stepDownItem.setEnabled(false);
        }
    }
}
