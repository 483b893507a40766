/*
 * Binds the three text views of a small text dialog layout whose root is a LinearLayout. inflate
 * builds the tree from R.layout.dialog_ui_text_layout, optionally adds it to a parent, and passes
 * the root to bind. bind looks up tvEndClass, tvLeaveCancel and tvLeaveClass in that order. It
 * either returns a fully filled binding or throws, naming the first id it could not find.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiTextLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvEndClass;

    @NonNull
    public final TextView tvLeaveCancel;

    @NonNull
    public final TextView tvLeaveClass;

    public DialogUiTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEndClass,
            @NonNull TextView tvLeaveCancel, @NonNull TextView tvLeaveClass) {
        this.rootView = rootView;
        this.tvEndClass = tvEndClass;
        this.tvLeaveCancel = tvLeaveCancel;
        this.tvLeaveClass = tvLeaveClass;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUiTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUiTextLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params. The root is left unattached here so the
        // returned view is the layout root that bind expects, then added explicitly when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ui_text_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUiTextLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvEndClass;
            TextView tvEndClass = (TextView) rootView.findViewById(id);
            if (tvEndClass == null) {
                break missingId;
            }

            id = R.id.tvLeaveCancel;
            TextView tvLeaveCancel = (TextView) rootView.findViewById(id);
            if (tvLeaveCancel == null) {
                break missingId;
            }

            id = R.id.tvLeaveClass;
            TextView tvLeaveClass = (TextView) rootView.findViewById(id);
            if (tvLeaveClass == null) {
                break missingId;
            }

            // Casting the root fails with ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new DialogUiTextLayoutBinding((LinearLayout) rootView, tvEndClass, tvLeaveCancel, tvLeaveClass);
        }
        // id still holds the last lookup attempted, so if only tvLeaveClass is missing, the
        // message names tvLeaveClass.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
