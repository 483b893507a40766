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

/**
 * Binding class for the layout R.layout.item_change_group.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemChangeGroupBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final ConstraintLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final ImageView ivChecked;                   // ImageView for checked icon
    public @NonNull final TextView tvGroup;                      // TextView for group name

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemChangeGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChecked, @NonNull TextView tvGroup) {
        this.rootView = rootView;
        this.ivChecked = ivChecked;
        this.tvGroup = tvGroup;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemChangeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemChangeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only resolves layout parameters. The view is added to it below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_change_group, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent set to true fails here with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトをバインドする
     */
    public static @NonNull ItemChangeGroupBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // ivChecked is looked up before tvGroup. If both are absent, the error names ivChecked,
        // because id keeps the first failing ID.
        missingId: {
            id = R.id.ivChecked;
            ImageView ivChecked = rootView.findViewById(id);
            if (ivChecked == null) {
                break missingId;
            }

            id = R.id.tvGroup;
            TextView tvGroup = rootView.findViewById(id);
            if (tvGroup == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
            return new ItemChangeGroupBinding((ConstraintLayout) rootView, ivChecked, tvGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
