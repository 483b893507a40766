/*
 * Binds the dialog_drag_group_list layout: two Buttons, a CheckBox, a DragGroupLayout, a close
 * ImageButton, four TextViews and two divider Views, all under a ConstraintLayout root. Both
 * inflate overloads build the view tree and call bind, which resolves all eleven children by id in
 * field order. On the first absent child, bind turns its id into a readable name and throws
 * NullPointerException, so no holder is ever returned with a missing field. getRoot returns the
 * ConstraintLayout to install as the dialog content. The same lookup path also serves a root that
 * a caller inflated itself.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout;

public final class DialogDragGroupListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnDisband;

    @NonNull
    public final Button btnDiscussAction;

    @NonNull
    public final CheckBox cbPage;

    @NonNull
    public final DragGroupLayout dragGroupLayout;

    @NonNull
    public final ImageButton ibClose;

    @NonNull
    public final TextView tvDiscussionPrompt;

    @NonNull
    public final TextView tvGroupNumber;

    @NonNull
    public final TextView tvMemberNumber;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewLine1;

    /**
     * Assigns all eleven views without checks; bind is the path that guarantees each is non-null.
     */
    public DialogDragGroupListBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull Button btnDisband, @NonNull Button btnDiscussAction, @NonNull CheckBox cbPage,
                                       @NonNull DragGroupLayout dragGroupLayout, @NonNull ImageButton ibClose,
                                       @NonNull TextView tvDiscussionPrompt, @NonNull TextView tvGroupNumber,
                                       @NonNull TextView tvMemberNumber, @NonNull TextView tvTitle, @NonNull View viewLine,
                                       @NonNull View viewLine1) {
        this.rootView = rootView;
        this.btnDisband = btnDisband;
        this.btnDiscussAction = btnDiscussAction;
        this.cbPage = cbPage;
        this.dragGroupLayout = dragGroupLayout;
        this.ibClose = ibClose;
        this.tvDiscussionPrompt = tvDiscussionPrompt;
        this.tvGroupNumber = tvGroupNumber;
        this.tvMemberNumber = tvMemberNumber;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
        this.viewLine1 = viewLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDragGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDragGroupListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand: the root is inflated detached but with parent's
        // layout params, then added only when requested. Passing true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_drag_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDragGroupListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exits early at the first failed lookup. For example, if cbPage and
        // tvTitle were both absent, id holds cbPage's id, since cbPage is checked third and
        // tvTitle ninth, and tvTitle is never searched.
        missingId: {
            Button btnDisband = rootView.findViewById(R.id.btnDisband);
            if (btnDisband == null) {
                id = R.id.btnDisband;
                break missingId;
            }

            Button btnDiscussAction = rootView.findViewById(R.id.btnDiscussAction);
            if (btnDiscussAction == null) {
                id = R.id.btnDiscussAction;
                break missingId;
            }

            CheckBox cbPage = rootView.findViewById(R.id.cbPage);
            if (cbPage == null) {
                id = R.id.cbPage;
                break missingId;
            }

            // DragGroupLayout must be a View subclass for this lookup; a view with this id of
            // another class fails the assignment with ClassCastException rather than being
            // reported as missing.
            DragGroupLayout dragGroupLayout = rootView.findViewById(R.id.dragGroupLayout);
            if (dragGroupLayout == null) {
                id = R.id.dragGroupLayout;
                break missingId;
            }

            ImageButton ibClose = rootView.findViewById(R.id.ibClose);
            if (ibClose == null) {
                id = R.id.ibClose;
                break missingId;
            }

            TextView tvDiscussionPrompt = rootView.findViewById(R.id.tvDiscussionPrompt);
            if (tvDiscussionPrompt == null) {
                id = R.id.tvDiscussionPrompt;
                break missingId;
            }

            TextView tvGroupNumber = rootView.findViewById(R.id.tvGroupNumber);
            if (tvGroupNumber == null) {
                id = R.id.tvGroupNumber;
                break missingId;
            }

            TextView tvMemberNumber = rootView.findViewById(R.id.tvMemberNumber);
            if (tvMemberNumber == null) {
                id = R.id.tvMemberNumber;
                break missingId;
            }

            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                id = R.id.tvTitle;
                break missingId;
            }

            // Both divider fields are plain View, so any view class with these ids passes.
            View viewLine = rootView.findViewById(R.id.viewLine);
            if (viewLine == null) {
                id = R.id.viewLine;
                break missingId;
            }

            View viewLine1 = rootView.findViewById(R.id.viewLine1);
            if (viewLine1 == null) {
                id = R.id.viewLine1;
                break missingId;
            }

            // The ConstraintLayout cast throws ClassCastException when bind is handed a root of
            // another type.
            return new DialogDragGroupListBinding((ConstraintLayout) rootView, btnDisband,
                    btnDiscussAction, cbPage, dragGroupLayout, ibClose, tvDiscussionPrompt,
                    tvGroupNumber, tvMemberNumber, tvTitle, viewLine, viewLine1);
        }
        // getResourceName gives the "package:id/name" form of whichever id broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
