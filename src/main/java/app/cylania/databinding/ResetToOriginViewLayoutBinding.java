/*
 * Binds reset_to_origin_view_layout: a RelativeLayout root holding the reset ImageView and two
 * ratio TextViews. Both inflate overloads end in bind, which resolves the three children by their
 * underscore-named ids. It builds the binding only when every child is found; otherwise it throws
 * a NullPointerException naming the first absent id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ResetToOriginViewLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final TextView tvScaledRatio;

    @NonNull
    public final TextView tvScalingRatio;

    public ResetToOriginViewLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivReset, @NonNull TextView tvScaledRatio,
            @NonNull TextView tvScalingRatio) {
        this.rootView = rootView;
        this.ivReset = ivReset;
        this.tvScaledRatio = tvScaledRatio;
        this.tvScalingRatio = tvScalingRatio;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetToOriginViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetToOriginViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reset_to_origin_view_layout, parent, false);
        // addView on parent runs only here, so a null parent is allowed only when attachToParent
        // is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetToOriginViewLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labeled block skips the return and falls through to the throw. The
        // throw is therefore reached only when a lookup returned null.
        missingId: {
            id = R.id.iv_reset;
            ImageView ivReset = (ImageView) rootView.findViewById(id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.tv_scaled_ratio;
            TextView tvScaledRatio = (TextView) rootView.findViewById(id);
            if (tvScaledRatio == null) {
                break missingId;
            }

            id = R.id.tv_scaling_ratio;
            TextView tvScalingRatio = (TextView) rootView.findViewById(id);
            if (tvScalingRatio == null) {
                break missingId;
            }

            // The cast of rootView throws ClassCastException when bind is given a root that is not
            // a RelativeLayout, for example the root of another layout.
            return new ResetToOriginViewLayoutBinding((RelativeLayout) rootView, ivReset,
                    tvScaledRatio, tvScalingRatio);
        }
        // Turns the numeric id into its resource name for the message, for example
        // app.cylania:id/tv_scaling_ratio.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
