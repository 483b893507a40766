/*
 * Binds the three required children of an operation-chat item layout, an ImageView and two
 * TextViews under a FrameLayout root, to final fields. The inflate overloads inflate the layout
 * and pass the result to bind, which is also the entry point for an already inflated view; it
 * either returns a complete binding or throws.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemOperationChatBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivOperationRes;

    @NonNull
    public final TextView tvOperationChatTag;

    @NonNull
    public final TextView tvOperationText;

    public VclassItemOperationChatBinding(@NonNull FrameLayout rootView,
                                          @NonNull ImageView ivOperationRes, @NonNull TextView tvOperationChatTag,
                                          @NonNull TextView tvOperationText) {
        this.rootView = rootView;
        this.ivOperationRes = ivOperationRes;
        this.tvOperationChatTag = tvOperationChatTag;
        this.tvOperationText = tvOperationText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassItemOperationChatBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // Lookups run in the order ivOperationRes, tvOperationChatTag, tvOperationText, so if both
        // text views are missing, only tvOperationChatTag is reported, because the block exits at
        // the first null.
        missingId: {
            id = R.id.ivOperationRes;
            ImageView ivOperationRes = rootView.findViewById(id);
            if (ivOperationRes == null) {
                break missingId;
            }

            id = R.id.tvOperationChatTag;
            TextView tvOperationChatTag = rootView.findViewById(id);
            if (tvOperationChatTag == null) {
                break missingId;
            }

            id = R.id.tvOperationText;
            TextView tvOperationText = rootView.findViewById(id);
            if (tvOperationText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout; that check happens only
            // once all three children have been found.
            return new VclassItemOperationChatBinding((FrameLayout) rootView, ivOperationRes,
                    tvOperationChatTag, tvOperationText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VclassItemOperationChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassItemOperationChatBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps root pointing at the inflated layout,
        // which bind needs; the parent, when given, still provides matching layout params.
        View root = inflater.inflate(R.layout.vclass_item_operation_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
