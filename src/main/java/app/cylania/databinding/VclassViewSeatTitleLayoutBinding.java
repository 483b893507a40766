/*
 * Collects the seat title bar's root and its image views, container and divider into final fields,
 * so callers can set listeners and visibility on them directly. A binding is made either through
 * inflate, which builds the tree from the layout resource, or by calling bind on a tree inflated
 * elsewhere. bind checks the required ids one at a time and builds the binding only if every one
 * resolves; otherwise it throws with the name of the first missing id. The container field and
 * rootView are the same object, because the container is taken from the root instead of being
 * searched for.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassViewSeatTitleLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivClassAutoRotation;

    @NonNull
    public final ImageView ivClassManualRotate;

    @NonNull
    public final ImageView ivCloseSeat;

    @NonNull
    public final ImageView ivMoreFunction;

    @NonNull
    public final ImageView ivSeatSwitch;

    @NonNull
    public final ImageView ivShowSpeaker;

    @NonNull
    public final ImageView ivSwitchFloat;

    @NonNull
    public final LinearLayout llSeatTitleContainer;

    /**
     * Typed as plain View, so bind accepts any view class under this id without a cast.
     */
    @NonNull
    public final View viewDivider;

    public VclassViewSeatTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClassAutoRotation,
            @NonNull ImageView ivClassManualRotate, @NonNull ImageView ivCloseSeat, @NonNull ImageView ivMoreFunction,
            @NonNull ImageView ivSeatSwitch, @NonNull ImageView ivShowSpeaker, @NonNull ImageView ivSwitchFloat,
            @NonNull LinearLayout llSeatTitleContainer, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.ivClassAutoRotation = ivClassAutoRotation;
        this.ivClassManualRotate = ivClassManualRotate;
        this.ivCloseSeat = ivCloseSeat;
        this.ivMoreFunction = ivMoreFunction;
        this.ivSeatSwitch = ivSeatSwitch;
        this.ivShowSpeaker = ivShowSpeaker;
        this.ivSwitchFloat = ivSwitchFloat;
        this.llSeatTitleContainer = llSeatTitleContainer;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassViewSeatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewSeatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is false, the returned root has no parent, and the caller must add
        // it to a hierarchy before it can be shown.
        View root = inflater.inflate(R.layout.vclass_view_seat_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassViewSeatTitleLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each lookup sets id first, so a break leaves id on exactly the view that failed; a
        // layout lacking only ivSeatSwitch passes four lookups and then reports ivSeatSwitch.
        missingId: {
            id = R.id.ivClassAutoRotation;
            ImageView ivClassAutoRotation = (ImageView) rootView.findViewById(id);
            if (ivClassAutoRotation == null) {
                break missingId;
            }

            id = R.id.ivClassManualRotate;
            ImageView ivClassManualRotate = (ImageView) rootView.findViewById(id);
            if (ivClassManualRotate == null) {
                break missingId;
            }

            id = R.id.ivCloseSeat;
            ImageView ivCloseSeat = (ImageView) rootView.findViewById(id);
            if (ivCloseSeat == null) {
                break missingId;
            }

            id = R.id.ivMoreFunction;
            ImageView ivMoreFunction = (ImageView) rootView.findViewById(id);
            if (ivMoreFunction == null) {
                break missingId;
            }

            id = R.id.ivSeatSwitch;
            ImageView ivSeatSwitch = (ImageView) rootView.findViewById(id);
            if (ivSeatSwitch == null) {
                break missingId;
            }

            id = R.id.ivShowSpeaker;
            ImageView ivShowSpeaker = (ImageView) rootView.findViewById(id);
            if (ivShowSpeaker == null) {
                break missingId;
            }

            id = R.id.ivSwitchFloat;
            ImageView ivSwitchFloat = (ImageView) rootView.findViewById(id);
            if (ivSwitchFloat == null) {
                break missingId;
            }

            // Skips the id check because the root itself is this container; the cast succeeds only
            // when the layout's root element is a LinearLayout, and otherwise ClassCastException
            // is thrown.
            LinearLayout llSeatTitleContainer = (LinearLayout) rootView;

            id = R.id.viewDivider;
            // The divider is checked last, so a missing divider is reported only when all seven
            // image views are present.
            View viewDivider = rootView.findViewById(id);
            if (viewDivider == null) {
                break missingId;
            }

            return new VclassViewSeatTitleLayoutBinding((LinearLayout) rootView, ivClassAutoRotation,
                    ivClassManualRotate, ivCloseSeat, ivMoreFunction, ivSeatSwitch, ivShowSpeaker, ivSwitchFloat,
                    llSeatTitleContainer, viewDivider);
        }
        // The thrown NullPointerException carries the resource name, so the message reads as the
        // fixed prefix followed by a package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
