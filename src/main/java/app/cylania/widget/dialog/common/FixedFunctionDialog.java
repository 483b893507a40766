/*
 * Shows the seat view settings panel with four rows: back-fixed/float switching, speaker view,
 * manual rotation and auto rotation. It reports which row was tapped through
 * OnFunctionClickCallback. initView binds the rows and sets the first two from the seat mode read
 * through ClassConfigManager.Companion, which every update method reads as shared state. The
 * caller drives the rotation rows with updateAutoRotation and updateManualRotation, which enable
 * or grey them out. A click highlights the tapped row, clears the other three and then notifies
 * the callback, and the dialog stays open.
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
import app.cylania.widget.dialog.base.BaseLayerDialog;

/**
 * 视频互动中的画面设置弹窗
 */
public class FixedFunctionDialog extends BaseLayerDialog implements View.OnClickListener {
    public LinearLayout backFixedLayout;
    public LinearLayout showSpeakerLayout;
    public LinearLayout manualRotationLayout;
    public LinearLayout autoRotationLayout;

    public ImageView backFixedIcon;
    public ImageView showSpeakerIcon;
    public ImageView manualRotationIcon;
    public ImageView autoRotationIcon;
    public TextView backFixedText;
    public TextView showSpeakerText;
    public TextView manualRotationText;
    public TextView autoRotationText;
    /**
     * Optional; when it is null, a click still updates the highlights.
     */
    public OnFunctionClickCallback functionClickCallback;

    public interface OnFunctionClickCallback {
        void onBackFixed();

        void onShowSpeaker();

        void onManualRotation();

        void onAutoRotation();
    }

    public void setOnFunctionClickCallback(OnFunctionClickCallback callback) {
        this.functionClickCallback = callback;
    }

    public FixedFunctionDialog(Context context) {
        super(context);
        ClassConfigManager.themeInfo.getClassWidgetTheme().getSeatAreaWidgetTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vclass_dialog_fix_function_layout;
    }

    @Override
    public void dismiss(int dismissType) {
        super.dismiss(dismissType);
        LogUtils.i("FixedFunctionDialog", "dismiss====");
    }

    @Override
    public void show() {
        super.show();
        View childView = getChildView();
        if (childView != null) {
            LogUtils.i("FixedFunctionDialog", "show====----visibility=" + childView.getVisibility());
        } else {
            LogUtils.i("FixedFunctionDialog", "show====----childView isNUll");
        }
    }

    @Override
    public void initView(View view) {
        backFixedLayout = view.findViewById(R.id.llBackFixed);
        showSpeakerLayout = view.findViewById(R.id.llShowSpeaker);
        manualRotationLayout = view.findViewById(R.id.llManualRotation);
        autoRotationLayout = view.findViewById(R.id.llAutoRotation);
        backFixedIcon = view.findViewById(R.id.ivBackFixed);
        showSpeakerIcon = view.findViewById(R.id.ivShowSpeaker);
        manualRotationIcon = view.findViewById(R.id.ivManualRotation);
        autoRotationIcon = view.findViewById(R.id.ivAutoRotation);
        backFixedText = view.findViewById(R.id.tvBackFixed);
        showSpeakerText = view.findViewById(R.id.tvShowSpeaker);
        manualRotationText = view.findViewById(R.id.tvManualRotation);
        autoRotationText = view.findViewById(R.id.tvAutoRotation);
        // Only the two rows that depend on seat mode alone are set here; the rotation rows keep
        // their layout state until the caller passes support flags to their update methods.
        updateBackFixed();
        updateShowSpeaker();
    }

    @Override
    public void initListener() {
        // Requires initView to have bound all four layouts, otherwise this throws
        // NullPointerException.
        backFixedLayout.setOnClickListener(this);
        showSpeakerLayout.setOnClickListener(this);
        manualRotationLayout.setOnClickListener(this);
        autoRotationLayout.setOnClickListener(this);
    }

    /**
     * Seat mode 3 shows the float icon and text, and every other mode, including 0 and 1, shows
     * the fixed ones. Like the other update methods, it dereferences views without checks, so it
     * must run after initView.
     */
    public void updateBackFixed() {
        if (ClassConfigManager.Companion.getSeatMode() == 3) {
            backFixedIcon.setImageResource(R.drawable.seat_switch_float_selected);
            backFixedText.setText(R.string.function_item_back_float_text);
        } else {
            backFixedIcon.setImageResource(R.drawable.seat_switch_fixed_selected);
            backFixedText.setText(R.string.function_item_back_fixed_text);
        }
    }

    /**
     * When the feature is supported, isStart picks the icon and label: started shows the on icon
     * with the close text, and stopped shows the off icon with the open text. When unsupported,
     * isStart is ignored and the row is disabled and greyed out. The label changes only for seat
     * mode 1 or 0; in mode 3, for example, it keeps whatever text it had.
     */
    public void updateAutoRotation(boolean support, boolean isStart) {
        if (support) {
            autoRotationLayout.setEnabled(true);
            autoRotationIcon.setEnabled(true);
            if (isStart) {
                autoRotationIcon.setImageResource(R.drawable.seat_auto_rotate_on_selected);
                autoRotationText.setText(R.string.function_item_auto_rotation_close_text);
            } else {
                autoRotationIcon.setImageResource(R.drawable.seat_auto_rotate_off_selected);
                autoRotationText.setText(R.string.function_item_auto_rotation_open_text);
            }
            autoRotationText.setTextColor(ContextCompat.getColor(autoRotationText.getContext(), R.color.color_E8E8E8));
        } else {
            autoRotationIcon.setImageResource(R.drawable.seat_auto_rotate_off_selected);
            // A disabled row delivers no click, so onAutoRotation cannot fire while the feature is
            // unsupported.
            autoRotationLayout.setEnabled(false);
            autoRotationIcon.setEnabled(false);
            autoRotationText.setTextColor(ContextCompat.getColor(autoRotationText.getContext(), R.color.color_636363));
            ClassConfigManager.Companion companion = ClassConfigManager.Companion;
            if (companion.getSeatMode() == 1) {
                autoRotationText.setText(R.string.function_item_auto_nonsupport_text);
            }
            if (companion.getSeatMode() == 0) {

                autoRotationText.setText(R.string.function_item_auto_rotation_nonsupport_text);
            }
        }
    }

