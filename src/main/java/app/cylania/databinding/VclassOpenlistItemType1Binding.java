/*
 * Wraps the lone TextView that makes up the vclass_openlist_item_type_1 layout. inflate builds the
 * view tree and forwards its root to bind, while bind alone suits a view that is already inflated,
 * such as a recycled list row.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassOpenlistItemType1Binding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public VclassOpenlistItemType1Binding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassOpenlistItemType1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassOpenlistItemType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent's layout params. Adding it
        // afterwards means a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.vclass_openlist_item_type_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassOpenlistItemType1Binding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a TextView.
        return new VclassOpenlistItemType1Binding((TextView) rootView);
    }
}
