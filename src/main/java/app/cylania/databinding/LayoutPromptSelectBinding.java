/*
 * Binds the layout_prompt_select layout, whose ConstraintLayout root is also exposed as clSelect.
 * inflate builds the tree from R.layout.layout_prompt_select. bind casts the root and then finds
 * three children by id. The constructor keeps the references. A missing child makes bind throw an
 * exception naming that child's resource.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutPromptSelectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * This is the same object as rootView, taken from the root cast and not from a lookup.
     */
    @NonNull
    public final ConstraintLayout clSelect;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final TextView tvPromptContent;
    @NonNull
    public final TextView tvPromptTitle;

    /**
     * Stores the references without checks; bind is the path that guarantees they are present.
     */
    public LayoutPromptSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSelect, @NonNull ImageView ivArrow,
            @NonNull TextView tvPromptContent, @NonNull TextView tvPromptTitle) {
        this.rootView = rootView;
        this.clSelect = clSelect;
        this.ivArrow = ivArrow;
        this.tvPromptContent = tvPromptContent;
        this.tvPromptTitle = tvPromptTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPromptSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPromptSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent for layout params but never attaches here. If attachToParent
        // is true, the parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.layout_prompt_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPromptSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // No id has been assigned yet at this point, but no break can occur before the first
            // assignment. A root that is not a ConstraintLayout throws ClassCastException here,
            // before any lookup runs.
            ConstraintLayout clSelect = (ConstraintLayout) rootView;

            id = R.id.ivArrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.tvPromptContent;
            TextView tvPromptContent = rootView.findViewById(id);
            if (tvPromptContent == null) {
                break missingId;
            }

            id = R.id.tvPromptTitle;
            TextView tvPromptTitle = rootView.findViewById(id);
            if (tvPromptTitle == null) {
                break missingId;
            }

            return new LayoutPromptSelectBinding((ConstraintLayout) rootView, clSelect, ivArrow,
                    tvPromptContent, tvPromptTitle);
        }
        // Example: a layout lacking tvPromptTitle passes the ivArrow and tvPromptContent checks
        // and leaves the block with id equal to R.id.tvPromptTitle, so the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
