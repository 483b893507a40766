/*
 * Wraps one page tile of the preview strip in a view-binding object, with no data binding
 * involved. inflate always calls the inflater with attachToRoot false and adds the view itself
 * when asked. Both paths end in bind, which casts the root to FrameLayout and looks up tvIndex
 * beneath it.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Holds the views of view_item_out_class_preview, one page of the preview strip. itemView and
 * rootView are the same object.
 */
public final class ViewItemOutClassPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout itemView;
    @NonNull
    public final TextView tvIndex;

    public ViewItemOutClassPreviewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout itemView, @NonNull TextView tvIndex) {
        this.rootView = rootView;
        this.itemView = itemView;
        this.tvIndex = tvIndex;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewItemOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewItemOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout_ attributes become layout params even though the
        // view is not attached yet. attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_item_out_class_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewItemOutClassPreviewBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of the labelled block to the throw, which names the missing
        // id. The root cast throws ClassCastException if the layout root is not a FrameLayout.
        missingId: {
            FrameLayout itemView = (FrameLayout) rootView;

            id = R.id.tvIndex;
            TextView tvIndex = rootView.findViewById(id);
            if (tvIndex == null) {
                break missingId;
            }

            return new ViewItemOutClassPreviewBinding((FrameLayout) rootView, itemView, tvIndex);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
