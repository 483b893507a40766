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
 * Binding class for the layout R.layout.item_drag_main_user_info.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemDragMainUserInfoBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final ConstraintLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final ImageView ivGroupLeader;               // ImageView for group leader
    public @NonNull final ImageView ivRoleType;                  // ImageView for role type
    public @NonNull final TextView tvName;                       // TextView for name

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemDragMainUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGroupLeader, @NonNull ImageView ivRoleType, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivGroupLeader = ivGroupLeader;
        this.ivRoleType = ivRoleType;
        this.tvName = tvName;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDragMainUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDragMainUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only resolves layout parameters. The view is attached below only when
        // attachToParent is true, and a null parent then fails in addView.
        View root = inflater.inflate(R.layout.item_drag_main_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトのバインド
     */
    public static @NonNull ItemDragMainUserInfoBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The lookups search only below rootView, so these IDs can also appear in other layouts
        // without clashing. The first missing view leaves its ID in id for the error.
        missingId: {
            id = R.id.ivGroupLeader;
            ImageView ivGroupLeader = rootView.findViewById(id);
            if (ivGroupLeader == null) {
                break missingId;
            }

            id = R.id.ivRoleType;
            ImageView ivRoleType = rootView.findViewById(id);
            if (ivRoleType == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // ivGroupLeader and ivRoleType are both ImageViews, so swapping them still compiles
            // but binds the wrong view. The cast throws ClassCastException unless the root is a
            // ConstraintLayout.
            return new ItemDragMainUserInfoBinding((ConstraintLayout) rootView, ivGroupLeader, ivRoleType, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
