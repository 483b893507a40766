/*
 * Binds the LinearLayout root of vclass_operation_reward_item to an image view and two text views,
 * which the field names mark as a resource icon, a reward number and a reward label. inflate
 * creates the tree and delegates to bind; bind also works on a view inflated elsewhere. bind needs
 * every child to be present somewhere under the root and stops at the first missing one with a
 * NullPointerException that names its id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassOperationRewardItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivOperationRes;

    @NonNull
    public final TextView tvOperationRewardNum;

    @NonNull
    public final TextView tvOperationRewardText;

    public VclassOperationRewardItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivOperationRes, @NonNull TextView tvOperationRewardNum,
            @NonNull TextView tvOperationRewardText) {
        this.rootView = rootView;
        this.ivOperationRes = ivOperationRes;
        this.tvOperationRewardNum = tvOperationRewardNum;
        this.tvOperationRewardText = tvOperationRewardText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassOperationRewardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassOperationRewardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params without attachment. addView runs only when asked, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.vclass_operation_reward_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassOperationRewardItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. Each null result stores that id and breaks here, skipping
        // the constructor, so for example a layout lacking both text views reports only
        // tvOperationRewardNum.
        missingId: {
            ImageView ivOperationRes = rootView.findViewById(R.id.ivOperationRes);
            if (ivOperationRes == null) {
                id = R.id.ivOperationRes;
                break missingId;
            }

            TextView tvOperationRewardNum = rootView.findViewById(R.id.tvOperationRewardNum);
            if (tvOperationRewardNum == null) {
                id = R.id.tvOperationRewardNum;
                break missingId;
            }

            TextView tvOperationRewardText = rootView.findViewById(R.id.tvOperationRewardText);
            if (tvOperationRewardText == null) {
                id = R.id.tvOperationRewardText;
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new VclassOperationRewardItemBinding((LinearLayout) rootView, ivOperationRes,
                    tvOperationRewardNum, tvOperationRewardText);
        }
        // Reached only through a break. getResourceName converts the stored id into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
