/*
 * Wraps acc_horizontal_line, whose binding has no child views, so it holds only the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccHorizontalLineBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public AccHorizontalLineBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccHorizontalLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccHorizontalLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout's root, not the parent, is returned; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.acc_horizontal_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccHorizontalLineBinding bind(@NonNull View rootView) {
        // With no children to look up, a null root is the only failure bind checks for.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new AccHorizontalLineBinding(rootView);
    }
}
