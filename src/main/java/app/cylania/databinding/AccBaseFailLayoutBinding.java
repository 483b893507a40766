/*
 * Gives typed access to the acc_base_fail_layout views: a LinearLayout root and the button inside
 * it. inflate builds the tree and passes it to bind, which is the single place that checks the
 * button exists.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccBaseFailLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btLoadFail;

    public AccBaseFailLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btLoadFail) {
        this.rootView = rootView;
        this.btLoadFail = btLoadFail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccBaseFailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccBaseFailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached during inflation, so the returned view is the layout's root;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.acc_base_fail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccBaseFailLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id set to the button's id, which the lines after the block turn into
        // a resource name for the exception text.
        missingId: {
            id = R.id.btLoadFail;
            Button btLoadFail = (Button) rootView.findViewById(id);
            if (btLoadFail == null) {
                break missingId;
            }

            return new AccBaseFailLayoutBinding((LinearLayout) rootView, btLoadFail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
