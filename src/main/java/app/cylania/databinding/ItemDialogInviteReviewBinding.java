package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Binding class for the layout R.layout.item_dialog_invite_review.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemDialogInviteReviewBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final ConstraintLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final ImageView ivNoData;                    // ImageView for the no-data state
    public @NonNull final RecyclerView rvReviewList;             // RecyclerView for displaying review list
    public @NonNull final TextView tvNoData;                     // TextView for displaying no data message
    public @NonNull final TextView tvTitle;                      // TextView for displaying title

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemDialogInviteReviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoData, @NonNull RecyclerView rvReviewList, @NonNull TextView tvNoData, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNoData = ivNoData;
        this.rvReviewList = rvReviewList;
        this.tvNoData = tvNoData;
        this.tvTitle = tvTitle;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDialogInviteReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemDialogInviteReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only resolves layout parameters. The view is attached below only when
        // attachToParent is true, and a null parent then fails in addView.
        View root = inflater.inflate(R.layout.item_dialog_invite_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトのバインド
     */
    public static @NonNull ItemDialogInviteReviewBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Lookups run in field order. The first missing view leaves its ID in id and skips the
        // rest, so the error names the earliest absent one.
        missingId: {
            id = R.id.ivNoData;
            ImageView ivNoData = rootView.findViewById(id);
            if (ivNoData == null) {
                break missingId;
            }

            id = R.id.rvReviewList;
            // If this ID sits on a view that is not a RecyclerView, the assignment throws
            // ClassCastException rather than returning null.
            RecyclerView rvReviewList = rootView.findViewById(id);
            if (rvReviewList == null) {
                break missingId;
            }

            id = R.id.tvNoData;
            TextView tvNoData = rootView.findViewById(id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // tvNoData and tvTitle are both TextViews, so swapping them still compiles but binds
            // the wrong view. The cast requires a ConstraintLayout root.
            return new ItemDialogInviteReviewBinding((ConstraintLayout) rootView, ivNoData, rvReviewList, tvNoData, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
