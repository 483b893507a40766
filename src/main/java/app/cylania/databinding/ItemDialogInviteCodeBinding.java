package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Binding class for the layout R.layout.item_dialog_invite_code.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemDialogInviteCodeBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final ConstraintLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final Button btnInvite;                      // Button for invite action
    public @NonNull final Button btnStart;                       // Button for start action
    public @NonNull final CheckBox cbNeedAudit;                  // CheckBox for audit
    public @NonNull final CheckBox cbTurnOffCamera;              // CheckBox for turning off camera
    public @NonNull final CheckBox cbTurnOffMic;                 // CheckBox for turning off microphone
    public @NonNull final TextView tvInviteCode;                 // TextView for invite code
    public @NonNull final TextView tvStepPrompt;                 // TextView for step prompt
    public @NonNull final TextView tvStepTips;                   // TextView for step tips
    public @NonNull final TextView tvTitle;                      // TextView for title
    public @NonNull final View viewLine1;                        // View representing line 1
    public @NonNull final View viewLine2;                        // View representing line 2
    public @NonNull final View viewLine3;                        // View representing line 3

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemDialogInviteCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnInvite, @NonNull Button btnStart, @NonNull CheckBox cbNeedAudit, @NonNull CheckBox cbTurnOffCamera, @NonNull CheckBox cbTurnOffMic, @NonNull TextView tvInviteCode, @NonNull TextView tvStepPrompt, @NonNull TextView tvStepTips, @NonNull TextView tvTitle, @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3) {
        this.rootView = rootView;
        this.btnInvite = btnInvite;
        this.btnStart = btnStart;
        this.cbNeedAudit = cbNeedAudit;
        this.cbTurnOffCamera = cbTurnOffCamera;
        this.cbTurnOffMic = cbTurnOffMic;
        this.tvInviteCode = tvInviteCode;
        this.tvStepPrompt = tvStepPrompt;
        this.tvStepTips = tvStepTips;
        this.tvTitle = tvTitle;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.viewLine3 = viewLine3;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only resolves layout parameters. The view is added to it below only when
        // attachToParent is true, and a null parent then fails in addView.
        View root = inflater.inflate(R.layout.item_dialog_invite_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトのバインド
     */
    public static @NonNull ItemDialogInviteCodeBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The twelve lookups run in field order. The first absent view ends the block with its ID
        // left in id, and later views are not searched.
        missingId: {
            id = R.id.btnInvite;
            Button btnInvite = rootView.findViewById(id);
            if (btnInvite == null) {
                break missingId;
            }

            id = R.id.btnStart;
            Button btnStart = rootView.findViewById(id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.cbNeedAudit;
            CheckBox cbNeedAudit = rootView.findViewById(id);
            if (cbNeedAudit == null) {
                break missingId;
            }

            id = R.id.cbTurnOffCamera;
            CheckBox cbTurnOffCamera = rootView.findViewById(id);
            if (cbTurnOffCamera == null) {
                break missingId;
            }

            id = R.id.cbTurnOffMic;
            CheckBox cbTurnOffMic = rootView.findViewById(id);
            if (cbTurnOffMic == null) {
                break missingId;
            }

            id = R.id.tvInviteCode;
            TextView tvInviteCode = rootView.findViewById(id);
            if (tvInviteCode == null) {
                break missingId;
            }

            id = R.id.tvStepPrompt;
            TextView tvStepPrompt = rootView.findViewById(id);
            if (tvStepPrompt == null) {
                break missingId;
            }

            // This layout ID differs from the field name: tv_step_tips versus tvStepTips. Renaming
            // either the layout ID or the field means changing this line.
            id = R.id.tv_step_tips;
            TextView tvStepTips = rootView.findViewById(id);
            if (tvStepTips == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The three divider IDs use the underscore form view_line_1 to view_line_3, while the
            // fields are viewLine1 to viewLine3. The same rule as tv_step_tips applies.
            id = R.id.view_line_1;
            View viewLine1 = rootView.findViewById(id);
            if (viewLine1 == null) {
                break missingId;
            }

            id = R.id.view_line_2;
            View viewLine2 = rootView.findViewById(id);
            if (viewLine2 == null) {
                break missingId;
            }

            id = R.id.view_line_3;
            View viewLine3 = rootView.findViewById(id);
            if (viewLine3 == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Several share a type: two
            // Buttons, three CheckBoxes, four TextViews and three Views. A swap still compiles but
            // binds the wrong view. The cast throws ClassCastException unless the root is a
            // ConstraintLayout.
            return new ItemDialogInviteCodeBinding((ConstraintLayout) rootView, btnInvite, btnStart, cbNeedAudit, cbTurnOffCamera, cbTurnOffMic, tvInviteCode, tvStepPrompt, tvStepTips, tvTitle, viewLine1, viewLine2, viewLine3);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
