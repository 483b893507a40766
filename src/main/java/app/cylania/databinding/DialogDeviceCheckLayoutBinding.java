/*
 * Binds the dialog_device_check_layout layout, exposing one ImageView and four TextViews under a
 * ConstraintLayout root as typed final fields. Each inflate overload inflates the layout and
 * passes the root to bind. bind looks up the five children in declaration order and throws as soon
 * as one is missing, so a returned holder always has every field set. Callers can also call bind
 * on a root inflated elsewhere.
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

public final class DialogDeviceCheckLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCheckIcon;

    @NonNull
    public final TextView tvCheckInfo;

    @NonNull
    public final TextView tvCheckNo;

    @NonNull
    public final TextView tvCheckStart;

    @NonNull
    public final TextView tvCheckTitle;

    /**
     * Assigns the views as passed with no null checks; only bind verifies them before calling
     * this.
     */
    public DialogDeviceCheckLayoutBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView ivCheckIcon, @NonNull TextView tvCheckInfo, @NonNull TextView tvCheckNo,
                                           @NonNull TextView tvCheckStart, @NonNull TextView tvCheckTitle) {
        this.rootView = rootView;
        this.ivCheckIcon = ivCheckIcon;
        this.tvCheckInfo = tvCheckInfo;
        this.tvCheckNo = tvCheckNo;
        this.tvCheckStart = tvCheckStart;
        this.tvCheckTitle = tvCheckTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeviceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets default layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeviceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to inflate: parent supplies layout params, and the root
        // is added by hand only when asked. A null parent with true throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.dialog_device_check_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeviceCheckLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left either by the return after all five lookups succeed or by a
        // break that records the missing id; only the code after the block throws.
        missingId: {
            ImageView ivCheckIcon = rootView.findViewById(R.id.ivCheckIcon);
            if (ivCheckIcon == null) {
                id = R.id.ivCheckIcon;
                break missingId;
            }

            TextView tvCheckInfo = rootView.findViewById(R.id.tvCheckInfo);
            if (tvCheckInfo == null) {
                id = R.id.tvCheckInfo;
                break missingId;
            }

            TextView tvCheckNo = rootView.findViewById(R.id.tvCheckNo);
            if (tvCheckNo == null) {
                id = R.id.tvCheckNo;
                break missingId;
            }

            TextView tvCheckStart = rootView.findViewById(R.id.tvCheckStart);
            if (tvCheckStart == null) {
                id = R.id.tvCheckStart;
                break missingId;
            }

            TextView tvCheckTitle = rootView.findViewById(R.id.tvCheckTitle);
            if (tvCheckTitle == null) {
                id = R.id.tvCheckTitle;
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout, even when all five
            // children are present.
            return new DialogDeviceCheckLayoutBinding((ConstraintLayout) rootView, ivCheckIcon,
                    tvCheckInfo, tvCheckNo, tvCheckStart, tvCheckTitle);
        }
        // For example, a missing tvCheckNo yields a message ending in that id's resource name,
        // such as "package:id/tvCheckNo".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
