/*
 * Holds typed references to the root and two text views of one inflated layout, so callers reach
 * them without their own lookups. Both inflate methods build the view tree from the layout
 * resource, optionally attach it, and hand the root to bind. bind looks up each child by id and
 * builds the holder only when every child is found, and all fields are final and set once.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassViewImPopupImLayoutFixedFuncBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvSwitchToFloat;

    public VclassViewImPopupImLayoutFixedFuncBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvRefresh, @NonNull TextView tvSwitchToFloat) {
        this.rootView = rootView;
        this.tvRefresh = tvRefresh;
        this.tvSwitchToFloat = tvSwitchToFloat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassViewImPopupImLayoutFixedFuncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewImPopupImLayoutFixedFuncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so a given parent only
        // supplies layout parameters; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.vclass_view_im_popup_im_layout_fixed_func, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassViewImPopupImLayoutFixedFuncBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Example: if tvRefresh is found but tvSwitchToFloat is not, id is left at
        // R.id.tvSwitchToFloat and the exception names that view.
        missingId: {
            id = R.id.tvRefresh;
            TextView tvRefresh = (TextView) rootView.findViewById(id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tvSwitchToFloat;
            TextView tvSwitchToFloat = (TextView) rootView.findViewById(id);
            if (tvSwitchToFloat == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new VclassViewImPopupImLayoutFixedFuncBinding((ConstraintLayout) rootView, tvRefresh,
                    tvSwitchToFloat);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
