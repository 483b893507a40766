/*
 * Binds the layout_show_photo_view layout, which combines a PhotoView from the chrisbanes
 * photoview library, the app's LoadingView, and the ibRotate ImageButton under a ConstraintLayout
 * root. inflate builds the tree, bind checks the three children in order, and the constructor
 * stores them with the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.im.view.LoadingView;

import com.github.chrisbanes.photoview.PhotoView;

public final class LayoutShowPhotoViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageButton ibRotate;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PhotoView photoView;

    /**
     * Stores the references without checks; only bind verifies that they exist.
     */
    public LayoutShowPhotoViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton ibRotate, @NonNull LoadingView loadingView,
            @NonNull PhotoView photoView) {
        this.rootView = rootView;
        this.ibRotate = ibRotate;
        this.loadingView = loadingView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShowPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShowPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for the root's layout params. Attachment happens in the addView
        // call below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_show_photo_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShowPhotoViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ibRotate;
            ImageButton ibRotate = rootView.findViewById(id);
            if (ibRotate == null) {
                break missingId;
            }

            id = R.id.loadingView;
            // findViewById is generic, so if the view with this id is not a LoadingView, the
            // implicit cast throws ClassCastException instead of taking the missing-view path.
            LoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.photoView;
            PhotoView photoView = rootView.findViewById(id);
            if (photoView == null) {
                break missingId;
            }

            return new LayoutShowPhotoViewBinding((ConstraintLayout) rootView, ibRotate,
                    loadingView, photoView);
        }
        // Example: if photoView is absent, ibRotate and loadingView are found, id is
        // R.id.photoView, and the exception message carries that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
