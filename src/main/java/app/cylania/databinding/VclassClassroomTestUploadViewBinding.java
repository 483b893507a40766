/*
 * Binds the vclass_classroom_test_upload_view layout, a LinearLayout root holding an ImageView and
 * a TextView, to typed final fields. inflate creates the layout and passes its root to bind, which
 * looks up both children by ID and throws NullPointerException with the missing ID's resource name
 * if either is absent.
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

public final class VclassClassroomTestUploadViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivUpload;

    @NonNull
    public final TextView tvTips;

    public VclassClassroomTestUploadViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUpload,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivUpload = ivUpload;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassClassroomTestUploadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassClassroomTestUploadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is the LinearLayout itself, which bind casts;
        // attachToParent true needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.vclass_classroom_test_upload_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassClassroomTestUploadViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Looked up first, so when both children are missing the error names iv_upload and
            // tv_tips is never searched.
            id = R.id.iv_upload;
            ImageView ivUpload = (ImageView) rootView.findViewById(id);
            if (ivUpload == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = (TextView) rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after both lookups succeed; a root of another
            // class throws ClassCastException here.
            return new VclassClassroomTestUploadViewBinding((LinearLayout) rootView, ivUpload, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