    /**
     * Follows the updateAutoRotation pattern but has no started state. The unsupported case uses a
     * separate disabled icon and again keeps the old label for seat modes other than 0 and 1.
     */
    public void updateManualRotation(boolean support) {
        if (support) {
            manualRotationLayout.setEnabled(true);
            manualRotationText.setTextColor(ContextCompat.getColor(manualRotationText.getContext(), R.color.color_E8E8E8));
            manualRotationText.setText(R.string.vclass_setting_manual_rotate);
            manualRotationIcon.setImageResource(R.drawable.seat_manual_rotate_selected);
        } else {
            manualRotationLayout.setEnabled(false);
            manualRotationText.setTextColor(ContextCompat.getColor(manualRotationLayout.getContext(), R.color.color_636363));
            manualRotationIcon.setImageResource(R.drawable.seat_manual_rotate_disabled);
            ClassConfigManager.Companion companion = ClassConfigManager.Companion;
            if (companion.getSeatMode() == 1) {
                manualRotationText.setText(R.string.function_item_manual_nonsupport_text);
            }
            if (companion.getSeatMode() == 0) {
                manualRotationText.setText(R.string.function_item_manual_rotation_nonsupport_text);
            }
        }
    }


    /**
     * Mode 1 shows the speaker-off icon with the show-all text, and mode 0 the speaker-on icon
     * with the show-speaker text; any other mode leaves the row as it was.
     */
    public void updateShowSpeaker() {
        ClassConfigManager.Companion companion = ClassConfigManager.Companion;
        if (companion.getSeatMode() == 1) {
            showSpeakerIcon.setImageResource(R.drawable.seat_show_speaker_off_selected);
            showSpeakerText.setText(R.string.function_item_show_all_text);
        }
        if (companion.getSeatMode() == 0) {
            showSpeakerIcon.setImageResource(R.drawable.seat_show_speaker_on_selected);
            showSpeakerText.setText(R.string.function_item_show_speaker_text);
        }

    }

    /**
     * A selected row gets the selected drawable; an unselected one gets a solid color that
     * replaces any drawable background. The other three highlight methods follow the same rule.
     */
    public final void highlightBackFixed(boolean enable) {
        if (enable) {
            backFixedLayout.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            backFixedLayout.setBackgroundColor(ContextCompat.getColor(backFixedLayout.getContext(), R.color.color_212121));
        }
    }

    public final void highlightShowSpeaker(boolean enable) {
        if (enable) {
            showSpeakerLayout.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            showSpeakerLayout.setBackgroundColor(ContextCompat.getColor(showSpeakerLayout.getContext(), R.color.color_212121));
        }
    }

    public final void highlightManualRotation(boolean enable) {
        if (enable) {
            manualRotationLayout.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            manualRotationLayout.setBackgroundColor(ContextCompat.getColor(manualRotationLayout.getContext(), R.color.color_212121));
        }
    }

    public final void highlightAutoRotation(boolean enable) {
        if (enable) {
            autoRotationLayout.setBackgroundResource(R.drawable.function_item_bg_selected);
        } else {
            autoRotationLayout.setBackgroundColor(ContextCompat.getColor(autoRotationLayout.getContext(), R.color.color_212121));
        }
    }


    @Override
    public void onClick(View v) {
        // Each case highlights its own row and clears the other three, so after any click exactly
        // one row is highlighted. The callback fires after the highlight, and the dialog is not
        // dismissed.
        switch (v.getId()) {
            case R.id.llBackFixed:
                highlightBackFixed(true);
                highlightShowSpeaker(false);
                highlightManualRotation(false);
                highlightAutoRotation(false);
                if (functionClickCallback != null) {
                    LogUtils.i("FixedFunctionDialog", "onClick backFixed");
                    functionClickCallback.onBackFixed();
                }
                break;
            case R.id.llShowSpeaker:
                highlightShowSpeaker(true);
                highlightBackFixed(false);
                highlightManualRotation(false);
                highlightAutoRotation(false);
                if (functionClickCallback != null) {
                    LogUtils.i("FixedFunctionDialog", "onClick showSpeaker");
                    functionClickCallback.onShowSpeaker();
                }
                break;
            case R.id.llManualRotation:
                highlightManualRotation(true);
                highlightShowSpeaker(false);
                highlightBackFixed(false);
                highlightAutoRotation(false);
                if (functionClickCallback != null) {
                    LogUtils.i("FixedFunctionDialog", "onClick manualRotation");
                    functionClickCallback.onManualRotation();
                }
                break;

            case R.id.llAutoRotation:
                highlightAutoRotation(true);
                highlightBackFixed(false);
                highlightShowSpeaker(false);
                highlightManualRotation(false);
                if (functionClickCallback != null) {
                    LogUtils.i("FixedFunctionDialog", "onClick autoRotation");
                    functionClickCallback.onAutoRotation();
                }

                break;
        }
    }

}
