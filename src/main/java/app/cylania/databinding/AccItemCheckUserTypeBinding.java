/*
 * Binds acc_item_check_user_type, a ConstraintLayout root holding an image and two text views.
 * bind looks up the image and texts by id and throws NullPointerException for the first one
 * missing. clRoot needs no lookup because it is the root itself. inflate creates the tree,
 * attaches it when asked and delegates to bind.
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

public final class AccItemCheckUserTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView, exposed under its own name.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView ivUserType;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvUserType;

    public AccItemCheckUserTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRoot, @NonNull ImageView ivUserType,
            @NonNull TextView tvPrompt, @NonNull TextView tvUserType) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.ivUserType = ivUserType;
        this.tvPrompt = tvPrompt;
        this.tvUserType = tvUserType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccItemCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccItemCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the layout's root is returned; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.acc_item_check_user_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccItemCheckUserTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // clRoot is the root cast, not a findViewById result, so it can never take the
            // missing-id path; a root of another type throws ClassCastException here instead.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.ivUserType;
            ImageView ivUserType = (ImageView) rootView.findViewById(id);
            if (ivUserType == null) {
                break missingId;
            }

            // Lookups run ivUserType, tvPrompt, tvUserType; the first null breaks out with id
            // still holding that view's id.
            id = R.id.tvPrompt;
            TextView tvPrompt = (TextView) rootView.findViewById(id);
            if (tvPrompt == null) {
                break missingId;
            }

            id = R.id.tvUserType;
            TextView tvUserType = (TextView) rootView.findViewById(id);
            if (tvUserType == null) {
                break missingId;
            }

            return new AccItemCheckUserTypeBinding((ConstraintLayout) rootView, clRoot, ivUserType,
                    tvPrompt, tvUserType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
