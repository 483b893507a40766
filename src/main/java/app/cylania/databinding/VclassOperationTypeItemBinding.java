/*
 * Connects the LinearLayout root of vclass_operation_type_item to one ImageView and one TextView
 * found beneath it. Callers obtain an instance from inflate, which inflates then calls bind, or
 * from bind on an existing view. bind refuses to build a partial binding: any absent child raises
 * a NullPointerException naming that child's id.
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

public final class VclassOperationTypeItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivOperationRes;

    @NonNull
    public final TextView tvOperationText;

    public VclassOperationTypeItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivOperationRes, @NonNull TextView tvOperationText) {
        this.rootView = rootView;
        this.ivOperationRes = ivOperationRes;
        this.tvOperationText = tvOperationText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassOperationTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassOperationTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachment off keeps parent-based layout params; attaching
        // afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.vclass_operation_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassOperationTypeItemBinding bind(@NonNull View rootView) {
        int id;
        // The image view is checked before the text view. The first null lookup sets id and breaks
        // out, so only the first missing view is reported.
        missingId: {
            ImageView ivOperationRes = rootView.findViewById(R.id.ivOperationRes);
            if (ivOperationRes == null) {
                id = R.id.ivOperationRes;
                break missingId;
            }

            TextView tvOperationText = rootView.findViewById(R.id.tvOperationText);
            if (tvOperationText == null) {
                id = R.id.tvOperationText;
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is another view type.
            return new VclassOperationTypeItemBinding((LinearLayout) rootView, ivOperationRes,
                    tvOperationText);
        }
        // Converts the recorded numeric id into its resource name so the exception shows which
        // view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
